/*
 * Exercises the card and token flows of the Stripe connector: tokens built from card or bank
 * details, customers that take a token as their source, and the create, retrieve, update, list and
 * delete steps for a customer's cards. Each test calls named flows through run and reads the
 * Stripe model objects that come back. Where a flow must throw a given exception type, the test
 * uses failure instead. cardToken supplies a fresh card token, so any test that attaches a token
 * takes a new one.
 */
package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.stripe.exception.CardException;
import com.stripe.model.Card;
import com.stripe.model.Customer;
import com.stripe.model.CustomerCardCollection;
import com.stripe.model.DeletedCard;
import com.stripe.model.Token;

import org.junit.Test;

public class CardsTokensTestCase extends StripeTestCase
{

    /**
     * Makes a new token on every call because a token can be attached only once, as
     * tokensAreMadeRetrievedAndUsedOnce shows. Reusing one would make the second attach fail.
     */
    private String cardToken() throws Exception
    {
        return ((Token) run("create-card-token", "number", "4242424242424242", "expMonth", "12", "expYear", "2030", "cvc", "123")).getId();
    }

    @Test
    public void tokensAreMadeRetrievedAndUsedOnce() throws Exception
    {
        Token card = run("create-card-token", "number", "4242424242424242", "expMonth", "8", "expYear", "2031", "cvc", "123", "name", "Jo Doe", "addressLine1", "1 Main St", "addressCity", "Springfield", "addressZip", "10001", "addressCountry", "US");
        assertEquals("4242", card.getCard().getLast4());
        assertEquals("Jo Doe", card.getCard().getName());
        assertEquals("10001", card.getCard().getAddressZip());
        assertEquals(8, card.getCard().getExpMonth().intValue());
        // A token that has not yet been attached reports used as false. The same token is checked
        // again after the customer consumes it.
        assertFalse(card.getUsed());

        Token bank = run("create-bank-account-token", "routingNumber", "110000000", "accountNumber", "000123456789");
        assertEquals("6789", bank.getBankAccount().getLast4());

        // Attaching the token as the customer's source gives the customer exactly one card, and
        // that card becomes the default source.
        Customer customer = run("create-customer", "email", "jo@example.com", "sourceToken", card.getId());
        assertEquals(1, customer.getCards().getData().size());
        assertEquals(customer.getDefaultSource(), customer.getCards().getData().get(0).getId());
        // Fetching the token again shows it is now used. The next step depends on this: attaching
        // it a second time must fail with a message containing "more than once".
        assertTrue(((Token) run("retrieve-token", "id", card.getId())).getUsed());
        StripeConnectorException e = failure(StripeConnectorException.class, "create-card", "ownerId", customer.getId(), "sourceToken", card.getId());
        assertThat(e.getMessage(), containsString("more than once"));
    }

    @Test
    public void cardLifecycle() throws Exception
    {
        Customer customer = run("create-customer", "email", "cards@example.com");
        // Two cards are added in two ways, one from a fresh token and one from raw card fields
        // passed directly.
        Card fromToken = run("create-card", "ownerId", customer.getId(), "sourceToken", cardToken());
        Card inline = run("create-card-inline", "ownerId", customer.getId(), "number", "5555555555554444", "expMonth", "1", "expYear", "2029", "name", "Jo");
        assertEquals("4444", inline.getLast4());
        assertEquals(customer.getId(), inline.getCustomer());

        assertEquals("4242", ((Card) run("retrieve-card", "ownerId", customer.getId(), "id", fromToken.getId())).getLast4());
        Card updated = run("update-card", "ownerId", customer.getId(), "id", fromToken.getId(), "name", "Jo Roe", "expMonth", "6", "expYear", "2032", "metadata", map("kind", "work"));
        assertEquals("Jo Roe", updated.getName());
        assertEquals(2032, updated.getExpYear().intValue());
        assertEquals("work", updated.getMetadata().get("kind"));

        // Cards come back newest first. With limit 1 the first page holds the inline card, which
        // was added last, and hasMore is true because the token card remains.
        CustomerCardCollection firstPage = run("list-all-customer-cards", "ownerId", customer.getId(), "limit", 1);
        assertEquals(inline.getId(), firstPage.getData().get(0).getId());
        assertTrue(firstPage.getHasMore());
        // startingAfter the inline card's id moves past it, so this page holds the older token
        // card.
        CustomerCardCollection secondPage = run("list-all-customer-cards", "ownerId", customer.getId(), "limit", 1, "startingAfter", inline.getId());
        assertEquals(fromToken.getId(), secondPage.getData().get(0).getId());

        DeletedCard deleted = run("delete-card", "ownerId", customer.getId(), "id", fromToken.getId());
        assertTrue(deleted.getDeleted());
        assertEquals(fromToken.getId(), deleted.getId());
        // After one of the two cards is deleted, only the inline card is left.
        assertEquals(1, ((CustomerCardCollection) run("list-all-customer-cards", "ownerId", customer.getId())).getData().size());
    }

    @Test
    public void updatedCustomerHoldsTheTokensCard() throws Exception
    {
        Customer customer = run("create-customer", "email", "later@example.com");
        // A customer created without a source gains its card later, by an update that carries a
        // token. The card again becomes the default source.
        Customer updated = run("update-customer", "id", customer.getId(), "sourceToken", cardToken());
        assertEquals(1, updated.getCards().getData().size());
        assertEquals(updated.getDefaultSource(), updated.getCards().getData().get(0).getId());
    }

    @Test
    public void cardNumberFailingLuhnIsACardError() throws Exception
    {
        // The Luhn check doubles every second digit from the right. For 4242424242424242 each pair
        // gives 2 + 8, so the eight pairs total 80, which divides by 10. Ending in 1 instead gives
        // 79, which fails the check.
        StripeConnectorException e = failure(StripeConnectorException.class, "create-card-token", "number", "4242424242424241", "expMonth", "12", "expYear", "2030");
        assertTrue(e.getCause() instanceof CardException);
        assertThat(e.getMessage(), containsString("card number is incorrect"));
    }
}
