package com.lorbebex.modules.stripe.complextypes;

/**
 * A bank account to which a managed account is paid, or from which a bank account token is made. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class BankAccount
{

	private String country;
	private String currency;
	private String routingNumber;
	private String accountNumber;

	public String getCountry()
	{
		return country;
	}

	public void setCountry( String country )
	{
		this.country = country;
	}

	public String getCurrency()
	{
		return currency;
	}

	public void setCurrency( String currency )
	{
		this.currency = currency;
	}

	public String getRoutingNumber()
	{
		return routingNumber;
	}

	public void setRoutingNumber( String routingNumber )
	{
		this.routingNumber = routingNumber;
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	public void setAccountNumber( String accountNumber )
	{
		this.accountNumber = accountNumber;
	}
}
