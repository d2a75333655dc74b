/*
 * Generates simulation testbench material for an Ethernet core variation as a flow plug-in.
 * plugin_initialize loads a properties resource and then calls setup, which caches the module, HDL
 * language, file extension and name parameters in fields that every later step reads, so it must
 * run before plugin_start. plugin_start then branches on the tool_context parameter. STANDALONE
 * copies support models and a hex file into a testbench folder and fills a top-level testbench
 * template through TemplateParser. SOPC_BUILDER runs a Perl script to build a loopback module and
 * copies the hex file into a simulation folder. Template and script choices come from boolean and
 * enum parameters that small helper methods read off the module.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.TSEMVCModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;
import altera.ipbu.triple_speed_ethernet.utils.TemplateParser;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSetInitialParameterValues;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/************************************************************************************************************
 * TestBenchFilesCopy plug in copies the test bench files from lib directory
 * to the test bench directory inside the project directory specified as a property in TestBenchFilesCopy.properties
 ************************************************************************************************************/
public class TestBenchFilesCopy extends BasePluginWorkerObject
{

      /**
       * Loads the plug-in property file and sets up the generation information
       * @throws Exception
       */
      @Override
      protected void plugin_initialize() throws Exception
      {
            // Read the property file to be used to copy the testbench files
            String propertyFileName = this.getStringParamValue(
                  KEY_PROPERTY_FILE, this.getClass( ).getSimpleName( ) + ".properties" ) ;
            // The resource name has no leading slash, so it is resolved relative to this class's
            // package. A missing resource gives a null stream, which load rejects, so
            // initialization fails before setup runs.
            InputStream inStream = this.getClass( ).getResourceAsStream( propertyFileName ) ;
            properties = new Properties( ) ;
            properties.load( inStream ) ;
            inStream.close( ) ;
            // setup reads properties, so it has to come after load.
            setup( ) ;
      }

      /**
       * Basic setup of the testbench files
       */
      private void setup( )
      {
            // module stays null when the model is some other type, and every parameter helper
            // below dereferences it, so the testbench paths require a TSEMVCModel.
            final ModelBaseClass modelBaseClass = MODEL( ) ;
            if ( modelBaseClass instanceof TSEMVCModel )
            {
                  final TSEMVCModel tseMVCModel = ( TSEMVCModel ) modelBaseClass ;
                  module = tseMVCModel.getModule( ) ;
            }

            //Retrieve hdl generation information - verilog or vhdl
            sHDLType = FLOW_MANAGER( ).getHdlType( ) ;
            // Matching is case-insensitive against the enum names. For any other HDL type,
            // sLanguage and sExtension stay null and getHDLFileExtension yields no extension.
            if ( IModuleGenerateHDL.HDLLanguage.VERILOG.toString( ).equalsIgnoreCase( sHDLType ) )
            {
                  // sLanguage serves both as a folder name in template paths and as replacement
                  // text in getTestbenchFiles; sExtension has no leading dot, unlike
                  // getHDLFileExtension.
                  sLanguage = "verilog" ;
                  sExtension = "v" ;
            }
            else if ( IModuleGenerateHDL.HDLLanguage.VHDL.toString( ).equalsIgnoreCase( sHDLType ) )
            {
                  sLanguage = "vhdl" ;
                  sExtension = "vhd" ;
            }

            // These are the placeholder patterns that getTestbenchFiles swaps for the real
            // language and extension. They are passed to replaceAll, so they are read as regular
            // expressions.
            sLanguageReplace = properties.getProperty( PROP_KEY_LANGUAGE, "" ) ;
            sExtensionReplace = properties.getProperty( PROP_KEY_EXTENSION, "" ) ;

            // The netlist top name is the fallback for all three name parameters, so without
            // overrides the module, project and output names are identical. toolContext defaults
            // to empty, which matches neither branch in plugin_start.
            variationName = OBJBASE( ).getFlowManager( ).getNetlistTop( ) ;
            moduleName = this.getStringParamValue( "variation_name", variationName ) ;
            projectName = this.getStringParamValue( "project_name", variationName ) ;
            outputFileName = this.getStringParamValue( "output_name", variationName ) ;
            toolContext = this.getStringParamValue( "tool_context", "" ) ;
      }

      /**
       * Copies the testbench files required for simulation to the project directory
       */
      @Override
      protected void plugin_start( ) throws Exception
      {
            // Retrieve the source directory information
            String sLibDirectory = FLOW_MANAGER( ).getLibDirectory( ) ;
            // The default is relative to the lib directory, e.g. lib /opt/ip/lib gives
            // /opt/ip/lib/../testbench. This folder is the model source for STANDALONE and the hex
            // source for SOPC_BUILDER.
            String sTestBenchModelsSubDirectory = properties.getProperty( PROP_KEY_TESTBENCH_SRC_FOLDERNAME, "../testbench" ) ;
            File fTestBenchModelsFolder = new File( sLibDirectory + File.separator + sTestBenchModelsSubDirectory ) ;

            // Only the two named contexts do anything; any other value leaves plugin_start without
            // writing output.
            if ( IModuleSetInitialParameterValues.EToolContext.STANDALONE.toString( ).equalsIgnoreCase( toolContext ) )
            {

                  //Create the destination folder
                  File fTestBenchFolder = createTestBenchFolder( ) ;
                  //Create the sub folders for specific HDL
                  File fTestBenchTopLevelDestFolder = createSubFolder( fTestBenchFolder.getAbsolutePath( ), variationName ) ;
                  // Support models go into a shared model folder, while the variation folder,
                  // named after variationName, receives the hex file and the generated top-level
                  // testbench.
                  File fTestBenchModelsDestFolder = createSubFolder( fTestBenchFolder.getAbsolutePath( ), "model" ) ;
                  //Copy the first set of files
                  copyTestBenchSupportFiles( fTestBenchModelsDestFolder, fTestBenchModelsFolder, fTestBenchTopLevelDestFolder ) ;
                  //get the source file information
                  File fTestBenchSrcFolder = getTestbenchSourceFolder( ) ;
                  //parse and copy the file
                  parseTestBenchFiles( fTestBenchTopLevelDestFolder, fTestBenchSrcFolder ) ;
            }
            else if ( IModuleSetInitialParameterValues.EToolContext.SOPC_BUILDER.toString( ).equalsIgnoreCase( toolContext ) )
            {
                  // Script failures are caught inside generateSOPCTestbench, so the hex copy still
                  // runs afterwards.
                  generateSOPCTestbench( ) ;
                  CopyHexFile( fTestBenchModelsFolder ) ;
            }
      }

