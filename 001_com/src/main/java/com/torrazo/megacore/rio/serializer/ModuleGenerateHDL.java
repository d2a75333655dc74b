package com.torrazo.megacore.rio.serializer;

import altera.ipbu.launcher.IPToolbench;
import altera.ipbu.launcher.IPToolbenchController;
import altera.ipbu.launcher.IPToolbenchGenerationMsg;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.megacore.rio.AlteraRio;
import com.torrazo.megacore.rio.ui.RioView;
import com.torrazo.megawizard2.utilities.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.util.Message;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implementation class for IModuleGenerateHDL, IModuleGenerateFromIPTB and
 * IModuleGenerateFromIPTB2 interfaces of the System Builder framework
 */
public class ModuleGenerateHDL implements IModuleGenerateFromIPTB2, IModuleGenerateFromIPTB {
	private IModule m_module;
	private IModuleGenerateHDL.HDLLanguage language;
	private java.io.File reportDir;
	private java.io.File outputDir;
	private int iIPTBExitCode = 0; // IP Toolbench process exit code
	private static final int IPTB_GENERATION_PASS_EXITCODE = 4; // Generation successful 

	/** If true the simulation models will be generated. */
	private boolean genSimulationModel = false;
	/** The simulation model language to be generated, if genSimulationModel is true. */
	private IModuleGenerateHDL.HDLLanguage simulationLanguage = null;

	/** The Quartus root directory */
	private File fQuartusRootDir = null;

	//Select the files to generate for IP Toolbench
	private Collection<com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType> selectedFiles = null;

	private IPToolbench iptb;
	private File project;

	public ModuleGenerateHDL(IModule m_module) {
		this.m_module = m_module;
	}

	/**
	 * Set the language in which the HDL will be generated.
	 * @param language is the language in which the core should be generated
	 * in. The legal values are VHDL and Verilog
	 */
	public void setGenerationLanguage(IModuleGenerateHDL.HDLLanguage language) {
		this.language = language;
	}

	/**
	 * Set the directory where the generated files are to be saved
	 * @param reportDir where the report files are saved
	 * @param outputDir where the generated hdl files are saved
	 */
	public void setDestinationPaths(java.io.File reportDir, java.io.File outputDir) {
		this.reportDir = reportDir;
		this.outputDir = outputDir;
	}

	/**
	 * Add an extension to the name of the HDL file in case it doesn't already have one.
	 * 
	 * @return the name of the file after an extension is added, if needed. 
	 */
	protected String appendExtension(String outputName) {
		// Names already ending in .v or .vhd are kept whatever the generation language is.
		if( ! outputName.endsWith(".v") && !outputName.endsWith(".vhd") ) {
			return outputName + getHDLExtension();
		}
		return outputName;
	}

	/**
	 * Retrieve the extension suitable for files based on the language of the generation
	 * 
	 * @return the extension suitable to the HDL language
	 */
	protected String getHDLExtension() {
		// language must be set before this is called. Switching on a null enum throws
		// NullPointerException.
		switch( language ) {
		case VERILOG:
			return ".v";
		case VHDL:
			return ".vhd";
		}
		return null;
	}

