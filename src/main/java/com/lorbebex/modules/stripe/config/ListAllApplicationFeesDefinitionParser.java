/*
 * Configures the list-all-application-fees operation, pairing its tag name with
 * ListAllApplicationFeesMessageProcessor and passing scalar names and a created time range.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllApplicationFeesMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllApplicationFeesMessageProcessor}
 */
public class ListAllApplicationFeesDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllApplicationFeesDefinitionParser() {
        super("list-all-application-fees", "listAllApplicationFees");
    }

    protected Class<?> getProcessorClass() {
        return ListAllApplicationFeesMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "chargeId", "createdTimestamp");
        // parseTimeRange gets created as both its tag and its property name, and it sits between
        // the two parseProperties calls. chargeId and createdTimestamp are therefore handled
        // before it, and the other three names after it.
        parseTimeRange(element, builder, "created", "created");
        parseProperties(builder, element, "endingBefore", "limit", "startingAfter");
    }

}