      /**
       * Copies the fixed hex file from fSourceDir into the simulation folder, creating that one
       * folder level if absent; mkdir does not create missing parents. Copy errors are printed and
       * swallowed, so the caller never sees them.
       */
      private void CopyHexFile( File fSourceDir )
      {
            String sHexFileName = "sdpm_altsyncram.hex" ;

                // For example, projectName eth0 gives <output directory>/eth0_sim. The hex name
                // equals PROP_VALUE_SDPM_ALTSYNCRAM_HEX, which the standalone copy uses.
                String sOutputDir = FLOW_MANAGER( ).getOutputDirectory( ) + File.separator + projectName + SIMULATION_FOLDER_SUFFIX ;
                //if the sim directory doesnt exist create it
                File fOutputDir = new File( sOutputDir ) ;
                if ( !fOutputDir.exists( ) )
                {
                      fOutputDir.mkdir( ) ;
                }
                try
                {
                      copyFile( fSourceDir, fOutputDir, sHexFileName, sHexFileName ) ;
                }
                catch ( Exception e )
                {
                      e.printStackTrace( ) ;
                }

          
      }

      /**
       * The checks run in order and the first match wins, so the small-MAC branch is reached only
       * when PCS is off and either PMA is on or the interface is neither MII_GMII nor MII_RGMII.
       * Example: no PCS, no PMA, interface MII, maclite on and Verilog give
       * loopback_small_mac_mii.v. Combinations that match nothing, such as PMA without PCS and
       * maclite off, return an empty name.
       */
      private String getSopcLoopbackTestbenchFile( )
      {
            // Map ip parameters to the test bench variations
            // 1.MAC + MII + GMII
            // 2.MAC + MII + RGMII
            // 3.MAC + PCS
            // 4.MAC + PCS + PMA
            // 5.MAC + PCS + PMA + POWERDOWN
            // 6.SmallMAC + MII
            // 7.SmallMAC + GMII
            // 8.SmallMAC + RGMII
            // Variations do not Use PCS/PMA
            if ( !isUsePcs( ) && !isUsePma( ) && IEthernetCoreParameter.MIIInterface.MII_GMII.equals( getInterface( ) ) )
            {
                  return SOPC_LOOPBACK_TESTBENCH_FILE_MAC_MII_GMII + getHDLFileExtension( ) ;
            }
            if ( !isUsePcs( ) && !isUsePma( ) && IEthernetCoreParameter.MIIInterface.MII_RGMII.equals( getInterface( ) ) )
            {
                  return SOPC_LOOPBACK_TESTBENCH_FILE_MAC_MII_RGMII + getHDLFileExtension( ) ;
            }
            // PCS without PMA selects the MAC+PCS file whatever the interface or powerdown
            // setting.
            if ( isUsePcs( ) && !isUsePma( ) )
            {
                  return SOPC_LOOPBACK_TESTBENCH_FILE_MAC_PCS + getHDLFileExtension( ) ;
            }
            if ( isUsePcs( ) && isUsePma( ) && !isExport_pwrdn( ) )
            {
                  return SOPC_LOOPBACK_TESTBENCH_FILE_MAC_PCS_PMA + getHDLFileExtension( ) ;
            }
            if ( isUsePcs( ) && isUsePma( ) && isExport_pwrdn( ) )
            {
                  return SOPC_LOOPBACK_TESTBENCH_FILE_MAC_PCS_PMA_POWERDOWN + getHDLFileExtension( ) ;
            }
            if ( isEnable_maclite( ) )
            {
                  if ( IEthernetCoreParameter.MIIInterface.MII.equals( getInterface( ) ) )
                  {
                        return SOPC_LOOPBACK_TESTBENCH_FILE_SMALL_MAC_MII + getHDLFileExtension( ) ;
                  }
                  else if ( IEthernetCoreParameter.MIIInterface.GMII.equals( getInterface( ) ) )
                  {
                        return SOPC_LOOPBACK_TESTBENCH_FILE_SMALL_MAC_GMII + getHDLFileExtension( ) ;
                  }
                  else if ( IEthernetCoreParameter.MIIInterface.RGMII.equals( getInterface( ) ) )
                  {
                        return SOPC_LOOPBACK_TESTBENCH_FILE_SMALL_MAC_RGMII + getHDLFileExtension( ) ;
                  }
                  else
                  {
                        return "" ;
                  }
            }
            return "" ;
      }

      // Name of the script file used to generate testbench loopback module for SOPC Builder
      private String scriptName = "generate_loopback_module.pl" ;