	/**
	 * Calls IP Toolbench to generate the HDL
	 * @param outputName
	 * @param logger
	 * @param reporter
	 */
	public void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {
		List<String> lArgs = getIPTBRuntimeArguments(outputName);

		for( String arg : lArgs ) {
		}

		// Prepare messaging
		String moduleName = getIModule().getName();        
		// The same Message is reused for the final status. It stays at Info level on success and
		// is raised to Error only on failure.
		Message info = Message.create(EMessageID.GenerationRelated);
	    if(logger != null) {
	    	info.setLevel(EMessageLevel.Info);
	    	info.setProblemDescription(moduleName + ": Preparing to generate...");  		
	        logger.receiveMessage(info);
	    }

	    // Run IP Toolbench

	    try {
	    	// lArgs always holds at least the fixed flags, so toArray allocates an array of the
	    	// list's own size.
	    	String[] args = lArgs.toArray(new String[1]);
	    	Thread waitingThread = new WaitingThread(args, logger);
	    	waitingThread.start();
	    	// join() blocks the caller until WaitingThread.run() returns. run() returns only after
	    	// terminate() wakes it or an exception ends it, so the exit code is read after IP
	    	// Toolbench has finished.
	    	waitingThread.join();
	    } catch(InterruptedException e) {
	    	Thread.currentThread().interrupt();
	    } catch(Exception e) {
	    }

	    // Finish messaging, generation complete now

	    if(logger != null) {
	        // Only exit code 4 counts as success. iIPTBExitCode starts at 0 and is set only in
	        // terminate(), so if IP Toolbench never calls terminate() the run is reported as
	        // failed.
	        if ( iIPTBExitCode == IPTB_GENERATION_PASS_EXITCODE ) {
	        	info.setProblemDescription(moduleName + ": HDL generated");
	        	logger.receiveMessage(info);
	        } else {
	        	info.setLevel(EMessageLevel.Error);
	        	info.setProblemDescription(moduleName + ": HDL generation failed");
	        	logger.receiveMessage(info);
	        }
	    }
	}
 
	protected List<String> getIPTBRuntimeArguments(String outputName) {

		// Determine which core to generate and its file locations
		String corename = getIModule().getElementClass().getName();
		String iptbdir = getCoreInstallationPath();
		String libdir = getCoreLibDir();
		String iptbVer = getIPTBVersion();

		// Build explicit project path
		StringBuffer projectFolder = new StringBuffer(outputDir + java.io.File.separator + outputName);
		if(!outputName.endsWith(".v") && !outputName.endsWith(".vhd")) {
			projectFolder.append(getHDLExtension());
		}

		// Arguments to IP Toolbench
		List<String> lArgs = new LinkedList<String>();

		// Module parameters and simgen settings come first, ahead of all fixed flags.
		addPluginsParameters(lArgs, outputName);

		lArgs.add("-iptb_generator:1");
		
		if (fQuartusRootDir != null) {
			lArgs.add("-quartus_rootdir:" + fQuartusRootDir);
		}
		
		// Specify IP Toolbench flow
		lArgs.add("-lib_dir:" + libdir);
		// The flow directory is built from the core installation path and the detected IP
		// Toolbench version.
		lArgs.add("-flow_dir:" + iptbdir + "/common/ip_toolbench/" + iptbVer + "/bin");
		lArgs.add("-wizard:" + corename);
		// The level comes from rapidio_wizard.lst in the RioView installation path. "0", which is
		// also the result when the file is missing or unreadable, adds no -debug flag.
		String debugLevel = isDebugModeEnabled(new File(RioView.getCoreInstallationPath(), "/rapidio_wizard.lst"));
		if (!debugLevel.equalsIgnoreCase("0")) {
			lArgs.add("-debug:" + debugLevel);
		}
		lArgs.add("-silent");
		lArgs.add("-lib");
		
		// The module must be an AlteraRio, or this cast throws.
		lArgs.add("-devicefamily:" + ((AlteraRio)m_module).getDeviceFamily().getDisplayName());
		
		// Specify location of parent Quartus project
		if (project != null) {
			// The absolute path is split at its last separator. /work/top.qpf gives
			// -projectpath:/work and -projectname:top.qpf.
			lArgs.add("-projectpath:" + project.getAbsolutePath().substring(0, 
					project.getAbsolutePath().lastIndexOf(File.separator)));
			lArgs.add("-projectname:" + project.getAbsolutePath().substring(
					project.getAbsolutePath().lastIndexOf(File.separator) + 1,
					project.getAbsolutePath().length()));
		}

		// -limitfiles is always sent. A null selection adds no file flags, and file types other
		// than the four listed add nothing.
		lArgs.add("-limitfiles");
		//Add the files to IPToolbench run
		if (selectedFiles != null) {
			Iterator<com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType> itr = selectedFiles.iterator();
			while (itr.hasNext()) {
				com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType file = itr.next();
				if (file.equals(com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType.BLACKBOX)) {
					lArgs.add("-blackbox");
				} else if (file.equals(com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType.REPORT)) {
					lArgs.add("-report");
				} else if (file.equals(com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType.SYMBOL)) {
					lArgs.add("-symbol");
				} else if (file.equals(com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType.COMPONENT)) {
					lArgs.add("-component");
				}
			}
		}
		// Greybox is always stated explicitly as 1 or 0.
		lArgs.add("-greybox.gb_enabled:" + (genGreybox ? "1" : "0"));
		// The variation file name precedes the project folder, which must stay the final argument.
		appendVariationFileName(lArgs, outputName);

		lArgs.add(projectFolder.toString());

		return lArgs;
	}

