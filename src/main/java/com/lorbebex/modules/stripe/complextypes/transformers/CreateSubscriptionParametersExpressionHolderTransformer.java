/*
 * Supplies the class pair CreateSubscriptionParametersExpressionHolder to
 * CreateSubscriptionParameters; the inherited transform evaluates each held value against the
 * event and sets the non-null ones by property name.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.CreateSubscriptionParameters;
import com.lorbebex.modules.stripe.complextypes.holders.CreateSubscriptionParametersExpressionHolder;

/**
 * Turns a CreateSubscriptionParametersExpressionHolder into CreateSubscriptionParameters.
 */
public class CreateSubscriptionParametersExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public CreateSubscriptionParametersExpressionHolderTransformer()
    {
        super(CreateSubscriptionParametersExpressionHolder.class, CreateSubscriptionParameters.class);
    }

}
