/*
 * Generates a ModelSim Tcl run script for a testbench by choosing one of several fixed templates,
 * based on HDL type, PMA settings, device family and whether PHY IP is in use. plugin_initialize
 * loads a properties resource and copies device, HDL and transceiver settings from a source plugin
 * into fields. plugin_start then reads the variation and instance names, builds the output path,
 * and writes the license text followed by the lines from getModelsimScript. getModelsimScript
 * reads all of those fields, so it needs both earlier steps to have run. For PHY IP designs it
 * also reads phyip_sim.spd and inserts one compile command per listed source between a
 * library-setup part and a run part.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.TSEMVCModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;
import altera.ipbu.triple_speed_ethernet.utils.TextFileWriter;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Settings are kept in fields so that plugin_start and getModelsimScript can use them;
 * plugin_start fails if plugin_initialize has not run first, because properties would still be
 * null.
 */
public class ModelsimScriptGenerator extends BasePluginWorkerObject
{
  /**
   * Parameter whose value names the properties resource; when it is absent, the class's simple
   * name plus ".properties" is used.
   */
  static private final String KEY_PROPERTY_FILE = "PROPERTY_FILE";
  static private final String KEY_MODELSIM_SCRIPT_OUTPUT_FILENAME_PREFIX = "modelsimScriptOutputFilenamePrefix";
  /**
   * Property key for the script's file extension; when the key is missing, plugin_start uses "do".
   */
  static private final String KEY_MODELSIM_SCRIPT_OUTPUT_EXTENSION = "modelsimScriptOutputExtension";
  /**
   * Property key whose value is written before any script line; when the key is missing, the
   * literal text "license" is written instead.
   */
  static private final String KEY_LICENSE = "license";
  /**
   * Loaded once in plugin_initialize and read again in plugin_start for the extension and the
   * license text.
   */
  private Properties properties;
  /**
   * Parameter naming the plugin that supplies device and transceiver settings; it defaults to
   * "parameterization".
   */
  private static final String DATA_SOURCE = "data_source";
  private String m_szPluginSource;
  private String datawidth;
  /**
   * Device family exactly as given by the source plugin; getModelsimScript maps it, ignoring case,
   * to the library prefix used in the vlib, vmap and -L commands.
   */
  private String sDeviceFamily;
  private String sUseMAC;
  private String sUsePCS;
  /**
   * PMA templates are chosen only when this is "true" and sPMAType is "gxb", both compared
   * ignoring case.
   */
  private String sEnablePMA;
  private String sPMAType;
  /**
   * HDL type from the flow manager; "verilog" selects the Verilog templates, and any other value
   * falls into the VHDL branch.
   */
  private String sHDLType;
  /**
   * Base name of the netlist that every template compiles as ../../<instanceName>.vo or .vho.
   */
  private String instanceName;
  /**
   * Names the output folder, the script file and the <variationName>_wave.do file that the script
   * sources before running.
   */
  private String variationName;
  /**
   * Set in plugin_start only when the model is a TSEMVCModel; otherwise it is still null when it
   * is passed to PhyIpUtils.ifUsePhyIp.
   */
  private IModule module = null;

  protected void plugin_initialize() throws Exception
  {
    String propertyFileName = getStringParamValue(KEY_PROPERTY_FILE, this.getClass().getSimpleName()+".properties");

    // A name without a leading slash is resolved against this class's package, so the properties
    // file must sit beside the class in the same package path.
    InputStream inStream = this.getClass().getResourceAsStream(propertyFileName);
	properties = new Properties();
	// The stream is closed right after loading because the values are kept in memory from then on.
	properties.load(inStream);	
	inStream.close();
	m_szPluginSource = getStringParamValue(DATA_SOURCE, "parameterization");
    // Every following setting except the HDL type comes from this plugin's parameters; the
    // empty-string defaults mean a missing parameter matches no device or PMA check later on.
    PluginInterface plugin = PLUGIN_MANAGER().getPlugin(m_szPluginSource);
	datawidth = plugin.getStringParamValue("enable_ena", "32");	
    // Taken from the flow manager rather than the source plugin; getModelsimScript calls
    // equalsIgnoreCase on it directly.
    sHDLType = FLOW_MANAGER().getHdlType();	
    sDeviceFamily = plugin.getStringParamValue("deviceFamily","");	
    sEnablePMA = plugin.getStringParamValue("ifPCSuseEmbeddedSerdes","");	
	sPMAType = plugin.getStringParamValue("transceiver_type","");
  }
  
