/*
 * Collects twelve charge-creation values as untyped Objects behind plain setters and getters. Each
 * value has an _xType companion declared with a matching type: int, boolean, String, Source or a
 * map. The shown code never assigns those companions, so they keep Java defaults. Values are
 * stored exactly as passed, with no range, currency or type check.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.Source;

import java.util.Map;

public class CreateChargeParametersExpressionHolder {

    /**
     * This is Object, so an unset amount reads back as null rather than 0, and a non-numeric value
     * is accepted as is.
     */
    protected java.lang.Object amount;
    /**
     * The int companion defaults to 0 because nothing here assigns it. It does not track the
     * stored amount.
     */
    protected int _amountType;
    protected java.lang.Object currency;
    protected String _currencyType;
    protected java.lang.Object customerId;
    protected String _customerIdType;
    protected java.lang.Object source;
    protected Source _sourceType;
    protected java.lang.Object description;
    protected String _descriptionType;
    protected java.lang.Object metadata;
    protected Map<String, Object> _metadataType;
    /**
     * An unset capture reads back as null. The boolean companion's false default is not a stored
     * choice.
     */
    protected java.lang.Object capture;
    protected boolean _captureType;
    protected java.lang.Object statementDescriptor;
    protected String _statementDescriptorType;
    protected java.lang.Object destination;
    protected String _destinationType;
    protected java.lang.Object receiptEmail;
    protected String _receiptEmailType;
    protected java.lang.Object applicationFee;
    protected int _applicationFeeType;
    /**
     * Any object may be stored. The companion declares Map<String, String>, unlike metadata's
     * Map<String, Object>, so readers should not assume the two hold the same value types.
     */
    protected java.lang.Object shipping;
    protected Map<String, String> _shippingType;

    /**
     * For example, setAmount(500) autoboxes to an Integer, and getAmount() returns that Integer as
     * an Object, so a reader casts it back to Integer.
     */
    public void setAmount(Object value) {
        this.amount = value;
    }

    public Object getAmount() {
        return this.amount;
    }

    public void setCurrency(Object value) {
        this.currency = value;
    }

    public Object getCurrency() {
        return this.currency;
    }

    public void setCustomerId(Object value) {
        this.customerId = value;
    }

    public Object getCustomerId() {
        return this.customerId;
    }

    public void setSource(Object value) {
        this.source = value;
    }

    public Object getSource() {
        return this.source;
    }

    public void setDescription(Object value) {
        this.description = value;
    }

    public Object getDescription() {
        return this.description;
    }

    public void setMetadata(Object value) {
        this.metadata = value;
    }

    public Object getMetadata() {
        return this.metadata;
    }

    public void setCapture(Object value) {
        this.capture = value;
    }

    public Object getCapture() {
        return this.capture;
    }

    public void setStatementDescriptor(Object value) {
        this.statementDescriptor = value;
    }

    public Object getStatementDescriptor() {
        return this.statementDescriptor;
    }

    public void setDestination(Object value) {
        this.destination = value;
    }

    public Object getDestination() {
        return this.destination;
    }

    public void setReceiptEmail(Object value) {
        this.receiptEmail = value;
    }

    public Object getReceiptEmail() {
        return this.receiptEmail;
    }

    /**
     * Same rule as amount: the fee is not range- or type-checked, so a negative or non-numeric
     * value is stored as given.
     */
    public void setApplicationFee(Object value) {
        this.applicationFee = value;
    }

    public Object getApplicationFee() {
        return this.applicationFee;
    }

    /**
     * Keeps the passed reference itself. If the caller mutates that map afterwards, getShipping()
     * shows the change.
     */
    public void setShipping(Object value) {
        this.shipping = value;
    }

    public Object getShipping() {
        return this.shipping;
    }

}
