/*
 * Supplies the class pair ListAllPlansParametersExpressionHolder to ListAllPlansParameters; the
 * inherited transform evaluates each held value against the event and sets the non-null ones by
 * property name.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.ListAllPlansParameters;
import com.lorbebex.modules.stripe.complextypes.holders.ListAllPlansParametersExpressionHolder;

/**
 * Turns a ListAllPlansParametersExpressionHolder into ListAllPlansParameters.
 */
public class ListAllPlansParametersExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public ListAllPlansParametersExpressionHolderTransformer()
    {
        super(ListAllPlansParametersExpressionHolder.class, ListAllPlansParameters.class);
    }

}