      /**
       * Generate loopback testbench for SOPC Builder variation by running the loopback module
       * generation script with PERL.
       */
      private void generateSOPCTestbench( )
      {
            // Builds a Perl command line and runs it in the project directory. The command is the
            // interpreter path, four -I include folders, the script under the core directory's
            // ../../testbench/loopback_modules, and then the named flags from addScriptArguments.
            // Any failure, including a non-zero exit, is printed and swallowed, so the caller
            // continues.
            Process m_perlProcess = null ;
            // Get project directory for PERL to run the script in
            File projectDir = new File( FLOW_MANAGER( ).getProjectDirectory( ) ) ;
            List< String > mycmdArray = new LinkedList< String >( ) ;
            try
            {
                  // Aquire path using $QUARTUS_ROOTDIR/<platform>/perl/bin/perl
                  mycmdArray.add( getQuartusBin( )
                        + "/perl/bin/perl" ) ;
                  // all module path
                  mycmdArray.add( "-I" ) ;
                  // Each -I element is followed by its folder as a separate argument, in the order
                  // the include folders are listed here.
                  mycmdArray.add( FLOW_MANAGER( ).getCoreDirectory( ) ) ;
                  // sopc script path
                  mycmdArray.add( "-I" ) ;
                  mycmdArray.add( FLOW_MANAGER( ).getQuartusRootDir( ) + File.separator + "sopc_builder" + File.separator
                        + "bin" ) ;
                  // sopc europa
                  mycmdArray.add( "-I" ) ;
                  mycmdArray.add( FLOW_MANAGER( ).getQuartusRootDir( ) + File.separator + "sopc_builder" + File.separator
                        + "bin" + File.separator + "europa" ) ;
                  // sopc perl lib
                  mycmdArray.add( "-I" ) ;
                  mycmdArray.add( FLOW_MANAGER( ).getQuartusRootDir( ) + File.separator + "sopc_builder" + File.separator
                        + "bin" + File.separator + "perl_lib" ) ;

                  // Example: core directory /ip/tse/lib/core gives
                  // /ip/tse/lib/core/../../testbench/loopback_modules/generate_loopback_module.pl,
                  // with the dot segments left in place.
                  mycmdArray.add( FLOW_MANAGER( ).getCoreDirectory( ) + File.separator + ".." + File.separator + ".."
                        + File.separator + "testbench" + File.separator + "loopback_modules" + File.separator + scriptName ) ;
                  // Add arguments
                  addScriptArguments( mycmdArray ) ;

                  // The null environment makes the child inherit this process's environment, and
                  // projectDir becomes its working directory.
                  m_perlProcess = Runtime.getRuntime( ).exec( mycmdArray.toArray( new String[ 1 ] ), null, projectDir ) ;

                  // any error message?
                  StreamGobbler errorGobbler = new StreamGobbler( m_perlProcess.getErrorStream( ), "ERROR" ) ;
                  // any output?
                  StreamGobbler outputGobbler = new StreamGobbler( m_perlProcess.getInputStream( ), "OUTPUT" ) ;

                  // kick them off
                  errorGobbler.start( ) ;
                  // Both streams are drained on their own threads while waitFor blocks, so the
                  // child cannot stall on a full output pipe. The threads are not joined, so their
                  // last lines may print after the exit value.
                  outputGobbler.start( ) ;

                  // wait for process done
                  int exitVal = m_perlProcess.waitFor( ) ;
                  System.out.println( "ExitValue: " + exitVal ) ;

                  // The thrown exception is caught by the catch below and only printed, so a
                  // failed script does not stop plugin_start.
                  if ( exitVal != 0 )
                  {
                        System.out.println( "**** -> Exit Value = " + exitVal ) ;
                        throw new Exception( scriptName + " failed to execute !!!!" ) ;
                  }

            }
            catch ( Exception e )
            {
                  e.printStackTrace( ) ;
            }
      }

      /**
       * Appends one --NAME=value argument per setting. Booleans become 1 or 0, --IS_GMII is 1 for
       * both GMII and MII_GMII, and --IS_GXB carries getGxb's 0, 2 or 4. --OUTPUT_DIRECTORY is
       * passed with no value. Every flag reads the module, so module must be set. sLanguage must
       * be non-null, which setup ensures only for Verilog or VHDL.
       */
      private void addScriptArguments( List< String > mycmdArray ) throws Exception
      {
            // Output variation name
            mycmdArray.add( "--VARIATION_NAME=" + outputFileName ) ;
            // Verilog or VHDL
            mycmdArray.add( "--IS_VERILOG=" + ( sLanguage.equalsIgnoreCase( "verilog" ) ? 1 : 0 ) ) ;
            // Number of channels
            mycmdArray.add( "--NUMBER_OF_CHANNEL=" + getMax_channels( ) ) ;

            // Fifoless flag
            mycmdArray.add( "--IS_FIFOLESS=" + ( isEnable_fifoless( ) ? 1 : 0 ) ) ;
            // MAC flag
            mycmdArray.add( "--IS_MAC=" + ( isUseMac( ) ? 1 : 0 ) ) ;
            // PCS flag
            mycmdArray.add( "--IS_PCS=" + ( isUsePcs( ) ? 1 : 0 ) ) ;
            // PMA flag
            mycmdArray.add( "--IS_PMA=" + ( isUsePma( ) ? 1 : 0 ) ) ;
            // GMII flag
            mycmdArray.add( "--IS_GMII=" + ( IEthernetCoreParameter.MIIInterface.GMII.equals( getInterface( ) )
                  || IEthernetCoreParameter.MIIInterface.MII_GMII.equals( getInterface( ) ) ? 1 : 0 ) ) ;
            // Powerdown flag
            mycmdArray.add( "--IS_POWERDOWN=" + ( isExport_pwrdn( ) ? 1 : 0 ) ) ;
            // Small MAC flag
            mycmdArray.add( "--IS_SMALLMAC=" + ( isEnable_maclite( ) ? 1 : 0 ) ) ;
            // GIGE flag
            mycmdArray.add( "--IS_SMALLMAC_GIGE=" + ( isMaclite_gige( ) ? 1 : 0 ) ) ;
            // Half duplex flag
            mycmdArray.add( "--IS_HALFDUPLEX=" + ( isEnable_hd_logic( ) ? 1 : 0 ) ) ;
            // GXB flag
            mycmdArray.add( "--IS_GXB=" + getGxb( ) ) ;
            // Alt_reconfig flag
            mycmdArray.add( "--IS_ALT_RECONFIG=" + ( isAltReconfig( ) ? 1 : 0 ) ) ;
            // Output directory
            mycmdArray.add( "--OUTPUT_DIRECTORY=" ) ;
            // PhyIP Flag
            mycmdArray.add( "--IS_PHYIP=" + ( PhyIpUtils.ifUsePhyIp( module ) ? 1 : 0 ) ) ;

      }

