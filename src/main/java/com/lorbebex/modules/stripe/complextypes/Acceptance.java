package com.lorbebex.modules.stripe.complextypes;

/**
 * Stripe's terms of service acceptance of a managed account: when, from which IP and user agent. Plain bean: unset properties stay null and are not sent to Stripe.
 */
public class Acceptance
{

	private String date;
	private String ip;
	private String userAgent;

	public String getDate()
	{
		return date;
	}

	public void setDate( String date )
	{
		this.date = date;
	}

	public String getIp()
	{
		return ip;
	}

	public void setIp( String ip )
	{
		this.ip = ip;
	}

	public String getUserAgent()
	{
		return userAgent;
	}

	public void setUserAgent( String userAgent )
	{
		this.userAgent = userAgent;
	}
}