  protected void plugin_start() throws Exception
  {
	// The model may be any ModelBaseClass; only a TSEMVCModel supplies the module used for the PHY
	// IP check.
	ModelBaseClass modelBaseClass = MODEL();
	if (modelBaseClass instanceof TSEMVCModel){
		TSEMVCModel tseMVCModel = (TSEMVCModel)modelBaseClass;
		module = tseMVCModel.getModule();
	}
	// Both names default to empty, which would produce a script named "run__tb.do" in testbench/.
	variationName = this.getStringParamValue("variation_name", "");	
	instanceName = this.getStringParamValue("instance_name", "");	
    String sModelsimScriptOutputExtension = properties.getProperty(KEY_MODELSIM_SCRIPT_OUTPUT_EXTENSION, "do");
    // For example, variationName "tse0" with the default extension gives "run_tse0_tb.do".
    String sModelsimScriptOutputFile = "run_"+variationName+"_tb."+sModelsimScriptOutputExtension;
    String sProjectDirectory = FLOW_MANAGER().getOutputDirectory();   
	// With output directory /proj this becomes /proj/testbench/tse0/run_tse0_tb.do; the script's
	// ../../ paths reach /proj and ../model reaches /proj/testbench/model, so the script must be
	// run from its own folder.
	File fDestModelsimScript = new File(sProjectDirectory + File.separator +
			"testbench" + File.separator + variationName  + File.separator + sModelsimScriptOutputFile);

    TextFileWriter txtFileWriter = null;
	try
    {
	  txtFileWriter = new TextFileWriter( fDestModelsimScript );
	  txtFileWriter.open();
	    
      // The license text is appended first so that it heads the file, and the script lines follow
      // it.
      txtFileWriter.append( properties.getProperty(KEY_LICENSE, "license") );
      txtFileWriter.append( getModelsimScript() );	  
    }
    catch (FileNotFoundException e)
    {
      // Both I/O failures are rethrown unchanged; the finally block still closes the writer first.
      throw e;
    }
    catch (IOException e)
    {
      throw e;
    }
    finally
    {
      // The null check covers a constructor failure, where nothing was assigned; otherwise the
      // writer is closed whether or not the appends succeeded.
      if (txtFileWriter != null)
      {
    	txtFileWriter.close();
    	txtFileWriter = null;
      }
    }
  }
  
  /**
   * Nothing is left to release, because plugin_start closes its writer before returning.
   */
  protected void plugin_uninitialize() throws Exception
  {
  
  }