      /**
       * Returns the platform binary folder under the root directory. A windows prefix gives
       * <root>/bin, linux gives <root>/linux and sunos gives <root>/solaris. Any other OS name
       * returns <root> with only its trailing separator. Matching uses the lower-cased os.name
       * value, with a prefix test only for Windows.
       */
      private String getQuartusBin( ) throws Exception
      {
            String path = null ;

            String os = System.getProperty( "os.name" ).toLowerCase( ) ;

            Properties sysProp = System.getProperties( ) ;
            // Every system property with a String key is printed to standard output as
            // -->key=value before the path is built.
            Enumeration keys = sysProp.keys( ) ;
            while ( keys.hasMoreElements( ) )
            {
                  Object key = keys.nextElement( ) ;
                  if ( key instanceof String )
                        System.out.println( "-->" + key + "=" + sysProp.getProperty( ( String ) key ) ) ;
            }

            try
            {
                  // Get path to $QUARTUS_ROOTDIR
                  path = FLOW_MANAGER( ).getQuartusRootDir( ) + File.separator ;

                  File fQuartus = new File( path ) ;
                  // A missing root directory throws; the catch prints and rethrows it, so the
                  // caller still sees the failure.
                  if ( !fQuartus.exists( ) )
                  {
                        throw new IllegalStateException( "Missing Quartus ROOTDIR" ) ;
                  }
            }
            catch ( Exception e )
            {
                  e.printStackTrace( ) ;
                  throw e ;
            }

            if ( os.startsWith( "windows" ) )
            {
                  path = path + "bin" ;
            }
            else if ( os.equals( "linux" ) )
            {
                  path = path + "linux" ;
            }
            else if ( os.equals( "sunos" ) )
            {
                  path = path + "solaris" ;
            }

            return path ;
      }

      /**
       * Fills a loopback template into the output directory as <outputFileName>_loopback plus the
       * dotted extension. The three angle-bracket keys are replaced with the output name, the
       * current time and the SOPC_BUILDER context label.
       */
      private void CopySOPCTestbench( )
      {
            // Get source directory location
            File fLibDir = new File( FLOW_MANAGER( ).getLibDirectory( ) ) ;
            // The source is the lib directory's parent plus testbench/loopback_modules, e.g. lib
            // /ip/tse/lib gives /ip/tse/testbench/loopback_modules. The file name comes from
            // getSopcLoopbackTestbenchFile.
            String sSourceDir = fLibDir.getParent( ) + "/testbench/loopback_modules" ;
            File fSourceDir = new File( sSourceDir ) ;
            String sSourceFile = getSopcLoopbackTestbenchFile( ) ;

            // Get output directory location
            String sOutputDir = FLOW_MANAGER( ).getOutputDirectory( ) ;
            File fOutputDir = new File( sOutputDir ) ;
            String sOutputFile = outputFileName + "_loopback" + getHDLFileExtension( ) ;

            try
            {
                  // Use template parser to replace key value
                  Map< String, String > mReplace = new HashMap< String, String >( ) ;
                  mReplace.put( "<VARIATION_NAME>", outputFileName ) ;
                  // <DATE_TIME> takes the current time in Date.toString form, so the output
                  // differs on every run.
                  mReplace.put( "<DATE_TIME>", new Date( ).toString( ) ) ;
                  mReplace.put( "<TOOLCONTEXT>", "SOPC Builder" ) ;
                  TemplateParser parser = new TemplateParser( ) ;
                  parser.setTemplate( new File( fSourceDir.toString( ) + File.separator + sSourceFile ) ) ;
                  parser.setOutput( new File( fOutputDir.toString( ) + File.separator + sOutputFile ) ) ;
                  //Context mReplace is set. The keys is a String and values being Strings
                  parser.setContext( mReplace ) ;
                  //Parse the template and perform the key Replacement
                  parser.replaceKeysRipRevisionHeader( ) ;
            }
            catch ( Exception e )
            {
                  e.printStackTrace( ) ;
            }

      }

      /**
       * Parses the test bench source and copies the above file with parsed information
       * @param fTestBenchDestFolder
       * @param fTestBenchSrcFolder
       */
      private void parseTestBenchFiles( File fTestBenchDestFolder, File fTestBenchSrcFolder )
      {
            // Builds the top-level testbench as <dest>/<variationName>_tb plus extension by
            // filling the chosen template. The placeholder keys are themselves read from the
            // properties, and their values come from the formatter classes, which are given the
            // module and HDL type. The module is read again from the model here rather than taken
            // from the field.
            ModelBaseClass m_model = OBJBASE( ).getModel( ) ;

            IModule theModule = null ;
            if ( m_model instanceof TSEMVCModel )
            {
                  final TSEMVCModel tseModel = ( TSEMVCModel ) m_model ;
                  theModule = tseModel.getModule( ) ;
            }
            //retrieve the template information
            String sTestBenchTopLevelSrc = getTestBenchTopLevelSource( ) ;
            File fTemplate = new File( fTestBenchSrcFolder + "/" + sTestBenchTopLevelSrc ) ;

            //Set the output file
            File fOutput = new File( fTestBenchDestFolder + "/" + variationName + "_tb" + getHDLFileExtension( ) ) ;

            // Use template parser to replace key value
            Map< String, String > mContext = new HashMap< String, String >( ) ;

            //Create the context 
            String sRTLParameters = getFormattedString( RTLParameterTestBenchFormatter.getInstance( theModule, sHDLType ) ) ;
            // The instance name defaults to dut when the property is absent. It is passed to the
            // instance formatter and, for VHDL, to the component formatter.
            String instanceName = properties.getProperty( PROP_KEY_TESTBENCH_INSTANCENAME, "dut" ) ;
            String sRTLCore = getFormattedString( RTLInstanceTestBenchFormatter.getInstance( theModule, moduleName,
                  instanceName, sHDLType ) ) ;

            // These lookups have no default, so if a key property is missing, null becomes a map
            // key.
            String kRTLParameters = properties.getProperty( PROP_KEY_RTL_PARAMETERS ) ;
            String kRTLCoreInstance = properties.getProperty( PROP_KEY_RTL_CORE_INSTANCE ) ;

            mContext.put( kRTLParameters, sRTLParameters ) ;
            mContext.put( kRTLCoreInstance, sRTLCore ) ;

            // This compares the flow manager's HDL type against the lowercase constant, ignoring
            // case, so VHDL in any case adds the component declaration.
            if ( FLOW_MANAGER( ).getHdlType( ).equalsIgnoreCase( VHDL ) )
            {
                  //Create the specific context for a component
                  String kRTLCoreInstanceComponent = properties.getProperty( PROP_KEY_RTL_CORE_INSTANCE_COMPONENT ) ;
                  ITestBenchParserFormatter formatter = RTLInstanceTestBenchFormatter.getComponentInstance( theModule,
                        moduleName, instanceName, sHDLType ) ;
                  // A null formatter means no component text is available, and the component key
                  // is then left out of the context.
                  if ( formatter != null )
                  {
                        String sRTLCoreComponent = getFormattedString( formatter ) ;
                        mContext.put( kRTLCoreInstanceComponent, sRTLCoreComponent ) ;
                  }

            }

            // setTemplate, setOutput and setContext all precede parseTemplate, which performs the
            // replacement and writes the output.
            TemplateParser parser = new TemplateParser( ) ;
            parser.setTemplate( fTemplate ) ;
            parser.setOutput( fOutput ) ;

            parser.setContext( mContext ) ;
            //Parse the template and perform the key Replacement
            parser.parseTemplate( ) ;
      }

