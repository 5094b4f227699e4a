/*
 * Converts a string to the FilePurpose constant of the same name, acting as a discoverable Mule
 * transformer.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.FilePurpose;

import org.mule.api.transformer.DiscoverableTransformer;
import org.mule.api.transformer.TransformerException;
import org.mule.transformer.AbstractTransformer;
import org.mule.transformer.types.DataTypeFactory;

/**
 * Turns a purpose given as text, such as DISPUTE_EVIDENCE, into FilePurpose.
 */
public class FilePurposeEnumTransformer extends AbstractTransformer implements DiscoverableTransformer
{

    /**
     * Priority among discoverable transformers; it stays at the default until setPriorityWeighting
     * changes it.
     */
    private int weighting = DiscoverableTransformer.DEFAULT_PRIORITY_WEIGHTING;

    public FilePurposeEnumTransformer()
    {
        // Only strings are registered as a source, and the result is declared as FilePurpose.
        registerSourceType(DataTypeFactory.STRING);
        setReturnDataType(DataTypeFactory.create(FilePurpose.class));
        setName("FilePurposeEnumTransformer");
    }

    protected Object doTransform(Object src, String encoding)
        throws TransformerException
    {
        // Enum.valueOf needs the exact constant name, case included: DISPUTE_EVIDENCE matches,
        // while dispute_evidence throws IllegalArgumentException.
        return Enum.valueOf(FilePurpose.class, ((String) src));
    }

    public int getPriorityWeighting()
    {
        return weighting;
    }

    public void setPriorityWeighting(int weighting)
    {
        this.weighting = weighting;
    }

}
