/*
 * Runs an external Perl generation script as a child process and fails the plugin if the script
 * exits with a nonzero code. plugin_initialize must run first: it loads a properties resource to
 * choose the script name and reads the variation name. plugin_start then builds the command line
 * from several parts: the Perl interpreter under the tool bin directory, four -I include
 * directories, the script path, and the options appended by addScriptArguments from model private
 * values and plugin parameters. The child runs in the project directory while two StreamGobbler
 * threads echo its stderr and stdout to System.out.
 */
package altera.ipbu.triple_speed_ethernet.plugins;

import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/**
 * A Plugin that executes the perl generation script named by the
 * 'script_name' property of its property file.
 */
public class EuropaExecutor extends BasePluginWorkerObject {

	/**
	 * Plugin parameter naming the properties resource; the default is the simple class name plus
	 * ".properties", e.g. "EuropaExecutor.properties".
	 */
	private static final String PRIVATE_KEY_PROPERTY_FILE = "property_file";
	private static final String PRIVATE_KEY_VARIATION_NAME = "variation_name";

	/**
	 * Filled by plugin_initialize; only script_name is read from it.
	 */
	private Properties properties;
	/**
	 * Script file name, resolved against the parent of the core directory in plugin_start.
	 */
	private String scriptName = "";
	// Variation Name
	private String variationName = "";

	/**
	 * Handle of the launched script process; it stays set after plugin_start returns.
	 */
	protected java.lang.Process m_perlProcess = null;

	private static final String PROP_KEY_SCRIPTNAME = "script_name";

	private static final boolean DEFAULT_ARG_PCS_ONLY = false;
	private static final int DEFAULT_ARG_ENABLE_ENA = 32;

	protected void plugin_initialize() throws Exception {
		// Load the property file into Properties
		String propertyFileName = getStringParamValue(PRIVATE_KEY_PROPERTY_FILE, this.getClass().getSimpleName() + ".properties");
		
		// A name without a leading slash is looked up on the classpath relative to this class's
		// package.
		InputStream inStream = this.getClass().getResourceAsStream(propertyFileName);
		properties = new Properties();
		properties.load(inStream);
		inStream.close();

		// Falls back to the built-in script name when the properties resource has no script_name
		// entry.
		scriptName = properties.getProperty(PROP_KEY_SCRIPTNAME, "altera_tse_pcs_pma_var_gen.pl");
		// Passed to the script as --top_module_name.
		variationName = this.getStringParamValue(PRIVATE_KEY_VARIATION_NAME, "top_tse_pma");


	}

