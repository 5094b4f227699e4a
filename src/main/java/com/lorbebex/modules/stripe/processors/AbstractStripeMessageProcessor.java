/*
 * Fixes the order every operation runs in. The connection object is looked up before any argument
 * is evaluated, and prepare evaluates all arguments before the process template is entered.
 * Argument types come from reflection on the concrete subclass, so each argument needs a matching
 * _nameType field declared there. The three final fields are set once in the constructor.
 * inputClass and outputClass feed only the metadata methods, and operationName is used only in one
 * metadata error message besides being passed to the DevKit base.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.lorbebex.modules.stripe.exceptions.StripeConnectorException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.mule.api.MuleEvent;
import org.mule.api.config.ConfigurationException;
import org.mule.api.devkit.ProcessAdapter;
import org.mule.api.devkit.ProcessTemplate;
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
 * What every operation's processor does alike: it finds the connection manager named by
 * config-ref, lets the subclass evaluate its arguments against the event, runs the one connector
 * call through the manager's process template, puts the result in the payload and describes its
 * metadata. Subclasses hold their arguments, setters and the call.
 */
public abstract class AbstractStripeMessageProcessor extends DevkitBasedMessageProcessor implements MessageProcessor, OperationMetaDataEnabled
{

    /**
     * One connector call with arguments already evaluated.
     */
    protected interface Operation {

        /**
         * Called from the template callback with the object the template supplies, cast to
         * StripeConnector; its return value becomes the payload.
         */
        Object run(StripeConnector connector)
            throws Exception
        ;

    }

    /**
     * Used in the failure message when metadata comes back successful but empty.
     */
    private final String operationName;
    private final Class<?> inputClass;
    private final Class<?> outputClass;

    /**
     * No input model is described: the operation takes no Map or complex argument.
     */
    protected AbstractStripeMessageProcessor(String operationName, Class<?> outputClass)
    {
        // A null inputClass is the marker getInputMetaData checks to report that there is no input
        // model.
        this(operationName, null, outputClass);
    }

    protected AbstractStripeMessageProcessor(String operationName, Class<?> inputClass, Class<?> outputClass)
    {
        super(operationName);
        this.operationName = operationName;
        this.inputClass = inputClass;
        this.outputClass = outputClass;
    }

    /**
     * Evaluates the value against the event and converts it to the declared type of the
     * subclass's _argumentType field.
     */
    protected Object transform(MuleEvent event, String argument, Object value)
        throws Exception
    {
        // getClass() is the concrete processor, and getDeclaredField searches only that class, not
        // its superclasses. The _…Type field must therefore be declared on the subclass itself, or
        // NoSuchFieldException is thrown. Example: transform(event, "amount", amount) in the
        // capture-charge processor reads _amountType, which is declared int, while getGenericType
        // keeps type parameters such as Map<String, Object> for metadata fields.
        return evaluateAndTransform(getMuleContext(), event, getClass().getDeclaredField("_" + argument + "Type").getGenericType(), null, value);
    }

    /**
     * Evaluates the arguments and returns the call to make with them.
     */
    protected abstract Operation prepare(MuleEvent event)
        throws Exception
    ;

    public MuleEvent doProcess(final MuleEvent event)
        throws Exception
    {
        // Resolved before prepare, so a lookup failure surfaces before any argument is evaluated;
        // the same object supplies the process template below.
        Object moduleObject = this.findOrCreate(null, false, event);
        // All arguments are evaluated here, against this event and outside the template; the
        // returned Operation is then run inside it.
        final Operation operation = prepare(event);
        // The cast assumes the looked-up object is a ProcessAdapter; any other kind fails here
        // with ClassCastException.
        ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
        Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {


            public List<Class<? extends Exception>> getManagedExceptions() {
                return Arrays.asList(StripeConnectorException.class);
            }


            public boolean isProtected() {
                return false;
            }


            public Object process(Object object)
                throws Exception
            {
                // The template passes its connector object here, and casting it back to
                // StripeConnector lets the prepared call run on it.
                return operation.run(((StripeConnector) object));
            }
        }
        , this, event);
        // The result replaces the payload of the same event, which is returned rather than a new
        // one.
        event.getMessage().setPayload(resultPayload);
        return event;
    }

    /**
     * Describes the first Map or complex argument: a Map as String keys to Object values.
     */
    public Result <MetaData> getInputMetaData() {
        // With no input argument to describe, the result is a success carrying null metadata, not
        // a failure.
        if (inputClass == null) {
            return new DefaultResult<MetaData>((MetaData) null, Result.Status.SUCCESS);
        }
        // Map arguments are described generically as String keys to Object values.
        if (Map.class.equals(inputClass)) {
            return new DefaultResult<MetaData>(new DefaultMetaData(new DefaultParameterizedMapMetaDataModel(getPojoOrSimpleModel(String.class), getPojoOrSimpleModel(Object.class))));
        }
        // Any other class, such as a complex parameters type, gets a POJO or simple model
        // depending on the data type the factory assigns it.
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(inputClass)));
    }

    public Result <MetaData> getOutputMetaData(MetaData inputMetadata) {
        // inputMetadata is ignored; the output is described from outputClass alone.
        return new DefaultResult<MetaData>(new DefaultMetaData(getPojoOrSimpleModel(outputClass)));
    }

    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel(clazz);
        }
        return new DefaultSimpleMetaDataModel(dataType);
    }

    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // The null event lets metadata be requested without a message. A connection object
            // that does not implement ConnectorMetaDataEnabled causes the ClassCastException
            // handled below.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                // A failure from the connector is returned as it is, keeping its own message.
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get()!= null) {
                    return metadata;
                }
                // A successful result with no value is turned into a failure that names the
                // operation.
                return new DefaultResult<MetaData>(null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at " + operationName + " retrieving was successful but result is null");
            } catch (Exception exception) {
                return new DefaultResult<MetaData>(null, Result.Status.FAILURE, exception.getMessage(), FailureType.UNSPECIFIED, exception);
            }
        } catch (ClassCastException cast) {
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, "There was an error getting metadata, there was no connection manager available. Maybe you're trying to use metadata from an Oauth connector");
        } catch (ConfigurationException confEx) {
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, confEx.getMessage(), FailureType.UNSPECIFIED, confEx);
        } catch (RegistrationException notFound) {
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, notFound.getMessage(), FailureType.UNSPECIFIED, notFound);
        } catch (Exception e) {
            // Every other Exception also becomes a failed result, so this method reports problems
            // through its result instead of throwing them.
            return new DefaultResult<MetaData>(null, Result.Status.FAILURE, e.getMessage(), FailureType.UNSPECIFIED, e);
        }
    }

}
