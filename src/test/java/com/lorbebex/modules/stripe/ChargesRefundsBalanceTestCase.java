/*
 * Drives charges, refunds and the balance through the connector flows and checks the Stripe
 * objects they return. Tests create their own payers: either a customer that holds a card from a
 * fresh token, or a card number passed straight into an inline charge flow. Several checks depend
 * on amounts carried from one step to the next. A partial capture leaves the uncaptured rest
 * refunded, and refunds are capped by what is left of the charge. The balance test compares the
 * balance with the net total of the listed transactions.
 */
package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.stripe.model.Balance;
import com.stripe.model.BalanceTransaction;
import com.stripe.model.BalanceTransactionCollection;
import com.stripe.model.Card;
import com.stripe.model.Charge;
import com.stripe.model.ChargeCollection;
import com.stripe.model.Customer;
import com.stripe.model.Refund;
import com.stripe.model.RefundCollection;
import com.stripe.model.Token;

import org.junit.Test;

public class ChargesRefundsBalanceTestCase extends StripeTestCase
{

    /**
     * Creates a customer whose default source is a card from a new token. This lets create-charge,
     * given only a customerId, find something to charge.
     */
    private Customer customerWithCard() throws Exception
    {
        Token token = run("create-card-token", "number", "4242424242424242", "expMonth", "12", "expYear", "2030");
        return run("create-customer", "email", "payer@example.com", "sourceToken", token.getId());
    }

    @Test
    public void chargeLifecycle() throws Exception
    {
        // capture false authorizes the 5000 without capturing it. The SHOP statement descriptor
        // and the shipping name Jo Doe are not among these arguments, so the create-charge-inline
        // flow must supply them.
        Charge charge = run("create-charge-inline", "amount", 5000, "description", "Order 7", "capture", false, "receiptEmail", "jo@example.com", "number", "4242424242424242", "order", "7");
        assertFalse(charge.getCaptured());
        assertEquals("4242", ((Card) charge.getSource()).getLast4());
        assertEquals("7", charge.getMetadata().get("order"));
        assertEquals("SHOP", charge.getStatementDescriptor());
        assertEquals("Jo Doe", charge.getShipping().getName());

        Charge updated = run("update-charge", "id", charge.getId(), "description", "Order 7b", "metadata", map("note", "gift"), "receiptEmail", "roe@example.com", "fraudDetails", map("user_report", "safe"));
        assertEquals("Order 7b", updated.getDescription());
        assertEquals("gift", updated.getMetadata().get("note"));
        assertEquals("roe@example.com", updated.getReceiptEmail());
        assertEquals("safe", updated.getFraudDetails().getUserReport());

        // Capturing 4000 of the 5000 authorized releases the remainder. The retrieved charge
        // reports it as amountRefunded = 5000 - 4000 = 1000.
        Charge captured = run("capture-charge", "id", charge.getId(), "amount", 4000);
        assertTrue(captured.getCaptured());
        assertEquals(1000, ((Charge) run("retrieve-charge", "id", charge.getId())).getAmountRefunded().intValue());
        // A second capture, with no amount given, fails because the charge has already been
        // captured.
        StripeConnectorException twice = failure(StripeConnectorException.class, "capture-charge", "id", charge.getId());
        assertThat(twice.getMessage(), containsString("already been captured"));
    }

    @Test
    public void chargesOfACustomerAreListed() throws Exception
    {
        Customer customer = customerWithCard();
        // amount is passed as a string here and as a number in other tests; both forms are
        // accepted.
        Charge first = run("create-charge", "amount", "1000", "currency", "usd", "customerId", customer.getId());
        Charge second = run("create-charge", "amount", "2000", "currency", "usd", "customerId", customer.getId());
        // This charge has no customer, so it must not appear in the customer's lists below.
        run("create-charge-inline", "amount", 3000, "number", "4242424242424242");

        // gte the first charge's created time includes the first charge itself, so both customer
        // charges are listed. The inline charge is left out by the customerId filter.
        ChargeCollection all = run("list-all-charges", "customerId", customer.getId(), "gte", first.getCreated().toString());
        assertEquals(2, all.getData().size());
        // Charges are listed newest first, so a page starting after the second charge holds the
        // first.
        ChargeCollection page = run("list-all-charges", "customerId", customer.getId(), "limit", 1, "startingAfter", second.getId());
        assertEquals(first.getId(), page.getData().get(0).getId());
        // gt excludes charges created at exactly the first charge's time, leaving only the second.
        // This relies on the second charge having a later created value.
        ChargeCollection newer = run("list-all-charges", "customerId", customer.getId(), "gt", first.getCreated().toString());
        assertEquals(second.getId(), newer.getData().get(0).getId());
        assertEquals(1, newer.getData().size());
    }

