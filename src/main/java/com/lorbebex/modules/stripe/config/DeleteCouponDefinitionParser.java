/*
 * Configures the delete-coupon operation, pairing its tag name with DeleteCouponMessageProcessor
 * and passing one scalar name from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.DeleteCouponMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.DeleteCouponMessageProcessor}
 */
public class DeleteCouponDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public DeleteCouponDefinitionParser() {
        super("delete-coupon", "deleteCoupon");
    }

    protected Class<?> getProcessorClass() {
        return DeleteCouponMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The single name id is the only value this parser passes for the operation.
        parseProperties(builder, element, "id");
    }

}