      /**
       * @return Returns the source folder for the testfile
       */
      private File getTestbenchSourceFolder( )
      {
            // The SOURCE parameter wins when it is non-empty. A failed lookup is ignored and
            // treated as absent, which falls back to the property value under the lib directory,
            // defaulting to ../testbench.
            String sTestBenchSrcDirectory = "" ;

            // gets the folder path either from the property file or the command line
            // if the command line parameter is not found then use the default folder location from the property file
            try
            {
                  sTestBenchSrcDirectory = this.getStringParamValue( KEY_TESTBENCH_SRC_FOLDERNAME, "" ) ;
            }
            catch ( Exception e )
            {

            }
            if ( !"".equals( sTestBenchSrcDirectory ) )
            {
                  return new File( sTestBenchSrcDirectory ) ;
            }

            String sLibDirectory = FLOW_MANAGER( ).getLibDirectory( ) ;
            sTestBenchSrcDirectory = properties.getProperty( PROP_KEY_TESTBENCH_SRC_FOLDERNAME, "../testbench" ) ;
            return new File( sLibDirectory + File.separator + sTestBenchSrcDirectory ) ;
      }

      /**
       * Maps the MAC, width, PCS, PMA and powerdown settings to the property key naming the
       * top-level template. Only widths 32 and 8 are handled, and with powerdown on only the
       * PCS+PMA case has a key. Example: MAC on, width 8, powerdown off, PCS on and PMA off give
       * testBenchMac8Pcs. Any uncovered combination, such as MAC off with no PCS, returns an empty
       * key.
       */
      private String getPropKeyTestBenchTopLevelFile( )
      {
            if ( isUseMac( ) )
            {
                  if ( dataWidth( ) == 32 )
                  {
                        if ( !isExport_pwrdn( ) )
                        {
                              if ( !isUsePcs( ) && !isUsePma( ) )
                              {
                                    return PROP_KEY_TESTBENCH_MAC_32 ;
                              }
                              else if ( isUsePcs( ) && !isUsePma( ) )
                              {
                                    return PROP_KEY_TESTBENCH_MAC_32_PCS ;
                              }
                              else if ( isUsePcs( ) && isUsePma( ) )
                              {
                                    return PROP_KEY_TESTBENCH_MAC_32_PCS_PMA ;
                              }
                        }
                        else if ( isUsePcs( ) && isUsePma( ) )
                        {
                              return PROP_KEY_TESTBENCH_MAC_32_PCS_PMA_POWERDOWN ;
                        }
                  }
                  else if ( dataWidth( ) == 8 )
                  {
                        if ( !isExport_pwrdn( ) )
                        {
                              if ( !isUsePcs( ) && !isUsePma( ) )
                              {
                                    return PROP_KEY_TESTBENCH_MAC_8 ;
                              }
                              else if ( isUsePcs( ) && !isUsePma( ) )
                              {
                                    return PROP_KEY_TESTBENCH_MAC_8_PCS ;
                              }
                              else if ( isUsePcs( ) && isUsePma( ) )
                              {
                                    return PROP_KEY_TESTBENCH_MAC_8_PCS_PMA ;
                              }
                        }
                        else if ( isUsePcs( ) && isUsePma( ) )
                        {
                              return PROP_KEY_TESTBENCH_MAC_8_PCS_PMA_POWERDOWN ;
                        }
                  }
            }
            else
            {
                  // Without the MAC, PCS is required in all three cases.
                  if ( isUsePcs( ) && !isUsePma( ) && !isExport_pwrdn( ) )
                  {
                        return PROP_KEY_TESTBENCH_PCS ;
                  }
                  else if ( isUsePcs( ) && isUsePma( ) && !isExport_pwrdn( ) )
                  {
                        return PROP_KEY_TESTBENCH_PCS_PMA ;
                  }
                  else if ( isUsePcs( ) && isUsePma( ) && isExport_pwrdn( ) )
                  {
                        return PROP_KEY_TESTBENCH_PCS_PMA_POWERDOWN ;
                  }
            }
            return "" ;
      }

      /**
       * @return returns the  top level testbench variation file based on the MAC and PCS/PMA Combination
       */
      private String getTestBenchTopLevelFile( )
      {
            // Looks up the file base name under the selected key and appends the dotted extension,
            // e.g. a property value tb_mac32 becomes tb_mac32.vhd for VHDL.
            return ( properties.getProperty( getPropKeyTestBenchTopLevelFile( ) ) ) + getHDLFileExtension( ) ;
      }

      /**
       * @return returns the source files folder variation( i.e MAC/ or PCS/ or MAC_PCS/)
       * based on the MAC and PCS/PMA combination.
       */
      private String getSimulationFilesSourceFolderVariation( )
      {
            // PCS alone decides between MAC_PCS/ and MAC/; PMA plays no part. Anything without the
            // MAC maps to PCS/.
            if ( isUseMac( ) )
            {
                  if ( isUsePcs( ) )
                  {
                        return "MAC_PCS/" ;
                  }
                  else
                  {
                        return "MAC/" ;
                  }
            }
            return "PCS/" ;
      }

