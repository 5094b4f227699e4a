/*
 * Configures the list-active-subscriptions operation, pairing its tag name with
 * ListActiveSubscriptionsMessageProcessor and passing four scalar names from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListActiveSubscriptionsMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListActiveSubscriptionsMessageProcessor}
 */
public class ListActiveSubscriptionsDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListActiveSubscriptionsDefinitionParser() {
        super("list-active-subscriptions", "listActiveSubscriptions");
    }

    protected Class<?> getProcessorClass() {
        return ListActiveSubscriptionsMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // customerId and the names endingBefore, limit and startingAfter all go to parseProperties
        // in one call.
        parseProperties(builder, element, "customerId", "endingBefore", "limit", "startingAfter");
    }

}
