/*
 * Turns a Mule event into the connector's retrieveAccount call. setId stores the id as given, and
 * prepare resolves it per event, casts it to String, and returns an Operation that fetches that
 * account.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Account;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveAccount operation for a Mule event.
 */
public class RetrieveAccountMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrieveAccountMessageProcessor(String operationName)
    {
        super(operationName, Account.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // Until setId is called, the field is null when passed to transform.
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.retrieveAccount(_transformedId);
    }

}
