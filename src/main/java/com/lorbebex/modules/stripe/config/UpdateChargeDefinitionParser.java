/*
 * Configures update-charge through the shared Stripe parser base, reading plain properties, the
 * metadata and a map of fraud details in a fixed sequence.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdateChargeMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdateChargeMessageProcessor}
 */
public class UpdateChargeDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdateChargeDefinitionParser() {
        super("update-charge", "updateCharge");
    }

    protected Class<?> getProcessorClass() {
        return UpdateChargeMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        parseProperties(builder, element, "id", "description");
        parseMetadata(element, builder);
        // receiptEmail is read in its own call after the metadata.
        parseProperties(builder, element, "receiptEmail");
        parseMapAndSetProperty(element, builder, "fraudDetails", "fraud-details", "fraud-detail", new ParseDelegate<String>() {

            // Each element handed to the delegate becomes its getTextContent, which is all
            // descendant text, untrimmed. Fraud detail values are therefore plain strings, and any
            // surrounding whitespace in the XML stays in them.
            public String parse(Element element) {
                return element.getTextContent();
            }

        }
        );
    }

}
