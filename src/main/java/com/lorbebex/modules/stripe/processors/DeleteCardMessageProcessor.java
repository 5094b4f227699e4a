/*
 * Deletes a card through the Stripe connector as a Mule message processor. Two configured values,
 * the owner id and the card id, are kept raw. On each event they are converted to Strings and
 * passed to the connector's deleteCard inside the connector's process template. The deletion
 * result replaces the message payload. The processor reports no input metadata and a DeletedCard
 * output model, and it relays generic metadata requests to the connector, returning failures as
 * Result values.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.DeletedCard;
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

public class DeleteCardMessageProcessor extends DevkitBasedMessageProcessor
    implements MessageProcessor, OperationMetaDataEnabled {

    /**
     * Raw owner id value, converted to a String on each event and passed as the first deleteCard
     * argument.
     */
    protected Object ownerId;
    /**
     * Only its declared type matters. It is looked up by the literal name "_ownerIdType", so
     * renaming the field makes doProcess throw NoSuchFieldException.
     */
    protected String _ownerIdType;
    protected Object id;
    /**
     * Supplies String as the conversion target for id through its declared type.
     */
    protected String _idType;

    public DeleteCardMessageProcessor(String operationName) {
        super(operationName);
    }

    /**
     * Empty, and unlike start, stop and dispose it does not call the superclass method.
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
     * Stores the raw value, and conversion happens later in doProcess for each event.
     */
    public void setId(Object value) {
        this.id = value;
    }

    public void setOwnerId(Object value) {
        this.ownerId = value;
    }

    /**
     * Both ids are converted before the template runs, so a failed conversion means deleteCard is
     * never called.
     */
    public MuleEvent doProcess(final MuleEvent event)
        throws Exception {
        Object moduleObject = null;
        try {
            // The result must implement ProcessAdapter, which the cast a few lines down depends
            // on.
            moduleObject = findOrCreate(null, false, event);
            // Each conversion reads only its own fields, so the two lines are independent of each
            // other's order.
            final String _transformedOwnerId = ((String) evaluateAndTransform(getMuleContext(), event, DeleteCardMessageProcessor.class.getDeclaredField("_ownerIdType").getGenericType(), null, ownerId));
            final String _transformedId = ((String) evaluateAndTransform(getMuleContext(), event, DeleteCardMessageProcessor.class.getDeclaredField("_idType").getGenericType(), null, id));
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            // The object the template passes to process is cast to StripeConnector, so the
            // template must supply one.
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {


                // Lists StripeConnectorException as the single managed exception type for this
                // call.
                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                    throws Exception {
                    // Argument order is owner id first, then card id, matching deleteCard's
                    // parameters even though the setters are declared in the other order.
                    return ((StripeConnector) object).deleteCard(_transformedOwnerId, _transformedId);
                }

            }, this, event);
            // Overwrites the payload with the deletion result and returns the same event instance.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            // Rethrows the caught exception as it is.
            throw e;

        }
    }

    public Result<MetaData> getInputMetaData() {
        // Reports SUCCESS with null metadata, so no input model is offered for this operation.
        return new DefaultResult<MetaData>((MetaData) null, Result.Status.SUCCESS);
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        // Always built from DeletedCard, ignoring inputMetadata.
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(DeletedCard.class)));
    }

    /**
     * A POJO type gets a model built from the class, and any other type gets a simple model of its
     * data type.
     */
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel( clazz);
        }

        return new DefaultSimpleMetaDataModel(dataType);
    }

    /**
     * All exceptions are converted into FAILURE results, so callers only need to check the
     * returned status.
     */
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // A ClassCastException here produces the fixed no-connection-manager message instead
            // of the exception's own message.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                // Failures inside getMetaData are handled by the inner catch, separately from
                // failures in obtaining the connector.
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                // A successful lookup that yields null metadata is reported as FAILURE with an
                // explanatory message.
                if (metadata.get() != null) {
                    return metadata;
                }
                return new DefaultResult<MetaData>((MetaData) null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at deleteCard retrieving was successful but result is null");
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
