/*
 * Exercises account and application-fee flows end to end. Each test runs a named flow through run,
 * passing alternating parameter names and values, then checks the returned Stripe model. Some
 * tests also read the stored object by id through stripe.object to check nested fields by key.
 * failure runs a flow that must throw the given exception type and returns that exception so its
 * message can be checked.
 */
package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.stripe.model.Account;
import com.stripe.model.ApplicationFee;
import com.stripe.model.ApplicationFeeCollection;
import com.stripe.model.BankAccount;
import com.stripe.model.Charge;
import com.stripe.model.FeeRefund;
import com.stripe.model.FeeRefundCollection;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class AccountsFeesTestCase extends StripeTestCase
{

    @Test
    @SuppressWarnings("unchecked")
    public void accountLifecycle() throws Exception
    {
        // Only country and email are passed here; the other values asserted below, such as "Shop"
        // and "Doe", are not in this call.
        Account account = run("create-account-inline", "country", "US", "email", "shop@example.com");
        assertTrue(account.getManaged());
        assertEquals("Shop", account.getBusinessName());
        assertEquals("Doe", account.getLegalEntity().getLastName());
        assertEquals("Springfield", account.getLegalEntity().getAddress().getCity());
        assertEquals(1980, account.getLegalEntity().getDob().getYear().intValue());
        assertEquals("2 Side St", account.getLegalEntity().getPersonalAddress().getLine1());
        assertEquals("Roe", account.getLegalEntity().getAdditionalOwners().get(0).getLastName());
        assertEquals("gold", account.getMetadata().get("plan"));
        assertEquals("6789", ((BankAccount) account.getExternalAccounts().getData().get(0)).getLast4());
        // transfer_schedule and tos_acceptance come back as raw maps, which is why the method
        // suppresses unchecked warnings.
        Map<String, Object> stored = stripe.object(account.getId());
        assertEquals("friday", ((Map<String, Object>) stored.get("transfer_schedule")).get("weekly_anchor"));
        assertEquals("127.0.0.1", ((Map<String, Object>) stored.get("tos_acceptance")).get("ip"));

        assertEquals("shop@example.com", ((Account) run("retrieve-account", "id", account.getId())).getEmail());
        // With no id, retrieve-account is expected to return the account tied to the sk_test_one
        // key.
        assertEquals(stripe.accountId("sk_test_one"), ((Account) run("retrieve-account")).getId());

        Account updated = run("update-account-inline", "id", account.getId(), "email", "owner@example.com");
        assertEquals("owner@example.com", updated.getEmail());
        assertEquals("555-0100", updated.getSupportPhone());
        // After the update, the stored transfer_schedule interval is expected to read daily.
        assertEquals("daily", ((Map<String, Object>) stripe.object(account.getId()).get("transfer_schedule")).get("interval"));
    }

    @Test
    public void accountFromMapPayload() throws Exception
    {
        // The account is built from a plain map payload, with nested maps for legalEntity and its
        // additional owners. The dob parts are strings such as "1990", yet getYear below yields a
        // number, so the payload is expected to be converted.
        Account account = run("create-account", "managed", "true", "country", "GB", "email", "map@example.com",
            "legalEntity", map("type", "individual", "firstName", "Ann", "additionalOwners", Arrays.asList(map("firstName", "Bo", "dob", map("day", "5", "month", "6", "year", "1990")))));
        assertEquals("GB", account.getCountry());
        assertEquals("Bo", account.getLegalEntity().getAdditionalOwners().get(0).getFirstName());
        assertEquals(1990, account.getLegalEntity().getAdditionalOwners().get(0).getDob().getYear().intValue());
        Account updated = run("update-account", "id", account.getId(), "businessName", "Ann's");
        assertEquals("Ann's", updated.getBusinessName());
    }

    @Test
    public void unknownCountryIsRefused() throws Exception
    {
        // The unknown country code XX must make the flow fail with a StripeConnectorException
        // whose message names the code.
        StripeConnectorException e = failure(StripeConnectorException.class, "create-account-inline", "country", "XX", "email", "x@example.com");
        assertThat(e.getMessage(), containsString("XX"));
    }

    @Test
    public void applicationFeesAndTheirRefunds() throws Exception
    {
        String destination = ((Account) run("create-account", "managed", true, "country", "US")).getId();
        // A 10000 charge carries a 1500 application fee for the destination account. Listing fees
        // for this charge from its creation time must then find exactly that one fee.
        Charge charge = run("create-charge", "amount", 10000, "currency", "usd", "destination", destination, "applicationFee", 1500, "source", map("number", "4242424242424242", "expMonth", "12", "expYear", "2030"));
        ApplicationFeeCollection fees = run("list-all-application-fees", "chargeId", charge.getId(), "gte", charge.getCreated().toString(), "limit", 5);
        assertEquals(1, fees.getData().size());
        ApplicationFee fee = run("retrieve-application-fee", "id", fees.getData().get(0).getId());
        assertEquals(1500, fee.getAmount().intValue());
        assertEquals(charge.getId(), fee.getCharge());
        assertEquals(destination, fee.getAccount());

        // Refunding 500 of the 1500 fee leaves 1000. A further 1001 exceeds that and must fail. A
        // refund with no amount then takes the remaining 1000, after which the fee reads as
        // refunded.
        FeeRefund partial = run("create-application-fee-refund", "id", fee.getId(), "amount", 500, "metadata", map("why", "late"));
        assertEquals(500, partial.getAmount().intValue());
        assertEquals(500, ((ApplicationFee) run("retrieve-application-fee", "id", fee.getId())).getAmountRefunded().intValue());
        StripeConnectorException tooMuch = failure(StripeConnectorException.class, "create-application-fee-refund", "id", fee.getId(), "amount", 1001);
        assertThat(tooMuch.getMessage(), containsString("greater than"));
        FeeRefund rest = run("create-application-fee-refund", "id", fee.getId());
        assertEquals(1000, rest.getAmount().intValue());
        assertTrue(((ApplicationFee) run("retrieve-application-fee", "id", fee.getId())).getRefunded());

        assertEquals("late", ((FeeRefund) run("retrieve-application-fee-refund", "id", partial.getId(), "fee", fee.getId())).getMetadata().get("why"));
        // Updating the metadata of the partial refund replaces "late" with "very late" under the
        // same key.
        FeeRefund updated = run("update-application-fee-refund", "id", partial.getId(), "fee", fee.getId(), "metadata", map("why", "very late"));
        assertEquals("very late", updated.getMetadata().get("why"));
        // With limit 1, the assertion expects the later refund, rest, first. Listing after rest
        // must still return something, which here can only be the partial refund.
        FeeRefundCollection refunds = run("list-all-application-fee-refunds", "id", fee.getId(), "limit", 1);
        assertEquals(rest.getId(), refunds.getData().get(0).getId());
        assertFalse(((FeeRefundCollection) run("list-all-application-fee-refunds", "id", fee.getId(), "startingAfter", rest.getId())).getData().isEmpty());
    }
}
