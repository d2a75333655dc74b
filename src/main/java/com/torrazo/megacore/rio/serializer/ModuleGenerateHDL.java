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
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.ui.RioView;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.util.Message;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the iptoolbench command line from the module's parameters, runs generation on a separate
 * thread, and records the tool's exit code for reporting.
 */
public class ModuleGenerateHDL implements IModuleGenerateFromIPTB2
{
	// The core module
	private IModule m_module;
	
	// Where should the core write its software report files
	private File reportDir;
	
	//The language to generate
	private IModuleGenerateHDL.HDLLanguage                 language;
	
	//The exit code from iptoolbench
	private int iIPTBExitCode = 0;
	
	//iptoolbench generate exit code if it is successful
	private static final int IPTB_GENERATION_PASS_EXITCODE = 4;

	//Flag to indicate if simulation model is to be generated too
	private boolean genSimulationModel = false;
	
	//The HDL Language to generate for simulation
	private IModuleGenerateHDL.HDLLanguage simulationLanguage = null;
	
	// The Quartus root directory, passed on to iptoolbench when set
	private File fQuartusRootDir = null;
	//quartus project
	private File project;
	
	/**
	 * When null, no file-type flags follow -limitfiles.
	 */
	private Collection<IModuleGenerateFromIPTB.EIPTBFileType> selectedFiles = null;

	private IPToolbench iptb;

	
	//Flag to enable or disable greybox generation
	private boolean genGreybox = false;
	
	public ModuleGenerateHDL( IModule module )
	{
		m_module = module;
	}

	/**
	 * Sets the language to generate.
	 * 
	 * @param language
	 *            the language to use
	 */
	public void setGenerationLanguage( IModuleGenerateHDL.HDLLanguage language )
	{
		// Must be set before generateHDL, because getHDLExtension and the qmegawiz step read it.
		this.language = language;
	}

	public void setDestinationPaths( File reportDir, 
										   File outputDir )
	{
		this.reportDir = reportDir;
		// Must be set before generateHDL, because the project folder and the serdes output are
		// built from it.
		this.outputDir = outputDir;
	}

	/**
	 * Append the appropriate extension to the core variation name if the core
	 * requires it.
	 * 
	 * @param outputName
	 *            The variation file name
	 * @return the name with any necessary extension appended
	 */
	protected String appendExtension( String outputName )
	{
		// Names that already end in .v or .vhd are kept as they are, whatever the language. For
		// example, "rio" with VERILOG gives "rio.v".
		if( ( !outputName.endsWith( ".v" ) ) && ( !outputName.endsWith( ".vhd" ) ) )
		{
			outputName = outputName + getHDLExtension();
		}
		return outputName;
	}

	/**
	 * Get the required HDL extension for the generation language.
	 * 
	 * @return the extension required for the file, based on current language
	 *         setting, or null if the extension is entirely determined by the
	 *         core variation name.
	 */
	protected String getHDLExtension()
	{
		// Only VERILOG and VHDL give an extension. Any other language leaves null.
		String extension = null;
		switch( language )
		{
		case VERILOG:
			extension = ".v";
			break;
		case VHDL:
			extension = ".vhd";
			break;
		}
		return extension;
	}

	/*
	 * IModuleGenerateHDL access method.
	 */

	/**
	 * @param variationName
	 *            the variation file name for this instance
	 */
	public void generateHDL( String variationName, IMessageLogger logger, IQuartusSynthLink reporter )
	{
		String messagePrefix = getIModule().getName();
		Message info = Message.create( EMessageID.GenerationRelated );
		
		if( logger != null )
		{
			info.setLevel( EMessageLevel.Info );
			info.setProblemDescription( messagePrefix + ": Preparing to generate..." );
			logger.receiveMessage( info );
		}
		List<String> lArgs;
		
		lArgs = getIPTBRuntimeArguments( variationName, logger );
		
		for(String arg : lArgs)
		{
		}
		try
		{
			String[] args = lArgs.toArray(new String[1]);
			// generateHDL blocks on join until run() returns, which happens after terminate wakes
			// the wait inside run().
			iIPTBExitCode = 0;
			Thread waitingThread = new WaitingThread(args, logger);
			waitingThread.start();
			waitingThread.join();
		}
		catch(InterruptedException ie)
		{
			Thread.currentThread().interrupt();
		}
		catch(Exception e)
		{
			
		}
		
		if(logger != null)
		{
			// Success is exit code 4, not 0. Any other value, including the initial 0 when
			// terminate is never called, is reported as a failure.
			if( iIPTBExitCode == IPTB_GENERATION_PASS_EXITCODE )
			{
				info.setProblemDescription( messagePrefix + ": HDL generated" );
				logger.receiveMessage( info );
			}
			else
			{
				info.setLevel( EMessageLevel.Error );
				info.setProblemDescription( messagePrefix + ": HDL generation failed" );
				logger.receiveMessage( info );
			}
		}
	}

