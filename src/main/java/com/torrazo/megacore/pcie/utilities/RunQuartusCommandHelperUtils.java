/*
 * Helpers for driving Quartus from Java: they prepare a fresh work directory, write file
 * assignments into a Tcl script, run a command in a directory while logging its output, and find
 * the Quartus install from the environment. Paths handed to Tcl are converted to forward slashes.
 * runQuartusTcl relies on StreamGobbler threads to drain the process's output streams.
 */
package com.torrazo.megacore.pcie.utilities;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.sopcmodel.util.Message;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

public class RunQuartusCommandHelperUtils {

	/**
	 * Cached after the first successful lookup, and stays null while the variable is unset.
	 */
	private static File quartusRootdir = null;

	public RunQuartusCommandHelperUtils() {

	}

	public static String createTclWorkDir(File projectDir, String dirName) throws IOException {

		// Any existing directory of that name is first deleted with all its contents, so each call
		// starts empty, and then a .tempdir subdirectory is created inside it.
		File simgenDir = new File(projectDir, dirName);
		if (simgenDir.exists()) {
			delete(simgenDir);
		}
		simgenDir.mkdir();

		File tempDir = new File(simgenDir, ".tempdir");
		tempDir.mkdir();

		return simgenDir.getPath().replace('\\', '/');
	}

	/**
	 * Works depth-first, deleting children before their directory, because a non-empty directory
	 * cannot be deleted.
	 */
	public static void delete(File file) {
		if (file.exists()) {
			if (file.isDirectory()) {
				File list[] = file.listFiles();
				for (int i = 0; i < list.length; i++) {
					delete(list[i]);
				}
			}
			file.delete();
		}
	}

	public static void addProjectFile(PrintWriter tcl, String szFileName, String szDir, IModuleGenerateHDL.HDLLanguage language, IMessageLogger logger) {
		// When a directory is given it is joined with a slash, so "src" and "top.v" give
		// "src/top.v"; getCanonicalPath resolves a relative result against the current working
		// directory.
		File file = new File((szDir != null ? (szDir + "/") : "") + szFileName);
		String szFilePath = "";
		try {
			szFilePath = file.getCanonicalPath().replace('\\', '/');
		} catch (IOException ex) {
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Error);
			m.setProblemDescription("Illegal file included in project (" + szFileName + ")");
			logger.receiveMessage(m);
		}

		// Languages other than VHDL and Verilog write no line.
		if (language.toString().equals(IModuleGenerateHDL.HDLLanguage.VHDL.toString())) {
			tcl.println("set_global_assignment -name VHDL_FILE \"" + szFilePath + "\"");

		} else if (language.toString().equals(IModuleGenerateHDL.HDLLanguage.VERILOG.toString())) {
			tcl.println("set_global_assignment -name VERILOG_FILE \"" + szFilePath + "\"");
		}
	}

	public static int runQuartusTcl(String[] szQuartusCmd, File workDir, IMessageLogger logger, boolean debug) throws Exception {
		int exitVal = -1;
		// The null environment makes the child inherit this process's environment, and workDir
		// becomes its working directory.
		Process myProcess = Runtime.getRuntime().exec(szQuartusCmd, null, workDir);

		// any error message?
		StreamGobbler errorGobbler = new StreamGobbler(myProcess.getErrorStream(), "ERROR", logger, debug);

		// any output?
		StreamGobbler outputGobbler = new StreamGobbler(myProcess.getInputStream(), "OUTPUT", logger, debug);

		// kick them off
		errorGobbler.start();
		// Both streams are read on their own threads so the process cannot stall on a full output
		// pipe while waitFor blocks.
		outputGobbler.start();
		exitVal = myProcess.waitFor();
		if (debug) {
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Debug);
			m.setProblemDescription("ExitValue: " + exitVal);
			logger.receiveMessage(m);
		}
		// The gobblers are joined so they have logged the last output lines before returning.
		errorGobbler.join();
		outputGobbler.join();
		return exitVal;
	}

	public static File getQuartusRootdir() {
		if (quartusRootdir == null) {
			// The variable is read again on each call while it is unset, so a null result is
			// retried.
			String qDir = System.getenv("QUARTUS_ROOTDIR");
			if (qDir != null) {
				quartusRootdir = new File(qDir);
			}
		}
		return quartusRootdir;
	}

}
