/*
 * Configures the list-all-plans operation, taking its values either from an object reference or
 * from a nested list-all-plans-parameters element. The nested element is built into its own
 * ListAllPlansParametersExpressionHolder bean definition.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.ListAllPlansParametersExpressionHolder;
import com.lorbebex.modules.stripe.processors.ListAllPlansMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllPlansMessageProcessor}
 */
public class ListAllPlansDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllPlansDefinitionParser() {
        super("list-all-plans", "listAllPlans");
    }

    protected Class<?> getProcessorClass() {
        return ListAllPlansMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The #[payload] default is passed along with the tag and the listAllPlansParameters
        // property. The nested-element handling below is skipped whenever the call returns true.
        if (!parseObjectRefWithDefault(element, builder, "list-all-plans-parameters", "listAllPlansParameters", "#[payload]")) {
            final Element child = DomUtils.getChildElementByTagName(element, "list-all-plans-parameters");
            // A missing list-all-plans-parameters child yields null from DomUtils, and then
            // listAllPlansParameters is not set here.
            if (child!= null) {
                // The holder gets createdTimestamp, the three names endingBefore, limit and
                // startingAfter, and the created range on its own builder. The finished definition
                // is then set on the outer builder.
                final BeanDefinitionBuilder parametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(ListAllPlansParametersExpressionHolder.class.getName());
                parseProperties(parametersBuilder, child, "createdTimestamp", "endingBefore", "limit", "startingAfter");
                parseTimeRange(child, parametersBuilder, "created", "created");
                builder.addPropertyValue("listAllPlansParameters", parametersBuilder.getBeanDefinition());
            }
        }
    }

}
