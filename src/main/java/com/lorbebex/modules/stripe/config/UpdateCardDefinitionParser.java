/*
 * Defines an UpdateCardMessageProcessor for the update-card element via the shared Stripe parser
 * base, reading five plain properties and then the metadata.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.UpdateCardMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.UpdateCardMessageProcessor}
 */
public class UpdateCardDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public UpdateCardDefinitionParser() {
        super("update-card", "updateCard");
    }

    protected Class<?> getProcessorClass() {
        return UpdateCardMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // ownerId comes before the card's own id, and the expiry is split into expMonth and
        // expYear.
        parseProperties(builder, element, "ownerId", "id", "name", "expMonth", "expYear");
        parseMetadata(element, builder);
    }

}
