/*
 * Runs HDL generation for a PCI Express module by building a command-line argument list and
 * handing it to IPToolbench on a separate thread. The setters store language, destination paths,
 * simulation and greybox choices, project information and file types in fields, and generateHDL
 * later turns them into "-name:value" arguments, so they must be called before it; language and
 * outputDir in particular must be set. The module's non-empty parameter values become
 * -parameterization arguments, options are read from a .lst file located relative to the running
 * jar, and an optional qmegawiz extension is run before the toolbench. WaitingThread starts the
 * toolbench service, blocks until terminate delivers an exit code, and generateHDL logs success
 * only when that code equals IPTB_GENERATION_PASS_EXITCODE.
 */
package com.torrazo.megacore.pcie.serializer;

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
import com.torrazo.megacore.pcie.AlteraPCIECompiler;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.util.ISetQuartusProjectInfo;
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

public class ModuleGenerateHDL implements IModuleGenerateHDL , IModuleGenerateFromIPTB2, ISetQuartusProjectInfo {
	/**
	 * Module being generated; generateHDL casts it to AlteraPCIECompiler to read the device
	 * family, so it must be of that type there.
	 */
	IModule m_module;
	
	// Exit code reported by IP Toolbench; generation passed when it equals
	// IPTB_GENERATION_PASS_EXITCODE.
	private int iIPTBExitCode = 0;
	private static final int IPTB_GENERATION_PASS_EXITCODE = 4;
	
	private HDLLanguage language;
	private File reportDir;
	private File outputDir;
	private boolean genSimulationModel = false;
	private HDLLanguage simulationLanguage = null;
	/**
	 * Written by both setQuartusRootdir and setQuartusRootDir; when null, no -quartus_rootdir
	 * argument is passed.
	 */
	private File fQuartusRootDir = null;
	private String projectName = null;
	private File projectPath = null;
	private File project;
	/**
	 * When null, -limitfiles is still passed but no file-type flags follow it.
	 */
	private Collection<IModuleGenerateFromIPTB.EIPTBFileType> selectedFiles;
    private boolean genGreybox = false;
	
    /**
     * default IP Toolbench version to be used if none found
     */
    private static final String DEFAULT_IPTB_VER = "v1.3.0";

	public ModuleGenerateHDL(IModule m_module) {
		this.m_module = m_module;
	}
	
	protected IModule getIModule(){
		return m_module;
	}
	
	@Override
	public void setGenerationLanguage(HDLLanguage language) {
		this.language = language;		
	}

	@Override
	public HDLLanguage getGenerationLanguage() {
		return language;
	}

	@Override
	public void setDestinationPaths(File reportDir, File outputDir) {
		this.reportDir = reportDir;
		this.outputDir = outputDir;
	}

	private String getHDLExtension() {
		// Switching on a null language throws NullPointerException, so setGenerationLanguage must
		// come first; languages other than VERILOG and VHDL yield null.
		switch (language ) {
			case VERILOG:
				return ".v";
			case VHDL:
				return ".vhd";
			default:
				return null;
		}		
	}

