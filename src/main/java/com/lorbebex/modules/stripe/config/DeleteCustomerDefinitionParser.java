/*
 * Configures the delete-customer operation, pairing its tag name with
 * DeleteCustomerMessageProcessor and passing one scalar name from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.DeleteCustomerMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.DeleteCustomerMessageProcessor}
 */
public class DeleteCustomerDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public DeleteCustomerDefinitionParser() {
        super("delete-customer", "deleteCustomer");
    }

    protected Class<?> getProcessorClass() {
        return DeleteCustomerMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Only id is passed; there is no metadata or nested holder step.
        parseProperties(builder, element, "id");
    }

}
