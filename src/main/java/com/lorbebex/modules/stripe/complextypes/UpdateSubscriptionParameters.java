/*
 * Holds the values of one subscription update, each set on its own.
 * UpdateSubscriptionParametersExpressionHolderTransformer creates it with the implicit no-argument
 * constructor and sets each non-null evaluated holder value through the setter whose property name
 * matches.
 */
package com.lorbebex.modules.stripe.complextypes;

import java.util.Map;

/**
 * Parameters of Stripe's update subscription API. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class UpdateSubscriptionParameters
{

	private String customerId;
	private String subscriptionId;
	private String plan;
	private String coupon;
	/**
	 * The Boolean, Integer and Double wrappers here let null mean not set, which primitives could
	 * not express.
	 */
	private Boolean prorate;
	private String trialEnd;
	/**
	 * The token string and the Source bean are separate properties; this class fills neither from
	 * the other and does not check that only one of them is set.
	 */
	private String sourceToken;
	private Source source;
	private Integer quantity;
	private Double applicationFeePercent;
	private Double taxPercent;
	/**
	 * setMetadata stores the given map itself, not a copy, so changes made to it later show
	 * through getMetadata.
	 */
	private Map<String, Object> metadata;

	public String getCustomerId()
	{
		return customerId;
	}

	public void setCustomerId( String customerId )
	{
		this.customerId = customerId;
	}

	public String getSubscriptionId()
	{
		return subscriptionId;
	}

	public void setSubscriptionId( String subscriptionId )
	{
		this.subscriptionId = subscriptionId;
	}

	public String getPlan()
	{
		return plan;
	}

	public void setPlan( String plan )
	{
		this.plan = plan;
	}

	public String getCoupon()
	{
		return coupon;
	}

	public void setCoupon( String coupon )
	{
		this.coupon = coupon;
	}

	public Boolean getProrate()
	{
		return prorate;
	}

	public void setProrate( Boolean prorate )
	{
		this.prorate = prorate;
	}

	public String getTrialEnd()
	{
		return trialEnd;
	}

	public void setTrialEnd( String trialEnd )
	{
		this.trialEnd = trialEnd;
	}

	public String getSourceToken()
	{
		return sourceToken;
	}

	public void setSourceToken( String sourceToken )
	{
		this.sourceToken = sourceToken;
	}

	public Source getSource()
	{
		return source;
	}

	public void setSource( Source source )
	{
		this.source = source;
	}

	public Integer getQuantity()
	{
		return quantity;
	}

	public void setQuantity( Integer quantity )
	{
		this.quantity = quantity;
	}

	public Double getApplicationFeePercent()
	{
		return applicationFeePercent;
	}

	public void setApplicationFeePercent( Double applicationFeePercent )
	{
		this.applicationFeePercent = applicationFeePercent;
	}

	public Double getTaxPercent()
	{
		return taxPercent;
	}

	public void setTaxPercent( Double taxPercent )
	{
		this.taxPercent = taxPercent;
	}

	public Map<String, Object> getMetadata()
	{
		return metadata;
	}

	public void setMetadata( Map<String, Object> metadata )
	{
		this.metadata = metadata;
	}
}