	// Javadoc from parent
	@Override
	public void generateHDL(String outputName, IMessageLogger logger, IQuartusSynthLink reporter) {
		// Reset so that an exit code left by an earlier run cannot make this run look passed.
		iIPTBExitCode = 0;
		Message info = Message.create(EMessageID.GenerationRelated);
		info.setLevel(EMessageLevel.Info);
		info.setProblemDescription(m_module.getName() + ": generating HDL...");
		logger.receiveMessage(info);
		
	
		// Set before the parameter loop so the new value is what gets passed on; outputName
		// "my_pcie" gives "my_pcie_core".
		m_module.setValue("p_pcie_variation_name", outputName + "_core");
		
		String[] iptbArgArray = new String[0];

		List<String> lArgs = new LinkedList<String>();

		{
			// Pass the parameter list to iptb
			Collection<IParameterDescriptor> paramDescs = m_module.getParameterDescriptors();
			// Null and empty values are skipped, as is the key-parameters entry, which is instead
			// added from the qmegawiz extension below; parameter p_x with value "4" becomes
			// "-parameterization.p_x:4".
			for( IParameterDescriptor mypd : paramDescs ){
				if( (m_module.getValueString(mypd.getName()) != null) && !(("").equals(m_module.getValueString(mypd.getName()))) 
						&& (!"p_pcie_altgx_keyParameters_used".equals(mypd.getName()))){
					lArgs.add("-parameterization." + mypd.getName()+":" + m_module.getValueString(mypd.getName()));
				}
			}
		}
		
		// ReadlstFile returns "0" when the key is absent or the file can't be read, so -debug is
		// added only for a nonzero level found in the .lst in the core's lib directory.
		String debugLevel = ReadlstFile(new File(getCoreInstallationPath(true), "/ip_compiler_for_pci_express_wizard.lst"), 
				                                               "debug");
		if(!(debugLevel.equalsIgnoreCase("0")))
			lArgs.add("-debug:"+ debugLevel.trim());
		
		//call up the qmw files create method here to generate the necessary files
		if(m_module.hasExtension(IMegawizardGenerateQmegawizFiles.class))
		{
			boolean newVariant = false;
            String outputDirectory = null;
            String outputLanguage = null;
            
		    	outputDirectory = outputDir.getAbsolutePath();
		    	outputLanguage = language.toString();
		    
			IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = m_module.getExtension(IMegawizardGenerateQmegawizFiles.class);
			if(qmegawizFilesExtension != null){
				// The extension runs silently into the output directory in the generation
				// language; its verbose flag is true only for debug levels 1, 2 or 3.
				qmegawizFilesExtension.executeCommand(qmegawizFilesExtension.getCommandtoRun() + "-silent ", qmegawizFilesExtension.getIPSerdesFile(), new File(outputDirectory), outputLanguage, logger, qmegawizFilesExtension.getKeyParameters(), newVariant, debugLevel.trim().equalsIgnoreCase("1")||debugLevel.trim().equalsIgnoreCase("2")||debugLevel.trim().equalsIgnoreCase("3"), null);
				
				// These tell the toolbench that the extension's files exist and which key
				// parameters they used.
				lArgs.add("-parameterization.altgx_generated:1");
				lArgs.add("-parameterization.p_pcie_altgx_keyParameters_used:" + qmegawizFilesExtension.getKeyParameters());
			}
				
				
		}
						
		// get iptb args
		String iptbArgs = "-iptb_generator 1";        
			
		if( iptbArgs != null ){
			// The fixed string has no ";", so the split yields the single argument
			// "-iptb_generator 1".
			iptbArgArray = iptbArgs.split(";");
		}

		int arg = 0;
		for( String iptbArg : iptbArgArray ){
			lArgs.add(iptbArg);
		}
		

		String corename = "ip_compiler_for_pci_express";
		String iptbdir = getCoreInstallationPath(false);
		String iptbVer = getIPTBVersion();

	      // With outputDir "/out", outputName "top" and VERILOG this becomes "/out/top.v"; a name
	      // already ending in .v or .vhd is kept as is.
	      StringBuffer projectFolder = new StringBuffer(outputDir + File.separator + outputName);
	      if( !outputName.endsWith(".v") && !outputName.endsWith(".vhd")){
        		projectFolder.append(getHDLExtension());
           }

			// getSimulationLanguage falls back to the generation language when no simulation
			// language was set.
			lArgs.add("-simgen_enable.language:" + getSimulationLanguage());
			lArgs.add("-simgen_enable.enabled:" + (isGenSimulationModel()?"1":"0"));
            lArgs.add("-greybox.gb_enabled:" + (genGreybox ? "1" : "0"));
            lArgs.add("-testbench.plugin_worker:1");
            if(fQuartusRootDir != null){
				lArgs.add("-quartus_rootdir:" + fQuartusRootDir);
			}
            // Add lib dir to args
            lArgs.add("-lib_dir:" + getCoreLibDir());
			
			// Builds <install root>/common/ip_toolbench/<version>/bin, the version coming from
			// getIPTBVersion.
			lArgs.add("-flow_dir:" + iptbdir +File.separator+ "common" +File.separator+ "ip_toolbench" + File.separator + iptbVer + File.separator +  "bin");
		if(projectName != null){
			lArgs.add("-projectname:" + projectName);
		}
			lArgs.add("-wizard:" + corename);
			
			// ReadlstFile never returns null, so this argument is passed with "0" when the .lst
			// lacks the key.
			String simpleDMAEnabled = ReadlstFile(new File(getCoreInstallationPath(true), "/ip_compiler_for_pci_express_wizard.lst"), 
				"parameterization.p_pcie_enable_simple_dma");
			
			if((simpleDMAEnabled != null)){
				
				lArgs.add("-parameterization.p_pcie_enable_simple_dma:" + simpleDMAEnabled.trim());
				
				
			}
			lArgs.add("-silent");
			// Adds -projectpath only if setProjectDirectory supplied a directory.
			appendProjectDirectory(lArgs);
			
			
			// The output file path is passed as a bare argument rather than a "-name:value" pair.
			lArgs.add( projectFolder.toString() );

		if( project != null )
		{
			// The project's absolute path is split at its last separator: "/work/proj/top.qpf"
			// gives -projectpath:/work/proj and -projectname:top.qpf.
			lArgs.add("-projectpath:" + project.getAbsolutePath().substring(0, project.getAbsolutePath().lastIndexOf(File.separator)));
			lArgs.add("-projectname:" + project.getAbsolutePath().substring(project.getAbsolutePath().lastIndexOf(File.separator)+1, project.getAbsolutePath().length()));
		}
			lArgs.add("-limitfiles");
		if( selectedFiles != null ){					
			// Only BLACKBOX, REPORT, SYMBOL and COMPONENT add a flag; other selected types add
			// nothing.
			for( IModuleGenerateFromIPTB.EIPTBFileType file : selectedFiles ){

                if( file.equals(IModuleGenerateFromIPTB.EIPTBFileType.BLACKBOX) ){
                    lArgs.add("-blackbox");
                } else if( file.equals(IModuleGenerateFromIPTB.EIPTBFileType.REPORT) ){
                    lArgs.add("-report");
                } else if( file.equals(IModuleGenerateFromIPTB.EIPTBFileType.SYMBOL) ){
                    lArgs.add("-symbol");
                } else if( file.equals(IModuleGenerateFromIPTB.EIPTBFileType.COMPONENT) ){
                    lArgs.add("-component");
                }
            }
		}
			lArgs.add("-devicefamily:" + ((AlteraPCIECompiler)m_module).getDeviceFamily().getDisplayName());
			lArgs.add("-alterppf:0");
		
		for( String lArg : lArgs ){
		}
		try{
			String[] args = lArgs.toArray(new String[1]);
            // join waits for run, which itself waits for terminate, so generateHDL returns only
            // after the toolbench has reported an exit code or the thread has ended.
            Thread waitingThread = new WaitingThread(args, logger);
            
            waitingThread.start();
            	 waitingThread.join();
		}
        catch ( InterruptedException ie ){                	
			}
		catch(Exception e){}
				
		Message infoAfterGeneration = Message.create(EMessageID.GenerationRelated);
		infoAfterGeneration.setLevel(EMessageLevel.Info);
        
		// Any code but 4 is reported as failure, including the 0 set above when terminate was
		// never called.
		if( IPTB_GENERATION_PASS_EXITCODE == iIPTBExitCode )
       	{
       		infoAfterGeneration.setProblemDescription(m_module.getName() + ": HDL generated");
       		logger.receiveMessage(infoAfterGeneration);
       	}
       	else
       	{
            infoAfterGeneration.setLevel(EMessageLevel.Error);
            infoAfterGeneration.setProblemDescription(m_module.getName() + ": HDL generation failed");
            logger.receiveMessage(infoAfterGeneration);

       	}

	}

	
	/**
	 * Returns the value of the first line containing "-" plus privateName, or "0" when no line
	 * matches or reading fails; the reader is closed in every case.
	 */
	public static String ReadlstFile (File lstFile, String privateName){

		LineNumberReader lineReader = null;
		try{
			lineReader = new LineNumberReader(new FileReader(lstFile));
		String line = null;
		while ((line = lineReader.readLine())!=null){
			if(line.contains("-"+privateName)){
				// Skips the name and one separator character; for the line "-debug:2 -silent" and
				// name "debug" the value is "2".
				int start = line.indexOf(privateName)+privateName.length()+1;
				int end = line.indexOf(" ", start);
				// With no space after the value, the rest of the line is taken.
				return line.substring(start, end < 0 ? line.length() : end);
			}
		
		}
		 return "0";

    }
	  catch (IOException e) {
          e.printStackTrace();
          return "0";
     }catch (Exception e) {
         e.printStackTrace();
         return "0";
    }
	  finally {
		  if (lineReader != null) {
			  try {
				  lineReader.close();
			  }
			  catch (IOException e) {}
		  }
	  }
    
  }

