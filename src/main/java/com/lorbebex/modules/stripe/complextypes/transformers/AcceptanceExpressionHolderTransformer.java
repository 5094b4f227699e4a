/*
 * Supplies the class pair AcceptanceExpressionHolder to Acceptance; the inherited transform
 * evaluates each held value against the event and sets it on a new Acceptance.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.Acceptance;
import com.lorbebex.modules.stripe.complextypes.holders.AcceptanceExpressionHolder;

/**
 * Turns a AcceptanceExpressionHolder into Acceptance.
 */
public class AcceptanceExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public AcceptanceExpressionHolderTransformer()
    {
        super(AcceptanceExpressionHolder.class, Acceptance.class);
    }

}
