/*
 * Holds day, month and year as untyped Objects behind plain setters and getters. Values are not
 * range-checked, so a month of 13 or a day of 0 is stored as given.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

public class DateOfBirthExpressionHolder {

    protected java.lang.Object day;
    /**
     * The int companions default to 0 because no code here assigns them.
     */
    protected int _dayType;
    protected java.lang.Object month;
    protected int _monthType;
    protected java.lang.Object year;
    protected int _yearType;

    public void setDay(Object value) {
        this.day = value;
    }

    public Object getDay() {
        return this.day;
    }

    public void setMonth(Object value) {
        this.month = value;
    }

    public Object getMonth() {
        return this.month;
    }

    public void setYear(Object value) {
        this.year = value;
    }

    public Object getYear() {
        return this.year;
    }

}
