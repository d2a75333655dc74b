package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

/**
 * This interface defines the methods used by validators 
 * that we want to add to the PCIEModelValidator
 */
public interface IValidator {
	/**
	 * Returns false when a check fails. Implementations also adjust descriptor state while
	 * checking.
	 */
	public boolean validate(IPCIECompilerCoreParameters parameters, ICoreParameterDescriptorRetriever coreParameterDescriptor);

	/**
	 * Messages are dropped while no logger is set.
	 */
	public void setMessageLogger(IMessageLogger messageLogger);
}
