/*
 * Adds retrieve-invoice to the shared Stripe parser base by naming the operation, pointing at
 * RetrieveInvoiceMessageProcessor and parsing only id.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveInvoiceMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveInvoiceMessageProcessor}
 */
public class RetrieveInvoiceDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveInvoiceDefinitionParser() {
        super("retrieve-invoice", "retrieveInvoice");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveInvoiceMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Only the id is read here; the paging values are read by the line-items parser instead.
        parseProperties(builder, element, "id");
    }

}
