/*
 * Turns a Mule event into the connector's retrievePlan call. setId keeps the raw id, and prepare
 * resolves it against the event and returns an Operation that fetches that plan.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Plan;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrievePlan operation for a Mule event.
 */
public class RetrievePlanMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public RetrievePlanMessageProcessor(String operationName)
    {
        super(operationName, Plan.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // Anything other than a String or null fails the cast here.
        final String _transformedId = ((String) transform(event, "id", id));
        return connector -> connector.retrievePlan(_transformedId);
    }

}
