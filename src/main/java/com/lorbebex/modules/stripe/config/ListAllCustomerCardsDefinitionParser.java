/*
 * Configures the list-all-customer-cards operation, pairing its tag name with
 * ListAllCustomerCardsMessageProcessor and passing four scalar names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllCustomerCardsMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllCustomerCardsMessageProcessor}
 */
public class ListAllCustomerCardsDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllCustomerCardsDefinitionParser() {
        super("list-all-customer-cards", "listAllCustomerCards");
    }

    protected Class<?> getProcessorClass() {
        return ListAllCustomerCardsMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // ownerId comes first, followed by endingBefore, limit and startingAfter, all in one call.
        parseProperties(builder, element, "ownerId", "endingBefore", "limit", "startingAfter");
    }

}
