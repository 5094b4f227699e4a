/*
 * Describes one additional owner of a legal entity: name, birth date, address and verification
 * document id, each stored as given. It repeats part of LegalEntity's fields but has only one
 * Address.
 */
package com.lorbebex.modules.stripe.complextypes;

/**
 * An additional owner of a legal entity. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class Owner
{

	/**
	 * Held by reference, so one Address object shared between owners shows any change to it in
	 * each of them.
	 */
	private Address address;
	private DateOfBirth dob;
	private String firstName;
	private String lastName;
	private String verificationDocumentId;

	public Address getAddress()
	{
		return address;
	}

	public void setAddress( Address address )
	{
		this.address = address;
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

	public String getVerificationDocumentId()
	{
		return verificationDocumentId;
	}

	public void setVerificationDocumentId( String verificationDocumentId )
	{
		this.verificationDocumentId = verificationDocumentId;
	}
}
