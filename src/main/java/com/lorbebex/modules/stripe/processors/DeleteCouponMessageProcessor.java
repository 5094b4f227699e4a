/*
 * Resolves a configured coupon id against the current event and returns an Operation that calls
 * deleteCoupon with it.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.DeletedCoupon;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's deleteCoupon operation for a Mule event.
 */
public class DeleteCouponMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;

    public DeleteCouponMessageProcessor(String operationName)
    {
        super(operationName, DeletedCoupon.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        final String _transformedId = ((String) transform(event, "id", id));
        // The id is fixed when prepare returns; the call happens only when the Operation is given
        // a connector.
        return connector -> connector.deleteCoupon(_transformedId);
    }

}
