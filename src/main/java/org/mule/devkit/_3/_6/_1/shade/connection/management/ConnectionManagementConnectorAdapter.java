package org.mule.devkit._3._6._1.shade.connection.management;

import org.mule.api.ConnectionException;

/**
 * What the connection manager calls on a pooled connector adapter: connect it with an API key,
 * tell whether it is connected, and disconnect it.
 */
public interface ConnectionManagementConnectorAdapter
{

    void connect(String apiKey)
        throws ConnectionException;

    void disconnect();

    boolean isConnected();

}
