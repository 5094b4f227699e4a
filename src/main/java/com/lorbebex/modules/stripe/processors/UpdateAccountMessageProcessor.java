/*
 * Turns a Mule event into the connector's updateAccount call. The setter keeps the configured
 * parameters object as given, and prepare resolves it per event, casts it to
 * UpdateAccountParameters, and returns an Operation that passes it to the connector.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.UpdateAccountParameters;
import com.stripe.model.Account;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's updateAccount operation for a Mule event.
 */
public class UpdateAccountMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object updateAccountParameters;
    protected UpdateAccountParameters _updateAccountParametersType;

    public UpdateAccountMessageProcessor(String operationName)
    {
        // Passes both the parameter type and the Account result type to the superclass.
        super(operationName, UpdateAccountParameters.class, Account.class);
    }

    public void setUpdateAccountParameters(Object value)
    {
        this.updateAccountParameters = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // Any resolved value that is not an UpdateAccountParameters, or null, throws
        // ClassCastException.
        final UpdateAccountParameters _transformedUpdateAccountParameters = ((UpdateAccountParameters) transform(event, "updateAccountParameters", updateAccountParameters));
        return connector -> connector.updateAccount(_transformedUpdateAccountParameters);
    }

}
