/*
 * Configures the list-all-events operation, pairing its tag name with
 * ListAllEventsMessageProcessor and passing scalar names around a created time range.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllEventsMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllEventsMessageProcessor}
 */
public class ListAllEventsDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllEventsDefinitionParser() {
        super("list-all-events", "listAllEvents");
    }

    protected Class<?> getProcessorClass() {
        return ListAllEventsMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "createdTimestamp");
        parseTimeRange(element, builder, "created", "created");
        // type is added at the end of the second call, after endingBefore, limit and
        // startingAfter.
        parseProperties(builder, element, "endingBefore", "limit", "startingAfter", "type");
    }

}
