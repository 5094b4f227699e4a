/*
 * Runs the Stripe invoice-creation operation inside a Mule flow. Seven configured values are
 * evaluated against each event and converted to the declared types of matching placeholder fields,
 * in the order those fields are declared. They are then passed to the connector's createInvoice
 * through the module's process template, and the result becomes the message payload. Setters only
 * store raw values, so configuration must finish before events arrive. The metadata methods report
 * a String-to-Object map as input and Invoice as output, and convert any lookup failure into a
 * failure result.
 */
package com.lorbebex.modules.stripe.processors;

import com.stripe.model.Invoice;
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
public class CreateInvoiceMessageProcessor
        extends DevkitBasedMessageProcessor
        implements MessageProcessor, OperationMetaDataEnabled
{

    // Each plain Object field holds a raw configured value or expression; its underscore-prefixed
    // partner is never assigned and exists only so its declared type can be read by reflection.
    protected Object customerId;
    protected String _customerIdType;
    protected Object applicationFee;
    // Primitive int type; the converted value comes back boxed and is cast to Integer in
    // doProcess.
    protected int _applicationFeeType;
    protected Object description;
    protected String _descriptionType;
    protected Object metadata;
    // Declared with type arguments, so getGenericType yields the parameterized Map<String, Object>
    // rather than a bare Map as the conversion target.
    protected Map<String, Object> _metadataType;
    protected Object statementDescriptor;
    protected String _statementDescriptorType;
    protected Object subscription;
    protected String _subscriptionType;
    protected Object taxPercent;
    // Primitive double target for taxPercent; the converted value is handled as a boxed Double.
    protected double _taxPercentType;

    public CreateInvoiceMessageProcessor(String operationName) {
        super(operationName);
    }

    // Nothing is prepared here; every value is resolved per event in doProcess.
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

    // Like every setter here, it stores the value as given; the value is neither checked nor
    // evaluated until doProcess.
    public void setCustomerId(Object customerId) {
        this.customerId = customerId;
    }

    public void setSubscription(Object subscription) {
        this.subscription = subscription;
    }

    public void setStatementDescriptor(Object statementDescriptor) {
        this.statementDescriptor = statementDescriptor;
    }

    public void setApplicationFee(Object applicationFee) {
        this.applicationFee = applicationFee;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setTaxPercent(Object taxPercent) {
        this.taxPercent = taxPercent;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    public MuleEvent doProcess(MuleEvent event)
            throws Exception
    {
        Object moduleObject = null;
        try {
            // Obtains the module object that provides the process template and is later treated as
            // the StripeConnector.
            moduleObject = findOrCreate(null, false, event);
            // The seven values are converted one after another in this order; if any lookup or
            // conversion throws, the remaining ones are skipped and createInvoice is never
            // reached.
            final String _transformedCustomerId = ((String) evaluateAndTransform(getMuleContext(), event, CreateInvoiceMessageProcessor.class.getDeclaredField("_customerIdType").getGenericType(), null, customerId));
            // The target is int, read from _applicationFeeType, and the converted result arrives
            // as a boxed Integer, so this cast matches it.
            final Integer _transformedApplicationFee = ((Integer) evaluateAndTransform(getMuleContext(), event, CreateInvoiceMessageProcessor.class.getDeclaredField("_applicationFeeType").getGenericType(), null, applicationFee));
            final String _transformedDescription = ((String) evaluateAndTransform(getMuleContext(), event, CreateInvoiceMessageProcessor.class.getDeclaredField("_descriptionType").getGenericType(), null, description));
            // Converts to the parameterized map type, the same String-keyed map shape that
            // getInputMetaData advertises.
            final Map<String, Object> _transformedMetadata = ((Map<String, Object> ) evaluateAndTransform(getMuleContext(), event, CreateInvoiceMessageProcessor.class.getDeclaredField("_metadataType").getGenericType(), null, metadata));
            final String _transformedStatementDescriptor = ((String) evaluateAndTransform(getMuleContext(), event, CreateInvoiceMessageProcessor.class.getDeclaredField("_statementDescriptorType").getGenericType(), null, statementDescriptor));
            final String _transformedSubscription = ((String) evaluateAndTransform(getMuleContext(), event, CreateInvoiceMessageProcessor.class.getDeclaredField("_subscriptionType").getGenericType(), null, subscription));
            // The target is primitive double from _taxPercentType, and the result is cast to its
            // boxed form Double.
            final Double _transformedTaxPercent = ((Double) evaluateAndTransform(getMuleContext(), event, CreateInvoiceMessageProcessor.class.getDeclaredField("_taxPercentType").getGenericType(), null, taxPercent));
            // The module object must implement ProcessAdapter; otherwise this cast fails before
            // any Stripe call.
            ProcessTemplate<Object, Object> processTemplate = ((ProcessAdapter<Object> ) moduleObject).getProcessTemplate();
            Object resultPayload = processTemplate.execute(new ProcessCallback<Object, Object>() {

                        // Tells the template that StripeConnectorException is the exception type
                        // this call manages.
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
                            // The argument order follows the field declaration order: customer,
                            // fee, description, metadata, statement descriptor, subscription, tax
                            // percent. That order, not the setter order, has to match
                            // createInvoice.
                            return ((StripeConnector) object).createInvoice(_transformedCustomerId, _transformedApplicationFee, _transformedDescription, _transformedMetadata, _transformedStatementDescriptor, _transformedSubscription, _transformedTaxPercent);
                        }

                    }
                    , this, event);
            // The connector's result overwrites the payload of the incoming event, and that same
            // event is returned.
            event.getMessage().setPayload(resultPayload);
            return event;
        } catch (Exception e) {
            // Exceptions from conversion, reflection or the template reach the caller unchanged.
            throw e;
        }
    }

    public Result<MetaData> getInputMetaData() {
        // The input is described as a map from String keys to Object values, the shape of the
        // metadata argument converted in doProcess.
        return new DefaultResult((new DefaultMetaData(new DefaultParameterizedMapMetaDataModel(getPojoOrSimpleModel(String.class), getPojoOrSimpleModel(Object.class)))));
    }

    public Result<MetaData> getOutputMetaData(MetaData inputMetadata) {
        // The input metadata is ignored; the output is always modelled from the Invoice class.
        return new DefaultResult((new DefaultMetaData(getPojoOrSimpleModel(Invoice.class))));
    }

    // Classes classified as POJO get a field-level model; other types, such as String or Object
    // here, get a simple model carrying only the data type.
    private MetaDataModel getPojoOrSimpleModel(Class clazz) {
        DataType dataType = DataTypeFactory.getInstance().getDataType(clazz);
        if (DataType.POJO.equals(dataType)) {
            return new DefaultPojoMetaDataModel(clazz);
        } else {
            return new DefaultSimpleMetaDataModel(dataType);
        }
    }

    // Never throws an Exception: a failure from the connector passes through, a success holding
    // null becomes a failure, and each exception becomes a failure result with its message and
    // cause.
    public Result<MetaData> getGenericMetaData(MetaDataKey metaDataKey) {
        try {
            // With no event available, null is passed; a module object that does not implement
            // ConnectorMetaDataEnabled triggers the ClassCastException branch.
            ConnectorMetaDataEnabled connector = ((ConnectorMetaDataEnabled) findOrCreate(null, false, null));
            try {
                Result<MetaData> metadata = connector.getMetaData(metaDataKey);
                if (Result.Status.FAILURE.equals(metadata.getStatus())) {
                    return metadata;
                }
                if (metadata.get() != null) {
                    return metadata;
                } else {
                    return new DefaultResult((MetaData) null, Result.Status.FAILURE, "There was an error processing metadata at StripeConnector at createInvoice retrieving was successful but result is null");
                }
            } catch (Exception e) {
                // This inner catch takes anything thrown by getMetaData, leaving the outer
                // ClassCastException branch for the cast alone.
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
