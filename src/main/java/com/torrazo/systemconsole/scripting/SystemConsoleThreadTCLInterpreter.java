/*
 * Runs Tcl commands whose work must happen on the system executor. Every command that is not free
 * to run on any thread, or that asks for a flush, is wrapped: the wrapper posts a MUTATOR task to
 * the executor and blocks until a SyncInfoRequest delivers the result. Flushing means waiting up
 * to 30 seconds for the executor's current SUPPLEMENTOR tasks, and it can happen before the
 * command, after it, or both. After each script, the success flag, result, error string and
 * command list are copied into atomic fields, and the getters return that copy rather than the
 * interpreter's live state.
 */
package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.internal.core.SyncInfoRequest;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.tcl.interpreter.ISimpleTclCommand;
import com.torrazo.tcl.interpreter.NativeTCLInterpreter;
import com.torrazo.tcl.interpreter.RuntimeTclError;
import com.torrazo.utilities.AltString;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * System Console subclass of the general-purpose NativeTCLInterpreter class.
 * This subclass is specifically intended for the situation where the
 * interpreter is registering and executing commands with a different
 * thread than the one who instantiated it.
 * 
 */
public class SystemConsoleThreadTCLInterpreter extends NativeTCLInterpreter
{

	/**
	 * The flags are what decide whether a command is wrapped, so commands without this interface
	 * are rejected by addCommandProfile.
	 */
	public interface ISimpleTclCommand2 extends ISimpleTclCommand
	{
		Set<CommandFlag> getCommandFlags();
	}
	
	public enum CommandFlag
	{
		FLUSH_BEFORE,
		FLUSH_AFTER,
		ANY_THREAD,
		UNSAFE
	}
	
	/**
	 * These fields are written at the end of evalScript and read through the getters, which may
	 * run on another thread. The atomic holders make each value visible across threads.
	 */
	private final AtomicReference<String> result = new AtomicReference<String>();
	private final AtomicReference<List<String>> registeredCommands = new AtomicReference<List<String>>();
	private final AtomicReference<String> errorString = new AtomicReference<String>();
	private final AtomicBoolean success = new AtomicBoolean(false);
	
	private final ISystemExecutor executor;
	
	/**
	 * Constructor.
	 * @param eventQueueEnabled specifies whether events should be queued or executed immediately
	 */
	public SystemConsoleThreadTCLInterpreter(boolean eventQueueEnabled, ISystemExecutor exec)
	{
		super(eventQueueEnabled, true);
		executor = exec;
		// Starting with an empty list means getRegisteredCommands returns a non-null value before
		// the first script has run.
		registeredCommands.set(new ArrayList<String>());
	}
	
	@Override
	public void addCommandProfile(ISimpleTclCommand commandProfile)
	{
		if (commandProfile instanceof ISimpleTclCommand2)
		{
			super.addCommandProfile(createFromISimpleTclCommand((ISimpleTclCommand2)commandProfile));
		} else
		{
			throw new UnsupportedOperationException();
		}
	}
	
