/*
 * Generates a Tcl component script for a hardware module class, printing it line by line to a
 * PrintStream in a fixed order: package and module properties, an upgrade callback, a
 * PARAMETERISATION parameter taken from the module's own parameter of that name, an elaboration
 * callback, and three filesets whose generate proc runs an external jar and evaluates the Tcl it
 * prints. The nested CuspEngine builds module instances from catalog cards in one of two ways. One
 * analyses a single source file and requires exactly one matching module. The other looks a card
 * up by name in a cache that a provider fills once. The engine uses the enclosing writer's logger.
 */
package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.privateinterfaces.tclwriter.ICuspElementClass;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Each writer keeps one version and a logger bound to standard output; the logger is the one
 * handed to the catalog factory when CuspEngine analyses a source file.
 */
public class TclWriter {
	
	// just the names
	Map<Class<?>,String> enumNames = new HashMap<Class<?>,String>();

	private CuspFlow.Version version;
	/**
	 * Static, so every writer instance shares this version-to-loader map; the EnumMap accepts only
	 * keys of the Version enum.
	 */
	static Map<CuspFlow.Version,ClassLoader> loaderMap = new EnumMap<CuspFlow.Version,ClassLoader>(CuspFlow.Version.class);
	private FlowLogger logger;
	private CuspEngine engine;


