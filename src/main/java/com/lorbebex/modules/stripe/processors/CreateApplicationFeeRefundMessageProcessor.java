/*
 * Prepares createApplicationFeeRefund from an id, an amount and a metadata map, each evaluated
 * against the event through transform. It returns a lambda that the base class runs, putting the
 * resulting FeeRefund in the payload.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.FeeRefund;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createApplicationFeeRefund operation for a Mule event.
 */
public class CreateApplicationFeeRefundMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object amount;
    protected int _amountType;
    protected Object metadata;
    /**
     * The generic declaration lets transform target Map<String, Object> rather than a raw Map.
     */
    protected Map<String, Object> _metadataType;

    public CreateApplicationFeeRefundMessageProcessor(String operationName)
    {
        // Map.class as the input class gives an input model of String keys to Object values.
        super(operationName, Map.class, FeeRefund.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setAmount(Object value)
    {
        this.amount = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedId = ((String) transform(event, "id", id));
        final Integer _transformedAmount = ((Integer) transform(event, "amount", amount));
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        return connector -> connector.createApplicationFeeRefund(_transformedId, _transformedAmount, _transformedMetadata);
    }

}
