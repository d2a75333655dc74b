/*
 * Runs a fixed set of four validators over one set of PCIe core parameters and combines their
 * answers into one result. The constructor builds the list in a set order. validate passes the
 * same parameters and descriptor retriever to each validator in that order. setMessageLogger hands
 * one logger down to every validator in the list. The retriever is also kept in a field so
 * descriptors can be looked up by name.
 */
package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

import java.util.Collection;
import java.util.Vector;

/**
 * This validator runs all registered validators against the model.
 */
public class PCIEModelValidator implements IValidator {
	private ICoreParameterDescriptorRetriever coreParameterDescriptor = null;
	/**
	 * Filled once by the constructor; later calls only walk it in insertion order.
	 */
	private Collection<IValidator> validators;
	private IMessageLogger logger;

	/**
	 * Default Constructor
	 */
	public PCIEModelValidator() {
		validators = new Vector<IValidator>();
		validators.add(new PCIEModelValidatorBarAddress());
		validators.add(new PCIEUIValidatorSystemSettings());
		validators.add(new PCIEUIValidatorBarTable());
		validators.add(new PCIEUIValidatorAvalonConfiguration());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.megacore.pcie.model.validators.IValidator#validate(com.torrazo
	 * .megacore.pcie.model.IPCIECompilerCoreParameters,
	 * com.torrazo.megacore.pcie.model
	 * .ICoreParameterDescriptorRetriever)
	 */
	@Override
	public boolean validate(IPCIECompilerCoreParameters parameters,
			ICoreParameterDescriptorRetriever coreParameterDescriptor) {
		// Stored before the null check, so a null argument also replaces any retriever kept from
		// an earlier call.
		this.coreParameterDescriptor = coreParameterDescriptor;
		if (coreParameterDescriptor == null) {
			return false;
		}

		boolean result = true;

		System.currentTimeMillis();
		for (IValidator validator : validators) {
			// The non-short-circuit &= still runs every later validator after one returns false,
			// so each one still updates its descriptors; for example, answers true, false, true,
			// true yield false.
			result &= validator.validate(parameters, coreParameterDescriptor);
		}

		System.currentTimeMillis();
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.megacore.pcie.model.validators.IValidator#setMessageLogger(
	 * com.torrazo.entityinterfaces.message.IMessageLogger)
	 */
	@Override
	public void setMessageLogger(IMessageLogger messageLogger) {
		this.logger = messageLogger;

		for (IValidator validator : validators) {
			validator.setMessageLogger(messageLogger);
		}
	}

	private void addMessage(IMessage message) {
		if (getMessageLogger() != null) {
			IMessageLogger messageLogger = getMessageLogger();
			messageLogger.receiveMessage(message);
		}
	}

	IMessageLogger getMessageLogger() {
		return this.logger;
	}

	/**
	 * Reads the field that validate sets, so it relies on validate having stored a non-null
	 * retriever first.
	 */
	private IParameterDescriptorInstance getParameterDescriptor(String name) {
		return coreParameterDescriptor.getParameterDescriptor(name);
	}

}
