/*
 * Resolves three Boolean values (active, filled and uncapturedFunds) plus endingBefore, limit and
 * startingAfter values against the current event and wraps a listAllBitcoinReceivers call on them
 * in an Operation. Setters store raw values, and prepare resolves them afresh each time it is
 * called.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.BitcoinReceiverCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listAllBitcoinReceivers operation for a Mule event.
 */
public class ListAllBitcoinReceiversMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object active;
    protected boolean _activeType;
    protected Object filled;
    protected boolean _filledType;
    protected Object uncapturedFunds;
    protected boolean _uncapturedFundsType;
    protected Object endingBefore;
    protected String _endingBeforeType;
    protected Object limit;
    protected int _limitType;
    protected Object startingAfter;
    protected String _startingAfterType;

    public ListAllBitcoinReceiversMessageProcessor(String operationName)
    {
        super(operationName, BitcoinReceiverCollection.class);
    }

    public void setActive(Object value)
    {
        this.active = value;
    }

    public void setFilled(Object value)
    {
        this.filled = value;
    }

    public void setUncapturedFunds(Object value)
    {
        this.uncapturedFunds = value;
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
        // Casting to Boolean, not boolean, keeps a null result as null, so null and false stay
        // distinct values; a String such as "true" is not converted and throws ClassCastException.
        final Boolean _transformedActive = ((Boolean) transform(event, "active", active));
        final Boolean _transformedFilled = ((Boolean) transform(event, "filled", filled));
        final Boolean _transformedUncapturedFunds = ((Boolean) transform(event, "uncapturedFunds", uncapturedFunds));
        final String _transformedEndingBefore = ((String) transform(event, "endingBefore", endingBefore));
        // A zero or negative limit is passed on unchanged; no range check is made here.
        final Integer _transformedLimit = ((Integer) transform(event, "limit", limit));
        final String _transformedStartingAfter = ((String) transform(event, "startingAfter", startingAfter));
        // The three Booleans sit side by side in the argument list, so swapping two of them
        // compiles; the order must match the call.
        return connector -> connector.listAllBitcoinReceivers(_transformedActive, _transformedFilled, _transformedUncapturedFunds, _transformedEndingBefore, _transformedLimit, _transformedStartingAfter);
    }

}
