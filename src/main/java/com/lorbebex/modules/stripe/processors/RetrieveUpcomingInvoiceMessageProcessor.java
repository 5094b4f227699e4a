/*
 * Turns a Mule event into the connector's retrieveUpcomingInvoice call, given a customer id and a
 * subscription value. The setters keep raw values. prepare resolves both against the event,
 * customer first, casts each to String, and returns an Operation passing them in that order.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Invoice;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveUpcomingInvoice operation for a Mule event.
 */
public class RetrieveUpcomingInvoiceMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object customerId;
    protected String _customerIdType;
    protected Object subscription;
    protected String _subscriptionType;

    public RetrieveUpcomingInvoiceMessageProcessor(String operationName)
    {
        super(operationName, Invoice.class);
    }

    public void setCustomerId(Object value)
    {
        this.customerId = value;
    }

    public void setSubscription(Object value)
    {
        this.subscription = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedCustomerId = ((String) transform(event, "customerId", customerId));
        // Resolved after customerId; either one may come back null and is then passed on as null.
        final String _transformedSubscription = ((String) transform(event, "subscription", subscription));
        return connector -> connector.retrieveUpcomingInvoice(_transformedCustomerId, _transformedSubscription);
    }

}
