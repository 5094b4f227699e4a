package com.lorbebex.modules.stripe.complextypes.holders;

/**
 * Payout schedule values. monthlyAnchor and weeklyAnchor are stored whatever interval holds.
 * Whether an anchor applies depends on interval, which this class never checks.
 */
public class TransferScheduleExpressionHolder
{

    /**
     * The number of days charges for the account will be held before being paid out.
     * 
     */
    protected Object delayDays;
    /**
     * Never assigned; only the declared String type matters, so delayDays and monthlyAnchor are
     * declared as text although they describe counts and days.
     */
    protected String _delayDaysType;
    /**
     * How frequently available funds for the account are transferred to the external account linked to Stripe. Possible values are manual (payouts only created via API call), daily, weekly, or monthly.
     * 
     */
    protected Object interval;
    protected String _intervalType;
    /**
     * The day of the month funds will be paid out. Only used if interval is monthly.
     * 
     */
    protected Object monthlyAnchor;
    protected String _monthlyAnchorType;
    /**
     * The day of the week funds will be paid out, of the style &#39;monday&#39;, &#39;tuesday&#39;, etc. Only used if interval is weekly.
     * 
     */
    protected Object weeklyAnchor;
    protected String _weeklyAnchorType;

    public void setDelayDays(Object delayDays)
    {
        this.delayDays = delayDays;
    }

    public Object getDelayDays()
    {
        return this.delayDays;
    }

    public void setInterval(Object interval)
    {
        this.interval = interval;
    }

    public Object getInterval()
    {
        return this.interval;
    }

    public void setMonthlyAnchor(Object monthlyAnchor)
    {
        this.monthlyAnchor = monthlyAnchor;
    }

    public Object getMonthlyAnchor()
    {
        return this.monthlyAnchor;
    }

    public void setWeeklyAnchor(Object weeklyAnchor)
    {
        this.weeklyAnchor = weeklyAnchor;
    }

    public Object getWeeklyAnchor()
    {
        return this.weeklyAnchor;
    }

}
