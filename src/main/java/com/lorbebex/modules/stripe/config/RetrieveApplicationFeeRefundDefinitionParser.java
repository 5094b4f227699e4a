/*
 * Configures the retrieve-application-fee-refund operation, pairing its tag name with
 * RetrieveApplicationFeeRefundMessageProcessor and passing two scalar names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveApplicationFeeRefundMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveApplicationFeeRefundMessageProcessor}
 */
public class RetrieveApplicationFeeRefundDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveApplicationFeeRefundDefinitionParser() {
        super("retrieve-application-fee-refund", "retrieveApplicationFeeRefund");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveApplicationFeeRefundMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The two names are passed in the order id, then fee.
        parseProperties(builder, element, "id", "fee");
    }

}
