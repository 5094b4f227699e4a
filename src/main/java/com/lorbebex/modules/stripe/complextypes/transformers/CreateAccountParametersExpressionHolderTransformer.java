/*
 * Turns a CreateAccountParametersExpressionHolder into a CreateAccountParameters for a Mule event
 * by passing each holder value through evaluateAndTransform, which evaluates it against the event
 * and converts it to a target type. The target type of each property is read by reflection from
 * the holder's matching field whose name ends in Type, so the names and declared types of those
 * fields decide the conversion. Only the two overloads that take a MuleEvent produce results; the
 * others throw UnsupportedOperationException. setMuleContext has to be called before transforming,
 * because every evaluation uses the stored context.
 */
package com.lorbebex.modules.stripe.complextypes.transformers;

import com.lorbebex.modules.stripe.complextypes.Acceptance;
import com.lorbebex.modules.stripe.complextypes.BankAccount;
import com.lorbebex.modules.stripe.complextypes.CreateAccountParameters;
import com.lorbebex.modules.stripe.complextypes.LegalEntity;
import com.lorbebex.modules.stripe.complextypes.TransferSchedule;
import com.lorbebex.modules.stripe.complextypes.holders.CreateAccountParametersExpressionHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

public class CreateAccountParametersExpressionHolderTransformer extends ExpressionEvaluatorSupport implements DiscoverableTransformer, MessageTransformer
{

