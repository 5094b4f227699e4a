/*
 * Reports fixed identifiers for the module, its version, its toolkit version and build, and the
 * minimum runtime version. It does this through the metadata interface, on top of the capabilities
 * adapter.
 */
package com.lorbebex.modules.stripe.adapters;

import org.mule.api.MetadataAware;

public class StripeConnectorMetadataAdapater extends StripeConnectorCapabilitiesAdapter implements MetadataAware
{

    /**
     * Each getter returns one of these constants unchanged, so a reported value changes only when
     * the matching constant here is edited.
     */
    private final static String MODULE_NAME = "Stripe";
    private final static String MODULE_VERSION = "1.0.3";
    private final static String DEVKIT_VERSION = "3.6.1";
    private final static String DEVKIT_BUILD = "UNNAMED.2405.44720b7";
    private final static String MIN_MULE_VERSION = "3.6";

    @Override
    public String getModuleName()
    {
        return MODULE_NAME;
    }

    @Override
    public String getModuleVersion()
    {
        return MODULE_VERSION;
    }

    @Override
    public String getDevkitVersion()
    {
        return DEVKIT_VERSION;
    }

    @Override
    public String getDevkitBuild()
    {
        return DEVKIT_BUILD;
    }

    public String getMinMuleVersion()
    {
        return MIN_MULE_VERSION;
    }

}