	protected List<String> getIPTBRuntimeArguments( String variationName,
													IMessageLogger logger )
	{
		String corename                = getIModule().getElementClass().getName();
		String iptbdir                 = getCoreInstallationPath();
		String libdir                  = getCoreLibDir();
		String iptbVer                 = getIPTBVersion();
		
		//Denotes if Altera Transceiver PHY (NO PHY IP) is used or not
		boolean use_no_phy_ip = true;
		
		// The stratixvgx, arriav, arriavgz and cyclonev PHY selections clear this flag, which
		// skips the qmegawiz serdes step below.
		if( m_module.getValue("phy_selection",IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.stratixvgx.toString()) || m_module.getValue("phy_selection",IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.arriav.toString()) || (m_module.getValue("phy_selection",IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.arriavgz.toString())) || (m_module.getValue("phy_selection",IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.cyclonev.toString())))
			use_no_phy_ip = false;
		
		// The last command-line argument is outputDir/variationName, with the HDL extension added
		// unless the name already ends in .v or .vhd. For example, out/rio with VHDL gives
		// out/rio.vhd.
		StringBuffer projectFolder     = new StringBuffer( outputDir + File.separator + variationName );
		
		if( (!variationName.endsWith(".v")) && (!variationName.endsWith(".vhd")))
		{
			projectFolder.append(getHDLExtension());
		}
		
		// Order matters: option flags come first, then the -parameterization entries, then the
		// variation file name, and the project folder last.
		List<String> lArgs = new LinkedList<String>();

		lArgs.add("-iptb_generator:1");

		if (fQuartusRootDir != null)
		{
			lArgs.add("-quartus_rootdir:" + fQuartusRootDir);
		}

		lArgs.add("-lib_dir:" + libdir);
		lArgs.add("-flow_dir:" + iptbdir + "/common/ip_toolbench/" + iptbVer
				+ "/bin");
		lArgs.add("-wizard:" + corename);
		//Process rapidio_wizard.lst to find if debug options are enabled
		String debugLevel = isDebugModeEnabled(new File(RioView.getCoreInstallationPath(),"/rapidio_wizard.lst"));
		//Add debug option to be sent to iptb only if it is enabled
		if(!debugLevel.equalsIgnoreCase("0"))
		{
			lArgs.add("-debug:"+debugLevel);
		}

		// The serdes is produced through qmegawiz only when the extension is present, the PHY is
		// not stratixgx, and it is none of the four selections above.
		if (m_module.hasExtension(IMegawizardGenerateQmegawizFiles.class)&& !m_module.getValue("phy_selection",IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.stratixgx.toString()) && use_no_phy_ip)
		{
			boolean newVariant = false;
			String outputDirectory = null;
			String outputLanguage = null;

			outputDirectory = outputDir.getAbsolutePath();
			outputLanguage = language.toString();

			IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = m_module.getExtension( IMegawizardGenerateQmegawizFiles.class );
			if (qmegawizFilesExtension != null)
			{
				// Debug levels 1 to 3 pass true for the debug flag. The serdes is written as
				// <module>_riophy_gxb.v in the output directory.
				qmegawizFilesExtension.executeCommand( qmegawizFilesExtension.getCommandtoRun() + "-silent ", qmegawizFilesExtension.getIPSerdesFile(), new File( outputDirectory ), outputLanguage,
						logger, qmegawizFilesExtension.getKeyParameters(), newVariant,
						(debugLevel.trim().equalsIgnoreCase("1") || debugLevel.trim().equalsIgnoreCase("2") || debugLevel.trim().equalsIgnoreCase("3")),
						new File(m_module.getName()+"_riophy_gxb.v"));
				// These parameters tell iptoolbench that the transceiver file was already
				// generated and which key parameters produced it.
				lArgs.add("-parameterization.altgx_generated:1");
				lArgs.add("-parameterization.p_rio_altgx_keyParameters_used:" + qmegawizFilesExtension.getKeyParameters());

			}
			
			// Generate a second copy of the serdes for simulation
			// as _sister_riophy_gxb and rename it to _riophy_gxb_sister
			if (isGenSimulationModel())
			{
			
				qmegawizFilesExtension.executeCommand( qmegawizFilesExtension.getCommandtoRun() + "-silent ", qmegawizFilesExtension.getIPSerdesFile(), new File( outputDirectory ), outputLanguage,
						logger, qmegawizFilesExtension.getKeyParameters(), newVariant,
						(debugLevel.trim().equalsIgnoreCase("1") || debugLevel.trim().equalsIgnoreCase("2") || debugLevel.trim().equalsIgnoreCase("3")),
						new File(m_module.getName()+"_sister_riophy_gxb.v"));
				
				File sister_riophy_gxb = new File(outputDirectory,m_module.getName()+"_sister_riophy_gxb.v");
				File riophy_gxb_sister = new File(outputDirectory,m_module.getName()+"_riophy_gxb_sister.v");
				//Delete existing _riophy_gxb_sister.v
				if(riophy_gxb_sister.exists())
				{
					// File.renameTo can fail on some platforms when the target exists, so any
					// older copy is removed first.
					riophy_gxb_sister.delete();
				}
				sister_riophy_gxb.renameTo(riophy_gxb_sister);
			}
		}

		lArgs.add("-silent");
		lArgs.add("-lib");
		lArgs.add("-devicefamily:"
			+ ((AlteraRio) m_module).getDeviceFamily().getDisplayName());
		
		if(project!=null)
		{
			// The project file path is split at its last separator. For example,
			// /work/proj/top.qpf gives -projectpath:/work/proj and -projectname:top.qpf.
			lArgs.add("-projectpath:"
				+ project.getAbsolutePath().substring(0,
						project.getAbsolutePath().lastIndexOf(File.separator)));
			lArgs.add("-projectname:"
				+ project.getAbsolutePath().substring(
						project.getAbsolutePath().lastIndexOf(File.separator) + 1,
						project.getAbsolutePath().length()));
			}
		// -limitfiles is always sent. Each selected BLACKBOX, REPORT, SYMBOL or COMPONENT type
		// adds its own flag, and other types add nothing.
		lArgs.add("-limitfiles");

			if (selectedFiles != null)
			{

				for (IModuleGenerateFromIPTB.EIPTBFileType file : selectedFiles)
				{
					if (file.equals(IModuleGenerateFromIPTB.EIPTBFileType.BLACKBOX))
						lArgs.add("-blackbox");
					else if (file.equals(IModuleGenerateFromIPTB.EIPTBFileType.REPORT))
						lArgs.add("-report");
					else if (file.equals(IModuleGenerateFromIPTB.EIPTBFileType.SYMBOL))
						lArgs.add("-symbol");
					else if (file.equals(IModuleGenerateFromIPTB.EIPTBFileType.COMPONENT))
						lArgs.add("-component");
				}

			}
		//Flag to decide greybox generation
		lArgs.add("-greybox.gb_enabled:"+((genGreybox)?"1":"0"));
		
		addPluginsParameters(lArgs,variationName);
		appendVariationFileName(lArgs,variationName);
		lArgs.add(projectFolder.toString());
		
		return lArgs;
	}

