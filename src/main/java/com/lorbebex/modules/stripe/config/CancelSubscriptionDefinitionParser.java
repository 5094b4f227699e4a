/*
 * Parses a cancel-subscription element into a prototype CancelSubscriptionMessageProcessor
 * definition for the cancelSubscription operation, copying the customerId, subscriptionId and
 * atPeriodEnd attributes onto properties of the same names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CancelSubscriptionMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CancelSubscriptionMessageProcessor}
 */
public class CancelSubscriptionDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CancelSubscriptionDefinitionParser() {
        // The element name appears in the base parser's error messages, and the operation name
        // becomes the processor's constructor argument.
        super("cancel-subscription", "cancelSubscription");
    }

    protected Class<?> getProcessorClass() {
        return CancelSubscriptionMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "customerId", "subscriptionId", "atPeriodEnd");
    }

}
