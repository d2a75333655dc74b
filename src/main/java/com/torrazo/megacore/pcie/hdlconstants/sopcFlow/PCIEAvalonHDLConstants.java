package com.torrazo.megacore.pcie.hdlconstants.sopcFlow;

import com.torrazo.megacore.pcie.hdlconstants.HDLConstant;
import com.torrazo.megacore.pcie.hdlconstants.HDLConstantVectorType;
import com.torrazo.megacore.pcie.hdlconstants.IHDLConstants;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;

import java.util.Collection;
import java.util.Vector;

/**
 * <p>
 * Holds a mapping between HDL constants and the parameters of the PCI Express IP. 
 * ( SOPC Flow Version)
 * </p>
 * <p>
 * Based on the the extracted the values from the IP Core the HDL constants are set. The collection of HDL constants 
 * is delivered at the method {@code getHDLConstant}.
 * </p>
 */

public class PCIEAvalonHDLConstants implements IHDLConstants
{

    /**
     * Completer Only or Completer/Requester Mode
     */
    public final HDLConstant<Integer>                     cg_pcie_completer_only             = new HDLConstant<Integer>(
                                                                                                     "CB_PCIE_MODE");

    /**
     * Address width of the AV_S port
     */
    public final HDLConstant<Integer>                     cg_avalon_s_addr_width             = new HDLConstant<Integer>(
                                                                                                     "CG_AVALON_S_ADDR_WIDTH");

    /**
     * Common Clock Mode
     */
    public final HDLConstant<Integer>                     cg_common_clock_mode               = new HDLConstant<Integer>(
                                                                                                     "CG_COMMON_CLOCK_MODE");

    /**
     * Is there a Control Register with a slave  
     */
    public final HDLConstant<Integer>                     cg_impl_cra_av_slave_port          = new HDLConstant<Integer>(
                                                                                                     "CG_IMPL_CRA_AV_SLAVE_PORT");

    /**
     * Device Family
     */
    public final HDLConstant<String>                      intended_device_family             = new HDLConstant<String>(
                                                                                                     "INTENDED_DEVICE_FAMILY");

    /**
     * Number of Avalon address map entries used to derive the MSB's of the system address
     */
    public final HDLConstant<Integer>                     cb_a2p_addr_map_num_entries        = new HDLConstant<Integer>(
                                                                                                     "CB_A2P_ADDR_MAP_NUM_ENTRIES");

    /**
     * Number of the Avalon address bits used to form the translated PCI Express address
     */
    public final HDLConstant<Integer>                     cb_a2p_addr_map_pass_thru_bits     = new HDLConstant<Integer>(
                                                                                                     "CB_A2P_ADDR_MAP_PASS_THRU_BITS");

    /**
     * Address Mapping Type
     * <list>
     * <item>1 - Fixed - Hardwired </item>
     * <item>0 - Dynamic - Programmable </item>
     * </list> 
     */
    public final HDLConstant<Integer>                     cb_a2p_addr_map_is_fixed           = new HDLConstant<Integer>(
                                                                                                     "CB_A2P_ADDR_MAP_IS_FIXED");

    /**
     * Avalon to PCI Address Mapping when Hardwired is set.
     */
    public final HDLConstant<HDLConstantVectorType>       cb_a2p_addr_map_fixed_table        = new HDLConstant<HDLConstantVectorType>(
                                                                                                     "CB_A2P_ADDR_MAP_FIXED_TABLE");

    /**
     * The Avalon Address that the RC programs for base register b0 BAR0 - Base Address Register 0. 
     */
    public final HDLConstant<HDLConstantVectorType>       cb_p2a_avalon_addr_b0              = new HDLConstant<HDLConstantVectorType>(
                                                                                                     "CB_P2A_AVALON_ADDR_B0");

