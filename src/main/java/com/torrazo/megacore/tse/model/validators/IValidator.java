/*
 * Contract that pairs a logger setter with validate, which checks Ethernet parameters through a
 * descriptor retriever and returns whether they passed.
 */
package com.torrazo.megacore.tse.model.validators;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.ICoreParameterDescriptorRetriever;

/**
 * Validator interface for Ethernet core parameters
 */
public interface IValidator {

    boolean validate( EthernetParameters parameters,
            ICoreParameterDescriptorRetriever coreParameterDescriptor);

    void setMessageLogger(IMessageLogger logger);

}