      /**
       * @return returns the command line parameter information for top level test case HDL. This information is used to 
       * override the default test bench generation
       */
      private String getTestBenchTopLevelSource( )
      {
            // Get the topLevelTestCase from parameter
            String sTestBenchTopLevelFile = getTestBenchTopLevelFile( ) ;
            String sCoreVariantFolder = getSimulationFilesSourceFolderVariation( ) ;
            String sDefaultTestBenchTopLevel = sCoreVariantFolder + sLanguage + "/" + sTestBenchTopLevelFile ;

            String sUserTestBenchTopLevel = this.getStringParamValue( KEY_TESTBENCH_TOPLEVEL_SRC, "" ) ;
            String sTestBenchSrcDirectory = this.getStringParamValue( KEY_TESTBENCH_SRC_FOLDERNAME, "" ) ;

            // If command line argument is specified use the user specified testfile.
            // This is used to get the source directory from the command line
            if ( !"".equals( sTestBenchSrcDirectory ) )
            {
                  // When SOURCE is set, the TOP_LEVEL parameter is returned unchanged, so the two
                  // go together; TOP_LEVEL alone is ignored and the default path is used.
                  return sUserTestBenchTopLevel ;
            }
            return sDefaultTestBenchTopLevel ;
      }

      private String getFormattedString( ITestBenchParserFormatter formatter )
      {
            return formatter.getFormattedString( ) ;
      }

      /**
       * @return property that contains the test files that have to be copied
       */
      private String getPropKeyTestbenchFiles( )
      {
            // The same list key is used for every variation.
            return PROP_KEY_TESTBENCH_FILES_ALL ;
      }

      /**
       * @return returns the list of support files, adapted to the HDL language, that need to be copied to simulation
       */
      private String getTestbenchFiles( )
      {
            // Reads the comma-separated support file list and appends the VHDL package path for
            // VHDL. It then swaps the language and extension placeholders with replaceAll, which
            // rewrites every occurrence. Example: if the language property is LANGUAGE and the
            // extension property is EXTENSION, VHDL turns the appended entry into
            // models/vhdl/ethernet_model/package/altera_ethmodels_pack.vhd.
            String sTestbenchFiles = properties.getProperty( getPropKeyTestbenchFiles( ) ) ;
            //Additional file to be copied if the language is VHDL
            if ( VHDL.equalsIgnoreCase( sHDLType ) )
            {
                  sTestbenchFiles = sTestbenchFiles + "," + TSE_MODEL_PACKAGE_FILE_PATH_VHDL ;
            }
            sTestbenchFiles = sTestbenchFiles.replaceAll( sLanguageReplace, sLanguage.toLowerCase( ) ) ;
            sTestbenchFiles = sTestbenchFiles.replaceAll( sExtensionReplace, sExtension.toLowerCase( ) ) ;

            return sTestbenchFiles ;
      }

      /**
       * This method copies the support test bench files required to run the simulation
       * @param fTestBenchDestFolder
       * @param fTestBenchSrcFolder
       * @param fTestBenchVariationFolder
       */
      private void copyTestBenchSupportFiles( File fTestBenchDestFolder, File fTestBenchSrcFolder,
            File fTestBenchVariationFolder )
      {
            // An entry may include subfolders in the source, but only its last name is kept at the
            // destination, which flattens the entries into the model folder. For example,
            // models/vhdl/ethernet_model/package/altera_ethmodels_pack.vhd lands as
            // altera_ethmodels_pack.vhd.
            String sTestBenchFiles = getTestbenchFiles( ) ;
            String[ ] files = parsePropertyString( sTestBenchFiles ) ;
            for ( String file : files )
            {
                  // Each file is tried on its own, so a missing file is printed and the loop moves
                  // on to the next.
                  try
                  {
                        File fCompleteDest = new File( fTestBenchDestFolder + File.separator + file ) ;
                        String filename = fCompleteDest.getName( ) ;
                        copyFile( fTestBenchSrcFolder, fTestBenchDestFolder, file, filename ) ;
                  }
                  catch ( Exception e )
                  {
                        e.printStackTrace( ) ;
                  }
            }
            try
            {
                  // The hex file is taken from the top of the source folder and goes to the
                  // variation folder rather than the model folder.
                  copyFile( fTestBenchSrcFolder, fTestBenchVariationFolder,
                        PROP_VALUE_SDPM_ALTSYNCRAM_HEX, PROP_VALUE_SDPM_ALTSYNCRAM_HEX ) ;
            }
            catch ( Exception e )
            {
                  e.printStackTrace( ) ;
            }
      }

      /**
       * Copies srcFolder/file to destFolder/filename character by character through the default
       * charset, overwriting any existing target. The destination folder must already exist. The
       * nested finally blocks close the writer first and still close the reader if opening the
       * writer fails.
       */
      private void copyFile( File srcFolder, File destFolder, String file, String filename )
            throws FileNotFoundException, IOException
      {
            File inputFile = new File( srcFolder + File.separator + file ) ;
            File outputFile = new File( destFolder + File.separator + filename ) ;

            FileReader in = new FileReader( inputFile ) ;
            try
            {
                  FileWriter out = new FileWriter( outputFile ) ;
                  try
                  {
                        int c ;

                        while ( ( c = in.read( ) ) != -1 )
                              out.write( c ) ;
                  }
                  finally
                  {
                        out.close( ) ;
                  }
            }
            finally
            {
                  in.close( ) ;
            }
      }

      /**
       * @param propertyString a string containing a list of file names seperated by commas
       * @return splits the string into array of strings based on ","
       */
      private String[ ] parsePropertyString( String propertyString )
      {
            // StringTokenizer drops empty tokens and keeps surrounding spaces, e.g. 'a, b,,c'
            // gives a, ' b' and c. The array length therefore equals countTokens, and every slot
            // is filled.
            StringTokenizer tokenizer = new StringTokenizer( propertyString, "," ) ;

            String[ ] splittedStrings = new String[ tokenizer.countTokens( ) ] ;
            int i = 0 ;
            while ( tokenizer.hasMoreTokens( ) )
            {
                  splittedStrings[ i++ ] = tokenizer.nextToken( ) ;
            }
            return splittedStrings ;
      }

