/*
 * Configures the retrieve-bitcoin-receiver operation, pairing its tag name with
 * RetrieveBitcoinReceiverMessageProcessor and passing one scalar name.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveBitcoinReceiverMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveBitcoinReceiverMessageProcessor}
 */
public class RetrieveBitcoinReceiverDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveBitcoinReceiverDefinitionParser() {
        super("retrieve-bitcoin-receiver", "retrieveBitcoinReceiver");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveBitcoinReceiverMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Only id is handed over; this parser makes no metadata call.
        parseProperties(builder, element, "id");
    }

}
