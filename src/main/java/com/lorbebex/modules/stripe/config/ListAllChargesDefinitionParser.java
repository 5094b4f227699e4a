/*
 * Configures the list-all-charges operation, pairing its tag name with
 * ListAllChargesMessageProcessor and passing scalar names and a created time range.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllChargesMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllChargesMessageProcessor}
 */
public class ListAllChargesDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllChargesDefinitionParser() {
        super("list-all-charges", "listAllCharges");
    }

    protected Class<?> getProcessorClass() {
        return ListAllChargesMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "createdTimestamp");
        // The time range is handled after createdTimestamp and before customerId and the remaining
        // names. It uses created for both the tag and the property.
        parseTimeRange(element, builder, "created", "created");
        parseProperties(builder, element, "customerId", "endingBefore", "limit", "startingAfter");
    }

}
