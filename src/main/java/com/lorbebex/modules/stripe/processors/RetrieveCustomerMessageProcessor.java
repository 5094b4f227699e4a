/*
 * Turns a Mule event into the connector's retrieveCustomer call. setId stores the raw id, and
 * prepare resolves it per event, casts it to String, and returns an Operation fetching that
 * customer.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Customer;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveCustomer operation for a Mule event.
 */
public class RetrieveCustomerMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrieveCustomerMessageProcessor(String operationName)
    {
        super(operationName, Customer.class);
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
        return connector -> connector.retrieveCustomer(_transformedId);
    }

}
