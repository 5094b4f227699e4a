/*
 * Resolves one ListAllCouponsParameters object from the configured value and the current event and
 * returns an Operation that calls listAllCoupons with it.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.ListAllCouponsParameters;
import com.stripe.model.CouponCollection;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's listAllCoupons operation for a Mule event.
 */
public class ListAllCouponsMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object listAllCouponsParameters;
    protected ListAllCouponsParameters _listAllCouponsParametersType;

    public ListAllCouponsMessageProcessor(String operationName)
    {
        super(operationName, ListAllCouponsParameters.class, CouponCollection.class);
    }

    public void setListAllCouponsParameters(Object value)
    {
        this.listAllCouponsParameters = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // A null result passes the cast; any other type throws ClassCastException, and prepare
        // returns no Operation.
        final ListAllCouponsParameters _transformedListAllCouponsParameters = ((ListAllCouponsParameters) transform(event, "listAllCouponsParameters", listAllCouponsParameters));
        // The call is deferred: nothing reaches the connector until the returned Operation is run
        // with one.
        return connector -> connector.listAllCoupons(_transformedListAllCouponsParameters);
    }

}
