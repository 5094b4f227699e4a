/*
 * Configures the list-all-customers operation, pairing its tag name with
 * ListAllCustomersMessageProcessor and passing scalar names and a created time range.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllCustomersMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllCustomersMessageProcessor}
 */
public class ListAllCustomersDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllCustomersDefinitionParser() {
        super("list-all-customers", "listAllCustomers");
    }

    protected Class<?> getProcessorClass() {
        return ListAllCustomersMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "createdTimestamp");
        // The time range, named created for both tag and property, is handled after
        // createdTimestamp and before the three remaining names.
        parseTimeRange(element, builder, "created", "created");
        parseProperties(builder, element, "endingBefore", "limit", "startingAfter");
    }

}
