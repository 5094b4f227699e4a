/*
 * Gives Mule a process template that passes each operation callback this connector object itself,
 * with no pool, borrowing or connect step.
 */
package com.lorbebex.modules.stripe.adapters;

import org.mule.api.MuleEvent;
import org.mule.api.MuleMessage;
import org.mule.api.devkit.ProcessAdapter;
import org.mule.api.devkit.ProcessTemplate;
import org.mule.api.processor.MessageProcessor;
import org.mule.api.routing.filter.Filter;
import org.mule.security.oauth.callback.ProcessCallback;

/**
 * Runs an operation's callback directly on this connector instance.
 */
public class StripeConnectorProcessAdapter extends StripeConnectorMetadataAdapater implements ProcessAdapter<StripeConnectorCapabilitiesAdapter>
{

    public <P> ProcessTemplate<P, StripeConnectorCapabilitiesAdapter> getProcessTemplate()
    {
        // Captured as a final local because inside the anonymous template "this" would mean the
        // template; the assignment compiles because this class is a subtype of the capabilities
        // adapter.
        final StripeConnectorCapabilitiesAdapter object = this;
        return new ProcessTemplate<P, StripeConnectorCapabilitiesAdapter>() {

            // Both execute forms ignore their other arguments; any exception from the callback
            // passes straight to the caller, with no managed-exception handling.
            public P execute(ProcessCallback<P, StripeConnectorCapabilitiesAdapter> processCallback, MessageProcessor messageProcessor, MuleEvent event)
                throws Exception
            {
                return processCallback.process(object);
            }

            public P execute(ProcessCallback<P, StripeConnectorCapabilitiesAdapter> processCallback, Filter filter, MuleMessage message)
                throws Exception
            {
                return processCallback.process(object);
            }

        };
    }

}