	/**
	 * Adds a suitable variation file name to the list of IP Toolbench arguments.
	 */
	protected void appendVariationFileName(List<String> args, String outputName) {
		outputName = getVariationName( outputName );
		outputName = appendExtension( outputName );
		args.add( outputName );
	}

	protected String getVariationName(String outputName) {
		return outputName;
	}

	protected String getInstanceName(String outputName) {
		return outputName;
	}

	/**
	 * 
	 * @return true if the simulation models are to be generated 
	 */
	protected boolean isGenSimulationModel() {
		return this.genSimulationModel;
	}

	/**
	 * Without an explicit simulation language, the generation language is used.
	 */
	protected IModuleGenerateHDL.HDLLanguage getSimulationLanguage() {
		if( this.simulationLanguage == null ) {
			return this.language;
		} else {
			return this.simulationLanguage;
		}
	}

	protected void addPluginsParameters(List<String> args, String outputName) {
		Collection<IParameterDescriptor> paramDescs = getIModule().getParameterDescriptors();
		for (IParameterDescriptor mypd : paramDescs)
		{
			// p_vcch is omitted entirely when its value is "N/A". Every other parameter is passed
			// as -parameterization.<name>:<value>.
			if (mypd.getName().equalsIgnoreCase("p_vcch") && getIModule().getValueString(mypd.getName()).equalsIgnoreCase("N/A")) {
				continue;
			}
			args.add("-parameterization." + mypd.getName() + ":" + getIModule().getValueString(mypd.getName()));
		}
		args.add("-simgen_enable.language:" + getSimulationLanguage());
		args.add("-simgen_enable.enabled:" + (isGenSimulationModel() ? "1" : "0"));
	}

	/**
	 * Runs IP Toolbench on a <em>separate</em> thread to avoid hanging up the main thread.
	 */

	class WaitingThread extends Thread implements IPToolbenchController, IPToolbenchGenerationMsg {

		// Arguments to pass when IP Toolbench is created
		String args[];
		// Logger that will receive all messages from IP Toolbench
		private IMessageLogger logger;
		// Set by terminate(); guarded by this thread's monitor
		private boolean terminated = false;

        /**
         * The arguments are handed to IP Toolbench unchanged when run() starts.
         */
        public WaitingThread(String args[], IMessageLogger logger) {
			this.args = args;
			this.logger = logger;
        }

        // IPToolbenchController
        // @see altera.ipbu.launcher.IPToolbenchController

