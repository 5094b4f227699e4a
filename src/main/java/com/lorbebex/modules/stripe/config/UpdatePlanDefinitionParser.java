/*
 * Defines an UpdatePlanMessageProcessor for update-plan via the shared Stripe parser base, reading
 * id, planName and statementDescriptor before the metadata map. The plan's name property is
 * planName, not name.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdatePlanMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdatePlanMessageProcessor}
 */
public class UpdatePlanDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdatePlanDefinitionParser() {
        super("update-plan", "updatePlan");
    }

    protected Class<?> getProcessorClass() {
        return UpdatePlanMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id", "planName", "statementDescriptor");
        parseMetadata(element, builder);
    }

}
