package com.lorbebex.modules.stripe.complextypes;

/**
 * When Stripe pays out the balance of a managed account. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class TransferSchedule
{

	private String delayDays;
	private String interval;
	private String monthlyAnchor;
	private String weeklyAnchor;

	public String getDelayDays()
	{
		return delayDays;
	}

	public void setDelayDays( String delayDays )
	{
		this.delayDays = delayDays;
	}

	public String getInterval()
	{
		return interval;
	}

	public void setInterval( String interval )
	{
		this.interval = interval;
	}

	public String getMonthlyAnchor()
	{
		return monthlyAnchor;
	}

	public void setMonthlyAnchor( String monthlyAnchor )
	{
		this.monthlyAnchor = monthlyAnchor;
	}

	public String getWeeklyAnchor()
	{
		return weeklyAnchor;
	}

	public void setWeeklyAnchor( String weeklyAnchor )
	{
		this.weeklyAnchor = weeklyAnchor;
	}
}
