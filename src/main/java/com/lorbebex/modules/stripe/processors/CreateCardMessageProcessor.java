/*
 * Turns three configured values, an owner id, a source token and a Source, into one createCard
 * call. Setters hold the raw values. prepare resolves each one with transform against the current
 * event, casts it, and returns an Operation that makes the call when it is handed a connector.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.Source;
import com.stripe.model.Card;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createCard operation for a Mule event.
 */
public class CreateCardMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object ownerId;
    protected String _ownerIdType;
    protected Object sourceToken;
    protected String _sourceTokenType;
    protected Object source;
    protected Source _sourceType;

    public CreateCardMessageProcessor(String operationName)
    {
        super(operationName, Source.class, Card.class);
    }

    public void setOwnerId(Object value)
    {
        this.ownerId = value;
    }

    public void setSourceToken(Object value)
    {
        this.sourceToken = value;
    }

    public void setSource(Object value)
    {
        this.source = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedOwnerId = ((String) transform(event, "ownerId", ownerId));
        final String _transformedSourceToken = ((String) transform(event, "sourceToken", sourceToken));
        final Source _transformedSource = ((Source) transform(event, "source", source));
        // The lambda captures the resolved locals, so later setter calls do not change an
        // Operation that has already been returned.
        return connector -> connector.createCard(_transformedOwnerId, _transformedSourceToken, _transformedSource);
    }

}
