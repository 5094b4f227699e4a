/*
 * Turns an update-account element of a Mule configuration into a Spring bean definition for
 * UpdateAccountMessageProcessor. parse first gets a builder from getBeanDefinitionBuilder, which
 * turns a class-loading failure into a parsing error. It then requires and records config-ref. The
 * parameters come either from an object reference, with #[payload] passed as the fallback, or from
 * a nested update-account-parameters element. That element is walked depth first, and each nested
 * part becomes its own expression-holder bean definition, set as a property on its parent's
 * builder before the parent is attached upward.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.complextypes.holders.AcceptanceExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.AddressExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.BankAccountExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.DateOfBirthExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.LegalEntityExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.OwnerExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.TransferScheduleExpressionHolder;
import com.lorbebex.modules.stripe.complextypes.holders.UpdateAccountParametersExpressionHolder;
import com.lorbebex.modules.stripe.processors.UpdateAccountMessageProcessor;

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
 * The per-attribute and per-reference work is done by helpers inherited from
 * AbstractDevkitBasedDefinitionParser; this class only fixes which XML names feed which holder
 * properties and how the holders nest.
 */
public class UpdateAccountDefinitionParser
    extends AbstractDevkitBasedDefinitionParser
{

    /**
     * A static logger shared by all instances, written to only on the failure path of
     * getBeanDefinitionBuilder.
     */
    private static Logger logger = LoggerFactory.getLogger(UpdateAccountDefinitionParser.class);

    /**
     * Returns a root bean definition builder for the processor class. Touching
     * UpdateAccountMessageProcessor.class can throw NoClassDefFoundError when that class, or one
     * it needs, cannot be loaded in the running Mule runtime. The catch turns this into a
     * BeanDefinitionParsingException whose Problem points at the configuration resource being read
     * and keeps the original error as its cause, so startup stops with a readable message.
     */
    private BeanDefinitionBuilder getBeanDefinitionBuilder(ParserContext parserContext) {
        try {
            return BeanDefinitionBuilder.rootBeanDefinition(UpdateAccountMessageProcessor.class.getName());
        } catch (NoClassDefFoundError noClassDefFoundError) {
            String muleVersion = "";
            try {
                // Reading the version is guarded on its own so that a failure here is only logged
                // and the parsing exception below is still thrown, just without a version in its
                // text.
                muleVersion = MuleManifest.getProductVersion();
            } catch (Exception anyException) {
                logger.error("Problem while reading mule version");
            }
            logger.error("Cannot launch the mule app, the @Processor [update-account] within the connector [stripe] is not supported in mule "+ muleVersion);
            throw new BeanDefinitionParsingException(new Problem("Cannot launch the mule app, the @Processor [update-account] within the connector [stripe] is not supported in mule "+ muleVersion, new Location(parserContext.getReaderContext().getResource()), null, noClassDefFoundError));
        }
    }

    /**
     * Builds the processor definition for one update-account element. The order of steps matters:
     * the builder is created first, so an unsupported runtime is reported before a missing
     * config-ref, and config-ref is checked before parseConfigRef is reached.
     */
    public BeanDefinition parse(Element element, ParserContext parserContext) {
        final BeanDefinitionBuilder builder = getBeanDefinitionBuilder(parserContext);
        // The processor is given the string updateAccount as its first constructor argument.
        builder.addConstructorArgValue("updateAccount");
        // Prototype scope makes the Spring container create a new processor each time this bean is
        // requested, so processor instances and their holder properties are not shared.
        builder.setScope("prototype");
        // Without a config-ref attribute, parsing stops here with an exception that names the
        // configuration resource.
        if (!hasAttribute(element, "config-ref")) {
            throw new BeanDefinitionParsingException(new Problem("It seems that the config-ref for @Processor [update-account] within the connector [stripe] is null or missing. Please, fill the value with the correct global element.", new Location(parserContext.getReaderContext().getResource()), null));
        }
        parseConfigRef(element, builder);
        // A true result from parseObjectRefWithDefault means the parameters were handled as a
        // reference, and the nested element is then ignored. The fallback passed is the Mule
        // expression #[payload], the current message payload. Only on false is an
        // UpdateAccountParametersExpressionHolder definition assembled from child elements.
        if (!this.parseObjectRefWithDefault(element, builder, "update-account-parameters", "updateAccountParameters", "#[payload]")) {
            final BeanDefinitionBuilder updateAccountParametersBuilder = BeanDefinitionBuilder.rootBeanDefinition(UpdateAccountParametersExpressionHolder.class.getName());
            final Element child = DomUtils.getChildElementByTagName(element, "update-account-parameters");
            // With no update-account-parameters child, updateAccountParameters is never set, yet
            // the processor definition is still completed and returned.
            if (child != null) {
                // Each parseProperty call copies one attribute of the child element onto a holder
                // property. In this file the XML attribute name and the property name are
                // identical in every call.
                this.parseProperty(updateAccountParametersBuilder, child, "id", "id");
                this.parseProperty(updateAccountParametersBuilder, child, "email", "email");
                this.parseProperty(updateAccountParametersBuilder, child, "businessName", "businessName");
                this.parseProperty(updateAccountParametersBuilder, child, "businessUrl", "businessUrl");
                this.parseProperty(updateAccountParametersBuilder, child, "supportPhone", "supportPhone");
                // The same reference-or-nested rule applies one level down. A true result means
                // bankAccount was set by reference. Otherwise a bank-account child, if present,
                // becomes a BankAccountExpressionHolder definition. If that child is absent,
                // bankAccount stays unset and the builder created for it is simply dropped.
                if (!this.parseObjectRef(child, updateAccountParametersBuilder, "bank-account", "bankAccount")) {
                    final BeanDefinitionBuilder _bankAccountBuilder = BeanDefinitionBuilder.rootBeanDefinition(BankAccountExpressionHolder.class.getName());
                    final Element _bankAccountChildElement = DomUtils.getChildElementByTagName(child, "bank-account");
                    if (_bankAccountChildElement!= null) {
                        this.parseProperty(_bankAccountBuilder, _bankAccountChildElement, "country", "country");
                        this.parseProperty(_bankAccountBuilder, _bankAccountChildElement, "currency", "currency");
                        this.parseProperty(_bankAccountBuilder, _bankAccountChildElement, "routingNumber", "routingNumber");
                        this.parseProperty(_bankAccountBuilder, _bankAccountChildElement, "accountNumber", "accountNumber");
                        // The nested definition is attached only after all of its attributes are
                        // parsed, so the parent property receives the complete holder.
                        updateAccountParametersBuilder.addPropertyValue("bankAccount", _bankAccountBuilder.getBeanDefinition());
                    }
                }
                this.parseProperty(updateAccountParametersBuilder, child, "debitNegativeBalances", "debitNegativeBalances");
                this.parseProperty(updateAccountParametersBuilder, child, "defaultCurrency", "defaultCurrency");
                // The legal-entity branch nests deepest. Its address, dob and personal-address
                // children each follow the reference-or-nested rule against the legal-entity
                // builder, and its additional owners form a list.
                if (!this.parseObjectRef(child, updateAccountParametersBuilder, "legal-entity", "legalEntity")) {
                    final BeanDefinitionBuilder _legalEntityBuilder = BeanDefinitionBuilder.rootBeanDefinition(LegalEntityExpressionHolder.class.getName());
                    final Element _legalEntityChildElement = DomUtils.getChildElementByTagName(child, "legal-entity");
                    if (_legalEntityChildElement!= null) {
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "type", "type");
                        if (!this.parseObjectRef(_legalEntityChildElement, _legalEntityBuilder, "address", "address")) {
                            // address and personal-address both build AddressExpressionHolder
                            // definitions from the same six attributes. They differ only in the
                            // element name and the target property, address versus
                            // personalAddress.
                            final BeanDefinitionBuilder __addressBuilder = BeanDefinitionBuilder.rootBeanDefinition(AddressExpressionHolder.class.getName());
                            final Element __addressChildElement = DomUtils.getChildElementByTagName(_legalEntityChildElement, "address");
                            if (__addressChildElement!= null) {
                                this.parseProperty(__addressBuilder, __addressChildElement, "line1", "line1");
                                this.parseProperty(__addressBuilder, __addressChildElement, "line2", "line2");
                                this.parseProperty(__addressBuilder, __addressChildElement, "city", "city");
                                this.parseProperty(__addressBuilder, __addressChildElement, "state", "state");
                                this.parseProperty(__addressBuilder, __addressChildElement, "postalCode", "postalCode");
                                this.parseProperty(__addressBuilder, __addressChildElement, "country", "country");
                                _legalEntityBuilder.addPropertyValue("address", __addressBuilder.getBeanDefinition());
                            }
                        }
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "businessName", "businessName");
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "businessTaxId", "businessTaxId");
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "businessVatId", "businessVatId");
                        if (!this.parseObjectRef(_legalEntityChildElement, _legalEntityBuilder, "dob", "dob")) {
                            // day, month and year are copied through parseProperty as given; this
                            // parser does no range checking on them.
                            final BeanDefinitionBuilder __dobBuilder = BeanDefinitionBuilder.rootBeanDefinition(DateOfBirthExpressionHolder.class.getName());
                            final Element __dobChildElement = DomUtils.getChildElementByTagName(_legalEntityChildElement, "dob");
                            if (__dobChildElement!= null) {
                                this.parseProperty(__dobBuilder, __dobChildElement, "day", "day");
                                this.parseProperty(__dobBuilder, __dobChildElement, "month", "month");
                                this.parseProperty(__dobBuilder, __dobChildElement, "year", "year");
                                _legalEntityBuilder.addPropertyValue("dob", __dobBuilder.getBeanDefinition());
                            }
                        }
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "firstName", "firstName");
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "lastName", "lastName");
                        if (!this.parseObjectRef(_legalEntityChildElement, _legalEntityBuilder, "personal-address", "personalAddress")) {
                            final BeanDefinitionBuilder __personalAddressBuilder = BeanDefinitionBuilder.rootBeanDefinition(AddressExpressionHolder.class.getName());
                            final Element __personalAddressChildElement = DomUtils.getChildElementByTagName(_legalEntityChildElement, "personal-address");
                            if (__personalAddressChildElement!= null) {
                                this.parseProperty(__personalAddressBuilder, __personalAddressChildElement, "line1", "line1");
                                this.parseProperty(__personalAddressBuilder, __personalAddressChildElement, "line2", "line2");
                                this.parseProperty(__personalAddressBuilder, __personalAddressChildElement, "city", "city");
                                this.parseProperty(__personalAddressBuilder, __personalAddressChildElement, "state", "state");
                                this.parseProperty(__personalAddressBuilder, __personalAddressChildElement, "postalCode", "postalCode");
                                this.parseProperty(__personalAddressBuilder, __personalAddressChildElement, "country", "country");
                                _legalEntityBuilder.addPropertyValue("personalAddress", __personalAddressBuilder.getBeanDefinition());
                            }
                        }
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "personalIdNumber", "personalIdNumber");
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "ssnLast4", "ssnLast4");
                        this.parseProperty(_legalEntityBuilder, _legalEntityChildElement, "verificationDocumentId", "verificationDocumentId");
                        // parseListAndSetProperty receives additionalOwners as the property name,
                        // additional-owners and additional-owner as element names, and a delegate
                        // that turns one owner element into a definition. Each owner gets freshly
                        // built nested builders, so owners share no nested definitions.
                        parseListAndSetProperty(_legalEntityChildElement, _legalEntityBuilder, "additionalOwners", "additional-owners", "additional-owner", new ParseDelegate<BeanDefinition>() {


                            // Builds an OwnerExpressionHolder definition for one owner element.
                            // The anonymous class calls the outer parser's helpers through
                            // UpdateAccountDefinitionParser.this. The element parameter here
                            // shadows the one passed to the outer parse. address and dob follow
                            // the same reference-or-nested rule used on the legal entity.
                            public BeanDefinition parse(Element element) {
                                BeanDefinitionBuilder builder = BeanDefinitionBuilder.rootBeanDefinition(OwnerExpressionHolder.class);
                                if (!UpdateAccountDefinitionParser.this.parseObjectRef(element, builder, "address", "address")) {
                                    final BeanDefinitionBuilder ___addressBuilder = BeanDefinitionBuilder.rootBeanDefinition(AddressExpressionHolder.class.getName());
                                    final Element ___addressChildElement = DomUtils.getChildElementByTagName(element, "address");
                                    if (___addressChildElement!= null) {
                                        UpdateAccountDefinitionParser.this.parseProperty(___addressBuilder, ___addressChildElement, "line1", "line1");
                                        UpdateAccountDefinitionParser.this.parseProperty(___addressBuilder, ___addressChildElement, "line2", "line2");
                                        UpdateAccountDefinitionParser.this.parseProperty(___addressBuilder, ___addressChildElement, "city", "city");
                                        UpdateAccountDefinitionParser.this.parseProperty(___addressBuilder, ___addressChildElement, "state", "state");
                                        UpdateAccountDefinitionParser.this.parseProperty(___addressBuilder, ___addressChildElement, "postalCode", "postalCode");
                                        UpdateAccountDefinitionParser.this.parseProperty(___addressBuilder, ___addressChildElement, "country", "country");
                                        builder.addPropertyValue("address", ___addressBuilder.getBeanDefinition());
                                    }
                                }
                                if (!UpdateAccountDefinitionParser.this.parseObjectRef(element, builder, "dob", "dob")) {
                                    final BeanDefinitionBuilder ___dobBuilder = BeanDefinitionBuilder.rootBeanDefinition(DateOfBirthExpressionHolder.class.getName());
                                    final Element ___dobChildElement = DomUtils.getChildElementByTagName(element, "dob");
                                    if (___dobChildElement!= null) {
                                        UpdateAccountDefinitionParser.this.parseProperty(___dobBuilder, ___dobChildElement, "day", "day");
                                        UpdateAccountDefinitionParser.this.parseProperty(___dobBuilder, ___dobChildElement, "month", "month");
                                        UpdateAccountDefinitionParser.this.parseProperty(___dobBuilder, ___dobChildElement, "year", "year");
                                        builder.addPropertyValue("dob", ___dobBuilder.getBeanDefinition());
                                    }
                                }
                                UpdateAccountDefinitionParser.this.parseProperty(builder, element, "firstName", "firstName");
                                UpdateAccountDefinitionParser.this.parseProperty(builder, element, "lastName", "lastName");
                                UpdateAccountDefinitionParser.this.parseProperty(builder, element, "verificationDocumentId", "verificationDocumentId");
                                return builder.getBeanDefinition();
                            }

                        }
                        );
                        // legalEntity is set only when a legal-entity child exists. It is attached
                        // after the owners list, so its definition carries everything parsed above
                        // it.
                        updateAccountParametersBuilder.addPropertyValue("legalEntity", _legalEntityBuilder.getBeanDefinition());
                    }
                }
                this.parseProperty(updateAccountParametersBuilder, child, "productDescription", "productDescription");
                this.parseProperty(updateAccountParametersBuilder, child, "statementDescriptor", "statementDescriptor");
                // Terms-of-service acceptance follows the same pattern: an
                // AcceptanceExpressionHolder is built from the date, ip and userAgent attributes
                // only when no reference was used and a tos-acceptance child exists.
                if (!this.parseObjectRef(child, updateAccountParametersBuilder, "tos-acceptance", "tosAcceptance")) {
                    final BeanDefinitionBuilder _tosAcceptanceBuilder = BeanDefinitionBuilder.rootBeanDefinition(AcceptanceExpressionHolder.class.getName());
                    final Element _tosAcceptanceChildElement = DomUtils.getChildElementByTagName(child, "tos-acceptance");
                    if (_tosAcceptanceChildElement!= null) {
                        this.parseProperty(_tosAcceptanceBuilder, _tosAcceptanceChildElement, "date", "date");
                        this.parseProperty(_tosAcceptanceBuilder, _tosAcceptanceChildElement, "ip", "ip");
                        this.parseProperty(_tosAcceptanceBuilder, _tosAcceptanceChildElement, "userAgent", "userAgent");
                        updateAccountParametersBuilder.addPropertyValue("tosAcceptance", _tosAcceptanceBuilder.getBeanDefinition());
                    }
                }
                // The transfer schedule becomes a TransferScheduleExpressionHolder built from four
                // attributes, again only when there is no reference and the child is present.
                if (!this.parseObjectRef(child, updateAccountParametersBuilder, "transfer-schedule", "transferSchedule")) {
                    final BeanDefinitionBuilder _transferScheduleBuilder = BeanDefinitionBuilder.rootBeanDefinition(TransferScheduleExpressionHolder.class.getName());
                    final Element _transferScheduleChildElement = DomUtils.getChildElementByTagName(child, "transfer-schedule");
                    if (_transferScheduleChildElement!= null) {
                        this.parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "delayDays", "delayDays");
                        this.parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "interval", "interval");
                        this.parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "monthlyAnchor", "monthlyAnchor");
                        this.parseProperty(_transferScheduleBuilder, _transferScheduleChildElement, "weeklyAnchor", "weeklyAnchor");
                        updateAccountParametersBuilder.addPropertyValue("transferSchedule", _transferScheduleBuilder.getBeanDefinition());
                    }
                }
                // Metadata becomes a map property, with metadata and metadatum passed as the
                // element names. The delegate supplies each entry's value as the element's DOM
                // text content, so any markup nested inside an entry is flattened into its
                // concatenated text.
                parseMapAndSetProperty(child, updateAccountParametersBuilder, "metadata", "metadata", "metadatum", new ParseDelegate<String>() {


                    public String parse(Element element) {
                        return element.getTextContent();
                    }

                }
                );
                // The parameters definition is attached to the processor last, after all nested
                // holders and metadata are in place, and only inside the branch where the child
                // element exists.
                builder.addPropertyValue("updateAccountParameters", updateAccountParametersBuilder.getBeanDefinition());
            }
        }
        // The definition is taken from the builder only after every property is added. It then
        // goes through the inherited setNoRecurseOnDefinition and attachProcessorDefinition
        // helpers before being returned to Spring.
        BeanDefinition definition = builder.getBeanDefinition();
        this.setNoRecurseOnDefinition(definition);
        attachProcessorDefinition(parserContext, definition);
        return definition;
    }


}
