/*
 * Turns an update-subscription element into a Spring bean definition for
 * UpdateSubscriptionMessageProcessor, with the same sequence as the other processor parsers. A
 * builder is created, and a class-loading failure becomes a parsing error. config-ref is then
 * required, and the parameters come from an object reference with #[payload] as the fallback or
 * from a nested update-subscription-parameters element. Inside that element, plain attributes go
 * onto an UpdateSubscriptionParametersExpressionHolder, an optional source child becomes a
 * SourceExpressionHolder, and metadatum entries fill a metadata map.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.SourceExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.UpdateSubscriptionParametersExpressionHolder;
import com.lorbebex.modules.stripe.processors.UpdateSubscriptionMessageProcessor;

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

public class UpdateSubscriptionDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    private static Logger logger = LoggerFactory.getLogger(UpdateSubscriptionDefinitionParser.class);

    /**
     * Referencing the processor class can throw NoClassDefFoundError when it cannot be loaded in
     * the running Mule runtime. That error is rethrown as a BeanDefinitionParsingException located
     * at the configuration resource, with the original error kept as the cause.
     */
    private BeanDefinitionBuilder getBeanDefinitionBuilder(ParserContext parserContext) {
        try {
            return BeanDefinitionBuilder.rootBeanDefinition(UpdateSubscriptionMessageProcessor.class.getName());
        } catch (NoClassDefFoundError noClassDefFoundError) {
            String muleVersion = "";
            try {
                // Guarded separately, so a failure to read the version only logs and the parsing
                // exception below is still thrown, just without a version.
                muleVersion = MuleManifest.getProductVersion();
            } catch (Exception anyException) {
                logger.error("Problem while reading mule version");
            }
            logger.error("Cannot launch the mule app, the @Processor [update-subscription] within the connector [stripe] is not supported in mule "+ muleVersion);
            throw new BeanDefinitionParsingException(new Problem("Cannot launch the mule app, the @Processor [update-subscription] within the connector [stripe] is not supported in mule "+ muleVersion, new Location(parserContext.getReaderContext().getResource()), null, noClassDefFoundError));
        }
    }

    /**
     * The builder is created before config-ref is checked, so an unsupported runtime is reported
     * first. config-ref is verified before parseConfigRef runs.
     */
    public BeanDefinition parse(Element element, ParserContext parserContext) {
        final BeanDefinitionBuilder builder = getBeanDefinitionBuilder(parserContext);
        builder.addConstructorArgValue("updateSubscription");
        // Prototype scope gives a fresh processor instance for each request of this bean.
        builder.setScope("prototype");
        if (!hasAttribute(element, "config-ref")) {
            throw new BeanDefinitionParsingException(new Problem("It seems that the config-ref for @Processor [update-subscription] within the connector [stripe] is null or missing. Please, fill the value with the correct global element.", new Location(parserContext.getReaderContext().getResource()), null));
        }
        parseConfigRef(element, builder);
        // A true result means the parameters were taken as a reference, with #[payload] as the
        // fallback, and the nested element is not read. Only on false is a parameters holder
        // definition built.
        if (!this.parseObjectRefWithDefault(element, builder, "update-subscription-parameters", "updateSubscriptionParameters", "#[payload]")) {
            final BeanDefinitionBuilder updateSubscriptionParametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(UpdateSubscriptionParametersExpressionHolder.class.getName());
            final Element child = DomUtils.getChildElementByTagName(element, "update-subscription-parameters");
            // Without the child element, updateSubscriptionParameters is never set, but the
            // definition is still returned.
            if (child != null) {
                this.parseProperty(updateSubscriptionParametersBuilder, child, "customerId", "customerId");
                this.parseProperty(updateSubscriptionParametersBuilder, child, "subscriptionId", "subscriptionId");
                this.parseProperty(updateSubscriptionParametersBuilder, child, "plan", "plan");
                this.parseProperty(updateSubscriptionParametersBuilder, child, "coupon", "coupon");
                this.parseProperty(updateSubscriptionParametersBuilder, child, "prorate", "prorate");
                this.parseProperty(updateSubscriptionParametersBuilder, child, "trialEnd", "trialEnd");
                // sourceToken is a plain attribute copied independently of the source element
                // below. Both can be given, and this parser does not choose between them.
                this.parseProperty(updateSubscriptionParametersBuilder, child, "sourceToken", "sourceToken");
                // A true result means source came from a reference. Otherwise a source child, if
                // present, supplies eleven attributes to a SourceExpressionHolder. If the child is
                // absent, source stays unset.
                if (!this.parseObjectRef(child, updateSubscriptionParametersBuilder, "source", "source")) {
                    final BeanDefinitionBuilder _sourceBuilder = BeanDefinitionBuilder.rootBeanDefinition(SourceExpressionHolder.class.getName());
                    final Element _sourceChildElement = DomUtils.getChildElementByTagName(child, "source");
                    if (_sourceChildElement!= null) {
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "number", "number");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "expMonth", "expMonth");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "expYear", "expYear");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "cvc", "cvc");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "name", "name");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "addressLine1", "addressLine1");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "addressLine2", "addressLine2");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "addressCity", "addressCity");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "addressState", "addressState");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "addressZip", "addressZip");
                        this.parseProperty(_sourceBuilder, _sourceChildElement, "addressCountry", "addressCountry");
                        updateSubscriptionParametersBuilder.addPropertyValue("source", _sourceBuilder.getBeanDefinition());
                    }
                }
                this.parseProperty(updateSubscriptionParametersBuilder, child, "quantity", "quantity");
                this.parseProperty(updateSubscriptionParametersBuilder, child, "applicationFeePercent", "applicationFeePercent");
                this.parseProperty(updateSubscriptionParametersBuilder, child, "taxPercent", "taxPercent");
                // Each metadatum's value is the DOM text content of its element, so nested markup
                // is flattened to its text.
                parseMapAndSetProperty(child, updateSubscriptionParametersBuilder, "metadata", "metadata", "metadatum", new ParseDelegate<String>() {


                    public String parse(Element element) {
                        return element.getTextContent();
                    }

                }
                );
                // The parameters definition is attached only after source and metadata are set on
                // it.
                builder.addPropertyValue("updateSubscriptionParameters", updateSubscriptionParametersBuilder.getBeanDefinition());
            }
        }
        // The definition is finished only after all properties are added, then passed through the
        // inherited helpers and returned to Spring.
        BeanDefinition definition = builder.getBeanDefinition();
        this.setNoRecurseOnDefinition(definition);
        attachProcessorDefinition(parserContext, definition);
        return definition;
    }


}
