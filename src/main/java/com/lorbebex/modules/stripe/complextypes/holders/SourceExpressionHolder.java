/*
 * Carries the card and billing details of a payment source as eleven untyped values, each kept as
 * given until other code evaluates and converts it. Each value field is paired with a String field
 * whose name ends in Type. Those paired fields are never assigned or read inside the class, so
 * only their names and declared types carry meaning. The setters and getters store and return
 * references directly, with no validation, conversion or copying, and they may be called in any
 * order or not at all.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

public class SourceExpressionHolder
{

    /**
     * The card number, as a string without any separators.
     * 
     */
    protected Object number;
    /**
     * Declared only for its name and type. Code that finds such fields by name through reflection,
     * as the transformer in this document does for its own holder, depends on both, and a rename
     * breaks that lookup.
     */
    protected String _numberType;
    /**
     * Two digit number representing the card's expiration month.
     * 
     */
    protected Object expMonth;
    protected String _expMonthType;
    /**
     * Four digit number representing the card's expiration year.
     * 
     */
    protected Object expYear;
    protected String _expYearType;
    /**
     * Card security code.
     * 
     */
    protected Object cvc;
    protected String _cvcType;
    /**
     * Cardholder&#39;s full name.
     * 
     */
    protected Object name;
    protected String _nameType;
    /**
     * Billing address.
     * 
     */
    protected Object addressLine1;
    protected String _addressLine1Type;
    /**
     * Billing address, line 2 (Apt/Unit/Other)
     * 
     */
    protected Object addressLine2;
    protected String _addressLine2Type;
    /**
     * Billing address city.
     * 
     */
    protected Object addressCity;
    protected String _addressCityType;
    /**
     * Billing address state.
     * 
     */
    protected Object addressState;
    protected String _addressStateType;
    /**
     * Billing address zip code.
     * 
     */
    protected Object addressZip;
    protected String _addressZipType;
    /**
     * Billing address country.
     * 
     */
    protected Object addressCountry;
    protected String _addressCountryType;

    /**
     * Accepts any object, including null, a plain value or an expression still to be evaluated;
     * nothing here checks the format, length or type of the card number.
     */
    public void setNumber(Object number)
    {
        this.number = number;
    }

    /**
     * Returns the very reference that was stored, or null if the setter was never called.
     */
    public Object getNumber()
    {
        return this.number;
    }

    /**
     * The two-digit month and four-digit year described on the fields are not enforced here, so an
     * Integer 7 and a String "07" are both stored exactly as given.
     */
    public void setExpMonth(Object expMonth)
    {
        this.expMonth = expMonth;
    }

    public Object getExpMonth()
    {
        return this.expMonth;
    }

    public void setExpYear(Object expYear)
    {
        this.expYear = expYear;
    }

    public Object getExpYear()
    {
        return this.expYear;
    }

    public void setCvc(Object cvc)
    {
        this.cvc = cvc;
    }

    public Object getCvc()
    {
        return this.cvc;
    }

    public void setName(Object name)
    {
        this.name = name;
    }

    public Object getName()
    {
        return this.name;
    }

    public void setAddressLine1(Object addressLine1)
    {
        this.addressLine1 = addressLine1;
    }

    public Object getAddressLine1()
    {
        return this.addressLine1;
    }

    public void setAddressLine2(Object addressLine2)
    {
        this.addressLine2 = addressLine2;
    }

    public Object getAddressLine2()
    {
        return this.addressLine2;
    }

    public void setAddressCity(Object addressCity)
    {
        this.addressCity = addressCity;
    }

    public Object getAddressCity()
    {
        return this.addressCity;
    }

    public void setAddressState(Object addressState)
    {
        this.addressState = addressState;
    }

    public Object getAddressState()
    {
        return this.addressState;
    }

    public void setAddressZip(Object addressZip)
    {
        this.addressZip = addressZip;
    }

    public Object getAddressZip()
    {
        return this.addressZip;
    }

    /**
     * Like every setter here, this overwrites any earlier value, so a second call replaces the
     * first rather than merging with it.
     */
    public void setAddressCountry(Object addressCountry)
    {
        this.addressCountry = addressCountry;
    }

    public Object getAddressCountry()
    {
        return this.addressCountry;
    }

}
