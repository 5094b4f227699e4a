/*
 * Configures the retrieve-charge operation, pairing its tag name with
 * RetrieveChargeMessageProcessor and passing one scalar name.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveChargeMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveChargeMessageProcessor}
 */
public class RetrieveChargeDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveChargeDefinitionParser() {
        super("retrieve-charge", "retrieveCharge");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveChargeMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The single name id is the only value passed for this operation.
        parseProperties(builder, element, "id");
    }

}
