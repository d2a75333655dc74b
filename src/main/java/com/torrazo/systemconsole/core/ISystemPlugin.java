package com.torrazo.systemconsole.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A plug-in of the debug console, placed under /plugins. Also holds the annotations that declare
 * services and their Tcl commands.
 */
public interface ISystemPlugin {

	/** Declares a service type on its Java interface (or class). */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	@interface Service {
		String name();

		/** The service's commands are offered to the Tcl shell. */
		boolean isScriptable() default false;

		/** An old-style service: an interface looked up on the node, opened in place. */
		boolean isLegacy() default true;

		/** Channel, decorator, claim, claim parser and serializer classes of a channel service. */
		Class<?>[] secondaryInterfaces() default {};
	}

	/** Declares a Tcl command on a method; the Tcl name is service_name or the bare name. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface Command {
		String name();

		/** Key of the help text. */
		String help() default "";

		/** The command takes no service path as its first argument. */
		boolean nodeless() default false;

		/** The command may be run by a remote client. */
		boolean remoteSafe() default true;

		/** Arguments that must be given; -1: all. */
		int requiredParams() default -1;

		/** The last parameter takes the remaining arguments. */
		boolean varargs() default false;

		boolean experimental() default false;

		boolean flushBefore() default false;

		boolean flushAfter() default false;

		/** May run on the interpreter thread instead of the event thread. */
		boolean threadSafe() default false;

		boolean deprecated() default false;

		/** Opens a legacy service on the node when it is not open yet. */
		boolean autoOpen() default true;

		String namespace() default "";

		String[] paramNames() default {};
	}

	/** Marks a parameter as an option given by "-name value". */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.PARAMETER)
	@interface Option {
		String option();
	}

	interface IPluginListener {
		void pluginEnabled(ISystemPlugin plugin);

		void pluginDisabled(ISystemPlugin plugin);
	}

	void install(ISystemConsole sys) throws Exception;

	void uninstall(ISystemConsole sys) throws Exception;

	boolean isInstalled();

	boolean getEnabled();

	/** Installs or uninstalls the plug-in. */
	void setEnabled(boolean enabled);

	void addPluginListener(IPluginListener listener);
}