	public TclWriter(CuspFlow.Version version) {
		// A null version falls back to VERSION_13_1, so the field is never null after
		// construction.
		if (version == null) version=CuspFlow.Version.VERSION_13_1;
		this.version=version;
		logger=new FlowLogger(System.out);
	}
	
	
	/**
	 * Returns 0 once the whole script is printed; anything thrown by the module class accessors
	 * propagates out through the throws clause.
	 */
	int tclFlow(PrintStream out, IElementClass<IModule> moduleClass, Map<String,String> generics) throws Exception {
		enumNames.clear();
		
		//declare the version
		
		out.println("package require -exact qsys 14.0");
		out.println();

		
		//source helper modules
		out.println("#source ../../common_tcl/alt_vip_helper_common_hw.tcl");
		out.println("#source ../../common_tcl/alt_vip_files_common_hw.tcl");
		out.println("#source ../../common_tcl/alt_vip_parameters_common_hw.tcl");
		out.println();
		
		// Template has some important version/package management bits in it
		out.println("# because the helper libs set the package/API version for some reason, I have to copy the code from them to here to get it to work :(\n" + 
				"#START declare_general_module_info\n" + 
				"set isInternalDevelopment \"__ACDS_INTERNAL_DEVELOPMENT__\"\n" + 
				"set isVipRefDesign \"__VIP_REF_DESIGN__\"\n" + 
				"if {$isInternalDevelopment == 0} {\n" + 
				"    set acdsVersion  __ACDS_VERSION_SHORT__\n" + 
				"    set isVersion    __ACDS_VERSION_SHORT__\n" + 
				"    set isInternalComponent true\n" + 
				"    set isEncryptedComponent true\n" + 
				"} else {\n" + 
				"    set isInternalComponent false\n" + 
				"    if {$isVipRefDesign == 0} {\n" + 
				"       set isEncryptedComponent true\n" + 
				"        set acdsVersion  __VIP_REF_DESIGN_VERSION__\n" + 
				"        set isVersion    __VIP_REF_DESIGN_VERSION__\n" + 
				"    } else {\n" + 
				"        set isEncryptedComponent false\n" + 
				"        set acdsVersion  14.0\n" + 
				"        set isVersion    99.0\n" + 
				"    }\n" + 
				"}\n" + 
				"set_module_property     GROUP                            \"DSP/Video and Image Processing\"\n" + 
				"set_module_property     VERSION                          $isVersion\n" + 
				"set_module_property     AUTHOR                           \"Sample Vendor\"\n" + 
				"set_module_property     DATASHEET_URL                    http://docs.vendor.example/literature/ug/ug_vip.pdf\n" + 
				"#set_module_property     ANALYZE_HDL                      false\n" + 
				"#set_module_property     SIMULATION_MODEL_IN_VHDL         true\n" + 
				"#set_module_property     SIMULATION_MODEL_IN_VERILOG      true\n" + 
				"#set_module_property     FIX_110_VIP_PATH                 true\n" + 
				"#END declare_general_module_info\n" + 
				"");

		out.println();
		out.println("set_module_property NAME "+moduleClass.getName());
		// Double quotes become single quotes so the text cannot end the Tcl string early, e.g. My
		// "fast" core is written as My 'fast' core.
		out.println("set_module_property DISPLAY_NAME \"" + moduleClass.getDisplayName().replaceAll("\"", "'") + "\"");
		out.println("set_module_property DESCRIPTION \"" + moduleClass.getDescription().replaceAll("\"", "'")+"\"");
		out.println("#set_module_property INTERNAL true");
		out.println();
		out.println("# Set parameter helper and GUI helper jar (all nicely packaged into one jar)");
		// The environment variable is read when the Tcl runs, not when this Java code runs.
		out.println("set ip_rootdir $::env(IP_ROOTDIR)");
		out.println("set_module_property helper_jar $ip_rootdir/altera/<***REPLACE_ME***>/lib/ip_toolbench/<***REPLACE_ME***>.jar");
		out.println();
		out.println("set_module_property ELABORATION_CALLBACK elaboration_callback");
		out.println("set_module_property PARAMETER_UPGRADE_CALLBACK upgrade_callback");
		out.println();
		// The emitted proc walks the old name/value pairs, copies only the first PARAMETERISATION
		// value it finds, then stops.
		out.println("proc upgrade_callback {ip_core_type version old_params} {\n" + 
				"    global isVersion\n" + 
				"    foreach {name value} $old_params {\n" + 
				"        if {$name == \"PARAMETERISATION\"} {\n" + 
				"            send_message {info text} \"Upgrading core $ip_core_type from $version to $isVersion. Found matching PARAMETERISATION value: $value\"\n" + 
				"            set_parameter_value PARAMETERISATION $value\n" + 
				"            break\n" + 
				"        }\n" + 
				"    }\n" + 
				"}");
		
		//find the parameters in the module
		Collection<IParameterStatics> params=moduleClass.getParameterStatics();
		// A null collection is treated as empty, in which case no add_parameter line is printed.
		if (params==null) params=Collections.emptyList();
		for(IParameterStatics ps:params){
			// The match is exact and case-sensitive, and only the first such parameter is
			// declared, quoted with its default string; the generate proc below reads it back by
			// this name.
			if (ps.getName().equals("PARAMETERISATION")){
				out.println("add_parameter PARAMETERISATION string \"" + ps.getDefaultValueString() + "\"");
				break;
			}
		}
		
		out.println();
		out.println();
		
		//elaboration callback
		out.println("proc elaboration_callback {} {");
		//call any helper fn
		if (moduleClass instanceof ICuspElementClass){
			// Only ICuspElementClass modules can fill the proc body, and only when they report a
			// non-null helper jar name; otherwise the proc is printed empty.
			ICuspElementClass cec=(ICuspElementClass)moduleClass;
			String helperJar=cec.getHelperJarName();
			cec.getHelperName();
			if (helperJar!=null) {
				out.println(cec.getElaborationCallback());
			}
		}
			// Closes the elaboration proc whether or not a body was printed.
			out.println("}");
			// All three filesets share the one generate proc. In the regsub lines, each Java
			// literal of eight backslashes yields four in the output, which Tcl substitution turns
			// into two, a regex matching one backslash, so Windows paths get forward slashes.
			out.println();

		// Do the main generate and fileset
		out.print("" + 
				"add_fileset synth quartus_synth generate \"quartus_synthesis\"\n" + 
				"add_fileset verilog_sim SIM_VERILOG generate \"quartus_sim_verilog\"\n" + 
				"add_fileset vhdl_sim SIM_VHDL generate \"quartus_sim_vhdl\"\n" + 
				"\n" + 
				"proc generate output_name {\n" + 
				"    set PARAMETERISATION [get_parameter_value PARAMETERISATION]\n" + 
				"    set quartus_rootdir $::env(QUARTUS_ROOTDIR)\n" + 
				"    set quartus_bindir $::env(QUARTUS_BINDIR)\n" + 
				"    set ip_rootdir $::env(IP_ROOTDIR)\n" + 
				"    \n" + 
				"    # For windows, the paths will contain backslashes, so replace all of these\n" + 
				"    regsub -all \\\\\\\\ $quartus_rootdir / quartus_rootdir\n" + 
				"    regsub -all \\\\\\\\ $quartus_bindir / quartus_bindir\n" + 
				"    regsub -all \\\\\\\\ $ip_rootdir / ip_rootdir\n" + 
				"    \n" + 
				"    # A bit nasty, but oh well\n" + 
				"    if {$::env(ACDS_TARGET_BIT) == 64} {\n" + 
				"      #64 bit\n" + 
				"      set jre_offset \"jre64/bin/java\"\n" + 
				"    } else {\n" + 
				"      #32 bit\n" + 
				"      set jre_offset \"jre/bin/java\"\n" + 
				"    }\n" + 
				"    \n" + 
				"    # All important invocation: it uses quartus's version of the JRE to call the cusp.jar.\n" + 
				"    # The CusP jar is passed a link to the core's cpp file, and the XML-formatted list of parameters that a user has chosen in the GUI, so CusP can create RTL based on these inputs.\n" + 
				"    # The final --output-name and --write-fileset allow the CusP jar to output Tcl commands that add all the CusP generated files to the hw.tcl's fileset, using the add-fileset command. This is important as CusP generates many files, and all these filenames have to be made known in this step, before Qsys starts its main generate. This is why the return value from the exec command is evaled, it needs to run the returned Tcl commands.\n" + 
				"    set command [list $quartus_bindir/$jre_offset -jar $quartus_rootdir/cusp/bin/cusp.jar --file $ip_rootdir/altera/<***REPLACE_ME***>.cpp --generic \"PARAMETERISATION=$PARAMETERISATION\" --output-name $output_name --write-fileset]\n" + 
				"    send_message {info text} \"Generation command is: $command\"\n" + 
				"    eval [exec -ignorestderr -- {*}$command]\n" + 
				"}\n" + 
				"");



		// The result is 0 on every path that returns normally.
		return 0;
	}
	
