/*
 * Combines the process adapter with the connection-management adapter interface and declares no
 * members of its own, so all behaviour comes from those two.
 */
package com.lorbebex.modules.stripe.adapters;

import org.mule.devkit._3._6._1.shade.connection.management.ConnectionManagementConnectorAdapter;

public class StripeConnectorConnectionManagementAdapter extends StripeConnectorProcessAdapter implements ConnectionManagementConnectorAdapter
{
}
