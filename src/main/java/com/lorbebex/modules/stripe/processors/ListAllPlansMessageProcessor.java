/*
 * Turns a Mule event into the connector's listAllPlans call. The setter keeps the configured
 * parameters object as given, and prepare resolves it against the event, casts it, and returns an
 * Operation that passes it to the connector.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.ListAllPlansParameters;
import com.stripe.model.PlanCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listAllPlans operation for a Mule event.
 */
public class ListAllPlansMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object listAllPlansParameters;
    protected ListAllPlansParameters _listAllPlansParametersType;

    public ListAllPlansMessageProcessor(String operationName)
    {
        super(operationName, ListAllPlansParameters.class, PlanCollection.class);
    }

    public void setListAllPlansParameters(Object value)
    {
        this.listAllPlansParameters = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // The cast throws ClassCastException unless transform yields a ListAllPlansParameters or
        // null. A null is passed to listAllPlans unchanged.
        final ListAllPlansParameters _transformedListAllPlansParameters = ((ListAllPlansParameters) transform(event, "listAllPlansParameters", listAllPlansParameters));
        return connector -> connector.listAllPlans(_transformedListAllPlansParameters);
    }

}
