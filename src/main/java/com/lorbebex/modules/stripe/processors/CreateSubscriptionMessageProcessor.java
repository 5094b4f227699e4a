/*
 * Runs a Stripe subscription creation as a Mule message processor. A single configured parameter
 * object is stored raw. On each event it is evaluated and converted to
 * CreateSubscriptionParameters, then passed to the connector's createSubscription inside the
 * connector's process template. The returned subscription becomes the message payload. The
 * metadata methods report a POJO-or-simple model of the parameters class as input and of
 * Subscription as output, and they relay generic metadata lookups to the connector as Result
 * values.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.Subscription;
import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.CreateSubscriptionParameters;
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

public class CreateSubscriptionMessageProcessor extends DevkitBasedMessageProcessor
    implements MessageProcessor, OperationMetaDataEnabled {

    /**
     * Raw configured value, which may be any object until doProcess converts it for the current
     * event.
     */
    protected Object createSubscriptionParameters;
    /**
     * Never assigned. doProcess reads its declared type by the name
     * "_createSubscriptionParametersType" to get the conversion target, so the field name and that
     * string must stay identical.
     */
    protected CreateSubscriptionParameters _createSubscriptionParametersType;

    public CreateSubscriptionMessageProcessor(String operationName) {
        super(operationName);
    }

    /**
     * Left empty, and, unlike start, stop and dispose, it does not delegate to the superclass.
     */
    public void initialise() throws InitialisationException {
    }

    public void start()
        throws MuleException {
        super.start();
    }

    public void stop()
        throws MuleException {
        super.stop();
    }

    public void dispose() {
        super.dispose();
    }

    /**
     * Only stores the value. It is converted on every event, so the same setting can yield
     * different parameters per event.
     */
    public void setCreateSubscriptionParameters(Object value) {
        this.createSubscriptionParameters = value;
    }

    /**
     * Obtains the connector, converts the one parameter, then runs the callback. A failed
     * conversion stops processing before createSubscription is reached.
     */
    public MuleEvent doProcess(final MuleEvent event)
        throws Exception {
        Object moduleObject = null;
        try {
            // The returned object is cast to ProcessAdapter below, so it must implement that
            // interface.
            moduleObject = findOrCreate(null, false, event);
            final CreateSubscriptionParameters _transformedCreateSubscriptionParameters = ((CreateSubscriptionParameters) evaluateAndTransform(getMuleContext(), event, CreateSubscriptionMessageProcessor.class.getDeclaredField("_createSubscriptionParametersType").getGenericType(), null, createSubscriptionParameters));
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            // The template invokes process with an object that is cast to StripeConnector, so it
            // must be one.
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {


                // StripeConnectorException is the only type listed as managed for this operation.
                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                    throws Exception {
                    // The converted parameters object reaches the connector as a captured final
                    // local.
                    return ((StripeConnector) object).createSubscription(_transformedCreateSubscriptionParameters);
                }

            }, this, event);
            // Replaces the payload with the subscription result and returns the same, modified
            // event.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            // Passes the exception on unchanged, with no wrapping.
            throw e;

        }
    }

    public Result<MetaData> getInputMetaData() {
        // The input model is derived from CreateSubscriptionParameters, which is a POJO model if
        // DataTypeFactory classifies that class as POJO.
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(CreateSubscriptionParameters.class)));
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        // inputMetadata is not used, so the output model is always built from Subscription.
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(Subscription.class)));
    }

    /**
     * Takes the POJO model when DataTypeFactory reports POJO and otherwise a simple model of the
     * reported data type.
     */
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel( clazz);
        }

        return new DefaultSimpleMetaDataModel(dataType);
    }

    /**
     * Every path returns a Result and no Exception escapes, with failures marked FAILURE.
     */
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // Uses a null event. If the connector is not ConnectorMetaDataEnabled, the
            // ClassCastException is turned into the no-connection-manager message.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                // This inner try catches any exception from getMetaData itself, so the outer
                // catches apply only to fetching and casting the connector.
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                // A non-failure result holding null is not passed through, and is replaced by the
                // FAILURE below.
                if (metadata.get() != null) {
                    return metadata;
                }
                return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at createSubscription retrieving was successful but result is null");
            } catch (Exception e) {
                return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
            }
        } catch (ClassCastException cast) {
            return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, "There was an error getting metadata, there was no connection manager available. Maybe you're trying to use metadata from an Oauth connector");
        } catch (ConfigurationException e) {
            return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (RegistrationException e) {
            return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (IllegalAccessException e) {
            return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (InstantiationException e) {
            return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (Exception e) {
            return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        }
    }
}
