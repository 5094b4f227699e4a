/*
 * Checks how the connector handles its connection settings. A configured key reaches the account.
 * A refused key gives a ConnectionException with the incorrect-credentials code. A configuration
 * whose operation lacks a config-ref fails while the Mule context is being built.
 */
package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.fail;

import com.stripe.model.Balance;

import org.junit.Test;
import org.mule.api.ConnectionException;
import org.mule.api.ConnectionExceptionCode;
import org.mule.api.config.ConfigurationException;
import org.mule.config.spring.SpringXmlConfigurationBuilder;
import org.mule.context.DefaultMuleContextFactory;

public class ConnectionTestCase extends StripeTestCase
{

    @Test
    public void configuredKeyConnects() throws Exception
    {
        Balance balance = run("retrieve-balance");
        // The configured account is expected to show a zero available balance.
        assertEquals(0L, balance.getAvailable().get(0).getAmount().longValue());
    }

    @Test
    public void unknownKeyIsRefused() throws Exception
    {
        // The refused-key flow takes no arguments. Its failure surfaces as a ConnectionException
        // rather than a StripeConnectorException.
        ConnectionException e = failure(ConnectionException.class, "refused-key");
        assertEquals(ConnectionExceptionCode.INCORRECT_CREDENTIALS, e.getCode());
    }

    @Test
    public void operationWithoutConfigRefIsRefused() throws Exception
    {
        try
        {
            // Builds a separate Mule context from missing-config-ref.xml. The error is raised
            // during parsing, before any flow can run, so reaching the next line means the check
            // was skipped.
            new DefaultMuleContextFactory().createMuleContext(new SpringXmlConfigurationBuilder("missing-config-ref.xml"));
            fail("parsed without config-ref");
        }
        catch (ConfigurationException e)
        {
            assertThat(e.getMessage(), containsString("the config-ref for @Processor [retrieve-customer] within the connector [stripe] is null or missing"));
        }
    }
}
