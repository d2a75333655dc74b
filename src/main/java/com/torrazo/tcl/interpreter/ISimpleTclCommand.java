package com.torrazo.tcl.interpreter;

import java.util.List;

/**
 * A Java command offered to Tcl: its arguments are described, parsed from the Tcl words and
 * converted to the described types before execute2 runs.
 */
public interface ISimpleTclCommand {

	enum EStatus {
		ACTIVE,
		DEPRECATED
	}

	enum CommandType {
		SET,
		GET,
		ADD,
		REMOVE,
		LIST,
		OTHER
	}

	/** One argument: positional, or an option "-dashName value" when dashName is set. */
	interface IArgumentDescriptor {
		String getName();

		String getDashName();

		int getDashIndex();

		/** Position of the value in the array given to execute2. */
		int getExecuteIndex();

		Class<?> getType();

		boolean isRequired();

		boolean isTypePropertyAware();
	}

	Object execute2(Object[] arguments);

	List<IArgumentDescriptor> getArgumentDescriptors();

	/** The last positional argument takes all the remaining words. */
	boolean isVarargs();

	int getGroup();

	Class<?> getReturnType();

	EStatus getStatus();

	CommandType getTclCommandType();

	String getTclObject();

	String getName();
}
