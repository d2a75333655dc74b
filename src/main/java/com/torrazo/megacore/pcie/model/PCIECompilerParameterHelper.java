package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.List;
import java.util.Vector;

/**
 *	Functional entity that does the actual work for the PCIECompiler model.
 * It uses methods from the PCIECompilerCoreParameters to conveniently retrieve the model parameters
 * and the EntityInterfaces libraries to set values of parameters.
 */
public class PCIECompilerParameterHelper {

    private PCIECompilerCoreParameters pciCoreParameters;

    /**
     * The constructor
     * @param pciCoreParameters a PCIECompilerCoreParameters object
     */
    public PCIECompilerParameterHelper(PCIECompilerCoreParameters pciCoreParameters) {
        this.pciCoreParameters = pciCoreParameters;
    }

    private PCIECompilerCoreParameters getCoreParameters()
    {
        return pciCoreParameters;
    }
    

    // This function populates the Hardwired Address Map Interface Avalon Pane Count
    // choices, depending on whether the address map is fixed.
    private Vector<Integer> getPageNumberVector(boolean bFixedAddressMap) {

        Vector<Integer> vValues;

        // A fixed map offers 1 to 16 panes, otherwise 2 to 512. All are powers of two, so each
        // count maps to a whole number of address bits.
        if (bFixedAddressMap) {
            vValues = new Vector<Integer>(5);
            vValues.addElement(1);
            vValues.addElement(2);
            vValues.addElement(4);
            vValues.addElement(8);
            vValues.addElement(16);

        }
        else {
            vValues = new Vector<Integer>(10);
            vValues.addElement(2);
            vValues.addElement(4);
            vValues.addElement(8);
            vValues.addElement(16);
            vValues.addElement(32);
            vValues.addElement(64);
            vValues.addElement(128);
            vValues.addElement(256);
            vValues.addElement(512);
        }
        return vValues;
    }

    // The function fills in the Vector of allowable values for the DropDown box that
    // shows the Page Size (address bits 12 to 31).
    private Vector<Integer> getPageSizeVector(boolean p_avalon_hardwired_address_map) {
        // Holds page-size exponents 12 through 31, 20 entries, in ascending order. Trimming from
        // the end therefore removes the largest sizes first.
        Vector<Integer> vecValues = new Vector<Integer>(20);

        if (p_avalon_hardwired_address_map) {
            for (int i = 12; i < 32; i++) {
                vecValues.add(i);
            }
        }
        else {
            for (int i = 12; i < 32; i++) {
                vecValues.add(i);
            }
        }

        return vecValues;
    }

    /**
     * Makes each of the first size minus inumValues entries a single-value legal range and drops
     * the last inumValues. If inumValues is not smaller than the size, the legal list ends up
     * empty.
     */
    private void PupulateComboBox(IParameterDescriptorInstance pd, Vector<Integer> vValues, int inumValues) {

        List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>(vValues.size());

        for (int i = 0; i < vValues.size() - inumValues; i++) {

            ParameterDescriptor.Range avalonPaneSizeRange = new ParameterDescriptor.Range(vValues.elementAt(i), vValues.elementAt(i));
            ranges.add(avalonPaneSizeRange);
        }

        pd.setLegalRanges(ranges);
    }

    // This Function sets the legal Page Size values appropriate for the
    // specified Pane Count, and within the Restrictions imposed by other choices.
    void populatePageSize(int pciAvalonPaneCount, IParameterDescriptorInstance pd) {

        boolean p_avalon_hardwired_address_map = getCoreParameters().isP_avalon_hardwired_address_map();
        Vector<Integer> vValues = getPageSizeVector(p_avalon_hardwired_address_map);

        // Pane count 2^n drops the n largest page sizes, so page-size bits plus pane bits never
        // exceed 31. Example: 8 panes drop 29, 30 and 31, leaving 12 to 28. A count not listed
        // here leaves the legal ranges untouched.
        switch (pciAvalonPaneCount) {

            case 1:
                PupulateComboBox(pd, vValues, 0);
                break;
            case 2:
                PupulateComboBox(pd, vValues, 1);
                break;
            case 4:
                PupulateComboBox(pd, vValues, 2);
                break;
            case 8:
                PupulateComboBox(pd, vValues, 3);
                break;
            case 16:
                PupulateComboBox(pd, vValues, 4);
                break;
            case 32:
                PupulateComboBox(pd, vValues, 5);
                break;
            case 64:
                PupulateComboBox(pd, vValues, 6);
                break;
            case 128:
                PupulateComboBox(pd, vValues, 7);
                break;
            case 256:
                PupulateComboBox(pd, vValues, 8);
                break;
            case 512:
                PupulateComboBox(pd, vValues, 9);
                break;
        }
    }

