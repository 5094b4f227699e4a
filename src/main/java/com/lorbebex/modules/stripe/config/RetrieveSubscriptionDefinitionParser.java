/*
 * Configures retrieve-subscription for the shared Stripe parser base, defining a
 * RetrieveSubscriptionMessageProcessor from two identifier properties on the element rather than
 * one id.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveSubscriptionMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveSubscriptionMessageProcessor}
 */
public class RetrieveSubscriptionDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveSubscriptionDefinitionParser() {
        super("retrieve-subscription", "retrieveSubscription");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveSubscriptionMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The two identifiers are customerId and subscriptionId, passed in that order.
        parseProperties(builder, element, "customerId", "subscriptionId");
    }

}
