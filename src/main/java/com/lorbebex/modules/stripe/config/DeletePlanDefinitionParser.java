/*
 * Configures the delete-plan operation, pairing its tag name with DeletePlanMessageProcessor and
 * passing one scalar name.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.DeletePlanMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.DeletePlanMessageProcessor}
 */
public class DeletePlanDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public DeletePlanDefinitionParser() {
        super("delete-plan", "deletePlan");
    }

    protected Class<?> getProcessorClass() {
        return DeletePlanMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Only id is handed to parseProperties for this operation.
        parseProperties(builder, element, "id");
    }

}
