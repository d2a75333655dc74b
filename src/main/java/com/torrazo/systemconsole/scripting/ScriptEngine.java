/*
 * Wraps one Tcl interpreter for the console and feeds it all work through the interpreter's event
 * queue. The constructor must run on the console event thread: it builds the interpreter, swaps in
 * a warning-level error handler and queues a setup event. run() then queues the banner and the rc
 * file sourcing, which ends by releasing startLatch. executeScript blocks on that latch. Each
 * script event first turns pending command additions and removals into Tcl text, then evaluates
 * the script, inside a safe slave interpreter in SAFE mode, and completes a SimpleFuture. A
 * thread-local records which engine is driving the current thread.
 */
package com.torrazo.systemconsole.scripting;

import com.torrazo.systemconsole.core.ICommand;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SimpleFuture;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.utilities.CommandManager;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.systemconsole.scripting.internal.ServiceBroker;
import com.torrazo.tcl.interpreter.ITclInterpreter;
import com.torrazo.tcl.interpreter.InterpreterInstantiator;
import com.torrazo.tcl.interpreter.SimpleTCLInterpreter;
import com.torrazo.tcl.ui.ITclScriptEngine;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.TclUtilities;
import com.torrazo.version.AlteraVersion;

import java.io.File;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class ScriptEngine implements Runnable, ITclScriptEngine {

	/**
	 * Both strings are resolved once at class load; run() prints each with puts inside braces.
	 */
	public static final String intro = ShellStrings.INTRO.toString();
	public static final String copyright = 
		MessageFormat.format(
				ShellStrings.COPYRIGHT.toString(),
				AlteraVersion.getAlteraVersion(), AlteraVersion.YEAR);

	/**
	 * LEGACY registers every command; NORMAL and SAFE drop commands flagged UNSAFE; SAFE also
	 * skips auto_path and environment setup and runs scripts in a safe slave reached through
	 * aliases.
	 */
	public enum Safety {
		LEGACY,
		NORMAL,
		SAFE;
	}
	
	private static final String RC_FILE_NAME = "system_console_rc.tcl";

	private ITclInterpreter interpreter;
	private final ISystemConsole sysc;
	private final Safety safety;
	private final boolean debug;
	
	/**
	 * Counted down once by scriptEngineReady after the rc files are sourced; executeScript waits
	 * on it.
	 */
	private final CountDownLatch startLatch = new CountDownLatch(1);

	private final EngineCommands engineCommands;
	private final String connId;
	private TclExtensionRegistry registry;

	/**
	 * Collects add and remove actions from the virtual filesystem; updateCommands drains them
	 * before each script.
	 */
	private final CommandManager.CommandListener commandListener;

	/**
	 * Guarded by its own lock because addLocalCommands may run on any thread; drained by
	 * getNewLocalCommands.
	 */
	private final List<ICommand> newLocalCommands = new ArrayList<ICommand>();

	/**
	 * Keeps the TCLCommand built for each ICommand so that removal unregisters the same profile;
	 * written only from updateCommands inside queued script events.
	 */
	private final Map<ICommand, TCLCommand> iCommandMap = new HashMap<ICommand, TCLCommand>();

	/**
	 * Each handler this engine attached, mapped to its logger, so dispose can detach them.
	 */
	private final Map<Handler, Logger> tclLoggerHandlers = new HashMap<Handler, Logger>();

	private ServiceBroker serviceBroker;
	
	/**
	 * Set while an engine evaluates on a thread, so code reached from Tcl can find the calling
	 * engine through getCurrentScriptEngine.
	 */
	private static final ThreadLocal<ScriptEngine> currentEngine = new ThreadLocal<ScriptEngine>();

	public ScriptEngine(ISystemNode node, 
			List<String> scriptArguments, 
			boolean enableTclEventQueue) {
		// Uses LEGACY safety and remote id 0, giving the connection name "local"; an event-queue
		// thread name is passed only when enableTclEventQueue is true. The engine publishes itself
		// on the node only after construction finishes.
		this(node.getInterface(ISystemConsole.class, IInterfaceContext.Route.ROOT), Safety.LEGACY, 0, scriptArguments, enableTclEventQueue ? "Tcl Event Queue" : null);
		node.putInterface(ScriptEngine.class, this);
	}
	
	public ScriptEngine(ISystemConsole sysc, String channelId, String tclThreadName) {
		// Defaults to SAFE with no script arguments.
		this(sysc, Safety.SAFE, channelId, new ArrayList<String>(),tclThreadName);
	}
	
	public ScriptEngine(ISystemConsole sysc, Safety safety, String channelId, String tclThreadName) {
		this(sysc, safety, channelId, new ArrayList<String>(),tclThreadName);
	}
	
	public ScriptEngine(ISystemConsole sysc, Safety safety, int remoteId,List<String> scriptArguments, String tclThreadName) {
		this(sysc, safety, getConnectionName(remoteId),scriptArguments,tclThreadName);
	}
	
	private ScriptEngine(ISystemConsole sysc, Safety safety, String connId,List<String> scriptArguments, String tclThreadName) {
		this.sysc = sysc;
		this.safety = safety;

		// Reads the command-line arguments from the filesystem root; debug decides whether
		// experimental commands get registered.
		String[] args = sysc.getVirtualFilesystem()
				.getRoot()
				.getInterface(String[].class, IInterfaceContext.Route.ROOT);
		SystemConsoleArguments arguments = new SystemConsoleArguments(args);
		debug = arguments.isDebugOn();

		Utility.assertRunningInEventThread(this.sysc);

		// We need a special instantiator to instantiate the Tcl interpreter and store
		// what interpreter ends up in an engine instance so that when Tcl code calls
		// api that eventually calls into code eventually requiring a script engine, 
		// we can find out which script engine is calling us.
		instantiator = new InterpreterInstantiator(){
			@Override
			protected SimpleTCLInterpreter newInterpreter(
					boolean eventQueueEnabled) {
				// Records this engine in the thread-local of whichever thread the instantiator
				// uses to create the interpreter.
				SystemConsoleThreadTCLInterpreter	interp = new SystemConsoleThreadTCLInterpreter(eventQueueEnabled,sysc);
				
				currentEngine.set(ScriptEngine.this);
				
				return interp;
			}};

		// A null thread name means the interpreter is created without an event queue.
		boolean eventQueueEnabled = tclThreadName != null;
		interpreter = instantiator.createInstance(eventQueueEnabled,scriptArguments,tclThreadName);

		this.connId = connId;

		registry = TclExtensionRegistry.createRegistry(this.sysc);
		
		engineCommands = registry.getEngineCommands();

		ISystemFilesystem fs = this.sysc.getVirtualFilesystem();
		commandListener = CommandManager.newCommandListener(fs);

		serviceBroker = new ServiceBroker(this.sysc,registry,safety,connId);
		
		Handler existingHandler = null;
		
		// Replaces the interpreter's TclErrorHandler with one bound to this interpreter at WARNING
		// level.
		for ( Handler h : interpreter.getLogger().getHandlers() ) {
			if ( h instanceof SimpleTCLInterpreter.TclErrorHandler ) {
				existingHandler = h; 
			}
		}
		
		if (existingHandler != null ) {
			interpreter.getLogger().removeHandler(existingHandler);
		}
		
		interpreter.getLogger().addHandler(new SimpleTCLInterpreter.TclErrorHandler(interpreter,Level.WARNING));

		// Order matters: exit is removed first and PROJECT_DIR is set in every mode; the startup
		// script runs last because in SAFE mode it is wrapped in interp eval $slave, which needs
		// the slave that createSafeSlave creates.
		Runnable setupEvent = new Runnable(){

			@Override
			public void run() {
				removeUnsafeCommands();
				setupProjectDirEnvironment(ScriptEngine.this.sysc);
				if (ScriptEngine.this.safety != Safety.SAFE) {
					setupAutoPath(ScriptEngine.this.sysc);	
					populateEnvironment();
				} else {
					createSafeSlave();
				}
				runInternalStartupScript();
			}};

		// Queued rather than run here so it executes on the interpreter's thread ahead of anything
		// later queued by run() or executeScript.
		interpreter.queueEvent(setupEvent);


		configureLogger(this.sysc);
	}

	/**
	 * Does nothing when the last evaluation succeeded; otherwise logs each line of the error
	 * string as severe, and logs nothing for an empty error string.
	 */
	private void reportError() {
		if (interpreter.isSuccess()) {
			return;
		}

		String errorInfo = interpreter.getErrorString();
		if (!"".equals(errorInfo)) {
			String[] split = errorInfo.split("\\n");
			for (String s : split) {
				SystemConsole.logSevere(s, null);
			}
		}
	}

	private void removeUnsafeCommands() {
		// Remove the exit command from the interpreter
		StringBuilder sb = new StringBuilder();
		// Deletes the Tcl exit command from this interpreter.
		sb.append("rename exit {}\n");
		interpreter.evalScript(sb.toString());
		reportError();
	}

	private void setupProjectDirEnvironment(ISystemConsole model) {
		String[] commandArgs = model.getVirtualFilesystem()
				.getRoot()
				.getInterface(String[].class);
		SystemConsoleArguments args = new SystemConsoleArguments(commandArgs);

		// PROJECT_DIR is set only for a non-blank project directory, with the value Tcl-quoted.
		if (!AltString.isBlank(args.getProjectDir())) {
			String setEnvVariable = "set env(PROJECT_DIR) " +
					TclUtilities.tclQuote(args.getProjectDir());
			interpreter.evalScript(setEnvVariable);
			reportError();
		}
	}

	private void setupAutoPath(ISystemConsole model) {
		String[] commandArgs = model.getVirtualFilesystem()
				.getRoot()
				.getInterface(String[].class);
		SystemConsoleArguments args = new SystemConsoleArguments(commandArgs);
		// Paths are passed through makeSafeForBraces because they are embedded inside {...} in the
		// generated script.
		String quartusRootdir = TclUtilities.makeSafeForBraces(System.getenv("QUARTUS_ROOTDIR"));

		// Add the System Console lib directories to auto_path
		String setEnvVariable = "global auto_path;" +
				"lappend auto_path [ file join {" +
				quartusRootdir +
				"} sopc_builder system_console lib ];";

		// The project library directory is appended after the install library, so it is searched
		// later.
		if (!AltString.isBlank(args.getProjectDir())) {
			setEnvVariable += "lappend auto_path [ file join {"
					+ TclUtilities.makeSafeForBraces(args.getProjectDir())
					+ "} system_console lib ];";
		}

		// Allow tcllib packages to be loaded transparently
		setEnvVariable += "set Dir [file join {" +
				quartusRootdir +
				"} common/tcl/packages/tcllib-1.11 ];"
				+ "if {[lsearch -exact $::auto_path $Dir] < 0} {;"
				+ "lappend ::auto_path $Dir;"
				+ "};";
		interpreter.evalScript(setEnvVariable);
		reportError();
	}

	private void populateEnvironment() {
		StringBuilder script = new StringBuilder();
		script.append("global env\n");
		// Copies every process environment variable into Tcl's env array; values are quoted, keys
		// are inserted as they are.
		for (String key : System.getenv().keySet()) {
			String value = System.getenv(key);
			String setEnvVariable = "set env(" + key + ") " + TclUtilities.tclQuote(value) + "\n";
			script.append(setEnvVariable);
		}
		interpreter.evalScript(script.toString());
		reportError();
	}

	private void createSafeSlave() {
		StringBuilder script = new StringBuilder();
		// Creates a safe interpreter named slave, held in $slave, and an empty aliases array that
		// maps each command name to its alias token.
		script.append("set slave [interp create -safe slave]\r\n");
		script.append("array set aliases {}\r\n");

		interpreter.evalScript(script.toString());
		reportError();
	}

	private void runInternalStartupScript() {
		String script = AltFile.readResource(ScriptEngine.class, "syscon_startup.tcl");
		if (safety == Safety.SAFE) {
			// In SAFE mode the startup script is wrapped so it runs inside the slave.
			script = "interp eval $slave {" + script + " }";
		}
		interpreter.evalScript(script);
		reportError();
	}

	public static String getConnectionName(int id) {
		// For example, 0 gives "local" and 3 gives "remote3".
		return id == 0 ? "local" : String.format("remote%d", id);
	}
	
	private final InterpreterInstantiator instantiator;
		
	@Override
	public void run() {
		// Queued behind the setup event, so the banner and rc files run after setup is complete.
		Runnable r = new Runnable() {
			public void run() {
				interpreter.evalScript("puts {" + copyright + "}");
				interpreter.evalScript("puts {" + intro + "}");
				sourceSystemConsoleRCFile();
			}};
		
		interpreter.queueEvent(r);
	}

	@Deprecated
	public ITclInterpreter getInterpreter() {
		return interpreter;
	}

	public String getConnId() {
		return connId;
	}

	/**
	 * Commands added here are registered only when the next script runs, through updateCommands.
	 */
	public void addLocalCommands(List<ICommand> cmds) {
		synchronized (newLocalCommands) {
			newLocalCommands.addAll(cmds);
		}
	}

	private List<ICommand> getNewLocalCommands() {
		synchronized (newLocalCommands) {
			// Returns a snapshot and clears the list, so each command is registered once.
			if (newLocalCommands.isEmpty()) {
				return Collections.emptyList();
			}
			List<ICommand> result = new ArrayList<ICommand>(newLocalCommands);
			newLocalCommands.clear();
			return result;
		}
	}

	/**
	 * Returns "" when nothing is pending, which lets doExecuteScript leave non-SAFE scripts
	 * unwrapped.
	 */
	private String updateCommands() {
		List<CommandManager.CommandAction> actions = commandListener.getPendingActions();
		List<ICommand> nlc = getNewLocalCommands();

		if (actions.isEmpty() && nlc.isEmpty()) {
			return "";
		}

		StringBuilder commandChanges = new StringBuilder();

		// Actions are applied in the order returned; local commands are added after all of them.
		for (CommandManager.CommandAction action : actions) {
			if (action.isAdd()) {
				addCommandNodes(commandChanges, action.getNodes());
			} else {
				removeCommandsSafe(commandChanges, action.getNodes());
			}
		}

		if (!nlc.isEmpty()) {
			addCommandsSafe(commandChanges, nlc);
		}

		return commandChanges.toString();
	}

	private void addCommandNodes(StringBuilder commandChanges, List<ISystemNode> finalAdded) {
		List<ICommand> cmds = new ArrayList<ICommand>();
		for (ISystemNode n : finalAdded) {
			ICommand c = n.getInterface(ICommand.class);
			// Nodes without an ICommand are skipped, as are experimental commands unless debug is
			// on.
			if (c == null) {
				continue;
			}
			if (c.isExperimental() && !debug) {
				continue;
			}
			cmds.add(c);
		}

		addCommandsSafe(commandChanges, cmds);
	}

	private void addCommandsSafe(StringBuilder commandChanges,
			List<ICommand> cmds) {

		for (ICommand c : cmds) {
			// The help string and map entry are recorded even when addCommandProfile declines to
			// register an unsafe command.
			TCLCommand tclCmd = new TCLCommand(c);
			addCommandProfile(commandChanges,tclCmd);
			addHelpString(tclCmd.getName(), tclCmd.getHelpString());
			iCommandMap.put(c, tclCmd);
		}
	}

	private void removeCommandsSafe(StringBuilder commandChanges,
			List<ISystemNode> removed) {
		for (ISystemNode n : removed) {
			ICommand c = n.getInterface(ICommand.class);
			if (c != null) {
				// The profile is unregistered only if this engine registered it; the map entry is
				// removed either way.
				TCLCommand tclCmd = iCommandMap.get(c);
				if (tclCmd != null) {
					removeCommandProfile(commandChanges, tclCmd);
					removeHelpString(tclCmd.getName());
				}
				iCommandMap.remove(c);
			}
		}
	}

	private void addCommandProfile(StringBuilder commandChanges, TCLCommand commandProfile) {
		if (interpreter == null) {
			return;
		}

		// In NORMAL and SAFE modes, commands flagged UNSAFE never reach the interpreter.
		if (safety != Safety.LEGACY
				&& isCommandUnsafe(commandProfile)) {
			return;
		}

		interpreter.addCommandProfile(commandProfile);
		String name = commandProfile.getName();
		if (safety == Safety.SAFE) {
			// A leading underscore is dropped for the slave name: "_foo" stays "_foo" in the main
			// interpreter and appends "set aliases(_foo) [$slave alias foo _foo]".
			String safeName = name.charAt(0) != '_' ? name : name.substring(1);
			commandChanges.append(
					String.format("set aliases(%s) [$slave alias %s %s]\n", name, safeName, name));
		} else {
			// For a qualified name such as "::a::b", this appends "namespace eval ::a { namespace
			// export b }".
			if (name.indexOf("::", 2) > 0) {
				int lastSplit = name.lastIndexOf("::");
				String namespace = name.substring(0, lastSplit);
				String leafName = name.substring(lastSplit + 2);
				commandChanges.append(String.format("namespace eval %s { namespace export %s }\n", namespace, leafName));
			}
		}
	}

	private boolean isCommandUnsafe(SystemConsoleThreadTCLInterpreter.ISimpleTclCommand2 commandProfile) {
		return commandProfile.getCommandFlags().contains(SystemConsoleThreadTCLInterpreter.CommandFlag.UNSAFE);
	}

	private void removeCommandProfile(StringBuilder commandChanges,
			TCLCommand commandProfile) {
		interpreter.removeCommandProfile(commandProfile);
		if (safety == Safety.SAFE) {
			String name = commandProfile.getName();
			// Deletes the slave alias recorded for the name; catch stops a missing entry from
			// failing the rest of the batch.
			commandChanges.append(String.format("catch { $slave alias $aliases(%s) {} }\n", name));
		}
	}

	Map<ICommand, TCLCommand> getCommands() {
		// Returns a read-only view of the live map.
		return Collections.unmodifiableMap(iCommandMap);
	}

	public void setChannel(final String channel,
			final OutputStream stream) {
		// Only "stdout" and "stderr" are accepted; anything else throws at once on the caller's
		// thread.
		final boolean stdout = "stdout".equals(channel);
		final boolean stderr = "stderr".equals(channel);
		if (!(stdout || stderr) ) {
			throw new IllegalArgumentException("Unknown channel " + channel);
		}

		Runnable r = new Runnable(){
			public void run() {
				if (stdout) {
					interpreter.setStdout(stream);
				} else {
					interpreter.setStderr(stream);
				}

				// In SAFE mode the channel is shared into the slave so its output reaches the new
				// stream too.
				if (safety == Safety.SAFE) {
					String script = String.format("interp share {} %s $slave\r\n", channel);
					interpreter.evalScript(script);
					reportError();
				}
			}};
		interpreter.queueEvent(r);
	}

	TclExtensionRegistry getTclExtensionRegistry() {
		return registry;
	}

	public ServiceBroker getServiceBroker() {
		return serviceBroker;
	}

	public void setCommandSet(ICommandSet theCommandSet) {
		engineCommands.setCommandSet(theCommandSet);
	}

	void addHelpString(String commandName, String helpString) {
		// A null name or help string is ignored.
		if (commandName == null || helpString == null) {
			return;
		}

		engineCommands.addHelp(commandName, helpString);
	}

	void removeHelpString(String commandName) {
		if (commandName == null) {
			return;
		}

		engineCommands.removeHelp(commandName);
	}

	public Future<String> executeScript(String scriptContents) {
		return executeScript(scriptContents, null);
	}

	/*
	 * Called from another thread, so we can't actually do updates or run
	 * anything from some other thread 
	 */
	public Future<String> executeScript(String scriptContents, ScriptMonitor monitor) {
		try {
			// Waits until the rc files are sourced. If interrupted, it restores the interrupt flag
			// and returns a new SimpleFuture that nothing here completes.
			startLatch.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new SimpleFuture<String>();
		}
		return doExecuteScript(scriptContents, monitor);
	}

	private Future<String> doExecuteScript(final String originalScript, final ScriptMonitor monitor) {
		final SimpleFuture<String> result = new SimpleFuture<String>();

		Runnable r = new Runnable () {
			@Override
			public void run() {
				String script = originalScript;
				String commandChanges = updateCommands();
				// The script gets a prefix when there are command changes or when SAFE mode must
				// wrap it for the slave.
				if (safety == Safety.SAFE || commandChanges.length() > 0) {
					StringBuilder sb = new StringBuilder(script.length() + 50);

					// Changes to commands need to happen in normal interp
					sb.append(commandChanges);

					if (safety == Safety.SAFE) {
						// The script is escaped to sit inside braces; if makeSafeForBraces returns
						// null, the raw script is used.
						String safeScript = TclUtilities.makeSafeForBraces(originalScript);
						if (safeScript == null) {
							safeScript = originalScript;
						}
						sb.append("interp eval $slave {\n");
						sb.append(safeScript);
						sb.append("\n}\n");
					} else {
						sb.append(script);
					}

					script = sb.toString();
				}

				// The previous engine is saved and restored so a thread shared by engines gets its
				// earlier value back.
				ScriptEngine prevEngine = currentEngine.get();
				currentEngine.set(ScriptEngine.this);
				if ( monitor != null ) {
					monitor.startScript();
				}
				final ITclInterpreter interpreterToUse = interpreter;
				interpreterToUse.evalScript(script);

				if ( monitor != null ) {
					monitor.endScript();
				}
				currentEngine.set(prevEngine);

				// On failure the future completes with an exception carrying the error string;
				// otherwise with the interpreter's result.
				if (!interpreterToUse.isSuccess()) {
					result.setException(new Exception(interpreterToUse
							.getErrorString()));
				} else {
					result.set(interpreterToUse.getResult());
				}

			}};

		interpreter.queueEvent(r);

		return result;
	}

	/**
	 * Hooks with no behaviour; subclasses override them. They run on the interpreter's thread just
	 * before and after evaluation.
	 */
	public static class ScriptMonitor {
		public void startScript() {

		}
		public void endScript() {
			
		}
	}


	public static ScriptEngine getCurrentScriptEngine() {
		// Returns null on a thread where no engine has been set.
		return currentEngine.get();
	}

	public void markAsEngineForTestThread(){
		currentEngine.set(this);
	}
	
	protected static void setCurrentScriptEngine(ScriptEngine e){
		currentEngine.set(e);
	}
	
	private void logErrorIfFailedToSource(File rcFile, boolean missingIsError ) {
		// A null file means no path is configured and is ignored.
		if (rcFile == null) {
			return;
		}
		
		// A missing file is logged as severe when missingIsError is set, otherwise as a warning.
		if (!rcFile.exists()) {
			String msg = "The script doesn't exist: " + rcFile.getAbsolutePath();
			if (missingIsError){
				SystemConsole.logSevere(msg, null);
			}else{
				SystemConsole.logWarning(msg + ". You can customize System Console by creating one.");
			}
		} else if (!sourceAnRCFile(rcFile)) {
			SystemConsole.logSevere("Failed to run the script: " + rcFile.getAbsolutePath(), null);
		}
	}

	private void sourceSystemConsoleRCFile() {
		// First source the rc file from quartus install, this is under the install directory
		logErrorIfFailedToSource(createInstallRCFilePath(),true);


		// Now source the rc file from the user's home directory, if one is defined.
		logErrorIfFailedToSource(createUserRCFilePath(),false);

		// Now the command line configuration, initial
		logErrorIfFailedToSource(createCommandLineRCFilePath(),true);
		
		scriptEngineReady();
	}

	public void scriptEngineReady() {
		startLatch.countDown();
	}

	private File createInstallRCFilePath() {
		String quartusRootDir = System.getenv("QUARTUS_ROOTDIR");
		if ( quartusRootDir == null ) {
			// Without an install directory there is no install rc file to source
			return new File("/dev/null");
		}
		
		// For example, an install root /opt/q gives
		// /opt/q/sopc_builder/system_console/scripts/system_console_rc.tcl.
		File rcFile = new File(new File(quartusRootDir).getAbsolutePath() + File.separator +
				"sopc_builder" + File.separator + "system_console" + File.separator + "scripts"
				+ File.separator + RC_FILE_NAME);
		return rcFile;
	}

	private File createUserRCFilePath() {
		String homeDir = Utility.getHomeDir();
		
			// The user file is <home>/system_console/system_console_rc.tcl; its absence is only a
			// warning.
			return new File(homeDir + File.separator + "system_console"  + File.separator + RC_FILE_NAME);

	}
	
	private File createCommandLineRCFilePath() {
		// Returns null when no initial configuration path was given.
		SystemConsoleArguments args = new SystemConsoleArguments(sysc);
		String path = args.getInitialConfigPath();
		if (path != null ){
			return new File(path);	
		}
		return null;
	}

	/**
	 * @return true only if sourcing of the rcFile was successful.
	 */
	protected boolean sourceAnRCFile(File rcFile) {
		// Missing paths and directories return false without running anything.
		if (rcFile != null && rcFile.exists() && !rcFile.isDirectory() ) {
			SystemConsole.logInfo("Executing startup script "+rcFile.getAbsolutePath());

			// An empty file such as /dev/null (the install rc when there is no install directory)
			// reads as an empty script, so sourcing it still registers the commands.
			String script = rcFile.length() == 0 ? "" : AltFile.readFile(rcFile);
			try {
				if ( script == null ) {
					return false;
				}

				// Goes through doExecuteScript directly, because executeScript would wait for a
				// latch that is only released after the rc files are sourced.
				doExecuteScript(script, null).get();
				return true;
			} catch (Exception e) {
				// The error report is queued without waiting and quotes the interpreter's current
				// result.
				StringBuilder report = new StringBuilder();
				report.append("puts \"Sourced System Console RC file at :\"\r\n");				
				report.append("puts \"  " + rcFile.getAbsolutePath() + "\"\r\n");
				report.append("puts \"but the script contained an error.\"\r\n");
				report.append("puts {  Error String: " + interpreter.getResult() + "}\r\n");
				doExecuteScript(report.toString(), null);

				return false;
			}
		}

		return false;
	}

	protected void configureLogger(ISystemConsole model) {
		// Attaches a TCLLoggerHandler to every Logger node, but only when not in desktop mode, and
		// records each handler for dispose.
		Collection<ISystemNode> loggerNodes = model.getVirtualFilesystem().findDescendantsByType(null, Logger.class);
		
		String[] commandArgs = model.getVirtualFilesystem().getRoot().getInterface(String[].class);
		SystemConsoleArguments args = new SystemConsoleArguments(commandArgs);
		ISystemNode loggerNode = null;
		if ( args.isDesktop() == false ){
			for ( ISystemNode n : loggerNodes ) {
				loggerNode = n;
				Logger logger = loggerNode.getInterface(Logger.class);
				if (logger != null) {
					TCLLoggerHandler tclHandler = new TCLLoggerHandler();
					logger.addHandler(tclHandler);
					tclLoggerHandlers.put(tclHandler, logger);
				}
			}
		}
	}

	/**
	 * Closes the broker's channels, removes the logger handlers and marks the interpreter for
	 * disposal.
	 */
	public void dispose() {
		// Closes the broker's channels first, then detaches every recorded handler and clears the
		// map so a repeat call detaches nothing.
		serviceBroker.closeAllChannels();
		for (Map.Entry<Handler, Logger> e : tclLoggerHandlers.entrySet()) {
			e.getValue().removeHandler(e.getKey());
		}
		tclLoggerHandlers.clear();
		instantiator.setDisposeInterp(true);
	}
	
	/**
	 * Echoes log records at WARNING or above to Tcl stderr, formatted with SimpleFormatter and
	 * quoted.
	 */
	public class TCLLoggerHandler extends Handler {

		@Override
		public void close() throws SecurityException {
			// Is a no-op
		}

		@Override
		public void flush() {
			//No-op
		}

		@Override
		public void publish(LogRecord record) {
			// For example, INFO (800) is dropped, while WARNING (900) and SEVERE (1000) are
			// printed.
			if ( record.getLevel().intValue() >= Level.WARNING.intValue() ){
				Formatter formatter = new SimpleFormatter();
				final String msg = TclUtilities.tclQuote(formatter.format(record));

				// The puts is queued so it runs on the interpreter's own thread, whichever thread
				// logged the record.
				interpreter.queueEvent(new Runnable() {
					public void run() {
						interpreter.evalScript("puts stderr "+msg);
					}});
			}
		}
	}
}