		public void terminate(int errorCode) {
			try {
				// The exit code is stored before notifyAll(), so the waiting thread and the
				// joining caller see the final code.
				iIPTBExitCode = errorCode;
				synchronized (this) {
					terminated = true;
					this.notifyAll();
				}
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}

		// Runnable Interface

		public void run() {
			try {
				// The launcher instance is kept in the outer iptb field.
				iptb = altera.ipbu.launcher.IPToolbench.iptb_service_main(args, this);
				synchronized (this) {
					// Blocks on this thread's own monitor, the same one terminate() notifies.
					while (!terminated) {
						this.wait();
					}
				}
			} catch (InterruptedException e) {
			} catch (Exception e) {
				System.out.println("RUNTIME EXCEPTION : " + e.toString());
				e.printStackTrace(System.out);
			}

		}

		// IPToolbenchGenerationMsg

        // @see altera.ipbu.launcher.IPToolbenchGenerationMsg
        public void receiveGenerateTimeMessages(String message) {
        	if (logger == null) {
        		return;
        	}
        	// Each progress line from IP Toolbench is forwarded as an Info message prefixed with
        	// the module name.
        	Message info = Message.create(EMessageID.GenerationRelated);
        	info.setLevel(EMessageLevel.Info);
        	info.setProblemDescription(m_module.getName() + ": " + message);
        	logger.receiveMessage(info);
        }

	} //  class WaitingThread extends Thread implements IPToolbenchController, IPToolbenchGenerationMsg {

