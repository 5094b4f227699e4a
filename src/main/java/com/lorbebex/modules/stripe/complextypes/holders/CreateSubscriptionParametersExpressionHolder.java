/*
 * Collects ten subscription-creation values as untyped Objects, each with a setter that stores the
 * reference and a getter that returns it. Each has an _xType companion declared with a matching
 * type (String, int, double, Source or a map), which the shown code never assigns. No value is
 * checked, defaulted or converted.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.Source;

import java.util.Map;

public class CreateSubscriptionParametersExpressionHolder {

    protected java.lang.Object customerId;
    protected String _customerIdType;
    protected java.lang.Object plan;
    protected String _planType;
    protected java.lang.Object coupon;
    protected String _couponType;
    /**
     * The companion for trialEnd is declared as String, not a numeric or date type.
     */
    protected java.lang.Object trialEnd;
    protected String _trialEndType;
    /**
     * Both sourceToken and source can be set at once. This holder does not make them exclusive or
     * choose between them.
     */
    protected java.lang.Object sourceToken;
    protected String _sourceTokenType;
    protected java.lang.Object source;
    protected Source _sourceType;
    /**
     * An unset quantity reads back as null, not 0. Zero or negative quantities are stored without
     * a check.
     */
    protected java.lang.Object quantity;
    protected int _quantityType;
    protected java.lang.Object applicationFeePercent;
    /**
     * The double companion defaults to 0.0. For example, setApplicationFeePercent(12.5) stores a
     * Double, which a reader must cast back.
     */
    protected double _applicationFeePercentType;
    protected java.lang.Object taxPercent;
    protected double _taxPercentType;
    protected java.lang.Object metadata;
    protected Map<String, Object> _metadataType;

    public void setCustomerId(Object value) {
        this.customerId = value;
    }

    public Object getCustomerId() {
        return this.customerId;
    }

    public void setPlan(Object value) {
        this.plan = value;
    }

    public Object getPlan() {
        return this.plan;
    }

    public void setCoupon(Object value) {
        this.coupon = value;
    }

    public Object getCoupon() {
        return this.coupon;
    }

    public void setTrialEnd(Object value) {
        this.trialEnd = value;
    }

    public Object getTrialEnd() {
        return this.trialEnd;
    }

    public void setSourceToken(Object value) {
        this.sourceToken = value;
    }

    public Object getSourceToken() {
        return this.sourceToken;
    }

    public void setSource(Object value) {
        this.source = value;
    }

    public Object getSource() {
        return this.source;
    }

    public void setQuantity(Object value) {
        this.quantity = value;
    }

    public Object getQuantity() {
        return this.quantity;
    }

    public void setApplicationFeePercent(Object value) {
        this.applicationFeePercent = value;
    }

    public Object getApplicationFeePercent() {
        return this.applicationFeePercent;
    }

    public void setTaxPercent(Object value) {
        this.taxPercent = value;
    }

    public Object getTaxPercent() {
        return this.taxPercent;
    }

    public void setMetadata(Object value) {
        this.metadata = value;
    }

    public Object getMetadata() {
        return this.metadata;
    }

}
