/*
 * Stand-in for mule-core 3.6.0's org.mule.config.pool.ThreadPoolFactory, for tests and the example
 * only: the same API, but implementations are found with java.util.ServiceLoader, since Java 9+
 * refuses javax.imageio.spi.ServiceRegistry for classes that are not ImageIO's. It must come
 * before mule-core on the classpath.
 */
package org.mule.config.pool;

import java.util.ServiceLoader;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

import org.mule.api.MuleContext;
import org.mule.api.MuleRuntimeException;
import org.mule.api.config.ThreadingProfile;
import org.mule.api.context.MuleContextAware;
import org.mule.config.PreferredObjectSelector;
import org.mule.config.i18n.MessageFactory;

public abstract class ThreadPoolFactory implements MuleContextAware
{

    protected MuleContext muleContext;

    public static ThreadPoolFactory newInstance()
    {
        ThreadPoolFactory factory = new PreferredObjectSelector<ThreadPoolFactory>().select(ServiceLoader.load(ThreadPoolFactory.class).iterator());
        if (factory == null)
        {
            throw new MuleRuntimeException(MessageFactory.createStaticMessage("No ThreadPoolFactory found through java.util.ServiceLoader"));
        }
        return factory;
    }

    public void setMuleContext(MuleContext context)
    {
        this.muleContext = context;
    }

    public abstract ThreadPoolExecutor createPool(String name, ThreadingProfile threadingProfile);

    public abstract ScheduledThreadPoolExecutor createScheduledPool(String name, ThreadingProfile threadingProfile);

}
