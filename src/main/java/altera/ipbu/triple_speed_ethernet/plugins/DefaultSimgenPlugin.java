package altera.ipbu.triple_speed_ethernet.plugins;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.exceptions.UserCancelException;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowmanager.defaultworkerpack.BaseRunTclPlugin;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/** Default Simgen Worker Object
 *
 *  This Worker Object invokes Simgen and runs the generated TCL file through quartus_sh.
 * 	The creation of the output file is also added to the Flow Manager so it can be shown
 *  when generation has completed.
 *
 */
public class DefaultSimgenPlugin extends BaseRunTclPlugin implements ProcessListener
{
	private static final String GUINAMESPACE_KEY = "gui_namespace";
	private static final String TEMPDIR_NAME     = "iptbsimgen";

	protected String             m_szNetlistTop;						// The name of the project to be created and compiled
	protected String             m_szErrorText;

	private boolean            m_bSimgenEnable;
	private String             m_szSimgenLanguage;					// The HDL language to use
	private String             m_szQuartusLanguage;
	private String             m_szSimgenFamily;					// The device family
	private String             m_szSimgenCommand;					// Command Line options
	private String             m_szSimgenParameter;
	private String             m_szAltTop;
	private String             m_szWrapperTop;
	private boolean            m_bUseAltTop;
	private String             m_szSimgenExt;
	private String             m_szNtvExcludes;
	private String             m_szNtvIncludes;

	private Double             m_scalingFactor;
	private int                m_infoLines;

	/**
	 * Static and overwritten by each plugin_prepare, so all instances see the description set
	 * last.
	 */
	private static String      SIMGEN_MODEL_DESCRIPTION;

	/**
	 * Static, so only the first plugin_start in this class loader writes the RELATED_FILES line;
	 * later instances append only IPFS_FILES lines.
	 */
	private static boolean 	   firstInstance = true;
	protected void plugin_initialize() throws Exception { }

	protected void cleanUpTempDir() throws Exception
	{
		// Clean up old stuff
		// don't remove the temp dir if debugging is enabled
		if(!FLOW_MANAGER().isDebugMode())
		{
			removeTclTempDir(TEMPDIR_NAME);
		}
	}

