/*
 * Supplies the class pair ListAllCouponsParametersExpressionHolder to ListAllCouponsParameters;
 * the inherited transform evaluates each held value against the current event and sets the
 * non-null ones by property name.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.ListAllCouponsParameters;
import com.lorbebex.modules.stripe.complextypes.holders.ListAllCouponsParametersExpressionHolder;

/**
 * Turns a ListAllCouponsParametersExpressionHolder into ListAllCouponsParameters.
 */
public class ListAllCouponsParametersExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public ListAllCouponsParametersExpressionHolderTransformer()
    {
        super(ListAllCouponsParametersExpressionHolder.class, ListAllCouponsParameters.class);
    }

}
