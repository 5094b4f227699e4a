package com.lorbebex.modules.stripe.complextypes;

/**
 * A range of epoch seconds for Stripe's list filters: gt, gte, lt and lte. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class TimeRange
{

	private String greaterThan;
	private String lessThan;
	private String lessThanOrEqualTo;
	private String greaterThanOrEqualTo;

	public String getGreaterThan()
	{
		return greaterThan;
	}

	public void setGreaterThan( String greaterThan )
	{
		this.greaterThan = greaterThan;
	}

	public String getLessThan()
	{
		return lessThan;
	}

	public void setLessThan( String lessThan )
	{
		this.lessThan = lessThan;
	}

	public String getLessThanOrEqualTo()
	{
		return lessThanOrEqualTo;
	}

	public void setLessThanOrEqualTo( String lessThanOrEqualTo )
	{
		this.lessThanOrEqualTo = lessThanOrEqualTo;
	}

	public String getGreaterThanOrEqualTo()
	{
		return greaterThanOrEqualTo;
	}

	public void setGreaterThanOrEqualTo( String greaterThanOrEqualTo )
	{
		this.greaterThanOrEqualTo = greaterThanOrEqualTo;
	}
}
