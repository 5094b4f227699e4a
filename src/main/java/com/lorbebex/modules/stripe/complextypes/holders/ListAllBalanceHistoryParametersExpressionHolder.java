/*
 * Collects eleven balance-history filter values as untyped Objects behind plain setters and
 * getters. Each has an _xType companion typed String, int or TimeRange, which the shown code never
 * assigns. Values are not checked against each other, so overlapping or conflicting filters are
 * all kept.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.TimeRange;

public class ListAllBalanceHistoryParametersExpressionHolder {

    /**
     * availableOnTimestamp pairs with String and availableOn pairs with TimeRange. They are
     * independent slots, both may be set at once, and nothing here chooses between them.
     */
    protected java.lang.Object availableOnTimestamp;
    protected String _availableOnTimestampType;
    protected java.lang.Object availableOn;
    protected TimeRange _availableOnType;
    /**
     * The same pairing applies to createdTimestamp and created: two separate slots with no
     * precedence decided here.
     */
    protected java.lang.Object createdTimestamp;
    protected String _createdTimestampType;
    protected java.lang.Object created;
    protected TimeRange _createdType;
    protected java.lang.Object currency;
    protected String _currencyType;
    /**
     * endingBefore and startingAfter are separate and can both be set. No check here prevents
     * combining them.
     */
    protected java.lang.Object endingBefore;
    protected String _endingBeforeType;
    /**
     * An unset limit reads back as null. The int companion's default of 0 is not a limit.
     */
    protected java.lang.Object limit;
    protected int _limitType;
    protected java.lang.Object sourceId;
    protected String _sourceIdType;
    protected java.lang.Object startingAfter;
    protected String _startingAfterType;
    protected java.lang.Object transfer;
    protected String _transferType;
    protected java.lang.Object type;
    protected String _typeType;

    public void setAvailableOnTimestamp(Object value) {
        this.availableOnTimestamp = value;
    }

    public Object getAvailableOnTimestamp() {
        return this.availableOnTimestamp;
    }

    public void setAvailableOn(Object value) {
        this.availableOn = value;
    }

    public Object getAvailableOn() {
        return this.availableOn;
    }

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

    public void setCurrency(Object value) {
        this.currency = value;
    }

    public Object getCurrency() {
        return this.currency;
    }

    public void setEndingBefore(Object value) {
        this.endingBefore = value;
    }

    public Object getEndingBefore() {
        return this.endingBefore;
    }

    /**
     * There is no bounds check. setLimit(-1) or setLimit(1000) each store the Integer unchanged.
     */
    public void setLimit(Object value) {
        this.limit = value;
    }

    public Object getLimit() {
        return this.limit;
    }

    public void setSourceId(Object value) {
        this.sourceId = value;
    }

    public Object getSourceId() {
        return this.sourceId;
    }

    public void setStartingAfter(Object value) {
        this.startingAfter = value;
    }

    public Object getStartingAfter() {
        return this.startingAfter;
    }

    public void setTransfer(Object value) {
        this.transfer = value;
    }

    public Object getTransfer() {
        return this.transfer;
    }

    /**
     * Overwrites any earlier type filter. The value is not matched against a known set.
     */
    public void setType(Object value) {
        this.type = value;
    }

    public Object getType() {
        return this.type;
    }

}
