/*
 * Gives the shared Stripe parser base the two name forms for retrieve-customer, its processor
 * class and its single id property. The base builds the definition, and nothing else is read from
 * the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveCustomerMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveCustomerMessageProcessor}
 */
public class RetrieveCustomerDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveCustomerDefinitionParser() {
        super("retrieve-customer", "retrieveCustomer");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveCustomerMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id");
    }

}
