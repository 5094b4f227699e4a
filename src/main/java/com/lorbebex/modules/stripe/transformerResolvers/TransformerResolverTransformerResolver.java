/*
 * Resolves Mule transformers by delegating to StripeConnector.transformerResolver and caching each
 * non-null result under a key built from the source and result type strings. The Mule context must
 * be injected before resolve is called, because resolve forwards it to the connector. dispose
 * empties the cache.
 */
package com.lorbebex.modules.stripe.transformerResolvers;

import com.lorbebex.modules.stripe.StripeConnector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.mule.api.MuleContext;
import org.mule.api.context.MuleContextAware;
import org.mule.api.lifecycle.Disposable;
import org.mule.api.registry.ResolverException;
import org.mule.api.registry.TransformerResolver;
import org.mule.api.transformer.DataType;
import org.mule.api.transformer.Transformer;
import org.mule.config.i18n.CoreMessages;

public class TransformerResolverTransformerResolver
    implements MuleContextAware, Disposable, TransformerResolver
{
    private MuleContext muleContext;
    /**
     * A concurrent map lets resolve run on several threads at once; entries are removed only by
     * dispose.
     */
    private Map<String, Transformer> transformerCache = new ConcurrentHashMap<String, Transformer>();

    public void setMuleContext(MuleContext context) {
        muleContext = context;
    }

    /**
     * Registry changes are ignored, so a cached transformer stays in use until dispose.
     */
    public void transformerChange(Transformer transformer, RegistryAction registryAction) {
    }

    public void dispose() {
        transformerCache.clear();
    }

    public Transformer resolve(DataType<?> source, DataType<?> result)
        throws ResolverException
    {
        // The key joins both toString values with no separator: "X" and "Y" give "XY".
        Transformer t = transformerCache.get(source.toString().concat(result.toString()));
        if (t!= null) {
            return t;
        }
        try {
            t = StripeConnector.transformerResolver(source, result, muleContext);
        } catch (Exception e) {
            // Any exception from the connector lookup is wrapped, so callers only see
            // ResolverException.
            throw new ResolverException(CoreMessages.createStaticMessage("Error resolving transformer."), e);
        }
        // Null results are not cached, so an unresolved pair is looked up again on every call and
        // null is returned.
        if (t!= null) {
            transformerCache.put(source.toString().concat(result.toString()), t);
        }
        return t;
    }

}
