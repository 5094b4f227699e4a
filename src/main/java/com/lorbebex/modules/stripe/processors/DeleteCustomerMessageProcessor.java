/*
 * Resolves a configured customer id against the current event and returns an Operation that calls
 * deleteCustomer with it.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.DeletedCustomer;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's deleteCustomer operation for a Mule event.
 */
public class DeleteCustomerMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public DeleteCustomerMessageProcessor(String operationName)
    {
        super(operationName, DeletedCustomer.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // A null result passes the String cast unchanged; any non-String result throws
        // ClassCastException before an Operation exists.
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.deleteCustomer(_transformedId);
    }

}
