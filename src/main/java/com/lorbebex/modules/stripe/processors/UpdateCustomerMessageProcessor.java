/*
 * Exposes StripeConnector.updateCustomer as a Mule message processor with seven parameters. The
 * setters hold unevaluated values until doProcess converts each one against the event to the type
 * declared by its matching underscore placeholder field. doProcess then calls updateCustomer
 * through the module object's process template and puts the returned object into the message
 * payload. getInputMetaData and getOutputMetaData describe a String-to-Object map in and a
 * Customer out, and getGenericMetaData asks the connector for metadata by key, mapping every
 * caught exception to a FAILURE result.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.Customer;
import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.mule.api.MuleEvent;
import org.mule.api.MuleException;
import org.mule.api.config.ConfigurationException;
import org.mule.api.devkit.ProcessAdapter;
import org.mule.api.devkit.ProcessTemplate;
import org.mule.api.lifecycle.InitialisationException;
import org.mule.api.processor.MessageProcessor;
import org.mule.api.registry.RegistrationException;
import org.mule.common.DefaultResult;
import org.mule.common.FailureType;
import org.mule.common.Result;
import org.mule.common.metadata.ConnectorMetaDataEnabled;
import org.mule.common.metadata.DefaultMetaData;
import org.mule.common.metadata.DefaultParameterizedMapMetaDataModel;
import org.mule.common.metadata.DefaultPojoMetaDataModel;
import org.mule.common.metadata.DefaultSimpleMetaDataModel;
import org.mule.common.metadata.MetaData;
import org.mule.common.metadata.MetaDataKey;
import org.mule.common.metadata.MetaDataModel;
import org.mule.common.metadata.OperationMetaDataEnabled;
import org.mule.common.metadata.datatype.DataType;
import org.mule.common.metadata.datatype.DataTypeFactory;
import org.mule.devkit.processor.DevkitBasedMessageProcessor;
import org.mule.security.oauth.callback.ProcessCallback;

public class UpdateCustomerMessageProcessor extends DevkitBasedMessageProcessor implements MessageProcessor, OperationMetaDataEnabled
{

    /**
     * Each Object field keeps the configured value as given; conversion happens per event in
     * doProcess.
     */
    protected Object id;
    protected String _idType;
    /**
     * Set through setAccountBalance as Object, so it may be a number, a string or an expression
     * until converted.
     */
    protected Object accountBalance;
    /**
     * Unlike the other placeholders this is a primitive, so getGenericType returns int.class as
     * the conversion target for accountBalance.
     */
    protected int _accountBalanceType;
    protected Object couponCode;
    protected String _couponCodeType;
    protected Object description;
    protected String _descriptionType;
    protected Object email;
    protected String _emailType;
    protected Object metadata;
    /**
     * Kept generic so that getGenericType yields Map<String, Object> for the metadata conversion.
     */
    protected java.util.Map<String, Object> _metadataType;
    protected Object sourceToken;
    protected String _sourceTokenType;

    public UpdateCustomerMessageProcessor(String operationName)
    {
        super(operationName);
    }

    /**
     * Empty body; does not call the superclass, whereas start, stop and dispose do.
     */
    public void initialise()
        throws InitialisationException
    {
    }

    public void start()
        throws MuleException
    {
        super.start();
    }

    public void stop()
        throws MuleException
    {
        super.stop();
    }

    public void dispose()
    {
        super.dispose();
    }

    /**
     * The setters do no checking; a value that cannot be converted only fails when doProcess runs.
     */
    public void setId(Object value)
    {
        this.id = value;
    }

    public void setAccountBalance(Object value)
    {
        this.accountBalance = value;
    }

    public void setEmail(Object value)
    {
        this.email = value;
    }

    public void setDescription(Object value)
    {
        this.description = value;
    }

    public void setCouponCode(Object value)
    {
        this.couponCode = value;
    }

    public void setSourceToken(Object value)
    {
        this.sourceToken = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    /**
     * The module object is obtained first and all seven parameters are converted before
     * updateCustomer runs, so any conversion error stops processing before the connector is
     * called.
     */
    public MuleEvent doProcess(final MuleEvent event)
        throws Exception
    {
        Object moduleObject = null;
        try {
        	// Passes the current event, in contrast to the null event used by getGenericMetaData.
        	moduleObject = this.findOrCreate(null, false, event);
            // Each placeholder field is looked up by its exact name; a missing name throws
            // NoSuchFieldException here rather than at compile time.
            final String _transformedId = ((String) evaluateAndTransform(getMuleContext(), event, UpdateCustomerMessageProcessor.class.getDeclaredField("_idType").getGenericType(), null, this.id));
            // The target type is the primitive int while the result is cast to Integer, and a null
            // result passes this cast.
            final Integer _transformedAccountBalance = ((Integer) evaluateAndTransform(getMuleContext(), event, UpdateCustomerMessageProcessor.class.getDeclaredField("_accountBalanceType").getGenericType(), null, this.accountBalance));
            final String _transformedCouponCode = ((String) evaluateAndTransform(getMuleContext(), event, UpdateCustomerMessageProcessor.class.getDeclaredField("_couponCodeType").getGenericType(), null, this.couponCode));
            final String _transformedDescription = ((String) evaluateAndTransform(getMuleContext(), event, UpdateCustomerMessageProcessor.class.getDeclaredField("_descriptionType").getGenericType(), null, this.description));
            final String _transformedEmail = ((String) evaluateAndTransform(getMuleContext(), event, UpdateCustomerMessageProcessor.class.getDeclaredField("_emailType").getGenericType(), null, this.email));
            final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) evaluateAndTransform(getMuleContext(), event, UpdateCustomerMessageProcessor.class.getDeclaredField("_metadataType").getGenericType(), null, this.metadata));
            // The seven conversions run in declaration order, so a failure in an earlier one stops
            // the later ones from being evaluated.
            final String _transformedSourceToken = ((String) evaluateAndTransform(getMuleContext(), event, UpdateCustomerMessageProcessor.class.getDeclaredField("_sourceTokenType").getGenericType(), null, this.sourceToken));
            
            // Assumes the module object implements ProcessAdapter; if it does not, this cast
            // throws ClassCastException.
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            // The converted values are final locals so that the anonymous callback can capture
            // them.
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {


                // StripeConnectorException is the only class this callback declares as managed.
                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }


                // The operation is reported to the template as not protected.
                public boolean isProtected() {
                    return false;
                }


                // Receives the object chosen by the template and treats it as a StripeConnector.
                public Object process(Object object)
                    throws Exception
                {
                    // Arguments are passed in the order id, accountBalance, couponCode,
                    // description, email, metadata, sourceToken, which differs from the order of
                    // the setters above.
                    return ((StripeConnector)object).updateCustomer(_transformedId, _transformedAccountBalance, _transformedCouponCode, _transformedDescription, _transformedEmail, _transformedMetadata, _transformedSourceToken);
                }
            }
            , this, event);
            // Overwrites the message payload with the returned object, even if it is null, and
            // returns the same event.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reports a String-to-Object map as input rather than the seven individual parameters.
     */
    public Result <MetaData> getInputMetaData() {
        return new DefaultResult<MetaData>(new DefaultMetaData(new DefaultParameterizedMapMetaDataModel(getPojoOrSimpleModel(String.class), getPojoOrSimpleModel(Object.class))));
    }

    /**
     * Does not read inputMetadata; the output is always described as Customer.
     */
    public Result <MetaData> getOutputMetaData(MetaData inputMetadata) {
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(Customer.class)));
    }

    /**
     * POJO classes get a model built from the class; any other data type reported by the factory
     * gets a simple model.
     */
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel(clazz);
        }
        return new DefaultSimpleMetaDataModel(dataType);
    }

    /**
     * Retrieves the current Metadata a connector operation with the given Key
     * 
     * @param metaDataKey
     *     Metadata Key
     * @return Metadata for the given key 
     */
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        // The outer try covers obtaining and casting the connector, and the inner try covers the
        // getMetaData call; every exception caught by either becomes a FAILURE result.
        try {
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                // A failure reported by the connector is returned unchanged with its own message.
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get()!= null) {
                    return metadata;
                }
                // A successful result without MetaData is reported as a failure instead of as
                // success with null content.
                return new DefaultResult<MetaData>(null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at updateCustomer retrieving was successful but result is null");
            } catch (Exception exception) {
                return new DefaultResult<MetaData>(null, Result.Status.FAILURE, exception.getMessage(), FailureType.UNSPECIFIED, exception);
            }
        } catch (ClassCastException cast) {
            // Hit when the object from findOrCreate is not ConnectorMetaDataEnabled; the result
            // has a fixed message and no exception attached.
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, "There was an error getting metadata, there was no connection manager available. Maybe you're trying to use metadata from an Oauth connector");
        } catch (ConfigurationException confEx) {
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, confEx.getMessage(), FailureType.UNSPECIFIED, confEx);
        } catch (RegistrationException notFound) {
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, notFound.getMessage(), FailureType.UNSPECIFIED, notFound);
        } catch (IllegalAccessException e) {
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (InstantiationException e) {
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (Exception e) {
            // Last branch for any exception not caught above; it stores the message and the
            // exception in the result.
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        }
    }

}