	protected void appendVariationFileName( List<String> args, String variationName )
	{
		variationName = getVariationName( variationName );
		variationName = appendExtension( variationName );
		args.add( variationName );
	}


	protected String getVariationName( String variationName )
	{
		return variationName;
	}

	protected String getInstanceName( String variationName )
	{
		return variationName;
	}

	protected boolean isGenSimulationModel()
	{
		return genSimulationModel;
	}

	protected IModuleGenerateHDL.HDLLanguage getSimulationLanguage()
	{
		// When no simulation language was given, the simulation model uses the generation
		// language.
		if (simulationLanguage == null)
			return language;
		else
			return simulationLanguage;
	}

	/**
	 * Add parameters to the argument list to represent the module's
	 * parameters, followed by the simulation generation options.
	 * 
	 * @param args
	 * @param variationName
	 */
	protected void addPluginsParameters( List<String> args, String variationName )
	{
		// Skip p_vcch when it is N/A

		Collection<IParameterDescriptor> paramDescs = getIModule().getParameterDescriptors();
		
		for ( IParameterDescriptor mypd : paramDescs ) 
		{
		    // p_vcch is left out entirely when its value is N/A.
		    if(mypd.getName().equalsIgnoreCase("p_vcch") && getIModule().getValueString(mypd.getName()).equalsIgnoreCase("N/A")) continue;
		    if("p_pcie_altgx_keyParameters_used".equals(mypd.getName()))continue;
			// Each parameter is sent as -parameterization.<name>:<value>, for example
			// -parameterization.p_vcch:1.1.
			args.add("-parameterization." + mypd.getName() + ":"
					+ getIModule().getValueString(mypd.getName()));
		}

		
		args.add("-simgen_enable.language:" + getSimulationLanguage());
		args.add("-simgen_enable.enabled:" + (isGenSimulationModel() ? "1" : "0"));
		
	}

