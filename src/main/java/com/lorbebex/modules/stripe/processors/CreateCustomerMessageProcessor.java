/*
 * Resolves six configured values, from account balance and coupon code to metadata and a source
 * token, against the current event and wraps a createCustomer call on them in an Operation.
 * Setters only store raw values. Conversion and casting wait until prepare, and the connector call
 * waits until the returned Operation is run.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Customer;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createCustomer operation for a Mule event.
 */
public class CreateCustomerMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object accountBalance;
    protected int _accountBalanceType;
    protected Object couponCode;
    protected String _couponCodeType;
    protected Object description;
    protected String _descriptionType;
    protected Object email;
    protected String _emailType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;
    protected Object sourceToken;
    protected String _sourceTokenType;

    public CreateCustomerMessageProcessor(String operationName)
    {
        super(operationName, Map.class, Customer.class);
    }

    public void setAccountBalance(Object value)
    {
        this.accountBalance = value;
    }

    public void setCouponCode(Object value)
    {
        this.couponCode = value;
    }

    public void setDescription(Object value)
    {
        this.description = value;
    }

    public void setEmail(Object value)
    {
        this.email = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    public void setSourceToken(Object value)
    {
        this.sourceToken = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // A null result survives the Integer cast, but a result of another type, such as a String
        // holding digits, throws ClassCastException, because a cast never converts.
        final Integer _transformedAccountBalance = ((Integer) transform(event, "accountBalance", accountBalance));
        final String _transformedCouponCode = ((String) transform(event, "couponCode", couponCode));
        final String _transformedDescription = ((String) transform(event, "description", description));
        final String _transformedEmail = ((String) transform(event, "email", email));
        // This unchecked cast verifies only that the result is a Map, not the types of its keys or
        // values.
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        final String _transformedSourceToken = ((String) transform(event, "sourceToken", sourceToken));
        // Arguments keep this order; swapping two String values such as description and email
        // would still compile.
        return connector -> connector.createCustomer(_transformedAccountBalance, _transformedCouponCode, _transformedDescription, _transformedEmail, _transformedMetadata, _transformedSourceToken);
    }

}
