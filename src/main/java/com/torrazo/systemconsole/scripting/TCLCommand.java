/*
 * Turns a console ICommand into a Tcl command description. Help text and flags are built once in
 * the constructor, and argument descriptors are built on first use. Node-bound commands get a
 * leading service-path argument. Execution hands the arguments to the service broker of the
 * current ScriptEngine. Failures are logged and rethrown as runtime exceptions whose message
 * starts with the command name, with two exceptions: a RuntimeTclError cause is rethrown
 * unchanged, and UserMsgLogException is handled separately.
 */
package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.ICommand;
import com.torrazo.systemconsole.core.ICommand.IParameter;
import com.torrazo.systemconsole.core.IService;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.scripting.SystemConsoleThreadTCLInterpreter.CommandFlag;
import com.torrazo.systemconsole.scripting.SystemConsoleThreadTCLInterpreter.ISimpleTclCommand2;
import com.torrazo.tcl.interpreter.ISimpleTclCommand;
import com.torrazo.tcl.interpreter.RuntimeTclError;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class TCLCommand implements ISimpleTclCommand, ISimpleTclCommand2
{
	private final ICommand cmd;
	/**
	 * Built by the first getArgumentDescriptors call and returned on every later call.
	 */
	private List<IArgumentDescriptor> argumentDescriptors = null; // cached instance
	/**
	 * Null when the command has no help. Otherwise it holds the command help, then each non-null
	 * parameter help on its own line, then an optional example section.
	 */
	private String helpString;
	private final Set<CommandFlag> flags;	// cached instance
	
	public TCLCommand(ICommand cmd)
	{
		this.cmd = cmd;
		if (cmd.getHelp() == null)
		{
			helpString = null;
		} else
		{
			StringBuffer helpStringBuffer = new StringBuffer();
			helpStringBuffer.append(cmd.getHelp());
			for (IParameter p : cmd.getParameters())
			{
				if (p.getHelp() != null)
					helpStringBuffer.append("\n" + p.getHelp());
			}
			if (cmd.getHelpExample() != null)
			{
				helpStringBuffer.append("\n\n--------------\nExample Usage:\n--------------\n\n" + cmd.getHelpExample());
			}
			helpString = helpStringBuffer.toString();
		}
		// A command that is not remote-safe gets UNSAFE. A command that is thread-safe with no
		// flush flags yields {ANY_THREAD}, which the interpreter runs without wrapping.
		Set<CommandFlag> ff = EnumSet.noneOf(CommandFlag.class);
		if (cmd.isThreadSafe()) ff.add(CommandFlag.ANY_THREAD);
		if (cmd.isFlushBefore()) ff.add(CommandFlag.FLUSH_BEFORE);
		if (cmd.isFlushAfter()) ff.add(CommandFlag.FLUSH_AFTER);
		if (!cmd.isRemoteSafe()) ff.add(CommandFlag.UNSAFE);
		
		// An empty flag set becomes the shared immutable empty set. Any other set is exposed as a
		// read-only view.
		flags = ff.isEmpty() ? Collections.<CommandFlag>emptySet() : Collections.unmodifiableSet(ff);
	}

	@Override
	public Object execute2(Object []arguments)
	{
		Object result = null;
		try
		{
			// A current ScriptEngine must be set for this thread. The interpreter's wrapper sets
			// it before running a command on the executor thread.
			ScriptEngine engine = ScriptEngine.getCurrentScriptEngine();
			result = engine.getServiceBroker().executeCommand(cmd, arguments);
			return result;
		} catch (InvocationTargetException e)
		{
			Throwable cause = e.getCause();
			// Tcl errors pass through unchanged, so the interpreter reports them without the
			// command-name prefix.
			if (cause instanceof RuntimeTclError) {
				throw (RuntimeTclError) cause;
			}
			// The cause's message is preferred, with the wrapper's message as the fallback. For a
			// command named "svc_read" whose cause says "bad", both the log and the exception read
			// "svc_read: bad".
			String message = (cause != null) ? cause.getLocalizedMessage() : null;
			if (message == null) {
				message = e.getLocalizedMessage();
			}
			Logger logger = Logger.getLogger("com.torrazo.debug.core");
			logger.log(Level.SEVERE, getName() + ": " + message);
			throw new RuntimeException(getName() + ": " + message);
		} catch (UserMsgLogException e)
		{
			// This path logs at the exception's own level, and the message gets no command-name prefix.
			e.logMsg();
			// Unlike the other branches, this one keeps the original exception as the cause.
			throw new RuntimeException(e.getLocalizedMessage(), e);
		} catch (Exception e)
		{
			Logger logger = Logger.getLogger("com.torrazo.debug.core");
			logger.log(Level.SEVERE, getName() + ": " + e.getLocalizedMessage());
			// Only the message is kept here; the original exception is not attached.
			throw new RuntimeException(getName() + ": " + e.getLocalizedMessage());
		}
	}

	/**
	 * Holds the level that logMsg uses. It defaults to SEVERE, but the no-argument and cause-only
	 * constructors set OFF, so those instances log nothing.
	 */
	public static class UserMsgLogException extends Exception {
		private Level level = Level.SEVERE;
		public UserMsgLogException() {
			this.level = Level.OFF;
		}
		public UserMsgLogException(String message) {
			super(message);
		}
		public UserMsgLogException(Level level, String message) {
			super(message);
			this.level = level;
		}
		public UserMsgLogException(Throwable cause) {
			super(cause);
			this.level = Level.OFF;
		}
		public UserMsgLogException(String message, Throwable cause) {
			super(message, cause);
		}
		public UserMsgLogException(Level log_level, String message, Throwable cause) {
			super(message, cause);
			this.level = log_level;
		}
		public void setLevel(Level a_lvl) {
			this.level = a_lvl;
		}
		public Level getLevel() {
			return level;
		}
		void logMsg() {
			// Levels are compared by identity, so only INFO, WARNING and SEVERE produce a log
			// entry. OFF, FINE and any other level log nothing.
			if (level == Level.INFO) {
				SystemConsole.logInfo(this.getLocalizedMessage());
			} else if (level == Level.WARNING) { 
				SystemConsole.logWarning(this.getLocalizedMessage());
			} else if (level == Level.SEVERE) {
				SystemConsole.logSevere(this.getLocalizedMessage(), null);
			}
		}
	}
	
	@Override
	public java.util.List<com.torrazo.tcl.interpreter.ISimpleTclCommand.IArgumentDescriptor> getArgumentDescriptors()
	{
		if (argumentDescriptors == null)
		{
			// Execute indices follow list order. A nodeless command with two parameters uses
			// indices 0 and 1. A node-bound one puts service-path at 0 and its parameters at 1 and
			// 2.
			argumentDescriptors = new ArrayList<IArgumentDescriptor>();
			int i = 0;
			if (!cmd.isNodeless())
			{
				argumentDescriptors.add(getPathArgument());
				i++;
			}
			for (IParameter param : cmd.getParameters())
			{
				TCLParameter d = new TCLParameter(param, i);
				argumentDescriptors.add(d);
				i++;
			}
		}
		return argumentDescriptors;
	}

	@Override
	public boolean isVarargs()
	{
		return cmd.isVarargs();
	}

	
	/**
	 * Describes a required String argument named "service-path" at execute index 0, with no dash
	 * name.
	 */
	private IArgumentDescriptor getPathArgument()
	{
		IArgumentDescriptor d = new IArgumentDescriptor() {
			
			@Override
			public int getDashIndex()
			{
				return 0;
			}
			
			@Override
			public String getDashName()
			{
				return null;
			}
			
			@Override
			public int getExecuteIndex()
			{
				return 0;
			}
			
			@Override
			public String getName()
			{
				return "service-path";
			}
			
			@Override
			public Class<?> getType()
			{
				return String.class;
			}
			
			@Override
			public boolean isRequired()
			{
				return true;
			}

			@Override
			public boolean isTypePropertyAware()
			{
				return false;
			}
		};
		return d;
	}
	
	@Override
	public int getGroup()
	{
		return 0;
	}

	@Override
	public Class<?> getReturnType()
	{
		return cmd.getReturnType();
	}

	@Override
	public EStatus getStatus()
	{
		if (cmd.isDeprecated())
		{
			return EStatus.DEPRECATED;
		}
		return EStatus.ACTIVE;
	}

	@Override
	public CommandType getTclCommandType()
	{
		String cmdName = cmd.getCommandName();
		// Name prefixes are checked in this order before the return type. So "settings" counts as
		// SET, and "listAll" returning an array or a Collection counts as LIST.
		if (cmdName.startsWith("set")) return CommandType.SET;
		if (cmdName.startsWith("get")) return CommandType.GET;
		if (cmdName.startsWith("add")) return CommandType.ADD;
		if (cmdName.startsWith("remove")) return CommandType.REMOVE;
		if (cmd.getReturnType().isArray() || Collection.class.isAssignableFrom(cmd.getReturnType()))
		{
			return CommandType.LIST;		
		}
		return CommandType.OTHER;
	}

	@Override
	public String getTclObject()
	{
		return cmd.getService().getServiceName();
	}

	@Override
	public Set<CommandFlag> getCommandFlags()
	{
		return flags;
	}

	/**
	 * Example: namespace "ns", service "svc" and command "read" give
	 * "::systemconsole::ns::svc_read". With neither a namespace nor a service, the name is just
	 * "read".
	 */
	@Override
	public String getName()
	{
		StringBuilder name = new StringBuilder();
		String namespace = cmd.getNamespace();
		if (namespace != null)
		{
			name.append("::systemconsole::")
				.append(namespace)
				.append("::");
		}
		
		IService service = cmd.getService();
		String commandName = cmd.getCommandName();
		
		if (service != null)
		{
			name.append(service.getServiceName())
				.append('_');
		}
		
		name.append(commandName);
		return name.toString();
	}

	/**
	 * Exposes one ICommand parameter to the interpreter. The execute index is its position in the
	 * descriptor list, and the dash index is always 0.
	 */
	public class TCLParameter implements IArgumentDescriptor
	{
		private final IParameter param;
		private final int executeIndex;
		
		
		public TCLParameter(IParameter param, int executeIndex)
		{
			this.param = param;
			this.executeIndex = executeIndex;
		}

		@Override
		public int getDashIndex()
		{
			return 0;
		}

		@Override
		public String getDashName()
		{
			return param.getDashName();
		}

		@Override
		public int getExecuteIndex()
		{
			return executeIndex;
		}

		@Override
		public String getName()
		{
			return param.getName();
		}

		@Override
		public Class<?> getType()
		{
			return param.getType();
		}


		@Override
		public boolean isRequired()
		{
			return param.isRequired();
		}


		@Override
		public boolean isTypePropertyAware()
		{
			return false;
		}

	}
	/**
	 * Returns the help text built in the constructor, or null when the command has none.
	 */
	public String getHelpString()
	{
		return helpString;
	}
	
}