	protected void plugin_prepare() throws Exception
	{
		// First, look to see if there's a GUI namespace (legacy mode)
		NetlistPrivateInterface simgenPrivates = PRIVATES().getPluginPrivateSection(getStringParamValue(GUINAMESPACE_KEY, "simgen_enable"));
		// Falls back to this plugin's own privates when no section exists under the GUI namespace.
		if (simgenPrivates == null)
			simgenPrivates = this.PLUGIN_PRIVATES();					// if not, use the default plugin-specific one

		// Backslashes become forward slashes because the name is written into the TCL script,
		// where a backslash is an escape.
		m_szWrapperTop  = this.PLUGIN_PRIVATES().getStringValue("netlist_top", this.FLOW_MANAGER().getNetlistTop()).replace('\\', '/');
		
		m_szAltTop      = getStringParamValue("alt_top", m_szWrapperTop);
		m_bUseAltTop    = getBooleanParamValue("use_alt_top", false);
		m_szNtvExcludes = getStringParamValue("nativelink_excludes", "");
		m_szNtvIncludes = getStringParamValue("nativelink_includes", "");

		if (m_bUseAltTop)
		{
			// m_szNetlistTop names the Quartus project and the model file, while m_szWrapperTop
			// still names the .ntv file.
			m_szNetlistTop = m_szAltTop;
		}
		else
		{
			m_szNetlistTop = m_szWrapperTop;
		}
		
		// Under SOPC Builder the SOPC Builder object decides whether a simulation model
		// is created; under DSP Builder it is always created; otherwise the privates decide.
		if (FLOW_MANAGER().isUnderSOPCBuilder())
		{
			m_bSimgenEnable      = FLOW_MANAGER().getSOPCBuilderObject().isGenerateSimulationModel();
			m_szSimgenLanguage   = FLOW_MANAGER().getSOPCBuilderObject().getHDLLanguage();
		}
		else if( FLOW_MANAGER().isUnderDSPBuilder() )
		{
			m_bSimgenEnable = true;  
			m_szSimgenLanguage = "simgenc";
		}
		else
		{
			m_bSimgenEnable      = simgenPrivates.getBooleanValue("enabled", false); 
			m_szSimgenLanguage   = simgenPrivates.getValue("language", FLOW_MANAGER().getHdlType());
		} 
		m_szSimgenFamily    = getStringParamValue("family", "stratix");
		m_szSimgenCommand   = getStringParamValue("command", "");
		m_szSimgenParameter = getStringParamValue("parameter","");

		// Translate the "Hardcopy Stratix" family name into "stratix".
		if (m_szSimgenFamily.equalsIgnoreCase("hardcopy stratix"))
			m_szSimgenFamily = "stratix";

		// Rough progress count, filled up as the SIMGEN_PROGRESS messages come in
		// and adjusted by the scaling factor.
		m_infoLines = 0;
		
		// new Double throws NumberFormatException on non-numeric text. The default of 1 leaves
		// progress counts unscaled.
		String scalingFactor =  getStringParamValue("scaling_factor","1");
		m_scalingFactor = new Double(scalingFactor);

		// The language sets both the quartus_map parameter and the extension: Verilog and SimgenC
		// give .vo, VHDL gives .vho. Any other value fails after the temp directory is cleaned up.
		if (m_szSimgenLanguage.equalsIgnoreCase("Verilog HDL") ||
				m_szSimgenLanguage.equalsIgnoreCase("Verilog"))
		{
			SIMGEN_MODEL_DESCRIPTION = "Verilog HDL IP functional simulation model";
			m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VERILOG";
			m_szSimgenExt = ".vo";
		}
		else if (m_szSimgenLanguage.equalsIgnoreCase("SimgenC") )
		{
			SIMGEN_MODEL_DESCRIPTION = "DSP Builder Model";
			m_szQuartusLanguage = "SIMGEN_C_NETLIST=ON";
			m_szSimgenExt = ".vo";
		}
		else if (m_szSimgenLanguage.equalsIgnoreCase("vhdl"))
		{
			SIMGEN_MODEL_DESCRIPTION = "VHDL IP functional simulation model";
			m_szQuartusLanguage = "CBX_HDL_LANGUAGE=VHDL";
			m_szSimgenExt = ".vho";
		}
		else
		{
			cleanUpTempDir();
			throw new Exception("Unknown IP Function Simulation Model Language.");
		}

		// If we are explicitly enabled, let the model know that a simgen file will be created
		if (m_bSimgenEnable && !(FLOW_MANAGER().isUnderDSPBuilder() && FLOW_MANAGER().getDSPBuilderDir() != null) ) {
			PLUGIN_MANAGER().addGenerateTimeFile(m_szNetlistTop + m_szSimgenExt, SIMGEN_MODEL_DESCRIPTION);
		}
		// Now generate the privates that our nativelink / synthesis plugins will use

		((NetlistWriteablePrivateInterface)PLUGIN_PRIVATES()).addModifyPrivate(new NetlistPrivate("filename", m_szNetlistTop + m_szSimgenExt)); // our simgen filename
	}

	protected void plugin_start() throws Exception
	{

		int result = 0;

		// When simulation is disabled nothing is written, not even the .ntv file.
		if (!m_bSimgenEnable)
			return;

		// Dump the list of files and the simgen file to a WYSIWYG file that will be included by nativelink
		File nativeLink = new File(FLOW_MANAGER().getProjectDirectory(), m_szWrapperTop + ".ntv");
		// Append mode: each instance adds its lines to any existing .ntv file.
		BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(nativeLink, true));
		PrintWriter simfiles = new PrintWriter(outStream, true);
		NetlistFile files[] = this.MODEL().getFiles();
		if (firstInstance)
		{
			firstInstance = false;
			simfiles.write("RELATED_FILES: ");
			boolean bFirstTime = true;
			if (files != null)
			{
				for (int i=0;i<files.length;i++)
				{
					NetlistFile file = files[i];

					// uses 2 and 1 are the simulation file uses
					if ((file.getUse() == 2) || (file.getUse() == 1))
					{
						// Don't add the filename if using an alt_top and it's wrapperTop.  We'll add that directly to the ipfs file vs. related files.
						if (!m_bUseAltTop || ((!file.getName().equals(m_szWrapperTop+".v")) && !file.getName().equals(m_szWrapperTop+".vhd")))
						{
							// Only add the files that are in the project directory (location 2).
							if (file.getFileLocation() == 2)
							{
								if (bFirstTime)
								{
									bFirstTime = false;
								}
								else
									simfiles.write(", ");

								simfiles.write(file.getName());
							}
						}
					}
				}

				if (!m_szNtvExcludes.equals(""))
					simfiles.write(", " + m_szNtvExcludes);

			}
			simfiles.write(";\n");
		}
		// Example: includes "a.v", netlist top "tse" and Verilog give "IPFS_FILES: a.v, tse.vo;".
		simfiles.write("IPFS_FILES: ");

		if (!m_szNtvIncludes.equals(""))
		{
			simfiles.write(m_szNtvIncludes + ", ");
		}