	private void appendProjectDirectory(List<String> lArgs) {
		if(projectPath != null)
		{
			try {
                String strProjectPath = projectPath.getCanonicalPath();
                // Backslashes become forward slashes, so "C:\work\proj" is passed as
                // "C:/work/proj"; if the canonical path can't be resolved the argument is left
                // out.
                lArgs.add("-projectpath:" + strProjectPath.replace("\\", "/"));
            }
            catch (IOException e) 
            {}
    	}
	}


	 /**
	  * Runs the toolbench and acts as its controller and message receiver, writing the outer
	  * class's exit code through terminate.
	  */
	 class WaitingThread extends Thread implements IPToolbenchController, IPToolbenchGenerationMsg{
          String[] args;
          IPToolbench iptb;
          private IMessageLogger logger;
          private boolean terminated = false;

 	  public WaitingThread(String[] args, IMessageLogger logger){
                super();
                this.args = args;
                this.logger = logger;
                
         }
         
         public void terminate(final int exitCode)
         {
        	 try{
        		 // Written before run returns, so the join in generateHDL makes the value visible
        		 // there.
        		 iIPTBExitCode = exitCode;
        	 	// Setting the flag under the lock and notifying ends the wait loop in run.
        	 	synchronized (this) { terminated = true; this.notifyAll(); };
             }
        	 catch(Exception e){
            System.err.println(e.getMessage());
        } 
         }
        
