/*
 * Maps each XML element name of the connector's Spring namespace to the parser object that turns
 * that element into a bean definition, and stops application startup with a descriptive error when
 * a parser class cannot be loaded. Spring calls init once after creating the handler, and init
 * registers one config element followed by a long run of processor elements, each in its own try
 * block. A NoClassDefFoundError raised while building or registering a parser goes to
 * handleException, together with the element name and a scope label. That method logs a message
 * naming the element and the running Mule version, then throws FatalBeanException. It never
 * returns normally, so the first failing registration ends init and later elements stay
 * unregistered.
 */
package com.lorbebex.modules.stripe.config;

import org.mule.config.MuleManifest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.FatalBeanException;
import org.springframework.beans.factory.xml.NamespaceHandlerSupport;

/**
 * Spring resolves the namespace to this handler, and the base class sends each element to the
 * parser registered under its local name. The string keys used in init are therefore the element
 * names this handler can parse.
 */
public class StripeNamespaceHandler
    extends NamespaceHandlerSupport
{

    /**
     * Shared by all instances, and used only by handleException to record a failed version lookup
     * and the unsupported-element message before the exception is thrown.
     */
    private static Logger logger = LoggerFactory.getLogger(StripeNamespaceHandler.class);

    private void handleException(String beanName, String beanScope, NoClassDefFoundError noClassDefFoundError) {
        // The empty default keeps the message buildable when the version lookup fails; in that
        // case the text simply ends after "mule ".
        String muleVersion = "";
        // The lookup sits in its own try so that a failure to read the version only drops that
        // detail from the message and does not replace the real cause, the missing class. Because
        // only Exception is caught, any Error thrown by the lookup still propagates.
        try {
            muleVersion = MuleManifest.getProductVersion();
        } catch (Exception e) {
            // The caught exception is not attached to this log entry, so only the fixed text
            // records the failure.
            logger.error("Problem while reading mule version");
        }
        // Worked example: for create-card with a failed version lookup, the text reads "Cannot
        // launch the mule app, the  @Processor [create-card] within the connector [stripe] is not
        // supported in mule ". The same string is built here and again on the next line, so a
        // wording change must be made in both places to keep the log and the exception in step.
        logger.error("Cannot launch the mule app, the  "+ beanScope +" [" + beanName + "] within the connector [stripe] is not supported in mule "+ muleVersion);
        // Passing noClassDefFoundError as the cause keeps the missing class name in the stack
        // trace. FatalBeanException is unchecked, so neither this method nor init needs a throws
        // clause.
        throw new FatalBeanException("Cannot launch the mule app, the  "+ beanScope +" [" + beanName + "] within the connector [stripe] is not supported in mule "+ muleVersion, noClassDefFoundError);
    }

    /**
     * Spring calls this before any element of the namespace is parsed. Each registration has its
     * own try so the error can name exactly which element failed. The catch covers the parser's
     * constructor call as well as the registration itself.
     */
    public void init() {
        try {
            // The config element is registered first and is the only one reported with the
            // "@Config" label. If its parser class is missing, no processor element is registered
            // at all.
            registerBeanDefinitionParser("config-type", new StripeConnectorConnectorConnectionStrategyConfigDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("config-type", "@Config", ex);
        }
        try {
            // Customer elements start the processor registrations. Each key string is repeated
            // verbatim in its catch so the error names the element as it appears in XML; if the
            // two strings differed, the message would point at the wrong element.
            registerBeanDefinitionParser("create-customer", new CreateCustomerDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-customer", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-customer", new RetrieveCustomerDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-customer", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-customer", new UpdateCustomerDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-customer", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("delete-customer", new DeleteCustomerDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("delete-customer", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-customers", new ListAllCustomersDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-customers", "@Processor", ex);
        }
        try {
            // If a plan parser is missing, init stops here, before the coupon, balance and later
            // elements are registered.
            registerBeanDefinitionParser("create-plan", new CreatePlanDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-plan", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-plan", new RetrievePlanDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-plan", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-plan", new UpdatePlanDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-plan", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("delete-plan", new DeletePlanDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("delete-plan", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-plans", new ListAllPlansDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-plans", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("create-coupon", new CreateCouponDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-coupon", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-coupon", new RetrieveCouponDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-coupon", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-coupon", new UpdateCouponDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-coupon", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("delete-coupon", new DeleteCouponDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("delete-coupon", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-coupons", new ListAllCouponsDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-coupons", "@Processor", ex);
        }
        try {
            // Balance elements have no create or delete variants. Only the set of registered keys,
            // not any naming pattern, decides which elements the namespace accepts.
            registerBeanDefinitionParser("retrieve-balance", new RetrieveBalanceDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-balance", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-balance-transaction", new RetrieveBalanceTransactionDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-balance-transaction", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-balance-history", new ListAllBalanceHistoryDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-balance-history", "@Processor", ex);
        }
        try {
            // The card keys, like all others, must stay distinct. A second registration under an
            // existing key replaces the first parser in the base class map instead of adding to
            // it.
            registerBeanDefinitionParser("create-card", new CreateCardDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-card", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-card", new RetrieveCardDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-card", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-card", new UpdateCardDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-card", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("delete-card", new DeleteCardDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("delete-card", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-customer-cards", new ListAllCustomerCardsDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-customer-cards", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("create-charge", new CreateChargeDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-charge", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-charge", new RetrieveChargeDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-charge", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-charge", new UpdateChargeDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-charge", "@Processor", ex);
        }
        try {
            // capture-charge is an operation beyond the create, retrieve, update and list set for
            // charges. It is registered the same way and reported with the same "@Processor"
            // label.
            registerBeanDefinitionParser("capture-charge", new CaptureChargeDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("capture-charge", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-charges", new ListAllChargesDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-charges", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("create-subscription", new CreateSubscriptionDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-subscription", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-subscription", new RetrieveSubscriptionDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-subscription", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-subscription", new UpdateSubscriptionDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-subscription", "@Processor", ex);
        }
        try {
            // Subscriptions use cancel rather than delete, and list-active-subscriptions rather
            // than a list-all key, so XML must use these exact names.
            registerBeanDefinitionParser("cancel-subscription", new CancelSubscriptionDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("cancel-subscription", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-active-subscriptions", new ListActiveSubscriptionsDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-active-subscriptions", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("create-refund", new CreateRefundDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-refund", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-refund", new RetrieveRefundDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-refund", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-refund", new UpdateRefundDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-refund", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-refunds", new ListAllRefundsDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-refunds", "@Processor", ex);
        }
        try {
            // Invoice elements include retrieval of line items and of the upcoming invoice, plus
            // pay-invoice. The listing key is retrieve-all-invoices, unlike the list-all prefix
            // used elsewhere.
            registerBeanDefinitionParser("create-invoice", new CreateInvoiceDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-invoice", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-invoice", new RetrieveInvoiceDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-invoice", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-invoice-line-items", new RetrieveInvoiceLineItemsDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-invoice-line-items", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-upcoming-invoice", new RetrieveUpcomingInvoiceDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-upcoming-invoice", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-invoice", new UpdateInvoiceDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-invoice", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("pay-invoice", new PayInvoiceDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("pay-invoice", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-all-invoices", new RetrieveAllInvoicesDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-all-invoices", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-application-fee", new RetrieveApplicationFeeDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-application-fee", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-application-fees", new ListAllApplicationFeesDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-application-fees", "@Processor", ex);
        }
        try {
            // Account elements offer create, retrieve and update only.
            registerBeanDefinitionParser("create-account", new CreateAccountDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-account", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-account", new RetrieveAccountDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-account", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-account", new UpdateAccountDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-account", "@Processor", ex);
        }
        try {
            // Token elements have two creation variants and one retrieval key.
            registerBeanDefinitionParser("create-card-token", new CreateCardTokenDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-card-token", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("create-bank-account-token", new CreateBankAccountTokenDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-bank-account-token", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-token", new RetrieveTokenDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-token", "@Processor", ex);
        }
        try {
            // Event elements are read-only: retrieve and list only.
            registerBeanDefinitionParser("retrieve-event", new RetrieveEventDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-event", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-events", new ListAllEventsDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-events", "@Processor", ex);
        }
        try {
            // The application fee refund keys are distinct from the application fee keys above, so
            // both sets can coexist in the parser map.
            registerBeanDefinitionParser("create-application-fee-refund", new CreateApplicationFeeRefundDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-application-fee-refund", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-application-fee-refund", new RetrieveApplicationFeeRefundDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-application-fee-refund", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("update-application-fee-refund", new UpdateApplicationFeeRefundDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("update-application-fee-refund", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-application-fee-refunds", new ListAllApplicationFeeRefundsDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-application-fee-refunds", "@Processor", ex);
        }
        try {
            // Bitcoin receiver elements offer create, retrieve and list.
            registerBeanDefinitionParser("create-bitcoin-receiver", new CreateBitcoinReceiverDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-bitcoin-receiver", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("retrieve-bitcoin-receiver", new RetrieveBitcoinReceiverDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("retrieve-bitcoin-receiver", "@Processor", ex);
        }
        try {
            registerBeanDefinitionParser("list-all-bitcoin-receivers", new ListAllBitcoinReceiversDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("list-all-bitcoin-receivers", "@Processor", ex);
        }
        try {
            // This is the last registration. When it succeeds, init returns normally and every
            // element name above can be parsed, because any earlier failure would already have
            // thrown.
            registerBeanDefinitionParser("create-file-upload", new CreateFileUploadDefinitionParser());
        } catch (NoClassDefFoundError ex) {
            handleException("create-file-upload", "@Processor", ex);
        }
    }
}
