package com.torrazo.ui.quartus;

import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltSystem;
import com.torrazo.utilities.Launcher;
import com.torrazo.utilities.QuartusPlatform;

import java.util.ArrayList;
import java.util.List;

public class QuartusCommandUtils {
	
	/**
	 * Runs a Quartus command
	 * @param quartusRootdir Root of the Quartus installation (aka quartus.rootdir, $QUARTUS_ROOTDIR)
	 * @param commandName Name of the command (without extension or path)
	 * @param commandOptions Command options (may be null or empty)
	 * @return A Launcher with the running command
	 */
	public static Launcher runQuartusCommand(final String quartusRootdir, final String commandName, final String[] commandOptions) {
		final List<String> args = new ArrayList<String>();
		
		final String quartusToolDir = QuartusPlatform.getQuartusToolDir(quartusRootdir);
		// The ".exe" suffix is added only on Windows.
		String executable = quartusToolDir + "/" + commandName;
		if (QuartusPlatform.isWindows()) {
			executable += ".exe";
		}
		
		// Only when SYSTEMROOT is set and non-empty are SYSTEMROOT/name and then
		// SYSTEMROOT/name.exe tried. Each step replaces the path only if the current one does not
		// exist.
		final String systemroot = AltSystem.getenv("SYSTEMROOT");
		if (systemroot != null && systemroot.length() > 0 ) {
			// Fall back to the system root when the tool is not in the Quartus tool directory
			if (! AltFile.isExistingFile(executable)) {
				executable = systemroot + "/" + commandName;
			}

			if (! AltFile.isExistingFile(executable)) {
				executable = systemroot + "/" + commandName + ".exe";
			}
		}
		
		if (! AltFile.isExistingFile(executable)) {
			// Something is wrong...
		}

		// The last candidate is used even when no candidate exists.
		args.add(executable);
		if (commandOptions != null) {
			for (final String arg : commandOptions) {
				args.add(arg);
			}
		}
		
		final Launcher launcher = Launcher.getInstance(args.toArray(new String[]{}));
		launcher.launch();
		return launcher;
	}

	/**
	 * Runs perl with -I for bin, bin/perl_lib and bin/europa, in that order, ahead of the script
	 * and its arguments. Perl searches them for modules in that order. For example, root "/q"
	 * gives "-I/q/sopc_builder/bin". Returns "" when no output is read.
	 */
	public static String executePerlScript(final String quartusRootdir, final List<String> scriptAndArgs) {
        final String sopcBuilderHome = quartusRootdir + "/sopc_builder";
		final String perlExecutable = getPerlExecutablePath(quartusRootdir);
		final String includePathBase = "-I" + sopcBuilderHome + "/bin";
        final String includeEuropa = includePathBase + "/europa";
        final String includePerlLib = includePathBase + "/perl_lib";
        final List<String> commandLine = new ArrayList<String>();
        commandLine.add(perlExecutable);
        commandLine.add(includePathBase);
        commandLine.add(includePerlLib);
        commandLine.add(includeEuropa);
        commandLine.addAll(scriptAndArgs);
		final Launcher l = Launcher.createAndRunCommand(commandLine.toArray(new String[commandLine.size()]));
		final String result = l.read();
		return result == null ? "" : result;
	}

	public static String getPerlExecutablePath(final String quartusRootdir) {
		return QuartusPlatform.getPerlExe(quartusRootdir);
	}
	
}
