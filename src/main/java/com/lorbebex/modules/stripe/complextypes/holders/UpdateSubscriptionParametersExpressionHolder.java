package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.Source;

import java.util.Map;

/**
 * Subscription update fields as raw values or expressions. Setters store any value, null included,
 * without checking type or range.
 */
public class UpdateSubscriptionParametersExpressionHolder
{

    /**
     * The identifier of the customer to whom this subscription belongs
     * 
     */
    protected Object customerId;
    protected String _customerIdType;
    /**
     * The identifier of the subscription to update
     * 
     */
    protected Object subscriptionId;
    protected String _subscriptionIdType;
    /**
     * The identifier of the plan to apply to this subscription
     * 
     */
    protected Object plan;
    protected String _planType;
    /**
     * The code of the coupon to apply to this subscription. A coupon applied to a subscription will only affect invoices created for that subscription.
     * 
     */
    protected Object coupon;
    protected String _couponType;
    /**
     * Boolean indicating whether this subscription change should be prorated.
     * 
     */
    protected Object prorate;
    /**
     * Primitive boolean target type, which cannot express null; changing it to Boolean changes the
     * declared type, not just the field.
     */
    protected boolean _prorateType;
    /**
     * Unix timestamp representing the end of the trial period the customer will get before being charged for the first time. If set, trial_end will override the default trial period of the plan the customer is being subscribed to.
     * 
     */
    protected Object trialEnd;
    /**
     * Declared String although it carries a Unix timestamp.
     */
    protected String _trialEndType;
    /**
     * The token representing the credit card or bank account information to attach to this customer.
     * 
     */
    protected Object sourceToken;
    /**
     * sourceToken and source are kept independently; nothing here stops both being set at once.
     */
    protected String _sourceTokenType;
    /**
     * A hash containing the reference e.g. token or bank account reference string to the users account.
     * 
     */
    protected Object source;
    protected Source _sourceType;
    /**
     * The quantity you would like to apply to the subscription
     * 
     */
    protected Object quantity;
    /**
     * Primitive int target type.
     */
    protected int _quantityType;
    /**
     * A positive decimal (with at most two decimal places) between 1 and 100. This represents the percentage of the subscription invoice subtotal that will be transferred to the application owner's Stripe account.
     * 
     */
    protected Object applicationFeePercent;
    /**
     * Primitive double target type. The 1 to 100 range and the two decimal limit are not enforced
     * here.
     */
    protected double _applicationFeePercentType;
    /**
     * A positive decimal (with at most two decimal places) between 1 and 100. This represents the percentage of the subscription invoice subtotal that will be calculated and added as tax to the final amount each billing period. For example, a plan which charges $10/month with a tax_percent of 20.0 will charge $12 per invoice.
     * 
     */
    protected Object taxPercent;
    /**
     * Same double target and unchecked range as applicationFeePercent.
     */
    protected double _taxPercentType;
    /**
     * A set of key/value pairs that you can attach to a subscription object. You can use it to store additional information about the subscription in a structured format
     * 
     */
    protected Object metadata;
    /**
     * Type arguments survive only when read through getGenericType.
     */
    protected Map<String, Object> _metadataType;

    /**
     * customerId and subscriptionId are not required here; either may stay null.
     */
    public void setCustomerId(Object customerId)
    {
        this.customerId = customerId;
    }

    public Object getCustomerId()
    {
        return this.customerId;
    }

    public void setSubscriptionId(Object subscriptionId)
    {
        this.subscriptionId = subscriptionId;
    }

    public Object getSubscriptionId()
    {
        return this.subscriptionId;
    }

    public void setPlan(Object plan)
    {
        this.plan = plan;
    }

    public Object getPlan()
    {
        return this.plan;
    }

    public void setCoupon(Object coupon)
    {
        this.coupon = coupon;
    }

    public Object getCoupon()
    {
        return this.coupon;
    }

    public void setProrate(Object prorate)
    {
        this.prorate = prorate;
    }

    public Object getProrate()
    {
        return this.prorate;
    }

    public void setTrialEnd(Object trialEnd)
    {
        this.trialEnd = trialEnd;
    }

    public Object getTrialEnd()
    {
        return this.trialEnd;
    }

    public void setSourceToken(Object sourceToken)
    {
        this.sourceToken = sourceToken;
    }

    public Object getSourceToken()
    {
        return this.sourceToken;
    }

    public void setSource(Object source)
    {
        this.source = source;
    }

    public Object getSource()
    {
        return this.source;
    }

    public void setQuantity(Object quantity)
    {
        this.quantity = quantity;
    }

    public Object getQuantity()
    {
        return this.quantity;
    }

    public void setApplicationFeePercent(Object applicationFeePercent)
    {
        this.applicationFeePercent = applicationFeePercent;
    }

    public Object getApplicationFeePercent()
    {
        return this.applicationFeePercent;
    }

    public void setTaxPercent(Object taxPercent)
    {
        this.taxPercent = taxPercent;
    }

    public Object getTaxPercent()
    {
        return this.taxPercent;
    }

    public void setMetadata(Object metadata)
    {
        this.metadata = metadata;
    }

    public Object getMetadata()
    {
        return this.metadata;
    }

}
