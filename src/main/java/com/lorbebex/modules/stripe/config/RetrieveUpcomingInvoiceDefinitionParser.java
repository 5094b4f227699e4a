/*
 * Configures retrieve-upcoming-invoice through the shared Stripe parser base, naming its processor
 * class and the two properties it reads.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.RetrieveUpcomingInvoiceMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.RetrieveUpcomingInvoiceMessageProcessor}
 */
public class RetrieveUpcomingInvoiceDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public RetrieveUpcomingInvoiceDefinitionParser() {
        super("retrieve-upcoming-invoice", "retrieveUpcomingInvoice");
    }

    protected Class<?> getProcessorClass() {
        return RetrieveUpcomingInvoiceMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // The second name is subscription, not subscriptionId as in the retrieve-subscription
        // parser; the names are passed exactly as written.
        parseProperties(builder, element, "customerId", "subscription");
    }

}