    void AdjustComboValues(boolean bFixedAddressMap, IParameterDescriptorInstance pd) {
        Vector<Integer> vValues;
        vValues = getPageNumberVector(bFixedAddressMap);
        // Nothing is trimmed, so every pane count for this map type stays legal.
        PupulateComboBox(pd, vValues, 0);
    }

    // This function calculates the Avalon Address Width based on the address map and NOT
    // the data size. To use it as the database address width, shift it by two or three depending
    // on the bus width.
    void Set_PBA_Address_Width(int pane_count, int p_avalon_pane_size) {

        // Width is the pane size plus log2 of the pane count. Example: size 20 with 4 panes gives
        // 22. Any other count throws below and is caught silently, so neither the access width nor
        // the master data width is changed.
        try {
            int i_Cg_Avalon_S_Addr_Width;

            // Bits for the Interface Bank Number
            switch (pane_count) {

                case 1:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size;
                    break;
                case 2:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 1;
                    break;
                case 4:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 2;
                    break;
                case 8:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 3;
                    break;
                case 16:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 4;
                    break;
                case 32:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 5;
                    break;
                case 64:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 6;
                    break;
                case 128:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 7;
                    break;
                case 256:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 8;
                    break;
                case 512:
                    i_Cg_Avalon_S_Addr_Width = p_avalon_pane_size + 9;
                    break;
                default:
                    throw new Exception("Problem with the Avalon Pane Count");

            }

            Integer my_Cg_Avalon_S_Addr_Width;
           boolean b64bitBus = getCoreParameters().isP_pci_64bit_bus();

            // Drops the byte-offset bits within one bus word: 3 for 8-byte words, 2 for 4-byte
            // words. Example: 22 becomes 20 on a 32-bit bus.
            if (b64bitBus) {
                my_Cg_Avalon_S_Addr_Width = new Integer(i_Cg_Avalon_S_Addr_Width - 3);
            }
            else {
                my_Cg_Avalon_S_Addr_Width = new Integer(i_Cg_Avalon_S_Addr_Width - 2);
            }
            getCoreParameters().setP_pci_bus_access_address_width(my_Cg_Avalon_S_Addr_Width);

            // Set the Master Access Data Width from the bus width
            if (b64bitBus) {
                getCoreParameters().setP_pci_master_data_width(64);
            }
            else {
                getCoreParameters().setP_pci_master_data_width(32);
            }
        }
        catch (Exception e) {
        }
    }

     /**
     * This method is used to populate the small table in the GUI with the locations
     * for the address maps.
     * @param pStartPane The start pane which is the starting row in the GUI
     * @param pEndPane The end pane which is the last row in the GUI
     * @param pNumBits The number of address bits of each pane
     * @param pciParameters The parameters to fill in
     */
    public void populateTable(int pStartPane, int pEndPane, int pNumBits, PCIECompilerCoreParameters pciParameters){

        // Rows are written in ascending order because each row after 0 reads the Avalon address
        // just stored for the row before it. With pStartPane above 0, row pStartPane - 1 must
        // already hold an address. An exception stops at the current row and leaves the later rows
        // unwritten.
        try{
            String sStatringAvAddr = null;
            String sStatringPCIAddr = null;

            // Get the AV starting Address for each row from the model
            String avalon_hw_address = null;
            String previous_avalon_hw_address = null;
            String avalon_hw_pci_address = null;
            String avalon_hw_pci_address_type = null;

            //Populate the first row 0, the other rows are calculated based on the previous row
            for(int i=pStartPane; i<pEndPane;i++)
            {
                avalon_hw_pci_address = "uiAvalonHWPCIAddress" + i;
                avalon_hw_address =  "uiAvalonHWAddress" + i;

                //Panes follow one another, so we get the starting address of the previous pane
                if (i > 0)
                {
                    previous_avalon_hw_address = "uiAvalonHWAddress" + (i-1);
                }

                // Type parameter names use two-digit indexes; for example, row 3 gives
                // p_avalon_hw_pci_address_03_type.
                if (i<10)
                {
                    avalon_hw_pci_address_type = "p_avalon_hw_pci_address_0"+i+"_type";
                }
                else
                {
                    avalon_hw_pci_address_type = "p_avalon_hw_pci_address_"+i+"_type";
                }

                IPCIECompilerCoreParameters.EAvalonAddressType sType = IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit;

                if (i==0)
                {
                    sStatringAvAddr = "0x00000000";
                    sStatringPCIAddr = "0x00000000";
                }
                else
                {
                    // Each pane starts 2^pNumBits after the previous one. Example: pNumBits 20
                    // after 0x00000000 gives 0x00100000. The PCI address mirrors the Avalon
                    // address.
                    sStatringAvAddr = getNextStartingAddress(pciParameters.getValue(previous_avalon_hw_address, String.class), pNumBits, sType, false);
                    sStatringPCIAddr = sStatringAvAddr;
                }

                pciParameters.setValue(avalon_hw_address, sStatringAvAddr);
                pciParameters.setValue(avalon_hw_pci_address, sStatringPCIAddr);
                pciParameters.setValue(avalon_hw_pci_address_type, IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit);
            }

            //Reset all panes from the pEndPane to 16
            for(int i=pEndPane; i<IPCIECompilerCoreParameters.NUMBER_OF_AVALON_ADDRESSES;i++)
            {
                avalon_hw_address =  "uiAvalonHWAddress" + i;
                avalon_hw_pci_address = "uiAvalonHWPCIAddress" + i;

                if (i<10)
                {
                    avalon_hw_pci_address_type = "p_avalon_hw_pci_address_0"+i+"_type";
                }
                else
                {
                    avalon_hw_pci_address_type = "p_avalon_hw_pci_address_"+i+"_type";
                }

                pciParameters.setValue(avalon_hw_address, "0x00000000");
                pciParameters.setValue(avalon_hw_pci_address, "0x00000000");
                pciParameters.setValue(avalon_hw_pci_address_type, IPCIECompilerCoreParameters.EAvalonAddressType.Memory32Bit);
            }

       }
       catch (Exception e)
       {
                   e.printStackTrace();
       }
    }



