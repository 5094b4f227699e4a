/*
 * Turns a Mule event into the connector's updateInvoice call. Eight setters keep raw values: the
 * invoice id, application fee, closed and forgiven flags, description, metadata map, statement
 * descriptor and tax percent. prepare resolves them in that order against the event, casts each
 * one to its boxed or reference type, and returns an Operation that passes all eight to the
 * connector in the same order.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Invoice;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's updateInvoice operation for a Mule event.
 */
public class UpdateInvoiceMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object applicationFee;
    protected int _applicationFeeType;
    protected Object closed;
    protected boolean _closedType;
    protected Object description;
    protected String _descriptionType;
    protected Object forgiven;
    protected boolean _forgivenType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;
    protected Object statementDescriptor;
    protected String _statementDescriptorType;
    protected Object taxPercent;
    protected double _taxPercentType;

    public UpdateInvoiceMessageProcessor(String operationName)
    {
        super(operationName, Map.class, Invoice.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setApplicationFee(Object value)
    {
        this.applicationFee = value;
    }

    public void setClosed(Object value)
    {
        this.closed = value;
    }

    public void setDescription(Object value)
    {
        this.description = value;
    }

    public void setForgiven(Object value)
    {
        this.forgiven = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    public void setStatementDescriptor(Object value)
    {
        this.statementDescriptor = value;
    }

    public void setTaxPercent(Object value)
    {
        this.taxPercent = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedId = ((String) transform(event, "id", id));
        // Boxed casts let each value be null. A value of the wrong boxed type fails, because
        // reference casts never widen or convert.
        final Integer _transformedApplicationFee = ((Integer) transform(event, "applicationFee", applicationFee));
        final Boolean _transformedClosed = ((Boolean) transform(event, "closed", closed));
        final String _transformedDescription = ((String) transform(event, "description", description));
        final Boolean _transformedForgiven = ((Boolean) transform(event, "forgiven", forgiven));
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        final String _transformedStatementDescriptor = ((String) transform(event, "statementDescriptor", statementDescriptor));
        // taxPercent needs a Double: an Integer 5 throws ClassCastException even though 5.0 would
        // pass.
        final Double _transformedTaxPercent = ((Double) transform(event, "taxPercent", taxPercent));
        return connector -> connector.updateInvoice(_transformedId, _transformedApplicationFee, _transformedClosed, _transformedDescription, _transformedForgiven, _transformedMetadata, _transformedStatementDescriptor, _transformedTaxPercent);
    }

}
