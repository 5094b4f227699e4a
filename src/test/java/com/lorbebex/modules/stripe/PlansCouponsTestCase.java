/*
 * Tests plan and coupon flows: create, retrieve, update, list and delete; the errors for duplicate
 * or incomplete input; and the behaviour of flows whose message payload is a NullPayload. Listing
 * is tried both through inline flows with separate arguments and through flows that take a map
 * payload, including a nested created map. Plans and coupons get fixed ids so later steps and
 * stripe.object can find them by id.
 */
package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.stripe.model.Coupon;
import com.stripe.model.CouponCollection;
import com.stripe.model.DeletedCoupon;
import com.stripe.model.DeletedPlan;
import com.stripe.model.Plan;
import com.stripe.model.PlanCollection;

import org.junit.Test;
import org.mule.transport.NullPayload;
import org.mule.util.ExceptionUtils;

public class PlansCouponsTestCase extends StripeTestCase
{

    @Test
    public void planLifecycle() throws Exception
    {
        // planName sets the plan's name. interval month with intervalCount 3 bills once every
        // three months.
        Plan plan = run("create-plan", "id", "gold", "amount", 2000, "currency", "usd", "interval", "month", "intervalCount", 3, "planName", "Gold", "trialPeriodDays", 14, "statementDescriptor", "GOLD", "metadata", map("level", "3"));
        assertEquals(2000, plan.getAmount().intValue());
        assertEquals(3, plan.getIntervalCount().intValue());
        assertEquals(14, plan.getTrialPeriodDays().intValue());
        assertEquals("3", plan.getMetadata().get("level"));

        assertEquals("Gold", ((Plan) run("retrieve-plan", "id", "gold")).getName());
        // Only the name, statement descriptor and metadata are changed; the amount and interval
        // are left as created.
        Plan updated = run("update-plan", "id", "gold", "planName", "Gold Plus", "statementDescriptor", "GOLDPLUS", "metadata", map("level", "4"));
        assertEquals("Gold Plus", updated.getName());
        assertEquals("GOLDPLUS", updated.getStatementDescriptor());
        assertEquals("4", updated.getMetadata().get("level"));

        assertTrue(((DeletedPlan) run("delete-plan", "id", "gold")).getDeleted());
        // After deletion the id gold is unknown, so retrieving it must fail.
        failure(StripeConnectorException.class, "retrieve-plan", "id", "gold");
    }

    @Test
    public void listPlansFromChildAndFromMapPayload() throws Exception
    {
        run("create-plan", "id", "p1", "amount", 100, "currency", "usd", "interval", "month", "planName", "P1");
        run("create-plan", "id", "p2", "amount", 200, "currency", "usd", "interval", "month", "planName", "P2");
        run("create-plan", "id", "p3", "amount", 300, "currency", "usd", "interval", "month", "planName", "P3");

        // Plans are listed newest first. startingAfter p3 skips p3, and gte p1's created time
        // keeps p2 and p1, so limit 1 returns p2.
        PlanCollection page = run("list-all-plans-inline", "limit", 1, "startingAfter", "p3", "gte", stripe.object("p1").get("created").toString());
        assertEquals(1, page.getData().size());
        assertEquals("p2", page.getData().get(0).getId());

        // In the map form, limit is a string and created is a nested map with
        // greaterThanOrEqualTo. Only p1 is older than p2, and a filter from p2's created time
        // excludes it, so the page is empty.
        PlanCollection fromMap = run("list-all-plans", "limit", "2", "startingAfter", "p2", "created", map("greaterThanOrEqualTo", stripe.object("p2").get("created").toString()));
        assertEquals(0, fromMap.getData().size());
        // Without the created filter, paging past p2 reaches p1.
        PlanCollection older = run("list-all-plans", "limit", "5", "startingAfter", "p2");
        assertEquals("p1", older.getData().get(0).getId());
    }

