/*
 * Collects fifteen account-creation values as untyped Objects. Each has a setter that stores the
 * reference as passed and a getter that returns it. Each value field sits beside an _xType field
 * declared with a matching type: primitives such as boolean, String, the nested types BankAccount,
 * LegalEntity, Acceptance and TransferSchedule, or a Map for metadata. No method here reads or
 * assigns those typed fields, so they keep Java defaults. Nothing is validated, defaulted or
 * converted, so a reader must check and cast each value itself.
 */
package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.Acceptance;
import com.lorbebex.modules.stripe.complextypes.BankAccount;
import com.lorbebex.modules.stripe.complextypes.LegalEntity;
import com.lorbebex.modules.stripe.complextypes.TransferSchedule;

import java.util.Map;

public class CreateAccountParametersExpressionHolder {

    /**
     * This is Object rather than boolean, so an unset flag reads back as null instead of false.
     * That lets a reader tell "not given" apart from an explicit false.
     */
    protected java.lang.Object managed;
    /**
     * The boolean companion defaults to false because nothing here assigns it. It says nothing
     * about whether managed was set or to what.
     */
    protected boolean _managedType;
    protected java.lang.Object country;
    protected String _countryType;
    protected java.lang.Object email;
    protected String _emailType;
    protected java.lang.Object businessName;
    protected String _businessNameType;
    protected java.lang.Object businessUrl;
    protected String _businessUrlType;
    protected java.lang.Object supportPhone;
    protected String _supportPhoneType;
    /**
     * This can hold a BankAccount or any other object, because the setter does not check the type.
     */
    protected java.lang.Object bankAccount;
    /**
     * It is declared as BankAccount, pairing this slot with the nested complex type. It stays null
     * because no method here assigns it.
     */
    protected BankAccount _bankAccountType;
    protected java.lang.Object debitNegativeBalances;
    protected boolean _debitNegativeBalancesType;
    protected java.lang.Object defaultCurrency;
    protected String _defaultCurrencyType;
    /**
     * Like bankAccount, the legal entity is kept untyped. A reader must confirm it is a
     * LegalEntity before casting.
     */
    protected java.lang.Object legalEntity;
    protected LegalEntity _legalEntityType;
    protected java.lang.Object productDescription;
    protected String _productDescriptionType;
    protected java.lang.Object statementDescriptor;
    protected String _statementDescriptorType;
    protected java.lang.Object tosAcceptance;
    protected Acceptance _tosAcceptanceType;
    protected java.lang.Object transferSchedule;
    protected TransferSchedule _transferScheduleType;
    /**
     * Any object may be stored here, not only a map. A reader expecting Map<String, Object> must
     * check the type before casting, or the cast throws ClassCastException.
     */
    protected java.lang.Object metadata;
    protected Map<String, Object> _metadataType;

    /**
     * This stores whatever reference is passed, including null. For example, setManaged("true")
     * keeps a String, so getManaged() later returns that String and not a Boolean.
     */
    public void setManaged(Object value) {
        this.managed = value;
    }

    public Object getManaged() {
        return this.managed;
    }

    public void setCountry(Object value) {
        this.country = value;
    }

    public Object getCountry() {
        return this.country;
    }

    public void setEmail(Object value) {
        this.email = value;
    }

    public Object getEmail() {
        return this.email;
    }

    public void setBusinessName(Object value) {
        this.businessName = value;
    }

    public Object getBusinessName() {
        return this.businessName;
    }

    public void setBusinessUrl(Object value) {
        this.businessUrl = value;
    }

    public Object getBusinessUrl() {
        return this.businessUrl;
    }

    public void setSupportPhone(Object value) {
        this.supportPhone = value;
    }

    public Object getSupportPhone() {
        return this.supportPhone;
    }

    /**
     * The same reference is kept, not a copy. If the passed object is mutable, later changes to it
     * show through getBankAccount().
     */
    public void setBankAccount(Object value) {
        this.bankAccount = value;
    }

    public Object getBankAccount() {
        return this.bankAccount;
    }

    /**
     * Same rule as managed: unset reads back as null, and a non-boolean value is accepted without
     * complaint.
     */
    public void setDebitNegativeBalances(Object value) {
        this.debitNegativeBalances = value;
    }

    public Object getDebitNegativeBalances() {
        return this.debitNegativeBalances;
    }

    public void setDefaultCurrency(Object value) {
        this.defaultCurrency = value;
    }

    public Object getDefaultCurrency() {
        return this.defaultCurrency;
    }

    public void setLegalEntity(Object value) {
        this.legalEntity = value;
    }

    public Object getLegalEntity() {
        return this.legalEntity;
    }

    public void setProductDescription(Object value) {
        this.productDescription = value;
    }

    public Object getProductDescription() {
        return this.productDescription;
    }

    public void setStatementDescriptor(Object value) {
        this.statementDescriptor = value;
    }

    public Object getStatementDescriptor() {
        return this.statementDescriptor;
    }

    public void setTosAcceptance(Object value) {
        this.tosAcceptance = value;
    }

    public Object getTosAcceptance() {
        return this.tosAcceptance;
    }

    public void setTransferSchedule(Object value) {
        this.transferSchedule = value;
    }

    public Object getTransferSchedule() {
        return this.transferSchedule;
    }

    /**
     * This replaces the whole metadata reference. There is no per-key merge with an earlier value.
     */
    public void setMetadata(Object value) {
        this.metadata = value;
    }

    public Object getMetadata() {
        return this.metadata;
    }

}
