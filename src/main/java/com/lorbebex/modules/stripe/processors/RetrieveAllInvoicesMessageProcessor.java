/*
 * Runs StripeConnector's retrieveAllInvoices operation as a message processor. The setters store
 * raw parameter values. Each doProcess call evaluates them against the incoming event, converts
 * each to the type declared by its matching _...Type field, and passes all six to the connector
 * through the module's process template. The connector's result replaces the message payload, and
 * the same event is returned. The metadata methods describe TimeRange as input and
 * InvoiceCollection as output, and getGenericMetaData turns every lookup error into a FAILURE
 * result instead of throwing.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.InvoiceCollection;
import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.TimeRange;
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
 * RetrieveAllInvoices Processor
 */

public class RetrieveAllInvoicesMessageProcessor
        extends DevkitBasedMessageProcessor
        implements MessageProcessor, OperationMetaDataEnabled {

    // The "_...Type" fields are looked up by name to get the target type for expression evaluation
    protected Object customerId;
    /**
     * Only the declared type of each _...Type field is read, never its value. Retyping one changes
     * what its parameter converts to, and renaming one makes getDeclaredField in doProcess throw
     * NoSuchFieldException.
     */
    protected String _customerIdType;
    protected Object dateTimestamp;
    protected String _dateTimestampType;
    protected Object date;
    /**
     * The date parameter converts to the TimeRange complex type instead of a String.
     */
    protected TimeRange _dateType;
    protected Object endingBefore;
    protected String _endingBeforeType;
    protected Object limit;
    /**
     * The limit parameter converts to the primitive int type declared here, and doProcess then
     * casts the result to Integer.
     */
    protected int _limitType;
    protected Object startingAfter;
    protected String _startingAfterType;

    public RetrieveAllInvoicesMessageProcessor(String operationName) {
        super(operationName);
    }

    /**
     * Does nothing and does not call the superclass version.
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
     * The setters keep values unevaluated, so each event processed later can yield its own value,
     * and processing leaves these fields unchanged.
     */
    public void setLimit(Object value) {
        this.limit = value;
    }

    public void setCustomerId(Object value) {
        this.customerId = value;
    }

    public void setDateTimestamp(Object value) {
        this.dateTimestamp = value;
    }

    public void setStartingAfter(Object value) {
        this.startingAfter = value;
    }

    public void setDate(Object value) {
        this.date = value;
    }

    public void setEndingBefore(Object value) {
        this.endingBefore = value;
    }

    /**
     * Resolves the module object first, then evaluates all six parameters before any connector
     * call, so a failed evaluation or cast stops processing before retrieveAllInvoices runs.
     */
    public MuleEvent doProcess(final MuleEvent event)
            throws Exception {
        Object moduleObject = null;
        try {
            // The object returned here must be a ProcessAdapter for the cast below to succeed.
            moduleObject = findOrCreate(null, false, event);
            final String _transformedCustomerId = ((String) this.evaluateAndTransform(getMuleContext(), event, RetrieveAllInvoicesMessageProcessor.class.getDeclaredField("_customerIdType").getGenericType(), null, this.customerId));
            final String _transformedDateTimestamp = ((String) this.evaluateAndTransform(getMuleContext(), event, RetrieveAllInvoicesMessageProcessor.class.getDeclaredField("_dateTimestampType").getGenericType(), null, this.dateTimestamp));
            final TimeRange _transformedDate = ((TimeRange) this.evaluateAndTransform(getMuleContext(), event, RetrieveAllInvoicesMessageProcessor.class.getDeclaredField("_dateType").getGenericType(), null, this.date));
            final String _transformedEndingBefore = ((String) this.evaluateAndTransform(getMuleContext(), event, RetrieveAllInvoicesMessageProcessor.class.getDeclaredField("_endingBeforeType").getGenericType(), null, this.endingBefore));
            final Integer _transformedLimit = ((Integer) this.evaluateAndTransform(getMuleContext(), event, RetrieveAllInvoicesMessageProcessor.class.getDeclaredField("_limitType").getGenericType(), null, this.limit));
            final String _transformedStartingAfter = ((String) this.evaluateAndTransform(getMuleContext(), event, RetrieveAllInvoicesMessageProcessor.class.getDeclaredField("_startingAfterType").getGenericType(), null, this.startingAfter));
            // The template runs the callback, and process() casts the object it receives to
            // StripeConnector.
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object>) moduleObject).getProcessTemplate();
            final Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {

                public List<Class<? extends Exception>> getManagedExceptions() {
                    // StripeConnectorException is the only exception type listed as managed for
                    // this call.
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                        throws Exception {
                    // The argument order must match the connector method: customer id, date
                    // timestamp, date range, ending before, limit, starting after.
                    return ((StripeConnector) object).retrieveAllInvoices(_transformedCustomerId, _transformedDateTimestamp, _transformedDate, _transformedEndingBefore, _transformedLimit, _transformedStartingAfter);
                }
            }, this, event);
            // The connector result overwrites the current payload, and the same event object is
            // handed back.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            throw e;
        }
    }

    public Result<MetaData> getInputMetaData() {
        // The input metadata describes TimeRange, the one complex-typed parameter.
        return new DefaultResult<>(new DefaultMetaData(getPojoOrSimpleModel(TimeRange.class)));
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        return new DefaultResult<>(new DefaultMetaData(getPojoOrSimpleModel(InvoiceCollection.class)));
    }

    /**
     * A class that DataTypeFactory classifies as POJO gets a model built from the class itself.
     * Any other class gets a simple model holding only its data type.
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
     * findOrCreate is called with a null event here. The inner try absorbs any error from
     * getMetaData, so the outer catches only cover obtaining and casting the connector object.
     */
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            ConnectorMetaDataEnabled connector = (ConnectorMetaDataEnabled) findOrCreate(null, false, null);
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                // There are three outcomes. A FAILURE is returned as is, a non-failure with a
                // value is returned as is, and a non-failure whose value is null becomes a FAILURE
                // with a message.
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get() != null) {
                    return metadata;
                }
                return new DefaultResult<>(null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at retrieveAllInvoices retrieving was successful but result is null");
            } catch (Exception e) {
                return new DefaultResult<>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
            }
        } catch (ClassCastException cast) {
            // Reached when the object from findOrCreate does not implement
            // ConnectorMetaDataEnabled. No cause is attached to this result.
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
