/*
 * Connects to the Stripe API and exposes its operations, and turns Mule Map payloads into the
 * complextypes beans those operations take. Each operation follows the same path. It builds a
 * request map with map(), which drops null values. Nested beans go through helpers such as card,
 * legalEntity or transferSchedule. It then hands a lambda to call(), which supplies RequestOptions
 * built from the apiKey field and rewraps any StripeException. The apiKey field is the only
 * instance state: connect sets it after a successful check and disconnect clears it.
 * transformerResolver, MapToComplexTypeTransformer, fill and convert build beans reflectively from
 * Map entries named after bean properties.
 */
package com.lorbebex.modules.stripe;

import com.lorbebex.modules.stripe.complextypes.Acceptance;
import com.lorbebex.modules.stripe.complextypes.Address;
import com.lorbebex.modules.stripe.complextypes.BankAccount;
import com.lorbebex.modules.stripe.complextypes.CreateAccountParameters;
import com.lorbebex.modules.stripe.complextypes.CreateChargeParameters;
import com.lorbebex.modules.stripe.complextypes.CreateSubscriptionParameters;
import com.lorbebex.modules.stripe.complextypes.DateOfBirth;
import com.lorbebex.modules.stripe.complextypes.FilePurpose;
import com.lorbebex.modules.stripe.complextypes.LegalEntity;
import com.lorbebex.modules.stripe.complextypes.ListAllBalanceHistoryParameters;
import com.lorbebex.modules.stripe.complextypes.ListAllCouponsParameters;
import com.lorbebex.modules.stripe.complextypes.ListAllPlansParameters;
import com.lorbebex.modules.stripe.complextypes.Owner;
import com.lorbebex.modules.stripe.complextypes.Source;
import com.lorbebex.modules.stripe.complextypes.TimeRange;
import com.lorbebex.modules.stripe.complextypes.TransferSchedule;
import com.lorbebex.modules.stripe.complextypes.UpdateAccountParameters;
import com.lorbebex.modules.stripe.complextypes.UpdateSubscriptionParameters;
import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.lorbebex.modules.stripe.utils.NullPayloadToEmptyMapTransformer;
import com.stripe.exception.AuthenticationException;
import com.stripe.exception.StripeException;
import com.stripe.model.Account;
import com.stripe.model.ApplicationFee;
import com.stripe.model.ApplicationFeeCollection;
import com.stripe.model.Balance;
import com.stripe.model.BalanceTransaction;
import com.stripe.model.BalanceTransactionCollection;
import com.stripe.model.BitcoinReceiver;
import com.stripe.model.BitcoinReceiverCollection;
import com.stripe.model.Card;
import com.stripe.model.Charge;
import com.stripe.model.ChargeCollection;
import com.stripe.model.Coupon;
import com.stripe.model.CouponCollection;
import com.stripe.model.Customer;
import com.stripe.model.CustomerCardCollection;
import com.stripe.model.CustomerCollection;
import com.stripe.model.CustomerSubscriptionCollection;
import com.stripe.model.DeletedCard;
import com.stripe.model.DeletedCoupon;
import com.stripe.model.DeletedCustomer;
import com.stripe.model.DeletedPlan;
import com.stripe.model.Event;
import com.stripe.model.EventCollection;
import com.stripe.model.FeeRefund;
import com.stripe.model.FeeRefundCollection;
import com.stripe.model.FileUpload;
import com.stripe.model.Invoice;
import com.stripe.model.InvoiceCollection;
import com.stripe.model.InvoiceLineItemCollection;
import com.stripe.model.Plan;
import com.stripe.model.PlanCollection;
import com.stripe.model.Refund;
import com.stripe.model.RefundCollection;
import com.stripe.model.Subscription;
import com.stripe.model.Token;
import com.stripe.net.RequestOptions;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.mule.api.ConnectionException;
import org.mule.api.ConnectionExceptionCode;
import org.mule.api.MuleContext;
import org.mule.api.transformer.DataType;
import org.mule.api.transformer.Transformer;
import org.mule.api.transformer.TransformerException;
import org.mule.config.i18n.CoreMessages;
import org.mule.devkit._3._6._1.shade.connection.management.ConnectionManagementConnectorAdapter;
import org.mule.transformer.AbstractTransformer;
import org.mule.transformer.TransformerChain;
import org.mule.transformer.types.DataTypeFactory;
import org.mule.transport.NullPayload;

/**
 * The Stripe connector: one method per operation of the stripe namespace. Every call is made with
 * the API key this instance was connected with, never with stripe-java's global key, so two
 * configurations with two keys stay apart. A null argument is not sent to Stripe, and every Stripe
 * failure is thrown as a StripeConnectorException carrying Stripe's message.
 */
public class StripeConnector implements ConnectionManagementConnectorAdapter
{

    /**
     * Package of the complextypes beans, taken from Source. isComplexType accepts any non-enum
     * class in this package, so the *Parameters classes and nested beans such as Owner all
     * qualify.
     */
    private static final String COMPLEX_TYPES = Source.class.getPackage().getName();

    /**
     * Read by isConnected and by every call(). Written only by connect after Stripe accepts the
     * key, and by disconnect.
     */
    private String apiKey;

