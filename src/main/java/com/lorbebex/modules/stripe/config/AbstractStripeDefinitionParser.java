package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.SourceExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.TimeRangeExpressionHolder;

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
 * What every operation element's parser does alike: it builds a prototype definition of the
 * operation's processor with the operation name as constructor argument, requires config-ref,
 * lets the subclass read the element's own attributes and children, and attaches the definition
 * to the enclosing flow.
 */
public abstract class AbstractStripeDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    private static Logger logger = LoggerFactory.getLogger(AbstractStripeDefinitionParser.class);
    private final String elementName;
    private final String operationName;

    protected AbstractStripeDefinitionParser(String elementName, String operationName) {
        this.elementName = elementName;
        this.operationName = operationName;
    }

    /**
     * The processor class; referenced only here, so that a class that cannot be loaded is
     * reported by getBeanDefinitionBuilder.
     */
    protected abstract Class<?> getProcessorClass();

    /**
     * Reads the element's attributes and child elements into the processor's properties.
     */
    protected abstract void parseOperation(Element element, BeanDefinitionBuilder builder);

    private BeanDefinitionBuilder getBeanDefinitionBuilder(ParserContext parserContext) {
        try {
            return BeanDefinitionBuilder.rootBeanDefinition(getProcessorClass().getName());
        } catch (NoClassDefFoundError e) {
            String muleVersion = "";
            try {
                muleVersion = MuleManifest.getProductVersion();
            } catch (Exception ex) {
                logger.error("Problem while reading mule version");
            }
            logger.error("Cannot launch the mule app, the @Processor [" + elementName + "] within the connector [stripe] is not supported in mule " + muleVersion);
            throw new BeanDefinitionParsingException(new Problem("Cannot launch the mule app, the @Processor [" + elementName + "] within the connector [stripe] is not supported in mule " + muleVersion, new Location(parserContext.getReaderContext().getResource()), null, e));
        }
    }

    public BeanDefinition parse(Element element, ParserContext parserContext) {
        final BeanDefinitionBuilder builder = getBeanDefinitionBuilder(parserContext);
        builder.addConstructorArgValue(operationName);
        builder.setScope("prototype");
        if (hasAttribute(element, "config-ref")) {
            parseConfigRef(element, builder);
        } else {
            throw new BeanDefinitionParsingException(new Problem("It seems that the config-ref for @Processor [" + elementName + "] within the connector [stripe] is null or missing. Please, fill the value with the correct global element.", new Location(parserContext.getReaderContext().getResource()), null));
        }
        parseOperation(element, builder);
        BeanDefinition definition = builder.getBeanDefinition();
        setNoRecurseOnDefinition(definition);
        attachProcessorDefinition(parserContext, definition);
        return definition;
    }

    protected void parseProperties(BeanDefinitionBuilder builder, Element element, String... names) {
        for (String name: names) {
            parseProperty(builder, element, name, name);
        }
    }

    /**
     * Metadata values are the whole text content of each metadatum element.
     */
    protected void parseMetadata(Element element, BeanDefinitionBuilder builder) {
        parseMapAndSetProperty(element, builder, "metadata", "metadata", "metadatum", new ParseDelegate<String>() {

            public String parse(Element element) {
                return element.getTextContent();
            }

        }
        );
    }

    /**
     * A child element either refers to an object (ref) or holds the attributes of an expression
     * holder; the holder definition is attached only when the child element exists.
     */
    protected void parseHolder(Element element, BeanDefinitionBuilder builder, String childElementName, String propertyName, Class<?> holderClass, String... attributes) {
        if (!parseObjectRef(element, builder, childElementName, propertyName)) {
            final Element childElement = DomUtils.getChildElementByTagName(element, childElementName);
            if (childElement!= null) {
                final BeanDefinitionBuilder holderBuilder = BeanDefinitionBuilder.rootBeanDefinition(holderClass.getName());
                parseProperties(holderBuilder, childElement, attributes);
                builder.addPropertyValue(propertyName, holderBuilder.getBeanDefinition());
            }
        }
    }

    protected void parseTimeRange(Element element, BeanDefinitionBuilder builder, String childElementName, String propertyName) {
        parseHolder(element, builder, childElementName, propertyName, TimeRangeExpressionHolder.class, "greaterThan", "lessThan", "lessThanOrEqualTo", "greaterThanOrEqualTo");
    }

    protected void parseSource(Element element, BeanDefinitionBuilder builder) {
        parseHolder(element, builder, "source", "source", SourceExpressionHolder.class, "number", "expMonth", "expYear", "cvc", "name", "addressLine1", "addressLine2", "addressCity", "addressState", "addressZip", "addressCountry");
    }

}
