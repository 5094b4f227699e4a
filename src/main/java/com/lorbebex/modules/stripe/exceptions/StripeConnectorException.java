package com.lorbebex.modules.stripe.exceptions;

/**
 * A failed Stripe operation. Its message is Stripe's own (or the connector's, for a request it
 * refuses to send); the cause, when there is one, is stripe-java's exception.
 */
public class StripeConnectorException extends Exception
{

    public StripeConnectorException(String message)
    {
        super(message);
    }

    public StripeConnectorException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
