/*
 * Resolves a createdTimestamp String, a created TimeRange, a customer id and endingBefore, limit
 * and startingAfter values against the current event. It then returns an Operation that calls
 * listAllCharges with all six. Setters keep raw values only; casting happens in prepare, and the
 * connector is touched only when the Operation runs.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.TimeRange;
import com.stripe.model.ChargeCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listAllCharges operation for a Mule event.
 */
public class ListAllChargesMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object createdTimestamp;
    protected String _createdTimestampType;
    protected Object created;
    protected TimeRange _createdType;
    protected Object customerId;
    protected String _customerIdType;
    protected Object endingBefore;
    protected String _endingBeforeType;
    protected Object limit;
    protected int _limitType;
    protected Object startingAfter;
    protected String _startingAfterType;

    public ListAllChargesMessageProcessor(String operationName)
    {
        super(operationName, TimeRange.class, ChargeCollection.class);
    }

    public void setCreatedTimestamp(Object value)
    {
        this.createdTimestamp = value;
    }

    public void setCreated(Object value)
    {
        this.created = value;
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
        // Resolution runs top to bottom; a throw in any transform or cast ends prepare, so no
        // Operation is returned for that event.
        final String _transformedCreatedTimestamp = ((String) transform(event, "createdTimestamp", createdTimestamp));
        // created and createdTimestamp are resolved and passed independently; nothing here checks
        // that only one of them is set.
        final TimeRange _transformedCreated = ((TimeRange) transform(event, "created", created));
        final String _transformedCustomerId = ((String) transform(event, "customerId", customerId));
        final String _transformedEndingBefore = ((String) transform(event, "endingBefore", endingBefore));
        final Integer _transformedLimit = ((Integer) transform(event, "limit", limit));
        final String _transformedStartingAfter = ((String) transform(event, "startingAfter", startingAfter));
        // Values are captured when the lambda is created, so a setter call after prepare does not
        // affect this Operation.
        return connector -> connector.listAllCharges(_transformedCreatedTimestamp, _transformedCreated, _transformedCustomerId, _transformedEndingBefore, _transformedLimit, _transformedStartingAfter);
    }

}
