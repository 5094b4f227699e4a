/*
 * Runs a Stripe subscription update as a Mule message processor. doProcess looks up the connector
 * object for the event and evaluates the configured parameters value against that event,
 * converting it to UpdateSubscriptionParameters. It then passes a callback to the connector's
 * process template, which calls updateSubscription, and the result replaces the message payload.
 * The parameters value must be set through its setter before processing. The metadata methods
 * describe the input as UpdateSubscriptionParameters and the output as Subscription. Generic
 * metadata is delegated to the connector, and every exception is turned into a FAILURE result
 * instead of being thrown.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.Subscription;
import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.complextypes.UpdateSubscriptionParameters;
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

public class UpdateSubscriptionMessageProcessor extends DevkitBasedMessageProcessor implements MessageProcessor, OperationMetaDataEnabled {
    /**
     * Raw configured argument, possibly an expression; only the setter writes it, and doProcess
     * evaluates it again for each event.
     */
    protected Object updateSubscriptionParameters;
    /**
     * Never assigned; it exists so that its declared generic type can be read by reflection and
     * used as the target type when the parameters argument is transformed.
     */
    protected UpdateSubscriptionParameters _updateSubscriptionParametersType;

    public UpdateSubscriptionMessageProcessor(String operationName) {
        super(operationName);
    }

    /**
     * Nothing is prepared here because the parameters are evaluated on every event rather than
     * once at startup.
     */
    public void initialise()
        throws InitialisationException
    {
    }

    @Override
    public void start()
        throws MuleException
    {
        super.start();
    }

    @Override
    public void stop()
        throws MuleException
    {
        super.stop();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void setUpdateSubscriptionParameters(Object updateSubscriptionParameters) {
        this.updateSubscriptionParameters = updateSubscriptionParameters;
    }

    public MuleEvent doProcess(final MuleEvent event)
        throws Exception
    {
        Object moduleObject = null;
        try {
            // The located object is later cast to ProcessAdapter to get its template, and the
            // template hands it to the callback as a StripeConnector.
            moduleObject = findOrCreate(null, false, event);
            // Transform expression argument
            final UpdateSubscriptionParameters _transformedUpdateSubscriptionParameters = ((UpdateSubscriptionParameters) evaluateAndTransform(getMuleContext(), event, UpdateSubscriptionMessageProcessor.class.getDeclaredField("_updateSubscriptionParametersType").getGenericType(), null, updateSubscriptionParameters));
            // The template wraps the connector call; execute receives the callback, this processor
            // and the current event.
            final ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            final Object resultPayload = processTemplate.execute(new ProcessCallback<Object,Object>() {


                // Declares StripeConnectorException as the exception type the template manages for
                // this call.
                @Override
                public List<Class<? extends Exception>> getManagedExceptions() {
                    return Arrays.asList(StripeConnectorException.class);
                }

                public boolean isProtected() {
                    return false;
                }

                public Object process(Object object)
                    throws Exception
                {
                    // Uses the parameters transformed in the enclosing method, which is why that
                    // local is declared final: the anonymous callback captures it.
                    return ((StripeConnector)object).updateSubscription(_transformedUpdateSubscriptionParameters);
                }

            }
            , this, event);
            // The same event is modified and returned, so the connector's result becomes the
            // payload for the next step in the flow.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            throw e;
        }

    }

    public Result<MetaData> getInputMetaData() {
        // Input metadata does not depend on any event; it is always modelled from
        // UpdateSubscriptionParameters.
        return (new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(UpdateSubscriptionParameters.class))));
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        // Output is always modelled from Subscription, whatever input metadata is passed in.
        return (new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(Subscription.class))));
    }

    /**
     * A class that the data type factory classifies as POJO gets a model built from the class
     * itself; any other class gets a simple model of the data type the factory returned.
     */
    private MetaDataModel getPojoOrSimpleModel(Class aClass) {
        MetaDataModel toReturn;
        DataType dataType = DataTypeFactory.getInstance().getDataType(aClass);
        if (DataType.POJO.equals(dataType)) {
            toReturn = new DefaultPojoMetaDataModel(aClass);
        } else {
            toReturn = new DefaultSimpleMetaDataModel(dataType);
        }
        return toReturn;
    }

    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // If the located object does not implement ConnectorMetaDataEnabled, the cast throws
            // ClassCastException, which is reported below as a missing connection manager.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                // A failure reported by the connector is passed back unchanged.
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                // Turns a successful result with null content into a FAILURE, so callers never get
                // a success that carries no metadata.
                if (metadata.get() == null) {
                    return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at updateSubscription retrieving was successful but result is null"));
                }
                return metadata;
            } catch (Exception e) {
                // Exceptions from the connector's own lookup keep their message and cause in the
                // failure result.
                return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e));
            }
        } catch (ClassCastException cast) {
            return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, "There was an error getting metadata, there was no connection manager available. Maybe you're trying to use metadata from an Oauth connector"));
        } catch (ConfigurationException e) {
            // Each lookup exception type becomes a FAILURE result with its message and cause, and
            // the final catch covers any other Exception.
            return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e));
        } catch (RegistrationException e) {
            return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e));
        } catch (IllegalAccessException e) {
            return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e));
        } catch (InstantiationException e) {
            return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e));
        } catch (Exception e) {
            return (new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e));
        }
    }

}