	private ISimpleTclCommand createFromISimpleTclCommand(ISimpleTclCommand2 simpleCommand)
	{
		Set<CommandFlag> flags = simpleCommand.getCommandFlags();
		boolean flushBefore = flags.contains(CommandFlag.FLUSH_BEFORE);
		boolean flushAfter = flags.contains(CommandFlag.FLUSH_AFTER);
		boolean anyThread = flags.contains(CommandFlag.ANY_THREAD);
		// Example: flags {ANY_THREAD} return the command unchanged, so it runs directly on the
		// interpreter's thread. Flags {ANY_THREAD, FLUSH_AFTER}, or an empty set, are wrapped.
		if (anyThread && !flushBefore && !flushAfter)
		{
			return simpleCommand;
		}
		
		// must flush or force it onto the arbiter
		ISimpleTclCommand threadIsolatedCommand = new ISimpleTclCommand()
		{
			@Override
			public Object execute2(final Object []arguments)
			{
				if (flushBefore) {
					try
					{
						// On timeout the command never runs. On interrupt the interrupt flag is
						// restored and null is returned, also without running the command.
						executor.waitForCurrentTasksToComplete(TaskPriority.SUPPLEMENTOR, 30, TimeUnit.SECONDS);
					} catch (InterruptedException e1)
					{
						Thread.currentThread().interrupt();
						return null;
					}
					catch(TimeoutException e1)
					{
						throw new RuntimeException("Filesystem is not ready");
					}
				}
				final SyncInfoRequest<Object> infoRequest = new SyncInfoRequest<Object>();
				// The caller's engine is captured here and installed on the executor thread,
				// because TCLCommand.execute2 looks up the current engine to reach its service
				// broker.
				final ScriptEngine engine = ScriptEngine.getCurrentScriptEngine();
				final SystemTask command = new SystemTask(TaskPriority.MUTATOR)
				{
					@Override
					public void run()
					{
						ScriptEngine prevEngine = ScriptEngine.getCurrentScriptEngine();
						ScriptEngine.setCurrentScriptEngine(engine);
						try
						{
							Object r = simpleCommand.execute2(arguments);
							infoRequest.processInfo(r, null);
						} catch (Exception e)
						{
							infoRequest.processInfo(null, e);
						} finally
						{
							// Restoring the previous engine keeps this command's engine from
							// staying attached to the executor thread after the task.
							ScriptEngine.setCurrentScriptEngine(prevEngine);
						}
					}
				};
				SystemExecutor.addTaskIfNecessary(executor, command);
				Object ret = null;
				try
				{
					// Blocks until the task has passed its result or exception to the request. Any
					// exception raised here is rethrown as a RuntimeTclError that carries only the
					// message.
					ret = infoRequest.getInfo();
				} catch (Exception e)
				{
					throw new RuntimeTclError(e.getMessage());
				}
				// This flush runs only when the command succeeded, because a failure already left
				// the method at the throw above.
				if (flushAfter)
				{
					try
					{
						executor.waitForCurrentTasksToComplete(TaskPriority.SUPPLEMENTOR, 30, TimeUnit.SECONDS);
					} catch (InterruptedException e1)
					{
						Thread.currentThread().interrupt();
						return null;
					}
					catch(TimeoutException e1)
					{
						throw new RuntimeException("Filesystem is not ready");
					}							
				}
				return ret;
			}

			// The remaining methods pass through to the wrapped command, so the interpreter sees
			// the same name, arguments and metadata.
			@Override
			public java.util.List<com.torrazo.tcl.interpreter.ISimpleTclCommand.IArgumentDescriptor> getArgumentDescriptors()
			{
				return simpleCommand.getArgumentDescriptors();
			}

			@Override
			public boolean isVarargs()
			{
				return simpleCommand.isVarargs();
			}

			@Override
			public int getGroup()
			{
				return simpleCommand.getGroup();
			}

			@Override
			public Class<?> getReturnType()
			{
				return simpleCommand.getReturnType();
			}

			@Override
			public EStatus getStatus()
			{
				return simpleCommand.getStatus();
			}

			@Override
			public CommandType getTclCommandType()
			{
				return simpleCommand.getTclCommandType();
			}

			@Override
			public String getTclObject()
			{
				return simpleCommand.getTclObject();
			}

			@Override
			public String getName()
			{
				return simpleCommand.getName();
			}

		};
		return threadIsolatedCommand;
	}

    /** 
     * Special implementation that captures the interpreter's success flag,
     * result, error string and registered commands after each script evaluation
     */
    
    @Override
    public void evalScript(String scriptContents)
    {
    	super.evalScript(scriptContents);		
    	// The script's outcome must be saved before the "info commands" evaluation below, because
    	// that evaluation replaces the interpreter's result.
    	success.set(super.isSuccess());
    	result.set(super.getResult());
    	errorString.set(super.getErrorString());
    	
    	// do a 'info commands' to track the commands registered by the interpreter
    	super.evalScript("info commands");
    	String commandsString = super.getResult();

    	List<String> commands = new ArrayList<String>();
    	// A blank result gives an empty list. Otherwise the names are split on single spaces, so
    	// "puts set" gives ["puts", "set"].
    	if (!AltString.isBlank(commandsString))
    	{
    		Collections.addAll(commands, commandsString.split(" "));
    	}
    	registeredCommands.set(commands);
    }
    
	@Override
	public boolean isSuccess()
	{
		// Returns the value saved from the user script, not from the "info commands" evaluation
		// that follows it.
		return success.get();
	}

	@Override
	public String getResult()
	{
		return result.get();
	}
	
	public List<String> getRegisteredCommands()
	{
		return registeredCommands.get();
	}

    @Override
    public String getErrorString()
    {
    	return errorString.get();
    }
    
	@Override
	public Object setStdout(final OutputStream outs)
	{
		// The stream is applied when the interpreter processes its event queue, not during this
		// call, and the method always returns null.
		queueEvent(new Runnable() {

			@Override
			public void run()
			{
				SystemConsoleThreadTCLInterpreter.super.setStdout(outs);
			}
		});
		return null;
	}

	@Override
	public Object setStderr(final OutputStream outs)
	{
		queueEvent(new Runnable() {

			@Override
			public void run()
			{
				SystemConsoleThreadTCLInterpreter.super.setStderr(outs);
			}
		});
		return null;
	}

}
