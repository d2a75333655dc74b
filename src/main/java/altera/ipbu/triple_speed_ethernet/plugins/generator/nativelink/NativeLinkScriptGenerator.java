/*
 * Builds a NativeLink Tcl script that registers a variation's testbench files. getTemplate joins
 * the "header" property with a "standalone" or "sopc" section chosen by tool context.
 * getContextMap fills the placeholders from the variation name, the HDL language, the two
 * top-level names and the timing adapter name. These values sit in fields that start empty and
 * change only through the setters, so callers must set them before generation or the script gets
 * empty values. Both file extensions and the testbench file list derive from the language string.
 */
package altera.ipbu.triple_speed_ethernet.plugins.generator.nativelink;

import altera.ipbu.triple_speed_ethernet.plugins.generator.Generator;
import altera.ipbu.triple_speed_ethernet.utils.TestbenchFiles;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;

import java.util.Map;

public class NativeLinkScriptGenerator extends Generator
{    
    private final String FILENAME_PREFIX = "";
    private final String FILENAME_SUFFIX = "_nativelink";
    private final String FILE_EXTENSION = ".tcl";
    private final String SCRIPT_FILE_HEADER = "header";
    private final String SCRIPT_FILE_SOPC = "sopc";
    private final String SCRIPT_FILE_STANDALONE = "standalone";
    private final String NEWLINE = "\n";
    private final String MODEL_DIR = "testbench/model/";

    /**
     * Compared without regard to case with the HDL language enum names; any other value, empty
     * included, gives empty extensions.
     */
    private String language = "";
    private String topLevelName = "";
    private String sopcTopLevelName = "";
    private String timingAdapterName = "";
    private String projectDir = "";
     
    public NativeLinkScriptGenerator( IModule module )
    {
        super(module);
    }    
  
    @Override
    protected Map<String,String> getContextMap() {
        // Values are read at the moment this map is built.
        Map<String,String> contextMap = super.getContextMap();
        contextMap.put("<VARIATION_NAME>",getVariationName());
        contextMap.put("<INCLUDE_FILES>",getIncludeFiles());
        contextMap.put("<LANGUAGE>",getLanguage().toString());
        contextMap.put("<STANDALONE_TOP_LEVEL_NAME>",getTopLevelName());
        contextMap.put("<SOPC_TOP_LEVEL_NAME>",getSopcTopLevelName());
        contextMap.put("<EXTENSION>",getHDLFileExtension());
        contextMap.put("<SIMULATION_FILE_EXTENSION>",getSimulationFileExtension());
        contextMap.put("<TIMING_ADAPTER_NAME>",getTimingAdapterName());
        return contextMap;
    }

    /**
     * Builds one assignment line per testbench file, each ending in "\n". For VHDL, variation "v"
     * and a file name f, a line reads "set_global_assignment -name EDA_TEST_BENCH_FILE
     * testbench/model/f.vhd -section_id v_tb". Any language other than VHDL, empty included, takes
     * the Verilog file set, but it gets an empty extension unless the language is Verilog.
     */
    private String getIncludeFiles() {
        String includeFiles = "";
        TestbenchFiles testBenchFiles = null;
        
        if(IModuleGenerateHDL.HDLLanguage.VHDL.toString().equalsIgnoreCase(getLanguage())){
			testBenchFiles = new TestbenchFiles(getModule(),IModuleGenerateHDL.HDLLanguage.VHDL);
		} else {
			testBenchFiles = new TestbenchFiles(getModule(),IModuleGenerateHDL.HDLLanguage.VERILOG);
		}
        
        
        // An empty file list yields an empty string.
        for (String file :testBenchFiles.getTestbenchFiles()){
            includeFiles += "set_global_assignment -name EDA_TEST_BENCH_FILE " + MODEL_DIR 
                + file + getHDLFileExtension() + " -section_id " + getVariationName()+ "_tb" + NEWLINE;
        }       
        return includeFiles;
    }
    
    private String getHDLFileExtension(){
        if ( IModuleGenerateHDL.HDLLanguage.VERILOG.toString().equalsIgnoreCase(getLanguage()) ){
            return  ".v";
        } else if ( IModuleGenerateHDL.HDLLanguage.VHDL.toString().equalsIgnoreCase(getLanguage()) ){
            return ".vhd";
        }
        return "";
    }
    
    /**
     * Gives the simulation netlist extension, ".vo" or ".vho", using the same case-insensitive
     * test; unknown languages give an empty string.
     */
    private String getSimulationFileExtension(){
        if ( IModuleGenerateHDL.HDLLanguage.VERILOG.toString().equalsIgnoreCase(getLanguage()) ){
            return  ".vo";
        } else if ( IModuleGenerateHDL.HDLLanguage.VHDL.toString().equalsIgnoreCase(getLanguage()) ){
            return ".vho";
        }
        return "";
    }
    
    @Override
    protected String getTemplate() 
    {
        String template = "";
        template = template + getProperties().getProperty("header");
    
        // Any context other than these two leaves only the header in the template.
        if (IMegaWizard.EToolContext.STANDALONE.equals(toolContext())) {
            template = template + getProperties().getProperty("standalone");
        } else if (IMegaWizard.EToolContext.SOPC_BUILDER.equals(toolContext())) {
            template = template + getProperties().getProperty("sopc");
        }
        return template;
    }
    /**
     * Output name "foo" becomes "foo_nativelink.tcl".
     */
    @Override
    public String getProperFileName(String outputFileName)
    {
        return FILENAME_PREFIX+outputFileName+FILENAME_SUFFIX+FILE_EXTENSION;
    }

    /**
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @param language the language to set
     */
    public void setLanguage( final String language ) {
        this.language = language;
    }

    /**
     * @return the topLevelName
     */
    public String getTopLevelName() {
        return this.topLevelName;
    }

    /**
     * @param topLevelName the topLevelName to set
     */
    public void setTopLevelName( final String topLevelName ) {
        this.topLevelName = topLevelName;
    }

    /**
     * @return the sopcTopLevelName
     */
    public String getSopcTopLevelName() {
        return sopcTopLevelName;
    }

    /**
     * @param sopcTopLevelName the sopcTopLevelName to set
     */
    public void setSopcTopLevelName(String sopcTopLevelName) {
        this.sopcTopLevelName = sopcTopLevelName;
    }

    /**
     * @return the projectDir
     */
    public String getProjectDir() {
        return projectDir;
    }

    /**
     * @param projectDir the projectDir to set
     */
    public void setProjectDir(String projectDir) {
        this.projectDir = projectDir;
    }

    /**
     * @return the timingAdapterName
     */
    public String getTimingAdapterName() {
        return timingAdapterName;
    }

    /**
     * @param timingAdapterName the timingAdapterName to set
     */
    public void setTimingAdapterName(String timingAdapterName) {
        this.timingAdapterName = timingAdapterName;
    }
}
