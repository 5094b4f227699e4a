/*
 * Configures the retrieve-account operation, pairing its tag name with
 * RetrieveAccountMessageProcessor and passing one scalar name from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveAccountMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveAccountMessageProcessor}
 */
public class RetrieveAccountDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveAccountDefinitionParser() {
        super("retrieve-account", "retrieveAccount");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveAccountMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The single name id is all that parseOperation hands to parseProperties.
        parseProperties(builder, element, "id");
    }

}
