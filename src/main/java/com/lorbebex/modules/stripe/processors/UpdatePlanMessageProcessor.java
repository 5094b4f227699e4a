/*
 * Turns a Mule event into the connector's updatePlan call. The setters keep raw values for the
 * plan id, plan name, statement descriptor and a metadata map. prepare resolves them in that order
 * against the event, casts each one, and returns an Operation that passes the four to the
 * connector in the same order.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Plan;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's updatePlan operation for a Mule event.
 */
public class UpdatePlanMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object planName;
    protected String _planNameType;
    protected Object statementDescriptor;
    protected String _statementDescriptorType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;

    public UpdatePlanMessageProcessor(String operationName)
    {
        super(operationName, Map.class, Plan.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setPlanName(Object value)
    {
        this.planName = value;
    }

    public void setStatementDescriptor(Object value)
    {
        this.statementDescriptor = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedId = ((String) transform(event, "id", id));
        final String _transformedPlanName = ((String) transform(event, "planName", planName));
        final String _transformedStatementDescriptor = ((String) transform(event, "statementDescriptor", statementDescriptor));
        // The cast verifies only the Map type, not the String keys.
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        return connector -> connector.updatePlan(_transformedId, _transformedPlanName, _transformedStatementDescriptor, _transformedMetadata);
    }

}
