package com.torrazo.megacore.tse.serializer;

import altera.ipbu.launcher.IPToolbench;
import altera.ipbu.launcher.IPToolbenchController;
import altera.ipbu.launcher.IPToolbenchGenerationMsg;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.megacore.tse.context.IContextStateGenerateHDL;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.util.ISetQuartusProjectInfo;
import com.torrazo.sopcmodel.util.Message;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the iptoolbench command line from the module's parameters and the names the current
 * context state (native or SOPC) gives, runs generation on a separate thread, and records the
 * tool's exit code for reporting.
 */
public class ModuleGenerateHDL implements IModuleGenerateFromIPTB2, ISetQuartusProjectInfo
{
	// The core module
	private IModule m_module;

	// Names and plug-in switches of the current tool context
	private IContextStateGenerateHDL contextState;

	// Where should the core write its software report files
	private File reportDir;

	// Where the generated HDL is written
	private File outputDir;

	//The language to generate
	private IModuleGenerateHDL.HDLLanguage language = IModuleGenerateHDL.HDLLanguage.VERILOG;

	//The exit code from iptoolbench
	private int iIPTBExitCode = 0;

	//iptoolbench generate exit code if it is successful
	private static final int IPTB_GENERATION_PASS_EXITCODE = 4;

	//default IP Toolbench version to be used if none found
	private static final String DEFAULT_IPTB_VER = "v1.3.0";

	//Flag to indicate if simulation model is to be generated too
	private boolean genSimulationModel = false;

	//The HDL Language to generate for simulation
	private IModuleGenerateHDL.HDLLanguage simulationLanguage = null;

	// The suite's root directory, passed on to iptoolbench when set
	private File fQuartusRootDir = null;

	//the suite's project
	private File project;
	private String projectName = null;
	private File projectPath = null;

	// When null, no file-type flags follow -limitfiles.
	private Collection<IModuleGenerateFromIPTB.EIPTBFileType> selectedFiles = null;

	//Flag to enable or disable greybox generation
	private boolean genGreybox = false;

	public ModuleGenerateHDL( IModule module )
	{
		m_module = module;
	}

	public void setIContextStateGenerateHDL( IContextStateGenerateHDL contextState )
	{
		this.contextState = contextState;
	}

	public void setGenerationLanguage( IModuleGenerateHDL.HDLLanguage language )
	{
		this.language = language;
	}

	public IModuleGenerateHDL.HDLLanguage getGenerationLanguage()
	{
		return language;
	}

	public void setDestinationPaths( File reportDir, File outputDir )
	{
		this.reportDir = reportDir;
		this.outputDir = outputDir;
	}

	/**
	 * Append the HDL extension to the variation name unless it already ends in .v or .vhd.
	 */
	protected String appendExtension( String outputName )
	{
		if( ( !outputName.endsWith( ".v" ) ) && ( !outputName.endsWith( ".vhd" ) ) )
		{
			outputName = outputName + getHDLExtension();
		}
		return outputName;
	}

	protected String getHDLExtension()
	{
		switch( language )
		{
		case VHDL:
			return ".vhd";
		default:
			return ".v";
		}
	}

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

		List<String> lArgs = getIPTBRuntimeArguments( variationName );
		iIPTBExitCode = 0;
		try
		{
			String[] args = lArgs.toArray( new String[lArgs.size()] );
			Thread waitingThread = new WaitingThread( args, logger );
			waitingThread.start();
			waitingThread.join();
		}
		catch( InterruptedException ie )
		{
			Thread.currentThread().interrupt();
		}

