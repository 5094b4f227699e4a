/*
 * Gives the shared Stripe parser base the retrieve-token operation names and
 * RetrieveTokenMessageProcessor, and reads only id from the element. No metadata or map values are
 * parsed.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveTokenMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveTokenMessageProcessor}
 */
public class RetrieveTokenDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveTokenDefinitionParser() {
        super("retrieve-token", "retrieveToken");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveTokenMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
    }

}
