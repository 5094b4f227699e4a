/*
 * Configures the list-all-application-fee-refunds operation, pairing its tag name with
 * ListAllApplicationFeeRefundsMessageProcessor and passing four scalar names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllApplicationFeeRefundsMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllApplicationFeeRefundsMessageProcessor}
 */
public class ListAllApplicationFeeRefundsDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllApplicationFeeRefundsDefinitionParser() {
        super("list-all-application-fee-refunds", "listAllApplicationFeeRefunds");
    }

    protected Class<?> getProcessorClass() {
        return ListAllApplicationFeeRefundsMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // id comes first, followed by endingBefore, limit and startingAfter, all in a single
        // parseProperties call.
        parseProperties(builder, element, "id", "endingBefore", "limit", "startingAfter");
    }

}
