/*
 * Pools connector adapters for the config element and wraps each operation in a cycle: borrow an
 * adapter, connect it if needed, run the callback, and return the adapter. initialise builds the
 * pool with whatever context setMuleContext stored at that moment, so the context must be set
 * first. run reads apiKey at connect time. dispose closes the pool. getProcessTemplate hands Mule
 * a template whose two execute forms both go through run, so message-processor calls and filter
 * calls get the same handling. The pool is the state that every call shares.
 */
package com.lorbebex.modules.stripe.adapter;

import com.lorbebex.modules.stripe.adapters.StripeConnectorConnectionManagementAdapter;

import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.MuleMessage;
import org.mule.api.context.MuleContextAware;
import org.mule.api.devkit.ProcessAdapter;
import org.mule.api.devkit.ProcessTemplate;
import org.mule.api.lifecycle.Disposable;
import org.mule.api.lifecycle.Initialisable;
import org.mule.api.lifecycle.InitialisationException;
import org.mule.api.processor.MessageProcessor;
import org.mule.api.routing.filter.Filter;
import org.mule.config.PoolingProfile;
import org.mule.object.PrototypeObjectFactory;
import org.mule.security.oauth.callback.ProcessCallback;
import org.mule.util.pool.DefaultLifecycleEnabledObjectPool;
import org.mule.util.pool.LifecyleEnabledObjectPool;

/**
 * The bean of a stripe:config-type element. It pools connector adapters, connects a borrowed one
 * with the configured API key when it is not connected, runs an operation on it and returns it to
 * the pool. A managed exception leaves the adapter disconnected, so the next use connects again.
 */
public class StripeConnectorConnectionManager
    implements PoolManager, ProcessAdapter<StripeConnectorConnectionManagementAdapter>, MuleContextAware, Initialisable, Disposable
{

    /**
     * Read only when a borrowed adapter is not connected, so a new key reaches only adapters that
     * connect afterwards; adapters already connected keep their existing connection.
     */
    private String apiKey;
    private MuleContext muleContext;
    /**
     * Null until initialise runs; run, dispose and the getter all depend on it, so calling run or
     * dispose earlier fails with a NullPointerException.
     */
    private LifecyleEnabledObjectPool lifecyleEnabledObjectPool;

    public void setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
    }

    public void setMuleContext(MuleContext context)
    {
        this.muleContext = context;
    }

    public LifecyleEnabledObjectPool getLifecyleEnabledObjectPool()
    {
        return lifecyleEnabledObjectPool;
    }

    public void initialise()
        throws InitialisationException
    {
        // Adapters are created through this prototype factory, which is initialised before being
        // handed to the pool.
        PrototypeObjectFactory objectFactory = new PrototypeObjectFactory(StripeConnectorConnectionManagementAdapter.class);
        objectFactory.initialise();
        // A fresh PoolingProfile is used, so pool size and exhaustion behaviour are the library
        // defaults and cannot be set through this bean.
        lifecyleEnabledObjectPool = new DefaultLifecycleEnabledObjectPool(objectFactory, new PoolingProfile(), muleContext);
        lifecyleEnabledObjectPool.initialise();
    }

    public void dispose()
    {
        lifecyleEnabledObjectPool.close();
    }

    public <P> ProcessTemplate<P, StripeConnectorConnectionManagementAdapter> getProcessTemplate()
    {
        return new ProcessTemplate<P, StripeConnectorConnectionManagementAdapter>() {

            // Both overloads ignore the processor, event, filter and message and only delegate to
            // run.
            public P execute(ProcessCallback<P, StripeConnectorConnectionManagementAdapter> processCallback, MessageProcessor messageProcessor, MuleEvent event)
                throws Exception
            {
                return run(processCallback);
            }

            public P execute(ProcessCallback<P, StripeConnectorConnectionManagementAdapter> processCallback, Filter filter, MuleMessage message)
                throws Exception
            {
                return run(processCallback);
            }

        };
    }

    private <P> P run(ProcessCallback<P, StripeConnectorConnectionManagementAdapter> processCallback)
        throws Exception
    {
        StripeConnectorConnectionManagementAdapter adapter = ((StripeConnectorConnectionManagementAdapter) lifecyleEnabledObjectPool.borrowObject());
        try {
            // Adapters go back to the pool still connected, so a later borrow reuses the
            // connection; only a new adapter or one disconnected by a managed exception connects
            // here.
            if (!adapter.isConnected()) {
                adapter.connect(apiKey);
            }
            return processCallback.process(adapter);
        } catch (Exception e) {
            // Each managed exception type the callback declares is tested; every match disconnects
            // the adapter so its next borrower reconnects with apiKey. Exceptions of any other
            // type leave the connection open.
            for (Class<? extends Exception> managed: processCallback.getManagedExceptions()) {
                if (managed.isInstance(e)) {
                    adapter.disconnect();
                }
            }
            throw e;
        } finally {
            // Runs on success and on failure alike, so the adapter is always given back; a
            // disconnected adapter is returned to the pool, not discarded.
            lifecyleEnabledObjectPool.returnObject(adapter);
        }
    }

}
