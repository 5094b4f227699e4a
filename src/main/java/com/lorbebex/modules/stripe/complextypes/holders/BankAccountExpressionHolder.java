/*
 * Holds four bank account values as untyped Objects behind plain setters and getters. Each
 * reference is stored as given, with no validation.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

public class BankAccountExpressionHolder {

    protected java.lang.Object country;
    protected String _countryType;
    protected java.lang.Object currency;
    protected String _currencyType;
    /**
     * Routing and account numbers are kept as Object, so they can be any type. No format, digit or
     * length check runs here.
     */
    protected java.lang.Object routingNumber;
    protected String _routingNumberType;
    protected java.lang.Object accountNumber;
    protected String _accountNumberType;

    public void setCountry(Object value) {
        this.country = value;
    }

    public Object getCountry() {
        return this.country;
    }

    public void setCurrency(Object value) {
        this.currency = value;
    }

    public Object getCurrency() {
        return this.currency;
    }

    public void setRoutingNumber(Object value) {
        this.routingNumber = value;
    }

    public Object getRoutingNumber() {
        return this.routingNumber;
    }

    /**
     * Overwrites any earlier account number. The holder keeps only the latest reference.
     */
    public void setAccountNumber(Object value) {
        this.accountNumber = value;
    }

    public Object getAccountNumber() {
        return this.accountNumber;
    }

}