	/**
	 * Inner, non-static class, so each engine is tied to a TclWriter and reads that writer's
	 * logger.
	 */
	class CuspEngine {
		private ICatalogCardFactory factory;
		private ICatalogCardProvider provider;
		/**
		 * Stays null until the first makeChildModule call, which fills it from the provider.
		 */
		private Map<String, ICatalogCard> cards=null; //keep a store of cards

		public CuspEngine(ICatalogCardFactory factory, ICatalogCardProvider provider) {
			this.factory = factory;
			this.provider = provider;
		}
		/**
		 * Create a new module instance
		 * 
		 * @param sourceFile
		 *            specific source file to use
		 * @param entityName
		 *            entity name to use, or null
		 * @param generics
		 *            generic values to be applied
		 * @return the new module, or null if no single matching SC_MODULE was found
		 */
		private IModule makeModule(File sourceFile, String entityName,
				Map<String, String> generics) {
			// Exactly one SC_MODULE must match; otherwise an error is reported
			sourceFile=sourceFile.getAbsoluteFile();
			
			// The generics map is iterated directly here, so callers must pass a non-null map,
			// which may be empty.
			System.out.println("Making module:"+entityName);
			for(Map.Entry<String, String> m:generics.entrySet())
				System.out.println(m.getKey()+" : "+ m.getValue());
			System.out.println();

			// The factory returns every card found in the file; the loop below keeps only module
			// element classes.
			Collection<ICatalogCard> cards = factory.analyseFile(sourceFile, logger);
			// filter out only the SC_MODULES
			// and the ones requested
			Collection<ICatalogCard> cuspCards = new ArrayList<ICatalogCard>(
					cards.size());
			for (ICatalogCard card : cards) {
				// Type and subtype are compared by reference against the class objects, and the
				// entity name, when given, is matched ignoring case.
				if (card.getType() != IElementClass.class)
					continue;
				if (card.getSubtype() != IModule.class)
					continue;
				// are we choosing one entity?
				if (entityName != null && !card.getName().equalsIgnoreCase(entityName))
					continue;
				cuspCards.add(card);
			}
			//found one entity?
			if (cuspCards.size()!=1){
				if (cuspCards.size()>1){
					System.err.println("More than one SC_MODULE is available.");
					System.err.println("Please use the -e option to choose the one you want to synthesise.");
					System.err.println("SC_MODULES found are:");
					for(ICatalogCard card:cuspCards)
						System.err.println("  "+card.getName());
				}else{
					if (entityName==null)	System.err.println("No suitable SC_MODULES found to synthesise");
					else System.err.println("SC_MODULE("+entityName+") is not available");
				}
				return null;
			}else{
				//desired entity found. Now find the generics
				ICatalogCard firstCard=cuspCards.iterator().next();
				// If the card yields no element class, null is returned just as for a failed
				// match.
				IElementClass<IModule> ec = (IElementClass<IModule>) firstCard.getObject(IElementClass.class);
				if (ec==null) return null;
				entityName=ec.getName();
				IModule module=ec.newInstance();
				if (!generics.isEmpty()){
					//set the params for the first card ec
					Map<String, String> paramNameMap = new HashMap<String, String>();
					for (IParameterStatics param : ec.getParameterStatics())
						paramNameMap.put(param.getName().toUpperCase(), param.getName());
					for (Map.Entry<String, String> entry : generics.entrySet()) {
						System.out.println("PARAM:"+paramNameMap.get(entry.getKey().toUpperCase())+" : "+ entry.getValue());
						module.setValueString(paramNameMap.get(entry.getKey().toUpperCase()), entry.getValue());
					}
				}
				System.out.println("returning module");
				return module;
			}
		}

		/**
		 * Unlike makeModule, parameter names are passed to setValueString exactly as given, with
		 * no case folding.
		 */
		public IModule makeChildModule(String entityName,Map<String,String> parameters) {
			// The provider is initialised only on the first call; later calls reuse the map, and a
			// card whose name repeats replaces the earlier one.
			if (cards==null) {
				cards=new HashMap<String, ICatalogCard>();
				provider.initialise(new ICatalogCardProvider.Adder() {
					
					@Override
					public void add(ICatalogCard card, String cookie) {
						cards.put(card.getName(), card);
					}
				});
			}
			// The lookup uses the exact, case-sensitive card name.
			ICatalogCard card = cards.get(entityName);
			IElementClass<IModule> ec = (IElementClass<IModule>) card.getObject(IElementClass.class);
			IModule child=ec.newInstance();
			for(Map.Entry<String, String> entry:parameters.entrySet()){
				child.setValueString(entry.getKey(), entry.getValue());
			}
			return child;
		}
	}	
}