    @Test
    public void invalidPlansAreRefused() throws Exception
    {
        run("create-plan", "id", "dup", "amount", 100, "currency", "usd", "interval", "month", "planName", "Dup");
        // Creating a plan with an id already in use fails with "Plan already exists".
        StripeConnectorException exists = failure(StripeConnectorException.class, "create-plan", "id", "dup", "amount", 100, "currency", "usd", "interval", "month", "planName", "Dup");
        assertThat(exists.getMessage(), containsString("Plan already exists"));
        // A plan with no amount is refused with a message naming the field.
        StripeConnectorException noAmount = failure(StripeConnectorException.class, "create-plan", "id", "free", "currency", "usd", "interval", "month", "planName", "Free");
        assertThat(noAmount.getMessage(), containsString("amount"));
    }

    @Test
    public void couponLifecycle() throws Exception
    {
        // A repeating coupon takes durationInMonths, here 3 months at 10 percent off with at most
        // 5 redemptions.
        Coupon percent = run("create-coupon", "id", "TEN", "duration", "repeating", "durationInMonths", 3, "percentOff", 10, "maxRedemptions", 5);
        assertEquals(10, percent.getPercentOff().intValue());
        assertEquals(3, percent.getDurationInMonths().intValue());
        // No id is given, so the returned coupon's id is used below. An amountOff coupon also
        // carries a currency.
        Coupon amount = run("create-coupon", "duration", "once", "amountOff", 500, "currency", "usd");
        assertEquals(500, amount.getAmountOff().intValue());
        assertEquals("usd", amount.getCurrency());

        assertEquals("repeating", ((Coupon) run("retrieve-coupon", "id", "TEN")).getDuration());
        Coupon updated = run("update-coupon", "id", "TEN", "metadata", map("campaign", "spring"));
        assertEquals("spring", updated.getMetadata().get("campaign"));

        // Coupons are listed newest first, so limit 1 returns the amount coupon, which was created
        // second.
        CouponCollection list = run("list-all-coupons-inline", "limit", 1);
        assertEquals(amount.getId(), list.getData().get(0).getId());
        // endingBefore the newest coupon asks for anything newer, and there is none.
        CouponCollection before = run("list-all-coupons-inline", "limit", 5, "endingBefore", amount.getId());
        assertEquals(0, before.getData().size());

        assertTrue(((DeletedCoupon) run("delete-coupon", "id", "TEN")).getDeleted());
        failure(StripeConnectorException.class, "retrieve-coupon", "id", "TEN");
    }

    @Test
    public void nullPayloadIsEmptyMetadata() throws Exception
    {
        run("create-coupon", "id", "KEEP", "duration", "forever", "percentOff", 5, "metadata", map("kept", "yes"));
        // Updating with a NullPayload where metadata would go counts as empty metadata, so the
        // kept entry survives.
        Coupon coupon = run("update-coupon-with-null-payload", "id", "KEEP");
        assertEquals("yes", coupon.getMetadata().get("kept"));
    }

    @Test
    public void nullPayloadIsEmptyParameters() throws Exception
    {
        run("create-plan", "id", "all", "amount", 100, "currency", "usd", "interval", "month", "planName", "All");
        run("create-coupon", "id", "ALL", "duration", "once", "percentOff", 5);
        // runFlow passes NullPayload as the whole message payload. The list flows treat it as no
        // parameters, and newest first puts the item created here at the head.
        assertEquals("all", ((PlanCollection) runFlow("list-all-plans", NullPayload.getInstance()).getMessage().getPayload()).getData().get(0).getId());
        assertEquals("ALL", ((CouponCollection) runFlow("list-all-coupons", NullPayload.getInstance()).getMessage().getPayload()).getData().get(0).getId());
        try
        {
            // With no parameters create-charge has no amount, so it must fail. The exception may
            // arrive wrapped, which is why the cause chain is searched for the type and the root
            // message.
            runFlow("create-charge", NullPayload.getInstance());
            fail("create-charge did not fail");
        }
        catch (Exception e)
        {
            assertTrue(ExceptionUtils.containsType(e, StripeConnectorException.class));
            assertThat(ExceptionUtils.getRootCauseMessage(e), containsString("amount"));
        }
    }

    @Test
    public void couponWithoutDiscountIsRefused() throws Exception
    {
        // A coupon with neither percentOff nor amountOff has no discount, so creating it must
        // fail.
        failure(StripeConnectorException.class, "create-coupon", "duration", "once");
    }
}
