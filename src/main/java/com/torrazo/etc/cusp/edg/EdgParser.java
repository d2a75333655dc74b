package com.torrazo.etc.cusp.edg;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.cusp.parse.CPARSE;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives cuspparser on a generated alt_cusp.cpp whose text #includes the real source file.
 */
public class EdgParser {
	
	private static final boolean USE_ALT_CUSP_CPP = true;

	private static Reference<IParserLink> lastLink;

	CuspLogger log = CuspLogger.getLogger();

	/** List of include directories */
	List<String> includes = new ArrayList<String>();
	/** List of defines (with their values). Map used to avoid duplicates (hopefully). */
	Map<String,String> defines = new LinkedHashMap<String,String>();
	/** Other arbitrary text to add to the preprocessed file. */
	String typedef = null;
	private ParsedFile parsedFile;

	public void addInclude(String string) {
		includes.add(string);
	}

	/** Add a -D define option */
	public void addDefine(String define) {
		// "X" gives X=1 and "X=5" gives X=5. "X=" gives an empty value, and "=5" (equals at 0)
		// becomes key "=5" with value 1. A repeated key replaces the value but keeps its first
		// position.
		String key = define;
		String value = "1";
		int equalsIndex = define.indexOf('=');
		if (equalsIndex > 0) {
			key = define.substring(0,equalsIndex);
			value = define.substring(equalsIndex+1);
		}
		defines.put(key, value);
	}

	public void setTypedef(String value) {
		typedef = value;
	}

	public boolean parseFile(File sourceFile, OutputStream preprocStream, IParserLink.Mode mode)
	{

		File cuspIncludeDir = CuspEnvironment.getCuspIncludeDir();
		List<String> commandStringList = new ArrayList<String>();

		StringBuffer altCuspCpp = new StringBuffer();
		if (USE_ALT_CUSP_CPP) {
			altCuspCpp.append("#include <alt_cusp.h>\n");
			altCuspCpp.append("#pragma hdrstop\n");
		}

		commandStringList.add("cuspparser");

		// If we are enabling pre-compiled headers and not preprocessing (or looking for FUs)
		boolean precompiledHeaders = CuspProperties.getBool(EdgParser.class, "usePrecompiledHeaders", true)
		                             && !CuspEnvironment.isInGlobalBuild();
		// Precompiled headers are skipped in a global build and in the PREPROCESS and GET_ALL_FUS
		// modes.
		if (precompiledHeaders && mode != IParserLink.Mode.PREPROCESS && mode != IParserLink.Mode.GET_ALL_FUS) {
			commandStringList.add("--pch");
			commandStringList.add("--pch_dir=" + cuspIncludeDir.getAbsolutePath());
			commandStringList.add("--pch_verbose");
		}

		commandStringList.add("--g++");
		commandStringList.add("--c++0x");
		commandStringList.add("--no_wrap_diagnostics");
		commandStringList.add("--diag_suppress=extra_semicolon");

		if (mode == IParserLink.Mode.PREPROCESS) {
			commandStringList.add("--preprocess");
			commandStringList.add("--comments");
		}

		// add specific includes
		for (String include : includes) {
			commandStringList.add("-I"+include);
		}

		// default includes
		commandStringList.add("-I" + cuspIncludeDir);
		commandStringList.add("-I" + CuspEnvironment.getSystemCIncludeDir());
		commandStringList.add("-I" + CuspEnvironment.getCuspSynthSTLIncludeDir());
		commandStringList.add("-I" + CuspEnvironment.getCuspSynthIncludeDir());

		// default options
		for (String define : CPARSE.CUSP_EDG_DEFINES ) {
			commandStringList.add("-D " +  define);
		}

		// User defines go into the generated text rather than onto the command line.
		if (USE_ALT_CUSP_CPP) {
			// specific defines
			for (String define : defines.keySet()) {
				altCuspCpp.append("#define " + define + " " + defines.get(define) + "\n");
			}
		}

		File preprocFile = null;
		if (mode == IParserLink.Mode.PREPROCESS) {
			for (String define : SynthincludeSummary.defines) {
				commandStringList.add("-D " +  define);
			}
			// On failure the caller's stream is closed before returning false.
			try {
				preprocFile = File.createTempFile("cusp", null);
			}
			catch (IOException e) {
				try{preprocStream.close();} catch (IOException ee) {};
				return false;
			}
			commandStringList.add("--output");
			commandStringList.add(preprocFile.getAbsolutePath());
		}

		String sourceFileName = sourceFile.getAbsolutePath();
		String edgSourceFileName = sourceFileName.replace(File.separatorChar, '/');

		// Backslashes were already turned into '/', and cppEscape guards quotes and remaining
		// specials in the #include string.
		if (USE_ALT_CUSP_CPP) {
			// The parser is given alt_cusp.cpp, whose generated contents include the real source file.
			altCuspCpp.append("#include \"" + cppEscape(edgSourceFileName) + "\"\n");

			//append any typedef text
			if (this.typedef != null) {
				altCuspCpp.append("\n").append(this.typedef);
			}
		}

		String fakeSourceFile = CuspEnvironment.getCuspIncludeDir() + File.separator +
			"alt_cusp.cpp";

		commandStringList.add(fakeSourceFile);

		if (mode == IParserLink.Mode.ELABORATE) {
			log.info("Parsing file " + sourceFileName);
		}

		String[] command = commandStringList.toArray(new String[commandStringList.size()]);

		log.fine(commandStringList.toString());

		parsedFile = new ParsedFile(sourceFile);

		// run parser
		long start = System.currentTimeMillis();

		Map<String,String> logReplacements = null;
		if (USE_ALT_CUSP_CPP) {
			logReplacements = new  HashMap<String, String>();
			// Parser messages naming alt_cusp.cpp are reported against the real source path.
			logReplacements.put(fakeSourceFile, edgSourceFileName);
		}

		boolean rc = runParser(command, altCuspCpp.toString(), mode, logReplacements);

		long elapsed = System.currentTimeMillis() - start;
		// For example, 1234 ms prints as "1.234s".
		log.fine(String.format("Parser took %d.%03ds", elapsed/1000, elapsed%1000));

		// tidy preprocessed file
		if (rc && mode == IParserLink.Mode.PREPROCESS) {
			rc = tidyPreprocFile(preprocFile, preprocStream);
		}

		// The temp file is removed whether parsing or tidying succeeded or not.
		if (preprocFile != null) {
			preprocFile.delete();
		}

		return rc;
	}


