/*
 * Configures the retrieve-card operation, pairing its tag name with RetrieveCardMessageProcessor
 * and passing two scalar names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveCardMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveCardMessageProcessor}
 */
public class RetrieveCardDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveCardDefinitionParser() {
        super("retrieve-card", "retrieveCard");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveCardMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // ownerId is passed before id in the same call.
        parseProperties(builder, element, "ownerId", "id");
    }

}
