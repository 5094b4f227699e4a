/*
 * Discoverable transformer that turns a Mule NullPayload into a new empty HashMap, with
 * NullPayload registered as its source type and Map as its return type.
 */
package com.lorbebex.modules.stripe.utils;

import java.util.HashMap;
import java.util.Map;

import org.mule.api.transformer.DataType;
import org.mule.api.transformer.TransformerException;
import org.mule.transformer.AbstractDiscoverableTransformer;
import org.mule.transformer.types.DataTypeFactory;
import org.mule.transport.NullPayload;

public class NullPayloadToEmptyMapTransformer
    extends AbstractDiscoverableTransformer
{

    private final static DataType<NullPayload> SOURCE_DATA_TYPE = DataTypeFactory.create(NullPayload.class);

    public NullPayloadToEmptyMapTransformer() {
        super();
        this.registerSourceType(SOURCE_DATA_TYPE);
        this.returnType = DataTypeFactory.create(Map.class);
    }

    @Override
    protected Object doTransform(Object src, String enc)
        throws TransformerException
    {
        // Ignores the source and the encoding; each call returns a fresh map, so no two callers
        // share the same instance.
        return new HashMap();
    }

}
