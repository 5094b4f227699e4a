/*
 * Turns a Mule event into the connector's retrieveSubscription call, which takes a customer id and
 * a subscription id. Each setter keeps its raw value. prepare resolves both against the event,
 * customer first, and returns an Operation passing them in that order.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Subscription;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveSubscription operation for a Mule event.
 */
public class RetrieveSubscriptionMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object customerId;
    protected String _customerIdType;
    protected Object subscriptionId;
    protected String _subscriptionIdType;

    public RetrieveSubscriptionMessageProcessor(String operationName)
    {
        super(operationName, Subscription.class);
    }

    public void setCustomerId(Object value)
    {
        this.customerId = value;
    }

    public void setSubscriptionId(Object value)
    {
        this.subscriptionId = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // Both values are captured as final locals, so the Operation keeps this event's ids even
        // if the setters change later.
        final String _transformedCustomerId = ((String) transform(event, "customerId", customerId));
        final String _transformedSubscriptionId = ((String) transform(event, "subscriptionId", subscriptionId));
        return connector -> connector.retrieveSubscription(_transformedCustomerId, _transformedSubscriptionId);
    }

}