	class WaitingThread extends Thread implements IPToolbenchController, IPToolbenchGenerationMsg
    {
    	String[] args;
    	private IMessageLogger logger;
    	// Set by terminate(); guarded by this thread's monitor
    	private boolean terminated = false;
    	
    	public WaitingThread(String[] args,IMessageLogger logger)
    	{
    		this.args        = args;
    		this.logger      = logger;
    	}
    	
		public void terminate(int exitCode)
		{
			try
			{
				// The exit code is stored before the waiting thread is woken, so it is already set
				// when generateHDL reads it after join.
				iIPTBExitCode = exitCode;
				synchronized(this)
				{
					terminated = true;
					notifyAll();
				}
			}
			catch (Exception e)
			{
				System.err.println(e.getMessage());
			}
		}

		public void run()
		{
			try
			{
				// This thread passes itself as the controller, so iptoolbench reports its exit
				// through terminate and its progress through receiveGenerateTimeMessages.
				iptb = iptb.iptb_service_main(args,this);
				synchronized(this)
				{
					// Wakes on notifyAll from terminate. The object monitor is this thread
					// instance in both places.
					while (!terminated)
					{
						wait(); //Wait until the IPToolBench finishes execution
					}
				}
			}
			catch (InterruptedException ie)
			{
			}
			catch (Exception e)
			{
				System.out.println("RUNTIME EXCEPTION : "+e.toString());
				e.printStackTrace(System.out);
			}
		}

		public void receiveGenerateTimeMessages(String message) 
		{
			if (logger == null)
			{
				return;
			}
			Message info = Message.create( EMessageID.GenerationRelated );
			info.setLevel( EMessageLevel.Info );
			// Progress lines are logged at Info level, prefixed with the module name.
			info.setProblemDescription(ModuleGenerateHDL.this.m_module.getName() + ": " + message );
			logger.receiveMessage( info );
		}
    }
	
