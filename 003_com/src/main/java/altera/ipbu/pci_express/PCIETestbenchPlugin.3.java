package altera.ipbu.pci_express;

import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

/**
 * A flow plugin worker that declares the files produced at generate time for a PCI Express
 * variation. Which files are listed depends on the HDL language, the application signal interface,
 * whether HIP is enabled, and the selected PHY.
 */
public class PCIETestbenchPlugin extends BasePluginWorkerObject 
{

	// Registers the generated files and their descriptions, depending on the HDL language and PHY selected.
	protected void plugin_prepare() throws Exception
	{
		NetlistPrivateInterface npi = PRIVATES().getPluginPrivateSection("simgen_enable");
		// The second argument passed with the "language" key is the flow manager's HDL type.
		String szHDLType = npi.getStringValue( "language", FLOW_MANAGER().getHdlType() );
		
		// Any value other than "VHDL" in any letter case, including an empty string or
		// "SystemVerilog", becomes "Verilog", so only two file sets are possible. szHDLType must
		// be non-null here, because equalsIgnoreCase is called on it.
		if (!szHDLType.equalsIgnoreCase("VHDL")) szHDLType = "Verilog";

        // After normalization the value is either "Verilog" or some letter-case spelling of
        // "VHDL", such as "vhdl". The case-insensitive test is what sends all such spellings here.
        if(szHDLType.equalsIgnoreCase("VHDL")) {
			// Every name starts with the netlist top, so top "pcie_var" gives "pcie_var.vhd" for
			// this entry.
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".vhd",  "This VHDL file instantiates the parameterized MegaCore for PCI Express function and the logic required to support the specific PHY selected. It is used for both simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.cmp", "This file provides the VHDL component declaration for the MegaCore function variation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.vhd", "This VHDL file configures the MegaCore for PCI Express function with the parameters specified. It is used for compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.vho", "This VHDL file is the parameterized IP Functional Simulation model of the MegaCore function. It is used for simulation.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples", "This directory contains  example design and testbench files for PCI Express.");

            // Nested entries join path levels with " | " under the "<top>_examples" directory.
            // Each directory is registered as an entry of its own, ahead of the files it holds.
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma", "This directory contains the chaining DMA example design and testbench.");           
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_descriptor.vhd", "This VHDL file contains the altpcie_dma_descriptor entity that retrieves DMA read or write descriptors from the root port memory and stores them in a descriptor FIFO. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_dt.vhd", "This VHDL file contains the altpcie_dma_dt entity that arbitrates between PCI Express packets issued by the altpcie_dma_prg_reg, altpcie_read_dma_requester, altpcie_write_dma_requester and altpcie_dma_descriptor entities. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_prg_reg.vhd", "This VHDL file implements the descriptor header table registers. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_rc_slave.vhd", "This VHDL file contains the altpcie_rc_slave entity that is used by the host software application to retrieve the DMA Performance counter values and directly access the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_read_dma_requester.vhd", "This VHDL file contains the altpcie_read_dma_requester entity that manages DMA read data transfer from the Root Complex memory to the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_write_dma_requester.vhd", "This VHDL file contains the altpcie_write_dma_requester entity that manages DMA write data transfer from the Endpoint memory to the Root Complex memory. It is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcierd_example_app_chaining.vhd", "This VHDL file contains the altpcierd_example_app_chaining entity that is the top level application layer of the chaining DMA example design. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench", "This directory contains files required for simulation of the chaining DMA example design and testbench.");        
			// The stored value is compared case-sensitively against the enum constant's name(), so
			// it must spell the constant exactly. Exactly one BFM driver file is registered: the
			// downstream driver for AvalonST256 and the chaining driver for every other value.
			if (MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256.name())) {
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_downstream.vhd", "This VHDL file contains the altpcietb_bfm_driver_downstream entity that drives the testing of the chaining DMA example design. This file is used in simulation.");
            } else {
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_chaining.vhd", "This VHDL file contains the altpcietb_bfm_driver_chaining entity that drives the testing of the chaining DMA example design. This file is used in simulation.");
            }
            // These init_ram files sit in the testbench subdirectory. They are separate entries
            // from the init_ram.hex and init_ram.mif registered directly under chaining_dma, not
            // repeats of them.
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.bat", "This Windows batch file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.do", "This Modelsim simulator TCL script file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.sh", "This shell script file launches the simulation of the chaining DMA example design and testbench. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | sim_filelist", "This file is used for simulation of the chaining DMA example design. It contains the list of all the files necessary for compilation in the simulator.");
            // The netlist top appears twice, once as the examples directory prefix and once as the
            // file prefix. For top "pcie_var" the entry is "pcie_var_examples | chaining_dma |
            // testbench | pcie_var_chaining_testbench.vhd".
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | " + FLOW_MANAGER().getNetlistTop() + "_chaining_testbench.vhd", "This VHDL file implements the top level of the testbench for the chaining DMA example design.");            
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_pipen1b.vhd", "This VHDL file instantiates the chaining DMA example application layer and the MegaCore for PCI Express function variation. It is used for simulation and compilation in the Quartus Prime software.");

