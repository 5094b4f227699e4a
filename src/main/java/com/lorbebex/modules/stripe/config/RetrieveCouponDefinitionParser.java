/*
 * Hands the shared Stripe parser base everything specific to retrieve-coupon: the hyphenated and
 * camel-case forms of the operation name, RetrieveCouponMessageProcessor as the class to define,
 * and id as the only property read from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveCouponMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveCouponMessageProcessor}
 */
public class RetrieveCouponDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveCouponDefinitionParser() {
        super("retrieve-coupon", "retrieveCoupon");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveCouponMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
    }

}
