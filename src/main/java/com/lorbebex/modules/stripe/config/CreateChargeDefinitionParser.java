/*
 * Turns a create-charge XML element into a prototype-scoped bean definition for
 * CreateChargeMessageProcessor. It follows the same sequence as the account parser: resolve the
 * processor class, set the createCharge constructor argument, require config-ref, then build
 * createChargeParameters. The parameters are taken through the reference helper with #[payload] as
 * default, or built inline as a holder with a nested card source and two text-valued maps,
 * metadata and shipping. The finished definition passes through the inherited finalization helpers
 * before it is returned.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.CreateChargeParametersExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.SourceExpressionHolder;
import com.lorbebex.modules.stripe.processors.CreateChargeMessageProcessor;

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

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateChargeMessageProcessor}
 * 
 */
public class CreateChargeDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    private static Logger logger = LoggerFactory.getLogger(CreateChargeDefinitionParser.class);

    /**
     * Class resolution is wrapped so that a NoClassDefFoundError on a runtime lacking the
     * processor surfaces as a located parse problem for create-charge, with the original error as
     * its cause.
     */
    private BeanDefinitionBuilder getBeanDefinitionBuilder(ParserContext parserContext) {
        try {
            return BeanDefinitionBuilder.rootBeanDefinition(CreateChargeMessageProcessor.class.getName());
        } catch (NoClassDefFoundError e) {
            // Empty by default so the messages are still built when the runtime version cannot be
            // read.
            String muleVersion = "";
            try {
                //Get the mule version to show more information to the user.
                muleVersion = MuleManifest.getProductVersion();
            } catch (Exception ex) {
                logger.error("Problem while reading mule version");
            }
            logger.error("Cannot launch the mule app, the @Processor [create-charge] within the connector [stripe] is not supported in mule " + muleVersion);
            throw new BeanDefinitionParsingException(new Problem("Cannot launch the mule app, the @Processor [create-charge] within the connector [stripe] is not supported in mule " + muleVersion, new Location(parserContext.getReaderContext().getResource()), null, e));
        }
    }

    @Override
    public BeanDefinition parse(Element element, ParserContext parserContext) {
        final BeanDefinitionBuilder builder = getBeanDefinitionBuilder(parserContext);
        builder.addConstructorArgValue("createCharge");
        // Prototype scope gives each request of this definition its own processor instance.
        builder.setScope("prototype");
        // config-ref is mandatory. A missing attribute ends parsing before any charge parameters
        // are looked at.
        if (hasAttribute(element, "config-ref")) {
            parseConfigRef(element, builder);
        } else {
            throw new BeanDefinitionParsingException(new Problem("It seems that the config-ref for @Processor [create-charge] within the connector [stripe] is null or missing. Please, fill the value with the correct global element.", new Location(parserContext.getReaderContext().getResource()), null));
        }
        // On a true result from the reference helper, given #[payload] as default, inline parsing
        // is skipped. On false, the nested create-charge-parameters element, if any, becomes a
        // CreateChargeParametersExpressionHolder.
        if (!parseObjectRefWithDefault(element, builder, "create-charge-parameters", "createChargeParameters", "#[payload]")) {
            final BeanDefinitionBuilder createChargeParametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(CreateChargeParametersExpressionHolder.class.getName());
            final Element createChargeParametersChildElement = DomUtils.getChildElementByTagName(element, "create-charge-parameters");
            if (createChargeParametersChildElement!= null) {
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "amount", "amount");
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "currency", "currency");
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "customerId", "customerId");
                // source holds card number, expiry, cvc, cardholder name and billing address as
                // flat properties. A reference wins, and otherwise the inline element builds a
                // SourceExpressionHolder that is attached only if present.
                if (!parseObjectRef(createChargeParametersChildElement, createChargeParametersBuilder, "source", "source")) {
                    final BeanDefinitionBuilder _sourceBuilder = BeanDefinitionBuilder.rootBeanDefinition(SourceExpressionHolder.class.getName());
                    final Element _sourceChildElement = DomUtils.getChildElementByTagName(createChargeParametersChildElement, "source");
                    if (_sourceChildElement!= null) {
                        parseProperty(_sourceBuilder, _sourceChildElement, "number", "number");
                        parseProperty(_sourceBuilder, _sourceChildElement, "expMonth", "expMonth");
                        parseProperty(_sourceBuilder, _sourceChildElement, "expYear", "expYear");
                        parseProperty(_sourceBuilder, _sourceChildElement, "cvc", "cvc");
                        parseProperty(_sourceBuilder, _sourceChildElement, "name", "name");
                        parseProperty(_sourceBuilder, _sourceChildElement, "addressLine1", "addressLine1");
                        parseProperty(_sourceBuilder, _sourceChildElement, "addressLine2", "addressLine2");
                        parseProperty(_sourceBuilder, _sourceChildElement, "addressCity", "addressCity");
                        parseProperty(_sourceBuilder, _sourceChildElement, "addressState", "addressState");
                        parseProperty(_sourceBuilder, _sourceChildElement, "addressZip", "addressZip");
                        parseProperty(_sourceBuilder, _sourceChildElement, "addressCountry", "addressCountry");
                        createChargeParametersBuilder.addPropertyValue("source", _sourceBuilder.getBeanDefinition());
                    }
                }
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "description", "description");
                // Metadata entries are metadatum elements inside a metadata wrapper. Each value is
                // the element's raw text content, whitespace included.
                parseMapAndSetProperty(createChargeParametersChildElement, createChargeParametersBuilder, "metadata", "metadata", "metadatum", new ParseDelegate<String>() {

                    @Override
                    public String parse(Element element) {
                        return element.getTextContent();
                    }

                }
                );
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "capture", "capture");
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "statementDescriptor", "statementDescriptor");
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "destination", "destination");
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "receiptEmail", "receiptEmail");
                parseProperty(createChargeParametersBuilder, createChargeParametersChildElement, "applicationFee", "applicationFee");
                // shipping uses the same name for the property, the wrapper tag and the entry tag,
                // so its entries are read as shipping elements. Values are raw text content, as
                // with metadata.
                parseMapAndSetProperty(createChargeParametersChildElement, createChargeParametersBuilder, "shipping", "shipping", "shipping", new ParseDelegate<String>() {

                    @Override
                    public String parse(Element element) {
                        return element.getTextContent();
                    }

                }
                );
                // Attached only when the inline element exists. Otherwise createChargeParameters
                // is left to whatever the reference helper set.
                builder.addPropertyValue("createChargeParameters", createChargeParametersBuilder.getBeanDefinition());
            }
        }
        BeanDefinition definition = builder.getBeanDefinition();
        // The definition is complete here and goes through the inherited no-recurse and attachment
        // helpers before it is returned.
        setNoRecurseOnDefinition(definition);
        attachProcessorDefinition(parserContext, definition);
        return definition;
    }

}
