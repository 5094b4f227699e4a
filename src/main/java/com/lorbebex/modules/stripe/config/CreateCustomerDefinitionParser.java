/*
 * Configures the create-customer operation, pairing its tag name with
 * CreateCustomerMessageProcessor and feeding the builder scalar names and metadata from the
 * element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateCustomerMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateCustomerMessageProcessor}
 */
public class CreateCustomerDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateCustomerDefinitionParser() {
        super("create-customer", "createCustomer");
    }

    protected Class<?> getProcessorClass() {
        return CreateCustomerMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "accountBalance", "couponCode", "description", "email");
        parseMetadata(element, builder);
        // sourceToken gets its own parseProperties call after parseMetadata, so it is handled last
        // rather than with the first four names.
        parseProperties(builder, element, "sourceToken");
    }

}
