/*
 * Wraps a createCharge call whose single argument, a CreateChargeParameters object, is resolved
 * from the configured value and the current Mule event.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.CreateChargeParameters;
import com.stripe.model.Charge;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createCharge operation for a Mule event.
 */
public class CreateChargeMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object createChargeParameters;
    protected CreateChargeParameters _createChargeParametersType;

    public CreateChargeMessageProcessor(String operationName)
    {
        super(operationName, CreateChargeParameters.class, Charge.class);
    }

    /**
     * Stores the value as given, with no conversion; it is resolved only in prepare, so it is
     * resolved again each time prepare runs.
     */
    public void setCreateChargeParameters(Object value)
    {
        this.createChargeParameters = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final CreateChargeParameters _transformedCreateChargeParameters = ((CreateChargeParameters) transform(event, "createChargeParameters", createChargeParameters));
        return connector -> connector.createCharge(_transformedCreateChargeParameters);
    }

}
