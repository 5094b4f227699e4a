/*
 * Supplies the class pair TimeRangeExpressionHolder to TimeRange; the inherited transform
 * evaluates each held value and sets the non-null ones on a new TimeRange.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.TimeRange;
import com.lorbebex.modules.stripe.complextypes.holders.TimeRangeExpressionHolder;

/**
 * Turns a TimeRangeExpressionHolder into TimeRange.
 */
public class TimeRangeExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public TimeRangeExpressionHolderTransformer()
    {
        super(TimeRangeExpressionHolder.class, TimeRange.class);
    }

}
