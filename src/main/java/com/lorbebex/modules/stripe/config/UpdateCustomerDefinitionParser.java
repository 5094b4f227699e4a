/*
 * Configures update-customer for the shared Stripe parser base, defining
 * UpdateCustomerMessageProcessor from plain customer properties and a metadata map.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdateCustomerMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdateCustomerMessageProcessor}
 */
public class UpdateCustomerDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdateCustomerDefinitionParser() {
        super("update-customer", "updateCustomer");
    }

    protected Class<?> getProcessorClass() {
        return UpdateCustomerMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id", "accountBalance", "couponCode", "description", "email");
        parseMetadata(element, builder);
        // sourceToken is read after the metadata, in a separate call from the other plain
        // properties.
        parseProperties(builder, element, "sourceToken");
    }

}