      /**
       * @return Returns the test bench model folder in the generation directory
       */
      private File createTestBenchFolder( )
      {
            //Get the project directory name
            String sProjectDirectory = FLOW_MANAGER( ).getOutputDirectory( ) ;
            // An output directory ending in a dot is resolved to absolute form and its parent
            // taken. For example, /work/proj/. becomes /work/proj, and a bare . becomes the
            // current working directory.
            if ( sProjectDirectory.endsWith( "." ) )
            {
                  File fProjectDirectory = new File( sProjectDirectory ) ;
                  fProjectDirectory = fProjectDirectory.getAbsoluteFile( ) ;
                  sProjectDirectory = fProjectDirectory.getParent( ) ;
            }

            String sTestBenchDirectory = properties.getProperty( PROP_KEY_TESTBENCH_DEST_FOLDERNAME, "testbench" ) ;

            //create the model folder in the project directory
            File fTestBenchModelFolder = new File( sProjectDirectory + File.separator + sTestBenchDirectory ) ;
            // mkdir creates only the last level and does nothing if the folder exists, so repeated
            // runs reuse the same folder.
            fTestBenchModelFolder.mkdir( ) ;

            return fTestBenchModelFolder ;
      }

      /**
       * Creates a directory with the given name within the given folder
       * @param currentFolder
       * @param subFolder
       * @return returns the sub folder location
       */
      private File createSubFolder( String currentFolder, String subFolder )
      {
            File fSubFolder = new File( currentFolder + File.separator + subFolder ) ;
            // Only one level is created, and an existing folder is reused as is.
            fSubFolder.mkdir( ) ;

            return fSubFolder ;
      }

      /**
       * No Implementation
       */
      @Override
      protected void plugin_uninitialize( ) throws Exception
      {
      }

      //Declarations for the class

      private static final String PROP_KEY_TESTBENCH_DEST_FOLDERNAME = "testBenchDestFolderName" ;
      /**
       * Keys into the properties resource. The source folder key is read both in plugin_start and
       * in getTestbenchSourceFolder, each time with the same ../testbench default.
       */
      private static final String PROP_KEY_TESTBENCH_SRC_FOLDERNAME = "testBenchSrcFolderName" ;
      private static final String PROP_KEY_TESTBENCH_FILES_ALL = "testBenchFilesAll" ;
      private static final String PROP_KEY_TESTBENCH_FILES_8BIT = "testBenchFiles8Bit" ;
      private static final String PROP_KEY_TESTBENCH_FILES_32BIT = "testBenchFiles32Bit" ;
      private static final String PROP_KEY_TESTBENCH_FILES_PCS_ONLY = "testBenchFilesPCSOnly" ;

      /**
       * The values stored under these keys are the placeholder strings that parseTestBenchFiles
       * replaces in the template.
       */
      private static final String PROP_KEY_RTL_PARAMETERS = "rtl_parameters" ;
      private static final String PROP_KEY_RTL_CORE_INSTANCE = "rtl_core_instance" ;
      private static final String PROP_KEY_RTL_CORE_INSTANCE_COMPONENT = "rtl_core_instance_component" ;
      private static final String PROP_KEY_TESTBENCH_INSTANCENAME = "testBench.instanceName" ;

      private static final String VHDL = "vhdl" ;
      private static final String KEY_PROPERTY_FILE = "PROPERTY_FILE" ;
      /**
       * The LANGUAGE and EXTENSION segments are rewritten only if the language and extension
       * properties name them. This entry is appended only for VHDL.
       */
      private static final String TSE_MODEL_PACKAGE_FILE_PATH_VHDL = "models/LANGUAGE/ethernet_model/"
            + "package/altera_ethmodels_pack.EXTENSION" ;

      /**
       * Loaded once in plugin_initialize and read by setup and every later lookup.
       */
      private Properties properties ;
      /**
       * The language and extension fields are null unless the HDL type is Verilog or VHDL, and the
       * two replace fields hold the patterns read from the properties.
       */
      private String sLanguage ;
      private String sExtension ;
      private String sLanguageReplace ;
      private String sExtensionReplace ;
      private String sHDLType ;
      private String moduleName ;
      private String variationName ;
      private String outputFileName ;
      private String projectName ;
      /**
       * Set by setup from a TSEMVCModel; all parameter helpers read through it.
       */
      private IModule module = null ;
      /**
       * Starts empty and is replaced in setup from the tool_context parameter.
       */
      private String toolContext = "" ;

      /**
       * Parameter names: SOURCE overrides the template folder, and TOP_LEVEL gives the template
       * path under it.
       */
      private static final String KEY_TESTBENCH_TOPLEVEL_SRC = "TOP_LEVEL" ;
      private static final String KEY_TESTBENCH_SRC_FOLDERNAME = "SOURCE" ;

      private static final String PROP_KEY_LANGUAGE = "language" ;
      private static final String PROP_KEY_EXTENSION = "extension" ;

      private static final String PROP_VALUE_SDPM_ALTSYNCRAM_HEX = "sdpm_altsyncram.hex" ;

      /**
       * Property keys for the top-level templates, chosen by getPropKeyTestBenchTopLevelFile.
       */
      private static final String PROP_KEY_TESTBENCH_MAC_8 = "testBenchMac8" ;
      private static final String PROP_KEY_TESTBENCH_MAC_8_PCS = "testBenchMac8Pcs" ;
      private static final String PROP_KEY_TESTBENCH_MAC_8_PCS_PMA = "testBenchMac8PcsPma" ;
      private static final String PROP_KEY_TESTBENCH_MAC_8_PCS_PMA_POWERDOWN = "testBenchMac8PcsPmaPowerdown" ;

      private static final String PROP_KEY_TESTBENCH_MAC_32 = "testBenchMac32" ;
      private static final String PROP_KEY_TESTBENCH_MAC_32_PCS = "testBenchMac32Pcs" ;
      private static final String PROP_KEY_TESTBENCH_MAC_32_PCS_PMA = "testBenchMac32PcsPma" ;
      private static final String PROP_KEY_TESTBENCH_MAC_32_PCS_PMA_POWERDOWN = "testBenchMac32PcsPmaPowerdown" ;

