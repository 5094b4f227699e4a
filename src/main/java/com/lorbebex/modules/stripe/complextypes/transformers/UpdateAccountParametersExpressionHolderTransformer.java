/*
 * Supplies the class pair UpdateAccountParametersExpressionHolder to UpdateAccountParameters; the
 * inherited transform evaluates each held value against the event and sets the non-null ones by
 * property name.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.UpdateAccountParameters;
import com.lorbebex.modules.stripe.complextypes.holders.UpdateAccountParametersExpressionHolder;

/**
 * Turns a UpdateAccountParametersExpressionHolder into UpdateAccountParameters.
 */
public class UpdateAccountParametersExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public UpdateAccountParametersExpressionHolderTransformer()
    {
        super(UpdateAccountParametersExpressionHolder.class, UpdateAccountParameters.class);
    }

}
