/*
 * Holds up to four bounds for filtering by a time range, each kept as an untyped value that may be
 * a literal or an expression to evaluate later. Nothing here relates the bounds to each other. An
 * empty range such as greaterThan 200 with lessThan 100 is stored without complaint, and an
 * exclusive and an inclusive bound on the same side can both be set.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

public class TimeRangeExpressionHolder
{

    /**
     * Minimum value to filter by (exclusive)
     * 
     */
    protected Object greaterThan;
    /**
     * Declared for its name and type only; it is never assigned or read within this class.
     */
    protected String _greaterThanType;
    /**
     * Maximum value to filter by (exclusive)
     * 
     */
    protected Object lessThan;
    protected String _lessThanType;
    /**
     * Maximum value to filter by (inclusive)
     * 
     */
    protected Object lessThanOrEqualTo;
    protected String _lessThanOrEqualToType;
    /**
     * Minimum value to filter by (inclusive)
     * 
     */
    protected Object greaterThanOrEqualTo;
    protected String _greaterThanOrEqualToType;

    /**
     * Null is accepted and leaves this bound unset, since the matching getter simply returns
     * whatever was stored.
     */
    public void setGreaterThan(Object greaterThan)
    {
        this.greaterThan = greaterThan;
    }

    public Object getGreaterThan()
    {
        return this.greaterThan;
    }

    public void setLessThan(Object lessThan)
    {
        this.lessThan = lessThan;
    }

    public Object getLessThan()
    {
        return this.lessThan;
    }

    public void setLessThanOrEqualTo(Object lessThanOrEqualTo)
    {
        this.lessThanOrEqualTo = lessThanOrEqualTo;
    }

    public Object getLessThanOrEqualTo()
    {
        return this.lessThanOrEqualTo;
    }

    public void setGreaterThanOrEqualTo(Object greaterThanOrEqualTo)
    {
        this.greaterThanOrEqualTo = greaterThanOrEqualTo;
    }

    public Object getGreaterThanOrEqualTo()
    {
        return this.greaterThanOrEqualTo;
    }

}
