/*
 * Configures the retrieve-application-fee operation, pairing its tag name with
 * RetrieveApplicationFeeMessageProcessor and passing one scalar name.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveApplicationFeeMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveApplicationFeeMessageProcessor}
 */
public class RetrieveApplicationFeeDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveApplicationFeeDefinitionParser() {
        super("retrieve-application-fee", "retrieveApplicationFee");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveApplicationFeeMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Only id is passed; no metadata or time range is handled for this operation.
        parseProperties(builder, element, "id");
    }

}
