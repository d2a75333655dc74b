/*
 * Wires up the console runtime. The constructor parses arguments, starts the event-thread executor
 * and builds a root node carrying the console, executor, logger and arguments inside the
 * filesystem of well-known locations. start then runs two blocking startup tasks on that thread:
 * the first installs core services, node providers and plug-ins, and the second runs the Tcl
 * engine and the desktop. The class also serves as the tree's ISystemExecutor by forwarding task
 * calls to its SystemExecutor.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.IObservableExecutor;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.ISystemNodeProvider;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.ISystemTask;
import com.torrazo.systemconsole.core.SystemPluginProvider;
import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IDeviceProgram;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;
import com.torrazo.systemconsole.core.services.ILoopbackChannelFactory;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.core.services.IProcessorChannelFactory;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.gui.desktop.Desktop;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.systemconsole.scripting.ScriptEngine;
import com.torrazo.ui.app.IDesktopEditor;

import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The debug console: builds the node tree, lets the node providers fill it, installs the plug-ins
 * and starts the chosen front end (desktop window, classic console or the Tcl shell on the
 * terminal). Switches: see {@link SystemConsoleArguments}.
 */
public class SystemConsole implements ISystemConsole {

	/** Where the console prints for the user. */
	public static PrintStream out = System.out;

	/**
	 * Used by the static log helpers; main adds a FINE console handler only in debug mode.
	 */
	private static final Logger logger = Logger.getLogger("com.torrazo.debug.core");

	/** Node providers, in the order they fill the tree. */
	static final String[] NODE_PROVIDERS = {
		"com.torrazo.systemconsole.gui.desktop.DesktopNodeProvider",
		"com.torrazo.systemconsole.designs.internal.DesignsNodeProvider",
		"com.torrazo.systemconsole.internal.plugin.jtag.config.ConfigNodeProvider",
		"com.torrazo.systemconsole.scripting.UserScriptSupport",
		"com.torrazo.toolkit.hssiconfig.driver.HssiConfigNodeProvider",
	};

	/** The service types of the core, registered before the node providers run. */
	static final Class<?>[] CORE_SERVICES = {
		IDevice.class,
		IJtagChannelFactory.class,
		ILoopbackChannelFactory.class,
		IMasterChannelFactory.class,
		ISlaveChannelFactory.class,
		IPacketChannelFactory.class,
		IByteStreamChannelFactory.class,
		IProcessorChannelFactory.class,
		IDeviceProgram.class,
	};

	/** Plug-ins, in the order they are installed. */
	static final String[] PLUGINS = {
		"com.torrazo.systemconsole.gui.desktop.DesktopPlugin",
		"com.torrazo.systemconsole.scripting.ui.ConsolePlugin",
		"com.torrazo.systemconsole.driver.internal.DriverPluginProvider",
		"com.torrazo.systemconsole.internal.plugin.jtag.JtagPluginProvider",
		"com.torrazo.systemconsole.internal.plugin.jtag.aji.AJIConnectionProvider",
		"com.torrazo.systemconsole.internal.plugin.jtag.StandInConnectionProvider",
		"com.torrazo.systemconsole.designs.internal.DesignsPluginProvider",
		"com.torrazo.systemconsole.scripting.UserScriptSupport",
		"com.torrazo.systemconsole.gui.GuiPlugin",
	};

	private final SystemExecutor executor;
	private final SystemFilesystem fs;
	private final SystemConsoleArguments arguments;
	private final List<Thread> attachedThreads = new ArrayList<Thread>();

	public SystemConsole(String[] args) {
		arguments = new SystemConsoleArguments(args);
		// Its daemon event thread starts here, before any node exists.
		executor = new SystemExecutor("System Console Event Thread");
		SystemNode root = new SystemNode("");
		// The console answers both ISystemConsole and ISystemExecutor lookups, while the raw
		// executor is offered only as IObservableExecutor.
		root.putInterface(ISystemConsole.class, this);
		root.putInterface(ISystemExecutor.class, this);
		root.putInterface(IObservableExecutor.class, executor);
		// A copy, so later changes to the caller's array don't reach nodes that read the
		// arguments.
		root.putInterface(String[].class, args.clone());
		root.putInterface(Logger.class, logger);
		// The filesystem adds the well-known child nodes to this root and registers itself on it.
		fs = new SystemFilesystem(root);
	}

