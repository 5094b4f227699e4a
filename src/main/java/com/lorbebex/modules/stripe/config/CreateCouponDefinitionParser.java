/*
 * Configures the create-coupon operation: the tag and operation names go to the base constructor,
 * CreateCouponMessageProcessor is the processor class, and parseOperation supplies coupon values
 * and metadata.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateCouponMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateCouponMessageProcessor}
 */
public class CreateCouponDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateCouponDefinitionParser() {
        super("create-coupon", "createCoupon");
    }

    protected Class<?> getProcessorClass() {
        return CreateCouponMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // All eight names, from id through redeemBy, go to parseProperties in a single call, and
        // parseMetadata runs after it.
        parseProperties(builder, element, "id", "duration", "amountOff", "currency", "durationInMonths", "maxRedemptions", "percentOff", "redeemBy");
        parseMetadata(element, builder);
    }

}
