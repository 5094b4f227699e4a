/*
 * Configures the create-refund operation, pairing its tag name with CreateRefundMessageProcessor
 * and passing refund names and metadata to the builder.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateRefundMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateRefundMessageProcessor}
 */
public class CreateRefundDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateRefundDefinitionParser() {
        super("create-refund", "createRefund");
    }

    protected Class<?> getProcessorClass() {
        return CreateRefundMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The four names id, amount, refundApplicationFee and reason are passed before
        // parseMetadata runs.
        parseProperties(builder, element, "id", "amount", "refundApplicationFee", "reason");
        parseMetadata(element, builder);
    }

}
