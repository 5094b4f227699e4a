/*
 * Turns a Mule event into the connector's retrieveBalanceTransaction call. setId keeps the
 * configured id unresolved until prepare, which resolves it against the event, casts it to String,
 * and returns an Operation that fetches that transaction.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.BalanceTransaction;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveBalanceTransaction operation for a Mule event.
 */
public class RetrieveBalanceTransactionMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrieveBalanceTransactionMessageProcessor(String operationName)
    {
        super(operationName, BalanceTransaction.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // The resolved id is fixed inside the returned lambda.
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.retrieveBalanceTransaction(_transformedId);
    }

}
