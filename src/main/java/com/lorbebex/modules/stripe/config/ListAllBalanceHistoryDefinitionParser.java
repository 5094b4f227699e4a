/*
 * Builds the Spring bean definition for the list-all-balance-history operation from its XML
 * element. The structure matches the other operation parsers: the processor class is loaded
 * defensively, config-ref is required, and the parameters come from a reference or default, or
 * from a nested element. Here the nested element becomes a
 * ListAllBalanceHistoryParametersExpressionHolder. That holder can contain two independent
 * TimeRangeExpressionHolder definitions, one for the available-on window and one for the created
 * window, each taking the same four bound properties. The result is handed to the inherited
 * attachment helper and then returned to Spring.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.ListAllBalanceHistoryParametersExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.TimeRangeExpressionHolder;
import com.lorbebex.modules.stripe.processors.ListAllBalanceHistoryMessageProcessor;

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

public class ListAllBalanceHistoryDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    /**
     * Static logger, used only when the processor class fails to load.
     */
    private static Logger logger = LoggerFactory.getLogger(ListAllBalanceHistoryDefinitionParser.class);

    /**
     * If ListAllBalanceHistoryMessageProcessor cannot be linked, the NoClassDefFoundError is
     * logged and rethrown as a located parsing problem. The error stays attached as the cause, so
     * the configuration fails at parse time rather than later at first use.
     */
    private BeanDefinitionBuilder getBeanDefinitionBuilder(ParserContext parserContext) {
        try {
            return BeanDefinitionBuilder.rootBeanDefinition(ListAllBalanceHistoryMessageProcessor.class.getName());
        } catch (NoClassDefFoundError noClassDefFoundError) {
            String muleVersion = "";
            // A failing version lookup is logged and swallowed, so the thrown problem is never
            // replaced by a secondary exception.
            try {
                muleVersion = MuleManifest.getProductVersion();
            } catch (Exception e) {
                logger.error("Problem while reading mule version");
            }
            logger.error("Cannot launch the mule app, the @Processor [list-all-balance-history] within the connector [stripe] is not supported in mule "+muleVersion);
            throw new BeanDefinitionParsingException(new Problem("Cannot launch the mule app, the @Processor [list-all-balance-history] within the connector [stripe] is not supported in mule "+muleVersion, new Location(parserContext.getReaderContext().getResource()), null, noClassDefFoundError));
        }
    }

    public BeanDefinition parse(Element element, ParserContext parserContext) {

        BeanDefinitionBuilder bdb = getBeanDefinitionBuilder(parserContext);
        // This name is the processor's constructor argument and must match the operation the
        // processor expects.
        bdb.addConstructorArgValue("listAllBalanceHistory");
        // Prototype scope gives each lookup its own processor instance.
        bdb.setScope("prototype");
        // A missing config-ref aborts parsing immediately with the resource location, before any
        // parameter is read.
        if (!hasAttribute(element, "config-ref")) {
            throw new BeanDefinitionParsingException(new Problem("It seems that the config-ref for @Processor [list-all-balance-history] within the connector [stripe] is null or missing. Please, fill the value with the correct global element.", new Location(parserContext.getReaderContext().getResource()), null));
        }
        parseConfigRef(element, bdb);
        // When the helper reports the parameters as handled, whether by an explicit reference or
        // the "#[payload]" default, the whole nested build below is skipped.
        if (!parseObjectRefWithDefault(element, bdb, "list-all-balance-history-parameters", "listAllBalanceHistoryParameters", "#[payload]")) {
            BeanDefinitionBuilder listAllBalanceHistoryParametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(ListAllBalanceHistoryParametersExpressionHolder.class.getName());
            Element listAllBalanceHistoryParametersChildElement = DomUtils.getChildElementByTagName(element, "list-all-balance-history-parameters");
            if (listAllBalanceHistoryParametersChildElement != null) {
                // The plain timestamp and the structured range for the same field are read
                // independently, so both may end up set on the holder.
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "availableOnTimestamp", "availableOnTimestamp");
                // If the helper reports no reference for available-on, a range holder is built
                // from the nested element, if one is present.
                if (!parseObjectRef(listAllBalanceHistoryParametersChildElement, listAllBalanceHistoryParametersBuilder, "available-on", "availableOn")) {
                    BeanDefinitionBuilder availableOnBuilder = BeanDefinitionBuilder.rootBeanDefinition(TimeRangeExpressionHolder.class.getName());
                    Element availableOnChildElement = DomUtils.getChildElementByTagName(listAllBalanceHistoryParametersChildElement, "available-on");
                    // All four bounds are offered to parseProperty; the holder receives whichever
                    // of them the element supplies.
                    if (availableOnChildElement != null) {
                        parseProperty(availableOnBuilder, availableOnChildElement, "greaterThan", "greaterThan");
                        parseProperty(availableOnBuilder, availableOnChildElement, "lessThan", "lessThan");
                        parseProperty(availableOnBuilder, availableOnChildElement, "lessThanOrEqualTo", "lessThanOrEqualTo");
                        parseProperty(availableOnBuilder, availableOnChildElement, "greaterThanOrEqualTo", "greaterThanOrEqualTo");
                        // The range is attached only when its element was found; otherwise
                        // availableOn stays unset.
                        listAllBalanceHistoryParametersBuilder.addPropertyValue("availableOn", availableOnBuilder.getBeanDefinition());
                    }
                }
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "createdTimestamp", "createdTimestamp");
                // Created uses a separate TimeRangeExpressionHolder instance, so its bounds never
                // mix with those of available-on.
                if (!parseObjectRef(listAllBalanceHistoryParametersChildElement, listAllBalanceHistoryParametersBuilder, "created", "created")) {
                    BeanDefinitionBuilder createdBuilder = BeanDefinitionBuilder.rootBeanDefinition(TimeRangeExpressionHolder.class.getName());
                    Element createdChildElement = DomUtils.getChildElementByTagName(listAllBalanceHistoryParametersChildElement, "created");
                    if (createdChildElement != null) {
                        parseProperty(createdBuilder, createdChildElement, "greaterThan", "greaterThan");
                        parseProperty(createdBuilder, createdChildElement, "lessThan", "lessThan");
                        parseProperty(createdBuilder, createdChildElement, "lessThanOrEqualTo", "lessThanOrEqualTo");
                        parseProperty(createdBuilder, createdChildElement, "greaterThanOrEqualTo", "greaterThanOrEqualTo");
                        // As with available-on, the created range is attached only when its
                        // element exists.
                        listAllBalanceHistoryParametersBuilder.addPropertyValue("created", createdBuilder.getBeanDefinition());
                    }
                }
                // The remaining filter and paging values are plain scalar properties read straight
                // from the parameters element.
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "currency", "currency");
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "endingBefore", "endingBefore");
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "limit", "limit");
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "sourceId", "sourceId");
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "startingAfter", "startingAfter");
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "transfer", "transfer");
                parseProperty(listAllBalanceHistoryParametersBuilder, listAllBalanceHistoryParametersChildElement, "type", "type");
                // The holder is attached only when the parameters child element exists; otherwise
                // the processor receives no parameters definition from this parser.
                bdb.addPropertyValue("listAllBalanceHistoryParameters", listAllBalanceHistoryParametersBuilder.getBeanDefinition());
            }
        }
        BeanDefinition beanDefinition = bdb.getBeanDefinition();
        // The definition is fully populated before these inherited helpers run, so they see the
        // final property set.
        setNoRecurseOnDefinition(beanDefinition);
        attachProcessorDefinition(parserContext, beanDefinition);
        return beanDefinition;
    }

}