  /**
   * Every template has the same shape: compile vendor libraries unless a vendor edition is
   * detected, create work, compile the design and testbench, then start vsim on tb, source the
   * wave file and run everything.
   */
  private String[] getModelsimScript()
  {
  	// Find the correct device type for vsim
  	String deviceName;
	// Device family names are matched ignoring case, and the result is always lower case; for
	// example "StratixIV" yields "stratixiv", which leads to library names such as
	// stratixiv_hssi_ver.
	if(sDeviceFamily.equalsIgnoreCase("stratixiigx"))
	{
		deviceName = "stratixiigx";
	} 
	else if (sDeviceFamily.equalsIgnoreCase("stratixiv"))
	{
		deviceName = "stratixiv";
	}
	else if (sDeviceFamily.equalsIgnoreCase("stratixv"))
	{
		deviceName = "stratixv";
	}
	else if (sDeviceFamily.equalsIgnoreCase("stingray"))
	{
		// Two families are renamed: "stingray" maps to "cycloneiv" and "stratixiigxlite" maps to
		// "arriagx".
		deviceName = "cycloneiv";
	}
	else if (sDeviceFamily.equalsIgnoreCase("cyclonev"))
	{
		deviceName = "cyclonev";
	} 
	else if (sDeviceFamily.equalsIgnoreCase("stratixiigxlite"))
	{
		deviceName = "arriagx";
	}
  	else if (sDeviceFamily.equalsIgnoreCase("arriaii"))
  	{
  		deviceName = "arriaii";
  	}
  	else if (sDeviceFamily.equalsIgnoreCase("arriaiigz"))
  	{
  		deviceName = "arriaiigz";
  	} 
  	else if (sDeviceFamily.equalsIgnoreCase("arriav"))
  	{
  		deviceName = "arriav";
  	} 
  	else if (sDeviceFamily.equalsIgnoreCase("arriavgz"))
  	{
  		deviceName = "arriavgz";
  	} 
  	else if (sDeviceFamily.equalsIgnoreCase("hardcopyiv"))
  	{
  		deviceName = "hardcopyiv";
  	} 	  	
	else
	{
		// An unmatched or empty family yields "unknown", which still ends up in library and file
		// names such as unknown_hssi_ver.
		deviceName = "unknown";
	}	
	
	boolean ifUsePhyIp = false;
	// This depends on the module set in plugin_start; the result decides whether the split
	// PartA/PartB1/PartC templates are used.
	if(PhyIpUtils.ifUsePhyIp(module))
	{
		ifUsePhyIp = true;
	}
	else 
	{								
		ifUsePhyIp = false;
	}	
	// Plain Verilog template with no device library; in Java "\\" is one backslash, which Tcl
	// reads as a line continuation, so the lines from vsim through tb form one command.
	String sScriptVerilog[] = 
	{
	    "global env ;",
		"if [regexp {ModelSim ALTERA} [vsim -version]] {",
		"        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory) ",
		"} else {",
		"        # Using non-OEM Version, compile all of the libraries",
		"        vlib lpm_ver",
		"        vmap lpm_ver lpm_ver ",
		"        vlog -work lpm_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.v ",
		" ",
		"        vlib altera_mf_ver",
		"        vmap altera_mf_ver altera_mf_ver",
		"        vlog -work altera_mf_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.v",
		" ",
		"        vlib sgate_ver",
		"        vmap sgate_ver sgate_ver",
		"        vlog -work sgate_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.v",		
		"",
		"}",
		"",		
		"# Create the work library",
		"vlib work",
		" ",
		"# Now compile the Verilog files one by one ",
		" ",
		"vlog -work work ../../" + instanceName + ".vo",
		"vlog -work work ../model/*.v",
		"vlog -work work *.v",
		" ",
		"# Now run the simulation ",
		"vsim\\",
		"-novopt\\",
		"-t ps\\",
		"-L altera_mf_ver -L lpm_ver -L sgate_ver\\",
		"tb",
		"",
		"set NumericStdNoWarnings 1",
		"set StdArithNoWarnings 1 ",
		"onbreak { resume } ",
		"do " + variationName +"_wave.do",
		"run -all",
		""
   	};	
	
	// Verilog PMA template without PHY IP: it also compiles <device>_hssi_ver from sim_lib and
	// adds transport-delay, no-timing-check and -noglitch options to vsim.
	String sScriptVerilogPMA[] = 
	{
		"global env ;",
		"if [regexp {ModelSim ALTERA} [vsim -version]] {",
		"        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory)",
		"} else {",
		"        # Using non-OEM Version, compile all of the libraries",
		"        vlib lpm_ver",
		"        vmap lpm_ver lpm_ver ",
		"        vlog -work lpm_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.v ",
		" ",
		"        vlib altera_mf_ver",
		"        vmap altera_mf_ver altera_mf_ver",
		"        vlog -work altera_mf_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.v",
		" ",
		"        vlib sgate_ver",
		"        vmap sgate_ver sgate_ver",
		"        vlog -work sgate_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.v",
		" ",
		"        vlib " + deviceName + "_hssi_ver",
		"        vmap " + deviceName + "_hssi_ver " + deviceName + "_hssi_ver",
		"        vlog -work " + deviceName + "_hssi_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/"+ deviceName +"_hssi_atoms.v",
		" ",
		"}",		
		" ",		
		"# Create the work library",
		"vlib work",
		" ",
		"# Now compile the Verilog files one by one ",
		" ",
		"vlog -work work ../../" + instanceName + ".vo",
		"vlog -work work ../model/*.v",
		"vlog -work work *.v",
		" ",
		"# Now run the simulation ",
		"vsim \\",
		"-novopt\\",		
		"+transport_int_delays \\",
		"+transport_path_delays \\",
		"+notimingchecks \\",
		"-L altera_mf_ver -L lpm_ver -L sgate_ver  -L " + deviceName + "_hssi_ver\\",
		"-t ps \\",
		"-noglitch \\",
		"-multisource_delay latest \\",
		"tb",
		"set NumericStdNoWarnings 1",
		"set StdArithNoWarnings 1 ",
		"onbreak { resume } ",
		"do " + variationName +"_wave.do",
		"run -all",
		" ",
	};
	
	// Ends right after the work library is created, so getModelsimScript can append the PHY IP
	// compiles (PartB1) and then PartC; it builds <device>_ver and <device>_hssi_ver from both
	// sim_lib and its mentor subfolder.
	String sScriptVerilogPMA_PhyIp_PartA[] = 
	{
	    "global env ;",
	    "if [regexp {ModelSim ALTERA} [vsim -version]] {",
	    "        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory)",
	    "} else {",
	    "        # Using non-OEM Version, compile all of the libraries",
	    "        vlib lpm_ver",
	    "        vmap lpm_ver lpm_ver ",
	    "        vlog -work lpm_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.v ",
	    " ",
	    "        vlib altera_mf_ver",
	    "        vmap altera_mf_ver altera_mf_ver",
	    "        vlog -work altera_mf_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.v",
	    " ",
	    "        vlib sgate_ver",
	    "        vmap sgate_ver sgate_ver",
	    "        vlog -work sgate_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.v",
	    " ",
	    "        vlib altera_lnsim_ver",
	    "        vmap altera_lnsim_ver altera_lnsim_ver",
	    "        vlog -sv -work altera_lnsim_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_lnsim.sv",
	    " ",	    
	    "        vlib " + deviceName + "_ver",
	    "        vmap " + deviceName + "_ver " + deviceName + "_ver",
	    "        vlog -work " + deviceName + "_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/"+ deviceName +"_atoms.v",
	    "        vlog -work " + deviceName + "_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/"+ deviceName +"_atoms_ncrypt.v",
	    " ",	    
	    "        vlib " + deviceName + "_hssi_ver",
	    "        vmap " + deviceName + "_hssi_ver " + deviceName + "_hssi_ver",
	    "        vlog -work " + deviceName + "_hssi_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/"+ deviceName +"_hssi_atoms.v",
	    "        vlog -work " + deviceName + "_hssi_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/"+ deviceName +"_hssi_atoms_ncrypt.v",
	    " ",	    
	    "}",		
	    " ",		
	    "# Create the work library",
	    "vlib work",
	    " ",
	    "# Now compile the Verilog files one by one ",
	    " "
	};
	
	// Compiles the netlist, model and testbench after the PHY IP files, and links the same four
	// vendor libraries plus both device libraries built in PartA.
	String sScriptVerilogPMA_PhyIp_PartC[] = 
	{
	    " ",
	    "vlog -work work ../../" + instanceName + ".vo",
	    "vlog -work work ../model/*.v",
	    "vlog -work work *.v",
	    " ",
	    "# Now run the simulation ",
	    "vsim \\",
	    "-novopt\\",		
	    "+transport_int_delays \\",
	    "+transport_path_delays \\",
	    "+notimingchecks \\",
	    "-L altera_mf_ver -L lpm_ver -L sgate_ver -L altera_lnsim_ver \\",
	    "-L " + deviceName + "_ver -L " + deviceName + "_hssi_ver \\",
	    "-t ps \\",
	    "-noglitch \\",
	    "-multisource_delay latest \\",
	    "tb",
	    "set NumericStdNoWarnings 1",
	    "set StdArithNoWarnings 1 ",
	    "onbreak { resume } ",
	    "do " + variationName +"_wave.do",
	    "run -all",
	    " ",
	};
		
	// VHDL template without PMA; vcom uses -93, and the -G options set the tb generics TB_RXFRAMES
	// to 0, TB_MACINSERT_ADDR to false and TB_PROMIS_ENA to true.
	String sScriptVHDL[] = 
	{
		"global env ;",
		"if [regexp {ModelSim ALTERA} [vsim -version]] {",
		"        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory)",
		"} else {",
		"        # Using non-OEM Version, compile all of the libraries",
		"        vlib lpm",
		"        vmap lpm lpm ",
		"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220pack.vhd",
		"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.vhd ",
		" ",
		"        vlib altera_mf",
		"        vmap altera_mf altera_mf",
		"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf_components.vhd",
		"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.vhd",
		" ",
		"        vlib sgate",
		"        vmap sgate sgate",
		"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate_pack.vhd",
		"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.vhd",
		" ",
		"}",		
		" ",		
		"# Create the work library",
		"vlib work",
		" ",
		"# Now compile the VHDL files one by one ",
		" ",
		"vcom -work work -93 ../../" + instanceName + ".vho",
		"vcom -work work -93 ../model/*.vhd",
		"vcom -work work -93 *.vhd",
		" ",
		" ",
		"# Now run the simulation ",
		"vsim\\",
		"-novopt\\",		
		"-t ps\\",
		"-GTB_RXFRAMES=\"0\"\\",
		"-GTB_MACINSERT_ADDR=\"false\"\\",
		"-GTB_PROMIS_ENA=\"true\"\\",
		"tb",
		" ",
		"set NumericStdNoWarnings 1",
		"set StdArithNoWarnings 1 ",
		"onbreak { resume } ",
		"do " + variationName +"_wave.do",
		"run -all",
		" "
	};	
	
	// VHDL PMA template without PHY IP for families outside the four named below; it compiles
	// <device>_hssi from the components and atoms .vhd files in sim_lib.
	String sScriptVHDLPMA[] = 
	{
		"global env ;",
		"if [regexp {ModelSim ALTERA} [vsim -version]] {",
		"        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory)",
		"} else {",
		"        # Using non-OEM Version, compile all of the libraries",
		"        vlib lpm",
		"        vmap lpm lpm ",
		"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220pack.vhd",
		"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.vhd ",
		" ",
		"        vlib altera_mf",
		"        vmap altera_mf altera_mf",
		"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf_components.vhd",
		"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.vhd",
		" ",
		"        vlib sgate",
		"        vmap sgate sgate",
		"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate_pack.vhd",
		"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.vhd",
		" ",
		"        vlib " + deviceName + "_hssi",
		"        vmap " + deviceName + "_hssi " + deviceName + "_hssi",
		"        vcom -work " + deviceName + "_hssi $env(QUARTUS_ROOTDIR)/eda/sim_lib/"+ deviceName +"_hssi_components.vhd",
		"        vcom -work " + deviceName + "_hssi $env(QUARTUS_ROOTDIR)/eda/sim_lib/"+ deviceName +"_hssi_atoms.vhd",
		"        ",
		" ",
		" ",		
		"}",		
		" ",		
		"# Create the work library",
		"vlib work",
		" ",
		"# Now compile the VHDL files one by one ",
		" ",
		"vcom -work work -93 ../../" + instanceName + ".vho",
		"vcom -work work -93 ../model/*.vhd",
		"vcom -work work -93 *.vhd",
		" ",
		"# Now run the simulation ",
		"vsim \\",
		"-novopt\\",		
		"+transport_int_delays \\",
		"+transport_path_delays \\",
		"+notimingchecks \\",
		"-t ps \\",
		"-GTB_RXFRAMES=\"0\"\\",
		"-GTB_MACINSERT_ADDR=\"false\"\\",
		"-GTB_PROMIS_ENA=\"true\"\\",
		"-noglitch \\",
		"-multisource_delay latest \\",
		"tb",
		" ",
		"set NumericStdNoWarnings 1",
		"set StdArithNoWarnings 1 ",
		"onbreak { resume } ",
		"do " + variationName +"_wave.do",
		"run -all",
		" ",
	};	

	// Uses vcom for the VHDL packages and vlog for the device atoms from the mentor folder,
	// building libraries named <device> and <device>_hssi without a _ver suffix so that they match
	// the -L names in sScriptVHDLPMA_PhyIp_PartC.
	String sScriptVHDLPMA_PhyIp_PartA[] = 
	{
			"global env ;",
			"if [regexp {ModelSim ALTERA} [vsim -version]] {",
			"        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory)",
			"} else {",
			"        # Using non-OEM Version, compile all of the libraries",
			"        vlib lpm",
			"        vmap lpm lpm ",
			"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220pack.vhd",
			"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.vhd ",
			" ",
			"        vlib altera_mf",
			"        vmap altera_mf altera_mf",
			"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf_components.vhd",
			"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.vhd",
			" ",
			"        vlib sgate",
			"        vmap sgate sgate",
			"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate_pack.vhd",
			"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.vhd",
			" ",		    
		    "        vlib altera",
		    "        vmap altera altera",
		    "        vcom -93 -work altera $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_primitives_components.vhd",
		    "        vcom -93 -work altera $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_primitives.vhd",
		    " ",			
		    "        vlib altera_lnsim",
		    "        vmap altera_lnsim altera_lnsim",
		    "        vlog -sv -work altera_lnsim $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/altera_lnsim_for_vhdl.sv",
		    " ",
		    "        vlib " + deviceName + "",
		    "        vmap " + deviceName + " " + deviceName + "",
		    "        vlog -work "  + deviceName + " $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/" + deviceName + "_atoms_ncrypt.v",
		    "        vlog -work "  + deviceName + " $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/" + deviceName + "_atoms_for_vhdl.v",
		    " ",		    
		    "        vlib " + deviceName + "_hssi",
		    "        vmap " + deviceName + "_hssi " + deviceName + "_hssi",
		    "        vlog -work " + deviceName + "_hssi $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/"+ deviceName +"_hssi_atoms_ncrypt.v",
		    "        vlog -work " + deviceName + "_hssi $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/"+ deviceName +"_hssi_atoms_for_vhdl.v",
		    " ",
		    " ",
		    " ",			
			"}",		
			" ",		
			"# Create the work library",
			"vlib work",
			" ",
			"# Now compile the VHDL files one by one ",
			" "
	};
	
	// The -L options here name only altera_lnsim and the two device libraries, spelled as PartA
	// created them.
	String sScriptVHDLPMA_PhyIp_PartC[] = 
	{
			" ",
			"vcom -work work -93 ../../" + instanceName + ".vho",
			"vcom -work work -93 ../model/*.vhd",
			"vcom -work work -93 *.vhd",
			" ",
			"# Now run the simulation ",
			"vsim \\",
			"-novopt\\",		
			"+transport_int_delays \\",
			"+transport_path_delays \\",
			"+notimingchecks \\",
			"-t ps \\",
			"-GTB_RXFRAMES=\"0\"\\",
			"-GTB_MACINSERT_ADDR=\"false\"\\",
			"-GTB_PROMIS_ENA=\"true\"\\",
			"-noglitch \\",
			"-multisource_delay latest \\",
			"-L altera_lnsim \\",
		    "-L "  + deviceName + " \\",
			"-L " + deviceName + "_hssi \\",			
			"tb",
			" ",
			"set NumericStdNoWarnings 1",
			"set StdArithNoWarnings 1 ",
			"onbreak { resume } ",
			"do " + variationName +"_wave.do",
			"run -all",
			" ",
	};
		
	// Used for cyclonev, arriav, arriavgz and stratixv when PHY IP is off; it matches
	// sScriptVHDLPMA except that the hssi library is named <device>_hssi_ver.
	String sScriptVHDLPMA_ncrypt[] = 
	{
		"global env ;",
		"if [regexp {ModelSim ALTERA} [vsim -version]] {",
		"        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory)",
		"} else {",
		"        # Using non-OEM Version, compile all of the libraries",
		"        vlib lpm",
		"        vmap lpm lpm ",
		"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220pack.vhd",
		"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.vhd ",
		" ",
		"        vlib altera_mf",
		"        vmap altera_mf altera_mf",
		"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf_components.vhd",
		"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.vhd",
		" ",
		"        vlib sgate",
		"        vmap sgate sgate",
		"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate_pack.vhd",
		"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.vhd",
		" ",	    
		"        vlib " + deviceName + "_hssi_ver",
		"        vmap " + deviceName + "_hssi_ver " + deviceName + "_hssi_ver",
		"        vcom -work " + deviceName + "_hssi_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/"+ deviceName +"_hssi_components.vhd",
		"        vcom -work " + deviceName + "_hssi_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/"+ deviceName +"_hssi_atoms.vhd",
		"        ",
		" ",
		" ",
		"}",		
		" ",		
		"# Create the work library",
		"vlib work",
		" ",
		"# Now compile the VHDL files one by one ",
		" ",
		"vcom -work work -93 ../../" + instanceName + ".vho",
		"vcom -work work -93 ../model/*.vhd",
		"vcom -work work -93 *.vhd",
		" ",
		"# Now run the simulation ",
		"vsim \\",
		"-novopt\\",		
		"+transport_int_delays \\",
		"+transport_path_delays \\",
		"+notimingchecks \\",
		"-t ps \\",
		"-GTB_RXFRAMES=\"0\"\\",
		"-GTB_MACINSERT_ADDR=\"false\"\\",
		"-GTB_PROMIS_ENA=\"true\"\\",
		"-noglitch \\",
		"-multisource_delay latest \\",
		"tb",
		" ",
		"set NumericStdNoWarnings 1",
		"set StdArithNoWarnings 1 ",
		"onbreak { resume } ",
		"do " + variationName +"_wave.do",
		"run -all",
		" ",
	};	
	
	// Same steps as sScriptVHDLPMA_PhyIp_PartA, but the device libraries carry a _ver suffix,
	// which sScriptVHDLPMA_PhyIp_PartC_ncrypt must match in its -L options.
	String sScriptVHDLPMA_PhyIp_PartA_ncrypt[] = 
	{
			"global env ;",
			"if [regexp {ModelSim ALTERA} [vsim -version]] {",
			"        ;# Using OEM Version's ModelSIM .ini file (modelsim.ini at ModelSIM Altera installation directory)",
			"} else {",
			"        # Using non-OEM Version, compile all of the libraries",
			"        vlib lpm",
			"        vmap lpm lpm ",
			"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220pack.vhd",
			"        vcom -93 -work lpm $env(QUARTUS_ROOTDIR)/eda/sim_lib/220model.vhd ",
			" ",
			"        vlib altera_mf",
			"        vmap altera_mf altera_mf",
			"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf_components.vhd",
			"        vcom -93 -work altera_mf $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_mf.vhd",
			" ",
			"        vlib sgate",
			"        vmap sgate sgate",
			"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate_pack.vhd",
			"        vcom -93 -work sgate $env(QUARTUS_ROOTDIR)/eda/sim_lib/sgate.vhd",
			" ",		    
		    "        vlib altera",
		    "        vmap altera altera",
		    "        vcom -93 -work altera $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_primitives_components.vhd",
		    "        vcom -93 -work altera $env(QUARTUS_ROOTDIR)/eda/sim_lib/altera_primitives.vhd",
		    " ",		    
		    "        vlib altera_lnsim",
		    "        vmap altera_lnsim altera_lnsim",
		    "        vlog -sv -work altera_lnsim $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/altera_lnsim_for_vhdl.sv",
		    " ",
		    "        vlib " + deviceName + "_ver",
		    "        vmap " + deviceName + "_ver " + deviceName + "_ver",
		    "        vlog -work "  + deviceName + "_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/" + deviceName + "_atoms_ncrypt.v",
		    "        vlog -work "  + deviceName + "_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/" + deviceName + "_atoms_for_vhdl.v",
		    " ",		    
		    "        vlib " + deviceName + "_hssi_ver",
		    "        vmap " + deviceName + "_hssi_ver " + deviceName + "_hssi_ver",
		    "        vlog -work "  + deviceName +  "_hssi_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/"+ deviceName +"_hssi_atoms_ncrypt.v",
		    "        vlog -work "  + deviceName +  "_hssi_ver $env(QUARTUS_ROOTDIR)/eda/sim_lib/mentor/"+ deviceName +"_hssi_atoms_for_vhdl.v",
		    " ",
		    " ",
		    " ",
			"}",
			" ",
			"# Create the work library",
			"vlib work",
			" ",
			"# Now compile the VHDL files one by one ",
			" "
	};
	
	// Its -L names <device>_ver and <device>_hssi_ver must stay in step with the vlib names in
	// sScriptVHDLPMA_PhyIp_PartA_ncrypt.
	String sScriptVHDLPMA_PhyIp_PartC_ncrypt[] = 
	{
			" ",
			"vcom -work work -93 ../../" + instanceName + ".vho",
			"vcom -work work -93 ../model/*.vhd",
			"vcom -work work -93 *.vhd",
			" ",
			"# Now run the simulation ",
			"vsim \\",
			"-novopt\\",		
			"+transport_int_delays \\",
			"+transport_path_delays \\",
			"+notimingchecks \\",
			"-t ps \\",
			"-GTB_RXFRAMES=\"0\"\\",
			"-GTB_MACINSERT_ADDR=\"false\"\\",
			"-GTB_PROMIS_ENA=\"true\"\\",
			"-noglitch \\",
			"-multisource_delay latest \\",
			"-L altera_lnsim \\",
		    "-L "  + deviceName + "_ver \\",
			"-L " + deviceName + "_hssi_ver \\",			
			"tb",
			" ",
			"set NumericStdNoWarnings 1",
			"set StdArithNoWarnings 1 ",
			"onbreak { resume } ",
			"do " + variationName +"_wave.do",
			"run -all",
			" ",
	};	
	 System.out.println("In ModelsimScriptgenerator.java");
		
	// These stay null unless PHY IP is in use and the HDL type is "verilog" or "vhdl"; only the
	// matching selection branch below reads them.
	String sScriptVerilogPMA_PhyIp_PartB1[] = null;
	String sScriptVHDLPMA_PhyIp_PartB1[] = null;
	
	if(ifUsePhyIp)
	{
		// The PHY IP file list comes from phyip_sim.spd in the output directory, parsed as XML.
		String simSpd = FLOW_MANAGER().getOutputDirectory() + File.separator + "phyip_sim.spd";
		AltNode simSpdContent = AltNodeXML.xmlFromFileOrURL(simSpd);
		
		if(sHDLType.equalsIgnoreCase("verilog"))
		{
			List<String> phyIpFiles = PhyIpUtils.getPhyIpFiles(simSpdContent, "SIM_VERILOG");
			
			// The array is sized for every listed file, and i counts only the entries actually
			// written.
			sScriptVerilogPMA_PhyIp_PartB1 = new String[phyIpFiles.size()];
			int i = 0;
			for(String filename: phyIpFiles)
			{
				// Only .v and .sv files are kept for Verilog; any other extension is skipped and
				// takes no slot.
				if (filename.endsWith(".v")) 
				{
					sScriptVerilogPMA_PhyIp_PartB1[i++] = "vlog -work work ../../" + filename;
				}
				else if (filename.endsWith(".sv")) 
				{
					sScriptVerilogPMA_PhyIp_PartB1[i++] = "vlog -sv -work work ../../" + filename;
				}
			}
			// Example: [a.v, b.sv, c.txt] gives 3 slots and i = 2, so copyOf trims the array to 2
			// and no null entry reaches the concatenation.
			sScriptVerilogPMA_PhyIp_PartB1 = Arrays.copyOf(sScriptVerilogPMA_PhyIp_PartB1, i);
		}
		else if(sHDLType.equalsIgnoreCase("vhdl"))
		{
			List<String> phyIpFiles = PhyIpUtils.getPhyIpFiles(simSpdContent, "SIM_VHDL");
			
			sScriptVHDLPMA_PhyIp_PartB1 = new String[phyIpFiles.size()];
			int i = 0;
			// VHDL designs compile PHY IP files with both tools: .v with vlog, .sv with vlog -sv,
			// and .vhd or .vhdl with vcom. Each lands in the work library.
			for(String filename: phyIpFiles)
			{
				if (filename.endsWith(".v")) 
				{
					sScriptVHDLPMA_PhyIp_PartB1[i++] = "vlog -work work ../../" + filename;
				}				
				else if (filename.endsWith(".sv")) 
				{
		    		sScriptVHDLPMA_PhyIp_PartB1[i++] = "vlog -sv -work work ../../" + filename;		    		
				}
				else if (filename.endsWith(".vhdl") || filename.endsWith(".vhd")) 
				{
					// Unlike the fixed templates, this vcom call passes no -93 flag.
					sScriptVHDLPMA_PhyIp_PartB1[i++] = "vcom -work work ../../" + filename;	
				}
			}
			sScriptVHDLPMA_PhyIp_PartB1 = Arrays.copyOf(sScriptVHDLPMA_PhyIp_PartB1, i);
		}
	}
	String sScript[] = null;
	if (sHDLType.equalsIgnoreCase("verilog"))
	{
		// PMA requires both settings; for example, enabled PMA with a transceiver type other than
		// "gxb" still gets the plain sScriptVerilog.
		if(sEnablePMA.equalsIgnoreCase("true")&& sPMAType.equalsIgnoreCase("gxb"))
		{
			if (ifUsePhyIp)
			{
		       List<String> myList = new ArrayList<String>();
		       // Order matters: PartA creates work, PartB1 compiles the PHY IP sources into it,
		       // and PartC then compiles the netlist that uses them and starts vsim.
		       for (String s : sScriptVerilogPMA_PhyIp_PartA) myList.add(s);
		       for (String s : sScriptVerilogPMA_PhyIp_PartB1) myList.add(s);
		       for (String s : sScriptVerilogPMA_PhyIp_PartC) myList.add(s);
		       sScript = myList.toArray(new String[myList.size()]); 
			}
			else
			{
				sScript = sScriptVerilogPMA;
			}
		}
		else
		{
			sScript = sScriptVerilog;
		}
	}
	else
	{
		if(sEnablePMA.equalsIgnoreCase("true")&& sPMAType.equalsIgnoreCase("gxb"))
		{
			// Here == compares object identity; it matches because deviceName always holds one of
			// the string literals above, and equal literals are the same interned object.
			if ((deviceName == "cyclonev") || (deviceName == "arriav") || (deviceName == "arriavgz") || deviceName == "stratixv")
			{
				if (ifUsePhyIp)
				{    
			       List<String> myList = new ArrayList<String>();
			       // Same A, B1, C order as the Verilog branch, using the _ncrypt parts whose
			       // library names end in _ver.
			       for (String s : sScriptVHDLPMA_PhyIp_PartA_ncrypt) myList.add(s);
			       for (String s : sScriptVHDLPMA_PhyIp_PartB1) myList.add(s);
			       for (String s : sScriptVHDLPMA_PhyIp_PartC_ncrypt) myList.add(s);
			       sScript = myList.toArray(new String[myList.size()]); 
				}
				else
				{
					sScript = sScriptVHDLPMA_ncrypt;
				}
			}
			else 
			{
				if (ifUsePhyIp)
				{
			       List<String> myList = new ArrayList<String>();
			       // Families outside the four named above use the unsuffixed <device> and
			       // <device>_hssi libraries.
			       for (String s : sScriptVHDLPMA_PhyIp_PartA) myList.add(s);
			       for (String s : sScriptVHDLPMA_PhyIp_PartB1) myList.add(s);
			       for (String s : sScriptVHDLPMA_PhyIp_PartC) myList.add(s);
			       sScript = myList.toArray(new String[myList.size()]); 
				}
				else
				{
					sScript = sScriptVHDLPMA;
				}
			}
		}
	
		else
		{
			sScript = sScriptVHDL;
		}
	}
    
    // Every branch above assigns sScript, so the result is either one of the fixed arrays or a
    // fresh list built from the three PHY IP parts.
    return sScript;		
  }
}
