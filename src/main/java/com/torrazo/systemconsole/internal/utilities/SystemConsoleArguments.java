package com.torrazo.systemconsole.internal.utilities;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemConsole;

import java.util.ArrayList;
import java.util.List;

/**
 * The command-line switches of the debug console. A switch is written --name or -name, a value
 * --name=value or --name value. Anything else is left for the Tcl script as its argv.
 *
 * <pre>
 * --cli                  Tcl shell on the terminal, no window
 * --desktop              the desktop window (the default)
 * --classic              the Tcl console in a window of its own
 * --server, --start-server  no local shell
 * --disable_readline     plain line input in --cli mode
 * --debug                debug output and experimental commands
 * --project_dir=DIR      the suite's project directory ($env(PROJECT_DIR))
 * --rc_script=FILE       a script sourced at startup, after the user's rc file
 * --script=FILE          a script run once the engine is up; alone, the debug console then exits
 * --restart-transacto
 * </pre>
 */
public class SystemConsoleArguments {
	private boolean cli;
	private boolean classic;
	private boolean desktop;
	private boolean server;
	private boolean startServer;
	private boolean readlineDisabled;
	private boolean debug;
	private boolean restartTransacto;
	private String projectDir;
	private String rcPath;
	private String scriptPath;
	private final List<String> unused = new ArrayList<String>();

	public SystemConsoleArguments(ISystemConsole sysc) {
		this(sysc.getVirtualFilesystem().getRoot().getInterface(String[].class, IInterfaceContext.Route.THIS));
	}

	public SystemConsoleArguments(String[] args) {
		if (args == null) {
			args = new String[0];
		}
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if (!a.startsWith("-") || a.equals("-") || a.equals("--")) {
				unused.add(a);
				continue;
			}
			String name = a.replaceFirst("^--?", "");
			String value = null;
			int eq = name.indexOf('=');
			if (eq >= 0) {
				value = name.substring(eq + 1);
				name = name.substring(0, eq);
			}
			name = name.toLowerCase().replace('-', '_');
			if (name.equals("cli")) {
				cli = true;
			} else if (name.equals("classic")) {
				classic = true;
			} else if (name.equals("desktop")) {
				desktop = true;
			} else if (name.equals("server")) {
				server = true;
			} else if (name.equals("start_server")) {
				startServer = true;
			} else if (name.equals("disable_readline")) {
				readlineDisabled = true;
			} else if (name.equals("debug")) {
				debug = true;
			} else if (name.equals("restart_transacto")) {
				restartTransacto = true;
			} else if (name.equals("project_dir") || name.equals("rc_script") || name.equals("script")) {
				if (value == null && i + 1 < args.length) {
					value = args[++i];
				}
				if (name.equals("project_dir")) {
					projectDir = value;
				} else if (name.equals("rc_script")) {
					rcPath = value;
				} else {
					scriptPath = value;
				}
			} else {
				unused.add(a);
			}
		}
	}

	public boolean isCLI() {
		return cli;
	}

	public boolean isClassic() {
		return classic && !cli;
	}

	/** The desktop is shown unless another front end, or a script alone, was asked for. */
	public boolean isDesktop() {
		return desktop || !(cli || classic || server || startServer || scriptPath != null);
	}

	public boolean isServer() {
		return server;
	}

	public boolean isStartServer() {
		return startServer;
	}

	public boolean isReadlineDisabled() {
		return readlineDisabled;
	}

	public boolean isDebugOn() {
		return debug;
	}

	public boolean isRestartTransacto() {
		return restartTransacto;
	}

	public String getProjectDir() {
		return projectDir;
	}

	public String getInitialConfigPath() {
		return rcPath;
	}

	public String getScriptPath() {
		return scriptPath;
	}

	public String[] getUnusedArguments() {
		return unused.toArray(new String[unused.size()]);
	}
}
