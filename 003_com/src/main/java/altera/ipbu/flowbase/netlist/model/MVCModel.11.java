package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidRadixException;
import altera.ipbu.flowbase.exceptions.NetlistInvalidWidthException;
import altera.ipbu.flowbase.netlist.HdlVector;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstantVectorType;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Vector;

/**
 * Holds the PCI Express GUI parameters with their defaults, and turns them into the constant list
 * handed to the netlist. String parameters are limited to the discrete options in MVCConstants.
 */
public class MVCModel extends ModelBaseClass
{
    //	 1. GUI parameters
    // =======================
    WriteableStringPrivate m_param_phy = new WriteableStringPrivate(this,
            "p_pcie_phy",
            "Stratix GX",
            new WriteableDiscreteStringRange(this, MVCConstants.PHY_OPTIONS));

    WriteableStringPrivate m_param_number_of_lanes = new WriteableStringPrivate(this,
            "p_pcie_number_of_lanes",
            "x4",
            new WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));

    WriteableStringPrivate m_param_internal_clock = new WriteableStringPrivate(this,
            "p_pcie_internal_clock",
            "125 MHz",
            new WriteableDiscreteStringRange(this, MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));

    WriteableHexPrivate m_param_device_id = new WriteableHexPrivate("p_pcie_device_id", "0x0004", 16);
    WriteableHexPrivate m_param_vendor_id = new WriteableHexPrivate("p_pcie_vendor_id", "0x1172", 16);
    WriteableHexPrivate m_param_class_code = new WriteableHexPrivate("p_pcie_class_code", "0xFF0000", 24);
    WriteableHexPrivate m_param_revision_id = new WriteableHexPrivate("p_pcie_revision_id", "0x01", 8);
    WriteableHexPrivate m_param_subsystem_device_id = new WriteableHexPrivate("p_pcie_subsystem_device_id", "0x0004", 16);
    WriteableHexPrivate m_param_subsystem_vendor_id = new WriteableHexPrivate("p_pcie_subsystem_vendor_id", "0x1172", 16);

    WriteableBooleanPrivate m_param_advanced_error_reporting = new WriteableBooleanPrivate(this,
            "p_pcie_advanced_error_reporting",
            false);

    WriteableBooleanPrivate m_param_ecrc_check = new WriteableBooleanPrivate(this,
            "p_pcie_ecrc_check",
            false);

    WriteableBooleanPrivate m_param_ecrc_generation = new WriteableBooleanPrivate(this,
            "p_pcie_ecrc_generation",
            false);

    WriteableHexPrivate m_param_link_port_number = new WriteableHexPrivate("p_pcie_link_port_number", "0x01", 8);

    WriteableIntegerPrivate m_param_msi_message_requested = new WriteableIntegerPrivate(this,
            "p_pcie_msi_message_requested",
            4,
            new WriteableDiscreteIntegerRange(this, MVCConstants.MSI_MESSAGE_OPTIONS));

    WriteableStringPrivate m_param_max_payload_size = new WriteableStringPrivate(this,
            "p_pcie_max_payload_size",
            "128 Bytes",
            new WriteableDiscreteStringRange(this, MVCConstants.MAX_PAYLOAD_SIZES));

    WriteableStringPrivate m_param_L1_exit_latency_common_clock = new WriteableStringPrivate(this,
            "p_pcie_L1_exit_latency_common_clock", ">64 us", new WriteableDiscreteStringRange(this, MVCConstants.L1_EL_OPTIONS));

    WriteableStringPrivate m_param_L1_exit_latency_separate_clock = new WriteableStringPrivate(this,
            "p_pcie_L1_exit_latency_separate_clock", ">64 us", new WriteableDiscreteStringRange(this, MVCConstants.L1_EL_OPTIONS));

    WriteableStringPrivate m_param_pcie_version = new WriteableStringPrivate(this,
            "p_pcie_version", "1.1");

    WriteableStringPrivate m_param_rate = new WriteableStringPrivate(this,
            "p_pcie_rate", "Gen1 (2.5 Gbps)");

    WriteableIntegerPrivate m_avalon_mm_lite = new WriteableIntegerPrivate(this,
            "p_pcie_avalon_mm_lite", 0);

    private IModule m_module;

    /**
     * Builds the constants in a fixed order: first the entity's own HDL constants, then the values
     * derived from the GUI parameters. Any runtime exception outside the per-constant try block,
     * such as a bad BAR size or payload label, propagates to the caller.
     */
    private Vector getSOPCHIPConstants()  throws NullPointerException, NetlistInvalidRadixException, NetlistInvalidWidthException, EntryNotFoundException
    {
        // 10 is only an initial capacity. The vector grows as constants are added.
        Vector mylist = new Vector(10);

        /*
        * Copy the Entity Constants List, with some modifications
        */

        com.torrazo.megacore.pcie.context.IContext context =
                (com.torrazo.megacore.pcie.context.IContext) this.m_module.getExtension(com.torrazo.megacore.pcie.context.IContext.class);

        Collection<HDLConstant> hdlConstants = context.getHDLConstants();
        for (com.torrazo.megacore.pcie.hdlconstants.HDLConstant hdlConstant : hdlConstants)
        {
            NetlistConstant attr;
            Class clsType = hdlConstant.getValueType();
            String parameterName = hdlConstant.getConstantName();
            // A failure while building one constant drops only that constant, and the loop goes on
            // with the rest. A value type not listed below is skipped too.
            try
            {
                // String.valueOf returns "null" for a null value instead of throwing. A null
                // boolean therefore becomes "0" below.
                String value = String.valueOf(hdlConstant.getValue());
                if (clsType == int.class || clsType == Integer.class)
                    attr = new NetlistConstant(parameterName, 2,value);
                else if (clsType == byte.class || clsType == Byte.class)
                {
                    HdlVector vector = new HdlVector(value, 2, 8);
                    attr = new NetlistConstant(parameterName, vector);
                } else if (clsType == String.class)
                    attr = new NetlistConstant(parameterName, value);
                else if (clsType == boolean.class || clsType == Boolean.class)
                {
                    // The match is case-insensitive, so "TRUE" gives "1". Any other text gives
                    // "0".
                    if ("true".equalsIgnoreCase(value))
                        attr = new NetlistConstant(parameterName, 2,"1");
                    else
                        attr = new NetlistConstant(parameterName, 2, "0");
                }
                else if (clsType == HDLConstantVectorType.class)
                {
                    // The value object supplies both the radix and the width. Its string form
                    // supplies the digits.
                    HDLConstantVectorType vector = (HDLConstantVectorType) hdlConstant.getValue();
                    HdlVector hdlVector = new HdlVector(value, vector.getRadix(), vector.getWidth());
                    attr = new NetlistConstant(parameterName, hdlVector);
                }
                else if (clsType.isEnum())
                {
                    attr = new NetlistConstant(parameterName, value);
                }
                else
                    continue;

                mylist.add(attr);
            }
            catch (Exception e)
            {
				/* Unknown submodule constants
				* Skip over
				*/
            }
        }
        //Compile time constant - Typically overridden at SOPCLEVEL through `def
        //SOPC level constant AST_LITE, which determines the type of transceiver the core has
        NetlistConstant TL_SELECTION = new NetlistConstant("TL_SELECTION ", 1);
        mylist.add(TL_SELECTION);

        // Any AST_LITE value above 0 turns bypass_tl off. Zero or a negative value turns it on.
        if (m_avalon_mm_lite.getIntegerValue() > 0)
        {
            NetlistConstant bypass_tl = new NetlistConstant("bypass_tl", "false");
            mylist.add(bypass_tl);
        }
        else
        {
            NetlistConstant bypass_tl = new NetlistConstant("bypass_tl", "true");
            mylist.add(bypass_tl);
        }

        // AST_LITE is passed on as the raw integer, not as a flag.
        NetlistConstant ast_lite = new NetlistConstant("AST_LITE", m_avalon_mm_lite.getIntegerValue());
        mylist.add(ast_lite);

        //update p_pcie_hip_type and retry_buffer_last_active_address based on the variant selected
        if (m_param_phy.getValue().equals("Stratix IV GX") || m_param_phy.getValue().equals("Stratix IV GX ES"))
        {
            // Only these five families add p_pcie_hip_type and retry_buffer_last_active_address.
            // Any other phy, including the default "Stratix GX" and both Stratix V labels, adds
            // neither.
            mylist.add(new NetlistConstant("p_pcie_hip_type", "0"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
        }
        else if (m_param_phy.getValue().equals("Arria II GZ"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "0"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
        }
        else if (m_param_phy.getValue().equals("Arria II GX"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "1"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "255"));
        }
        else if (m_param_phy.getValue().equals("Cyclone IV GX"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "2"));
            mylist.add(new NetlistConstant("retry_buffer_last_active_address", "255"));
        }
        else if (m_param_phy.getValue().equals("HardCopy IV GX"))
        {
            mylist.add(new NetlistConstant("p_pcie_hip_type", "3"));
            // HardCopy IV GX drops to 1023 only when Gen2 and x8 are both selected. Every other
            // combination gets 2047.
            if ((m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")) && m_param_number_of_lanes.getValue().equals("x8"))
                mylist.add(new NetlistConstant("retry_buffer_last_active_address", "1023"));
            else
                mylist.add(new NetlistConstant("retry_buffer_last_active_address", "2047"));
        }
        /*
        * Add MVC calculated values in here
        */

        String advanced_errors_str;
        String enable_ecrc_check_str;
        String enable_ecrc_gen_str;
        String enable_msi_64bit_addressing_str;

        // Stratix V GX and Stratix V GX CVP take different names for these four constants. The
        // same two-label test recurs further down, so a new Stratix V variant must be added to
        // every copy of it.
        if (m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))
        {
            advanced_errors_str = "use_aer";
            enable_ecrc_check_str = "ecrc_check_capable";
            enable_ecrc_gen_str = "ecrc_gen_capable";
            enable_msi_64bit_addressing_str = "msi_64bit_addressing_capable";
        }
        else
        {
            advanced_errors_str = "advanced_errors";
            enable_ecrc_check_str = "enable_ecrc_check";
            enable_ecrc_gen_str = "enable_ecrc_gen";
            enable_msi_64bit_addressing_str = "enable_msi_64bit_addressing";
        }

        NetlistConstant advanced_errors = null;
        if (m_param_advanced_error_reporting.getBooleanValue())
            advanced_errors = new NetlistConstant(advanced_errors_str, "true");
        else
            advanced_errors = new NetlistConstant(advanced_errors_str, "false");
        mylist.add(advanced_errors);

        /*
        * Deal with BAR's in here
        */
        NetlistConstant bar0_64bit_mem_space = null;

        // BARs are numbered 0 to 5, and that index is built into every private and constant name.
        int nBars = 6;
        for(int i=0;i<nBars;i++)
        {
            // Each of the six BARs needs privates with these exact names and types. A private of
            // another type fails the cast with ClassCastException.
            WriteableStringPrivate prvtBarType = (WriteableStringPrivate) getPrivate("p_pcie_bar_type_bar_"+i);
            WriteableBooleanPrivate prvtBarUsed = (WriteableBooleanPrivate) getPrivate("p_pcie_bar_used_bar_"+i);
            WriteableStringPrivate prvtBarSize = (WriteableStringPrivate) getPrivate("p_pcie_bar_size_bar_"+i);

            // An unused BAR adds no bar constants at all, not even a size mask.
            if (prvtBarUsed.getBooleanValue())
            {
                // Set Memory Bars
                if (prvtBarType.getValue().equals("I/O Address Space"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "true"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
                }
                else if (prvtBarType.getValue().equals("32-bit Prefetchable Memory"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "true"));
                }
                else if (prvtBarType.getValue().equals("32-bit Non-Prefetchable Memory"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
                }
                else if (prvtBarType.getValue().equals("64-bit Prefetchable Memory"))
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "true"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "true"));
                }
                else
                {
                    mylist.add(new NetlistConstant("bar"+i+"_io_space", "false"));
                    mylist.add(new NetlistConstant("bar"+i+"_64bit_mem_space", "true"));
                    mylist.add(new NetlistConstant("bar"+i+"_prefetchable", "false"));
                }

                // Set Bar Size
                int size=0;
                // "N/A" and "Auto", in any case, leave the size mask at 0.
                if(!(prvtBarSize.getValue().equalsIgnoreCase("N/A") || prvtBarSize.getValue().equalsIgnoreCase("Auto")))
                    size = Integer.parseInt(prvtBarSize.getValue().substring(prvtBarSize.getValue().length()-7, prvtBarSize.getValue().length()-5).replaceAll(" ", "0"));

                mylist.add(new NetlistConstant("bar"+i+"_size_mask", size));
            }
        }

        NetlistConstant enable_ecrc_check = null;
        if (m_param_ecrc_check.getBooleanValue())
            mylist.add(new NetlistConstant(enable_ecrc_check_str, "true"));
        else
            mylist.add(new NetlistConstant(enable_ecrc_check_str, "false"));

        NetlistConstant enable_ecrc_gen = null;
        if (m_param_ecrc_generation.getBooleanValue())
            mylist.add(new NetlistConstant(enable_ecrc_gen_str, "true"));
        else
            mylist.add(new NetlistConstant(enable_ecrc_gen_str, "false"));

        mylist.add(new NetlistConstant("enable_l1_aspm","false"));

        mylist.add(new NetlistConstant("l01_entry_latency",31));

        // core_clk_source is added only for Cyclone IV GX at x1.
        if (m_param_phy.getValue().equals("Cyclone IV GX")
                && m_param_number_of_lanes.getValue().equals("x1"))
            mylist.add(new NetlistConstant("core_clk_source ","pclk"));

        mylist.add(new NetlistConstant("pcie_mode","SHARED_MODE"));

        mylist.add(new NetlistConstant("expansion_base_address_register",0));

        mylist.add(new NetlistConstant("extend_tag_field","false"));

        mylist.add(new NetlistConstant("bypass_cdc","false"));

        // vc_arbitration is not passed for Stratix V
        if(!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) {
        	mylist.add(new NetlistConstant("vc_arbitration",0));
        }

        mylist.add(new NetlistConstant("no_soft_reset","false"));

        mylist.add(new NetlistConstant("extend_tag_field","false"));

        // Channel 0 pclk output is enabled only for x1.
        if (m_param_number_of_lanes.getValue().equals("x1"))
            mylist.add(new NetlistConstant("enable_ch0_pclk_out","true"));
        else
            mylist.add(new NetlistConstant("enable_ch0_pclk_out","false"));

        // This holds exactly when the phy is neither Stratix V GX nor Stratix V GX CVP. Those two
        // get gen123_lane_rate_mode instead of core_clk_divider.
        if ( (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) &&
             (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))))
        {
            // The divider is 4 for Gen2, or for Gen1 at 62.5 MHz, and 2 in every other case.
            if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)"))
                mylist.add(new NetlistConstant("core_clk_divider",4));
            else if ("62.5 MHz".equals(m_param_internal_clock.getValue()))
                mylist.add(new NetlistConstant("core_clk_divider",4));
            else
                mylist.add(new NetlistConstant("core_clk_divider",2));
        }
        else
        {
            // Only the two known rate labels add gen123_lane_rate_mode. Any other label leaves it
            // out.
            if (m_param_rate.getValue().equals("Gen1 (2.5 Gbps)"))
                mylist.add(new NetlistConstant("gen123_lane_rate_mode","GEN1"));
            else if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)"))
                mylist.add(new NetlistConstant("gen123_lane_rate_mode","GEN1_GEN2"));
        }

        // 125000 is the number of cycles in 1 ms at 125 MHz (125,000,000 × 0.001). It does not
        // follow m_param_internal_clock.
        mylist.add(new NetlistConstant("millisecond_cycle_count",125000));

        // x8 and any other label get 1, the same as x1.
        if (m_param_number_of_lanes.getValue().equals("x4"))
            mylist.add(new NetlistConstant("single_rx_detect",4));
        else if (m_param_number_of_lanes.getValue().equals("x2"))
            mylist.add(new NetlistConstant("single_rx_detect",2));
        else
            mylist.add(new NetlistConstant("single_rx_detect",1));

        // Same phy test as above. Outside Stratix V, the lane settings go out as an 8-bit mask
        // plus an integer width.
        if ( (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) &&
             (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))))
        {

            // --enable_coreclk_out_half_rate
            mylist.add(new NetlistConstant("enable_coreclk_out_half_rate", "false"));

            if (m_param_rate.getValue().equals("Gen2 (5.0 Gbps)"))
            {
                NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core", "true");
                mylist.add(enable_gen2_core);

                NetlistConstant gen2_lane_rate_mode = new NetlistConstant("gen2_lane_rate_mode", "true");
                mylist.add(gen2_lane_rate_mode);
            }
            else
            {
                // On Gen1, enable_gen2_core stays true unless the version is exactly "1.1".
                if (m_param_pcie_version.getValue().toString().equals("1.1"))
                {
                    NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core", "false");
                    mylist.add(enable_gen2_core);
                }
                else
                {
                    NetlistConstant enable_gen2_core = new NetlistConstant("enable_gen2_core", "true");
                    mylist.add(enable_gen2_core);
                }

                NetlistConstant gen2_lane_rate_mode = new NetlistConstant("gen2_lane_rate_mode", "false");
                mylist.add(gen2_lane_rate_mode);
            }

            // The mask has one trailing zero per active lane. x1 is "11111110", x2 is "11111100",
            // x4 is "11110000" and x8 is all zeros. Any unrecognised lane label falls to the x1
            // settings.
            if (m_param_number_of_lanes.getValue().equals("x8"))
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("00000000", 3, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 8);
                mylist.add(max_link_width);
            }
            else if (m_param_number_of_lanes.getValue().equals("x4"))
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("11110000", 3, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 4);
                mylist.add(max_link_width);
            }
            else if (m_param_number_of_lanes.getValue().equals("x2"))
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("11111100", 3, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 2);
                mylist.add(max_link_width);
            }
            else
            {
                NetlistConstant lane_mask = new NetlistConstant("lane_mask", new HdlVector("11111110", 3, 8));
                mylist.add(lane_mask);

                NetlistConstant max_link_width = new NetlistConstant("max_link_width", 1);
                mylist.add(max_link_width);
            }
        }
        else
        {
            // Stratix V takes the lane label itself as both values. A lane label other than these
            // four adds neither constant.
            if (m_param_number_of_lanes.getValue().equals("x1"))
            {
                mylist.add(new NetlistConstant("lane_mask","x1"));
                mylist.add(new NetlistConstant("max_link_width","x1"));
            }
            else if (m_param_number_of_lanes.getValue().equals("x2"))
            {
                mylist.add(new NetlistConstant("lane_mask","x2"));
                mylist.add(new NetlistConstant("max_link_width","x2"));
            }
            else if (m_param_number_of_lanes.getValue().equals("x4"))
            {
                mylist.add(new NetlistConstant("lane_mask","x4"));
                mylist.add(new NetlistConstant("max_link_width","x4"));
            }
            else if (m_param_number_of_lanes.getValue().equals("x8"))
            {
                mylist.add(new NetlistConstant("lane_mask","x8"));
                mylist.add(new NetlistConstant("max_link_width","x8"));
            }
        }

        // BigInteger with radix 16 rejects a "0x" prefix, so the trimmed value must hold bare hex
        // digits. For example, 0x1172 gives 4466 and the default class code 0xFF0000 gives
        // 16711680. intValue keeps only the low 32 bits.
        NetlistConstant vendor_id = new NetlistConstant("vendor_id", new BigInteger(m_param_vendor_id.getTrimedValue(), 16).intValue());
        mylist.add(vendor_id);
        NetlistConstant device_id = new NetlistConstant("device_id", new BigInteger(m_param_device_id.getTrimedValue(), 16).intValue());
        mylist.add(device_id);
        NetlistConstant revision_id = new NetlistConstant("revision_id", new BigInteger(m_param_revision_id.getTrimedValue(), 16).intValue());
        mylist.add(revision_id);
        NetlistConstant class_code = new NetlistConstant("class_code", new BigInteger(m_param_class_code.getTrimedValue(), 16).intValue());
        mylist.add(class_code);
        NetlistConstant subsystem_vendor_id = new NetlistConstant("subsystem_vendor_id", new BigInteger(m_param_subsystem_vendor_id.getTrimedValue(), 16).intValue());
        mylist.add(subsystem_vendor_id);
        NetlistConstant subsystem_device_id = new NetlistConstant("subsystem_device_id", new BigInteger(m_param_subsystem_device_id.getTrimedValue(), 16).intValue());
        mylist.add(subsystem_device_id);
        NetlistConstant link_port_number = new NetlistConstant("port_link_number", new BigInteger(m_param_link_port_number.getTrimedValue(), 16).intValue());
        mylist.add(link_port_number);
        // Seven-bit vector, all zeros.
        NetlistConstant vc_enable = new NetlistConstant("vc_enable", new HdlVector("0000000", 3, 7));
        mylist.add(vc_enable);
        NetlistConstant vc1_clk_enable = new NetlistConstant("vc1_clk_enable", "false");
        mylist.add(vc1_clk_enable);
        NetlistConstant low_priority_vc = new NetlistConstant("low_priority_vc", 0);
        mylist.add(low_priority_vc);

        // Converts the payload label to bytes through the lookup table, then computes log2(bytes)
        // - 7. So 128 bytes gives 0, 256 gives 1 and 512 gives 2. The cast to int truncates the
        // quotient.
        int nMaxPayloadSize = (int) (Math.log( Integer.parseInt(MVCConstants.BUFFER_SIZE_STRING2BYTES.get(m_param_max_payload_size.getValue()).toString())) / Math.log(2))-7;
        NetlistConstant maxPayloadSize = new NetlistConstant("max_payload_size", nMaxPayloadSize);
        mylist.add(maxPayloadSize);

        if ( (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP"))) &&
             (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP")) ) )
        {
            // log2 of the requested MSI message count. 1 gives 0, 4 (the default) gives 2 and 32
            // gives 5.
            NetlistConstant msi_function_count = new NetlistConstant("msi_function_count", (int) (Math.log(m_param_msi_message_requested.getIntegerValue()) / Math.log(2)));
            mylist.add(msi_function_count);
        }
        else
        {
            NetlistConstant msi_function_count = new NetlistConstant("msi_multi_message_capable", "COUNT_1");
            mylist.add(msi_function_count);
        }

        // The latency codes are whatever getWDSRIndex returns for the selected label within the
        // parameter's own discrete range.
        NetlistConstant endpoint_l0_latency = new NetlistConstant("endpoint_l0_latency",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_endpoint_L0s_acceptable_latency.getRange(),
                        m_param_endpoint_L0s_acceptable_latency.getValue())).intValue());
        mylist.add(endpoint_l0_latency);

        NetlistConstant endpoint_l1_latency = new NetlistConstant("endpoint_l1_latency",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_endpoint_L1_acceptable_latency.getRange(),
                        m_param_endpoint_L1_acceptable_latency.getValue())).intValue());
        mylist.add(endpoint_l1_latency);

        NetlistConstant diffclock_nfts_count = new NetlistConstant("diffclock_nfts_count", 255);
        mylist.add(diffclock_nfts_count);
        NetlistConstant sameclock_nfts_count = new NetlistConstant("sameclock_nfts_count", 255);
        mylist.add(sameclock_nfts_count);

        NetlistConstant l1_exit_latency_sameclock = new NetlistConstant("l1_exit_latency_sameclock",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_L1_exit_latency_common_clock.getRange(),
                        m_param_L1_exit_latency_common_clock.getValue())).intValue());
        mylist.add(l1_exit_latency_sameclock);

        NetlistConstant l1_exit_latency_diffclock = new NetlistConstant("l1_exit_latency_diffclock",
                new BigInteger("" + getWDSRIndex((WriteableDiscreteStringRange) m_param_L1_exit_latency_common_clock.getRange(),
                        m_param_L1_exit_latency_separate_clock.getValue())).intValue());
        mylist.add(l1_exit_latency_diffclock);

        NetlistConstant l0_exit_latency_sameclock = new NetlistConstant("l0_exit_latency_sameclock", 7);
        mylist.add(l0_exit_latency_sameclock);
        NetlistConstant l0_exit_latency_diffclock = new NetlistConstant("l0_exit_latency_diffclock", 7);
        mylist.add(l0_exit_latency_diffclock);

        NetlistConstant enable_msi_64bit_addressing = new NetlistConstant(enable_msi_64bit_addressing_str, "true");
        mylist.add(enable_msi_64bit_addressing);

        mylist.add(new NetlistConstant("gen2_diffclock_nfts_count", 255));
        mylist.add(new NetlistConstant("gen2_sameclock_nfts_count", 255));

        mylist.add(new NetlistConstant("enable_function_msix_support", "false"));

        // This uses the same AST_LITE test as bypass_tl: BALANCED above 0, and ABSOLUTE otherwise.
        if (m_avalon_mm_lite.getIntegerValue() > 0)
            mylist.add(new NetlistConstant("credit_buffer_allocation_aux", "BALANCED"));
        else
            mylist.add(new NetlistConstant("credit_buffer_allocation_aux", "ABSOLUTE"));

        mylist.add(new NetlistConstant("eie_before_nfts_count", 4));

        // completion_timeout is "NONE" in both branches. Only the disable flag depends on the 2.0
        // version or on Gen2.
        if (m_param_pcie_version.getValue().toString().equals("2.0")||(m_param_rate.getValue().equals("Gen2 (5.0 Gbps)")))
        {
            mylist.add(new NetlistConstant("enable_completion_timeout_disable", "true"));
            mylist.add(new NetlistConstant("completion_timeout", "NONE"));
        }
        else
        {
            mylist.add(new NetlistConstant("enable_completion_timeout_disable", "false"));
            mylist.add(new NetlistConstant("completion_timeout", "NONE"));
        }

        mylist.add(new NetlistConstant("enable_adapter_half_rate_mode","false"));
        mylist.add(new NetlistConstant("enable_completion_timeout_disable","true"));

        mylist.add(new NetlistConstant("msix_pba_bir",0));
        mylist.add(new NetlistConstant("msix_pba_offset",0));
        mylist.add(new NetlistConstant("msix_table_bir",0));
        mylist.add(new NetlistConstant("msix_table_offset",0));
        mylist.add(new NetlistConstant("msix_table_size",0));

        mylist.add(new NetlistConstant("use_crc_forwarding", "false"));

        mylist.add(new NetlistConstant("surprise_down_error_support", "false"));
        mylist.add(new NetlistConstant("dll_active_report_support", "false"));

        // Outside Stratix V, the window settings use these names and values. Stratix V takes the
        // enumerated names in the else branch.
        if (!(m_param_phy.getValue().equals("Stratix V GX") || m_param_phy.getValue().equals("Stratix V GX CVP")))
        {
            NetlistConstant bar_io_windows = new NetlistConstant("bar_io_window_size", "32BIT");
            mylist.add(bar_io_windows);

            NetlistConstant bar_prefetchable = new NetlistConstant("bar_prefetchable", 32);
            mylist.add(bar_prefetchable);
        }
        else
        {
            NetlistConstant bar_io_windows = new NetlistConstant("io_window_addr_width", "WINDOW_32_BIT");
            mylist.add(bar_io_windows);

            NetlistConstant bar_prefetchable = new NetlistConstant("prefetchable_mem_window_addr_width", "PREFETCH_32");
            mylist.add(bar_prefetchable);
        }

        mylist.add(new NetlistConstant("hot_plug_support", new HdlVector("0000000", 3, 7)));
        mylist.add(new NetlistConstant("no_command_completed", "true"));
        mylist.add(new NetlistConstant("slot_power_limit", 0));
        mylist.add(new NetlistConstant("slot_power_scale", 0));
        mylist.add(new NetlistConstant("slot_number", 0));
        mylist.add(new NetlistConstant("enable_slot_register", "false"));



        return mylist;
    }
}
