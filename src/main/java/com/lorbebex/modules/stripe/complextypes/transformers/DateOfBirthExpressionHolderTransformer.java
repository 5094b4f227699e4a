/*
 * Supplies the class pair DateOfBirthExpressionHolder to DateOfBirth; the inherited transform
 * evaluates each held value against the event and sets it on a new DateOfBirth.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.DateOfBirth;
import com.lorbebex.modules.stripe.complextypes.holders.DateOfBirthExpressionHolder;

/**
 * Turns a DateOfBirthExpressionHolder into DateOfBirth.
 */
public class DateOfBirthExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public DateOfBirthExpressionHolderTransformer()
    {
        super(DateOfBirthExpressionHolder.class, DateOfBirth.class);
    }

}
