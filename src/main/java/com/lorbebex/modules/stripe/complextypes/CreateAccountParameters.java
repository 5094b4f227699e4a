/*
 * Holds the inputs of one create account request as a mutable bean: scalar fields, the nested
 * BankAccount, LegalEntity, Acceptance and TransferSchedule beans, and a free-form metadata map.
 * Nothing is validated or defaulted. Each getter returns exactly what its setter stored, and null
 * marks a field the caller left out.
 */
package com.lorbebex.modules.stripe.complextypes;

import java.util.Map;

/**
 * Parameters of Stripe's create account API. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class CreateAccountParameters
{

	/**
	 * Boolean rather than boolean, so null can mean "not given", distinct from an explicit false;
	 * debitNegativeBalances follows the same rule.
	 */
	private Boolean managed;
	private String country;
	private String email;
	private String businessName;
	private String businessUrl;
	private String supportPhone;
	/**
	 * Nested beans are held by reference, so changes made later to the passed object show through
	 * this one.
	 */
	private BankAccount bankAccount;
	private Boolean debitNegativeBalances;
	private String defaultCurrency;
	private LegalEntity legalEntity;
	private String productDescription;
	private String statementDescriptor;
	private Acceptance tosAcceptance;
	private TransferSchedule transferSchedule;
	/**
	 * The map given to setMetadata is stored itself, not copied, so the caller and this bean share
	 * it; its keys and values are not checked.
	 */
	private Map<String, Object> metadata;

	public Boolean getManaged()
	{
		return managed;
	}

	/**
	 * Accepts null, which returns the field to the unset state; the same holds for every setter
	 * here.
	 */
	public void setManaged( Boolean managed )
	{
		this.managed = managed;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry( String country )
	{
		this.country = country;
	}

	public String getEmail()
	{
		return email;
	}

	public void setEmail( String email )
	{
		this.email = email;
	}

	public String getBusinessName()
	{
		return businessName;
	}

	public void setBusinessName( String businessName )
	{
		this.businessName = businessName;
	}

	public String getBusinessUrl()
	{
		return businessUrl;
	}

	public void setBusinessUrl( String businessUrl )
	{
		this.businessUrl = businessUrl;
	}

	public String getSupportPhone()
	{
		return supportPhone;
	}

	public void setSupportPhone( String supportPhone )
	{
		this.supportPhone = supportPhone;
	}

	public BankAccount getBankAccount()
	{
		return bankAccount;
	}

	public void setBankAccount( BankAccount bankAccount )
	{
		this.bankAccount = bankAccount;
	}

	public Boolean getDebitNegativeBalances()
	{
		return debitNegativeBalances;
	}

	public void setDebitNegativeBalances( Boolean debitNegativeBalances )
	{
		this.debitNegativeBalances = debitNegativeBalances;
	}

	public String getDefaultCurrency()
	{
		return defaultCurrency;
	}

	public void setDefaultCurrency( String defaultCurrency )
	{
		this.defaultCurrency = defaultCurrency;
	}

	public LegalEntity getLegalEntity()
	{
		return legalEntity;
	}

	public void setLegalEntity( LegalEntity legalEntity )
	{
		this.legalEntity = legalEntity;
	}

	public String getProductDescription()
	{
		return productDescription;
	}

	public void setProductDescription( String productDescription )
	{
		this.productDescription = productDescription;
	}

	public String getStatementDescriptor()
	{
		return statementDescriptor;
	}

	/**
	 * Stored as given; no length or character check happens here.
	 */
	public void setStatementDescriptor( String statementDescriptor )
	{
		this.statementDescriptor = statementDescriptor;
	}

	public Acceptance getTosAcceptance()
	{
		return tosAcceptance;
	}

	public void setTosAcceptance( Acceptance tosAcceptance )
	{
		this.tosAcceptance = tosAcceptance;
	}

	public TransferSchedule getTransferSchedule()
	{
		return transferSchedule;
	}

	public void setTransferSchedule( TransferSchedule transferSchedule )
	{
		this.transferSchedule = transferSchedule;
	}

	public Map<String, Object> getMetadata()
	{
		return metadata;
	}

	public void setMetadata( Map<String, Object> metadata )
	{
		this.metadata = metadata;
	}
}
