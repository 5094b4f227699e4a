/*
 * Configures update-application-fee-refund through the shared Stripe parser base. It names
 * UpdateApplicationFeeRefundMessageProcessor as the class to define and reads id, fee and a
 * metadata map from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdateApplicationFeeRefundMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdateApplicationFeeRefundMessageProcessor}
 */
public class UpdateApplicationFeeRefundDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdateApplicationFeeRefundDefinitionParser() {
        super("update-application-fee-refund", "updateApplicationFeeRefund");
    }

    protected Class<?> getProcessorClass() {
        return UpdateApplicationFeeRefundMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id", "fee");
        // Metadata is parsed after the plain properties, by its own base method.
        parseMetadata(element, builder);
    }

}
