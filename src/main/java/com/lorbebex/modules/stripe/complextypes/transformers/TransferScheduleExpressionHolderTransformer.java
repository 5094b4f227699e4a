/*
 * Supplies the class pair TransferScheduleExpressionHolder to TransferSchedule; the inherited
 * transform evaluates each held value against the event and sets the non-null ones on a new
 * TransferSchedule.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.TransferSchedule;
import com.lorbebex.modules.stripe.complextypes.holders.TransferScheduleExpressionHolder;

/**
 * Turns a TransferScheduleExpressionHolder into TransferSchedule.
 */
public class TransferScheduleExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public TransferScheduleExpressionHolderTransformer()
    {
        super(TransferScheduleExpressionHolder.class, TransferSchedule.class);
    }

}
