/*
 * Resolves an owner id and endingBefore, limit and startingAfter values against the current event
 * and wraps a listAllCustomerCards call on them in an Operation. Setters only hold the raw values,
 * and each prepare call converts them with its own event.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.CustomerCardCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listAllCustomerCards operation for a Mule event.
 */
public class ListAllCustomerCardsMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object ownerId;
    protected String _ownerIdType;
    protected Object endingBefore;
    protected String _endingBeforeType;
    protected Object limit;
    protected int _limitType;
    protected Object startingAfter;
    protected String _startingAfterType;

    public ListAllCustomerCardsMessageProcessor(String operationName)
    {
        super(operationName, CustomerCardCollection.class);
    }

    public void setOwnerId(Object value)
    {
        this.ownerId = value;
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
        // Each value is resolved with its property name; a non-String result throws
        // ClassCastException and stops prepare before the later values are resolved.
        final String _transformedOwnerId = ((String) transform(event, "ownerId", ownerId));
        final String _transformedEndingBefore = ((String) transform(event, "endingBefore", endingBefore));
        // A null result passes the Integer cast, and a zero or negative limit goes on unchanged;
        // no range check is made here.
        final Integer _transformedLimit = ((Integer) transform(event, "limit", limit));
        final String _transformedStartingAfter = ((String) transform(event, "startingAfter", startingAfter));
        return connector -> connector.listAllCustomerCards(_transformedOwnerId, _transformedEndingBefore, _transformedLimit, _transformedStartingAfter);
    }

}
