/*
 * Configures the create-plan operation with its tag and operation names,
 * CreatePlanMessageProcessor as the processor class, and a parseOperation that passes plan names
 * and metadata.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreatePlanMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreatePlanMessageProcessor}
 */
public class CreatePlanDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreatePlanDefinitionParser() {
        super("create-plan", "createPlan");
    }

    protected Class<?> getProcessorClass() {
        return CreatePlanMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // All eight plan names, from id through statementDescriptor, go in one call, ahead of
        // parseMetadata.
        parseProperties(builder, element, "id", "amount", "currency", "interval", "intervalCount", "planName", "trialPeriodDays", "statementDescriptor");
        parseMetadata(element, builder);
    }

}
