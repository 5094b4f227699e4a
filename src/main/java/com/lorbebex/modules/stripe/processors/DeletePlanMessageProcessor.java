/*
 * Resolves a configured plan id against the current event and returns an Operation that calls
 * deletePlan with it.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.DeletedPlan;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's deletePlan operation for a Mule event.
 */
public class DeletePlanMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public DeletePlanMessageProcessor(String operationName)
    {
        super(operationName, DeletedPlan.class);
    }

    public void setId(Object value)
    {
        // Kept raw; it is converted only in prepare, each time prepare runs, with that call's
        // event.
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.deletePlan(_transformedId);
    }

}