		if( logger != null )
		{
			Message done = Message.create( EMessageID.GenerationRelated );
			if( iIPTBExitCode == IPTB_GENERATION_PASS_EXITCODE )
			{
				done.setLevel( EMessageLevel.Info );
				done.setProblemDescription( messagePrefix + ": HDL generated" );
			}
			else
			{
				done.setLevel( EMessageLevel.Error );
				done.setProblemDescription( messagePrefix + ": HDL generation failed" );
			}
			logger.receiveMessage( done );
		}
	}

	/** Whether the last generation passed (iptoolbench exit code 4). */
	public boolean isGenerationPassed()
	{
		return iIPTBExitCode == IPTB_GENERATION_PASS_EXITCODE;
	}

	/**
	 * Option flags first, then the -parameterization entries and the plug-in settings of the
	 * context, then the variation file (output folder + name + extension) last.
	 */
	protected List<String> getIPTBRuntimeArguments( String variationName )
	{
		String corename = getIModule().getElementClass().getName();
		List<String> lArgs = new LinkedList<String>();

		lArgs.add( "-iptb_generator:1" );
		if( fQuartusRootDir != null )
		{
			lArgs.add( "-quartus_rootdir:" + fQuartusRootDir );
		}
		lArgs.add( "-lib_dir:" + getCoreLibDir() );
		lArgs.add( "-flow_dir:" + getCoreInstallationPath() + "/common/ip_toolbench/" + getIPTBVersion() + "/bin" );
		lArgs.add( "-wizard:" + corename );
		lArgs.add( "-silent" );

		IDeviceFamily.EDeviceFamily family = getIModule().getValue( "deviceFamily", IDeviceFamily.EDeviceFamily.class );
		if( family != null )
		{
			lArgs.add( "-devicefamily:" + family );
		}

		if( project != null )
		{
			lArgs.add( "-projectpath:" + project.getAbsoluteFile().getParent() );
			lArgs.add( "-projectname:" + project.getName() );
		}
		else
		{
			if( projectName != null )
			{
				lArgs.add( "-projectname:" + projectName );
			}
			if( projectPath != null )
			{
				try
				{
					lArgs.add( "-projectpath:" + projectPath.getCanonicalPath().replace( "\\", "/" ) );
				}
				catch( IOException e )
				{
				}
			}
		}

		lArgs.add( "-limitfiles" );
		if( selectedFiles != null )
		{
			for( IModuleGenerateFromIPTB.EIPTBFileType file : selectedFiles )
			{
				if( file.equals( IModuleGenerateFromIPTB.EIPTBFileType.BLACKBOX ) )
					lArgs.add( "-blackbox" );
				else if( file.equals( IModuleGenerateFromIPTB.EIPTBFileType.REPORT ) )
					lArgs.add( "-report" );
				else if( file.equals( IModuleGenerateFromIPTB.EIPTBFileType.SYMBOL ) )
					lArgs.add( "-symbol" );
				else if( file.equals( IModuleGenerateFromIPTB.EIPTBFileType.COMPONENT ) )
					lArgs.add( "-component" );
			}
		}
		lArgs.add( "-greybox.gb_enabled:" + ( genGreybox ? "1" : "0" ) );

		addPluginsParameters( lArgs, variationName );

		lArgs.add( outputDir + File.separator + appendExtension( getVariationName( variationName ) ) );
		return lArgs;
	}

	/**
	 * The module's parameters as -parameterization.NAME:VALUE, the simulation model switches, the
	 * constraint file generator's names and the context's own plug-in settings.
	 */
	protected void addPluginsParameters( List<String> args, String variationName )
	{
		Collection<IParameterDescriptor> paramDescs = getIModule().getParameterDescriptors();
		for( IParameterDescriptor mypd : paramDescs )
		{
			String value = getIModule().getValueString( mypd.getName() );
			if( value != null )
			{
				args.add( "-parameterization." + mypd.getName() + ":" + value );
			}
		}

		args.add( "-simgen_enable.language:" + getSimulationLanguage() );
		args.add( "-simgen_enable.enabled:" + ( isGenSimulationModel() ? "1" : "0" ) );

		if( contextState != null )
		{
			args.add( "-constraint_file_generator.output_name:" + contextState.getOutputConstraintsFilename( variationName ) );
			args.add( "-constraint_file_generator.variation_name:" + variationName );
			args.add( "-constraint_file_generator.instance_name:" + contextState.getInstanceName( variationName ) );
			contextState.appendContextSpecificParameters( args, variationName, this );
		}
	}

	protected String getVariationName( String variationName )
	{
		if( contextState != null )
		{
			return contextState.getTopLevelName( variationName );
		}
		return variationName;
	}

	protected boolean isGenSimulationModel()
	{
		return genSimulationModel;
	}

	protected IModuleGenerateHDL.HDLLanguage getSimulationLanguage()
	{
		if( simulationLanguage == null )
			return language;
		return simulationLanguage;
	}

	class WaitingThread extends Thread implements IPToolbenchController, IPToolbenchGenerationMsg
	{
		String[] args;
		private IMessageLogger logger;
		private boolean terminated = false;

		public WaitingThread( String[] args, IMessageLogger logger )
		{
			this.args = args;
			this.logger = logger;
		}

		public void terminate( int exitCode )
		{
			iIPTBExitCode = exitCode;
			synchronized( this )
			{
				terminated = true;
				notifyAll();
			}
		}

		public void run()
		{
			try
			{
				synchronized( this )
				{
					IPToolbench.iptb_service_main( args, this );
					while( !terminated )
						wait(); //Wait until the IPToolBench finishes execution
				}
			}
			catch( InterruptedException ie )
			{
			}
			catch( Exception e )
			{
				System.out.println( "RUNTIME EXCEPTION : " + e.toString() );
				e.printStackTrace( System.out );
				if( logger != null )
				{
					Message err = Message.create( EMessageID.GenerationRelated );
					err.setLevel( EMessageLevel.Error );
					err.setProblemDescription( ModuleGenerateHDL.this.m_module.getName() + ": " + e.toString() );
					logger.receiveMessage( err );
				}
			}
		}

		public void receiveGenerateTimeMessages( String message )
		{
			if( logger == null )
				return;
			Message info = Message.create( EMessageID.GenerationRelated );
			info.setLevel( EMessageLevel.Info );
			info.setProblemDescription( ModuleGenerateHDL.this.m_module.getName() + ": " + message );
			logger.receiveMessage( info );
		}
	}

	/**
	 * @return Path where the core is installed: four levels above the jar this class is loaded
	 *         from, or the default megacore area when not loaded from a jar.
	 */
	protected String getCoreInstallationPath()
	{
		File jar = getJarLocation();
		if( jar == null )
		{
			return defaultMegacoreRoot();
		}
		return jar.getParentFile().getParentFile().getParentFile().getParent();
	}

	/**
	 * @return The core's lib directory: two levels above the jar this class is loaded from.
	 */
	protected String getCoreLibDir()
	{
		File jar = getJarLocation();
		if( jar == null )
		{
			return defaultMegacoreRoot() + "/triple_speed_ethernet/lib";
		}
		return jar.getParentFile().getParent();
	}

	private File getJarLocation()
	{
		String strMyLocation;
		try
		{
			strMyLocation = URLDecoder.decode( getClass().getProtectionDomain().getCodeSource().getLocation().getFile().replace("+", "%2B"), "UTF-8" );
		}
		catch( UnsupportedEncodingException e )
		{
			return null;
		}
		strMyLocation = strMyLocation.replace( "file:", "" );
		if( strMyLocation.indexOf( ".jar" ) > 0 )
		{
			File myLocation = new File( strMyLocation );
			if( myLocation.exists() && myLocation.getParentFile() != null && myLocation.getParentFile().getParentFile() != null
					&& myLocation.getParentFile().getParentFile().getParentFile() != null )
			{
				return myLocation;
			}
		}
		return null;
	}

	private static String defaultMegacoreRoot()
	{
		String os = System.getProperty( "os.name" ).toLowerCase();
		if( os.startsWith( "linux" ) || os.startsWith( "sunos" ) )
		{
			return "/tools/altera/8.1/current.quartus.linux/linux32/ip/altera";
		}
		return "c:/altera/81/ip/altera";
	}

	/**
	 * @return the IP Toolbench version taken from its install path, e.g. v1.3.0
	 */
	protected String getIPTBVersion()
	{
		URL iptbURL = getClass().getClassLoader().getResource( "altera/ipbu/launcher/IPToolbench.class" );
		if( iptbURL == null )
			return DEFAULT_IPTB_VER;
		String strIPTBLocation = iptbURL.getFile().replace( "jar:file:/", "" );
		Pattern pattern = Pattern.compile( ".*common[\\\\\\/]ip_toolbench[\\\\\\/](v[\\d\\.]*)[\\\\\\/].*" );
		Matcher matcher = pattern.matcher( strIPTBLocation );
		if( matcher.matches() )
		{
			return matcher.group( 1 );
		}
		return DEFAULT_IPTB_VER;
	}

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

	public File getQuartusRootdir()
	{
		return fQuartusRootDir;
	}

	public void setProjectName( String name )
	{
		projectName = name;
	}

	public void setProjectDirectory( File projectPath )
	{
		this.projectPath = projectPath;
	}

	/**
	 * The project directory: the one set through ISetQuartusProjectInfo, else the folder of the
	 * suite's project, else the output folder.
	 */
	public File getProjectDirectory()
	{
		if( projectPath != null )
			return projectPath;
		if( project != null )
			return project.getAbsoluteFile().getParentFile();
		return outputDir;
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

	public void enableGreybox( boolean genGreybox )
	{
		this.genGreybox = genGreybox;
	}
}
