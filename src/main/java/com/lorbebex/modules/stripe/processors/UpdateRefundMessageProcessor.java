/*
 * Turns a Mule event into the connector's updateRefund call. The setters keep the raw refund id
 * and metadata map, and prepare resolves both against the event and returns an Operation that
 * passes them to the connector.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Refund;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's updateRefund operation for a Mule event.
 */
public class UpdateRefundMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;

    public UpdateRefundMessageProcessor(String operationName)
    {
        super(operationName, Map.class, Refund.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedId = ((String) transform(event, "id", id));
        // The unchecked generic cast checks only that the value is a Map.
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        return connector -> connector.updateRefund(_transformedId, _transformedMetadata);
    }

}
