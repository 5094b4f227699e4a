/*
 * Parses a create-application-fee-refund element into a prototype
 * CreateApplicationFeeRefundMessageProcessor definition for the createApplicationFeeRefund
 * operation, taking the id and amount attributes under the same property names plus a metadata
 * map.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateApplicationFeeRefundMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateApplicationFeeRefundMessageProcessor}
 */
public class CreateApplicationFeeRefundDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateApplicationFeeRefundDefinitionParser() {
        // The element name is used in the base parser's error messages, and the operation name
        // becomes the processor's constructor argument.
        super("create-application-fee-refund", "createApplicationFeeRefund");
    }

    protected Class<?> getProcessorClass() {
        return CreateApplicationFeeRefundMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id", "amount");
        // The metadata property is built from child elements rather than attributes, through the
        // base parser's parseMetadata.
        parseMetadata(element, builder);
    }

}
