/*
 * Supplies the class pair CreateChargeParametersExpressionHolder to CreateChargeParameters; the
 * inherited transform evaluates each held value against the event and sets the non-null ones by
 * property name.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.CreateChargeParameters;
import com.lorbebex.modules.stripe.complextypes.holders.CreateChargeParametersExpressionHolder;

/**
 * Turns a CreateChargeParametersExpressionHolder into CreateChargeParameters.
 */
public class CreateChargeParametersExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public CreateChargeParametersExpressionHolderTransformer()
    {
        super(CreateChargeParametersExpressionHolder.class, CreateChargeParameters.class);
    }

}
