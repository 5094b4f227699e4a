/*
 * Configures the list-all-refunds operation, pairing its tag name with
 * ListAllRefundsMessageProcessor and passing four scalar names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllRefundsMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllRefundsMessageProcessor}
 */
public class ListAllRefundsDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllRefundsDefinitionParser() {
        super("list-all-refunds", "listAllRefunds");
    }

    protected Class<?> getProcessorClass() {
        return ListAllRefundsMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // chargeId comes first, followed by endingBefore, limit and startingAfter, all in a single
        // call.
        parseProperties(builder, element, "chargeId", "endingBefore", "limit", "startingAfter");
    }

}