		simfiles.write(m_szNetlistTop + m_szSimgenExt);
		simfiles.write(";\n");
		// write() does not trigger the PrintWriter's autoflush, so the .ntv lines reach the file
		// only on this close.
		simfiles.close();

		// Generate the correct TCL script and run quartus_sh -t
		setProgressValue(0);

		if (FLOW_MANAGER().isDebugMode()) System.err.println("MSG SG-1: Generating Simgen Model ");

		System.out.println("Generating " + SIMGEN_MODEL_DESCRIPTION + " ...");
		this.setProgressText("Generating " + SIMGEN_MODEL_DESCRIPTION + " ...");

		this.createTclWorkDir("simgen");

		// By this point the .ntv file is already written, even if a missing library directory
		// makes the method throw below.
		String szLibDir = this.getCoreLibraryDir();
		if ((szLibDir != null) && !szLibDir.equals(""))
		{
			String szProjDir = this.getCoreProjectDir();

			// First, we create and import our file and create the necessary assignments
			PrintWriter tcl = null;
			try
			{
				File tclFile = new File(this.getTclWorkDir(), "quartus_simgen.tcl");
				BufferedOutputStream outFile = new BufferedOutputStream(new FileOutputStream(tclFile));
				tcl = new PrintWriter(outFile, true);

				tcl.println("package require ::quartus::project");
				tcl.println("set project_name " + m_szNetlistTop);
				// Reopens an existing project and creates a new one only if project_open fails.
				tcl.println("if [catch {project_open $project_name}] {");
				tcl.println("        project_new $project_name");
				tcl.println("}");

				// Assign target device family
				tcl.println("set_global_assignment -name \"FAMILY\" \"" + m_szSimgenFamily + "\"");
				tcl.println("export_assignments");

				// Assign additional settings
				tcl.println("set_global_assignment -name \"COMPILER_SETTINGS\" \"" + m_szNetlistTop + "\"");
				tcl.println("set_global_assignment -name \"SIMULATOR_SETTINGS\" \"" + m_szNetlistTop + "\"");

				int lastIndex = 0;
				int nextIndex = 0;

				if (files != null)
				{
					for (int i=0;i<files.length;i++)
					{
						String szFileDir = "";
						NetlistFile file = files[i];

						// Location 1 resolves to the library directory and 2 to the project
						// directory. Any other location aborts after cleanup.
						if ((file.getUse() == 2) || (file.getUse() == 1))
						{
							// location 1 is the library directory, 2 the project directory
							if (file.getFileLocation() == 1)
								szFileDir = szLibDir;
							else if (file.getFileLocation() == 2)
								szFileDir = szProjDir;
							else
							{
								cleanUpTempDir();
								throw new Exception("IP Functional Simulation Model Creation Failed due to an internal error.  There was an unknown directory type specified for an IP HDL file.");
							}

							this.addProjectFile(tcl, file.getName(), szFileDir, file.getFileType());
						}
					}
				}

				// With the default "1", the library directory is added as USER_LIBRARIES.
				String szUseLibDir = getStringParamValue("use_libdir", "1");
				if (szUseLibDir.equals("1"))
				{
					// Add the main library folder as a user library
					tcl.println("set_global_assignment -name USER_LIBRARIES \"" + szLibDir + "\"");
				}

				tcl.println("set_global_assignment -name \"STRATIX_OPTIMIZATION_TECHNIQUE\" \"SPEED\"");
				tcl.println("set_global_assignment -name \"DEVICE\" \"AUTO\";");
				tcl.println("project_close");

				outFile.flush();
				tcl.close();
			}
			catch (Exception ex)
			{
				if (tcl != null)
					tcl.close();
				cleanUpTempDir();
				if (ex.getClass() == Exception.class)
					throw ex;
				throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to create file: quartus_simgen.tcl.");
			}

			File workDir = new File(this.getTclWorkDir());
			String szQuartusRootdir = FLOW_MANAGER().getQuartusRootDir();

			// Now, run quartus_sh -t on the file
			try
			{
				// Output arrives through dataReceived, which captures the error text. An exception
				// is treated as result -1.
				result = FLOW_MANAGER().runQuartusTcl("quartus_simgen.tcl", workDir, this);
			}
			catch (Exception ex)
			{
				result = -1;
			}

			if (result != 0)
			{
				System.err.println("ERROR SG-2: Simulation model project creation failed: quartus_sh -t quartus_simgen.tcl");
				System.err.println("Message: " + m_szErrorText);
				cleanUpTempDir();
				throw new Exception("IP Functional Simulation Model Project Creation Failed. The following error was returned:\n" + m_szErrorText);
			}

			// Put comma in front of simgen parameter
			if (!m_szSimgenParameter.equals(""))
				m_szSimgenParameter = "," + m_szSimgenParameter;

			// Now, run quartus_map --simgen
			// If windows, call quartus_map directly, if unix, 
			// call through fixenv

			String szQuartusMapCmd = "";
			// The comma was prepended above. Example: Verilog plus parameter "X=1" gives
			// --simgen_parameter="CBX_HDL_LANGUAGE=VERILOG,X=1".
			if (FlowConstants.isWindows())
			{
				// m_szSimgenParameter already starts with its comma separator
				szQuartusMapCmd = szQuartusRootdir + "/bin/quartus_map " +  m_szNetlistTop +  " --simgen --simgen_parameter=\"" + m_szQuartusLanguage + m_szSimgenParameter + "\" " + m_szSimgenCommand;
			}
			else
			{
				// m_szSimgenParameter already starts with its comma separator
				File flowDir = new File(FLOW_MANAGER().getFlowDirectory());
				szQuartusMapCmd = flowDir.getCanonicalPath() + "/fixenv.exe " + szQuartusRootdir + "/bin/quartus_map " +  m_szNetlistTop +  " --simgen --simgen_parameter=\"" + m_szQuartusLanguage + m_szSimgenParameter + "\" " + m_szSimgenCommand;
			}

			// An InterruptedException means the user cancelled. It is rethrown as
			// UserCancelException without removing the temp directory.
			try
			{
				if ( m_bSimgenEnable )
				{
					result = FLOW_MANAGER().runThreadedSystemCommand(szQuartusMapCmd, workDir, this, true);
				}
			}
			catch (InterruptedException ex)
			{
				//user cancelled the generation process
				throw new UserCancelException();
			}
			catch (Exception ex)
			{
				result = -1;
			}

			if (result != 0)
			{
				System.err.println("ERROR SG-3: Simulation model map command failed: " + szQuartusMapCmd);

				cleanUpTempDir();
				// Without captured error text, only the exit code is reported.
				if (m_szErrorText == null)
					throw new Exception("IP Functional Simulation Model Creation Failed.  " + "Code == " + result);
				else
				{
					System.err.println("Message: " + m_szErrorText);
					throw new Exception("IP Functional Simulation Model Creation Failed.  The following error was returned:\n" + m_szErrorText);
				}
			}

			setProgressValue(100);

			System.out.println(m_szNetlistTop + m_szSimgenExt + " : Simulation Model");

			// Now, copy the generated files into the project directory
			try
			{
				String szDspBuilderDir = FLOW_MANAGER().getDSPBuilderDir();

				File projectResult;
				// if we're under DSP builder and have its directory, put the model there
				if( FLOW_MANAGER().isUnderDSPBuilder() && szDspBuilderDir != null )
				{
					projectResult = new File(szDspBuilderDir, m_szNetlistTop + m_szSimgenExt);
				}
				else
				{
					 projectResult = new File(FLOW_MANAGER().getProjectDirectory(), m_szNetlistTop + m_szSimgenExt);
				}

				// First, delete the old result file if it exists
				if (projectResult.exists())
					this.delete(projectResult);

				// Move the generated simgen file to its destination
				File simgenResult = new File(this.getTclWorkDir(), m_szNetlistTop + m_szSimgenExt);
				if (!simgenResult.renameTo(projectResult))
					throw new Exception("Failed to move simulation model file.");
			}
			catch (Exception ex)
			{
				cleanUpTempDir();
				throw new Exception("IP Functional Simulation Model Creation Failed.  Failed to move simulation model file to project directory.");
			}

			// Notify SOPC builder of the simulation files

			if (FLOW_MANAGER().isUnderSOPCBuilder())
				FLOW_MANAGER().getSOPCBuilderObject().setSimulationFiles("__PROJECT_DIRECTORY__/" + m_szNetlistTop + m_szSimgenExt);

			// Clean up old stuff
			// don't remove the temp dir if debugging is enabled
			if(!FLOW_MANAGER().isDebugMode())
			{
				this.removeTclTempDir(TEMPDIR_NAME);
			}
		}
		else
		{
			throw new Exception("No user library passed on the MegaWizard interface command-line.");
		}
	}

	protected void plugin_uninitialize() throws Exception { }

	// Returns the number formed by the leading digits of s, or -1 if there are none
	private static int leadingNumber(String s)
	{
		int end = 0;
		while (end < s.length() && Character.isDigit(s.charAt(end)))
			end++;
		return (end == 0) ? -1 : Integer.parseInt(s.substring(0, end));
	}

	// Handle errors from Quartus or Simgen
	private void setFirstError(String errorMessage)
	{
		// Only the first error is kept, so reported failures show the earliest message.
		if (m_szErrorText == null)
			m_szErrorText = errorMessage;
	}

	/**
	 * Called from ProcessObject with data from a running tool.
	 * @param pe <code>ProcessEvent</code> The process events that occurred.
	 */
	public void dataReceived(ProcessEvent pe)
	{
		// Stdout lines are checked for errors and progress markers. Stderr lines are only echoed
		// and, when printed, recorded as errors.
		if (!pe.isStdErr())
		{
			while (pe.hasMoreTokens())
			{
				String szLine = pe.nextToken();

				// The license failure is reported with a message that names the IP type.
				if (szLine.startsWith("Error: Can't run Simgen -- can't find license required for running Simgen"))
				{
					setFirstError("The current " + STATE_MACHINE().getIPType() + " license does not permit generation of simulation models.");
				}
				else if (szLine.startsWith("Info: Processing of Quartus II Software Version"))
				{
					String szVersion = szLine.substring("Info: Processing of Quartus II Software Version".length()).trim();
					int majorVersion = leadingNumber(szVersion);
					int minorVersion = leadingNumber(szVersion.substring(szVersion.indexOf('.') + 1));

					// If the output from quartus is in the form, x.xx
					if (majorVersion >= 0 && majorVersion < 4)
					{
						System.out.println("This " + STATE_MACHINE().getIPType() + " requires Quartus(R) II Software 4.0 or above to generate simulation models.  Detected Quartus II Version " + String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
						setFirstError("This " + STATE_MACHINE().getIPType() + " requires Quartus(R) II Software 4.0 or above to generate simulation models.  Detected Quartus II Version " + String.valueOf(majorVersion) + "." + String.valueOf(minorVersion));
					}
				}
				else if (szLine.startsWith("Error: "))
				{
					setFirstError(szLine);
				}

				// We print the line in one of three ways (the order is important):
				// 1.  It's an error - always
				// 2.  Verbose mode is on - always
				// 3.  Debug mode is on

				if (!szLine.startsWith("Error:") && !(FLOW_MANAGER().isVerboseMode()))
				{
					if (FLOW_MANAGER().isDebugMode())
					{
						System.out.println(szLine);
					}

				}
				else
				{
					System.out.println(szLine);
				}

				// m_infoLines is an int, so each scaled step is truncated. With factor 1 the four
				// phases add 15+7+15+8 = 45; with factor 2 they add 7+3+7+4 = 21, shown as 42.
				// Every other "Info:" line adds 1 before scaling.
				if (szLine.startsWith("SIMGEN_PROGRESS Start of Model generation"))
				{
					//Start of model generation
					m_infoLines += (15.0/m_scalingFactor);		
				}
				else if (szLine.startsWith("SIMGEN_PROGRESS Phase 1 : Internal Objects created"))
				{
					m_infoLines +=(7.0/m_scalingFactor);
				}
				else if (szLine.startsWith("SIMGEN_PROGRESS Phase 2 : Connections between internal objects made"))
				{
					m_infoLines +=(15.0/m_scalingFactor);
				}

				if (szLine.startsWith("SIMGEN_PROGRESS Phase 3 : Netlist generated"))
				{
					//Add the 8 from phase 3
					m_infoLines +=(8.0/m_scalingFactor);
				}
				else if (szLine.startsWith("Info:"))
				{
					//In this case there is no reliable way to estimate
					//what will come next.
					m_infoLines++;
				}

				//If the user selects DEBUG mode then let them know some %
				//information as well. This might make a little ugly if we
				//get a long message back from simgen, but that is OK
				if (FLOW_MANAGER().isDebugMode())
					setProgressText("Generating " + m_szSimgenLanguage + " Functional Simulation Model ... (" + String.valueOf((int)(m_infoLines*m_scalingFactor.doubleValue())) + ")");

				// Multiplying by the factor undoes the division applied while counting.
				setProgressValue((int)(m_infoLines*m_scalingFactor.doubleValue()));

			}
		}
		else
		{
			while (pe.hasMoreTokens())
			{
				String szLine = pe.nextToken();

				// In verbose mode every stderr line reaches the else branch, so the first such
				// line becomes the error text even without "Error:".
				if (!szLine.startsWith("Error:") && !(FLOW_MANAGER().isVerboseMode()))
				{
					if (FLOW_MANAGER().isDebugMode())
						System.out.println(szLine);
				}
				else
				{
					System.out.println(szLine);
					setFirstError(szLine);
				}
			}
		}
	}
}
