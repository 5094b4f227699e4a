/*
 * Turns a Mule event into the connector's updateApplicationFeeRefund call. The setters keep raw
 * values for the refund id, the fee id and a metadata map. prepare resolves them in that order
 * against the event, casts them, and returns an Operation that passes all three to the connector.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.FeeRefund;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's updateApplicationFeeRefund operation for a Mule event.
 */
public class UpdateApplicationFeeRefundMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object fee;
    protected String _feeType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;

    public UpdateApplicationFeeRefundMessageProcessor(String operationName)
    {
        super(operationName, Map.class, FeeRefund.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setFee(Object value)
    {
        this.fee = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedId = ((String) transform(event, "id", id));
        final String _transformedFee = ((String) transform(event, "fee", fee));
        // The generic cast checks only that the value is a Map. Its keys and values are not
        // checked, so a map with non-String keys passes here.
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        return connector -> connector.updateApplicationFeeRefund(_transformedId, _transformedFee, _transformedMetadata);
    }

}
