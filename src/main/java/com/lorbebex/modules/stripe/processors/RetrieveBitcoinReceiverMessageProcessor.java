/*
 * Turns a Mule event into the connector's retrieveBitcoinReceiver call. setId holds the raw id,
 * and prepare resolves it against the event, casts it to String, and returns an Operation that
 * fetches that receiver.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.BitcoinReceiver;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveBitcoinReceiver operation for a Mule event.
 */
public class RetrieveBitcoinReceiverMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrieveBitcoinReceiverMessageProcessor(String operationName)
    {
        super(operationName, BitcoinReceiver.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // A non-String result throws ClassCastException out of prepare.
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.retrieveBitcoinReceiver(_transformedId);
    }

}
