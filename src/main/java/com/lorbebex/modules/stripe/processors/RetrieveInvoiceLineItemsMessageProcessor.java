/*
 * Turns a Mule event into the connector's retrieveInvoiceLineItems call. Four setters keep raw
 * values for the invoice id and the paging values endingBefore, limit and startingAfter. prepare
 * resolves them in that order against the event, casts each, and returns an Operation passing them
 * to the connector in the same order.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.InvoiceLineItemCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveInvoiceLineItems operation for a Mule event.
 */
public class RetrieveInvoiceLineItemsMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object endingBefore;
    protected String _endingBeforeType;
    protected Object limit;
    protected int _limitType;
    protected Object startingAfter;
    protected String _startingAfterType;

    public RetrieveInvoiceLineItemsMessageProcessor(String operationName)
    {
        super(operationName, InvoiceLineItemCollection.class);
    }

    public void setId(Object value)
    {
        this.id = value;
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
        // Each transform runs in turn, so a cast failure on an earlier value stops prepare before
        // the later ones resolve.
        final String _transformedId = ((String) transform(event, "id", id));
        final String _transformedEndingBefore = ((String) transform(event, "endingBefore", endingBefore));
        // limit needs an Integer or null; the String "10" would fail the cast.
        final Integer _transformedLimit = ((Integer) transform(event, "limit", limit));
        final String _transformedStartingAfter = ((String) transform(event, "startingAfter", startingAfter));
        return connector -> connector.retrieveInvoiceLineItems(_transformedId, _transformedEndingBefore, _transformedLimit, _transformedStartingAfter);
    }

}
