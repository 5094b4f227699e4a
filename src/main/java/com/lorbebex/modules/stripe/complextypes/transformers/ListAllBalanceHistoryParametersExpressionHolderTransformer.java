/*
 * Supplies the class pair ListAllBalanceHistoryParametersExpressionHolder to
 * ListAllBalanceHistoryParameters; the inherited transform evaluates each held value against the
 * current event and sets the non-null ones through the matching setters.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.ListAllBalanceHistoryParameters;
import com.lorbebex.modules.stripe.complextypes.holders.ListAllBalanceHistoryParametersExpressionHolder;

/**
 * Turns a ListAllBalanceHistoryParametersExpressionHolder into ListAllBalanceHistoryParameters.
 */
public class ListAllBalanceHistoryParametersExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public ListAllBalanceHistoryParametersExpressionHolderTransformer()
    {
        super(ListAllBalanceHistoryParametersExpressionHolder.class, ListAllBalanceHistoryParameters.class);
    }

}
