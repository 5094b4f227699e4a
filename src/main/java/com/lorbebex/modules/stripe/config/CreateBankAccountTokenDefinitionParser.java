/*
 * Configures the create-bank-account-token operation from XML. The constructor hands the base
 * parser the tag and operation names, getProcessorClass names
 * CreateBankAccountTokenMessageProcessor, and parseOperation adds the operation's values to the
 * builder.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.BankAccountExpressionHolder;
import com.lorbebex.modules.stripe.processors.CreateBankAccountTokenMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateBankAccountTokenMessageProcessor}
 */
public class CreateBankAccountTokenDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateBankAccountTokenDefinitionParser() {
        super("create-bank-account-token", "createBankAccountToken");
    }

    protected Class<?> getProcessorClass() {
        return CreateBankAccountTokenMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Passes parseHolder the child tag bank-account, the target property bankAccount, the
        // holder type BankAccountExpressionHolder and its four field names: country, currency,
        // routingNumber and accountNumber.
        parseHolder(element, builder, "bank-account", "bankAccount", BankAccountExpressionHolder.class, "country", "currency", "routingNumber", "accountNumber");
    }

}
