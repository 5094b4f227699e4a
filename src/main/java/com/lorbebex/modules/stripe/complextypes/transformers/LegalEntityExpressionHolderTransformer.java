/*
 * Supplies the class pair LegalEntityExpressionHolder to LegalEntity; the inherited transform
 * evaluates each held value against the event and sets it on a new LegalEntity.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.LegalEntity;
import com.lorbebex.modules.stripe.complextypes.holders.LegalEntityExpressionHolder;

/**
 * Turns a LegalEntityExpressionHolder into LegalEntity.
 */
public class LegalEntityExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public LegalEntityExpressionHolderTransformer()
    {
        super(LegalEntityExpressionHolder.class, LegalEntity.class);
    }

}
