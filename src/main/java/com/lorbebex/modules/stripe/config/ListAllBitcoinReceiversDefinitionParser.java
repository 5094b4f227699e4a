/*
 * Configures the list-all-bitcoin-receivers operation, pairing its tag name with
 * ListAllBitcoinReceiversMessageProcessor and passing six scalar names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.ListAllBitcoinReceiversMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.ListAllBitcoinReceiversMessageProcessor}
 */
public class ListAllBitcoinReceiversDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public ListAllBitcoinReceiversDefinitionParser() {
        super("list-all-bitcoin-receivers", "listAllBitcoinReceivers");
    }

    protected Class<?> getProcessorClass() {
        return ListAllBitcoinReceiversMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The names active, filled and uncapturedFunds come before endingBefore, limit and
        // startingAfter, all in one call.
        parseProperties(builder, element, "active", "filled", "uncapturedFunds", "endingBefore", "limit", "startingAfter");
    }

}
