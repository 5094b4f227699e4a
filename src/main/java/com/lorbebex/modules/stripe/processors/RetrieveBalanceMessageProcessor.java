/*
 * Turns a Mule event into the connector's retrieveBalance call, which takes no arguments. prepare
 * never reads the event and only returns an Operation that calls the connector.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Balance;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's retrieveBalance operation for a Mule event.
 */
public class RetrieveBalanceMessageProcessor extends AbstractStripeMessageProcessor
{

    public RetrieveBalanceMessageProcessor(String operationName)
    {
        super(operationName, Balance.class);
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        return connector -> connector.retrieveBalance();
    }

}