    /**
     * Checks the key against Stripe by reading the balance, and keeps it for every later call.
     */
    public void connect(String apiKey)
        throws ConnectionException
    {
        try {
            // The balance read is only a credential check. Its result is discarded, and any Stripe
            // failure here is turned into a ConnectionException.
            Balance.retrieve(options(apiKey));
        } catch (AuthenticationException e) {
            // AuthenticationException is a subclass of StripeException, so it must be caught
            // first. Java rejects the reversed order as an unreachable catch, and bad keys get the
            // INCORRECT_CREDENTIALS code rather than UNKNOWN.
            throw new ConnectionException(ConnectionExceptionCode.INCORRECT_CREDENTIALS, null, e.getMessage(), e);
        } catch (StripeException e) {
            throw new ConnectionException(ConnectionExceptionCode.UNKNOWN, null, e.getMessage(), e);
        }
        // Stored only after the check passes, so a failed connect leaves the previous key, or
        // null, in place.
        this.apiKey = apiKey;
    }

    public void disconnect()
    {
        // Once this is null, isConnected reports false and later calls build their options with a
        // null key.
        this.apiKey = null;
    }

    public boolean isConnected()
    {
        return apiKey != null;
    }

    /**
     * Customers.
     */
    public Customer createCustomer(Integer accountBalance, String couponCode, String description, String email, Map<String, Object> metadata, String sourceToken)
        throws StripeConnectorException
    {
        // Arguments left null are omitted. For example, only an email yields the map {email=...},
        // and metadata is passed through as a nested map.
        Map<String, Object> params = map("account_balance", accountBalance, "coupon", couponCode, "description", description, "email", email, "metadata", metadata, "source", sourceToken);
        return call(o -> Customer.create(params, o));
    }

    public Customer retrieveCustomer(String id)
        throws StripeConnectorException
    {
        return call(o -> Customer.retrieve(id, o));
    }

