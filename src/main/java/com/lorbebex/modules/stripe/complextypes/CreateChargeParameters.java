/*
 * Collects the inputs of one create charge request: the amount and currency, a customer id and an
 * inline Source card, capture and transfer settings, a receipt email, and free-form metadata and
 * shipping maps. The fields are independent of each other. The bean requires none of them and does
 * not check that customerId or source is set.
 */
package com.lorbebex.modules.stripe.complextypes;

import java.util.Map;

/**
 * Parameters of Stripe's create charge API. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class CreateChargeParameters
{

	/**
	 * Integer so that an unset amount is null rather than 0; there is no sign or range check, so 0
	 * or -100 is stored as given. applicationFee follows the same rule.
	 */
	private Integer amount;
	private String currency;
	private String customerId;
	private Source source;
	private String description;
	private Map<String, Object> metadata;
	/**
	 * Boolean so that null (not given) stays distinct from an explicit false.
	 */
	private Boolean capture;
	private String statementDescriptor;
	private String destination;
	private String receiptEmail;
	private Integer applicationFee;
	/**
	 * Shipping is a flat String-to-String map, unlike metadata's Object values; both maps are
	 * stored by reference, not copied.
	 */
	private Map<String, String> shipping;

	public Integer getAmount()
	{
		return amount;
	}

	public void setAmount( Integer amount )
	{
		this.amount = amount;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency( String currency )
	{
		this.currency = currency;
	}

	public String getCustomerId()
	{
		return customerId;
	}

	public void setCustomerId( String customerId )
	{
		this.customerId = customerId;
	}

	public Source getSource()
	{
		return source;
	}

	public void setSource( Source source )
	{
		this.source = source;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription( String description )
	{
		this.description = description;
	}

	public Map<String, Object> getMetadata()
	{
		return metadata;
	}

	public void setMetadata( Map<String, Object> metadata )
	{
		this.metadata = metadata;
	}

	public Boolean getCapture()
	{
		return capture;
	}

	public void setCapture( Boolean capture )
	{
		this.capture = capture;
	}

	public String getStatementDescriptor()
	{
		return statementDescriptor;
	}

	public void setStatementDescriptor( String statementDescriptor )
	{
		this.statementDescriptor = statementDescriptor;
	}

	public String getDestination()
	{
		return destination;
	}

	public void setDestination( String destination )
	{
		this.destination = destination;
	}

	public String getReceiptEmail()
	{
		return receiptEmail;
	}

	public void setReceiptEmail( String receiptEmail )
	{
		this.receiptEmail = receiptEmail;
	}

	public Integer getApplicationFee()
	{
		return applicationFee;
	}

	public void setApplicationFee( Integer applicationFee )
	{
		this.applicationFee = applicationFee;
	}

	public Map<String, String> getShipping()
	{
		return shipping;
	}

	public void setShipping( Map<String, String> shipping )
	{
		this.shipping = shipping;
	}
}
