/*
 * Parses a capture-charge element into a prototype CaptureChargeMessageProcessor definition for
 * the captureCharge operation, mapping the id, amount, applicationFee, receiptEmail and
 * statementDescriptor attributes to properties of the same names.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CaptureChargeMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CaptureChargeMessageProcessor}
 */
public class CaptureChargeDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CaptureChargeDefinitionParser() {
        // The first name is used in the base parser's error messages, and the second is passed to
        // each processor definition as its constructor argument.
        super("capture-charge", "captureCharge");
    }

    protected Class<?> getProcessorClass() {
        return CaptureChargeMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id", "amount", "applicationFee", "receiptEmail", "statementDescriptor");
    }

}
