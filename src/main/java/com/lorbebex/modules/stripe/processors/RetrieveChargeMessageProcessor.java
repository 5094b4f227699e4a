/*
 * Turns a Mule event into the connector's retrieveCharge call. setId stores the raw id, and
 * prepare resolves it against the event, casts it to String, and returns an Operation that fetches
 * that charge.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Charge;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveCharge operation for a Mule event.
 */
public class RetrieveChargeMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrieveChargeMessageProcessor(String operationName)
    {
        super(operationName, Charge.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // Anything other than a String or null fails the cast here.
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.retrieveCharge(_transformedId);
    }

}
