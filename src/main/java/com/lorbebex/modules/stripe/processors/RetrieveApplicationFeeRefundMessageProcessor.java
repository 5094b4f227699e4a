/*
 * Exposes StripeConnector.retrieveApplicationFeeRefund as a message processor that takes two
 * String parameters, id and fee. The setters store both raw. doProcess evaluates and converts them
 * against each event before calling the connector inside the module's process template, and the
 * returned value replaces the message payload. Input metadata is empty, output metadata is built
 * from FeeRefund, and getGenericMetaData wraps the connector's metadata lookup so that errors come
 * back as FAILURE results.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.FeeRefund;
import com.lorbebex.modules.stripe.StripeConnector;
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

/**
 * RetrieveApplicationFeeRefund Processor
 */

public class RetrieveApplicationFeeRefundMessageProcessor
        extends DevkitBasedMessageProcessor
        implements MessageProcessor, OperationMetaDataEnabled {

    // The "_...Type" fields are looked up by name to get the target type for expression evaluation
    protected Object id;
    /**
     * These fields carry types, not values. Both id and fee convert to String because _idType and
     * _feeType are declared String.
     */
    protected String _idType;
    protected Object fee;
    protected String _feeType;

    public RetrieveApplicationFeeRefundMessageProcessor(String operationName) {
        super(operationName);
    }

    /**
     * No initialisation happens at this level, and the superclass version is not called.
     */
    public void initialise()
            throws InitialisationException {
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
     * The setters only store values. id and fee are independent and may be set in any order before
     * processing.
     */
    public void setFee(Object value) {
        this.fee = value;
    }

    public void setId(Object value) {
        this.id = value;
    }

    /**
     * Evaluates id before fee, and both must succeed before the connector call is made.
     */
    public MuleEvent doProcess(final MuleEvent event)
            throws Exception {
        Object moduleObject = null;
        try {
            moduleObject = findOrCreate(null, false, event);
            final String _transformedId = ((String) this.evaluateAndTransform(getMuleContext(), event, RetrieveApplicationFeeRefundMessageProcessor.class.getDeclaredField("_idType").getGenericType(), null, this.id));
            final String _transformedFee = ((String) this.evaluateAndTransform(getMuleContext(), event, RetrieveApplicationFeeRefundMessageProcessor.class.getDeclaredField("_feeType").getGenericType(), null, this.fee));
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object>) moduleObject).getProcessTemplate();
            // The anonymous callback reads the two converted values, which are final so the inner
            // class can capture them.
            final Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {

                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                        throws Exception {
                    // The argument order is id then fee, matching the parameters of
                    // retrieveApplicationFeeRefund as called here.
                    return ((StripeConnector) object).retrieveApplicationFeeRefund(_transformedId, _transformedFee);
                }
            }, this, event);
            // The connector's return value becomes the payload, and the same event is returned to
            // the caller.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            throw e;
        }
    }

    public Result<MetaData> getInputMetaData() {
        // Reports success with no metadata, since this operation declares no input type.
        return new DefaultResult<>(null, Result.Status.SUCCESS);
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        return new DefaultResult<>(new DefaultMetaData(getPojoOrSimpleModel(FeeRefund.class)));
    }

    /**
     * For FeeRefund, if the factory classifies it as POJO, a POJO model of FeeRefund is returned.
     * Otherwise only its simple data type is described.
     */
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel(clazz);
        } else {
            return new DefaultSimpleMetaDataModel(dataType);
        }
    }

    /**
     * Fetches the connector object without an event and asks it for metadata under the given key.
     */
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            ConnectorMetaDataEnabled connector = (ConnectorMetaDataEnabled) findOrCreate(null, false, null);
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                // Example: a SUCCESS whose value is null passes both checks without returning and
                // becomes the FAILURE below.
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get() != null) { 
                    return metadata;
                }
                return new DefaultResult<>(null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at retrieveApplicationFeeRefund retrieving was successful but result is null");
            } catch (Exception e) {
                return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
            }
        } catch (ClassCastException cast) {
            // Hit when the connector object cannot be cast to ConnectorMetaDataEnabled.
            return new DefaultResult<>(null, Result.Status.FAILURE, "There was an error getting metadata, there was no connection manager available. Maybe you're trying to use metadata from an Oauth connector");
        } catch (ConfigurationException e) {
            // Each remaining catch builds the same kind of FAILURE, carrying the exception's
            // message and the exception itself.
            return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (RegistrationException e) {
            return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (IllegalAccessException e) {
            return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (InstantiationException e) {
            return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        } catch (Exception e) {
            return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        }
    }
}
