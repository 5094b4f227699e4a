/*
 * Configures the list-all-coupons operation, whose values arrive either as an object reference or
 * as a nested list-all-coupons-parameters element. The nested element is turned into its own
 * ListAllCouponsParametersExpressionHolder bean definition.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.ListAllCouponsParametersExpressionHolder;
import com.lorbebex.modules.stripe.processors.ListAllCouponsMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllCouponsMessageProcessor}
 */
public class ListAllCouponsDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllCouponsDefinitionParser() {
        super("list-all-coupons", "listAllCoupons");
    }

    protected Class<?> getProcessorClass() {
        return ListAllCouponsMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // parseObjectRefWithDefault is given the child tag, the property listAllCouponsParameters
        // and the default string #[payload]. The nested-element path below runs only when it
        // returns false.
        if (!parseObjectRefWithDefault(element, builder, "list-all-coupons-parameters", "listAllCouponsParameters", "#[payload]")) {
            final Element child = DomUtils.getChildElementByTagName(element, "list-all-coupons-parameters");
            // When the element has no list-all-coupons-parameters child, DomUtils returns null,
            // and listAllCouponsParameters is not set by this branch.
            if (child!= null) {
                // The child's four names and its created time range go onto a separate root bean
                // definition. That definition then becomes the value of the outer builder's
                // listAllCouponsParameters property.
                final BeanDefinitionBuilder parametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(ListAllCouponsParametersExpressionHolder.class.getName());
                parseProperties(parametersBuilder, child, "createdTimestamp", "endingBefore", "limit", "startingAfter");
                parseTimeRange(child, parametersBuilder, "created", "created");
                builder.addPropertyValue("listAllCouponsParameters", parametersBuilder.getBeanDefinition());
            }
        }
    }

}
