/*
 * Defines an UpdateCouponMessageProcessor for the update-coupon element through the shared Stripe
 * parser base. Only id and the metadata map are read, so no other coupon field can be set from
 * this element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdateCouponMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdateCouponMessageProcessor}
 */
public class UpdateCouponDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdateCouponDefinitionParser() {
        super("update-coupon", "updateCoupon");
    }

    protected Class<?> getProcessorClass() {
        return UpdateCouponMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
        parseMetadata(element, builder);
    }

}
