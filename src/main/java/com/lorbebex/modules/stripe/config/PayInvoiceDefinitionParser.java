/*
 * Configures the pay-invoice operation, pairing its tag name with PayInvoiceMessageProcessor and
 * passing one scalar name.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.PayInvoiceMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.PayInvoiceMessageProcessor}
 */
public class PayInvoiceDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public PayInvoiceDefinitionParser() {
        super("pay-invoice", "payInvoice");
    }

    protected Class<?> getProcessorClass() {
        return PayInvoiceMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Only id is passed to the builder for this operation.
        parseProperties(builder, element, "id");
    }

}
