/*
 * Configures the create-card-token operation with its tag name, CreateCardTokenMessageProcessor as
 * the processor class, and a parseOperation that only delegates to parseSource.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateCardTokenMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateCardTokenMessageProcessor}
 */
public class CreateCardTokenDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateCardTokenDefinitionParser() {
        super("create-card-token", "createCardToken");
    }

    protected Class<?> getProcessorClass() {
        return CreateCardTokenMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // No scalar names are passed to parseProperties for this operation.
        parseSource(element, builder);
    }

}