    public Customer updateCustomer(String id, Integer accountBalance, String couponCode, String description, String email, Map<String, Object> metadata, String sourceToken)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("account_balance", accountBalance, "coupon", couponCode, "description", description, "email", email, "metadata", metadata, "source", sourceToken);
        // Two requests share the same options: the customer is fetched first, then updated. An
        // unknown id therefore fails at the retrieve, and the update is never sent.
        return call(o -> Customer.retrieve(id, o).update(params, o));
    }

    public DeletedCustomer deleteCustomer(String id)
        throws StripeConnectorException
    {
        // Deleting also fetches the customer first, so an unknown id fails before the delete
        // request.
        return call(o -> Customer.retrieve(id, o).delete(o));
    }

    public CustomerCollection listAllCustomers(String createdTimestamp, TimeRange created, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // Adds the created filters after the paging keys. For example, a TimeRange with
        // greaterThanOrEqualTo "100" and lessThan "200" adds created[gte]=100 and created[lt]=200.
        range(params, "created", createdTimestamp, created);
        return call(o -> Customer.all(params, o));
    }

    /**
     * Plans.
     */
    public Plan createPlan(String id, Integer amount, String currency, String interval, Integer intervalCount, String planName, Integer trialPeriodDays, String statementDescriptor, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        // The plan id is chosen by the caller and sent as the "id" parameter; planName goes under
        // "name".
        Map<String, Object> params = map("id", id, "amount", amount, "currency", currency, "interval", interval, "interval_count", intervalCount, "name", planName, "trial_period_days", trialPeriodDays, "statement_descriptor", statementDescriptor, "metadata", metadata);
        return call(o -> Plan.create(params, o));
    }

    public Plan retrievePlan(String id)
        throws StripeConnectorException
    {
        return call(o -> Plan.retrieve(id, o));
    }

    public Plan updatePlan(String id, String planName, String statementDescriptor, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("name", planName, "statement_descriptor", statementDescriptor, "metadata", metadata);
        // Only name, statement descriptor and metadata can be changed here. The plan is fetched
        // before the update.
        return call(o -> Plan.retrieve(id, o).update(params, o));
    }

    public DeletedPlan deletePlan(String id)
        throws StripeConnectorException
    {
        return call(o -> Plan.retrieve(id, o).delete(o));
    }

    /**
     * A limit of 0 (the unset value of the int property) is not sent.
     */
    public PlanCollection listAllPlans(ListAllPlansParameters listAllPlansParameters)
        throws StripeConnectorException
    {
        // A null parameters object is replaced by a fresh one so the getters below can be read.
        // Its unset values then drop out of the map.
        ListAllPlansParameters p = listAllPlansParameters != null ? listAllPlansParameters : new ListAllPlansParameters();
        // For example, a limit of 25 is sent, while 0 or any negative value becomes null and is
        // omitted.
        Map<String, Object> params = map("ending_before", p.getEndingBefore(), "limit", p.getLimit() > 0 ? p.getLimit() : null, "starting_after", p.getStartingAfter());
        range(params, "created", p.getCreatedTimestamp(), p.getCreated());
        return call(o -> Plan.all(params, o));
    }

    /**
     * Coupons.
     */
    public Coupon createCoupon(String id, String duration, Integer amountOff, String currency, Integer durationInMonths, Integer maxRedemptions, Integer percentOff, String redeemBy, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        // redeemBy is a String and is sent unchanged under "redeem_by".
        Map<String, Object> params = map("id", id, "duration", duration, "amount_off", amountOff, "currency", currency, "duration_in_months", durationInMonths, "max_redemptions", maxRedemptions, "percent_off", percentOff, "redeem_by", redeemBy, "metadata", metadata);
        return call(o -> Coupon.create(params, o));
    }

    public Coupon retrieveCoupon(String id)
        throws StripeConnectorException
    {
        return call(o -> Coupon.retrieve(id, o));
    }

    public Coupon updateCoupon(String id, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        // Metadata is the only field this operation changes.
        Map<String, Object> params = map("metadata", metadata);
        return call(o -> Coupon.retrieve(id, o).update(params, o));
    }

    public DeletedCoupon deleteCoupon(String id)
        throws StripeConnectorException
    {
        return call(o -> Coupon.retrieve(id, o).delete(o));
    }

    /**
     * A limit of 0 (the unset value of the int property) is not sent.
     */
    public CouponCollection listAllCoupons(ListAllCouponsParameters listAllCouponsParameters)
        throws StripeConnectorException
    {
        ListAllCouponsParameters p = listAllCouponsParameters != null ? listAllCouponsParameters : new ListAllCouponsParameters();
        Map<String, Object> params = map("ending_before", p.getEndingBefore(), "limit", p.getLimit() > 0 ? p.getLimit() : null, "starting_after", p.getStartingAfter());
        range(params, "created", p.getCreatedTimestamp(), p.getCreated());
        return call(o -> Coupon.all(params, o));
    }

    /**
     * Balance.
     */
    public Balance retrieveBalance()
        throws StripeConnectorException
    {
        // The balance takes no parameters, only the connector's options.
        return call(o -> Balance.retrieve(o));
    }

    public BalanceTransaction retrieveBalanceTransaction(String id)
        throws StripeConnectorException
    {
        return call(o -> BalanceTransaction.retrieve(id, o));
    }

    public BalanceTransactionCollection listAllBalanceHistory(ListAllBalanceHistoryParameters listAllBalanceHistoryParameters)
        throws StripeConnectorException
    {
        ListAllBalanceHistoryParameters p = listAllBalanceHistoryParameters != null ? listAllBalanceHistoryParameters : new ListAllBalanceHistoryParameters();
        // getLimit's value goes into the map as it is, with no zero check, so map() drops it only
        // when it is null.
        Map<String, Object> params = map("currency", p.getCurrency(), "ending_before", p.getEndingBefore(), "limit", p.getLimit(), "source", p.getSourceId(), "starting_after", p.getStartingAfter(), "transfer", p.getTransfer(), "type", p.getType());
        // Two separate ranges can be set: available_on and created. Each can have its own
        // timestamp and bounds.
        range(params, "available_on", p.getAvailableOnTimestamp(), p.getAvailableOn());
        range(params, "created", p.getCreatedTimestamp(), p.getCreated());
        return call(o -> BalanceTransaction.all(params, o));
    }

    /**
     * Cards of a customer. A card is given either as a token or as its details.
     */
    public Card createCard(String ownerId, String sourceToken, Source source)
        throws StripeConnectorException
    {
        // A token wins over card details. With both null, card(null) returns null, "card" is
        // omitted, and the request goes out with an empty map.
        Map<String, Object> params = map("card", sourceToken != null ? sourceToken : card(source));
        // The customer is fetched first, and the card is created on that customer object.
        return call(o -> Customer.retrieve(ownerId, o).createCard(params, o));
    }

    public Card retrieveCard(String ownerId, String id)
        throws StripeConnectorException
    {
        // The card is looked up through the fetched customer's card collection, so the owner's id
        // is needed as well as the card's.
        return call(o -> Customer.retrieve(ownerId, o).getCards().retrieve(id, o));
    }

    public Card updateCard(String ownerId, String id, String name, String expMonth, String expYear, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        // Expiry month and year are Strings and are sent as given; null ones are omitted.
        Map<String, Object> params = map("name", name, "exp_month", expMonth, "exp_year", expYear, "metadata", metadata);
        return call(o -> Customer.retrieve(ownerId, o).getCards().retrieve(id, o).update(params, o));
    }

    public DeletedCard deleteCard(String ownerId, String id)
        throws StripeConnectorException
    {
        return call(o -> Customer.retrieve(ownerId, o).getCards().retrieve(id, o).delete(o));
    }

    public CustomerCardCollection listAllCustomerCards(String ownerId, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // Paging applies to the cards of the customer fetched in the same call.
        return call(o -> Customer.retrieve(ownerId, o).getCards().all(params, o));
    }

    /**
     * Charges.
     */
    public Charge createCharge(CreateChargeParameters createChargeParameters)
        throws StripeConnectorException
    {
        // A null parameters object falls back to an empty one, so every getter below reads unset
        // values.
        CreateChargeParameters p = createChargeParameters != null ? createChargeParameters : new CreateChargeParameters();
        // Card details in the source become a nested map tagged object=card by chargeSource.
        // customerId is sent as "customer".
        Map<String, Object> params = map("amount", p.getAmount(), "currency", p.getCurrency(), "customer", p.getCustomerId(), "source", chargeSource(p.getSource()), "description", p.getDescription(), "metadata", p.getMetadata(), "capture", p.getCapture(), "statement_descriptor", p.getStatementDescriptor(), "destination", p.getDestination(), "receipt_email", p.getReceiptEmail(), "application_fee", p.getApplicationFee(), "shipping", p.getShipping());
        return call(o -> Charge.create(params, o));
    }

    public Charge retrieveCharge(String id)
        throws StripeConnectorException
    {
        return call(o -> Charge.retrieve(id, o));
    }

    public Charge updateCharge(String id, String description, Map<String, Object> metadata, String receiptEmail, Map<String, String> fraudDetails)
        throws StripeConnectorException
    {
        // fraudDetails is sent as a nested map of string values under "fraud_details".
        Map<String, Object> params = map("description", description, "metadata", metadata, "receipt_email", receiptEmail, "fraud_details", fraudDetails);
        return call(o -> Charge.retrieve(id, o).update(params, o));
    }

    public Charge captureCharge(String id, Integer amount, Integer applicationFee, String receiptEmail, String statementDescriptor)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("amount", amount, "application_fee", applicationFee, "receipt_email", receiptEmail, "statement_descriptor", statementDescriptor);
        // The charge is fetched, then captured. Any of amount, fee, email or descriptor left null
        // is not sent.
        return call(o -> Charge.retrieve(id, o).capture(params, o));
    }

    public ChargeCollection listAllCharges(String createdTimestamp, TimeRange created, String customerId, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("customer", customerId, "ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // Only the created range is offered as a date filter for charges.
        range(params, "created", createdTimestamp, created);
        return call(o -> Charge.all(params, o));
    }

    /**
     * Subscriptions of a customer. A source is given either as a token or as card details.
     */
    public Subscription createSubscription(CreateSubscriptionParameters createSubscriptionParameters)
        throws StripeConnectorException
    {
        CreateSubscriptionParameters p = createSubscriptionParameters != null ? createSubscriptionParameters : new CreateSubscriptionParameters();
        // The source token is preferred. Otherwise card details are sent with object=card, and
        // when both are null "source" is omitted.
        Map<String, Object> params = map("plan", p.getPlan(), "coupon", p.getCoupon(), "trial_end", p.getTrialEnd(), "source", p.getSourceToken() != null ? p.getSourceToken() : chargeSource(p.getSource()), "quantity", p.getQuantity(), "application_fee_percent", p.getApplicationFeePercent(), "tax_percent", p.getTaxPercent(), "metadata", p.getMetadata());
        // The customer id comes from the parameters object, and the subscription is created on the
        // fetched customer.
        return call(o -> Customer.retrieve(p.getCustomerId(), o).createSubscription(params, o));
    }

    public Subscription retrieveSubscription(String customerId, String subscriptionId)
        throws StripeConnectorException
    {
        return call(o -> Customer.retrieve(customerId, o).getSubscriptions().retrieve(subscriptionId, o));
    }

    public Subscription updateSubscription(UpdateSubscriptionParameters updateSubscriptionParameters)
        throws StripeConnectorException
    {
        UpdateSubscriptionParameters p = updateSubscriptionParameters != null ? updateSubscriptionParameters : new UpdateSubscriptionParameters();
        Map<String, Object> params = map("plan", p.getPlan(), "coupon", p.getCoupon(), "prorate", p.getProrate(), "trial_end", p.getTrialEnd(), "source", p.getSourceToken() != null ? p.getSourceToken() : chargeSource(p.getSource()), "quantity", p.getQuantity(), "application_fee_percent", p.getApplicationFeePercent(), "tax_percent", p.getTaxPercent(), "metadata", p.getMetadata());
        // Three requests run in order: fetch the customer, fetch its subscription by id, then
        // update it with the built params.
        return call(o -> Customer.retrieve(p.getCustomerId(), o).getSubscriptions().retrieve(p.getSubscriptionId(), o).update(params, o));
    }

    public Subscription cancelSubscription(String customerId, String subscriptionId, Boolean atPeriodEnd)
        throws StripeConnectorException
    {
        // at_period_end is sent only when given. The subscription is reached through the fetched
        // customer.
        Map<String, Object> params = map("at_period_end", atPeriodEnd);
        return call(o -> Customer.retrieve(customerId, o).getSubscriptions().retrieve(subscriptionId, o).cancel(params, o));
    }

    public CustomerSubscriptionCollection listActiveSubscriptions(String customerId, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // Lists the subscriptions of the fetched customer, with optional paging keys.
        return call(o -> Customer.retrieve(customerId, o).getSubscriptions().all(params, o));
    }

    /**
     * Refunds; createRefund's id is the charge's.
     */
    public Refund createRefund(String id, Integer amount, Boolean refundApplicationFee, String reason, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        // The id argument is sent under "charge", so the refund is created against that charge.
        Map<String, Object> params = map("charge", id, "amount", amount, "refund_application_fee", refundApplicationFee, "reason", reason, "metadata", metadata);
        return call(o -> Refund.create(params, o));
    }

    public Refund retrieveRefund(String id)
        throws StripeConnectorException
    {
        return call(o -> Refund.retrieve(id, o));
    }

    public Refund updateRefund(String id, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("metadata", metadata);
        return call(o -> Refund.retrieve(id, o).update(params, o));
    }

    public RefundCollection listAllRefunds(String chargeId, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        // chargeId narrows the list to one charge's refunds when it is given.
        Map<String, Object> params = map("charge", chargeId, "ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        return call(o -> Refund.all(params, o));
    }

    /**
     * Invoices.
     */
    public Invoice createInvoice(String customerId, Integer applicationFee, String description, Map<String, Object> metadata, String statementDescriptor, String subscription, Double taxPercent)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("customer", customerId, "application_fee", applicationFee, "description", description, "metadata", metadata, "statement_descriptor", statementDescriptor, "subscription", subscription, "tax_percent", taxPercent);
        return call(o -> Invoice.create(params, o));
    }

    public Invoice retrieveInvoice(String id)
        throws StripeConnectorException
    {
        return call(o -> Invoice.retrieve(id, o));
    }

    public InvoiceLineItemCollection retrieveInvoiceLineItems(String id, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // The invoice is fetched, and its line items are paged through its lines collection.
        return call(o -> Invoice.retrieve(id, o).getLines().all(params, o));
    }

    public Invoice retrieveUpcomingInvoice(String customerId, String subscription)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("customer", customerId, "subscription", subscription);
        // The upcoming invoice is looked up by customer and optional subscription, not by an
        // invoice id.
        return call(o -> Invoice.upcoming(params, o));
    }

    public Invoice updateInvoice(String id, Integer applicationFee, Boolean closed, String description, Boolean forgiven, Map<String, Object> metadata, String statementDescriptor, Double taxPercent)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("application_fee", applicationFee, "closed", closed, "description", description, "forgiven", forgiven, "metadata", metadata, "statement_descriptor", statementDescriptor, "tax_percent", taxPercent);
        return call(o -> Invoice.retrieve(id, o).update(params, o));
    }

    public Invoice payInvoice(String id)
        throws StripeConnectorException
    {
        // Payment sends no parameters beyond the connector's options.
        return call(o -> Invoice.retrieve(id, o).pay(o));
    }

    public InvoiceCollection retrieveAllInvoices(String customerId, String dateTimestamp, TimeRange date, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("customer", customerId, "ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // Invoices filter on "date" rather than "created", so the range keys become date, date[gt]
        // and so on.
        range(params, "date", dateTimestamp, date);
        return call(o -> Invoice.all(params, o));
    }

    /**
     * Application fees.
     */
    public ApplicationFee retrieveApplicationFee(String id)
        throws StripeConnectorException
    {
        return call(o -> ApplicationFee.retrieve(id, o));
    }

    public ApplicationFeeCollection listAllApplicationFees(String chargeId, String createdTimestamp, TimeRange created, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("charge", chargeId, "ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // The charge filter and the created range can be combined.
        range(params, "created", createdTimestamp, created);
        return call(o -> ApplicationFee.all(params, o));
    }

    /**
     * Accounts; with no id, retrieveAccount and updateAccount work on the key's own account.
     */
    public Account createAccount(CreateAccountParameters createAccountParameters)
        throws StripeConnectorException
    {
        CreateAccountParameters p = createAccountParameters != null ? createAccountParameters : new CreateAccountParameters();
        // Each nested helper returns null for a null bean, so unset nested parts are left out of
        // the request entirely.
        Map<String, Object> params = map("managed", p.getManaged(), "country", p.getCountry(), "email", p.getEmail(), "business_name", p.getBusinessName(), "business_url", p.getBusinessUrl(), "support_phone", p.getSupportPhone(), "bank_account", bankAccount(p.getBankAccount()), "debit_negative_balances", p.getDebitNegativeBalances(), "default_currency", p.getDefaultCurrency(), "legal_entity", legalEntity(p.getLegalEntity()), "product_description", p.getProductDescription(), "statement_descriptor", p.getStatementDescriptor(), "tos_acceptance", acceptance(p.getTosAcceptance()), "transfer_schedule", transferSchedule(p.getTransferSchedule()), "metadata", p.getMetadata());
        return call(o -> Account.create(params, o));
    }

    public Account retrieveAccount(String id)
        throws StripeConnectorException
    {
        // With an id the named account is fetched; with a null id the account of the connected key
        // is fetched.
        return call(o -> id != null ? Account.retrieve(id, o) : Account.retrieve(o));
    }

    public Account updateAccount(UpdateAccountParameters updateAccountParameters)
        throws StripeConnectorException
    {
        UpdateAccountParameters p = updateAccountParameters != null ? updateAccountParameters : new UpdateAccountParameters();
        Map<String, Object> params = map("email", p.getEmail(), "business_name", p.getBusinessName(), "business_url", p.getBusinessUrl(), "support_phone", p.getSupportPhone(), "bank_account", bankAccount(p.getBankAccount()), "debit_negative_balances", p.getDebitNegativeBalances(), "default_currency", p.getDefaultCurrency(), "legal_entity", legalEntity(p.getLegalEntity()), "product_description", p.getProductDescription(), "statement_descriptor", p.getStatementDescriptor(), "tos_acceptance", acceptance(p.getTosAcceptance()), "transfer_schedule", transferSchedule(p.getTransferSchedule()), "metadata", p.getMetadata());
        // The same id choice as retrieveAccount picks the account, then one update sends every
        // non-null field.
        return call(o -> (p.getId() != null ? Account.retrieve(p.getId(), o) : Account.retrieve(o)).update(params, o));
    }

    /**
     * Tokens.
     */
    public Token createCardToken(Source source)
        throws StripeConnectorException
    {
        // card(null) is null, so a null source leaves "card" out and the token request carries an
        // empty map.
        Map<String, Object> params = map("card", card(source));
        return call(o -> Token.create(params, o));
    }

    public Token createBankAccountToken(BankAccount bankAccount)
        throws StripeConnectorException
    {
        // The bank account fields become a nested map under "bank_account"; a null bean omits the
        // key.
        Map<String, Object> params = map("bank_account", bankAccount(bankAccount));
        return call(o -> Token.create(params, o));
    }

    public Token retrieveToken(String id)
        throws StripeConnectorException
    {
        return call(o -> Token.retrieve(id, o));
    }

    /**
     * Events.
     */
    public Event retrieveEvent(String id)
        throws StripeConnectorException
    {
        return call(o -> Event.retrieve(id, o));
    }

    public EventCollection listAllEvents(String createdTimestamp, TimeRange created, String endingBefore, Integer limit, String startingAfter, String type)
        throws StripeConnectorException
    {
        // type narrows the list to events of that type when it is given.
        Map<String, Object> params = map("ending_before", endingBefore, "limit", limit, "starting_after", startingAfter, "type", type);
        range(params, "created", createdTimestamp, created);
        return call(o -> Event.all(params, o));
    }

    /**
     * Refunds of an application fee. The fee's id is createApplicationFeeRefund's and
     * listAllApplicationFeeRefunds' id, and the other two operations' fee.
     */
    public FeeRefund createApplicationFeeRefund(String id, Integer amount, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("amount", amount, "metadata", metadata);
        // The fee is fetched, and the refund is created through that fee's refunds collection.
        return call(o -> ApplicationFee.retrieve(id, o).getRefunds().create(params, o));
    }

    public FeeRefund retrieveApplicationFeeRefund(String id, String fee)
        throws StripeConnectorException
    {
        // Here id is the refund's and fee is the application fee's; the fee is fetched first.
        return call(o -> ApplicationFee.retrieve(fee, o).getRefunds().retrieve(id, o));
    }

    public FeeRefund updateApplicationFeeRefund(String id, String fee, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("metadata", metadata);
        // The refund is reached through the fetched fee and only its metadata is sent.
        return call(o -> ApplicationFee.retrieve(fee, o).getRefunds().retrieve(id, o).update(params, o));
    }

    public FeeRefundCollection listAllApplicationFeeRefunds(String id, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        // id names the application fee whose refunds are paged.
        return call(o -> ApplicationFee.retrieve(id, o).getRefunds().all(params, o));
    }

    /**
     * Bitcoin receivers.
     */
    public BitcoinReceiver createBitcoinReceiver(Integer amount, String currency, String email, String description, Boolean refundMispayments, Map<String, Object> metadata)
        throws StripeConnectorException
    {
        Map<String, Object> params = map("amount", amount, "currency", currency, "email", email, "description", description, "refund_mispayments", refundMispayments, "metadata", metadata);
        return call(o -> BitcoinReceiver.create(params, o));
    }

    public BitcoinReceiver retrieveBitcoinReceiver(String id)
        throws StripeConnectorException
    {
        return call(o -> BitcoinReceiver.retrieve(id, o));
    }

    public BitcoinReceiverCollection listAllBitcoinReceivers(Boolean active, Boolean filled, Boolean uncapturedFunds, String endingBefore, Integer limit, String startingAfter)
        throws StripeConnectorException
    {
        // Each flag filters the list only when given; null flags are omitted.
        Map<String, Object> params = map("active", active, "filled", filled, "uncaptured_funds", uncapturedFunds, "ending_before", endingBefore, "limit", limit, "starting_after", startingAfter);
        return call(o -> BitcoinReceiver.all(params, o));
    }

    /**
     * Uploads the file at the given path; a path that names no file is refused before any call.
     */
    public FileUpload createFileUpload(String file, FilePurpose purpose)
        throws StripeConnectorException
    {
        // Refuses a null path and any path that is not a regular file, such as a directory. The
        // message then includes the path, or "null".
        if (file == null || !new File(file).isFile()) {
            throw new StripeConnectorException("No such file: " + file);
        }
        // The purpose is sent as the String from value(); a null purpose omits the key.
        Map<String, Object> params = map("file", new File(file), "purpose", purpose != null ? purpose.value() : null);
        return call(o -> FileUpload.create(params, o));
    }

    /**
     * Resolves a transformer from a Map to one of the complextypes classes, which fills the class
     * from the map's entries by property name, or from a NullPayload, which becomes an empty Map
     * first; for any other pair of types, null.
     */
    public static Transformer transformerResolver(DataType<?> source, DataType<?> result, MuleContext muleContext)
    {
        // A Map payload converts directly to the target bean.
        if (Map.class.isAssignableFrom(source.getType()) && isComplexType(result.getType())) {
            return new MapToComplexTypeTransformer(result.getType(), muleContext);
        }
        if (NullPayload.class.isAssignableFrom(source.getType()) && isComplexType(result.getType())) {
            // A NullPayload is first turned into an empty Map, so the result is a bean with only
            // its constructor defaults.
            Transformer chain = new TransformerChain(new NullPayloadToEmptyMapTransformer(), new MapToComplexTypeTransformer(result.getType(), muleContext));
            chain.setMuleContext(muleContext);
            return chain;
        }
        // Null means this resolver offers no transformer for the source and result pair.
        return null;
    }

    /**
     * One Stripe request, given the options that carry this connector's key.
     */
    private interface StripeCall<T>
    {

        /**
         * Implemented by the lambdas in each operation, which may chain several requests that all
         * share the options passed in.
         */
        T call(RequestOptions options)
            throws StripeException;

    }

    private <T> T call(StripeCall<T> call)
        throws StripeConnectorException
    {
        try {
            // Options are built on every call from the current key, so a reconnect or disconnect
            // takes effect on the next operation. A StripeException from any request inside the
            // lambda is rethrown with Stripe's message and kept as the cause.
            return call.call(options(apiKey));
        } catch (StripeException e) {
            throw new StripeConnectorException(e.getMessage(), e);
        }
    }

    /**
     * Request options that carry the given key; a null key fails the request instead of falling
     * back to stripe-java's global key.
     */
    private static RequestOptions options(String apiKey)
    {
        // A new options object on every call, so nothing of one request's key is kept for another.
        return RequestOptions.builder().setApiKey(apiKey).build();
    }

    /**
     * A map of the given key and value pairs, without the pairs whose value is null. stripe-java
     * sends a nested Map as key[name] and a List as key[index].
     */
    private static Map<String, Object> map(Object... keysAndValues)
    {
        // LinkedHashMap keeps the pairs in argument order. It is also mutable, and chargeSource
        // relies on that to add "object".
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Arguments are read as key, value pairs, so the count must be even. A trailing key with
        // no value makes keysAndValues[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // For example, map("a", 1, "b", null) gives {a=1}. A pair whose value is an empty map
            // is kept, because only null is dropped.
            if (keysAndValues[i + 1] != null) {
                // Keys are cast to String, so a non-String key throws ClassCastException.
                map.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        }
        return map;
    }

    /**
     * Adds key=timestamp and key[gt], key[gte], key[lt], key[lte] from the range, those given.
     */
    private static void range(Map<String, Object> params, String key, String timestamp, TimeRange range)
    {
        // map() drops a null timestamp, so this adds nothing when no exact timestamp is given.
        params.putAll(map(key, timestamp));
        if (range != null) {
            // The bounds are flat bracketed keys in the same map, not a nested map. For example,
            // key "created" with lessThanOrEqualTo "50" adds created[lte]=50.
            params.putAll(map(key + "[gt]", range.getGreaterThan(), key + "[gte]", range.getGreaterThanOrEqualTo(), key + "[lt]", range.getLessThan(), key + "[lte]", range.getLessThanOrEqualTo()));
        }
    }

    private static Map<String, Object> card(Source s)
    {
        // Returns null for a null source so callers can omit the key. The remaining card fields
        // drop out individually when null.
        return s == null ? null : map("number", s.getNumber(), "exp_month", s.getExpMonth(), "exp_year", s.getExpYear(), "cvc", s.getCvc(), "name", s.getName(), "address_line1", s.getAddressLine1(), "address_line2", s.getAddressLine2(), "address_city", s.getAddressCity(), "address_state", s.getAddressState(), "address_zip", s.getAddressZip(), "address_country", s.getAddressCountry());
    }

    /**
     * A card given as a charge's or a subscription's source.
     */
    private static Map<String, Object> chargeSource(Source s)
    {
        // Reuses card(), then tags the result with object=card. A null source passes through as
        // null and the key is omitted.
        Map<String, Object> card = card(s);
        if (card != null) {
            card.put("object", "card");
        }
        return card;
    }

    private static Map<String, Object> bankAccount(BankAccount b)
    {
        // Returns null for a null bean; null fields inside a given bean are left out.
        return b == null ? null : map("country", b.getCountry(), "currency", b.getCurrency(), "routing_number", b.getRoutingNumber(), "account_number", b.getAccountNumber());
    }

    private static Map<String, Object> address(Address a)
    {
        // Used for both the legal entity's address and personal address and for each owner's
        // address.
        return a == null ? null : map("line1", a.getLine1(), "line2", a.getLine2(), "city", a.getCity(), "state", a.getState(), "postal_code", a.getPostalCode(), "country", a.getCountry());
    }

    private static Map<String, Object> dob(DateOfBirth d)
    {
        // Day, month and year are copied as the getters return them; null parts are omitted.
        return d == null ? null : map("day", d.getDay(), "month", d.getMonth(), "year", d.getYear());
    }

    private static Map<String, Object> owner(Owner o)
    {
        // The argument must not be null; legalEntity filters out null owners before calling this.
        // verification is always a map, so it is sent even when empty because the document id is
        // null.
        return map("address", address(o.getAddress()), "dob", dob(o.getDob()), "first_name", o.getFirstName(), "last_name", o.getLastName(), "verification", map("document", o.getVerificationDocumentId()));
    }

    private static Map<String, Object> legalEntity(LegalEntity e)
    {
        if (e == null) {
            return null;
        }
        // Null owners are removed before conversion. An empty owner list gives an empty List,
        // which map() keeps, while a null list drops "additional_owners".
        List<Map<String, Object>> owners = e.getAdditionalOwners() == null ? null : e.getAdditionalOwners().stream().filter(Objects::nonNull).map(StripeConnector::owner).collect(Collectors.toList());
        // As in owner(), verification is built as a map that may be empty, so that key is present
        // whenever a legal entity is given.
        return map("type", e.getType(), "address", address(e.getAddress()), "business_name", e.getBusinessName(), "business_tax_id", e.getBusinessTaxId(), "business_vat_id", e.getBusinessVatId(), "dob", dob(e.getDob()), "first_name", e.getFirstName(), "last_name", e.getLastName(), "personal_address", address(e.getPersonalAddress()), "personal_id_number", e.getPersonalIdNumber(), "ssn_last_4", e.getSsnLast4(), "verification", map("document", e.getVerificationDocumentId()), "additional_owners", owners);
    }

    private static Map<String, Object> acceptance(Acceptance a)
    {
        // Acceptance date, ip and user agent go under tos_acceptance; null fields are omitted.
        return a == null ? null : map("date", a.getDate(), "ip", a.getIp(), "user_agent", a.getUserAgent());
    }

    private static Map<String, Object> transferSchedule(TransferSchedule t)
    {
        // The anchors and delay are copied as given; the builder does not check them against the
        // interval.
        return t == null ? null : map("delay_days", t.getDelayDays(), "interval", t.getInterval(), "monthly_anchor", t.getMonthlyAnchor(), "weekly_anchor", t.getWeeklyAnchor());
    }

    private static boolean isComplexType(Class<?> type)
    {
        // Enums are excluded even when they sit in the package. For example, Source is complex and
        // String is not. A class with no package, such as a primitive or an array, gives false.
        return !type.isEnum() && type.getPackage() != null && COMPLEX_TYPES.equals(type.getPackage().getName());
    }

    /**
     * A new instance of the complex type, each property set from the map's entry of the same name.
     */
    private static Object fill(Class<?> type, Map<?, ?> values)
        throws Exception
    {
        // The bean class needs a public no-argument constructor; without one this throws and the
        // transformer reports the failure.
        Object bean = type.getConstructor().newInstance();
        // Stopping the introspection at Object leaves out the "class" property that getClass would
        // otherwise add.
        for (PropertyDescriptor property : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors()) {
            Method setter = property.getWriteMethod();
            // Entries are looked up by Java property name, such as "endingBefore", not by Stripe's
            // key. Read-only properties are skipped. The setter's generic type is passed so that
            // list elements and nested beans are converted too.
            Object value = setter == null ? null : convert(values.get(property.getName()), setter.getGenericParameterTypes()[0]);
            // A missing or null entry leaves the constructor's default in place, and map keys that
            // match no property are ignored.
            if (value != null) {
                setter.invoke(bean, value);
            }
        }
        return bean;
    }

    /**
     * The value as the given property type: a Map as a complex type, a collection as a List and
     * the values of a Map, each element converted, and a number, text or flag as the scalar type.
     */
    private static Object convert(Object value, Type type)
        throws Exception
    {
        // type must be a Class or a ParameterizedType; any other kind of Type fails this cast.
        Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
        // Without type arguments, Object is used for both element and value, so elements of a raw
        // List or Map are kept as they are.
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[] {Object.class, Object.class};
        if (value == null) {
            return null;
        }
        if (isComplexType(raw) && value instanceof Map) {
            // Recurses into fill, so nested beans such as an owner's Address are built from nested
            // maps.
            return fill(raw, (Map<?, ?>) value);
        }
        // Any Collection becomes a new ArrayList, with each element converted to the declared
        // element type. A list of maps for a List<Owner> property, for example, becomes a list of
        // Owner beans.
        if (List.class.isAssignableFrom(raw) && value instanceof Collection) {
            List<Object> list = new ArrayList<Object>();
            for (Object element : (Collection<?>) value) {
                list.add(convert(element, arguments[0]));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Keys become Strings through String.valueOf, and values are converted to the last
                // type argument, the value type. For Map<String, Object> that is index 1.
                map.put(String.valueOf(entry.getKey()), convert(entry.getValue(), arguments[arguments.length - 1]));
            }
            return map;
        }
        // Comes after the container cases, so Lists and Maps are always rebuilt, while a scalar
        // already of the right type is kept unchanged.
        if (raw.isInstance(value)) {
            return value;
        }
        // Any scalar fills a String property through toString; for example, the number 42 becomes
        // "42".
        if (raw == String.class && !(value instanceof Map || value instanceof Collection)) {
            return value.toString();
        }
        if (raw == Integer.class || raw == int.class) {
            // A primitive int property also lands here, because an Integer is not an instance of
            // int.class. Numbers are truncated by intValue, so 12.9 becomes 12. Text is trimmed
            // and parsed, so " 7 " becomes 7, and bad text throws NumberFormatException.
            return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : Integer.valueOf(value.toString().trim());
        }
        if (raw == Double.class || raw == double.class) {
            // Numbers are widened through doubleValue; text is trimmed and parsed, for example
            // "2.5" becomes 2.5.
            return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()) : Double.valueOf(value.toString().trim());
        }
        if (raw == Boolean.class || raw == boolean.class) {
            // Only the text "true", in any case, gives true; any other value, such as "yes" or 1,
            // gives false.
            return Boolean.valueOf(value.toString().trim());
        }
        // Reached for types with no rule, for example an Integer value for a Long property, or a
        // Map for a String property.
        throw new IllegalArgumentException("Cannot convert a " + value.getClass().getName() + " to " + type.getTypeName());
    }

    /**
     * Turns a Map payload into a complextypes object, so that a *Parameters argument can take its
     * #[payload] default from a Map.
     */
    private static class MapToComplexTypeTransformer extends AbstractTransformer
    {

        MapToComplexTypeTransformer(Class<?> type, MuleContext muleContext)
        {
            // The source type is Map and the return type is the target bean; doTransform reads the
            // target class back from the return type.
            registerSourceType(DataTypeFactory.create(Map.class));
            setReturnDataType(DataTypeFactory.create(type));
            setMuleContext(muleContext);
        }

        @Override
        protected Object doTransform(Object src, String encoding)
            throws TransformerException
        {
            Class<?> type = getReturnDataType().getType();
            try {
                // The payload is cast to Map, then fill builds the bean and any nested beans from
                // it.
                return fill(type, (Map<?, ?>) src);
            } catch (Exception e) {
                // Setter failures arrive wrapped by reflection, so the cause is used in the
                // message to show the real error, while the original exception is kept as the
                // cause.
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                throw new TransformerException(CoreMessages.createStaticMessage("Cannot build a " + type.getSimpleName() + " from the Map: " + cause), this, e);
            }
        }

    }

}
