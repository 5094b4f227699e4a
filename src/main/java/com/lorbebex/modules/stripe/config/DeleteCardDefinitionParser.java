/*
 * Configures the delete-card operation with its tag and operation names,
 * DeleteCardMessageProcessor as the processor class, and two scalar names from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.DeleteCardMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.DeleteCardMessageProcessor}
 */
public class DeleteCardDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public DeleteCardDefinitionParser() {
        super("delete-card", "deleteCard");
    }

    protected Class<?> getProcessorClass() {
        return DeleteCardMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The names are passed in this order: ownerId first, then id.
        parseProperties(builder, element, "ownerId", "id");
    }

}
