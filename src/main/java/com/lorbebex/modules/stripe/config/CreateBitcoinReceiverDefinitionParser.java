/*
 * Configures the create-bitcoin-receiver operation: the base parser gets the tag and operation
 * names, getProcessorClass supplies CreateBitcoinReceiverMessageProcessor, and parseOperation
 * fills the builder from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateBitcoinReceiverMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateBitcoinReceiverMessageProcessor}
 */
public class CreateBitcoinReceiverDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateBitcoinReceiverDefinitionParser() {
        super("create-bitcoin-receiver", "createBitcoinReceiver");
    }

    protected Class<?> getProcessorClass() {
        return CreateBitcoinReceiverMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // All five scalar names go to parseProperties in one call, and parseMetadata then runs on
        // the same element and builder.
        parseProperties(builder, element, "amount", "currency", "email", "description", "refundMispayments");
        parseMetadata(element, builder);
    }

}
