/*
 * Turns a Mule event into the connector's retrieveCard call, which needs an owner id and a card
 * id. Each setter keeps its raw value, and prepare resolves both against the event and returns an
 * Operation that passes the owner id first.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Card;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveCard operation for a Mule event.
 */
public class RetrieveCardMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object ownerId;
    protected String _ownerIdType;
    protected Object id;
    protected String _idType;

    public RetrieveCardMessageProcessor(String operationName)
    {
        super(operationName, Card.class);
    }

    public void setOwnerId(Object value)
    {
        this.ownerId = value;
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // ownerId resolves before id, so a failed ownerId cast stops prepare before id is touched.
        final String _transformedOwnerId = ((String) transform(event, "ownerId", ownerId));
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.retrieveCard(_transformedOwnerId, _transformedId);
    }

}
