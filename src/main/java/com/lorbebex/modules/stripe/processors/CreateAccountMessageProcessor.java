/*
 * Sends one parameters object to createAccount. The setter keeps the configured value, and prepare
 * converts it to CreateAccountParameters with transform. The base class runs the returned lambda
 * and puts the Account in the payload.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.CreateAccountParameters;
import com.stripe.model.Account;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createAccount operation for a Mule event.
 */
public class CreateAccountMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object createAccountParameters;
    protected CreateAccountParameters _createAccountParametersType;

    public CreateAccountMessageProcessor(String operationName)
    {
        // Passing the parameters class as the input class makes getInputMetaData describe it
        // instead of returning null metadata.
        super(operationName, CreateAccountParameters.class, Account.class);
    }

    public void setCreateAccountParameters(Object value)
    {
        this.createAccountParameters = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final CreateAccountParameters _transformedCreateAccountParameters = ((CreateAccountParameters) transform(event, "createAccountParameters", createAccountParameters));
        return connector -> connector.createAccount(_transformedCreateAccountParameters);
    }

}
