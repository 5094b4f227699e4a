/*
 * Supplies the class pair BankAccountExpressionHolder to BankAccount; the inherited transform
 * evaluates each held value against the event and sets it on a new BankAccount.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.BankAccount;
import com.lorbebex.modules.stripe.complextypes.holders.BankAccountExpressionHolder;

/**
 * Turns a BankAccountExpressionHolder into BankAccount.
 */
public class BankAccountExpressionHolderTransformer extends AbstractExpressionHolderTransformer
{

    public BankAccountExpressionHolderTransformer()
    {
        super(BankAccountExpressionHolder.class, BankAccount.class);
    }

}
