/*
 * Lets the shared Stripe parser base define a RetrievePlanMessageProcessor for the retrieve-plan
 * element, reading only the id property. The constructor gives the base the hyphenated and
 * camel-case operation names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrievePlanMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrievePlanMessageProcessor}
 */
public class RetrievePlanDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrievePlanDefinitionParser() {
        super("retrieve-plan", "retrievePlan");
    }

    protected Class<?> getProcessorClass() {
        return RetrievePlanMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
    }

}
