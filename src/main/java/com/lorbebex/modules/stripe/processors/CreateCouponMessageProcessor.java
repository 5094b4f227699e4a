/*
 * Builds a createCoupon call from nine separately configured values. Each setter keeps its raw
 * value. prepare resolves every value through transform with the event and its own property name,
 * casts it to the type the call takes, and returns an Operation that passes all nine in the order
 * shown.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Coupon;

import java.util.Map;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's createCoupon operation for a Mule event.
 */
public class CreateCouponMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object duration;
    protected String _durationType;
    protected Object amountOff;
    protected int _amountOffType;
    protected Object currency;
    protected String _currencyType;
    protected Object durationInMonths;
    protected int _durationInMonthsType;
    protected Object maxRedemptions;
    protected int _maxRedemptionsType;
    protected Object percentOff;
    protected int _percentOffType;
    protected Object redeemBy;
    protected String _redeemByType;
    protected Object metadata;
    protected Map<String, Object> _metadataType;

    public CreateCouponMessageProcessor(String operationName)
    {
        super(operationName, Map.class, Coupon.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setDuration(Object value)
    {
        this.duration = value;
    }

    public void setAmountOff(Object value)
    {
        this.amountOff = value;
    }

    public void setCurrency(Object value)
    {
        this.currency = value;
    }

    public void setDurationInMonths(Object value)
    {
        this.durationInMonths = value;
    }

    public void setMaxRedemptions(Object value)
    {
        this.maxRedemptions = value;
    }

    public void setPercentOff(Object value)
    {
        this.percentOff = value;
    }

    public void setRedeemBy(Object value)
    {
        this.redeemBy = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // Values are resolved in this order; if one transform or cast throws, the later ones are
        // never resolved and prepare returns no Operation.
        final String _transformedId = ((String) transform(event, "id", id));
        final String _transformedDuration = ((String) transform(event, "duration", duration));
        // Casting to Integer rather than int lets a null result from transform pass the cast, so
        // it reaches the call as null.
        final Integer _transformedAmountOff = ((Integer) transform(event, "amountOff", amountOff));
        final String _transformedCurrency = ((String) transform(event, "currency", currency));
        final Integer _transformedDurationInMonths = ((Integer) transform(event, "durationInMonths", durationInMonths));
        final Integer _transformedMaxRedemptions = ((Integer) transform(event, "maxRedemptions", maxRedemptions));
        final Integer _transformedPercentOff = ((Integer) transform(event, "percentOff", percentOff));
        final String _transformedRedeemBy = ((String) transform(event, "redeemBy", redeemBy));
        // Generic types are erased, so this cast only checks that the result is a Map; a map with
        // Integer keys, for example, passes here and fails later only where a key is read as a
        // String.
        final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) transform(event, "metadata", metadata));
        return connector -> connector.createCoupon(_transformedId, _transformedDuration, _transformedAmountOff, _transformedCurrency, _transformedDurationInMonths, _transformedMaxRedemptions, _transformedPercentOff, _transformedRedeemBy, _transformedMetadata);
    }

}
