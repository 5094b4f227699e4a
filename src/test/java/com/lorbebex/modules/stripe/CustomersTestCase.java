/*
 * Covers customer flows from creation to deletion, listing with paging and created-time filters,
 * and the input metadata each operation reports. inputMetaData finds a flow in the Mule registry
 * by name and reads the metadata of its first message processor. Each flow checked there must
 * therefore begin with the connector operation.
 */
package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.lorbebex.modules.stripe.complextypes.TimeRange;
import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.stripe.model.Customer;
import com.stripe.model.CustomerCollection;
import com.stripe.model.DeletedCustomer;

import org.junit.Test;
import org.mule.common.metadata.MetaData;
import org.mule.common.metadata.OperationMetaDataEnabled;
import org.mule.common.metadata.ParameterizedMapMetaDataModel;
import org.mule.common.metadata.PojoMetaDataModel;
import org.mule.construct.Flow;

public class CustomersTestCase extends StripeTestCase
{

    @Test
    public void customerLifecycle() throws Exception
    {
        // tier is passed like the named fields, yet it comes back in the customer's metadata.
        Customer created = run("create-customer", "description", "Jo", "email", "jo@example.com", "tier", "gold");
        assertEquals("jo@example.com", created.getEmail());
        assertEquals("gold", created.getMetadata().get("tier"));

        Customer retrieved = run("retrieve-customer", "id", created.getId());
        assertEquals("Jo", retrieved.getDescription());

        // Fields not passed here keep their old values, as the unchanged description shows.
        Customer updated = run("update-customer", "id", created.getId(), "email", "new@example.com", "accountBalance", 150, "metadata", map("tier", "silver"));
        assertEquals("new@example.com", updated.getEmail());
        assertEquals(150, updated.getAccountBalance().intValue());
        assertEquals("silver", updated.getMetadata().get("tier"));
        assertEquals("Jo", updated.getDescription());

        DeletedCustomer deleted = run("delete-customer", "id", created.getId());
        assertTrue(deleted.getDeleted());
        // Once the customer is deleted, retrieving the same id fails with a message that names it.
        StripeConnectorException e = failure(StripeConnectorException.class, "retrieve-customer", "id", created.getId());
        assertThat(e.getMessage(), containsString("No such customer: " + created.getId()));
    }

    @Test
    public void listPagesAndFiltersByCreated() throws Exception
    {
        Customer first = run("create-customer", "email", "a@example.com");
        Customer second = run("create-customer", "email", "b@example.com");
        Customer third = run("create-customer", "email", "c@example.com");

        // gte the first customer's created time includes all three customers. Newest first with
        // limit 2 gives third, then second, and hasMore is true because first remains.
        CustomerCollection page = run("list-all-customers", "limit", 2, "gte", first.getCreated().toString());
        assertEquals(2, page.getData().size());
        assertEquals(third.getId(), page.getData().get(0).getId());
        assertEquals(second.getId(), page.getData().get(1).getId());
        assertTrue(page.getHasMore());

        // Keeping the gte filter and starting after second returns only the oldest customer.
        CustomerCollection next = run("list-all-customers", "limit", 2, "gte", first.getCreated().toString(), "startingAfter", second.getId());
        assertEquals(1, next.getData().size());
        assertEquals(first.getId(), next.getData().get(0).getId());

        // gt second's created time leaves only third.
        CustomerCollection newer = run("list-all-customers", "gt", second.getCreated().toString());
        assertEquals(third.getId(), newer.getData().get(0).getId());
        assertEquals(1, newer.getData().size());
    }

    @Test
    public void inputMetaDataDescribesTheFirstMapOrComplexArgument() throws Exception
    {
        // retrieve-customer has no map or complex argument, so its input metadata is null.
        // create-customer reports a parameterized map, and list-all-customers reports the
        // TimeRange class.
        assertNull(inputMetaData("retrieve-customer"));
        assertTrue(inputMetaData("create-customer").getPayload() instanceof ParameterizedMapMetaDataModel);
        assertEquals(TimeRange.class.getName(), ((PojoMetaDataModel) inputMetaData("list-all-customers").getPayload()).getClassName());
    }

    private MetaData inputMetaData(String flow)
    {
        // The cast assumes the flow's first processor supports operation metadata. get() unwraps
        // the result that getInputMetaData returns.
        return ((OperationMetaDataEnabled) ((Flow) muleContext.getRegistry().lookupFlowConstruct(flow)).getMessageProcessors().get(0)).getInputMetaData().get();
    }
}
