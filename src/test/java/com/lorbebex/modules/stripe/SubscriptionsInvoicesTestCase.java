package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.stripe.model.Customer;
import com.stripe.model.CustomerSubscriptionCollection;
import com.stripe.model.Invoice;
import com.stripe.model.InvoiceCollection;
import com.stripe.model.InvoiceLineItemCollection;
import com.stripe.model.Subscription;

import org.junit.Test;

public class SubscriptionsInvoicesTestCase extends StripeTestCase
{

    private String plan(String id, int amount) throws Exception
    {
        run("create-plan", "id", id, "amount", amount, "currency", "usd", "interval", "month", "planName", id);
        return id;
    }

    private String customer() throws Exception
    {
        return ((Customer) run("create-customer", "email", "sub@example.com")).getId();
    }

    @Test
    public void subscriptionLifecycle() throws Exception
    {
        String basic = plan("basic", 1000);
        String pro = plan("pro", 3000);
        String customer = customer();

        Subscription subscription = run("create-subscription-inline", "customerId", customer, "plan", basic, "quantity", 2, "taxPercent", 8.5, "number", "4242424242424242");
        assertEquals("active", subscription.getStatus());
        assertEquals(2, subscription.getQuantity().intValue());
        assertEquals("web", subscription.getMetadata().get("channel"));
        assertEquals(basic, ((Subscription) run("retrieve-subscription", "customerId", customer, "subscriptionId", subscription.getId())).getPlan().getId());

        Subscription upgraded = run("update-subscription-inline", "customerId", customer, "subscriptionId", subscription.getId(), "plan", pro, "quantity", 1, "prorate", true);
        assertEquals(pro, upgraded.getPlan().getId());
        assertEquals("yes", upgraded.getMetadata().get("changed"));

        Subscription atPeriodEnd = run("cancel-subscription", "customerId", customer, "subscriptionId", subscription.getId(), "atPeriodEnd", true);
        assertTrue(atPeriodEnd.getCancelAtPeriodEnd());
        assertEquals("active", atPeriodEnd.getStatus());
        assertEquals(1, ((CustomerSubscriptionCollection) run("list-active-subscriptions", "customerId", customer)).getData().size());

        Subscription canceled = run("cancel-subscription", "customerId", customer, "subscriptionId", subscription.getId());
        assertEquals("canceled", canceled.getStatus());
        assertEquals(0, ((CustomerSubscriptionCollection) run("list-active-subscriptions", "customerId", customer)).getData().size());
    }

    @Test
    public void subscriptionsFromMapPayload() throws Exception
    {
        String trial = plan("trial", 500);
        String customer = customer();
        Subscription subscription = run("create-subscription", "customerId", customer, "plan", trial, "trialEnd", "9999999999", "metadata", map("via", "map"));
        assertEquals("trialing", subscription.getStatus());
        assertEquals("map", subscription.getMetadata().get("via"));
        Subscription updated = run("update-subscription", "customerId", customer, "subscriptionId", subscription.getId(), "quantity", "3", "prorate", "false");
        assertEquals(3, updated.getQuantity().intValue());
    }

    @Test
    public void paidPlanWithoutCardOrUnknownPlanIsRefused() throws Exception
    {
        String paid = plan("paid", 2500);
        String customer = customer();
        failure(StripeConnectorException.class, "create-subscription", "customerId", customer, "plan", paid);
        StripeConnectorException unknown = failure(StripeConnectorException.class, "create-subscription", "customerId", customer, "plan", "nosuchplan");
        assertThat(unknown.getMessage(), containsString("nosuchplan"));
    }

    @Test
    public void invoiceLifecycle() throws Exception
    {
        String small = plan("small", 1000);
        String large = plan("large", 4000);
        String customer = customer();
        Subscription subscription = run("create-subscription-inline", "customerId", customer, "plan", small, "number", "4242424242424242");

        InvoiceCollection first = run("retrieve-all-invoices", "customerId", customer);
        assertEquals(1, first.getData().size());
        Invoice subscriptionInvoice = first.getData().get(0);
        assertTrue(subscriptionInvoice.getPaid());
        assertEquals(subscription.getId(), subscriptionInvoice.getSubscription());

        StripeConnectorException nothing = failure(StripeConnectorException.class, "create-invoice", "customerId", customer);
        assertThat(nothing.getMessage(), containsString("Nothing to invoice"));

        run("update-subscription-inline", "customerId", customer, "subscriptionId", subscription.getId(), "plan", large, "prorate", true);
        Invoice upcoming = run("retrieve-upcoming-invoice", "customerId", customer);
        assertEquals(customer, upcoming.getCustomer());
        assertTrue(upcoming.getAmountDue() > 4000);

        Invoice invoice = run("create-invoice", "customerId", customer, "description", "Upgrade", "statementDescriptor", "UPGRADE", "metadata", map("reason", "upgrade"));
        assertFalse(invoice.getPaid());
        assertEquals("Upgrade", ((Invoice) run("retrieve-invoice", "id", invoice.getId())).getDescription());
        InvoiceLineItemCollection lines = run("retrieve-invoice-line-items", "id", invoice.getId(), "limit", 5);
        assertTrue(lines.getData().get(0).getProration());
        assertEquals(invoice.getAmountDue(), lines.getData().get(0).getAmount());

        Invoice updated = run("update-invoice", "id", invoice.getId(), "description", "Upgrade to large", "metadata", map("reason", "bigger"), "taxPercent", 10.0, "closed", false);
        assertEquals("Upgrade to large", updated.getDescription());
        assertEquals("bigger", updated.getMetadata().get("reason"));
        assertEquals(10.0, updated.getTaxPercent(), 0.001);

        assertTrue(((Invoice) run("pay-invoice", "id", invoice.getId())).getPaid());
        StripeConnectorException paid = failure(StripeConnectorException.class, "pay-invoice", "id", invoice.getId());
        assertThat(paid.getMessage(), containsString("already paid"));

        InvoiceCollection newest = run("retrieve-all-invoices", "customerId", customer, "limit", 1);
        assertEquals(invoice.getId(), newest.getData().get(0).getId());
        InvoiceCollection older = run("retrieve-all-invoices", "customerId", customer, "startingAfter", invoice.getId());
        assertEquals(subscriptionInvoice.getId(), older.getData().get(0).getId());
        InvoiceCollection byDate = run("retrieve-all-invoices", "customerId", customer, "gt", subscriptionInvoice.getDate().toString());
        assertEquals(1, byDate.getData().size());
    }

    @Test
    public void forgivingAnInvoiceClosesIt() throws Exception
    {
        String cheap = plan("cheap", 100);
        String dear = plan("dear", 900);
        String customer = customer();
        Subscription subscription = run("create-subscription-inline", "customerId", customer, "plan", cheap, "number", "4242424242424242");
        run("update-subscription-inline", "customerId", customer, "subscriptionId", subscription.getId(), "plan", dear, "prorate", true);
        Invoice invoice = run("create-invoice", "customerId", customer);
        Invoice forgiven = run("update-invoice", "id", invoice.getId(), "forgiven", true);
        assertTrue(forgiven.getForgiven());
        assertTrue(forgiven.getClosed());
    }
}
