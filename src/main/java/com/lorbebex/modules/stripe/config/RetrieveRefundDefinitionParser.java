/*
 * Supplies the retrieve-refund operation names and processor class to the shared Stripe parser
 * base and reads a single id property, the same shape as the other single-id retrieve parsers.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveRefundMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveRefundMessageProcessor}
 */
public class RetrieveRefundDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveRefundDefinitionParser() {
        super("retrieve-refund", "retrieveRefund");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveRefundMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
    }

}
