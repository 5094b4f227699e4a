/*
 * Configures the create-card operation by giving the base parser its tag and operation names,
 * CreateCardMessageProcessor as the processor class, and the element's values through
 * parseOperation.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateCardMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateCardMessageProcessor}
 */
public class CreateCardDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateCardDefinitionParser() {
        super("create-card", "createCard");
    }

    protected Class<?> getProcessorClass() {
        return CreateCardMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The names ownerId and sourceToken are passed before parseSource is called on the same
        // element and builder.
        parseProperties(builder, element, "ownerId", "sourceToken");
        parseSource(element, builder);
    }

}