	protected void plugin_start() throws Exception {

		// Used as the child's working directory, so relative paths the script writes land in the
		// project.
		File projectDir = new File(FLOW_MANAGER().getProjectDirectory());

		// Each element is one argv entry passed to exec without a shell, so paths containing
		// spaces need no quoting.
		List<String> mycmdArray = new LinkedList<String>();
		try {
			// perl executable
			mycmdArray.add(this.getQuartusBin() + "/perl/bin/perl");

			// Each -I pair adds a Perl module search directory: the core directory and three
			// directories under sopc_builder/bin of the tool root.
			mycmdArray.add("-I");
			mycmdArray.add(FLOW_MANAGER().getCoreDirectory());
			mycmdArray.add("-I");
			mycmdArray.add(FLOW_MANAGER().getQuartusRootDir() + File.separator + "sopc_builder" + File.separator + "bin");
			mycmdArray.add("-I");
			mycmdArray.add(FLOW_MANAGER().getQuartusRootDir() + File.separator + "sopc_builder" + File.separator + "bin" + File.separator + "europa");
			mycmdArray.add("-I");
			mycmdArray.add(FLOW_MANAGER().getQuartusRootDir() + File.separator + "sopc_builder" + File.separator + "bin" + File.separator + "perl_lib");

			// script path, relative to the core directory
			mycmdArray.add(FLOW_MANAGER().getCoreDirectory() + File.separator + ".." + File.separator + scriptName);

			addScriptArguments(mycmdArray);
			
			// A null environment makes the child inherit this JVM's environment.
			m_perlProcess = Runtime.getRuntime().exec(mycmdArray.toArray(new String[1]), null, projectDir);

			// any error message?
			StreamGobbler errorGobbler = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");

			// any output?
			StreamGobbler outputGobbler = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");

			// kick them off
			errorGobbler.start();
			outputGobbler.start();
			
			// waitFor blocks until the script exits; the gobblers drain both pipes meanwhile, so a
			// full pipe buffer cannot stall the child.
			int exitVal = m_perlProcess.waitFor();
			System.out.println("ExitValue: " + exitVal);
			if (exitVal != 0) {
				System.out.println("**** -> Exit Value = "+exitVal);
				// A nonzero exit code becomes an exception, which the catch below prints and
				// rethrows to fail the plugin.
				throw new Exception(scriptName + " failed to execute !!!!");
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Appends --name=value options in a fixed order. Boolean model values map "true" in any case
	 * to 1 and any other string, including null, to 0, e.g. "TRUE" gives --enable_sgmii=1.
	 */
	private void addScriptArguments(List<String> args) throws Exception 
	{
		
		// --top_module_name=top_tse_module_modelsim
		args.add("--top_module_name=" + variationName);
		
		// --language=verilog
		String sHDLType = FLOW_MANAGER().getHdlType();
		String language = "verilog";
		// A null or empty HDL type is rejected before any process starts; otherwise the type is
		// lowercased, e.g. "VHDL" gives --language=vhdl.
		if (sHDLType == null || ("".equals(sHDLType))) 
		{
			throw new IllegalArgumentException("Invalid language specified");
		}
		language = sHDLType.toLowerCase();
		args.add("--language=" + language);
		
		// if useMAC = true PCS_ONLY=0
		// if useMAC = false && usePCS = true PCS_ONLY=1
		boolean pcs_only = DEFAULT_ARG_PCS_ONLY;
		String useMAC = MODEL().getPrivate("useMAC").getValue(); 
		String usePCS = MODEL().getPrivate("usePCS").getValue(); 
		
        // The MAC setting wins: useMAC=true gives pcs_only 0 whatever usePCS is; useMAC=false with
        // usePCS=true gives 1; with neither enabled an IllegalStateException aborts generation.
        if ("true".equalsIgnoreCase(useMAC))
        {
        	pcs_only = false;
        }
        else if ("true".equalsIgnoreCase(usePCS)) 
        {
        	pcs_only = true;
        }
        else
        {
        	throw new IllegalStateException("Both MAC and PCS are not enabled");
        }
        
		//pcs_only
		args.add("--pcs_only=" + (pcs_only ? "1" : "0"));
		
		String gigeAdvanceMode = MODEL().getPrivate("gigeAdvanceMode").getValue(); 
		
		//gige_mode
		// true == advance, 0  = basic
		args.add("--gige_mode=" + ("true".equalsIgnoreCase(gigeAdvanceMode) ? "1" : "0"));
		
		// Comes from a plugin parameter rather than the model; with no parameter the option is
		// emitted as an empty "--use_lvds=".
		String useLvds = this.getStringParamValue("use_lvds", "");
		//
		//use_lvds
		// DEFAULT none
		args.add("--use_lvds=" + useLvds); 

		
		//export_calblkclk
		String export_calblkclk = MODEL().getPrivate("export_calblkclk").getValue(); 
		args.add("--export_calblkclk=" + ("true".equalsIgnoreCase(export_calblkclk) ? "1" : "0"));
		
		String enable_magic_detect = MODEL().getPrivate("enable_magic_detect").getValue(); 
		args.add("--enable_magic_detect=" + ("true".equalsIgnoreCase(enable_magic_detect) ? "1" : "0"));

		
		String enable_mac_flow_ctrl = MODEL().getPrivate("enable_mac_flow_ctrl").getValue(); 
		args.add("--enable_mac_flow_ctrl=" + ("true".equalsIgnoreCase(enable_mac_flow_ctrl) ? "1" : "0"));

		
		String enable_sgmii = MODEL().getPrivate("enable_sgmii").getValue(); 
		args.add("--enable_sgmii=" + ("true".equalsIgnoreCase(enable_sgmii) ? "1" : "0"));
		
		String export_pwrdn = MODEL().getPrivate("export_pwrdn").getValue(); 
		args.add("--export_pwrdn=" + ("true".equalsIgnoreCase(export_pwrdn) ? "1" : "0"));
		
		String insert_ta = MODEL().getPrivate("insert_ta").getValue(); 
		args.add("--insert_ta=" + ("true".equalsIgnoreCase(insert_ta) ? "1" : "0"));
		
		String sEnable_ena = MODEL().getPrivate("enable_ena").getValue(); 
		int enable_ena = DEFAULT_ARG_ENABLE_ENA;
		try 
		{
			// Parsed as a decimal int, e.g. "32" gives --enable_ena=32; a non-numeric or null
			// value throws NumberFormatException out of plugin_start before exec.
			enable_ena = Integer.parseInt(sEnable_ena);
		} 
		catch (NumberFormatException e) 
		{
			throw e;
		}
		
		args.add("--enable_ena=" + enable_ena);
		
		
		String use_sync_reset = MODEL().getPrivate("use_sync_reset").getValue(); 
		args.add("--use_sync_reset=" + ("true".equalsIgnoreCase(use_sync_reset) ? "1" : "0"));
	
		String reset_level = MODEL().getPrivate("reset_level").getValue(); 
		// Passed through verbatim, not mapped to 1/0 like the boolean options.
		args.add("--reset_level=" + reset_level);

		// The model key useMDIO feeds the script's enable_mdio option.
		String enable_mdio = MODEL().getPrivate("useMDIO").getValue(); 
		args.add("--enable_mdio=" + ("true".equalsIgnoreCase(enable_mdio) ? "1" : "0"));
		
		String instance_name = this.getStringParamValue("instance_name", "altera_tse_mac_pcs_pma_core");
		args.add("--instance_name=" + instance_name);
	}
	
	protected void plugin_uninitialize() throws Exception {
	}

	/**
	 * Thread that copies one child stream line by line to System.out with its type prefix, e.g.
	 * "ERROR>msg". It ends at end of stream when the child closes the pipe; an IOException is
	 * printed and ends the thread.
	 */
	class StreamGobbler extends Thread {
		InputStream is;
		String type;

		StreamGobbler(InputStream is, String type) {
			this.is = is;
			this.type = type;
		}

		@Override
		public void run() {
			// try-with-resources closes the reader and with it the child's stream.
			try (InputStreamReader isr = new InputStreamReader(is);
					BufferedReader br = new BufferedReader(isr)) {
				String line = null;
				while ((line = br.readLine()) != null) {

					System.out.println(type + ">" + line);

				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Returns the tool root directory plus a separator and an OS-specific subdirectory: "bin" for
	 * Windows-family names, "linux" for linux and "solaris" for sunos. For other names it returns
	 * the root with only a trailing separator. Before that it prints every system property as
	 * "-->key=value". For example, root "/opt/t" on Linux gives "/opt/t/linux", to which
	 * plugin_start appends /perl/bin/perl.
	 */
	private String getQuartusBin() throws Exception {

		String path = null;
		// determine os
		String os = System.getProperty("os.name").toLowerCase();
		Properties sysProp = System.getProperties();
		Enumeration keys = sysProp.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			if (key instanceof String) {

				System.out.println("-->" + key + "=" + sysProp.getProperty((String) key));
			}
		}

		try {
			path = FLOW_MANAGER().getQuartusRootDir() + File.separator;
			File fQuartus = new File(path);
			// A nonexistent root directory raises IllegalStateException, which is printed and
			// rethrown.
			if (!fQuartus.exists()) {			
				throw new IllegalStateException("Missing Quartus ROOTDIR");
			}
		} catch (Exception e) {

			e.printStackTrace();
			throw e;
		}
		// check os version to complete the path

		if (os.startsWith("windows")) {
			// os.name was lowercased, so any name starting with "windows" matches, while linux and
			// sunos must match exactly.
			path = path + "bin";
		} else if (os.equals("linux")) {
			path = path + "linux";
		} else if (os.equals("sunos")) {
			path = path + "solaris";
		}

		return path;
	}


}
