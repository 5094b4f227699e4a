/*
 * Holds six address parts as untyped Object values. Each setter stores the reference exactly as
 * passed and each getter returns it unchanged. No part is validated, trimmed or converted, so a
 * blank or null part is kept as is.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

public class AddressExpressionHolder {

    /**
     * The field is typed Object, so any value can be stored, and a reader must cast or convert
     * what it gets back.
     */
    protected java.lang.Object line1;
    /**
     * Every _xType field in this class is declared as String, but no method assigns one, so each
     * keeps the default null and does not reflect the stored part.
     */
    protected String _line1Type;
    protected java.lang.Object line2;
    protected String _line2Type;
    protected java.lang.Object city;
    protected String _cityType;
    protected java.lang.Object state;
    protected String _stateType;
    protected java.lang.Object postalCode;
    protected String _postalCodeType;
    protected java.lang.Object country;
    protected String _countryType;

    /**
     * This accepts null, which clears the stored part. A later call overwrites the earlier value
     * with no merge.
     */
    public void setLine1(Object value) {
        this.line1 = value;
    }

    public Object getLine1() {
        return this.line1;
    }

    public void setLine2(Object value) {
        this.line2 = value;
    }

    public Object getLine2() {
        return this.line2;
    }

    public void setCity(Object value) {
        this.city = value;
    }

    public Object getCity() {
        return this.city;
    }

    public void setState(Object value) {
        this.state = value;
    }

    public Object getState() {
        return this.state;
    }

    public void setPostalCode(Object value) {
        this.postalCode = value;
    }

    public Object getPostalCode() {
        return this.postalCode;
    }

    public void setCountry(Object value) {
        this.country = value;
    }

    public Object getCountry() {
        return this.country;
    }

}