    @Test
    public void chargeFromAMapPayloadWithNestedSource() throws Exception
    {
        // The source is a nested map of card fields rather than a token or a customer, and
        // metadata is a map alongside it.
        Charge charge = run("create-charge", "amount", 700, "currency", "usd", "source", map("number", "4242424242424242", "expMonth", "12", "expYear", "2030"), "metadata", map("via", "map"));
        assertEquals(700, charge.getAmount().intValue());
        assertEquals("map", charge.getMetadata().get("via"));
        assertTrue(charge.getPaid());
    }

    @Test
    public void customerWithoutCardCannotBeCharged() throws Exception
    {
        Customer customer = run("create-customer", "email", "nocard@example.com");
        // The customer has no card, so there is nothing to charge and the flow must throw.
        failure(StripeConnectorException.class, "create-charge", "amount", 100, "currency", "usd", "customerId", customer.getId());
    }

    @Test
    public void refundsFollowTheCharge() throws Exception
    {
        Charge charge = run("create-charge-inline", "amount", 3000, "number", "4242424242424242");
        // Refunding 1000 of 3000 leaves 2000 refundable. The charge counts as refunded only once
        // the full amount has been returned.
        Refund partial = run("create-refund", "id", charge.getId(), "amount", 1000, "reason", "requested_by_customer", "metadata", map("ticket", "9"));
        assertEquals(1000, partial.getAmount().intValue());
        Charge afterPartial = run("retrieve-charge", "id", charge.getId());
        assertEquals(1000, afterPartial.getAmountRefunded().intValue());
        assertFalse(afterPartial.getRefunded());

        // 2500 is more than the 2000 still refundable, so the refund is refused and amountRefunded
        // stays at 1000.
        StripeConnectorException tooMuch = failure(StripeConnectorException.class, "create-refund", "id", charge.getId(), "amount", 2500);
        assertThat(tooMuch.getMessage(), containsString("greater than"));
        // With no amount, the refund takes everything left: 3000 - 1000 = 2000.
        Refund rest = run("create-refund", "id", charge.getId());
        assertEquals(2000, rest.getAmount().intValue());
        assertTrue(((Charge) run("retrieve-charge", "id", charge.getId())).getRefunded());

        assertEquals("9", ((Refund) run("retrieve-refund", "id", partial.getId())).getMetadata().get("ticket"));
        assertEquals("10", ((Refund) run("update-refund", "id", partial.getId(), "metadata", map("ticket", "10"))).getMetadata().get("ticket"));
        RefundCollection refunds = run("list-all-refunds", "chargeId", charge.getId());
        assertEquals(2, refunds.getData().size());
        // Refunds are listed newest first, so the remainder refund comes before the partial one.
        assertEquals(rest.getId(), refunds.getData().get(0).getId());
    }

    @Test
    public void balanceIsTheSumOfItsTransactions() throws Exception
    {
        Charge charge = run("create-charge-inline", "amount", 10000, "number", "4242424242424242");
        Refund refund = run("create-refund", "id", charge.getId(), "amount", 2500);

        BalanceTransaction chargeTransaction = run("retrieve-balance-transaction", "id", charge.getBalanceTransaction());
        assertEquals(10000, chargeTransaction.getAmount().intValue());
        assertEquals("charge", chargeTransaction.getType());

        // Filters to refund transactions created since the charge. limit 1 gives the newest, which
        // is this test's refund.
        BalanceTransactionCollection refunds = run("list-all-balance-history-inline", "type", "refund", "limit", 1, "gte", chargeTransaction.getCreated().toString(), "availableBefore", "99999999999");
        assertEquals(refund.getBalanceTransaction(), refunds.getData().get(0).getId());
        // A refund of 2500 shows as a balance transaction of -2500.
        assertEquals(-2500, refunds.getData().get(0).getAmount().intValue());

        // The comparison below assumes every transaction fits within the single page of 100. It
        // also assumes the first entry of available and of pending covers the one currency in use.
        long sum = 0;
        for (BalanceTransaction transaction : ((BalanceTransactionCollection) run("list-all-balance-history", "limit", 100)).getData())
        {
            sum += transaction.getNet();
        }
        Balance balance = run("retrieve-balance");
        assertEquals(sum, balance.getAvailable().get(0).getAmount().longValue() + balance.getPending().get(0).getAmount().longValue());
    }
}