    /**
     * The Avalon Address that the RC programs for base register b1 BAR1 - Base Address Register 1.
     */
    public final HDLConstant<HDLConstantVectorType>       cb_p2a_avalon_addr_b1              = new HDLConstant<HDLConstantVectorType>(
                                                                                                     "CB_P2A_AVALON_ADDR_B1");

    /**
     * The Avalon Address that the RC programs for base register b2 BAR2 - Base Address Register 2.
     */
    public final HDLConstant<HDLConstantVectorType>       cb_p2a_avalon_addr_b2              = new HDLConstant<HDLConstantVectorType>(
                                                                                                     "CB_P2A_AVALON_ADDR_B2");

    /**
     * The Avalon Address that the RC programs for base register b3 BAR3 - Base Address Register 3.
     */
    public final HDLConstant<HDLConstantVectorType>       cb_p2a_avalon_addr_b3              = new HDLConstant<HDLConstantVectorType>(
                                                                                                     "CB_P2A_AVALON_ADDR_B3");

    /**
     * The Avalon Address that the RC programs for base register b4 BAR4 - Base Address Register 4.
     */
    public final HDLConstant<HDLConstantVectorType>       cb_p2a_avalon_addr_b4              = new HDLConstant<HDLConstantVectorType>(
                                                                                                     "CB_P2A_AVALON_ADDR_B4");

    /**
     * The Avalon Address that the RC programs for base register b5 BAR5 - Base Address Register 5.
     */
    public final HDLConstant<HDLConstantVectorType>       cb_p2a_avalon_addr_b5              = new HDLConstant<HDLConstantVectorType>(
                                                                                                     "CB_P2A_AVALON_ADDR_B5");

    // -----------------------------------------------------------------------------------------------------
    //
    // Methods
    //

    /**
     * Set the HDL constants based on the given parameter <code>parameter</code>
     * 
     *  <p>
     *  @param parameter PCI Express IP settings
     *  
     *  @return collection of HDL constants
     * 
     */
    @Override
    public Collection<HDLConstant> getHDLConstant(IPCIECompilerCoreParameters parameter)
    {
        // The order of the adds below is the order in which callers receive the constants.
        Collection<HDLConstant> hdlConstants = new Vector<HDLConstant>();

        // The values are set before any add, so if setting fails the exception is rethrown here
        // as an unchecked exception and no collection is returned.
        try
        {
            setHDLConstantValues(parameter);
            // This constant is emitted under the name "CB_PCIE_MODE", which is the name callers
            // see.
            hdlConstants.add(cg_pcie_completer_only);
            hdlConstants.add(cg_avalon_s_addr_width);
            hdlConstants.add(cg_common_clock_mode);
            hdlConstants.add(cg_impl_cra_av_slave_port);
            hdlConstants.add(intended_device_family);

            hdlConstants.add(cb_a2p_addr_map_num_entries);
            hdlConstants.add(cb_a2p_addr_map_pass_thru_bits);
            hdlConstants.add(cb_a2p_addr_map_is_fixed);
            hdlConstants.add(cb_a2p_addr_map_fixed_table);

            hdlConstants.add(cb_p2a_avalon_addr_b0);
            hdlConstants.add(cb_p2a_avalon_addr_b1);
            hdlConstants.add(cb_p2a_avalon_addr_b2);
            hdlConstants.add(cb_p2a_avalon_addr_b3);
            hdlConstants.add(cb_p2a_avalon_addr_b4);
            hdlConstants.add(cb_p2a_avalon_addr_b5);

        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("HDL constants could not be set from the given parameters", e);
        }
        // Not reached when setHDLConstantValues threw; the fields may still hold values set before the
        // failure.
        return hdlConstants;
    }

