/*
 * Configures the create-file-upload operation, pairing its tag and operation names with
 * CreateFileUploadMessageProcessor and passing two scalar names from the element.
 */
package com.lorbebex.modules.stripe.config;

import com.lorbebex.modules.stripe.processors.CreateFileUploadMessageProcessor;

import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.w3c.dom.Element;

/**
 * Bean Definition Parser for {@link com.lorbebex.modules.stripe.processors.CreateFileUploadMessageProcessor}
 */
public class CreateFileUploadDefinitionParser
    extends AbstractStripeDefinitionParser
{

    public CreateFileUploadDefinitionParser() {
        super("create-file-upload", "createFileUpload");
    }

    protected Class<?> getProcessorClass() {
        return CreateFileUploadMessageProcessor.class;
    }

    protected void parseOperation(Element element, BeanDefinitionBuilder builder) {
        // Only file and purpose are passed, and this parser makes no parseMetadata call.
        parseProperties(builder, element, "file", "purpose");
    }

}
