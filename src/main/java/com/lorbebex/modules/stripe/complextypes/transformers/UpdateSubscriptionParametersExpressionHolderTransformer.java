/*
 * Supplies the class pair UpdateSubscriptionParametersExpressionHolder to
 * UpdateSubscriptionParameters; the inherited transform evaluates each held value against the
 * event and sets the non-null ones by property name.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.UpdateSubscriptionParameters;
import com.lorbebex.modules.stripe.complextypes.holders.UpdateSubscriptionParametersExpressionHolder;

/**
 * Turns a UpdateSubscriptionParametersExpressionHolder into UpdateSubscriptionParameters.
 */
public class UpdateSubscriptionParametersExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public UpdateSubscriptionParametersExpressionHolderTransformer()
    {
        super(UpdateSubscriptionParametersExpressionHolder.class, UpdateSubscriptionParameters.class);
    }

}
