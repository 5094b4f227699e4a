/*
 * Turns a create-account XML element into a prototype-scoped Spring bean definition for
 * CreateAccountMessageProcessor. Control runs from getBeanDefinitionBuilder, which resolves the
 * processor class and reports an unsupported runtime as a parse problem. It then goes to parse,
 * which sets the createAccount constructor argument and enforces config-ref. Parse then builds
 * createAccountParameters, either through the inherited reference helper with #[payload] as
 * default or as an inline tree of expression-holder bean definitions (bank account, legal entity
 * with addresses, date of birth and owners, terms acceptance, transfer schedule, metadata). The
 * finished definition goes through the inherited no-recurse and processor-attachment helpers
 * before it is returned.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.AcceptanceExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.AddressExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.BankAccountExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.CreateAccountParametersExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.DateOfBirthExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.LegalEntityExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.OwnerExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.TransferScheduleExpressionHolder;
import com.lorbebex.modules.stripe.processors.CreateAccountMessageProcessor;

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
 * Holds no instance fields, only a static logger, so nothing carries over between parse calls. All
 * attribute, reference, list and map handling is delegated to helpers inherited from the DevKit
 * base parser.
 */
public class CreateAccountDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    private static Logger logger = LoggerFactory.getLogger(CreateAccountDefinitionParser.class);

    /**
     * Resolves the processor class by name inside a try so that a NoClassDefFoundError, which
     * occurs when that class or something it needs cannot be loaded on the running Mule runtime,
     * becomes a parse error naming the create-account operation rather than a bare linkage
     * failure.
     */
    private BeanDefinitionBuilder getBeanDefinitionBuilder(ParserContext parserContext) {
        try {
            return BeanDefinitionBuilder.rootBeanDefinition(CreateAccountMessageProcessor.class.getName());
        } catch (NoClassDefFoundError e) {
            // Starts empty so that, if the version lookup below fails, the log line and the
            // problem message are still built and simply end without a version.
            String muleVersion = "";
            try {
                //Get the mule version to show more information to the user.
                muleVersion = MuleManifest.getProductVersion();
            } catch (Exception ex) {
                // A failed version lookup is only logged, so the reported cause stays the missing
                // processor class and not this secondary error.
                logger.error("Problem while reading mule version");
            }
            logger.error("Cannot launch the mule app, the @Processor [create-account] within the connector [stripe] is not supported in mule " + muleVersion);
            // The NoClassDefFoundError is kept as the Problem's root cause, and the Location
            // points at the XML resource being read rather than at the element itself.
            throw new BeanDefinitionParsingException(new Problem("Cannot launch the mule app, the @Processor [create-account] within the connector [stripe] is not supported in mule " + muleVersion, new Location(parserContext.getReaderContext().getResource()), null, e));
        }
    }

    @Override
    public BeanDefinition parse(Element element, ParserContext parserContext) {
        final BeanDefinitionBuilder builder = getBeanDefinitionBuilder(parserContext);
        builder.addConstructorArgValue("createAccount");
        // Prototype scope makes Spring create a new processor instance for each request of this
        // definition instead of sharing a singleton.
        builder.setScope("prototype");
        // config-ref is required. Without it parsing stops with a located problem instead of
        // yielding a processor that has no connector configuration.
        if (hasAttribute(element, "config-ref")) {
            parseConfigRef(element, builder);
        } else {
            throw new BeanDefinitionParsingException(new Problem("It seems that the config-ref for @Processor [create-account] within the connector [stripe] is null or missing. Please, fill the value with the correct global element.", new Location(parserContext.getReaderContext().getResource()), null));
        }
        // The helper is given #[payload] as the default for createAccountParameters. On a true
        // result the whole inline branch is skipped. On false, a nested create-account-parameters
        // element, if present, is built into a holder definition.
        if (!parseObjectRefWithDefault(element, builder, "create-account-parameters", "createAccountParameters", "#[payload]")) {
            final BeanDefinitionBuilder createAccountParametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(CreateAccountParametersExpressionHolder.class.getName());
            final Element createAccountParametersChildElement = DomUtils.getChildElementByTagName(element, "create-account-parameters");
            // When the child element is absent, nothing is attached here and no error is raised,
            // so the parameters property stays unset.
            if (createAccountParametersChildElement!= null) {
                // Scalar attributes map one-to-one, with the XML attribute name equal to the
                // holder property name. Nested objects below follow the same reference-or-inline
                // pattern one level deeper.
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "managed", "managed");
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "country", "country");
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "email", "email");
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "businessName", "businessName");
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "businessUrl", "businessUrl");
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "supportPhone", "supportPhone");
                // The bank-account reference is tried first. Only when it returns false is the
                // child element read into a BankAccountExpressionHolder, and that holder is
                // attached as bankAccount only if the element exists.
                if (!parseObjectRef(createAccountParametersChildElement, createAccountParametersBuilder, "bank-account", "bankAccount")) {
                    final BeanDefinitionBuilder _bankAccountBuilder = BeanDefinitionBuilder.rootBeanDefinition(BankAccountExpressionHolder.class.getName());
                    final Element _bankAccountChildElement = DomUtils.getChildElementByTagName(createAccountParametersChildElement, "bank-account");
                    if (_bankAccountChildElement!= null) {
                        parseProperty(_bankAccountBuilder, _bankAccountChildElement, "country", "country");
                        parseProperty(_bankAccountBuilder, _bankAccountChildElement, "currency", "currency");
                        parseProperty(_bankAccountBuilder, _bankAccountChildElement, "routingNumber", "routingNumber");
                        parseProperty(_bankAccountBuilder, _bankAccountChildElement, "accountNumber", "accountNumber");
                        createAccountParametersBuilder.addPropertyValue("bankAccount", _bankAccountBuilder.getBeanDefinition());
                    }
                }
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "debitNegativeBalances", "debitNegativeBalances");
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "defaultCurrency", "defaultCurrency");
                // legal-entity is the deepest branch. Its holder collects scalar fields plus the
                // address, dob and personal-address sub-holders and the additionalOwners list, and
                // is attached to the parameters only after all of them are parsed.
                if (!parseObjectRef(createAccountParametersChildElement, createAccountParametersBuilder, "legal-entity", "legalEntity")) {
                    final BeanDefinitionBuilder _legalEntityBuilder = BeanDefinitionBuilder.rootBeanDefinition(LegalEntityExpressionHolder.class.getName());
                    final Element _legalEntityChildElement = DomUtils.getChildElementByTagName(createAccountParametersChildElement, "legal-entity");
                    if (_legalEntityChildElement!= null) {
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "type", "type");
                        if (!parseObjectRef(_legalEntityChildElement, _legalEntityBuilder, "address", "address")) {
                            // address and personal-address both use AddressExpressionHolder with
                            // the same six fields. They are read from differently named child
                            // elements and stored under different properties, so a change to one
                            // block does not carry over to the other.
                            final BeanDefinitionBuilder __addressBuilder = BeanDefinitionBuilder.rootBeanDefinition(AddressExpressionHolder.class.getName());
                            final Element __addressChildElement = DomUtils.getChildElementByTagName(_legalEntityChildElement, "address");
                            if (__addressChildElement!= null) {
                                parseProperty(__addressBuilder, __addressChildElement, "line1", "line1");
                                parseProperty(__addressBuilder, __addressChildElement, "line2", "line2");
                                parseProperty(__addressBuilder, __addressChildElement, "city", "city");
                                parseProperty(__addressBuilder, __addressChildElement, "state", "state");
                                parseProperty(__addressBuilder, __addressChildElement, "postalCode", "postalCode");
                                parseProperty(__addressBuilder, __addressChildElement, "country", "country");
                                _legalEntityBuilder.addPropertyValue("address", __addressBuilder.getBeanDefinition());
                            }
                        }
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "businessName", "businessName");
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "businessTaxId", "businessTaxId");
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "businessVatId", "businessVatId");
                        // The date of birth is held as three separate properties (day, month,
                        // year) rather than as one date value, each taken straight from its
                        // attribute.
                        if (!parseObjectRef(_legalEntityChildElement, _legalEntityBuilder, "dob", "dob")) {
                            final BeanDefinitionBuilder __dobBuilder = BeanDefinitionBuilder.rootBeanDefinition(DateOfBirthExpressionHolder.class.getName());
                            final Element __dobChildElement = DomUtils.getChildElementByTagName(_legalEntityChildElement, "dob");
                            if (__dobChildElement!= null) {
                                parseProperty(__dobBuilder, __dobChildElement, "day", "day");
                                parseProperty(__dobBuilder, __dobChildElement, "month", "month");
                                parseProperty(__dobBuilder, __dobChildElement, "year", "year");
                                _legalEntityBuilder.addPropertyValue("dob", __dobBuilder.getBeanDefinition());
                            }
                        }
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "firstName", "firstName");
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "lastName", "lastName");
                        if (!parseObjectRef(_legalEntityChildElement, _legalEntityBuilder, "personal-address", "personalAddress")) {
                            final BeanDefinitionBuilder __personalAddressBuilder = BeanDefinitionBuilder.rootBeanDefinition(AddressExpressionHolder.class.getName());
                            final Element __personalAddressChildElement = DomUtils.getChildElementByTagName(_legalEntityChildElement, "personal-address");
                            if (__personalAddressChildElement!= null) {
                                parseProperty(__personalAddressBuilder, __personalAddressChildElement, "line1", "line1");
                                parseProperty(__personalAddressBuilder, __personalAddressChildElement, "line2", "line2");
                                parseProperty(__personalAddressBuilder, __personalAddressChildElement, "city", "city");
                                parseProperty(__personalAddressBuilder, __personalAddressChildElement, "state", "state");
                                parseProperty(__personalAddressBuilder, __personalAddressChildElement, "postalCode", "postalCode");
                                parseProperty(__personalAddressBuilder, __personalAddressChildElement, "country", "country");
                                _legalEntityBuilder.addPropertyValue("personalAddress", __personalAddressBuilder.getBeanDefinition());
                            }
                        }
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "personalIdNumber", "personalIdNumber");
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "ssnLast4", "ssnLast4");
                        parseProperty(_legalEntityBuilder, _legalEntityChildElement, "verificationDocumentId", "verificationDocumentId");
                        // The property name, wrapper tag additional-owners and item tag
                        // additional-owner are passed to the inherited list helper. The delegate
                        // builds one OwnerExpressionHolder definition for each element it is
                        // handed.
                        parseListAndSetProperty(_legalEntityChildElement, _legalEntityBuilder, "additionalOwners", "additional-owners", "additional-owner", new ParseDelegate<BeanDefinition>() {

                            @Override
                            public BeanDefinition parse(Element element) {
                                // This local builder and the element parameter shadow the builder
                                // and element of the outer parse. Every call inside the delegate
                                // therefore targets the owner holder and the owner element, never
                                // the processor definition.
                                final BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(OwnerExpressionHolder.class);
                                // An owner carries only address, dob, names and a verification
                                // document id. It has no personal-address or business fields,
                                // unlike the legal entity itself.
                                if (!parseObjectRef(element, builder, "address", "address")) {
                                    final BeanDefinitionBuilder ___addressBuilder = BeanDefinitionBuilder.rootBeanDefinition(AddressExpressionHolder.class.getName());
                                    final Element ___addressChildElement = DomUtils.getChildElementByTagName(element, "address");
                                    if (___addressChildElement!= null) {
                                        parseProperty(___addressBuilder, ___addressChildElement, "line1", "line1");
                                        parseProperty(___addressBuilder, ___addressChildElement, "line2", "line2");
                                        parseProperty(___addressBuilder, ___addressChildElement, "city", "city");
                                        parseProperty(___addressBuilder, ___addressChildElement, "state", "state");
                                        parseProperty(___addressBuilder, ___addressChildElement, "postalCode", "postalCode");
                                        parseProperty(___addressBuilder, ___addressChildElement, "country", "country");
                                        builder.addPropertyValue("address", ___addressBuilder.getBeanDefinition());
                                    }
                                }
                                if (!parseObjectRef(element, builder, "dob", "dob")) {
                                    final BeanDefinitionBuilder ___dobBuilder = BeanDefinitionBuilder.rootBeanDefinition(DateOfBirthExpressionHolder.class.getName());
                                    final Element ___dobChildElement = DomUtils.getChildElementByTagName(element, "dob");
                                    if (___dobChildElement!= null) {
                                        parseProperty(___dobBuilder, ___dobChildElement, "day", "day");
                                        parseProperty(___dobBuilder, ___dobChildElement, "month", "month");
                                        parseProperty(___dobBuilder, ___dobChildElement, "year", "year");
                                        builder.addPropertyValue("dob", ___dobBuilder.getBeanDefinition());
                                    }
                                }
                                parseProperty(builder, element, "firstName", "firstName");
                                parseProperty(builder, element, "lastName", "lastName");
                                parseProperty(builder, element, "verificationDocumentId", "verificationDocumentId");
                                // Each call returns a fresh definition, so owners never share a
                                // builder. Their dob and address sub-holders are also built anew
                                // for each owner.
                                return builder.getBeanDefinition();
                            }

                        }
                        );
                        // Attached only inside the null check, so a missing legal-entity element
                        // leaves legalEntity unset instead of creating an empty holder.
                        createAccountParametersBuilder.addPropertyValue("legalEntity", _legalEntityBuilder.getBeanDefinition());
                    }
                }
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "productDescription", "productDescription");
                parseProperty(createAccountParametersBuilder, createAccountParametersChildElement, "statementDescriptor", "statementDescriptor");
                // tos-acceptance holds the date, IP and user agent of the terms acceptance. It is
                // taken by reference when possible, otherwise built inline and attached only if
                // the element exists.
                if (!parseObjectRef(createAccountParametersChildElement, createAccountParametersBuilder, "tos-acceptance", "tosAcceptance")) {
                    final BeanDefinitionBuilder _tosAcceptanceBuilder = BeanDefinitionBuilder.rootBeanDefinition(AcceptanceExpressionHolder.class.getName());
                    final Element _tosAcceptanceChildElement = DomUtils.getChildElementByTagName(createAccountParametersChildElement, "tos-acceptance");
                    if (_tosAcceptanceChildElement!= null) {
                        parseProperty(_tosAcceptanceBuilder, _tosAcceptanceChildElement, "date", "date");
                        parseProperty(_tosAcceptanceBuilder, _tosAcceptanceChildElement, "ip", "ip");
                        parseProperty(_tosAcceptanceBuilder, _tosAcceptanceChildElement, "userAgent", "userAgent");
                        createAccountParametersBuilder.addPropertyValue("tosAcceptance", _tosAcceptanceBuilder.getBeanDefinition());
                    }
                }
                // The transfer schedule keeps delayDays, interval and both anchors as separate
                // properties. This parser does not check which anchor matches which interval.
                if (!parseObjectRef(createAccountParametersChildElement, createAccountParametersBuilder, "transfer-schedule", "transferSchedule")) {
                    final BeanDefinitionBuilder _transferScheduleBuilder = BeanDefinitionBuilder.rootBeanDefinition(TransferScheduleExpressionHolder.class.getName());
                    final Element _transferScheduleChildElement = DomUtils.getChildElementByTagName(createAccountParametersChildElement, "transfer-schedule");
                    if (_transferScheduleChildElement!= null) {
                        parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "delayDays", "delayDays");
                        parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "interval", "interval");
                        parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "monthlyAnchor", "monthlyAnchor");
                        parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "weeklyAnchor", "weeklyAnchor");
                        createAccountParametersBuilder.addPropertyValue("transferSchedule", _transferScheduleBuilder.getBeanDefinition());
                    }
                }
                // Metadata is read as a map with wrapper tag metadata and entry tag metadatum.
                // Each entry's value is the element's full DOM text content, unparsed, so
                // surrounding whitespace and the text of nested nodes are kept.
                parseMapAndSetProperty(createAccountParametersChildElement, createAccountParametersBuilder, "metadata", "metadata", "metadatum", new ParseDelegate<String>() {

                    @Override
                    public String parse(Element element) {
                        return element.getTextContent();
                    }

                }
                );
                // The parameters holder is attached to the processor only after every nested
                // holder has been added to it, so the processor sees the complete tree.
                builder.addPropertyValue("createAccountParameters", createAccountParametersBuilder.getBeanDefinition());
            }
        }
        BeanDefinition definition = builder.getBeanDefinition();
        // Every property is set by this point. The definition goes through the inherited
        // no-recurse and processor-attachment helpers before Spring receives it.
        setNoRecurseOnDefinition(definition);
        attachProcessorDefinition(parserContext, definition);
        return definition;
    }

}
