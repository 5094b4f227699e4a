/*
 * Holds inline card details: number, expiry, cvc, holder name, and a billing address flattened
 * into separate fields instead of a nested Address bean. All fields are strings and none is
 * validated, so the bean keeps whatever the caller sets.
 */
package com.lorbebex.modules.stripe.complextypes;

/**
 * A card given inline, as the source of a token, card, charge or subscription. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class Source
{

	/**
	 * A String, so spaces or dashes stay as given; the number is neither checked nor masked here.
	 */
	private String number;
	/**
	 * The expiry fields are Strings, so a value like "03" keeps its leading zero; no range or
	 * format check is made.
	 */
	private String expMonth;
	private String expYear;
	private String cvc;
	private String name;
	private String addressLine1;
	private String addressLine2;
	private String addressCity;
	private String addressState;
	/**
	 * A String, so leading zeros, as in "02134", survive.
	 */
	private String addressZip;
	private String addressCountry;

	public String getNumber()
	{
		return number;
	}

	public void setNumber( String number )
	{
		this.number = number;
	}

	public String getExpMonth()
	{
		return expMonth;
	}

	public void setExpMonth( String expMonth )
	{
		this.expMonth = expMonth;
	}

	public String getExpYear()
	{
		return expYear;
	}

	public void setExpYear( String expYear )
	{
		this.expYear = expYear;
	}

	public String getCvc()
	{
		return cvc;
	}

	public void setCvc( String cvc )
	{
		this.cvc = cvc;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getAddressLine1()
	{
		return addressLine1;
	}

	public void setAddressLine1( String addressLine1 )
	{
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2()
	{
		return addressLine2;
	}

	public void setAddressLine2( String addressLine2 )
	{
		this.addressLine2 = addressLine2;
	}

	public String getAddressCity()
	{
		return addressCity;
	}

	public void setAddressCity( String addressCity )
	{
		this.addressCity = addressCity;
	}

	public String getAddressState()
	{
		return addressState;
	}

	public void setAddressState( String addressState )
	{
		this.addressState = addressState;
	}

	public String getAddressZip()
	{
		return addressZip;
	}

	public void setAddressZip( String addressZip )
	{
		this.addressZip = addressZip;
	}

	public String getAddressCountry()
	{
		return addressCountry;
	}

	public void setAddressCountry( String addressCountry )
	{
		this.addressCountry = addressCountry;
	}
}