    /**
     * Starts at the library's default priority; setPriorityWeighting changes how this transformer
     * ranks against other discoverable transformers for the same types.
     */
    private int weighting = DiscoverableTransformer.DEFAULT_PRIORITY_WEIGHTING;
    /**
     * Kept only for getEndpoint; the transform path never reads it.
     */
    private ImmutableEndpoint endpoint;
    /**
     * Stays null until setMuleContext is called; transform passes it to every evaluateAndTransform
     * call.
     */
    private MuleContext muleContext;
    private String name;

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
        // Compares classes with ==, so only the exact holder class matches, and a subclass of
        // CreateAccountParametersExpressionHolder returns false.
        return aClass == CreateAccountParametersExpressionHolder.class;
    }

    public boolean isSourceDataTypeSupported(DataType<?> dataType)
    {
        // Applies the same exact-class test to the type carried by the DataType.
        return dataType.getType() == CreateAccountParametersExpressionHolder.class;
    }

    public List<Class<?>> getSourceTypes()
    {
        return Arrays.asList(CreateAccountParametersExpressionHolder.class);
    }

    public List<DataType<?>> getSourceDataTypes()
    {
        return Arrays.asList(DataTypeFactory.create(CreateAccountParametersExpressionHolder.class));
    }

    public boolean isAcceptNull()
    {
        // Reports that null input is not accepted, although the event-based transform returns null
        // for a null source instead of failing.
        return false;
    }

    public boolean isIgnoreBadInput()
    {
        return false;
    }

    public Object transform(Object src)
        throws TransformerException
    {
        // Only the overloads taking a MuleEvent perform the conversion; this one and the encoding
        // variant always throw UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    public Object transform(Object src, String encoding)
        throws TransformerException
    {
        throw new UnsupportedOperationException();
    }

    public void setReturnClass(Class<?> theClass)
    {
        // The return type is fixed to CreateAccountParameters, so any attempt to change it throws.
        throw new UnsupportedOperationException();
    }

    public Class<?> getReturnClass()
    {
        return CreateAccountParameters.class;
    }

    public void setReturnDataType(DataType<?> type)
    {
        throw new UnsupportedOperationException();
    }

    public DataType<?> getReturnDataType()
    {
        return DataTypeFactory.create(CreateAccountParameters.class);
    }

    public void setEndpoint(ImmutableEndpoint ep)
    {
        endpoint = ep;
    }

    public ImmutableEndpoint getEndpoint()
    {
        return endpoint;
    }

    /**
     * Holds no resources, so disposal and initialisation have nothing to do.
     */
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
        // Delegates with a null encoding; the conversion does not use the encoding in either
        // overload.
        return transform(src, null, event);
    }

    public Object transform(Object src, String encoding, MuleEvent event)
        throws TransformerMessagingException
    {
        // A null source returns null before the cast, so no evaluation takes place.
        if (src == null) {
            return null;
        }
        // A source of any other type fails this cast with ClassCastException, which the catch
        // blocks below do not wrap.
        CreateAccountParametersExpressionHolder holder = ((CreateAccountParametersExpressionHolder) src);
        CreateAccountParameters result = new CreateAccountParameters();
        try {
            // Each property follows the same steps. The code looks up the holder field named after
            // the property with a Type suffix and takes its generic type as the target. It then
            // evaluates and converts the holder's value to that type, casts the result and sets it
            // on result.
            Boolean _transformedManaged = ((Boolean) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_managedType").getGenericType(), null, holder.getManaged()));
            result.setManaged(_transformedManaged);
            String _transformedCountry = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_countryType").getGenericType(), null, holder.getCountry()));
            result.setCountry(_transformedCountry);
            String _transformedEmail = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_emailType").getGenericType(), null, holder.getEmail()));
            result.setEmail(_transformedEmail);
            String _transformedBusinessName = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_businessNameType").getGenericType(), null, holder.getBusinessName()));
            result.setBusinessName(_transformedBusinessName);
            String _transformedBusinessUrl = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_businessUrlType").getGenericType(), null, holder.getBusinessUrl()));
            result.setBusinessUrl(_transformedBusinessUrl);
            String _transformedSupportPhone = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_supportPhoneType").getGenericType(), null, holder.getSupportPhone()));
            result.setSupportPhone(_transformedSupportPhone);
            BankAccount _transformedBankAccount = ((BankAccount) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_bankAccountType").getGenericType(), null, holder.getBankAccount()));
            result.setBankAccount(_transformedBankAccount);
            Boolean _transformedDebitNegativeBalances = ((Boolean) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_debitNegativeBalancesType").getGenericType(), null, holder.getDebitNegativeBalances()));
            result.setDebitNegativeBalances(_transformedDebitNegativeBalances);
            String _transformedDefaultCurrency = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_defaultCurrencyType").getGenericType(), null, holder.getDefaultCurrency()));
            result.setDefaultCurrency(_transformedDefaultCurrency);
            LegalEntity _transformedLegalEntity = ((LegalEntity) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_legalEntityType").getGenericType(), null, holder.getLegalEntity()));
            result.setLegalEntity(_transformedLegalEntity);
            String _transformedProductDescription = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_productDescriptionType").getGenericType(), null, holder.getProductDescription()));
            result.setProductDescription(_transformedProductDescription);
            String _transformedStatementDescriptor = ((String) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_statementDescriptorType").getGenericType(), null, holder.getStatementDescriptor()));
            result.setStatementDescriptor(_transformedStatementDescriptor);
            Acceptance _transformedTosAcceptance = ((Acceptance) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_tosAcceptanceType").getGenericType(), null, holder.getTosAcceptance()));
            result.setTosAcceptance(_transformedTosAcceptance);
            TransferSchedule _transformedTransferSchedule = ((TransferSchedule) evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_transferScheduleType").getGenericType(), null, holder.getTransferSchedule()));
            result.setTransferSchedule(_transformedTransferSchedule);
            // The Map cast is unchecked, so key and value types are not verified here; an element
            // of the wrong type shows up only where the map is later read.
            Map<String,Object> _transformedMetadata = ((Map<String,Object> )evaluateAndTransform(muleContext, event, CreateAccountParametersExpressionHolder.class.getDeclaredField("_metadataType").getGenericType(), null, holder.getMetadata()));
            result.setMetadata(_transformedMetadata);
            // Reached only after all fifteen properties are set. If a lookup fails on, say, the
            // ninth property, the eight earlier setters have already run, but the exception
            // escapes and result is discarded.
            return result;
        } catch (NoSuchFieldException e) {
            // A missing Type field means the holder and this transformer disagree on field names.
            // The reflection error is kept as the cause, but the message is fixed text.
            throw new TransformerMessagingException(CoreMessages.createStaticMessage("internal error"), event, this, e);
        } catch (TransformerException e) {
            // A conversion failure keeps its own message and is rewrapped with the event and this
            // transformer attached.
            throw new TransformerMessagingException(e.getI18nMessage(), event, this, e);
        }
    }

    public MuleEvent process(MuleEvent event) {
        // Returns null without transforming anything; conversion is reached only through the
        // transform overloads.
        return null;
    }

    public String getMimeType() {
        // Declares no MIME type or encoding for the output.
        return null;
    }

    public String getEncoding() {
        return null;
    }

    public MuleContext getMuleContext() {
        return muleContext;
    }

}