	/**
	 * Example: a"b\c becomes a\"b\\c.
	 */
	private String cppEscape(String string) {
		StringBuffer sb = new StringBuffer(string.length()+10);
		for (int i=0;i<string.length(); i++) {
			char c = string.charAt(i);
			switch (c) {
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/*----------------------------------------------------------------------------
	 * runParser - run the parser through the last or a new parser link
	 * Returns true if all ok
	 *--------------------------------------------------------------------------*/
	private boolean runParser(
			final String[] command,
			final String altCuspCpp,
			IParserLink.Mode mode,
			Map<String,String> logReplacements
	)
	{

		// reuse the last parser link if it is still available
		IParserLink link = lastLink != null ? lastLink.get() : null;
		if (link == null) {
			link = new ParserLink();
		}

		// run parser
		String mainFunction = null;
		// Only elaboration asks the parser for sc_main.
		if (mode == IParserLink.Mode.ELABORATE) {
			mainFunction = "sc_main";
		}

		boolean parsedOk = link.parse(command, altCuspCpp, parsedFile, mode, mainFunction, logReplacements);

		return parsedOk;

	}

	/*----------------------------------------------------------------------------
	 * tidyPreprocFile - replace file/directory includes with their hopefully
	 * equivalent -include
	 * Returns true if all ok.
	 *--------------------------------------------------------------------------*/
	private boolean tidyPreprocFile(File preprocFile, OutputStream preprocStream) {

		boolean rc = false;
		String cuspHome = CuspEnvironment.getCuspHome().getAbsolutePath().replace(File.separatorChar,'/') + "/";
		int cuspHomeLen = cuspHome.length();

		// get a header to include to replace the big chunk from CusP's header directories

		BufferedReader pin = null;
		PrintWriter pout = null;
		try {
			pin = new BufferedReader(new FileReader(preprocFile));
			pout = new PrintWriter(new OutputStreamWriter(preprocStream));

			// reading/writing so emulate cpp's output "# lineno file-name"
			// and the whole "in header" business.

			boolean inAltCuspCpp = true; // output starts inside alt_cusp.cpp
			boolean inHeader = false;
			String line;
			while ((line = pin.readLine()) != null) {
				String name = changeFile(line);
				if (name != null) {
					// now unescape the name since we read an ASCII pre-processed file
					// can afford to be slow.
					if (File.separatorChar == '\\') {
						// Escaped Windows names, e.g. "C:\\q\\cusp\\x.h", become "C:/q/cusp/x.h"
						// so they can match cuspHome.
						name = name.replace("\\\\", "/");
					}

					String header = null;
					if (name.startsWith(cuspHome)) {
						String pathEnd = name.substring(cuspHomeLen);
						inAltCuspCpp = pathEnd.equals("include/alt_cusp.cpp") ;
						header = SynthincludeSummary.files.get(pathEnd);
					} else {
						inAltCuspCpp = false;
					}

					if (header != null) {
						// Nested includes inside mapped headers emit no further #include until a
						// marker leads elsewhere.
						if (!inHeader) {
							pout.println("#include <" + header+">");
						}
						inHeader = true;
					} else {
						inHeader = false;
					}
					line = "//" + line;
				}

				if (!inAltCuspCpp && !inHeader) {
					pout.println(line);
				}
			}

			// shutdown
			pin.close();
			pout.close();

			rc = true;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return rc;
	}

	/*----------------------------------------------------------------------------
	 * changeFile - if a line looks like "# 47 "file"" then return the file name
	 *--------------------------------------------------------------------------*/
	private String changeFile(String line) {
		if (line.startsWith("# ") && line.endsWith("\"")) {

			int pos = 2;
			while (pos < line.length() && Character.isDigit(line.charAt(pos))) {
				pos++;
			}

			if (pos == 2 || !line.substring(pos,pos+2).equals(" \"")) {
				return null;
			}

			return line.substring(pos + 2, line.length() - 1);
		} else {
			return null;
		}
	}

	public ParsedFile getParsedFile() {
		return parsedFile;
	}
}
