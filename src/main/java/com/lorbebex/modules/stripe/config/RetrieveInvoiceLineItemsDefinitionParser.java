/*
 * Configures retrieve-invoice-line-items through the shared Stripe parser base, with its own
 * processor class and four properties.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveInvoiceLineItemsMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveInvoiceLineItemsMessageProcessor}
 */
public class RetrieveInvoiceLineItemsDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveInvoiceLineItemsDefinitionParser() {
        super("retrieve-invoice-line-items", "retrieveInvoiceLineItems");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveInvoiceLineItemsMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Besides id, the paging values endingBefore, limit and startingAfter are handed to
        // parseProperties under the same camel-case names.
        parseProperties(builder, element, "id", "endingBefore", "limit", "startingAfter");
    }

}
