/*
 * Turns a Mule event into the connector's retrieveEvent call. setId keeps the raw id, and prepare
 * resolves it against the event and returns an Operation that fetches that event.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Event;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveEvent operation for a Mule event.
 */
public class RetrieveEventMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrieveEventMessageProcessor(String operationName)
    {
        super(operationName, Event.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // Resolved against the incoming Mule event, not the Stripe one being fetched.
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.retrieveEvent(_transformedId);
    }

}
