/*
 * Turns a Mule event into the connector's retrieveRefund call. setId stores the raw id, and
 * prepare resolves it per event, casts it to String, and returns an Operation that fetches that
 * refund.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Refund;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveRefund operation for a Mule event.
 */
public class RetrieveRefundMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrieveRefundMessageProcessor(String operationName)
    {
        super(operationName, Refund.class);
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
        return connector -> connector.retrieveRefund(_transformedId);
    }

}