		public void run(){
        	 try{
        		 // The argument list and this thread, as controller and message receiver, go to
        		 // the toolbench before the "generate" service is run.
        		 iptb = IPToolbench.iptb_service_main(args, this);
        		 iptb.runService("generate");

        		 
        		 try {
                     // Looping on the flag covers both a terminate that arrives before the wait
                     // starts and wake-ups without a terminate.
                     synchronized (this) { while (!terminated) this.wait(); };
             }
             catch ( InterruptedException e ){
             }
             catch ( Exception e ){
                 System.err.println(e.getMessage());
        	 }
		    }
		 catch(Exception e){
            System.err.println(e.getMessage());
       		 } 
          }
  	 

         public void receiveGenerateTimeMessages(final String message)
 		{
        	 // Each toolbench message reaches the logger as Info, prefixed with the module name.
        	 Message info = Message.create( EMessageID.GenerationRelated);
    		 info.setLevel(EMessageLevel.Info);
    		 info.setProblemDescription(m_module.getName() + ": " + message);
    		 logger.receiveMessage(info);
 		}
         
     }

  /** This function provides the location of the core installation.
   * @param isLibPath true for the core's lib directory, false for the installation root.
   */
	 protected String getCoreInstallationPath(boolean isLibPath){
		 String strMyLocation = null;
		 try{
			 // "+" is escaped to "%2B" first so URLDecoder keeps a literal plus rather than
			 // turning it into a space.
			 strMyLocation = URLDecoder.decode(getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"), "UTF-8");

		 }
		 catch(UnsupportedEncodingException e){
			 e.printStackTrace();
			 return null;
		 }
		 strMyLocation = strMyLocation.replace("file:", "");

		 // The jar is expected at <root>/<core>/lib/<dir>/x.jar: for
		 // "/ip/root/pcie/lib/iptb/x.jar", isLibPath true gives "/ip/root/pcie/lib" and false
		 // gives "/ip/root".
		 if( strMyLocation.indexOf(".jar") > 0 ){
		
			 // we are running on the installed core.
			 File myLocation = new File(strMyLocation);
			 if( !myLocation.exists() ){
				 return null;
			 }
			 // go up a dir for each element until we find the required path.
			 File fCoreLibIPToolBench = new File(myLocation.getParent());
			 File fCoreLib = new File(fCoreLibIPToolBench.getParent());
			 File fCore = new File(fCoreLib.getParent());

			 if( isLibPath )
				 return fCoreLib.getPath();
			 else
				 return fCore.getParent();
		 }
		 else{
			 // we are running in the development environment.
			 // just return the location of the megacore area.
			 String megacoreRoot = null;
			
				 // Outside a jar, Linux and SunOS take the IP tree beside QUARTUS_ROOTDIR; every
				 // other OS gets the fixed Windows path.
				 String os = System.getProperty("os.name").toLowerCase();
			
					// Outside a jar isLibPath is not consulted; if QUARTUS_ROOTDIR is unset,
					// getenv returns null and the path begins with "null".
					if (os.startsWith("linux") || os.startsWith("sunos")) {
						 megacoreRoot = System.getenv("QUARTUS_ROOTDIR") + "/../ip/altera";
					 }else {
						 megacoreRoot = "c:/altera/81/ip/altera";
					 }
			
				 return megacoreRoot;
		 }
	 }	 
	
	protected String getIPTBVersion(){
		String iptbVersion = DEFAULT_IPTB_VER;
		 // The version is taken from the location that the class loader reports for the
		 // IPToolbench class, falling back to DEFAULT_IPTB_VER.
		 URL iptbURL = getClass().getClassLoader().getResource("altera/ipbu/launcher/IPToolbench.class");
		 if( null == iptbURL )
			 return iptbVersion;

		 String strIPTBLocation = iptbURL.getFile();
		 strIPTBLocation = strIPTBLocation.replace("jar:file:/", "");
		 // Each "[\\\/]" class matches either a forward slash or a backslash; a location
		 // ".../common/ip_toolbench/v1.3.0/lib/x.jar!/..." yields "v1.3.0".
		 Pattern pattern = Pattern.compile(".*common[\\\\\\/]ip_toolbench[\\\\\\/](v[\\d\\.]*)[\\\\\\/].*");
		 Matcher matcher = pattern.matcher(strIPTBLocation);			 
		 if( matcher.matches() ){
			 iptbVersion = matcher.group(1);
		 }
		 return iptbVersion;
	 }
	 
	 /**
	  * Prints the core installation path and the IP Toolbench version
	  * @param args
	  */
	 public static void main(String[] args) {
		// A null module works here because neither method reads m_module.
		String coreInstallationPath = new ModuleGenerateHDL(null).getCoreInstallationPath(false);
		 System.out.println(coreInstallationPath);
		 String iptbVersion = new ModuleGenerateHDL(null).getIPTBVersion();
		 System.out.println(iptbVersion);
	}

	 /**
	  * From {@link ISetQuartusProjectInfo}
	  */
	@Override
	public void setQuartusProject(File project) {
		this.project = project;
	}

	/**
	  * From {@link ISetQuartusProjectInfo}
	  */
	@Override
	public void setQuartusRootdir(File rootDir) {
		this.fQuartusRootDir = rootDir;
	}

	@Override
	public void setFilesToGenerate(Collection<IModuleGenerateFromIPTB.EIPTBFileType> selectedFiles) {
		this.selectedFiles = selectedFiles;
	}

	/**
	 * From {@link IModuleGenerateHDL}
	 * Cleans up the files of the qmegawiz extension, if any; always returns true.
	 */
	@Override
	public boolean cancelGeneration(){
		
		if(m_module.hasExtension(IMegawizardGenerateQmegawizFiles.class))
		{
		
			IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = m_module.getExtension(IMegawizardGenerateQmegawizFiles.class);
			if(qmegawizFilesExtension != null)
				qmegawizFilesExtension.PerformCleanUp(true);
			
		}
		return true;
	}

	@Override
	public void setSimulationOutput(boolean genModel,
			HDLLanguage language) {
		genSimulationModel = genModel;
		simulationLanguage = language;
	}

	protected boolean isGenSimulationModel(){
		return genSimulationModel;
	}

	protected HDLLanguage getSimulationLanguage(){
		// A null simulation language means "same as the generation language".
		if(simulationLanguage ==  null)
			return language;
		return simulationLanguage;
	}

	@Override
	public void setProjectName(String name) {
		projectName = name;
	}

	@Override
	public void setProjectDirectory(File projectPath) {
		this.projectPath = projectPath; 
	}

	/**
	 * Sets the same field as setQuartusRootdir.
	 */
	public void setQuartusRootDir(File directory){
		fQuartusRootDir = directory;
	}
	
	public File getQuartusRootDir(){
		return fQuartusRootDir;
		}

    @Override
    public void enableGreybox(boolean genGreybox) {
        this.genGreybox = genGreybox;
    }
    
    /**
     * This function provides the location of the libraries.
     */
	protected String getCoreLibDir() {
		String libDir = null;
		String strMyLocation = null;
		 try{
			 strMyLocation = URLDecoder.decode(getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"), "UTF-8");
		 }
		 catch(UnsupportedEncodingException e){
			 e.printStackTrace();
			 return null;
		 }
		 strMyLocation = strMyLocation.replace("file:", "");
		 if( strMyLocation.indexOf(".jar") > 0 ){
			 // we are running on the installed core.
			 File myLocation = new File(strMyLocation);
			 if( !myLocation.exists() ){
				 return null;
			 }
			 // go up a dir for each element until we find the required path.
			 File fCoreLibIPToolBench = new File(myLocation.getParent());
			 // For "/ip/root/pcie/lib/iptb/x.jar" this gives "/ip/root/pcie/lib".
			 libDir = fCoreLibIPToolBench.getParent();
		 }
		 else{
			 // we are running in the development environment.
			 // just return the location of the megacore area.
			 String megacoreRoot = null;
				 String os = System.getProperty("os.name").toLowerCase();
			 // As in getCoreInstallationPath, Linux and SunOS build on QUARTUS_ROOTDIR and every
			 // other OS uses the fixed path.
			 if (os.startsWith("linux") || os.startsWith("sunos")) {
						 megacoreRoot = System.getenv("QUARTUS_ROOTDIR") + "/../ip/altera/ip_compiler_for_pci_express/lib";
					 }else {
						 megacoreRoot = "c:/altera/81/ip/altera/ip_compiler_for_pci_express/lib";
					 }
				 libDir = megacoreRoot;
			 }
		 return libDir;
	}   

}
