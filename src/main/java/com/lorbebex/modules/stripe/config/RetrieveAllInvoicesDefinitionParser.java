/*
 * Configures the retrieve-all-invoices operation, pairing its tag name with
 * RetrieveAllInvoicesMessageProcessor and passing scalar names around a date time range.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveAllInvoicesMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveAllInvoicesMessageProcessor}
 */
public class RetrieveAllInvoicesDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveAllInvoicesDefinitionParser() {
        super("retrieve-all-invoices", "retrieveAllInvoices");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveAllInvoicesMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "customerId", "dateTimestamp");
        // Here the range tag and property are both date, not created. The range is handled after
        // customerId and dateTimestamp and before the three remaining names.
        parseTimeRange(element, builder, "date", "date");
        parseProperties(builder, element, "endingBefore", "limit", "startingAfter");
    }

}
