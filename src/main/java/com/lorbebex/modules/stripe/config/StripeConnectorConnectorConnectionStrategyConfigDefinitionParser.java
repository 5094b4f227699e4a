/*
 * Builds the config element's definition directly on the DevKit base instead of the shared
 * operation parser. It reads the config name first, then creates a singleton root definition for
 * StripeConnectorConnectionManager, adds lifecycle methods where needed, sets the apiKey property,
 * and puts the no-recurse flag on the finished definition.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.adapter.StripeConnectorConnectionManager;

import org.mule.security.oauth.config.AbstractDevkitBasedDefinitionParser;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.xml.ParserContext;
import org.w3c.dom.Element;

/**
 * Parses the global stripe:config-type element into a singleton connection manager holding the
 * API key that every operation referring to it runs with.
 */
public class StripeConnectorConnectorConnectionStrategyConfigDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    public BeanDefinition parse(Element element, ParserContext parserContext) {
        parseConfigName(element);
        BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(StripeConnectorConnectionManager.class.getName());
        builder.setScope(BeanDefinition.SCOPE_SINGLETON);
        setInitMethodIfNeeded(builder, StripeConnectorConnectionManager.class);
        setDestroyMethodIfNeeded(builder, StripeConnectorConnectionManager.class);
        // The element's apiKey value is mapped to a manager property of the same name.
        parseProperty(builder, element, "apiKey", "apiKey");
        BeanDefinition definition = builder.getBeanDefinition();
        setNoRecurseOnDefinition(definition);
        return definition;
    }

}