      private static final String PROP_KEY_TESTBENCH_PCS = "testBenchPcs" ;
      private static final String PROP_KEY_TESTBENCH_PCS_PMA = "testBenchPcsPma" ;
      private static final String PROP_KEY_TESTBENCH_PCS_PMA_POWERDOWN = "testBenchPcsPmaPowerdown" ;

      /**
       * Base names of the loopback templates; getSopcLoopbackTestbenchFile appends the dotted
       * extension.
       */
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_MAC_MII_GMII = "loopback_mac_mii_gmii" ;
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_MAC_MII_RGMII = "loopback_mac_mii_rgmii" ;
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_MAC_PCS = "loopback_mac_pcs" ;
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_MAC_PCS_PMA = "loopback_mac_pcs_pma" ;
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_MAC_PCS_PMA_POWERDOWN = "loopback_mac_pcs_pma_powerdown" ;
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_SMALL_MAC_MII = "loopback_small_mac_mii" ;
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_SMALL_MAC_GMII = "loopback_small_mac_gmii" ;
      private static final String SOPC_LOOPBACK_TESTBENCH_FILE_SMALL_MAC_RGMII = "loopback_small_mac_rgmii" ;
      /**
       * Appended to projectName to name the simulation folder that receives the hex copy.
       */
      private static final String SIMULATION_FOLDER_SUFFIX = "_sim" ;

      /**
       * @return returns the extension type based on the HDL generation
       */
      private String getHDLFileExtension( )
      {
            // Returns the extension with its leading dot, unlike sExtension. Any other HDL type
            // yields an empty string, so built file names then have no extension.
            if ( IModuleGenerateHDL.HDLLanguage.VERILOG.toString( ).equalsIgnoreCase( sHDLType ) )
            {
                  return ".v" ;
            }
            else if ( IModuleGenerateHDL.HDLLanguage.VHDL.toString( ).equalsIgnoreCase( sHDLType ) )
            {
                  return ".vhd" ;
            }
            return "" ;
      }

      // helper methods

      private IModule getModule( )
      {
            return module ;
      }

      private boolean isUseMac( )
      {
            // Each helper reads its named parameter from the module on every call, so results
            // follow the module's current values.
            return getModule( ).getValue( "useMAC", boolean.class ).booleanValue( ) ;
      }

      private boolean isUsePcs( )
      {
            return getModule( ).getValue( "usePCS", boolean.class ).booleanValue( ) ;
      }

      private boolean isMaclite_gige( )
      {
            return getModule( ).getValue( "maclite_gige",boolean.class ).booleanValue( );
      }
      
      private boolean isUsePma( )
      {
            return getModule( ).getValue( "ifPCSuseEmbeddedSerdes", boolean.class ).booleanValue( ) ;
      }

      private int getGxb( )
      {
            // Returns 0 unless PMA is on and the transceiver type is GXB. Then STRATIXIIGX or
            // STRATIXIIGXLITE gives 2, and any other family gives 4. Example: PMA on, GXB and
            // another family give 4, passed on as --IS_GXB=4.
            if ( isUsePma( ) && getModule( ).getValue( "transceiver_type",
                  IEthernetCoreParameter.TransceiverType.class ) == IEthernetCoreParameter.TransceiverType.GXB )
            {
                  IDeviceFamily.EDeviceFamily deviceFamily = getModule( ).getValue( "deviceFamily",
                        IDeviceFamily.EDeviceFamily.class ) ;
                  if ( deviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX || deviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE )
                  {
                        return 2 ;
                  }
                  else
                  {
                        return 4 ;
                  }
            }
            else
            {
                  return 0 ;
            }
      }

      private boolean isAltReconfig( )
      {
            return getModule( ).getValue( "enable_alt_reconfig", boolean.class ).booleanValue( ) ;
      }

      private int dataWidth( )
      {
            // The width used by getPropKeyTestBenchTopLevelFile comes from the enable_ena
            // parameter; only 8 and 32 select a template.
            return getModule( ).getValue( "enable_ena", int.class ).intValue( ) ;
      }

      private IEthernetCoreParameter.MIIInterface getInterface( )
      {
            // The interface enum comes from the ifGMII parameter. Callers compare it with equals
            // on the constant, so a null value matches no interface.
            return getModule( ).getValue( "ifGMII",
                  IEthernetCoreParameter.MIIInterface.class ) ;
      }

      private boolean isExport_pwrdn( )
      {
            return getModule( ).getValue( "export_pwrdn", boolean.class ).booleanValue( ) ;
      }

      private boolean isEnable_maclite( )
      {
            return getModule( ).getValue( "enable_maclite", boolean.class ).booleanValue( ) ;
      }

      private boolean isEnable_fifoless( )
      {
            return getModule( ).getValue( "enable_fifoless", boolean.class ).booleanValue( ) ;
      }

      private boolean isEnable_hd_logic( )
      {
            return getModule( ).getValue( "enable_hd_logic",boolean.class ).booleanValue( );
      }

      private int getMax_channels( )
      {
            return getModule( ).getValue( "max_channels", int.class ).intValue( ) ;
      }

      /**
       * Prints each line of a child process stream to standard output, prefixed by its type, e.g.
       * ERROR>message, until the end of the stream.
       */
      class StreamGobbler extends Thread
      {
            InputStream is ;
            String type ;

            StreamGobbler( InputStream is, String type )
            {
                  this.is = is ;
                  this.type = type ;
            }

            @Override
            public void run( )
            {
                  // try-with-resources closes the reader chain, and with it the underlying stream,
                  // when reading ends or fails.
                  try ( InputStreamReader isr = new InputStreamReader( is ) ;
                        BufferedReader br = new BufferedReader( isr ) )
                  {
                        String line = null ;
                        while ( ( line = br.readLine( ) ) != null )
                              System.out.println( type + ">" + line ) ;
                  }
                  catch ( IOException ioe )
                  {
                        ioe.printStackTrace( ) ;
                  }
            }
      }
}
