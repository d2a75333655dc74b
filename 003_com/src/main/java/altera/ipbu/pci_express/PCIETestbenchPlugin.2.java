package altera.ipbu.pci_express;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class PCIETestbenchPlugin extends BasePluginWorkerObject
{
    //
    // protected data members
    //
    protected Process m_perlProcess = null;
    protected Process m_tclProcess = null;

    //
    //
    // The following StreamGobbler class is used to print the output
    // that is produced by the spawned perl and tcl processes
    //
    class StreamGobbler extends Thread
    {
        /**
         * Both the error and output streams of a spawned process must be drained while it runs; if
         * either pipe fills up the child blocks and the waitFor() that follows never returns.
         */
        InputStream is;
        String type;
        
        StreamGobbler(InputStream is, String type)
        {
            this.is = is;
            this.type = type;
        }
        
        /**
         * Echoes each line prefixed with the type and ">" until the child closes the stream. A
         * read error is only printed, so it never stops generation.
         */
        public void run()
        {
            try
            {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line=null;
                while ( (line = br.readLine()) != null)
                    System.out.println(type + ">" + line);    
                } catch (IOException ioe)
                {
                    ioe.printStackTrace();  
                }
        }
    }

    //
    // This method takes the output from the plugin model and creates the root port example
    //

    private void DoRootPortPrecessing( String[] cmdArray, 
                                       int nLanes,
                                       int nMax_pload,
                                       File projectDir,
                                       int nStratixGX,
                                       int nTxClk,
                                       int nVCs,
                                       String szRefClkCode,
                                       int ntlp_clk_in, 
                                       String[] tclcmdArray ) throws Exception
    {
        // Get the HDL Type string
        NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen_enable");
        // The language comes from the "simgen_enable" section and defaults to the flow manager's
        // HDL type.
        String szHDLType = npi.getStringValue("language", FLOW_MANAGER().getHdlType());
        // Only a value equal to VHDL, ignoring case, is kept as given; anything else becomes
        // "Verilog". Later checks use both equals("VHDL") and equalsIgnoreCase("VHDL").
        if (!szHDLType.equalsIgnoreCase("VHDL")) szHDLType = "Verilog";

        System.getProperty("os.name").toLowerCase();

        // Slot 9 of cmdArray always holds the script path. The caller must size the array to reach
        // slot 22 for one lane and slot 21 otherwise. With hard IP off ("0") the plain pipen1b
        // script runs; any other value selects the _ez script.
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("0"))
        {
            cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_example_pipen1b.pl";
        }
        else
        {
            cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_example_pipen1b_ez.pl";
        }

        // the argument positions depend on the x1 mode
        if(nLanes == 1 )
        {
            // With one lane, slot 17 carries --tlp_clk_freq, so the trailing options sit one index
            // higher than for wider links.
            cmdArray[20] = "--simple_dma=0"; 	
            cmdArray[21] = "--tags=" + MODEL().getPrivate("p_pcie_tag_supported").getValue(); 			
            cmdArray[22] = "--max_pload=" + nMax_pload; 			
        }
        else
        {    	
            cmdArray[19] = "--simple_dma=0"; 	
            cmdArray[20] = "--tags=" + MODEL().getPrivate("p_pcie_tag_supported").getValue(); 			
            cmdArray[21] = "--max_pload=" + nMax_pload; 			
        }

        // The process runs in projectDir and inherits this process's environment because envp is
        // null. The four external steps run strictly one after another, and each must exit with 0
        // before the next starts.
        m_perlProcess = Runtime.getRuntime().exec( cmdArray, null, projectDir );

        // any error message?
        StreamGobbler pipenErrorGobbler = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");            
        
        // any output?
        StreamGobbler pipenOutputGobbler = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");
            
        // kick them off
        pipenErrorGobbler.start();
        // Both gobblers start before waitFor() so the child can never stall on a full pipe.
        pipenOutputGobbler.start();
        
        // and check the exit value
        int pipenExitVal = m_perlProcess.waitFor();
        // waitFor() does not wait for the gobbler threads, so some child output may print after
        // this line.
        System.out.println("ExitValue: " + pipenExitVal);        
        
        if (pipenExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + pipenExitVal);            
            // A non-zero exit aborts the whole method. Files written by earlier steps stay in
            // projectDir and nothing is cleaned up.
            throw new Exception("e_var_example_pipen1b.pl Failed to execute !!!!");
        }
        
        // setting up e_var_example_top.pl 
        cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_example_top.pl";
        // The same array is reused. Only slots 9 to 17 are rewritten here, so --tags and
        // --max_pload from the first step stay in place for the top and testbench scripts.
        cmdArray[10]="--phy="+nStratixGX;
        cmdArray[11]="--lanes="+nLanes;
        cmdArray[12]="--refclk="+szRefClkCode;
        cmdArray[13]="--vc="+nVCs;

        if (szHDLType.equals("VHDL"))
        {
            cmdArray[14]="--language=vhdl";
        } else
        {
            cmdArray[14]="--language=verilog";
        }
        
        cmdArray[15]="--variation="+FLOW_MANAGER().getNetlistTop();
        cmdArray[16]="--txclk="+nTxClk;
        
        // With more than one lane, slot 17 keeps whatever the caller put there.
        if(nLanes == 1 )
        	cmdArray[17]="--tlp_clk_freq="+ntlp_clk_in;

        // fix the simple_dma all the time!!
        if(nLanes == 1 )
        {
            cmdArray[20] = "--simple_dma=0"; 	
        }
        else
        {    	
            cmdArray[19] = "--simple_dma=0"; 	
        }
        
        m_perlProcess = Runtime.getRuntime().exec( cmdArray, null, projectDir );
        
        StreamGobbler topErrorGobbler = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");            
        StreamGobbler topOutputGobbler = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");
            topErrorGobbler.start();
            topOutputGobbler.start();
        
        int topExitVal = m_perlProcess.waitFor();
        System.out.println("ExitValue: " + topExitVal);

        if (topExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + topExitVal);            
            throw new Exception("e_var_example_top.pl Failed to execute !!!!");
        }

        // setting up e_var_testbench.pl
        cmdArray[9] = FLOW_MANAGER().getCoreDirectory()+ java.io.File.separator + "e_var_testbench.pl";
        // The testbench script gets exactly the arguments of the top script; only the script path
        // in slot 9 changes.
        m_perlProcess = Runtime.getRuntime().exec( cmdArray, null, projectDir );
        
        StreamGobbler tbErrorGobbler = new StreamGobbler(m_perlProcess.getErrorStream(), "ERROR");            
        StreamGobbler tbOutputGobbler = new StreamGobbler(m_perlProcess.getInputStream(), "OUTPUT");
            tbErrorGobbler.start();
            tbOutputGobbler.start();

        int tbExitVal = m_perlProcess.waitFor();
        System.out.println("ExitValue: " + tbExitVal);

        if (tbExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + tbExitVal);            
            throw new Exception("e_var_testbench.pl Failed to execute !!!!");
        }

        // run pcie_setup_proj.tcl to setup the project
        tclcmdArray[9] = "0";
        // Slot 9 of tclcmdArray is forced to "0" just before the Tcl step. The rest of that array
        // comes from the caller unchanged.
        m_tclProcess = Runtime.getRuntime().exec( tclcmdArray, null, projectDir );
        
        StreamGobbler tclErrorGobbler = new StreamGobbler(m_tclProcess.getErrorStream(), "ERROR");            
        StreamGobbler tclOutputGobbler = new StreamGobbler(m_tclProcess.getInputStream(), "OUTPUT");
            tclErrorGobbler.start();
            tclOutputGobbler.start();

        int tclExitVal = m_tclProcess.waitFor();        
        System.out.println("ExitValue: " + tclExitVal);

        if (tclExitVal!=0)
        {
            // quit !!
            System.out.println("**** -> Exit Value = " + tclExitVal);            
            throw new Exception("pcie_setup_proj.tcl Failed to execute !!!!");
        }

        // create the root port example and testbench directories
        File RoopPortDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/root_port");
        File RootPortTBDir = new File(projectDir, FLOW_MANAGER().getNetlistTop() + "_examples/root_port/testbench");

        // Both directories are created only when root_port is missing. An existing root_port
        // directory is reused as it is.
        if(!RoopPortDir.exists())
        { 
            RoopPortDir.mkdirs();
            RootPortTBDir.mkdirs();
			
        }
        
        // copy the generated root port example design files to the root port folder
            
        // root port top
        File refChTopFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop()+"_example_rp_top", szHDLType));
        // root port qsf file
        File refChQsf = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example_rp_top.qsf");
        // root port sdc file
        File refChSdc = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example_rp_top.sdc");
        // root port qpf file
        File refChQpf = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example_rp_top.qpf");	
            
        // new root port top file
        File myexampleTopFile1 = new File(RoopPortDir, refChTopFile.getName());
        // The generated files are copied first and deleted from projectDir only at the end of the
        // method. If a copy throws, the originals remain.
        copy(refChTopFile, myexampleTopFile1);
        
        // new root port qsf file
        File myChQsfFile = new File(RoopPortDir, refChQsf.getName());
        copy(refChQsf, myChQsfFile);

        // example sdc file
        File refChSdcExampleSrc = new File(projectDir, FLOW_MANAGER().getNetlistTop()+"_example.sdc");
        
        // new root port sdc file
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            // The _example.sdc file is copied only with hard IP enabled. The _example_rp_top.sdc
            // file is never copied; it is only deleted at the end.
            File refChSdcExampleDest = new File(RoopPortDir, refChSdcExampleSrc.getName());
            copy(refChSdcExampleSrc, refChSdcExampleDest);
        }

        // new root port qpf file
        File myChQpfFile = new File(RoopPortDir, refChQpf.getName());
        copy(refChQpf, myChQpfFile );

        // root port testbench file
        File refChTbFile = new File(projectDir, StaticValues.getDesignFileName( FLOW_MANAGER().getNetlistTop()+"_rp_testbench", szHDLType ) );
        
        // new root port tb file
        File myChTbFile = new File(RootPortTBDir, refChTbFile.getName());
        copy(refChTbFile, myChTbFile);
        
        // europa or pipen1b file
        File europaChpipen1bFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_example_rp_pipen1b" , szHDLType ));
        // new europa or pipen1b file
        File myexampleChpipen1bFile = new File(RoopPortDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_example_rp_pipen1b", szHDLType));
        copy(europaChpipen1bFile, myexampleChpipen1bFile);

        // europa plus or pipen1b_plus file
        File europaChpipen1bPlusFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType));
        // new europa pipen1b plus file
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            File myexampleChpipen1bPlusFile = new File(RoopPortDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType));
            copy(europaChpipen1bPlusFile, myexampleChpipen1bPlusFile);
        }
        
        // europa rship or pipen1b_rship file
        File europaChpipen1bRsHipFile = new File(projectDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType));
        // new europa pipen1b rship file
        if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            File myexampleChpipen1bRsHipFile = new File(RoopPortDir, StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType));
            copy(europaChpipen1bRsHipFile, myexampleChpipen1bRsHipFile);
        }
        
        // extract all the testbench from the jar file to the testbench directory
        JarFile jarFile = APP_RESOURCE().getJarFileObject(FLOW_MANAGER().getCoreDirectory() + "/" + FLOW_MANAGER().getCoreName() + ".jar");
        // szTBPrefix begins with szPrefix, so the testbench test below must come first. If the
        // order were swapped, testbench entries would land in the root_port folder instead of
        // testbench.
        String szPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_root_port";
        String szTBPrefix = "altera/ipbu/pci_express/" + szHDLType.toLowerCase() + "/example_root_port/testbench";
        
        // jar entry
        if (jarFile != null)
        {
            Enumeration enumer = jarFile.entries();
            while(enumer.hasMoreElements())
            {
                JarEntry jarEntry = (JarEntry)enumer.nextElement();
                // are we looking at testbench?
                if (jarEntry.getName().startsWith(szTBPrefix))
                {
                    String szFileName = StaticValues.getFullFileName( jarEntry.getName() ) ;
                    // we need to cut the name delimited from the path.
                    if (szFileName != null &&
                            szFileName.trim().length() > 0)
                    {
                        // don't overwrite an altpcietb_bfm_driver_rp file that is
                        // already in the output testbench directory.
                        if (szFileName.indexOf(".") != -1 &&
                                szFileName.substring(0, szFileName.indexOf(".")).equalsIgnoreCase("altpcietb_bfm_driver_rp"))
                        {
                            // The existence check looks under the output directory, while the file
                            // is written under projectDir. Only the part of the name before the
                            // first dot is compared, so any extension of altpcietb_bfm_driver_rp
                            // takes this branch.
                            File realchainingDMATestbenchDir = new File(FLOW_MANAGER().getOutputDirectory(), FLOW_MANAGER().getNetlistTop() + "_examples/root_port/testbench");
                            File srcFile = new File( realchainingDMATestbenchDir, (( szHDLType.equals("VHDL") ) ? "altpcietb_bfm_driver_rp.vhd" : "altpcietb_bfm_driver_rp.v" ) );
                            if (!srcFile.exists())
                            {
                                StaticValues.serializeBuffer(
                                        APP_RESOURCE().getResourceFromJar(jarEntry.getName()),
                                        RootPortTBDir.getAbsolutePath()+"/"+szFileName );
                            }
                        } else
                        {
                            // Other testbench entries overwrite any file of the same name already
                            // in the testbench folder.
                            StaticValues.serializeBuffer(
                                    APP_RESOURCE().getResourceFromJar(jarEntry.getName()),
                                    RootPortTBDir.getAbsolutePath()+"/"+szFileName );
                        }
                    }
                } else if (jarEntry.getName().startsWith(szPrefix) )
                {
                    String szFileName = StaticValues.getFullFileName( jarEntry.getName() ) ;
                    // we need to cut the name delimited from the path.
                    if (szFileName != null &&
                            szFileName.trim().length() > 0)
                    {
                        StaticValues.serializeBuffer(
                                APP_RESOURCE().getResourceFromJar(jarEntry.getName()),
                                RoopPortDir.getAbsolutePath()+"/"+szFileName );
                    }
                }
            }

        }
        
        // prepend the generated design files to the sim_filelist
        File simlistFile = new File(RootPortTBDir, "sim_filelist");
        // The sim_filelist exists here only if an earlier step put one in the testbench folder.
        // Its old content is read first and written back after the generated entries, which is
        // what "prepend" means.
        if(simlistFile.exists())
        {
            FileInputStream fileIn= new FileInputStream(simlistFile);
            byte data[] = new byte[ (int) simlistFile.length() ];
            fileIn.read( data );
            fileIn.close();
            
            // variation wrapper file
            String szWrapperPipen1bFile = "../../../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop(), szHDLType) + StaticValues.NL;
            
            // Entries are relative to RootPortTBDir, three levels below projectDir
            // (<top>_examples/root_port/testbench), hence the "../../../" prefix for files
            // generated in projectDir.
            String szSimgenFile = "";
            // For Stratix V GX and Stratix V GX CVP the core is a source file (_core.vhd or
            // _core.v) plus the library list. Every other family uses the _core.vho or _core.vo
            // netlist.
            if (MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX") || MODEL().getPrivate("p_pcie_phy").getValue().toString().equals("Stratix V GX CVP"))
            {
                if (szHDLType.equalsIgnoreCase("VHDL"))
                {
                    // core file
                    szSimgenFile = "../../../" + FLOW_MANAGER().getNetlistTop() + "_core.vhd" + StaticValues.NL;

                    // the verilog library files go to a separate cosim file list
                    File simlistFileVerilogCosim = new File(RootPortTBDir, "sim_filelist_verilog_cosim");
                    String szSimgenFileVerilog = "";

                    // For VHDL the Verilog library files go to sim_filelist_verilog_cosim and not
                    // to sim_filelist. This list must match the inline Verilog list below entry
                    // for entry.
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_pipe_native.sv"                   + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_emsip_adapter.sv"                 + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/altera_xcvr_functions.sv"                 + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_native.sv"                        + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_pma.sv"                                + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_pcs.sv"                                + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_pcs_ch.sv"                             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_rx_pma.sv"                             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_tx_pma.sv"                             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_tx_pma_ch.sv"                          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/sv_xcvr_avmm.sv"                          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_rx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_tx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_pcs_aggregate_rbc.sv"    + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_rx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_tx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pcs_pma_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pld_pcs_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_rx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_tx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen1_2_rbc.sv"         + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen3_rbc.sv"           + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_aux_rbc.sv"             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_int_rbc.sv"             + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_deser_rbc.sv"        + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_cgb_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_ser_rbc.sv"          + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_refclk_divider_rbc.sv"      + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFileVerilog += "../../../ip_compiler_for_pci_express-library/altpcie_hip_256_pipen1b.v" + StaticValues.NL;

                    // The cosim list is written only for Stratix V with VHDL and replaces any
                    // earlier file of that name.
                    FileOutputStream fileOutCosim = new FileOutputStream(simlistFileVerilogCosim);
                    fileOutCosim.write(szSimgenFileVerilog.getBytes());
                    fileOutCosim.close();                    
                }
                else
                {
                    // core file
                    szSimgenFile = "../../../" + FLOW_MANAGER().getNetlistTop() + "_core.v" + StaticValues.NL;
                    
                    // library files
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_pipe_native.sv"                   + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_emsip_adapter.sv"                 + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/altera_xcvr_functions.sv"                 + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_native.sv"                        + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_pma.sv"                                + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_pcs.sv"                                + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_pcs_ch.sv"                             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_rx_pma.sv"                             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_tx_pma.sv"                             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_tx_pma_ch.sv"                          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/sv_xcvr_avmm.sv"                          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_rx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_10g_tx_pcs_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_pcs_aggregate_rbc.sv"    + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_rx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_8g_tx_pcs_rbc.sv"           + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pcs_pma_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_common_pld_pcs_interface_rbc.sv"  + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_rx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_hi_tx_if_rbc.sv"            + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen1_2_rbc.sv"         + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pipe_gen3_rbc.sv"           + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_aux_rbc.sv"             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_cdr_refclk_select_mux_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_int_rbc.sv"             + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_rx_deser_rbc.sv"        + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_buf_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_cgb_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_pma_tx_ser_rbc.sv"          + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_refclk_divider_rbc.sv"      + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_rx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pcs_pma_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/stratixv_hssi_tx_pld_pcs_interface_rbc.sv" + StaticValues.NL;
                    szSimgenFile += "../../../ip_compiler_for_pci_express-library/altpcie_hip_256_pipen1b.v" + StaticValues.NL;                    
                }
            }
            else
            {
                // core netlist file
                szSimgenFile = "../../../" + FLOW_MANAGER().getNetlistTop() + (szHDLType.equalsIgnoreCase("VHDL") ? "_core.vho" : "_core.vo") + StaticValues.NL;
            }

            // serdes file
            String szserdesFile = "../../../" + FLOW_MANAGER().getNetlistTop() + ( szHDLType.equalsIgnoreCase("VHDL") ? 
                ((("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))) ? "_serdes.vho" : "_serdes.vhd") :
                ((("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()))) ? "_serdes.vo" : "_serdes.v") ) + StaticValues.NL;

            // "../../common/testbench" resolves to <top>_examples/common/testbench. Only the exact
            // rate string "Gen2 (5.0 Gbps)" picks the gen2 BFM; any other value falls back to
            // gen1.
            String szrootportFile = "../../common/testbench/altpcietb_bfm_rpvar_64b_x8_"
                                                    + ((MODEL().getPrivate("p_pcie_rate").getValue().equals("Gen2 (5.0 Gbps)") ? "gen2_" : "gen1_"))
                                                    + ( szHDLType.equalsIgnoreCase("VHDL") ? "pipen1b.vho" : "pipen1b.vo" ) + StaticValues.NL;

            // testbench and example design files
            String var_testbenchFile = "./" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rp_testbench", szHDLType) + StaticValues.NL;
            // "../" points at the root_port folder, where the example design files were copied
            // above.
            String var_example_pipen1b = "../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_example_rp_pipen1b", szHDLType) + StaticValues.NL;
            String var_plus = "../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_plus", szHDLType) + StaticValues.NL;
            String var_rs_hip = "../" + StaticValues.getDesignFileName(FLOW_MANAGER().getNetlistTop() + "_rs_hip", szHDLType) + StaticValues.NL;

            // ok, let's write the sim_filelist
            FileOutputStream fileOut = new FileOutputStream(simlistFile);
            // Order of entries: wrapper, core and library files, serdes (listed families only),
            // root port BFM, testbench, example design, plus and rs_hip (hard IP only), then the
            // original file content.
            fileOut.write(szWrapperPipen1bFile.getBytes());
            fileOut.write(szSimgenFile.getBytes());

            // Families not named here, Stratix V included, get no serdes entry. For Stratix II GX
            // and Arria GX the serdes entry is the .vo or .vho netlist; for the other listed
            // families it is .v or .vhd.
            if( ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || 
                ("Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || 
                ("Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) || 
                ("Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||
                ("Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||   
                ("HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||
                ("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) ||
                ("Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())))
            {
                fileOut.write(szserdesFile.getBytes());
            }

            fileOut.write(szrootportFile.getBytes());
            fileOut.write(var_testbenchFile.getBytes());
            fileOut.write(var_example_pipen1b.getBytes());

            // This matches the copy step: the plus and rs_hip files exist in root_port only with
            // hard IP enabled.
            if( MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
            {
	            fileOut.write(var_plus.getBytes());
                fileOut.write(var_rs_hip.getBytes());
            }

            // The bytes read before the file was truncated go last, so the extracted entries
            // follow the generated ones.
            fileOut.write(data);
            fileOut.close();
        }
        
        // update the sim_filelist and the run scripts
        File dst = File.createTempFile("tb_result", "txt");
        
        // One temp file, dst, is handed to every updateFile call below.
        if (simlistFile.exists()) updateFile( simlistFile, dst, 2 );
         
        if (szHDLType.equalsIgnoreCase("VHDL"))
        {
            // For VHDL the whole testbench folder is removed. That includes the sim_filelist
            // written above, the copied testbench file and the extracted testbench entries.
            deleteDirectory(RootPortTBDir);
        } else
        {
            // runtb.do
            updateFile( new File( RootPortTBDir, "runtb.do"), dst, 2 );
            // runtb.sh
            setFilePermission( new File( RootPortTBDir, "runtb.sh"));
        
                    // runtb_vcs
            setFilePermission( new File( RootPortTBDir, "runtb_vcs.sh"));
        
            // runtb_nc file permission updated
            setFilePermission( new File( RootPortTBDir, "runtb_nc.sh"));
		
            // runtb_vcs
            updateFile( new File( RootPortTBDir, "runtb_vcs.sh"), dst, 0 );

            // runtb_nc
            updateFile( new File( RootPortTBDir, "runtb_nc.sh"), dst, 0 );
        }

        // clean up the generated files in the project directory
        if( MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1"))
        {
            // The hard IP sources are deleted only in the case where they were copied. The return
            // values of delete() are ignored throughout.
            europaChpipen1bPlusFile.delete();
            europaChpipen1bRsHipFile.delete();
            refChSdcExampleSrc.delete();
        }

        // These files are deleted whatever the hard IP setting, including _example_rp_top.sdc,
        // which was never copied.
        europaChpipen1bFile.delete();
        refChTopFile.delete();
        refChQsf.delete();
        refChSdc.delete();
        refChQpf.delete();
        refChTbFile.delete();
    }

    /*-----------------------------------------------------------------------
     * Delete directory and subdirectories
     *-----------------------------------------------------------------------
     */
    protected static boolean deleteDirectory(File path) 
    {
        // Deletion is depth first: children go before their parent, because File.delete() fails on
        // a directory that is not empty.
        if( path.exists() ) 
        {
            File[] files = path.listFiles();
            for(int i=0; i<files.length; i++)
            {
                if(files[i].isDirectory())
                {
                    // A failed delete of a child is not reported directly. It only shows up as a
                    // false return for the parent.
                    deleteDirectory(files[i]);
                } 
                else 
                {
                    files[i].delete();
                }
            }
        }
        // Returns false when the path did not exist or could not be removed, for example because a
        // child was left behind.
        return( path.delete() );
    }

    /*-----------------------------------------------------------------------
     * Append content of a resource or file to an output stream
     *-----------------------------------------------------------------------*/ 
    protected void append(String szResourceName, OutputStream writer) throws Exception
    {
        // The name is tried as a jar resource first. Only if that yields null is it treated as a
        // file-system path.
        byte[] data = APP_RESOURCE().getResourceFromJar(szResourceName);
        if (data == null)
        {
            // try to resolve the file name
            File inFile = new File(szResourceName);
            if (inFile.exists())
            {
                FileInputStream inStream = new FileInputStream(inFile);
                data = new byte[ (int) inFile.length() ];
                inStream.read(data);
                inStream.close();
            }
        }
        
        // Two line separators follow each appended block, so consecutive appends stay apart. If
        // neither source exists, FileNotFoundException is thrown and nothing is written.
        if (data != null)
        {
            writer.write( data );
            writer.write( StaticValues.NL.getBytes() );
            writer.write( StaticValues.NL.getBytes() );
        }
        else
        {
            throw new FileNotFoundException(szResourceName + " not found!");
        }    
    }
    
    /*
     * Plug-in initialization routine
     */ 
    protected void plugin_initialize() throws Exception
    {
        // A missing Quartus root or bin directory only prints an error. Initialization still goes
        // on.
        File quartusRootDir = new File (OBJBASE().getFlowManager().getQuartusRootDir());
	 if (null == quartusRootDir || !quartusRootDir.exists() || !new File(FLOW_MANAGER().getQuartusBinDir()).exists())
        {
            System.err.println("ERROR: Unable to find valid Quartus Prime root directory, this will impact testbench generation.");
        }

        // Any exception in this block is swallowed, so the plugin starts without the "family"
        // private being set.
        try
        {
            String device_family = "";
            String param_phy = MODEL().getPrivate("p_pcie_phy").getValue().toString();
            String quartus_device_family = PRIVATES().getPrivate("devicefamily").getValue();
            // The PHY choice overrides the Quartus device family. Stratix II GX and Arria GX both
            // map to "Stratix II GX", Stratix GX is kept as is, and every other PHY takes the
            // project's "devicefamily" value.
            if (param_phy.equals("Stratix GX"))
            {
                device_family = "Stratix GX";
            }
            else if(param_phy.equals("Stratix II GX") || param_phy.equals("Arria GX")) 
            {
                device_family = "Stratix II GX";
            }
            else 
            {
                device_family = quartus_device_family;
            }  

            // The resolved family is written into the "simgen" section under the key "family",
            // replacing an existing entry or adding a new one.
            NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen");
            ((NetlistWriteablePrivateInterface)npi).addModifyPrivate(new NetlistPrivate("family",device_family, null, (short) 3));
        }
        catch (Exception e)
        {
        }
    }    
}
