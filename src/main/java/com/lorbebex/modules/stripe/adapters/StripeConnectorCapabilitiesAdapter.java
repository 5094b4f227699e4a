package com.lorbebex.modules.stripe.adapters;

import com.lorbebex.modules.stripe.StripeConnector;

import org.mule.api.devkit.capability.Capabilities;
import org.mule.api.devkit.capability.ModuleCapability;

/**
 * Tells Mule what the connector can do: its connections are managed.
 */
public class StripeConnectorCapabilitiesAdapter extends StripeConnector implements Capabilities
{

    public boolean isCapableOf(ModuleCapability capability)
    {
        return capability == ModuleCapability.CONNECTION_MANAGEMENT_CAPABLE;
    }

}
