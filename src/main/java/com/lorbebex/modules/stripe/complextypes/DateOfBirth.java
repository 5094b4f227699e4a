package com.lorbebex.modules.stripe.complextypes;

/**
 * A date of birth, as Stripe takes it: day, month and year. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class DateOfBirth
{

	private Integer day;
	private Integer month;
	private Integer year;

	public Integer getDay()
	{
		return day;
	}

	public void setDay( Integer day )
	{
		this.day = day;
	}

	public Integer getMonth()
	{
		return month;
	}

	public void setMonth( Integer month )
	{
		this.month = month;
	}

	public Integer getYear()
	{
		return year;
	}

	public void setYear( Integer year )
	{
		this.year = year;
	}
}