    /**
     * Sets the HDL Constants according to the given parameters.
     * 
     * @param parameter PCI Express IP parameters
     * 
     * @throws Exception error thrown if setting of HDL was not possible
     */
    private void setHDLConstantValues(IPCIECompilerCoreParameters parameter) throws Exception
    {
        // Any failure is printed and rethrown, so a failed step stops all later constants from
        // being updated.
        try
        {
            //
            // determine the value of an PCI Express core
            // depending if its a master (completer/requester) or slave only (completer)
            if (!parameter.isP_pci_master())
            {
                // 1 marks a completer-only core, i.e. one without a PCI master; 0 marks a
                // completer/requester.
                cg_pcie_completer_only.setValue(1);
            }
            else
            {
                cg_pcie_completer_only.setValue(0);
            }

            //
            // determine the address of the Avalon Map
            // this map is the accumulation of the panels and the avalon bit width that is
            // used within this panel
            switch (parameter.getP_avalon_pane_count())
            {
                // The address width is the pane size plus log2 of the pane count, e.g. 4 panes of
                // size 20 give 22.
                case 1:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size());
                    break;
                case 2:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 1);
                    break;
                case 4:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 2);
                    break;
                case 8:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 3);
                    break;
                case 16:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 4);
                    break;
                case 32:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 5);
                    break;
                case 64:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 6);
                    break;
                case 128:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 7);
                    break;
                case 256:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 8);
                    break;
                case 512:
                    cg_avalon_s_addr_width.setValue(parameter.getP_avalon_pane_size() + 9);
                    break;
                default:
                {
                    // Only power-of-two counts from 1 to 512 are accepted; any other count aborts
                    // the remaining settings.
                    throw new IllegalArgumentException("Problem with the Avalon Pane Count");
                }
            }

            //
            // Is the design a common clock or separated clocks
            if (!parameter.isP_pci_single_clock())
            {
                // 0 selects separate clocks and 1 a common clock.
                cg_common_clock_mode.setValue(0);
            }
            else
            {
                cg_common_clock_mode.setValue(1);
            }

            //
            // Implement a Control Register Access Avalon MM Slave
            // 
            if (parameter.isP_pci_impl_cra_av_slave_port())
            {
                cg_impl_cra_av_slave_port.setValue(1);
            }
            else
            {
                cg_impl_cra_av_slave_port.setValue(0);
            }

            // The display name of the device family is emitted, not the enum itself; a null family
            // throws here.
            intended_device_family.setValue(parameter.getDeviceFamily().getDisplayName());

            // A2P address attributes
            cb_a2p_addr_map_num_entries.setValue(parameter.getP_avalon_pane_count());
            // The pass-through bits are the pane size alone, without the log2 pane count added for
            // the slave address width.
            cb_a2p_addr_map_pass_thru_bits.setValue(parameter.getP_avalon_pane_size());

            // Dynamic or Fixed
            if (parameter.isP_avalon_hardwired_address_map())
            {
                // 1 selects the fixed (hardwired) table and 0 the dynamic one; the table below is
                // built in both cases.
                cb_a2p_addr_map_is_fixed.setValue(1);
            }
            else
            {
                cb_a2p_addr_map_is_fixed.setValue(0);
            }
            // The capacity is 16 entries of 16 hex digits each, 256 characters, plus one.
            StringBuffer fixedTable = new StringBuffer(257);

            // Entries are appended from 15 down to 00, so entry 00 ends up in the least
            // significant (rightmost) 16 hex digits of the table.
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_15(),
                parameter.getP_avalon_hw_pci_address_15_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_14(),
                parameter.getP_avalon_hw_pci_address_14_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_13(),
                parameter.getP_avalon_hw_pci_address_13_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_12(),
                parameter.getP_avalon_hw_pci_address_12_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_11(),
                parameter.getP_avalon_hw_pci_address_11_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_10(),
                parameter.getP_avalon_hw_pci_address_10_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_09(),
                parameter.getP_avalon_hw_pci_address_09_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_08(),
                parameter.getP_avalon_hw_pci_address_08_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_07(),
                parameter.getP_avalon_hw_pci_address_07_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_06(),
                parameter.getP_avalon_hw_pci_address_06_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_05(),
                parameter.getP_avalon_hw_pci_address_05_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_04(),
                parameter.getP_avalon_hw_pci_address_04_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_03(),
                parameter.getP_avalon_hw_pci_address_03_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_02(),
                parameter.getP_avalon_hw_pci_address_02_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_01(),
                parameter.getP_avalon_hw_pci_address_01_type()));
            fixedTable.append(getAvalon2PCIHardwiredAddress(parameter.getP_avalon_hw_pci_address_00(),
                parameter.getP_avalon_hw_pci_address_00_type()));
            // A width of 1024 bits matches 256 hex digits of 4 bits each; the string is not padded
            // if it is shorter.
            cb_a2p_addr_map_fixed_table.setValue(new HDLConstantVectorType(fixedTable.toString(), HDLConstantVectorType.ERadix.HEX,
                1024));

            // Each BAR address is written in HEX without leading zeros, with a declared width of
            // 32 bits.
            cb_p2a_avalon_addr_b0.setValue(new HDLConstantVectorType(Long.valueOf(parameter.getActualBAR0AvalonAddress()),
                HDLConstantVectorType.ERadix.HEX, 32));
            cb_p2a_avalon_addr_b1.setValue(new HDLConstantVectorType(Long.valueOf(parameter.getActualBAR1AvalonAddress()),
                HDLConstantVectorType.ERadix.HEX, 32));
            cb_p2a_avalon_addr_b2.setValue(new HDLConstantVectorType(Long.valueOf(parameter.getActualBAR2AvalonAddress()),
                HDLConstantVectorType.ERadix.HEX, 32));
            cb_p2a_avalon_addr_b3.setValue(new HDLConstantVectorType(Long.valueOf(parameter.getActualBAR3AvalonAddress()),
                HDLConstantVectorType.ERadix.HEX, 32));
            cb_p2a_avalon_addr_b4.setValue(new HDLConstantVectorType(Long.valueOf(parameter.getActualBAR4AvalonAddress()),
                HDLConstantVectorType.ERadix.HEX, 32));
            cb_p2a_avalon_addr_b5.setValue(new HDLConstantVectorType(Long.valueOf(parameter.getActualBAR5AvalonAddress()),
                HDLConstantVectorType.ERadix.HEX, 32));

        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

    }

    /**
     * Gets the translated PCI Express Avalon MM Hardwired Address
     * 
     * @param pAvalon2PCIHardwiredAddress Avalon MM Address
     * @param pAvalon2PCIHardwiredAddressType Avalon MM Address Type
     * 
     * @return Translated Avalon to PCI Address
     * 
     * @throws IllegalArgumentException wrong input parameters
     */
    private String getAvalon2PCIHardwiredAddress(String pAvalon2PCIHardwiredAddress,
            IPCIECompilerCoreParameters.EAvalonAddressType pAvalon2PCIHardwiredAddressType) throws IllegalArgumentException
    {
        String Avalon2PCIHardwiredAddress = "";

        // A null address type throws NullPointerException from this switch.
        switch (pAvalon2PCIHardwiredAddressType)
        {
            case Memory32Bit:
                // bit 0 - 32 bit address
                Avalon2PCIHardwiredAddress = pAvalon2PCIHardwiredAddress.subSequence(2, 17) + "0";
                break;
            case Memory64Bit:
                // bit 1 - 64 bit address
                Avalon2PCIHardwiredAddress = pAvalon2PCIHardwiredAddress.subSequence(2, 17) + "1";
                break;
            default:
            {
                // Any type other than the two memory types stops the whole table from being built.
                throw new IllegalArgumentException(pAvalon2PCIHardwiredAddressType
                        + " : Value not in range ( 0,1) for method getAvalon2PCIHardwiredAddress()");
            }
        }

        return Avalon2PCIHardwiredAddress;
    }

}
