package com.lorbebex.modules.stripe.complextypes.holders;

import com.lorbebex.modules.stripe.complextypes.Acceptance;
import com.lorbebex.modules.stripe.complextypes.BankAccount;
import com.lorbebex.modules.stripe.complextypes.LegalEntity;
import com.lorbebex.modules.stripe.complextypes.TransferSchedule;

import java.util.Map;

/**
 * Account update fields as raw values or expressions. Every setter keeps its argument unchanged,
 * null included, so an unset field and one set to null look the same here.
 */
public class UpdateAccountParametersExpressionHolder
{

    /**
     * The id of the account to update
     * 
     */
    protected Object id;
    /**
     * Never assigned, like every _...Type field in this class; only its declared type carries
     * meaning.
     */
    protected String _idType;
    /**
     * The email address of the account holder
     * 
     */
    protected Object email;
    protected String _emailType;
    /**
     * The public facing business name
     */
    protected Object businessName;
    protected String _businessNameType;
    /**
     * The business&#39;s publicly available website.
     */
    protected Object businessUrl;
    protected String _businessUrlType;
    /**
     * A publicly available phone number to call with support issues
     */
    protected Object supportPhone;
    protected String _supportPhoneType;
    /**
     * A card or bank account to attach to the account for receiving transfers.
     * 
     */
    protected Object bankAccount;
    /**
     * Declared type is BankAccount, not String: this value is meant to become a structured object
     * rather than text.
     */
    protected BankAccount _bankAccountType;
    /**
     * A flag indicating Stripe should try to automatically resolve negative balances on the account (via bank debit).
     * 
     */
    protected Object debitNegativeBalances;
    /**
     * Primitive boolean, not Boolean, so the declared target type has no null value. Only the type
     * is meaningful; the field itself always stays false.
     */
    protected boolean _debitNegativeBalancesType;
    /**
     * The currency the account will use to the extent not otherwise specified
     * 
     */
    protected Object defaultCurrency;
    protected String _defaultCurrencyType;
    /**
     * The legal entity that reflects the account&#39;s holder, a hash of information about the legal entity behind the account&#39;s holder
     * 
     */
    protected Object legalEntity;
    /**
     * Structured target type, like bankAccount, tosAcceptance and transferSchedule.
     */
    protected LegalEntity _legalEntityType;
    /**
     * A chance for the account holder to describe the goods or services sold
     * 
     */
    protected Object productDescription;
    protected String _productDescriptionType;
    /**
     * Descriptor which will appear on statements for non-Stripe payments
     */
    protected Object statementDescriptor;
    protected String _statementDescriptorType;
    /**
     * A flag to indicate that the account holder has accepted the Terms of Service.
     * 
     */
    protected Object tosAcceptance;
    protected Acceptance _tosAcceptanceType;
    /**
     * The schedule the account should use to receive transfers
     * 
     */
    protected Object transferSchedule;
    protected TransferSchedule _transferScheduleType;
    /**
     * A set of key/value pairs that you can attach to an account object. It can be useful for storing additional information about an account in a structured format
     * 
     */
    protected Object metadata;
    /**
     * Declared with type arguments; a reflective read through getGenericType keeps Map<String,
     * Object>, while getType would give only Map.
     */
    protected Map<String, Object> _metadataType;

    /**
     * No check that id is non-null or non-empty; an update without it is still stored.
     */
    public void setId(Object id)
    {
        this.id = id;
    }

    public Object getId()
    {
        return this.id;
    }

    public void setEmail(Object email)
    {
        this.email = email;
    }

    public Object getEmail()
    {
        return this.email;
    }

    public void setBusinessName(Object businessName)
    {
        this.businessName = businessName;
    }

    public Object getBusinessName()
    {
        return this.businessName;
    }

    public void setBusinessUrl(Object businessUrl)
    {
        this.businessUrl = businessUrl;
    }

    public Object getBusinessUrl()
    {
        return this.businessUrl;
    }

    public void setSupportPhone(Object supportPhone)
    {
        this.supportPhone = supportPhone;
    }

    public Object getSupportPhone()
    {
        return this.supportPhone;
    }

    public void setBankAccount(Object bankAccount)
    {
        this.bankAccount = bankAccount;
    }

    public Object getBankAccount()
    {
        return this.bankAccount;
    }

    public void setDebitNegativeBalances(Object debitNegativeBalances)
    {
        this.debitNegativeBalances = debitNegativeBalances;
    }

    public Object getDebitNegativeBalances()
    {
        return this.debitNegativeBalances;
    }

    public void setDefaultCurrency(Object defaultCurrency)
    {
        this.defaultCurrency = defaultCurrency;
    }

    public Object getDefaultCurrency()
    {
        return this.defaultCurrency;
    }

    public void setLegalEntity(Object legalEntity)
    {
        this.legalEntity = legalEntity;
    }

    public Object getLegalEntity()
    {
        return this.legalEntity;
    }

    public void setProductDescription(Object productDescription)
    {
        this.productDescription = productDescription;
    }

    public Object getProductDescription()
    {
        return this.productDescription;
    }

    public void setStatementDescriptor(Object statementDescriptor)
    {
        this.statementDescriptor = statementDescriptor;
    }

    public Object getStatementDescriptor()
    {
        return this.statementDescriptor;
    }

    public void setTosAcceptance(Object tosAcceptance)
    {
        this.tosAcceptance = tosAcceptance;
    }

    public Object getTosAcceptance()
    {
        return this.tosAcceptance;
    }

    public void setTransferSchedule(Object transferSchedule)
    {
        this.transferSchedule = transferSchedule;
    }

    public Object getTransferSchedule()
    {
        return this.transferSchedule;
    }

    public void setMetadata(Object metadata)
    {
        this.metadata = metadata;
    }

    public Object getMetadata()
    {
        return this.metadata;
    }

}