	/**
	 * Checks whether -debug:<1,2,3> is present in rapidio_wizard.lst
	 * @param lstFile
	 * @return the debug level found, or "0" if none is found or the file cannot be read
	 */
	public static String  isDebugModeEnabled(File lstFile)
	{
		LineNumberReader lineReader = null;
		try {
			lineReader = new LineNumberReader(new FileReader(lstFile));
			String line = null;
			while((line = lineReader.readLine())!= null)
			{
				// Higher levels are tested first, so a line containing both -debug:3 and -debug:1
				// gives "3". The first line with any match decides the result.
				if(line.contains("-debug:3"))
				{
					return "3";
				}
				else if(line.contains("-debug:2"))
				{
					return "2";
				}
				else if(line.contains("-debug:1"))
				{
					return "1";
				}
			}
		} catch (IOException e) {
			// A missing or unreadable list file falls through to "0".
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (lineReader != null)
			{
				try
				{
					lineReader.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		return "0";
		
	}
	
	/**
	 * @return Path where the core is installed.
	 *         Derived from the location of the jar this class is loaded from,
	 *         or a fixed default path when not loaded from a jar.
	 */
	protected String getCoreInstallationPath()
	{
		String strMyLocation;
		try {
			// The code source path is URL-decoded so escaped characters such as %20 become real
			// characters, and any "file:" prefix is removed before it is used as a file path.
			strMyLocation = URLDecoder.decode(getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		strMyLocation = strMyLocation.replace("file:","");
		
		if(strMyLocation.indexOf(".jar")>0)
		{
			File myLocation = new File( strMyLocation );
			if(!myLocation.exists())
			{
				return null;
			}
	
			// The jar is expected four directory levels below the returned path. For example,
			// /ip/altera/rapidio/lib/iptb/x.jar gives /ip/altera, which the -flow_dir argument
			// then extends with common/ip_toolbench.
			File fCoreLibIPToolBench = new File(myLocation.getParent());
			File fCoreLib            = new File(fCoreLibIPToolBench.getParent());
			File fCore               = new File(fCoreLib.getParent());
			return fCore.getParent();
		}
		else
		{
			// Fixed paths chosen by OS name, used when the class is loaded from something other
			// than a jar.
			String megacoreRoot = null;
			String os = System.getProperty("os.name").toLowerCase();
			if(os.startsWith("linux") || os.startsWith("sunos"))
			{
				megacoreRoot = "/tools/altera/8.1/current.quartus.linux/linux32/ip/altera";
			}
			else
			{
				megacoreRoot = "c:/altera/81/ip/altera";
			}
			return megacoreRoot;
		}	
	}
	
	/**
	 * @return The core's lib directory.
	 *         Derived from the location of the jar this class is loaded from,
	 *         or a fixed default path when not loaded from a jar.
	 */
	protected String getCoreLibDir()
	{
		String strMyLocation;
		try {
			strMyLocation = URLDecoder.decode(getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		strMyLocation = strMyLocation.replace("file:","");
		if(strMyLocation.indexOf(".jar")>0)
		{
			File myLocation = new File( strMyLocation );
			if(!myLocation.exists())
			{
				return null;
			}

			// The same layout as getCoreInstallationPath, two levels up. For example,
			// /ip/altera/rapidio/lib/iptb/x.jar gives /ip/altera/rapidio/lib.
			File fCoreLibIPToolBench = new File(myLocation.getParent());
			return fCoreLibIPToolBench.getParent();
		}
		else
		{
			String megacoreRoot = null;
			String os = System.getProperty("os.name").toLowerCase();
			if(os.startsWith("linux") || (os.startsWith("sunos")))
			{
				megacoreRoot = "/tools/altera/8.1/current.quartus.linux/linux32/ip/altera/rapidio/lib";
			}
			else
			{
				megacoreRoot = "c:/altera/81/ip/altera/rapidio/lib";
			}
			return megacoreRoot;
		}	
	}
	
	/**
	 * @return the IP Toolbench version taken from its install path, e.g. v1.3.0,
	 *         or null if the IP Toolbench class cannot be found
	 */
	protected String getIPTBVersion()
	{
		final String strIPTBLocation="altera/ipbu/launcher/IPToolbench.class";
		
		URL iptbURL = getClass().getClassLoader().getResource(strIPTBLocation);
		if(iptbURL==null)
			return null;
		
		String strIPTBLocation2 = iptbURL.getFile();

		strIPTBLocation2 = strIPTBLocation2.replace("jar:file:/","");
		
		// Accepts either slash style and captures the folder after common/ip_toolbench. For
		// example, .../common/ip_toolbench/v1.3.0/lib/iptb.jar!/... gives "v1.3.0".
		Pattern pattern = Pattern.compile(".*common[\\\\\\/]ip_toolbench[\\\\\\/](v[\\d\\.]*)[\\\\\\/].*");
		Matcher matcher = pattern.matcher(strIPTBLocation2);
		if( matcher.matches())
		{
			String iptbVersion = matcher.group(1);
			return iptbVersion;
		}
		
		// Used when the class was found but its path has no version folder.
		return "v1.3.0";
	}
	
	// Where the generated HDL is written
	private File outputDir;

	/*
	 * IModuleGenerateFromIPTB access methods.
	 */
	public void setSimulationOutput( boolean genModel, IModuleGenerateHDL.HDLLanguage language )
	{
		genSimulationModel = genModel;
		simulationLanguage = language;
	}
	
	public void setQuartusProject( File project )
	{
		this.project = project;
	}
	
	public void setQuartusRootdir( File rootDir )
	{
		this.fQuartusRootDir = rootDir;
	}
	
	public void setFilesToSkipGeneration(Collection<String> selectedFiles) {
		
		
	}

	
	
	protected IModule getIModule()
	{
		return m_module;
	}
	
	
	public void setFilesToGenerate( Collection<IModuleGenerateFromIPTB.EIPTBFileType> selectedFiles )
	{
		this.selectedFiles = selectedFiles;
	}
	
	
	public boolean cancelGeneration()
	{
		return true;
	}
	
	public IModuleGenerateHDL.HDLLanguage getGenerationLanguage()
	{
		return language;
	}
	
	
	public File getQuartusRootdir()
	{
		return fQuartusRootDir;
	}

	public void enableGreybox(boolean genGreybox) {
		this.genGreybox = genGreybox;
	}
}
