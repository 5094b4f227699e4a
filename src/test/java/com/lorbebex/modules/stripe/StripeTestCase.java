package com.lorbebex.modules.stripe;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.mule.tck.junit4.FunctionalTestCase;

import standin.StripeStandIn;

/**
 * Starts the Stripe stand-in on a free port, points stripe-java at it, and loads the test flows
 * once per test class.
 */
public abstract class StripeTestCase extends FunctionalTestCase
{

    protected static StripeStandIn stripe;

    public StripeTestCase()
    {
        setDisposeContextPerClass(true);
    }

    @BeforeClass
    public static void startStandIn()
    {
        stripe = StripeStandIn.start(0, "sk_test_one");
        System.setProperty("com.stripe.net.customURLStreamHandler", "standin.StandInUrlHandler");
        System.setProperty("stripe.standin.url", stripe.url());
    }

    @AfterClass
    public static void stopStandIn()
    {
        stripe.stop();
    }

    @Override
    protected String getConfigFile()
    {
        return "stripe-flows.xml";
    }

    @SuppressWarnings("unchecked")
    protected <T> T run(String flow, Object... keysAndValues) throws Exception
    {
        return (T) runFlow(flow, map(keysAndValues)).getMessage().getPayload();
    }

    /**
     * Runs the flow expecting it to fail, and returns the first cause of the given type.
     */
    protected <T extends Throwable> T failure(Class<T> type, String flow, Object... keysAndValues) throws Exception
    {
        try
        {
            runFlow(flow, map(keysAndValues));
        }
        catch (Exception e)
        {
            for (Throwable cause = e; cause != null; cause = cause.getCause())
            {
                if (type.isInstance(cause))
                {
                    return type.cast(cause);
                }
            }
            throw e;
        }
        throw new AssertionError(flow + " did not fail");
    }

    protected static Map<String, Object> map(Object... keysAndValues)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2)
        {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
