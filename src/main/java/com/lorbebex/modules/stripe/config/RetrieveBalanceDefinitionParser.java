/*
 * Configures the retrieve-balance operation with its tag and operation names and
 * RetrieveBalanceMessageProcessor as the processor class.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveBalanceMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveBalanceMessageProcessor}
 */
public class RetrieveBalanceDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveBalanceDefinitionParser() {
        super("retrieve-balance", "retrieveBalance");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveBalanceMessageProcessor.class;
    }

    /**
     * The body is empty, so parseOperation adds nothing to the builder for this operation.
     */
    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
    }

}
