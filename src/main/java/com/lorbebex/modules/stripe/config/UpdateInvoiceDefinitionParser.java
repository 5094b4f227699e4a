/*
 * Configures update-invoice through the shared Stripe parser base, defining
 * UpdateInvoiceMessageProcessor from invoice properties read on both sides of the metadata map.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdateInvoiceMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdateInvoiceMessageProcessor}
 */
public class UpdateInvoiceDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdateInvoiceDefinitionParser() {
        super("update-invoice", "updateInvoice");
    }

    protected Class<?> getProcessorClass() {
        return UpdateInvoiceMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id", "applicationFee", "closed", "description", "forgiven");
        parseMetadata(element, builder);
        // statementDescriptor and taxPercent are read after the metadata rather than in the first
        // list.
        parseProperties(builder, element, "statementDescriptor", "taxPercent");
    }

}
