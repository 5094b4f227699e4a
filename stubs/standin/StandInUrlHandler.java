// Test helper, not Stripe: a URLStreamHandler that sends every Stripe URL (api.stripe.com, uploads.stripe.com) to the
// stand-in (StripeStandIn) whose base address, e.g. http://localhost:12345, is the system property stripe.standin.url.
// stripe-java 1.35.0 uses it when the system property com.stripe.net.customURLStreamHandler names this class.
package standin;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class StandInUrlHandler extends URLStreamHandler {
    /** The system property that holds the stand-in's base address. */
    public static final String BASE_PROPERTY = "stripe.standin.url";

    public StandInUrlHandler() {
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return target(url).openConnection(Proxy.NO_PROXY);
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return target(url).openConnection(Proxy.NO_PROXY);
    }

    /** The same path and query, on the stand-in's address: a plain http URL, whose connection is an HttpURLConnection. */
    static URL target(URL url) throws IOException {
        String base = System.getProperty(BASE_PROPERTY);
        if (base == null || base.trim().isEmpty()) {
            throw new IOException("System property " + BASE_PROPERTY + " (the Stripe stand-in's address) is not set");
        }
        base = base.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return new URL(base + url.getFile());
    }
}
