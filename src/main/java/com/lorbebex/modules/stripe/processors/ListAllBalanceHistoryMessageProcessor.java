/*
 * Resolves one ListAllBalanceHistoryParameters object from the configured value and the current
 * event and wraps a listAllBalanceHistory call on it in an Operation.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.ListAllBalanceHistoryParameters;
import com.stripe.model.BalanceTransactionCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listAllBalanceHistory operation for a Mule event.
 */
public class ListAllBalanceHistoryMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object listAllBalanceHistoryParameters;
    protected ListAllBalanceHistoryParameters _listAllBalanceHistoryParametersType;

    public ListAllBalanceHistoryMessageProcessor(String operationName)
    {
        super(operationName, ListAllBalanceHistoryParameters.class, BalanceTransactionCollection.class);
    }

    public void setListAllBalanceHistoryParameters(Object value)
    {
        // Stored as given; its type is checked only by the cast in prepare.
        this.listAllBalanceHistoryParameters = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // A null result passes the cast and reaches listAllBalanceHistory as null; any other type
        // throws ClassCastException before an Operation is built.
        final ListAllBalanceHistoryParameters _transformedListAllBalanceHistoryParameters = ((ListAllBalanceHistoryParameters) transform(event, "listAllBalanceHistoryParameters", listAllBalanceHistoryParameters));
        return connector -> connector.listAllBalanceHistory(_transformedListAllBalanceHistoryParameters);
    }

}
