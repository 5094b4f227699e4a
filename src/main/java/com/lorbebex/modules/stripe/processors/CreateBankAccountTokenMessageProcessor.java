/*
 * Converts the configured bank account value to the BankAccount type through transform and returns
 * a lambda that asks the connector for a token. The base class puts the resulting Token in the
 * payload.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.BankAccount;
import com.stripe.model.Token;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createBankAccountToken operation for a Mule event.
 */
public class CreateBankAccountTokenMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object bankAccount;
    protected BankAccount _bankAccountType;

    public CreateBankAccountTokenMessageProcessor(String operationName)
    {
        // BankAccount is the input class, so the input metadata describes that type.
        super(operationName, BankAccount.class, Token.class);
    }

    public void setBankAccount(Object value)
    {
        this.bankAccount = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final BankAccount _transformedBankAccount = ((BankAccount) transform(event, "bankAccount", bankAccount));
        return connector -> connector.createBankAccountToken(_transformedBankAccount);
    }

}
