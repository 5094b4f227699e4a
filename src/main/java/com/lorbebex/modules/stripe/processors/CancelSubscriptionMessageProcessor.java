/*
 * Turns a cancel-subscription configuration into one connector call per event. The setters store
 * the configured customerId, subscriptionId and atPeriodEnd values as given, and prepare converts
 * them through transform to String, String and Boolean. The returned lambda passes them to
 * cancelSubscription, and the base class puts the resulting Subscription in the payload.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Subscription;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's cancelSubscription operation for a Mule event.
 */
public class CancelSubscriptionMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object customerId;
    /**
     * The _…Type fields carry no value used here; transform looks each one up by name for its
     * declared type, so renaming one without changing the matching argument string breaks
     * evaluation.
     */
    protected String _customerIdType;
    protected Object subscriptionId;
    protected String _subscriptionIdType;
    protected Object atPeriodEnd;
    protected boolean _atPeriodEndType;

    public CancelSubscriptionMessageProcessor(String operationName)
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

    public void setAtPeriodEnd(Object value)
    {
        this.atPeriodEnd = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedCustomerId = ((String) transform(event, "customerId", customerId));
        final String _transformedSubscriptionId = ((String) transform(event, "subscriptionId", subscriptionId));
        final Boolean _transformedAtPeriodEnd = ((Boolean) transform(event, "atPeriodEnd", atPeriodEnd));
        return connector -> connector.cancelSubscription(_transformedCustomerId, _transformedSubscriptionId, _transformedAtPeriodEnd);
    }

}
