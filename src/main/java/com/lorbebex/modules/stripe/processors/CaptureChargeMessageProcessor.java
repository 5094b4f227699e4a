/*
 * Builds the capture-charge call. Five configured values are converted through transform using the
 * declared types of the matching _…Type fields, and the lambda passes them in order to
 * captureCharge. The base class runs the lambda and stores the Charge it returns as the payload.
 */
package com.lorbebex.modules.stripe.processors;

import com.lorbebex.modules.stripe.StripeConnector;
import com.stripe.model.Charge;

import org.mule.api.MuleEvent;

/**
 * Runs the connector's captureCharge operation for a Mule event.
 */
public class CaptureChargeMessageProcessor extends AbstractStripeMessageProcessor
{

    protected Object id;
    protected String _idType;
    protected Object amount;
    /**
     * amount and applicationFee are declared int, so transform converts toward int, and prepare
     * casts what comes back to Integer, relying on the value arriving boxed.
     */
    protected int _amountType;
    protected Object applicationFee;
    protected int _applicationFeeType;
    protected Object receiptEmail;
    protected String _receiptEmailType;
    protected Object statementDescriptor;
    protected String _statementDescriptorType;

    public CaptureChargeMessageProcessor(String operationName)
    {
        // Built with no input class, so getInputMetaData reports no input model and only Charge is
        // described as output.
        super(operationName, Charge.class);
    }

    public void setId(Object value)
    {
        this.id = value;
    }

    public void setAmount(Object value)
    {
        this.amount = value;
    }

    public void setApplicationFee(Object value)
    {
        this.applicationFee = value;
    }

    public void setReceiptEmail(Object value)
    {
        this.receiptEmail = value;
    }

    public void setStatementDescriptor(Object value)
    {
        this.statementDescriptor = value;
    }

    protected Operation prepare(MuleEvent event)
        throws Exception
    {
        // The arguments are evaluated one after another before any call is made; if one conversion
        // throws, prepare stops and captureCharge does not run.
        final String _transformedId = ((String) transform(event, "id", id));
        final Integer _transformedAmount = ((Integer) transform(event, "amount", amount));
        final Integer _transformedApplicationFee = ((Integer) transform(event, "applicationFee", applicationFee));
        final String _transformedReceiptEmail = ((String) transform(event, "receiptEmail", receiptEmail));
        final String _transformedStatementDescriptor = ((String) transform(event, "statementDescriptor", statementDescriptor));
        return connector -> connector.captureCharge(_transformedId, _transformedAmount, _transformedApplicationFee, _transformedReceiptEmail, _transformedStatementDescriptor);
    }

}
