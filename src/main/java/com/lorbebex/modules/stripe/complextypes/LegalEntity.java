/*
 * Describes the entity behind an account: its type and business identity, the representative's
 * name, birth date, personal address and identifiers, and a list of additional owners. Two
 * separate Address fields exist, address and personalAddress. Either may be null, and both may
 * point at the same object. Everything is held exactly as set, with no checks.
 */
package com.lorbebex.modules.stripe.complextypes;

import java.util.List;

/**
 * The legal entity behind a managed account. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class LegalEntity
{

	/**
	 * A free string rather than an enum, so any value is stored unchecked.
	 */
	private String type;
	private Address address;
	private String businessName;
	private String businessTaxId;
	private String businessVatId;
	private DateOfBirth dob;
	private String firstName;
	private String lastName;
	private Address personalAddress;
	private String personalIdNumber;
	/**
	 * A String, which keeps leading zeros such as "0042"; its length is not checked.
	 */
	private String ssnLast4;
	/**
	 * Holds only the id as a plain string; this bean neither uploads nor looks up the document.
	 */
	private String verificationDocumentId;
	/**
	 * The list given to setAdditionalOwners is stored by reference, so adding to it afterwards
	 * changes this entity's owners; both null and an empty list are accepted.
	 */
	private List<Owner> additionalOwners;

	public String getType()
	{
		return type;
	}

	public void setType( String type )
	{
		this.type = type;
	}

	public Address getAddress()
	{
		return address;
	}

	public void setAddress( Address address )
	{
		this.address = address;
	}

	public String getBusinessName()
	{
		return businessName;
	}

	public void setBusinessName( String businessName )
	{
		this.businessName = businessName;
	}

	public String getBusinessTaxId()
	{
		return businessTaxId;
	}

	public void setBusinessTaxId( String businessTaxId )
	{
		this.businessTaxId = businessTaxId;
	}

	public String getBusinessVatId()
	{
		return businessVatId;
	}

	public void setBusinessVatId( String businessVatId )
	{
		this.businessVatId = businessVatId;
	}

	public DateOfBirth getDob()
	{
		return dob;
	}

	public void setDob( DateOfBirth dob )
	{
		this.dob = dob;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName( String firstName )
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName( String lastName )
	{
		this.lastName = lastName;
	}

	public Address getPersonalAddress()
	{
		return personalAddress;
	}

	public void setPersonalAddress( Address personalAddress )
	{
		this.personalAddress = personalAddress;
	}

	public String getPersonalIdNumber()
	{
		return personalIdNumber;
	}

	public void setPersonalIdNumber( String personalIdNumber )
	{
		this.personalIdNumber = personalIdNumber;
	}

	public String getSsnLast4()
	{
		return ssnLast4;
	}

	public void setSsnLast4( String ssnLast4 )
	{
		this.ssnLast4 = ssnLast4;
	}

	public String getVerificationDocumentId()
	{
		return verificationDocumentId;
	}

	public void setVerificationDocumentId( String verificationDocumentId )
	{
		this.verificationDocumentId = verificationDocumentId;
	}

	public List<Owner> getAdditionalOwners()
	{
		return additionalOwners;
	}

	public void setAdditionalOwners( List<Owner> additionalOwners )
	{
		this.additionalOwners = additionalOwners;
	}
}
