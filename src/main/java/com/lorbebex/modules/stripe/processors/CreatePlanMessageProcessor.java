/*
 * Runs the Stripe plan-creation operation inside a Mule flow. For each event, nine configured
 * values are evaluated and converted to the declared types of matching placeholder fields, one
 * after another. They are handed to the connector's createPlan through the module's process
 * template, and the created plan becomes the message payload. Setters record raw values at
 * configuration time, and doProcess reads them without modifying them, so one configured processor
 * serves many events. The metadata methods advertise a String-to-Object map as input and Plan as
 * output, and report lookup problems as failure results.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.Plan;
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

@SuppressWarnings({"unchecked", "rawtypes"})
public class CreatePlanMessageProcessor
        extends DevkitBasedMessageProcessor
        implements MessageProcessor, OperationMetaDataEnabled
{

    // Each Object field holds a raw configured value or expression; its underscore-prefixed
    // partner is never assigned and exists only to supply a declared type through reflection.
    protected Object id;
    protected String _idType;
    protected Object amount;
    // Primitive int target; the converted amount arrives boxed and is cast to Integer in
    // doProcess.
    protected int _amountType;
    protected Object currency;
    protected String _currencyType;
    protected Object interval;
    protected String _intervalType;
    protected Object intervalCount;
    // Also an int target, so the converted interval count is handled as a boxed Integer.
    protected int _intervalCountType;
    protected Object planName;
    protected String _planNameType;
    protected Object trialPeriodDays;
    // Same int conversion as amount, applied to the trial period value.
    protected int _trialPeriodDaysType;
    protected Object statementDescriptor;
    protected String _statementDescriptorType;
    protected Object metadata;
    // Keeps its type arguments, so reflection yields Map<String, Object> and the conversion aims
    // at that parameterized type.
    protected Map<String, Object> _metadataType;

    public CreatePlanMessageProcessor(String operationName) {
        super(operationName);
    }

    // Nothing happens at initialisation; all resolution is deferred to doProcess.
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

    // Every setter here stores its value unchecked; nothing is evaluated until an event is
    // processed.
    public void setAmount(Object amount) {
        this.amount = amount;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public void setPlanName(Object planName) {
        this.planName = planName;
    }

    public void setStatementDescriptor(Object statementDescriptor) {
        this.statementDescriptor = statementDescriptor;
    }

    public void setInterval(Object interval) {
        this.interval = interval;
    }

    public void setTrialPeriodDays(Object trialPeriodDays) {
        this.trialPeriodDays = trialPeriodDays;
    }

    public void setIntervalCount(Object intervalCount) {
        this.intervalCount = intervalCount;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    public void setCurrency(Object currency) {
        this.currency = currency;
    }

    public MuleEvent doProcess(MuleEvent event)
            throws Exception
    {
        Object moduleObject = null;
        try {
            // Obtains the module object that supplies the process template and later receives the
            // createPlan call.
            moduleObject = findOrCreate(null, false, event);
            // The nine values are resolved in field declaration order; the first lookup or
            // conversion that throws stops the rest, and createPlan is never called.
            final String _transformedId = ((String) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_idType").getGenericType(), null, id));
            // The int type from _amountType is the target, and the boxed result is cast to
            // Integer.
            final Integer _transformedAmount = ((Integer) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_amountType").getGenericType(), null, amount));
            final String _transformedCurrency = ((String) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_currencyType").getGenericType(), null, currency));
            final String _transformedInterval = ((String) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_intervalType").getGenericType(), null, interval));
            // Converted the same way as amount, to a boxed Integer.
            final Integer _transformedIntervalCount = ((Integer) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_intervalCountType").getGenericType(), null, intervalCount));
            final String _transformedPlanName = ((String) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_planNameType").getGenericType(), null, planName));
            // Also resolved to a boxed Integer, from the int type of _trialPeriodDaysType.
            final Integer _transformedTrialPeriodDays = ((Integer) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_trialPeriodDaysType").getGenericType(), null, trialPeriodDays));
            final String _transformedStatementDescriptor = ((String) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_statementDescriptorType").getGenericType(), null, statementDescriptor));
            // Converts to the parameterized map type, the same String-keyed map shape that
            // getInputMetaData reports.
            final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) evaluateAndTransform(getMuleContext(), event, CreatePlanMessageProcessor.class.getDeclaredField("_metadataType").getGenericType(), null, metadata));
            // The module object must implement ProcessAdapter; otherwise this cast throws before
            // Stripe is contacted.
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {

                        // Lists StripeConnectorException as the exception type the template
                        // manages for this call.
                        public List<Class<? extends Exception>> getManagedExceptions() {
                            return Arrays.asList(StripeConnectorException.class);
                        }

                        public boolean isProtected() {
                            return false;
                        }

                        @Override
                        public Object process(Object object)
                                throws Exception
                        {
                            // Arguments follow the field declaration order, not the setter order:
                            // id, amount, currency, interval, interval count, name, trial days,
                            // statement descriptor, metadata. Reordering either side silently
                            // misassigns values of the same type, for example amount and interval
                            // count, which are both Integer.
                            return ((StripeConnector) object).createPlan(_transformedId, _transformedAmount, _transformedCurrency, _transformedInterval, _transformedIntervalCount, _transformedPlanName, _transformedTrialPeriodDays, _transformedStatementDescriptor, _transformedMetadata);
                        }

                    }
                    , this, event);
            // The connector's result replaces the payload of the same event, which is then
            // returned.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            // Any exception, including a missing placeholder field after a rename, reaches the
            // caller unchanged.
            throw e;
        }
    }

    public Result<MetaData> getInputMetaData() {
        // The input is described as a map from String keys to Object values, the same shape as the
        // converted metadata argument.
        return new DefaultResult((new DefaultMetaData(new DefaultParameterizedMapMetaDataModel(getPojoOrSimpleModel(String.class), getPojoOrSimpleModel(Object.class)))));
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        // The input metadata is ignored; the output model is always built from the Plan class.
        return new DefaultResult((new DefaultMetaData(getPojoOrSimpleModel(Plan.class))));
    }

    // Returns a field-level model for classes the factory classifies as POJO, and a simple model
    // holding only the data type for anything else.
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel(clazz);
        } else {
            return new DefaultSimpleMetaDataModel(dataType);
        }
    }

    // Never throws an Exception: a failure from the connector is returned as is, a success with
    // null metadata is turned into a failure, and each exception becomes a failure result carrying
    // its message and cause.
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // No event exists during a metadata request, so null is passed; if the module object
            // is not ConnectorMetaDataEnabled, the cast fails and the ClassCastException branch
            // answers.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get() != null) {
                    return metadata;
                } else {
                    return new DefaultResult((MetaData) null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at createPlan retrieving was successful but result is null");
                }
            } catch (Exception e) {
                // This inner catch takes everything thrown by getMetaData, so the outer
                // ClassCastException branch applies only to the cast above.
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
