/*
 * Configures the retrieve-balance-transaction operation, pairing its tag name with
 * RetrieveBalanceTransactionMessageProcessor and passing one scalar name.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveBalanceTransactionMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveBalanceTransactionMessageProcessor}
 */
public class RetrieveBalanceTransactionDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveBalanceTransactionDefinitionParser() {
        super("retrieve-balance-transaction", "retrieveBalanceTransaction");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveBalanceTransactionMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // id is the only name passed to parseProperties for this operation.
        parseProperties(builder, element, "id");
    }

}
