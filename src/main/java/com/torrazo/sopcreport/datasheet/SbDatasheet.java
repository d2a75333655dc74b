package com.torrazo.sopcreport.datasheet;

import com.torrazo.sopcreport.EnsembleReport;
import com.torrazo.utilities.AltCmdLineToolBase;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;

/**
 * Command-line tool that reads a report file and writes its HTML datasheet to a file or to
 * standard out. Exit codes are 0 on success, 10 for a missing source, and 11 for a failed write.
 */
public class SbDatasheet extends AltCmdLineToolBase {

	/**
	 * The return code produced by this program when the source argument {@code -source}
	 * is not found.
	 */
	private static final int RESULT_NO_SOURCE = 10;
	/**
	 * The return code produced by this program if it can't write the page
	 */
	private static final int RESULT_NO_WRITE = 11;

	/**
	 * Possible command line arguments (e.g. {@code -output somefile.txt})
	 */
	public static enum Switches {
		/**
		 * The source file to build the datasheet from.
		 */
		S_SOURCE,
		/**
		 * If no output file is specified, no file is written. Instead, the page is written
		 * to the standard out.  To write the output to a file, use {@code -output <file>}
		 */
		S_OUTPUT
	}

	public static enum Msgs {
		/**
		 * The attempt to write an output file failed.
		 */
		M_COULDNT_WRITE,
		/**
		 * The source file was not found.
		 */
		M_NO_SUCH_SOURCE_FILE
	};

	@Override
	public int act() {
		int resultCode = 0;

		String source = getSwitch(Switches.S_SOURCE);
		String output = getSwitch(Switches.S_OUTPUT);
		// Checked before parsing, so a missing source always exits with RESULT_NO_SOURCE.
		if (!AltFile.isExistingFile(source)) {
			logError(Msgs.M_NO_SUCH_SOURCE_FILE, source);
			return RESULT_NO_SOURCE;
		}
		EnsembleReport er = EnsembleReport.create(source);
		String datasheetHtml = Datasheet.ensembleReportToDatasheet(er);
		if (AltString.isBlank(output)) {
			// no output file given, so write to stdout
			print(datasheetHtml);
		} else {
			// output file given, so write it there
			final boolean wrote = AltFile.writeFile(output, datasheetHtml);
			if (!wrote) {
				logError(Msgs.M_COULDNT_WRITE, output);
				return RESULT_NO_WRITE;
			}
		}
		// Stays 0, since every failure path returns its own code.
		return resultCode;
	}

	public static void main(String... argv) {
		SbDatasheet t = new SbDatasheet();
		int resultCode = t.runTheTool(argv);
		// The tool's result code becomes the process exit status.
		System.exit(resultCode);
	}
}
