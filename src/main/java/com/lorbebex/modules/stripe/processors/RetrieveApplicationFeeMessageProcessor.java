/*
 * Exposes StripeConnector.retrieveApplicationFee as a message processor that takes a single id.
 * setId stores the id raw. doProcess evaluates it against each event, converts it to the String
 * type of _idType, and passes it to the connector inside the module's process template. The
 * returned value becomes the message payload. No input metadata is declared, the output is
 * described by the ApplicationFee class, and getGenericMetaData reports metadata lookups as
 * results, never as thrown exceptions.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.ApplicationFee;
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
 * RetrieveApplicationFee Processor
 * <p>
 * Retrieves the details of an application fee.
 */

public class RetrieveApplicationFeeMessageProcessor
        extends DevkitBasedMessageProcessor
        implements MessageProcessor, OperationMetaDataEnabled {

    // "_idType" is looked up by name to get the target type for expression evaluation
    protected Object id;
    /**
     * Only its declared String type matters. Renaming the field breaks the getDeclaredField lookup
     * in doProcess.
     */
    protected String _idType;

    public RetrieveApplicationFeeMessageProcessor(String operationName) {
        super(operationName);
    }

    /**
     * Empty, and the superclass initialise is not invoked here.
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
     * Stores the raw value; nothing is evaluated until doProcess runs for an event.
     */
    public void setId(Object value) {
        this.id = value;
    }

    /**
     * The id is evaluated before the connector is invoked, so an evaluation or conversion error
     * ends processing without calling retrieveApplicationFee.
     */
    public MuleEvent doProcess(final MuleEvent event)
            throws Exception {
        Object moduleObject = null;
        try {
            moduleObject = findOrCreate(null, false, event);
            final String _transformedId = ((String) this.evaluateAndTransform(getMuleContext(), event, RetrieveApplicationFeeMessageProcessor.class.getDeclaredField("_idType").getGenericType(), null, this.id));
            // The module object found above must be a ProcessAdapter, because its template is what
            // invokes the callback.
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object>) moduleObject).getProcessTemplate();
            final Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {

                public List<Class<? extends Exception>> getManagedExceptions() {
                    // StripeConnectorException is the only exception type declared as managed for
                    // this operation.
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                        throws Exception {
                    // The callback's argument is cast to StripeConnector, so the template must
                    // hand it the connector instance.
                    return ((StripeConnector) object).retrieveApplicationFee(_transformedId);
                }
            }, this, event);
            // Replaces whatever payload the message carried with the connector's return value and
            // hands back the same event.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            throw e;
        }
    }

    public Result<MetaData> getInputMetaData() {
        // Success with null metadata, because this operation declares no input type.
        return new DefaultResult<>(null, Result.Status.SUCCESS);
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        return new DefaultResult<>(new DefaultMetaData(getPojoOrSimpleModel(ApplicationFee.class)));
    }

    /**
     * Classes classified as POJO get a model built from the class. All other data types get a
     * simple model.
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
     * The connector object is looked up with a null event. Every exception is caught in this
     * method, so callers only ever see Result values.
     */
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            ConnectorMetaDataEnabled connector = (ConnectorMetaDataEnabled) findOrCreate(null, false, null);
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get() != null) {
                    return metadata;
                }
                // A lookup that succeeded but produced no metadata is turned into a FAILURE, so
                // any non-failure result returned from here carries a value.
                return new DefaultResult<>(null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at retrieveApplicationFee retrieving was successful but result is null");
            } catch (Exception e) {
                return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
            }
        } catch (ClassCastException cast) {
            // Reached when the connector object does not implement ConnectorMetaDataEnabled. The
            // cause is not attached to this result.
            return new DefaultResult<>(null, Result.Status.FAILURE, "There was an error getting metadata, there was no connection manager available. Maybe you're trying to use metadata from an Oauth connector");
        } catch (ConfigurationException e) {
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
