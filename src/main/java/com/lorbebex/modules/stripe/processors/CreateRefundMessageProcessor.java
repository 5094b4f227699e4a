/*
 * Runs a Stripe refund as a Mule message processor. Each configured parameter is held as a raw
 * object until an event arrives. It is then evaluated against that event and converted to its
 * target type. The converted values go to the connector's createRefund through the connector's
 * process template, and the result replaces the message payload. Each parameter has a paired typed
 * field that exists only so reflection can read its declared generic type as the conversion
 * target. The metadata methods describe the input as a String-keyed map and the output as a Refund
 * model, and they forward generic metadata requests to the connector, returning failures as
 * results instead of throwing.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.Refund;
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

/**
 * Only the setters write the fields and doProcess only reads them, so every event processed by one
 * instance uses the same configured values.
 */
public class CreateRefundMessageProcessor extends DevkitBasedMessageProcessor
    implements MessageProcessor, OperationMetaDataEnabled {

    /**
     * Raw configured value, which can be any object until doProcess converts it to a String for
     * the call.
     */
    protected Object id;
    /**
     * Nothing assigns or reads this field directly. doProcess finds it by the name "_idType" to
     * get String as the conversion target, so renaming it makes getDeclaredField throw
     * NoSuchFieldException at runtime.
     */
    protected String _idType;
    protected Object amount;
    /**
     * The declared target is primitive int. The converted value comes back as an Object and is
     * cast to Integer before the call.
     */
    protected int _amountType;
    protected Object refundApplicationFee;
    protected boolean _refundApplicationFeeType;
    protected Object reason;
    protected String _reasonType;
    protected Object metadata;
    /**
     * getGenericType keeps the full Map<String, Object> type, so the converter receives both the
     * key type and the value type.
     */
    protected Map<String, Object> _metadataType;

    public CreateRefundMessageProcessor(String operationName) {
        super(operationName);
    }

    /**
     * The body is empty and, unlike start, stop and dispose, it does not call the superclass
     * version.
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
     * Stores the value untouched, and doProcess converts it again for each event.
     */
    public void setAmount(Object value) {
        this.amount = value;
    }

    public void setId(Object value) {
        this.id = value;
    }

    public void setRefundApplicationFee(Object value) {
        this.refundApplicationFee = value;
    }

    public void setReason(Object value) {
        this.reason = value;
    }

    public void setMetadata(Object value) {
        this.metadata = value;
    }

    /**
     * All five parameters are converted before the template runs, so a failed conversion ends the
     * operation before createRefund is reached.
     */
    public MuleEvent doProcess(final MuleEvent event)
        throws Exception {
        Object moduleObject = null;
        try {
            // The returned object must implement ProcessAdapter, as the cast two steps later
            // requires, or a ClassCastException propagates.
            moduleObject = findOrCreate(null, false, event);
            // Each line reads only its own raw field and its own type field, so the five
            // conversions do not depend on one another's order.
            final String _transformedId = ((String) evaluateAndTransform(getMuleContext(), event, CreateRefundMessageProcessor.class.getDeclaredField("_idType").getGenericType(), null, id));
            final Integer _transformedAmount = ((Integer) evaluateAndTransform(getMuleContext(), event, CreateRefundMessageProcessor.class.getDeclaredField("_amountType").getGenericType(), null, amount));
            final Boolean _transformedRefundApplicationFee = ((Boolean) evaluateAndTransform(getMuleContext(), event, CreateRefundMessageProcessor.class.getDeclaredField("_refundApplicationFeeType").getGenericType(), null, refundApplicationFee));
            final String _transformedReason = ((String) evaluateAndTransform(getMuleContext(), event, CreateRefundMessageProcessor.class.getDeclaredField("_reasonType").getGenericType(), null, reason));
            final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) evaluateAndTransform(getMuleContext(), event, CreateRefundMessageProcessor.class.getDeclaredField("_metadataType").getGenericType(), null, metadata));
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            // Whatever object the template hands to process must be a StripeConnector, or the cast
            // inside the callback fails.
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {


                // Names StripeConnectorException as the only exception type the template is told
                // to manage for this call.
                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                // The captured final locals carry the converted values into the callback. Argument
                // order must match createRefund: id, amount, application fee flag, reason,
                // metadata.
                public Object process(Object object)
                    throws Exception {
                    return ((StripeConnector) object).createRefund(_transformedId, _transformedAmount, _transformedRefundApplicationFee, _transformedReason, _transformedMetadata);
                }

            }, this, event);
            // Overwrites the inbound payload with the refund result and returns the same event
            // object that came in.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            // Rethrows unchanged, so callers see the original exception type, including a
            // NoSuchFieldException from a renamed type field.
            throw e;

        }
    }

    /**
     * The key model is built from String and the value model from Object, matching the metadata
     * parameter's map type.
     */
    public Result<MetaData> getInputMetaData() {
        return new DefaultResult<MetaData>(new DefaultMetaData(new DefaultParameterizedMapMetaDataModel(getPojoOrSimpleModel(String.class), getPojoOrSimpleModel(Object.class))));
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        // The model is built from Refund alone, and inputMetadata is not consulted.
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(Refund.class)));
    }

    /**
     * DataTypeFactory classifies the class. A POJO gets a model built from the class itself, and
     * anything else, such as String, gets a simple model holding only its data type.
     */
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel( clazz);
        }

        return new DefaultSimpleMetaDataModel(dataType);
    }

    /**
     * No Exception escapes this method: each path returns a Result, and each failure is reported
     * as FAILURE, with the exception attached where one was caught.
     */
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // Called with a null event. A ClassCastException from this cast is reported as no
            // connection manager being available.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                // Exceptions from getMetaData, including any ClassCastException, are caught by the
                // inner catch, so the outer catches only see failures from obtaining the
                // connector.
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                // A non-failure result that carries null metadata is turned into a FAILURE, so
                // results passed through from this branch always hold metadata.
                if (metadata.get() != null) {
                    return metadata;
                }
                return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at createRefund retrieving was successful but result is null");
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
