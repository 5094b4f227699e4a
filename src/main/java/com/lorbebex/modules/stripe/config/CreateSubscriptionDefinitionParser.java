/*
 * Turns a create-subscription XML element into a Spring bean definition for
 * CreateSubscriptionMessageProcessor. parse first resolves the processor class through
 * getBeanDefinitionBuilder, then requires config-ref, then fills in the subscription parameters.
 * Those parameters come either from a reference or default handled by the inherited helpers, or
 * from a nested child element built into a CreateSubscriptionParametersExpressionHolder. That
 * holder may in turn carry a SourceExpressionHolder built the same way. The finished definition
 * goes to the inherited processor-attachment helper before being returned.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.CreateSubscriptionParametersExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.SourceExpressionHolder;
import com.lorbebex.modules.stripe.processors.CreateSubscriptionMessageProcessor;

import org.mule.config.MuleManifest;
import org.mule.security.oauth.config.AbstractDevkitBasedDefinitionParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.parsing.BeanDefinitionParsingException;
import org.springframework.beans.factory.parsing.Location;
import org.springframework.beans.factory.parsing.Problem;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.ParserContext;
import org.springframework.util.xml.DomUtils;
import org.w3c.dom.Element;

public class CreateSubscriptionDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    /**
     * Shared by all instances and only written to when the processor class cannot be loaded.
     */
    private static Logger logger = LoggerFactory.getLogger(CreateSubscriptionDefinitionParser.class);

    /**
     * Loading the processor class can raise NoClassDefFoundError when the running runtime lacks
     * it. That error is turned into a BeanDefinitionParsingException located at the configuration
     * resource, with the original error kept as the cause, so startup stops with a readable
     * problem.
     */
    private BeanDefinitionBuilder getBeanDefinitionBuilder(ParserContext parserContext) {
        try {
            return BeanDefinitionBuilder.rootBeanDefinition(CreateSubscriptionMessageProcessor.class.getName());
        } catch (NoClassDefFoundError noClassDefFoundError) {
            String muleVersion = "";
            // The version lookup is guarded separately so that a failure here is only logged and
            // the main error is still thrown, just without a version in its text.
            try {
                muleVersion = MuleManifest.getProductVersion();
            } catch (Exception e) {
                logger.error("Problem while reading mule version");
            }
            logger.error("Cannot launch the mule app, the @Processor [create-subscription] within the connector [stripe] is not supported in mule "+muleVersion);
            throw new BeanDefinitionParsingException(new Problem("Cannot launch the mule app, the @Processor [create-subscription] within the connector [stripe] is not supported in mule "+muleVersion, new Location(parserContext.getReaderContext().getResource()), null, noClassDefFoundError));
        }
    }

    public BeanDefinition parse(Element element, ParserContext parserContext) {

        BeanDefinitionBuilder bdb = getBeanDefinitionBuilder(parserContext);
        // The operation name is passed as the processor's sole constructor argument.
        bdb.addConstructorArgValue("createSubscription");
        // Prototype scope makes Spring create a fresh processor instance for each lookup instead
        // of sharing one.
        bdb.setScope("prototype");
        // This check comes before parseConfigRef so that a missing attribute fails with a message
        // naming this operation and the resource.
        if (!hasAttribute(element, "config-ref")) {
            throw new BeanDefinitionParsingException(new Problem("It seems that the config-ref for @Processor [create-subscription] within the connector [stripe] is null or missing. Please, fill the value with the correct global element.", new Location(parserContext.getReaderContext().getResource()), null));
        }
        parseConfigRef(element, bdb);
        // The helper is given "#[payload]" as its default. A true result means the parameters
        // property was already handled there, and the nested-element branch is skipped.
        if (!parseObjectRefWithDefault(element, bdb, "create-subscription-parameters", "createSubscriptionParameters", "#[payload]")) {
            BeanDefinitionBuilder createSubscriptionParametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(CreateSubscriptionParametersExpressionHolder.class.getName());
            Element createSubscriptionParametersChildElement = DomUtils.getChildElementByTagName(element, "create-subscription-parameters");
            // Without the child element, no parameters definition is added here at all.
            if (createSubscriptionParametersChildElement != null) {
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "customerId", "customerId");
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "plan", "plan");
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "coupon", "coupon");
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "trialEnd", "trialEnd");
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "sourceToken", "sourceToken");
                // Source follows the same pattern one level down: a reference wins, otherwise a
                // nested source element is built into its own holder.
                if (!parseObjectRef(createSubscriptionParametersChildElement, createSubscriptionParametersBuilder, "source", "source")) {
                    BeanDefinitionBuilder sourceBuilder = BeanDefinitionBuilder.rootBeanDefinition(SourceExpressionHolder.class.getName());
                    Element sourceChildElement = DomUtils.getChildElementByTagName(createSubscriptionParametersChildElement, "source");
                    if (sourceChildElement != null) {
                        parseProperty(sourceBuilder, sourceChildElement, "number", "number");
                        parseProperty(sourceBuilder, sourceChildElement, "expMonth", "expMonth");
                        parseProperty(sourceBuilder, sourceChildElement, "expYear", "expYear");
                        parseProperty(sourceBuilder, sourceChildElement, "cvc", "cvc");
                        parseProperty(sourceBuilder, sourceChildElement, "name", "name");
                        parseProperty(sourceBuilder, sourceChildElement, "addressLine1", "addressLine1");
                        parseProperty(sourceBuilder, sourceChildElement, "addressLine2", "addressLine2");
                        parseProperty(sourceBuilder, sourceChildElement, "addressCity", "addressCity");
                        parseProperty(sourceBuilder, sourceChildElement, "addressState", "addressState");
                        parseProperty(sourceBuilder, sourceChildElement, "addressZip", "addressZip");
                        parseProperty(sourceBuilder, sourceChildElement, "addressCountry", "addressCountry");
                        // The source definition is attached only when its element exists, so an
                        // absent element leaves the property unset.
                        createSubscriptionParametersBuilder.addPropertyValue("source", sourceBuilder.getBeanDefinition());
                    }
                }
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "quantity", "quantity");
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "applicationFeePercent", "applicationFeePercent");
                parseProperty(createSubscriptionParametersBuilder, createSubscriptionParametersChildElement, "taxPercent", "taxPercent");
                // Each metadatum entry's value is taken as the raw text content of its element.
                parseMapAndSetProperty(createSubscriptionParametersChildElement, createSubscriptionParametersBuilder, "metadata", "metadata", "metadatum", new ParseDelegate<String>(){ public String parse(Element element) { return element.getTextContent(); }});
                // The parameters definition is attached only inside the non-null branch, after
                // every scalar, source and metadata value has been collected.
                bdb.addPropertyValue("createSubscriptionParameters", createSubscriptionParametersBuilder.getBeanDefinition());
            }
        }
        BeanDefinition beanDefinition = bdb.getBeanDefinition();
        setNoRecurseOnDefinition(beanDefinition);
        attachProcessorDefinition(parserContext, beanDefinition);
        return beanDefinition;
    }

}