            // The two HIP-only files, _plus and _rs_hip, are listed only when the value equals "1"
            // in any case. Values such as "0", "true" or "" leave them out.
            if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1")) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_plus.vhd", "This VHDL file instantiates the MegaCore for PCI Express function variation and the reset circuit. The ALTGX_RECONFIG megafunction is also added to this module when the device family requires transceiver offset cancellation. It is used for simulation and compilation in the Quartus Prime software.");
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_rs_hip.vhd", "This VHDL file implements the HIP reset circuit. It is used for simulation and compilation in the Quartus Prime software.");
            }
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qpf", "This is the Quartus Prime project file used for compiling the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qsf", "This is the Quartus Prime settings file used for compiling the chaining DMA example design.");
            // The .sdc is named after the variation at the top level, not inside the examples
            // tree, although it sits among the example project files.
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".sdc", "This is the Quartus Prime TimeQuest Timing Analyzer constraint file.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.tcl", "This is a Quartus Prime TCL script used for applying Classic Timing Analyzer timing constraints to the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.vhd", "This VHDL file instantiates the entire chaining DMA example design. It is used for compilation in the Quartus Prime software.");        
            
            // Only the common and common | testbench directories are registered; no individual
            // files inside them are listed.
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common", "This directory contains files required for simulation..");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common | testbench", "This directory contains files required for simulation. These files implement the common BFM and Testbench routines that are described in Chapter 5 of the User Guide for the MegaCore for PCI Express.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module", "This directory contains files for the incremental compile module. These files are required for simulation and compilation of the simple DMA and chaining DMA example designs");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo.vhd", "This VHDL file contains the altpcierd_icm_fifo entity. This is an altera FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");			
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo_lkahd.vhd", "This VHDL file contains the altpcierd_icm_fifo_lkahd entity that provides a look-ahead FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_msibridge.vhd", "This VHDL file contains the altpcierd_icm_msibridge entity that implements bridging of the application's msi streaming interface to the core's msi interface . This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_npbypassctl.vhd", "This VHDL file contains the altpcierd_icm_npbypassctl entity that implements the controls for bypassing of Non-Posted requests. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rx.vhd", "This VHDL file contains the altpcierd_icm_rx entity that instantiates an interface FIFO and the altpcierd_icm_rxbridge module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rxbridge.vhd", "This VHDL file contains the altpcierd_icm_rxbridge entity that implements bridging of the application's rx streaming interface to the core's rx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_sideband.vhd", "This VHDL file contains the altpcierd_icm_sideband entity that contains boundary registers for the core's sideband signals. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_top.vhd", "This VHDL file contains the altpcierd_icm_top entity. This is the top level module for the incremental compile module. It contains the altpcierd_icm_rx, altpcierd_tx, altpcierd_sideband modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx.vhd", "This VHDL file contains the altpcierd_icm_tx entity that instantiates an interface FIFO, the altpcierd_msi_bridge and altpcierd_icm_txbridge_withbypass modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx_pktordering.vhd", "This VHDL file contains the altpcierd_icm_tx_pktordering entity that implements packet reordering for bypassing of non-posted requests (npbypass). It contains the npbypass Fifos and the altpcierd_npbypassctl module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge.vhd", "This VHDL file contains the altpcierd_icm_txbridge entity that implements bridging of the application's tx streaming interface to the core's tx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge_withbypass.vhd", "This VHDL file contains the altpcierd_icm_txbridge_withbypass entity which instantiates the altpcierd_icm_tx_pktordering and altpcierd_icm_txbridge modules. This file is used for simulation and compilation in the Quartus Prime software.");
            // The _icm file is prefixed with the netlist top, so top "pcie_var" gives
            // "pcie_var_icm.vhd" inside incremental_compile_module.
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | " + FLOW_MANAGER().getNetlistTop() + "_icm.vhd", "This VHDL file contains the VAR_icm entity that instantiates the altpcierd_icm_top and the VAR modules. This file is used for simulation and compilation in the Quartus Prime software.");
			
            // Exact, case-sensitive PHY name match. The literal-first "x".equals(...) form means a
            // null PHY value is simply no match, not an exception.
            if ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue())){
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.vhd", "Variation file from the ALT2GXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express.");
            }

            if ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "HardCopy IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.vhd", "Variation file from the ALTGXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express." );
            }
		}
		// Verilog HDL:
		else {
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".v", "This Verilog HDL file instantiates the parameterized MegaCore for PCI Express function and the logic required to support the specific PHY selected. It is used for both simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.v", "This Verilog HDL file configures the MegaCore for PCI Express function with the parameters specified. It is used for compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_core.vo", "This Verilog HDL file is the parameterized IP Functional Simulation model of the MegaCore function. It is used for simulation.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples", "This directory contains example design and testbench files.");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma", "This directory contains the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_descriptor.v", "This Verilog HDL file contains the altpcie_dma_descriptor module that retrieves DMA read or write descriptors from the root port memory and stores them in a descriptor FIFO. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_dt.v", "This Verilog HDL file contains the altpcie_dma_dt module that arbitrates between PCI Express packets issued by the altpcie_dma_prg_reg, altpcie_read_dma_requester, altpcie_write_dma_requester and altpcie_dma_descriptor modules. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_dma_prg_reg.v", "This Verilog HDL file implements the descriptor header table registers. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_rc_slave.v", "This Verilog HDL file contains the altpcie_rc_slave module that is used by the host software application to retrieve the DMA Performance counter values and directly access the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_read_dma_requester.v", "This Verilog HDL file contains the altpcie_read_dma_requester module that manages DMA read data transfer from the Root Complex memory to the Endpoint memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcie_write_dma_requester.v", "This Verilog HDL file contains the altpcie_write_dma_requester module that manages DMA write data transfer from the Endpoint memory to the Root Complex memory. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | altpcierd_example_app_chaining.v", "This Verilog HDL file contains the altpcierd_example_app_chaining module that is the top level application layer of the chaining DMA example design. It is used for simulation and compilation in the Quartus Prime software.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench", "This directory contains files required for simulation of the chaining DMA example design and testbench.");        
            // This constants file is registered only for Verilog; the VHDL branch lists no
            // counterpart.
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcie_dma_dt_cst_sim.v", "This Verilog HDL file contains constants used in the testbench for the chaining DMA example design. It is used in simulation.");
			// Same rule as in the VHDL branch: an exact, case-sensitive match on the AvalonST256
			// constant name picks the downstream driver, and any other value picks the chaining
			// driver.
			if(MODEL().getPrivate("p_pcie_app_signal_interface").getValue().equals(IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST256.name())) {
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_downstream.v", "This Verilog HDL file contains the altpcietb_bfm_driver_downstream module that drives the testing of the chaining DMA example design. This file is used in simulation.");
			} else {
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | altpcietb_bfm_driver_chaining.v", "This Verilog HDL file contains the altpcietb_bfm_driver_chaining module that drives the testing of the chaining DMA example design. This file is used in simulation.");
			}
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.hex", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in simulation.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | init_ram.mif", "This memory initialization file is used to initialize the endpoint memory buffer to a ramp. This file is used in compilation in the Quartus Prime software. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.bat", "This Windows batch file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.do", "This Modelsim simulator TCL script file launches the simulation of the chaining DMA example design and testbench.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | runtb.sh", "This shell script file launches the simulation of the chaining DMA example design and testbench. ");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | sim_filelist", "This file is used for simulation of the chaining DMA example design. It contains the list of all the files necessary for compilation in the simulator.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | testbench | " + FLOW_MANAGER().getNetlistTop() + "_chaining_testbench.v", "This Verilog HDL file implements the top level of the testbench for the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_pipen1b.v", "This Verilog HDL file instantiates the chaining DMA example application layer and the variation. It is used for simulation and compilation in the Quartus Prime software.");

            // Same HIP gate as in the VHDL branch. Only a value of "1" adds the _plus and _rs_hip
            // Verilog files.
            if(MODEL().getPrivate("p_pcie_enable_hip").getValue().equalsIgnoreCase("1")) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | "+ FLOW_MANAGER().getNetlistTop() + "_plus.v", "This Verilog HDL file instantiates the variation and the reset circuit. The ALTGX_RECONFIG megafunction is also added to this module when the device family requires transceiver offset cancellation. It is used for simulation and compilation in the Quartus Prime software.");
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | "+ FLOW_MANAGER().getNetlistTop() + "_rs_hip.v", "This Verilog file implements the HIP reset circuit. It is used for simulation and compilation in the Quartus Prime software.");
            }
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qpf", "This is the Quartus Prime project file used for compiling the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.qsf", "This is the Quartus Prime settings file used for compiling the chaining DMA example design.");
            // As in the VHDL branch, the .sdc is registered at the variation's top level, outside
            // the examples directory.
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".sdc", "This is the Quartus Prime TimeQuest Timing Analyzer constraint file.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.tcl", "This is a Quartus Prime TCL script used for applying Classic Timing Analyzer timing constraints to the chaining DMA example design.");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | chaining_dma | " + FLOW_MANAGER().getNetlistTop() + "_example_chaining_top.v","This Verilog HDL file instantiates the entire chaining DMA example design. It is used for compilation in the Quartus Prime software.");

            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common", "This directory contains files required for simulation..");
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | common | testbench", "This directory contains files required for simulation. These files implement the common BFM and Testbench routines that are described in Chapter 5 of the User Guide.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module", "This directory contains files for the incremental compile module. These files are required for simulation and compilation of the simple DMA and chaining DMA example designs");
			// altpcierd_icm_defines.v exists only in the Verilog file set; the VHDL incremental
			// compile module list starts at the FIFO file.
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_defines.v", "This Verilog HDL file contains global defines used in the incremental_compile_module files and in the ");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo.v", "This Verilog HDL file contains the altpcierd_icm_fifo module. This is an altera FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");			
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_fifo_lkahd.v", "This Verilog HDL file contains the altpcierd_icm_fifo_lkahd module that provides a look-ahead FIFO which is used in the incremental compile module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_msibridge.v", "This Verilog HDL file contains the altpcierd_icm_msibridge module that implements bridging of the application's msi streaming interface to the core's msi interface . This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_npbypassctl.v", "This Verilog HDL file contains the altpcierd_icm_npbypassctl module that implements the controls for bypassing of Non-Posted requests. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rx.v", "This Verilog HDL file contains the altpcierd_icm_rx module that instantiates an interface FIFO and the altpcierd_icm_rxbridge module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_rxbridge.v", "This Verilog HDL file contains the altpcierd_icm_rxbridge module that implements bridging of the application's rx streaming interface to the core's rx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_sideband.v", "This Verilog HDL file contains the altpcierd_icm_sideband module that contains boundary registers for the core's sideband signals. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_top.v", "This Verilog HDL file contains the altpcierd_icm_top module. This is the top level module for the incremental compile module. It contains the altpcierd_icm_rx, altpcierd_tx, altpcierd_sideband modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx.v", "This Verilog HDL file contains the altpcierd_icm_tx module that instantiates an interface FIFO, the altpcierd_msi_bridge and altpcierd_icm_txbridge_withbypass modules. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_tx_pktordering.v", "This Verilog HDL file contains the altpcierd_icm_tx_pktordering module that implements packet reordering for bypassing of non-posted requests (npbypass). It contains the npbypass Fifos and the altpcierd_npbypassctl module. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge.v", "This Verilog HDL file contains the altpcierd_icm_txbridge module that implements bridging of the application's tx streaming interface to the core's tx interface. This file is used for simulation and compilation in the Quartus Prime software.");
			PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | altpcierd_icm_txbridge_withbypass.v", "This Verilog HDL file contains the altpcierd_icm_txbridge_withbypass module which instantiates the altpcierd_icm_tx_pktordering and altpcierd_icm_txbridge modules. This file is used for simulation and compilation in the Quartus Prime software.");
            // Top "pcie_var" gives "pcie_var_examples | incremental_compile_module |
            // pcie_var_icm.v".
            PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_examples | incremental_compile_module | " + FLOW_MANAGER().getNetlistTop() + "_icm.v", "This Verilog HDL file contains the VAR_icm module that instantiates the altpcierd_icm_top and the VAR modules. This file is used for simulation and compilation in the Quartus Prime software.");
			
            // Verilog alone registers _serdes.v for Stratix II GX and Arria GX. The VHDL branch
            // lists neither name, so a PHY added to one language's list has to be checked against
            // the other.
            if ("Stratix II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria GX".equals(MODEL().getPrivate("p_pcie_phy").getValue())) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.v", "Variation file from the ALT2GXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express.");
            }

            // This list names five PHYs. Unlike the matching VHDL check, it does not include
            // HardCopy IV GX, so that PHY gets no _serdes.v in Verilog.
            if ("Stratix IV GX ES".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Stratix IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Cyclone IV GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GZ".equals(MODEL().getPrivate("p_pcie_phy").getValue()) || "Arria II GX".equals(MODEL().getPrivate("p_pcie_phy").getValue()) ) {
                PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + "_serdes.v","Variation file from the ALTGXB Megafunction." + "This file contains the on-chip transceiver settings for PCI Express.");
            }
		}

        // replaceAll reads its first argument as a regex and its second as a replacement string.
        // "<variation_name>" has no regex metacharacters, but a '$' or '\' in the netlist top name
        // would be taken as a group reference or an escape, not as literal text. For top
        // "pcie_var", "<variation_name>" becomes "pcie_var".
        PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".ppx", MVCConstants.getResourceString("PCIE_Pin_Planner_Master.Description").replaceAll("<variation_name>", FLOW_MANAGER().getNetlistTop()));
        // The .ppx above and this .ppf are registered after the language branch, so both languages
        // list them. Only the .ppx description has the variation name substituted in.
        PLUGIN_MANAGER().addGenerateTimeFile( FLOW_MANAGER().getNetlistTop() + ".ppf", MVCConstants.getResourceString("PCIE_Pin_Planner_User_Variation.Description"));
	
    }
}
