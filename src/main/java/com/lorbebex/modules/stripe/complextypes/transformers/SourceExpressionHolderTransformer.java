/*
 * Supplies the class pair SourceExpressionHolder to Source; the inherited transform evaluates each
 * held value and sets the non-null ones on a new Source.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.Source;
import com.lorbebex.modules.stripe.complextypes.holders.SourceExpressionHolder;

/**
 * Turns a SourceExpressionHolder into Source.
 */
public class SourceExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public SourceExpressionHolderTransformer()
    {
        super(SourceExpressionHolder.class, Source.class);
    }

}
