package com.torrazo.systemconsole.core;

import java.util.List;

/**
 * A command read from a Command annotation, as it is offered to the Tcl shell.
 */
public interface ICommand {

	interface IParameter {
		String getName();

		String getDashName();

		Class<?> getType();

		boolean isRequired();

		String getHelp();
	}

	String getCommandName();

	/** The service the command belongs to; null for engine commands. */
	IService getService();

	String getNamespace();

	String getHelp();

	String getHelpExample();

	List<IParameter> getParameters();

	Class<?> getReturnType();

	/** The interface looked up on the node given as the first argument. */
	Class<?> getKey();

	boolean isNodeless();

	boolean isThreadSafe();

	boolean isRemoteSafe();

	boolean isExperimental();

	boolean isFlushBefore();

	boolean isFlushAfter();

	boolean isVarargs();

	boolean isDeprecated();

	boolean isAutoOpen();

	/** Calls the command's method on target (null for a nodeless command). */
	Object invoke2(Object target, Object[] arguments) throws Exception;
}
