package com.lorbebex.modules.stripe.complextypes;

/**
 * Plain parameter bean with no validation: every setter stores its argument unchanged, and the
 * String and TimeRange fields stay null until set.
 */
public class ListAllCouponsParameters 
{

	/**
	 * Stripe's created timestamp for the list coupons API.
	 */
	private String createdTimestamp;
	
	/**
	 * Extra parameters to define a range for the creation time on the search of coupons using Stripe's list coupons API.
	 */
	private TimeRange created;
	
	/**
	 * Stripe's ending before parameter for the list coupons API.
	 */
	private String endingBefore;
	
	/**
	 * Stripe's limit parameter for the list coupons API.
	 */
	private int limit;
	
	/**
	 * Stripe's starting after parameter for the list coupons API.
	 */
	private String startingAfter;
	
	public String getCreatedTimestamp() 
	{
		return createdTimestamp;
	}
	
	public void setCreatedTimestamp( String createdTimestamp ) 
	{
		this.createdTimestamp = createdTimestamp;
	}
	
	public TimeRange getCreated() 
	{
		return created;
	}
	
	public void setCreated( TimeRange created ) 
	{
		this.created = created;
	}
	
	public String getEndingBefore() 
	{
		return endingBefore;
	}
	
	public void setEndingBefore( String endingBefore ) 
	{
		this.endingBefore = endingBefore;
	}
	
	/**
	 * Because limit is a primitive int, an unset limit reads back as 0 and cannot be told apart
	 * from an explicit 0.
	 */
	public int getLimit() 
	{
		return limit;
	}
	
	public void setLimit( int limit ) 
	{
		this.limit = limit;
	}
	
	public String getStartingAfter() 
	{
		return startingAfter;
	}
	
	public void setStartingAfter( String startingAfter ) 
	{
		this.startingAfter = startingAfter;
	}
}
