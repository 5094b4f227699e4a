/*
 * Turns a Mule event into the connector's listAllRefunds call. Each of the four setters keeps its
 * configured value as an untyped Object. prepare resolves all four against the event with
 * transform, casts them, and returns an Operation that passes them in the order chargeId,
 * endingBefore, limit, startingAfter.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.RefundCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listAllRefunds operation for a Mule event.
 */
public class ListAllRefundsMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object chargeId;
    protected String _chargeIdType;
    protected Object endingBefore;
    protected String _endingBeforeType;
    protected Object limit;
    protected int _limitType;
    protected Object startingAfter;
    protected String _startingAfterType;

    public ListAllRefundsMessageProcessor(String operationName)
    {
        super(operationName, RefundCollection.class);
    }

    public void setChargeId(Object value)
    {
        this.chargeId = value;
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
        // Values are resolved here for this event and captured by the lambda, so setter calls made
        // after prepare do not reach this Operation.
        final String _transformedChargeId = ((String) transform(event, "chargeId", chargeId));
        final String _transformedEndingBefore = ((String) transform(event, "endingBefore", endingBefore));
        // limit must resolve to an Integer or null; a String such as "5" fails the cast.
        final Integer _transformedLimit = ((Integer) transform(event, "limit", limit));
        final String _transformedStartingAfter = ((String) transform(event, "startingAfter", startingAfter));
        return connector -> connector.listAllRefunds(_transformedChargeId, _transformedEndingBefore, _transformedLimit, _transformedStartingAfter);
    }

}