	/**
	 * Returns the level of the first line containing a -debug tag. Within one line, 3 is checked
	 * before 2 before 1. Any read error yields "0".
	 */
	private String isDebugModeEnabled(File lstFile) {
		LineNumberReader lineReader = null;
		try {
			lineReader = new LineNumberReader(new FileReader(lstFile));
			String line = null;
			while ((line = lineReader.readLine()) != null) {
				if (line.contains("-debug:3")) {
					return "3";
				} else if (line.contains("-debug:2")) {
					return "2";
				} else if (line.contains("-debug:1")) {
					return "1";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "0";
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		} finally {
			if (lineReader != null) {
				try {
					lineReader.close();
				} catch (IOException e) {
				}
			}
		}
		return "0";						// We got here because no debug tag has been found
	}

	/**
	 * Inquire where the core is installed and from where JVM loads the wizard code.
	 * Note that this function needs to be used with caution because it depends on the way the MEGA function components are installed and deployed.
	 * 
	 * @return the path of the core installation in terms of the base directory of the core release
	 */
	protected  String getCoreInstallationPath() {
		String strMyLocation = null;
		try {
			// The code source location is URL-decoded as UTF-8 so that escaped characters such as
			// %20 become real path characters.
			strMyLocation = java.net.URLDecoder.decode(this.getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		// A leftover "file:" prefix would make the path unusable as a File.
		strMyLocation = strMyLocation.replace("file:", "");
		// An index of 0 is not treated as a jar path.
		if( strMyLocation.indexOf(".jar") > 0 ) {
			java.io.File myLocation = new java.io.File(strMyLocation);
			if( ! myLocation.exists() )
				return null;
			// The jar's directory is climbed three more times. For /r/A/B/C/x.jar this returns /r,
			// while getCoreLibDir returns /r/A/B.
			java.io.File fCoreLibIPToolBench = new java.io.File(myLocation.getParent());
			java.io.File fCoreLib = new java.io.File(fCoreLibIPToolBench.getParent());
			java.io.File fCore = new java.io.File(fCoreLib.getParent());
			return fCore.getParent();
		}

		//Not running from a jar: fall back to the default Quartus installation folder
		String megacoreRoot = null;
		// Linux and SunOS get the Unix default; every other OS gets the Windows-style default.
		String os = System.getProperty("os.name").toLowerCase();
		if (os.startsWith("linux") || os.startsWith("sunos")) {
			megacoreRoot = "/tools/altera/8.1/current.quartus.linux/linux32/ip/altera";
		} else {
			megacoreRoot = "c:/altera/81/ip/altera";
		}

		return megacoreRoot;
	} 

	/**
	 * This function return the ip core lib directory.
	 * 
	 * @return lib directory path of the core installation  
	 */
	protected String getCoreLibDir() {
		String strMyLocation = null;
		try {
			strMyLocation = java.net.URLDecoder.decode(this.getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString(),"UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		strMyLocation = strMyLocation.replace("file:", "");
		if( strMyLocation.indexOf(".jar") > 0 ) {
			java.io.File myLocation = new java.io.File(strMyLocation);
			if( ! myLocation.exists() )
				return null;
			// The parent of the jar's directory is returned. /r/A/B/C/x.jar gives /r/A/B.
			java.io.File fCoreLibIPToolBench = new java.io.File(myLocation.getParent());
			return fCoreLibIPToolBench.getParent();
		}

		//Not running from a jar: fall back to the default Quartus installation folder
		String megacoreRoot = null;
		String os = System.getProperty("os.name").toLowerCase();
		if (os.startsWith("linux") || os.startsWith("sunos")) {
			megacoreRoot = "/tools/altera/8.1/current.quartus.linux/linux32/ip/altera/rapidio/lib";
		} else {
			megacoreRoot = "c:/altera/81/ip/altera/rapidio/lib";
		}

		return megacoreRoot;
	}

	/**
	 * This function will return the currently running IP toolbench version.
	 * 
	 * @return IP Toolbench version in the format of vx.y.z
	 */
	protected String getIPTBVersion() {
		URL iptbURL = this.getClass().getClassLoader().getResource("altera/ipbu/launcher/IPToolbench.class");
		if( iptbURL == null )
			return null;
		String strIPTBLocation = iptbURL.getFile();
		// The jar URL prefix is stripped so that the pattern sees a plain path.
		strIPTBLocation = strIPTBLocation.replace("jar:file:/", "");

		// Either slash style is accepted. The capture is "v" followed by digits and dots, so
		// .../common/ip_toolbench/v1.2.3/lib/... yields v1.2.3.
		Pattern pattern = Pattern.compile(".*common[\\\\\\/]ip_toolbench[\\\\\\/](v[\\d\\.]*)[\\\\\\/].*");
		Matcher matcher = pattern.matcher(strIPTBLocation);		
		if( matcher.matches() ) {			
			String iptbVersion = matcher.group(1);
			return iptbVersion;
		}

		// This is used when the class was loaded from a path without an ip_toolbench version
		// directory.
		return "v1.3.0";
	}

	/**
	 * Set whether or not to write out a simulation model (e.g. always set this to false to turn off simulation files from even being written out)
	 * @param genModel
	 * @param language
	 */
	public void setSimulationOutput(boolean genModel, IModuleGenerateHDL.HDLLanguage language) {
		// A null language here means getSimulationLanguage falls back to the generation language.
		this.genSimulationModel = genModel;
		this.simulationLanguage = language;
	}

	//Does nothing
	public void setFilesToSkipGeneration(Collection<String> selectedFiles) {}

	/**
	 * Sets the Quartus project file. Its path and name are passed to
	 * IP Toolbench if the project is provided.
	 *  
	 * @param project
	 */
	public void setQuartusProject(File project) {
		this.project = project;
	}

	public void setQuartusRootdir(File rootDir) {
		this.fQuartusRootDir = rootDir;
	}

	/**
	 * @return the iModule
	 */
	protected IModule getIModule() {
		return m_module;
	}
	
	/**
	 * Set the selected files
	 */
	public void setFilesToGenerate(Collection<com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB.EIPTBFileType> selectedFiles) {
		this.selectedFiles = selectedFiles;
	}
	
	/**
	 * Does nothing, always returns true
	 */
	public boolean cancelGeneration() {
		return true;
	}

	/**
	 * To check the HDL generation language
	 */
	public IModuleGenerateHDL.HDLLanguage getGenerationLanguage() {
		return language;
	}
	
	/**
	 * This method retrieves the quartus root directory
	 * @return the fQuartusRootDir
	 */
	public File getQuartusRootdir() {
		return fQuartusRootDir;
	}
	
	/** If the greybox generation is requested */
	private boolean genGreybox = false;
	
	/**
	 * To enable greybox netlist generation.
	 * @param genGreybox if true will generate a greybox netlist otherwise not
	 */
	public void enableGreybox(boolean genGreybox) {
		// This takes effect only on the next argument build; the default is false, which sends
		// gb_enabled:0.
		this.genGreybox = genGreybox;
	}
	
} // public class ModuleGenerateHDL  {