	public static void main(String[] args) throws Exception {
		// Parsed separately from the console's own copy, so logging is set up before construction.
		SystemConsoleArguments arguments = new SystemConsoleArguments(args);
		if (arguments.isDebugOn()) {
			ConsoleHandler h = new ConsoleHandler();
			h.setLevel(Level.FINE);
			logger.addHandler(h);
			logger.setLevel(Level.FINE);
		}
		// Applies in every mode; without the debug switch this code attaches no handler, and
		// records no longer reach the parent's handlers.
		logger.setUseParentHandlers(false);
		final SystemConsole sc = new SystemConsole(args);
		sc.start();
		String script = arguments.getScriptPath();
		if (script != null) {
			int status = sc.runScript(new File(script));
			// Exits with the script's status only when no desktop, classic or CLI front end was
			// asked for; flushing first writes out buffered output before exit.
			if (!arguments.isDesktop() && !arguments.isClassic() && !arguments.isCLI()) {
				System.out.flush();
				System.exit(status);
			}
		}
	}

	/**
	 * Fills the tree and installs the plug-ins on the event thread, then starts the front end.
	 * Returns once they all run.
	 */
	public void start() throws Exception {
		// Runs on the event thread at STARTUP priority and blocks until it returns, or runs inline
		// when start is already on that thread; an exception from the task is rethrown here.
		SystemExecutor.addTaskIfNecessary(this, TaskPriority.STARTUP, () -> {
			ISystemNode root = fs.getRoot();
			// Core services go in before any provider's addInitialNodes call.
			ServiceManager.installServicesAtStartup(fs, CORE_SERVICES);
			// Both instantiate calls share this map, so a class named in both lists, such as
			// UserScriptSupport, is created once and reused.
			Map<String, Object> instances = new LinkedHashMap<String, Object>();
			for (Object o : instantiate(NODE_PROVIDERS, instances)) {
				if (o instanceof ISystemNodeProvider && wanted(o)) {
					((ISystemNodeProvider) o).addInitialNodes(root);
				}
			}
			ISystemNode plugins = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.plugins);
			for (Object o : instantiate(PLUGINS, instances)) {
				if (!(o instanceof ISystemPlugin) || !wanted(o)) {
					continue;
				}
				ISystemPlugin p = (ISystemPlugin) o;
				ISystemNode n;
				// A SystemPluginProvider is attached and becomes its own node; any other plug-in
				// is wrapped in a node named after its simple class name.
				if (p instanceof SystemPluginProvider) {
					((SystemPluginProvider) p).attach(this);
					n = (SystemPluginProvider) p;
				} else {
					n = new SystemNode(o.getClass().getSimpleName());
					n.putInterface(ISystemPlugin.class, p);
				}
				// Disabled plug-ins are still listed under plugins. Only enabled ones are
				// installed, and an install failure is logged without stopping the rest.
				plugins.addChild(n);
				if (p.getEnabled()) {
					try {
						p.install(this);
					} catch (Exception e) {
						logSevere("Plugin " + n.getName() + " failed to install: " + e.getMessage(), e);
					}
				}
			}
			return null;
		});
		// Waits until the event thread reaches a VIEW-priority marker, so tasks queued ahead of it
		// during installation have run before the engine starts.
		waitForCurrentTasksToComplete();
		SystemExecutor.addTaskIfNecessary(this, TaskPriority.STARTUP, () -> {
			ISystemNode desktop = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
			// Only an engine on the desktop node itself counts; without one, the shell step is
			// skipped.
			ScriptEngine engine = desktop.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
			if (engine != null) {
				engine.run();
			}
			startDesktop(desktop);
			return null;
		});
	}

	/** The desktop window shows only in desktop mode. */
	private boolean wanted(Object o) {
		// A prefix match: DesktopNodeProvider and DesktopPlugin are dropped unless desktop mode is
		// on.
		return arguments.isDesktop()
				|| !o.getClass().getName().startsWith("com.torrazo.systemconsole.gui.desktop.Desktop");
	}

	private void startDesktop(ISystemNode desktop) {
		if (!arguments.isDesktop()) {
			return;
		}
		IDesktopEditor<?> editor = desktop.getInterface(IDesktopEditor.class, IInterfaceContext.Route.THIS);
		// Other editor types are left alone; a Desktop gets this console as its model before it is
		// started.
		if (editor instanceof Desktop) {
			((Desktop) editor).setModel(this);
			((Desktop) editor).start();
		}
	}

	/** One instance a class: a class that is both node provider and plug-in is made once. */
	private static List<Object> instantiate(String[] classNames, Map<String, Object> instances) {
		List<Object> result = new ArrayList<Object>();
		for (String name : classNames) {
			try {
				// Each class needs a public no-argument constructor. A failed creation is not
				// cached, so the second list tries it again.
				Object o = instances.get(name);
				if (o == null) {
					o = Class.forName(name).getConstructor().newInstance();
					instances.put(name, o);
				}
				result.add(o);
			} catch (ClassNotFoundException e) {
				logFine("Not installed: " + name);
			} catch (Exception e) {
				logSevere("Cannot create " + name + ": " + e, e);
			}
		}
		return result;
	}

	/** Runs a Tcl script in the shell's engine; 0 when it succeeds, 1 when it fails. */
	public int runScript(File script) throws Exception {
		ISystemNode desktop = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
		ScriptEngine engine = desktop.getInterface(ScriptEngine.class, IInterfaceContext.Route.THIS);
		// Checked before the file, so a missing engine returns 1 even when the script is missing
		// too.
		if (engine == null) {
			logSevere("No Tcl shell to run " + script, null);
			return 1;
		}
		if (!script.isFile()) {
			System.err.println("The script doesn't exist: " + script.getAbsolutePath());
			return 1;
		}
		// The whole file is read as UTF-8 and passed as one text; an IOException propagates.
		String text = new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8);
		try {
			// get() blocks until the script finishes. A failure prints its cause's message to
			// stderr and returns 1, while an interrupt propagates.
			engine.executeScript(text).get();
			return 0;
		} catch (java.util.concurrent.ExecutionException e) {
			System.err.println(e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
			return 1;
		}
	}

	@Override
	public ISystemFilesystem getVirtualFilesystem() {
		return fs;
	}

	@Override
	public void addTask(ISystemTask task) {
		executor.addTask(task);
	}

	@Override
	public void execute(Runnable command) {
		// Plain Runnables are queued at MUTATOR priority and never run inline, even on the event
		// thread.
		executor.addTask(new SystemTask(TaskPriority.MUTATOR) {
			public void run() {
				command.run();
			}
		});
	}

	@Override
	public <T> java.util.concurrent.Future<T> addTask(TaskPriority priority, Callable<T> callable) {
		// The task is its own Future, so get() waits for the callable's result on the event
		// thread.
		SystemFutureTask<T> task = new SystemFutureTask<T>(priority, callable);
		addTask(task);
		return task;
	}

	@Override
	public boolean isEventThread() {
		return executor.isEventThread();
	}

	@Override
	public void waitForCurrentTasksToComplete(TaskPriority priority, long timeout, TimeUnit unit)
			throws InterruptedException, TimeoutException {
		executor.waitForCurrentTasksToComplete(priority, timeout, unit);
	}

	@Override
	public void waitForCurrentTasksToComplete() throws InterruptedException {
		executor.waitForCurrentTasksToComplete();
	}

	@Override
	public synchronized void attachThread(Thread thread) {
		attachedThreads.add(thread);
	}

	/** Stops the event thread and interrupts the attached threads. */
	public synchronized void shutdown() {
		// Attached threads are interrupted before the event thread is stopped; tasks still queued
		// at that point never run.
		for (Thread t : attachedThreads) {
			t.interrupt();
		}
		executor.shutdown();
	}

	/** Runs the task at once on the console's event thread, else queues it. */
	public static void addTaskIfNecessary(ISystemConsole sys, ISystemTask task) {
		// Unlike the callable form used by start, this does not wait when the task is queued.
		SystemExecutor.addTaskIfNecessary(sys, task);
	}

	public static String getUserDirectory() {
		return Utility.getHomeDir() + File.separator + "system_console";
	}

	public static void logInfo(String msg) {
		logger.info(msg);
	}

	public static void logWarning(String msg) {
		logger.warning(msg);
	}

	public static void logFine(String msg) {
		logger.fine(msg);
	}

	/**
	 * t may be null for a message without a stack trace.
	 */
	public static void logSevere(String msg, Throwable t) {
		logger.log(Level.SEVERE, msg, t);
	}
}
