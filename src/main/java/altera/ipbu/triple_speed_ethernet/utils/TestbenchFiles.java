/*
 * Builds the list of testbench file names for a generated design. getTestbenchFiles joins a base
 * list and a list of extras, then splits the result into one name per line. The base list is a
 * newline-separated property chosen by MAC use and data width. The extras depend on the HDL
 * language given at construction.
 */
package altera.ipbu.triple_speed_ethernet.utils;

import altera.ipbu.triple_speed_ethernet.plugins.generator.Generator;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;

public class TestbenchFiles
    extends Generator
{
    private final String KEY_TESTBENCH_FILES_32_BIT = "testBenchFiles32Bit";
    private final String KEY_TESTBENCH_FILES_8_BIT  = "testBenchFiles8Bit";
    private final String KEY_TESTBENCH_FILES_PCS    = "testBenchFilesPcs";
    
    /**
     * Fixed at construction; getMoreFiles reads it to decide which language-specific extras to
     * add.
     */
    private IModuleGenerateHDL.HDLLanguage language;

    public TestbenchFiles(IModule module, IModuleGenerateHDL.HDLLanguage language)
    {
        super(module);
        this.setLanguage(language);
    }

    public String[] getTestbenchFiles()
    {
        // Each name must sit on its own line. For Verilog at width 32 the string ends
        // "top_ethgen32\ntiming_adapter_fifo_32\n"; String.split drops the trailing empty piece,
        // so those two names come last with no blank entry after them.
        String files = getFiles() + getMoreFiles();
        return files.split("\n");
    }

    private String getFiles()
    {
        // With the MAC, only widths 32 and 8 have a base list, and any other width yields "" so
        // only the extras remain. Without the MAC the PCS list is used whatever the width.
        if (isUseMac() == true)
        {
            if (dataWidth() == 32)
            {
                return getProperties().getProperty(KEY_TESTBENCH_FILES_32_BIT);
            }
            
            if (dataWidth() == 8)
            {
                return getProperties().getProperty(KEY_TESTBENCH_FILES_8_BIT);
            }
            
            return "";
        }
        else
        {            
            return getProperties().getProperty(KEY_TESTBENCH_FILES_PCS);
        }
    }

    private String getMoreFiles()
    {
        String moreFiles = "";
        // Verilog adds two files, and only at width 32. VHDL adds one package at any width. Any
        // other language adds nothing.
        if (IModuleGenerateHDL.HDLLanguage.VERILOG.equals(getLanguage()) == true)
        {
            if (dataWidth() == 32)
            {
                moreFiles += "top_ethgen32\n";
                moreFiles += "timing_adapter_fifo_32\n";
            }
        }
        else if (IModuleGenerateHDL.HDLLanguage.VHDL.equals(getLanguage()) == true)
        {
            moreFiles += "altera_ethmodels_pack\n";
        }
        
        return moreFiles;
    }

    protected IModuleGenerateHDL.HDLLanguage getLanguage()
    {
        return language;
    }

    protected void setLanguage(IModuleGenerateHDL.HDLLanguage language)
    {
        this.language = language;
    }
}
