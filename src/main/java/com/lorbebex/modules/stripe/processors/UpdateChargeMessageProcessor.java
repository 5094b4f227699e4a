/*
 * Adapts StripeConnector.updateCharge to a Mule message processor. The setters store raw parameter
 * values, which may be expressions, and doProcess resolves each one against the current event. It
 * then runs the connector call through the module object's process template and writes the
 * returned object into the message payload. The underscore-prefixed fields hold no data; their
 * declared generic types are read by reflection as the target type for each conversion. The
 * metadata methods describe the input as a String-to-Object map and the output as a Charge, and
 * getGenericMetaData turns exceptions into FAILURE results instead of throwing.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.Charge;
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

public class UpdateChargeMessageProcessor extends DevkitBasedMessageProcessor implements MessageProcessor, OperationMetaDataEnabled
{

    /**
     * Holds the value given through setId without evaluating it; it is only resolved in doProcess,
     * so an expression is evaluated again for each event.
     */
    protected Object id;
    /**
     * Never assigned; doProcess reads only its declared type, String, through getDeclaredField by
     * name, so renaming it makes that lookup throw NoSuchFieldException at run time.
     */
    protected String _idType;
    protected Object description;
    protected String _descriptionType;
    protected Object metadata;
    /**
     * getGenericType keeps the type arguments, so evaluateAndTransform receives Map<String,
     * Object> rather than the raw Map.
     */
    protected java.util.Map<String, Object> _metadataType;
    protected Object receiptEmail;
    protected String _receiptEmailType;
    protected Object fraudDetails;
    /**
     * Same reflective role as the other type fields: its declared Map<String, String> is the
     * conversion target for fraudDetails.
     */
    protected java.util.Map<String, String> _fraudDetailsType;

    public UpdateChargeMessageProcessor(String operationName)
    {
        super(operationName);
    }

    /**
     * Does nothing, and unlike start, stop and dispose it does not call the superclass method.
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
     * The setters only store values; no conversion or validation happens until doProcess.
     */
    public void setId(Object value)
    {
        this.id = value;
    }

    public void setFraudDetails(Object value)
    {
        this.fraudDetails = value;
    }

    public void setDescription(Object value)
    {
        this.description = value;
    }

    public void setReceiptEmail(Object value)
    {
        this.receiptEmail = value;
    }

    public void setMetadata(Object value)
    {
        this.metadata = value;
    }

    /**
     * Resolves the module object first and then evaluates all five parameters, so a conversion
     * failure surfaces before any connector call is made. The result is set as payload on the same
     * event that is returned.
     */
    public MuleEvent doProcess(final MuleEvent event)
        throws Exception
    {
        Object moduleObject = null;
        try {
        	// The event is passed here, whereas getGenericMetaData calls findOrCreate with a null
        	// event.
        	moduleObject = this.findOrCreate(null, false, event);
            // Each conversion targets the generic type of a placeholder field. If the result is
            // not of that type, the cast throws ClassCastException; a null result passes the cast
            // and is captured as null.
            final String _transformedId = ((String) evaluateAndTransform(getMuleContext(), event, UpdateChargeMessageProcessor.class.getDeclaredField("_idType").getGenericType(), null, this.id));
            final String _transformedDescription = ((String) evaluateAndTransform(getMuleContext(), event, UpdateChargeMessageProcessor.class.getDeclaredField("_descriptionType").getGenericType(), null, this.description));
            final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) evaluateAndTransform(getMuleContext(), event, UpdateChargeMessageProcessor.class.getDeclaredField("_metadataType").getGenericType(), null, this.metadata));
            final String _transformedReceiptEmail = ((String) evaluateAndTransform(getMuleContext(), event, UpdateChargeMessageProcessor.class.getDeclaredField("_receiptEmailType").getGenericType(), null, this.receiptEmail));
            final Map<String, String> _transformedFraudDetails = ((Map<String, String> ) evaluateAndTransform(getMuleContext(), event, UpdateChargeMessageProcessor.class.getDeclaredField("_fraudDetailsType").getGenericType(), null, this.fraudDetails));
            
            // Assumes the object from findOrCreate implements ProcessAdapter; otherwise this cast
            // throws ClassCastException before the connector is called.
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            // The converted parameters were made final locals above so that this anonymous
            // callback can capture them.
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {


                // Declares StripeConnectorException as the only managed exception class of this
                // callback.
                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }


                // Reports the operation to the template as not protected.
                public boolean isProtected() {
                    return false;
                }


                // The template supplies the object to act on; it is cast to StripeConnector, and
                // the value returned by updateCharge becomes resultPayload.
                public Object process(Object object)
                    throws Exception
                {
                    return ((StripeConnector)object).updateCharge(_transformedId, _transformedDescription, _transformedMetadata, _transformedReceiptEmail, _transformedFraudDetails);
                }
            }
            , this, event);
            // Replaces the message payload with whatever updateCharge returned, null included.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            // Rethrows the caught exception unchanged, so callers see its original type.
            throw e;
        }
    }

    /**
     * Describes the input as a map with String keys and Object values, not as the five separate
     * parameters.
     */
    public Result <MetaData> getInputMetaData() {
        return new DefaultResult<MetaData>(new DefaultMetaData(new DefaultParameterizedMapMetaDataModel(getPojoOrSimpleModel(String.class), getPojoOrSimpleModel(Object.class))));
    }

    /**
     * inputMetadata is not read; the output is always described as Charge.
     */
    public Result <MetaData> getOutputMetaData(MetaData inputMetadata) {
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(Charge.class)));
    }

    /**
     * A class the factory reports as POJO gets a model built from the class itself; any other data
     * type gets a simple model of that type.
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
        // The outer try covers obtaining the connector and the inner one covers the getMetaData
        // call, so failures in either step end as FAILURE results rather than exceptions.
        try {
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                // A FAILURE from the connector is returned as is and keeps its own message.
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get()!= null) {
                    return metadata;
                }
                // A successful result with no MetaData is turned into a failure, so callers never
                // receive success with null content.
                return new DefaultResult<MetaData>(null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at updateCharge retrieving was successful but result is null");
            } catch (Exception exception) {
                return new DefaultResult<MetaData>(null, Result.Status.FAILURE, exception.getMessage(), FailureType.UNSPECIFIED, exception);
            }
        } catch (ClassCastException cast) {
            // Reached when the object from findOrCreate does not implement
            // ConnectorMetaDataEnabled; this failure carries a fixed message and no exception.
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
            // Catches anything not matched above. Like the typed branches, it copies the
            // exception's message and the exception itself into the result.
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        }
    }

}