    /**
     * Parses hex after a two-character prefix, adds 2^pNumBits and returns uppercase hex with 0x,
     * padded to at least 8 digits. The input must be at least two characters long. Example:
     * 0x00300000 with pNumBits 20 gives 0x00400000.
     */
    protected static String getNextStartingAddress(String pStartingAddress, int pNumBits, IPCIECompilerCoreParameters.EAvalonAddressType addrerss_type, boolean pIs64bitBusWidth) {
        long lStartingAddress = 0;
        String sNextStartingAddress = "";
        long lNextStartingAddress = 0;

        //Remove 0x from the String
        pStartingAddress = pStartingAddress.substring(2, pStartingAddress.length());

        for (int i = 0; i < pStartingAddress.length(); i++) {
            int digit = hexValue(pStartingAddress.charAt(i));
            // Characters that are not hex digits are skipped, not rejected.
            if (digit != -1) {
                lStartingAddress = (lStartingAddress * 16 + digit);
            }
        }

        // For pNumBits up to 62 the power of two is exact as a long.
        lNextStartingAddress = lStartingAddress + (long) Math.pow(2, pNumBits);

        while (lNextStartingAddress > 0) {
            long remainder = lNextStartingAddress % 16;
            lNextStartingAddress = (lNextStartingAddress / 16);
            sNextStartingAddress = int2String((int) remainder) + sNextStartingAddress;
        }


         //8 digits for 32-bit rows
        sNextStartingAddress = PCIECompilerParameterHelper.pad(sNextStartingAddress, -8, "0");
        sNextStartingAddress = "0x" + sNextStartingAddress;

        return sNextStartingAddress;
    }


    /**
     * Returns -1 for anything other than 0-9, a-f and A-F.
     */
    protected static int hexValue(char ch){
        switch(ch){
        case '0': return 0;
        case '1': return 1;
        case '2': return 2;
        case '3': return 3;
        case '4': return 4;
        case '5': return 5;
        case '6': return 6;
        case '7': return 7;
        case '8': return 8;
        case '9': return 9;
        case 'A':
        case 'a':  return 10;
        case 'B':
        case 'b':  return 11;
        case 'C':
        case 'c':  return 12;
        case 'D':
        case 'd':  return 13;
        case 'E':
        case 'e':  return 14;
        case 'F':
        case 'f':  return 15;
        default:   return -1;
        }
    }


    /**
     * Maps 0 to 15 to one uppercase hex digit; any other value yields an empty string.
     */
    protected static String int2String(int n){
        String s = "";
 switch (n){
 case 0: s = "0";
break;
 case 1: s = "1";
break;
 case 2: s = "2";
break;
 case 3: s = "3";
break;
 case 4: s = "4";
break;
 case 5: s = "5";
break;
 case 6: s = "6";
break;
 case 7: s = "7";
break;
 case 8: s = "8";
 break;
case 9: s = "9";
break;
 case 10: s = "A";
 break;
case 11: s = "B";
break;
 case 12: s = "C";
 break;
 case 13: s = "D";
 break;
 case 14: s = "E";
 break;
 case 15: s = "F";
 default: break;
        }

        return s;

    }

    // This Function Pads a value with the digit specified
    protected static String pad(Object str, int padlen, String pad){
        String padding = new String();
        // A negative padlen pads on the left and a positive one on the right; its absolute value
        // is the target length. Example: pad("1A", -8, "0") gives "0000001A". A value already that
        // long is returned unchanged.
        int len = Math.abs(padlen) - str.toString().length();
        if (len < 1)
        {
            return str.toString();
        }
        for (int i=0; i<len; i++)
        {
            padding += pad;
        }

        return ((padlen < 0) ? (padding + str) : (str + padding));

    }
}
