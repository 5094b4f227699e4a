/*
 * Supplies the class pair AddressExpressionHolder to Address; the inherited transform evaluates
 * each held value and sets the non-null ones on a new Address.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.Address;
import com.lorbebex.modules.stripe.complextypes.holders.AddressExpressionHolder;

/**
 * Turns a AddressExpressionHolder into Address.
 */
public class AddressExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public AddressExpressionHolderTransformer()
    {
        super(AddressExpressionHolder.class, Address.class);
    }

}
