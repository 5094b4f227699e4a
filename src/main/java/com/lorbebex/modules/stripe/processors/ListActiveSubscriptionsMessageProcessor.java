/*
 * Resolves a customer id plus endingBefore, limit and startingAfter values against the current
 * event and wraps a listActiveSubscriptions call on them in an Operation. Setters only record raw
 * values, and each prepare call resolves them again with its own event.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.CustomerSubscriptionCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listActiveSubscriptions operation for a Mule event.
 */
public class ListActiveSubscriptionsMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object customerId;
    protected String _customerIdType;
    protected Object endingBefore;
    protected String _endingBeforeType;
    protected Object limit;
    protected int _limitType;
    protected Object startingAfter;
    protected String _startingAfterType;

    public ListActiveSubscriptionsMessageProcessor(String operationName)
    {
        super(operationName, CustomerSubscriptionCollection.class);
    }

    public void setCustomerId(Object value)
    {
        this.customerId = value;
    }

    public void setEndingBefore(Object value)
    {
        this.endingBefore = value;
    }

    public void setLimit(Object value)
    {
        this.limit = value;
    }

    public void setStartingAfter(Object value)
    {
        this.startingAfter = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedCustomerId = ((String) transform(event, "customerId", customerId));
        final String _transformedEndingBefore = ((String) transform(event, "endingBefore", endingBefore));
        // The limit is cast to Integer, not int, so a null result passes. No range check is made
        // here, so a zero or negative number passes through unchanged.
        final Integer _transformedLimit = ((Integer) transform(event, "limit", limit));
        final String _transformedStartingAfter = ((String) transform(event, "startingAfter", startingAfter));
        // The four values go to the call in the order they were resolved; endingBefore and
        // startingAfter are both Strings, so swapping them would still compile.
        return connector -> connector.listActiveSubscriptions(_transformedCustomerId, _transformedEndingBefore, _transformedLimit, _transformedStartingAfter);
    }

}
