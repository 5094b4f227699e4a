/*
 * Configures the retrieve-event element for the shared Stripe parser base. Both spellings of the
 * operation name go to the base constructor, RetrieveEventMessageProcessor is the class defined,
 * and id is the one property parsed.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveEventMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveEventMessageProcessor}
 */
public class RetrieveEventDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveEventDefinitionParser() {
        super("retrieve-event", "retrieveEvent");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveEventMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
    }

}
