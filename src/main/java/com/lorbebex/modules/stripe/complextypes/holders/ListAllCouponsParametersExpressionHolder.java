/*
 * Holds five coupon-listing filter values as untyped Objects, each stored as given by its setter
 * and returned unchanged by its getter. The typed _xType companions are never assigned in this
 * class, so they keep defaults: null, or 0 for the int.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.TimeRange;

public class ListAllCouponsParametersExpressionHolder {

    protected java.lang.Object createdTimestamp;
    protected String _createdTimestampType;
    /**
     * created pairs with TimeRange, while createdTimestamp pairs with String. Both may be set, and
     * no precedence is decided here.
     */
    protected java.lang.Object created;
    protected TimeRange _createdType;
    /**
     * endingBefore and startingAfter can both be set, since this holder enforces no exclusivity.
     */
    protected java.lang.Object endingBefore;
    protected String _endingBeforeType;
    /**
     * An unset limit reads back as null, not 0.
     */
    protected java.lang.Object limit;
    protected int _limitType;
    protected java.lang.Object startingAfter;
    protected String _startingAfterType;

    public void setCreatedTimestamp(Object value) {
        this.createdTimestamp = value;
    }

    public Object getCreatedTimestamp() {
        return this.createdTimestamp;
    }

    public void setCreated(Object value) {
        this.created = value;
    }

    public Object getCreated() {
        return this.created;
    }

    public void setEndingBefore(Object value) {
        this.endingBefore = value;
    }

    public Object getEndingBefore() {
        return this.endingBefore;
    }

    /**
     * No range check is made. For example, setLimit(0) stores an Integer 0, which getLimit()
     * returns as an Object.
     */
    public void setLimit(Object value) {
        this.limit = value;
    }

    public Object getLimit() {
        return this.limit;
    }

    public void setStartingAfter(Object value) {
        this.startingAfter = value;
    }

    public Object getStartingAfter() {
        return this.startingAfter;
    }

}
