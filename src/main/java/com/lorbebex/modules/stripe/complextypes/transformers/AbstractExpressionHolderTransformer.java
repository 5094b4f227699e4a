/*
 * Evaluates the values in an expression holder against the current Mule event and copies them onto
 * a new bean of the result class. A subclass only passes the holder and result classes, and Mule
 * matches the transformer by them through the source-type and return-type methods. Each
 * _<name>Type field of the holder supplies both the property name and the target type for the
 * value stored in the field <name>. Every evaluation uses the MuleContext set through
 * setMuleContext.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.mule.api.MuleContext;
import org.mule.api.MuleEvent;
import org.mule.api.endpoint.ImmutableEndpoint;
import org.mule.api.lifecycle.InitialisationException;
import org.mule.api.transformer.DataType;
import org.mule.api.transformer.DiscoverableTransformer;
import org.mule.api.transformer.MessageTransformer;
import org.mule.api.transformer.TransformerException;
import org.mule.api.transformer.TransformerMessagingException;
import org.mule.config.i18n.CoreMessages;
import org.mule.devkit.processor.ExpressionEvaluatorSupport;
import org.mule.transformer.types.DataTypeFactory;

/**
 * Turns an expression holder into its complex type. Each held value is evaluated against the
 * current event and converted to the declared type of the holder's matching _...Type field, then
 * set on the result by property name; a null value is not set. Only the transform overloads that
 * take a MuleEvent work.
 */
public abstract class AbstractExpressionHolderTransformer extends ExpressionEvaluatorSupport implements DiscoverableTransformer, MessageTransformer
{

    private final Class<?> holderClass;
    private final Class<?> resultClass;
    /**
     * Priority used when Mule chooses among discoverable transformers; it starts at the default
     * weighting and changes only through setPriorityWeighting.
     */
    private int weighting = DiscoverableTransformer.DEFAULT_PRIORITY_WEIGHTING;
    private ImmutableEndpoint endpoint;
    private MuleContext muleContext;
    private String name;

    protected AbstractExpressionHolderTransformer(Class<?> holderClass, Class<?> resultClass)
    {
        this.holderClass = holderClass;
        this.resultClass = resultClass;
    }

    public int getPriorityWeighting()
    {
        return weighting;
    }

    public void setPriorityWeighting(int weighting)
    {
        this.weighting = weighting;
    }

    public boolean isSourceTypeSupported(Class<?> aClass)
    {
        // Classes are compared by identity, so a subclass of the holder class is not reported as
        // supported.
        return aClass == holderClass;
    }

    public boolean isSourceDataTypeSupported(DataType<?> dataType)
    {
        return dataType.getType() == holderClass;
    }

    public List<Class<?>> getSourceTypes()
    {
        return Arrays.<Class<?>>asList(holderClass);
    }

    public List<DataType<?>> getSourceDataTypes()
    {
        return Arrays.<DataType<?>>asList(DataTypeFactory.create(holderClass));
    }

    public boolean isAcceptNull()
    {
        // Null input is not accepted here, though the event-based transform itself returns null
        // when src is null.
        return false;
    }

    public boolean isIgnoreBadInput()
    {
        return false;
    }

    public Object transform(Object src)
        throws TransformerException
    {
        throw new UnsupportedOperationException();
    }

    public Object transform(Object src, String encoding)
        throws TransformerException
    {
        throw new UnsupportedOperationException();
    }

    public void setReturnClass(Class<?> theClass)
    {
        throw new UnsupportedOperationException();
    }

    public Class<?> getReturnClass()
    {
        return resultClass;
    }

    public void setReturnDataType(DataType<?> type)
    {
        throw new UnsupportedOperationException();
    }

    public DataType<?> getReturnDataType()
    {
        return DataTypeFactory.create(resultClass);
    }

    public void setEndpoint(ImmutableEndpoint ep)
    {
        endpoint = ep;
    }

    public ImmutableEndpoint getEndpoint()
    {
        return endpoint;
    }

    public void dispose() {
    }

    public void initialise()
        throws InitialisationException
    {
    }

    public void setMuleContext(MuleContext context) {
        muleContext = context;
    }

    public void setName(String newName) {
        name = newName;
    }

    public String getName() {
        return name;
    }

    public Object transform(Object src, MuleEvent event)
        throws TransformerMessagingException
    {
        return transform(src, null, event);
    }

    public Object transform(Object src, String encoding, MuleEvent event)
        throws TransformerMessagingException
    {
        if (src == null) {
            return null;
        }
        try {
            // The result class needs an accessible no-argument constructor; without one,
            // newInstance throws and the catch below reports an internal error.
            Object result = resultClass.newInstance();
            // getDeclaredFields returns only the fields the holder class declares itself, not
            // inherited ones, and in no guaranteed order.
            for (Field typeField: holderClass.getDeclaredFields()) {
                String fieldName = typeField.getName();
                if (fieldName.startsWith("_") && fieldName.endsWith("Type")) {
                    // Drops the leading underscore and the four letters of Type: for _emailType,
                    // of length 10, substring(1, 6) gives email.
                    String property = fieldName.substring(1, (fieldName.length()- 4));
                    // A value field must exist under exactly that name; otherwise
                    // NoSuchFieldException ends the whole transform as an internal error.
                    Field valueField = holderClass.getDeclaredField(property);
                    valueField.setAccessible(true);
                    // The declared generic type of the _...Type field, not its content, is the
                    // target type handed to the evaluation.
                    Object value = evaluateAndTransform(muleContext, event, typeField.getGenericType(), null, valueField.get(src));
                    if (value!= null) {
                        // PropertyDescriptor needs a getter and setter named after the property on
                        // the result class, and the setter is called only for non-null values.
                        new PropertyDescriptor(property, resultClass).getWriteMethod().invoke(result, value);
                    }
                }
            }
            return result;
        } catch (TransformerException e) {
            // Keeps the conversion's own message while linking the failure to this event and this
            // transformer.
            throw new TransformerMessagingException(e.getI18nMessage(), event, this, e);
        } catch (Exception e) {
            // Reflection failures, such as a missing field, setter or constructor, are wrapped
            // with the fixed message internal error.
            throw new TransformerMessagingException(CoreMessages.createStaticMessage("internal error"), event, this, e);
        }
    }

    public MuleEvent process(MuleEvent event) {
        return null;
    }

    public String getMimeType() {
        return null;
    }

    public String getEncoding() {
        return null;
    }

    public MuleContext getMuleContext() {
        return muleContext;
    }

}
