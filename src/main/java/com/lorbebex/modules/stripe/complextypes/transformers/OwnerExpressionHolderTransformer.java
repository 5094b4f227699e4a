/*
 * Supplies the class pair OwnerExpressionHolder to Owner; the inherited transform evaluates each
 * held value and sets the non-null ones on a new Owner.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.Owner;
import com.lorbebex.modules.stripe.complextypes.holders.OwnerExpressionHolder;

/**
 * Turns a OwnerExpressionHolder into Owner.
 */
public class OwnerExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public OwnerExpressionHolderTransformer()
    {
        super(OwnerExpressionHolder.class, Owner.class);
    }

}
