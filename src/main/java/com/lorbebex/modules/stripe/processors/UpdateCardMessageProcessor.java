/*
 * Turns a Mule event into the connector's updateCard call. Six setters keep raw values for the
 * owner id, card id, name, expiry month, expiry year and a metadata map. prepare resolves them in
 * that order against the event, casts each one, and returns an Operation that passes all six to
 * the connector in the same order.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Card;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's updateCard operation for a Mule event.
 */
public class UpdateCardMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object ownerId;
    protected String _ownerIdType;
    protected Object id;
    protected String _idType;
    protected Object name;
    protected String _nameType;
    protected Object expMonth;
    protected String _expMonthType;
    protected Object expYear;
    protected String _expYearType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;

    public UpdateCardMessageProcessor(String operationName)
    {
        super(operationName, Map.class, Card.class);
    }

    public void setOwnerId(Object value)
    {
        this.ownerId = value;
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setName(Object value)
    {
        this.name = value;
    }

    public void setExpMonth(Object value)
    {
        this.expMonth = value;
    }

    public void setExpYear(Object value)
    {
        this.expYear = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedOwnerId = ((String) transform(event, "ownerId", ownerId));
        final String _transformedId = ((String) transform(event, "id", id));
        final String _transformedName = ((String) transform(event, "name", name));
        // Expiry month and year are cast to String, not Integer, so they must resolve to text such
        // as "12" and "2030"; an Integer 12 fails the cast.
        final String _transformedExpMonth = ((String) transform(event, "expMonth", expMonth));
        final String _transformedExpYear = ((String) transform(event, "expYear", expYear));
        // Only the Map type is checked at runtime; entries are not checked.
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        return connector -> connector.updateCard(_transformedOwnerId, _transformedId, _transformedName, _transformedExpMonth, _transformedExpYear, _transformedMetadata);
    }

}
