/*
 * Configures update-refund through the shared Stripe parser base. The constructor passes both
 * forms of the operation name, the processor class is UpdateRefundMessageProcessor, and only id
 * plus the metadata map are read.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdateRefundMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdateRefundMessageProcessor}
 */
public class UpdateRefundDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdateRefundDefinitionParser() {
        super("update-refund", "updateRefund");
    }

    protected Class<?> getProcessorClass() {
        return UpdateRefundMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
        parseMetadata(element, builder);
    }

}
