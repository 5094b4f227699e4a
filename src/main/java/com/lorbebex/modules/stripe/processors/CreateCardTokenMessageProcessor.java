/*
 * Resolves a configured Source against the event and wraps a createCardToken call on it in an
 * Operation.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.Source;
import com.stripe.model.Token;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createCardToken operation for a Mule event.
 */
public class CreateCardTokenMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object source;
    protected Source _sourceType;

    public CreateCardTokenMessageProcessor(String operationName)
    {
        super(operationName, Source.class, Token.class);
    }

    public void setSource(Object value)
    {
        this.source = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // The cast lets a null result through, but a result of any other type throws
        // ClassCastException here, before any Operation exists.
        final Source _transformedSource = ((Source) transform(event, "source", source));
        return connector -> connector.createCardToken(_transformedSource);
    }

}
