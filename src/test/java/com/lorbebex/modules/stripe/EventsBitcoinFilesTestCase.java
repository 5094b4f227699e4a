/*
 * Tests three groups of flows: events left by customer changes, bitcoin receivers and their filled
 * filter, and file uploads with a purpose. Events are listed by type and created time and paged
 * with startingAfter. Retrieving an unknown event id fails with a message naming that id. The file
 * test writes a temporary file, uploads it under two purposes, then deletes it to check how a
 * missing path is reported.
 */
package com.lorbebex.modules.stripe;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;
import com.stripe.model.BitcoinReceiver;
import com.stripe.model.BitcoinReceiverCollection;
import com.stripe.model.Customer;
import com.stripe.model.Event;
import com.stripe.model.EventCollection;
import com.stripe.model.FileUpload;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;

public class EventsBitcoinFilesTestCase extends StripeTestCase
{

    @Test
    public void changesLeaveEvents() throws Exception
    {
        Customer customer = run("create-customer", "email", "ev@example.com");
        run("update-customer", "id", customer.getId(), "description", "changed");

        // limit 1 on customer.created gives the newest such event, which is the one for the
        // customer just made.
        EventCollection created = run("list-all-events", "type", "customer.created", "limit", 1);
        Event event = created.getData().get(0);
        assertEquals(customer.getId(), ((Customer) event.getData().getObject()).getId());
        // gte the creation event's time finds the update event, which carries the new description.
        EventCollection updated = run("list-all-events", "type", "customer.updated", "gte", event.getCreated().toString());
        assertEquals("changed", ((Customer) updated.getData().get(0).getData().getObject()).getDescription());

        assertEquals("customer.created", ((Event) run("retrieve-event", "id", event.getId())).getType());
        // Events are listed newest first, so one step past the update event reaches the creation
        // event.
        EventCollection older = run("list-all-events", "startingAfter", updated.getData().get(0).getId(), "limit", 1);
        assertEquals(event.getId(), older.getData().get(0).getId());
        StripeConnectorException unknown = failure(StripeConnectorException.class, "retrieve-event", "id", "evt_nothere");
        assertThat(unknown.getMessage(), containsString("evt_nothere"));
    }

    @Test
    public void bitcoinReceivers() throws Exception
    {
        BitcoinReceiver receiver = run("create-bitcoin-receiver", "amount", 1000, "currency", "usd", "email", "btc@example.com", "description", "Coins", "refundMispayments", true, "metadata", map("order", "1"));
        assertEquals("btc@example.com", receiver.getEmail());
        assertFalse(receiver.getFilled());
        assertEquals("1", receiver.getMetadata().get("order"));
        assertEquals("Coins", ((BitcoinReceiver) run("retrieve-bitcoin-receiver", "id", receiver.getId())).getDescription());

        // A new receiver is unfilled, so it leads the unfilled list. No receiver is filled, so the
        // filled list is empty.
        BitcoinReceiverCollection unfilled = run("list-all-bitcoin-receivers", "filled", false, "limit", 1);
        assertEquals(receiver.getId(), unfilled.getData().get(0).getId());
        assertTrue(((BitcoinReceiverCollection) run("list-all-bitcoin-receivers", "filled", true)).getData().isEmpty());

        // email is required, so a receiver without one is refused with a message that names the
        // field.
        StripeConnectorException noEmail = failure(StripeConnectorException.class, "create-bitcoin-receiver", "amount", 1000, "currency", "usd");
        assertThat(noEmail.getMessage(), containsString("email"));
    }

    @Test
    public void filesAreUploadedWithEachPurpose() throws Exception
    {
        File file = File.createTempFile("evidence", ".pdf");
        // Writing 1234 zero bytes gives the upload a known size to check.
        Files.write(file.toPath(), new byte[1234]);
        // The purpose is given as an upper-case enum name and comes back in lower case.
        FileUpload evidence = run("create-file-upload", "file", file.getPath(), "purpose", "DISPUTE_EVIDENCE");
        assertEquals("dispute_evidence", evidence.getPurpose());
        assertEquals(1234, evidence.getSize().intValue());
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try
        {
            // The purpose sent does not depend on the default locale.
            FileUpload identity = run("create-file-upload", "file", file.getPath(), "purpose", "IDENTITY_DOCUMENT");
            assertEquals("identity_document", identity.getPurpose());
        }
        finally
        {
            Locale.setDefault(locale);
        }
        // Deleting the file first makes the next upload fail with No such file.
        file.delete();

        StripeConnectorException missing = failure(StripeConnectorException.class, "create-file-upload", "file", file.getPath(), "purpose", "DISPUTE_EVIDENCE");
        assertThat(missing.getMessage(), containsString("No such file"));
    }
}
