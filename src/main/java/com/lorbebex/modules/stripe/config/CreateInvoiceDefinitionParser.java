/*
 * Configures the create-invoice operation, pairing its tag name with CreateInvoiceMessageProcessor
 * and passing invoice names and metadata to the builder.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateInvoiceMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateInvoiceMessageProcessor}
 */
public class CreateInvoiceDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateInvoiceDefinitionParser() {
        super("create-invoice", "createInvoice");
    }

    protected Class<?> getProcessorClass() {
        return CreateInvoiceMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "customerId", "applicationFee", "description");
        parseMetadata(element, builder);
        // The last three names come after parseMetadata in a second parseProperties call, so the
        // name list is split around the metadata step.
        parseProperties(builder, element, "statementDescriptor", "subscription", "taxPercent");
    }

}
