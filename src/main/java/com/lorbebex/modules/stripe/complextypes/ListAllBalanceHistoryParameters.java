/*
 * Carries the filters and paging inputs of one balance history listing. availableOn and created
 * each come in two forms: a single timestamp string and a TimeRange. The bean keeps both forms
 * side by side and does not check that only one is set. endingBefore, startingAfter and limit are
 * stored unchecked.
 */
package com.lorbebex.modules.stripe.complextypes;

/**
 * Parameters of Stripe's list balance history API. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class ListAllBalanceHistoryParameters
{

	/**
	 * A timestamp kept as an unparsed string; createdTimestamp works the same way.
	 */
	private String availableOnTimestamp;
	private TimeRange availableOn;
	private String createdTimestamp;
	private TimeRange created;
	private String currency;
	private String endingBefore;
	/**
	 * Integer so that null means "no limit given"; values such as 0 or 1000 are stored with no
	 * range check.
	 */
	private Integer limit;
	private String sourceId;
	private String startingAfter;
	private String transfer;
	private String type;

	public String getAvailableOnTimestamp()
	{
		return availableOnTimestamp;
	}

	public void setAvailableOnTimestamp( String availableOnTimestamp )
	{
		this.availableOnTimestamp = availableOnTimestamp;
	}

	public TimeRange getAvailableOn()
	{
		return availableOn;
	}

	public void setAvailableOn( TimeRange availableOn )
	{
		this.availableOn = availableOn;
	}

	public String getCreatedTimestamp()
	{
		return createdTimestamp;
	}

	public void setCreatedTimestamp( String createdTimestamp )
	{
		this.createdTimestamp = createdTimestamp;
	}

	public TimeRange getCreated()
	{
		return created;
	}

	public void setCreated( TimeRange created )
	{
		this.created = created;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency( String currency )
	{
		this.currency = currency;
	}

	public String getEndingBefore()
	{
		return endingBefore;
	}

	public void setEndingBefore( String endingBefore )
	{
		this.endingBefore = endingBefore;
	}

	public Integer getLimit()
	{
		return limit;
	}

	public void setLimit( Integer limit )
	{
		this.limit = limit;
	}

	public String getSourceId()
	{
		return sourceId;
	}

	public void setSourceId( String sourceId )
	{
		this.sourceId = sourceId;
	}

	public String getStartingAfter()
	{
		return startingAfter;
	}

	public void setStartingAfter( String startingAfter )
	{
		this.startingAfter = startingAfter;
	}

	public String getTransfer()
	{
		return transfer;
	}

	public void setTransfer( String transfer )
	{
		this.transfer = transfer;
	}

	public String getType()
	{
		return type;
	}

	public void setType( String type )
	{
		this.type = type;
	}
}
