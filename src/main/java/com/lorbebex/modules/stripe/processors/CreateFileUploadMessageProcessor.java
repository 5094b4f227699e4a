/*
 * Runs the Stripe file-upload operation inside a Mule flow. The configured file and purpose values
 * are evaluated against each incoming event and converted to the declared types of their
 * placeholder fields. They are then handed to the connector's createFileUpload through the
 * module's process template, and the result replaces the message payload. The setters store raw
 * values once at configuration, and doProcess only reads them. The metadata methods describe the
 * operation for tooling, report FileUpload as the output shape, and turn lookup problems into
 * failure results rather than exceptions.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.FileUpload;
import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.FilePurpose;
import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;

import java.util.Arrays;
import java.util.List;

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

@SuppressWarnings({ "unchecked", "rawtypes" })
public class CreateFileUploadMessageProcessor
    extends DevkitBasedMessageProcessor
    implements MessageProcessor, OperationMetaDataEnabled
{

    // Raw configured value, which may be an expression; it is re-evaluated for every event and
    // never overwritten by doProcess.
    protected Object file;
    // Never assigned; doProcess reads only its declared type, String, by reflection as the
    // conversion target for file, so renaming this field makes getDeclaredField throw at run time.
    protected String _fileType;
    protected Object purpose;
    // Plays the same role for purpose: its declared type FilePurpose is the target the raw purpose
    // value is converted to.
    protected FilePurpose _purposeType;

    public CreateFileUploadMessageProcessor(String operationName) {
        super(operationName);
    }

    // Nothing is prepared here; all work waits until doProcess runs for an event.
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

    public void dispose() {
        super.dispose();
    }

    public void setFile(Object file) {
        this.file = file;
    }

    public void setPurpose(Object purpose) {
        this.purpose = purpose;
    }

    public MuleEvent doProcess(MuleEvent event)
        throws Exception
    {
        Object moduleObject = null;
        try {
            // Obtains the module object that both supplies the process template and is later cast
            // to StripeConnector inside the callback.
            moduleObject = findOrCreate(null, false, event);
            // Evaluates the raw file value against this event and converts it to String, the
            // generic type of _fileType, which is why the result can be cast to String.
            final String _transformedFile = ((String) evaluateAndTransform(getMuleContext(), event, CreateFileUploadMessageProcessor.class.getDeclaredField("_fileType").getGenericType(), null, file));
            final FilePurpose _transformedPurpose = ((FilePurpose) evaluateAndTransform(getMuleContext(), event, CreateFileUploadMessageProcessor.class.getDeclaredField("_purposeType").getGenericType(), null, purpose));
            // The module object must implement ProcessAdapter; otherwise this cast throws before
            // any Stripe call is made.
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {

                // Names StripeConnectorException as the exception type the template is told it
                // manages for this call.
                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                    throws Exception
                {
                    // Both arguments were converted before execute, so the callback only performs
                    // the Stripe call on the object the template hands in.
                    return ((StripeConnector) object).createFileUpload(_transformedFile, _transformedPurpose);
                }

            }
            , this, event);
            // The connector's return value replaces the payload of the same event, which is
            // returned rather than a new event.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            // Any failure reaches the caller unchanged, including a missing placeholder field or a
            // failed conversion.
            throw e;
        }
    }

    public Result<MetaData> getInputMetaData() {
        // Declares no input shape: a success result whose metadata is null.
        return new DefaultResult((MetaData) null, Result.Status.SUCCESS);
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        // The input metadata is ignored; the output is always described from the FileUpload class.
        return new DefaultResult((new DefaultMetaData(getPojoOrSimpleModel(FileUpload.class))));
    }

    // Chooses a model by data type: a class the factory classifies as POJO gets a field-level
    // model, and anything else gets a simple model holding only its data type.
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel(clazz);
        } else {
            return new DefaultSimpleMetaDataModel(dataType);
        }
    }

    // Always answers with a Result and never throws an Exception: a failure from the connector
    // passes through, a success carrying null becomes a failure, and each exception becomes a
    // failure with its message and cause.
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // There is no event here, so null is passed; a module object that is not
            // ConnectorMetaDataEnabled fails this cast and lands in the ClassCastException branch.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get()!= null) {
                    return metadata;
                } else {
                    return new DefaultResult((MetaData) null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at createFileUpload retrieving was successful but result is null");
                }
            } catch (Exception e) {
                // This inner catch takes everything thrown by getMetaData, so the outer
                // ClassCastException branch only covers the cast above.
                return new DefaultResult((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
            }
        } catch (ClassCastException cast) {
            return new DefaultResult((MetaData) null, Result.Status.FAILURE, "There was an error getting metadata, there was no connection manager available. Maybe you're trying to use metadata from an Oauth connector");
        } catch (ConfigurationException e) {
            return new DefaultResult((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (RegistrationException e) {
            return new DefaultResult((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (IllegalAccessException e) {
            return new DefaultResult((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (InstantiationException e) {
            return new DefaultResult((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (Exception e) {
            return new DefaultResult((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        }
    }

}
