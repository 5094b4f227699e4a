/*
 * Gathers six values for createBitcoinReceiver. The setters store amount, currency, email,
 * description, refundMispayments and metadata as configured, and prepare converts each through
 * transform to the type of its _…Type field. The lambda passes them in that same order, and the
 * base class runs it and places the BitcoinReceiver in the payload.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.BitcoinReceiver;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createBitcoinReceiver operation for a Mule event.
 */
public class CreateBitcoinReceiverMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object amount;
    /**
     * Declared int, so the amount converts toward int and is cast back to Integer in prepare.
     */
    protected int _amountType;
    protected Object currency;
    protected String _currencyType;
    protected Object email;
    protected String _emailType;
    protected Object description;
    protected String _descriptionType;
    protected Object refundMispayments;
    /**
     * Declared boolean; prepare casts the converted value to Boolean.
     */
    protected boolean _refundMispaymentsType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;

    public CreateBitcoinReceiverMessageProcessor(String operationName)
    {
        // With Map.class as the input class, the input model is the metadata map as String keys to
        // Object values.
        super(operationName, Map.class, BitcoinReceiver.class);
    }

    public void setAmount(Object value)
    {
        this.amount = value;
    }

    public void setCurrency(Object value)
    {
        this.currency = value;
    }

    public void setEmail(Object value)
    {
        this.email = value;
    }

    public void setDescription(Object value)
    {
        this.description = value;
    }

    public void setRefundMispayments(Object value)
    {
        this.refundMispayments = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final Integer _transformedAmount = ((Integer) transform(event, "amount", amount));
        final String _transformedCurrency = ((String) transform(event, "currency", currency));
        final String _transformedEmail = ((String) transform(event, "email", email));
        final String _transformedDescription = ((String) transform(event, "description", description));
        final Boolean _transformedRefundMispayments = ((Boolean) transform(event, "refundMispayments", refundMispayments));
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        // Argument order matters here: currency, email and description are all Strings, so
        // swapping any two of them would still compile.
        return connector -> connector.createBitcoinReceiver(_transformedAmount, _transformedCurrency, _transformedEmail, _transformedDescription, _transformedRefundMispayments, _transformedMetadata);
    }

}
