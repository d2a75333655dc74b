package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import java.util.List;

/**
 * Bean of PCIe core parameters. The ui* accessors translate between what the editor shows and the
 * p_* fields that hold the stored values.
 */
public class PCIECompilerCoreParameters
        extends BeanElement implements IPCIECompilerCoreParameters {

    // translation table size info
    private String translationTableSizeInfo = Informations.getString("infoTranslationTableSizeContent");

    // addresses
    private String p_avalon_hw_pci_address_00 = "0x0000000000000000";
    /**
     * Each address is kept as "0x" plus 16 hex digits. The UI accessors below slice this fixed
     * layout, so every default and stored value must stay 18 characters long.
     */
    private String p_avalon_hw_pci_address_01 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_02 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_03 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_04 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_05 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_06 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_07 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_08 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_09 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_10 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_11 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_12 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_13 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_14 = "0x0000000000000000";
    private String p_avalon_hw_pci_address_15 = "0x0000000000000000";

    /**
     * These defaults match uiPaneCount and uiPaneSize. The UI setters detect a change by comparing
     * against the ui* fields, so the two sets of defaults must stay in step.
     */
    private int p_avalon_pane_count = 1;
    private int p_avalon_pane_size = 20;

    // prefetchable
    private boolean p_pci_bar_0_prefetchable = true;
    private boolean p_pci_bar_1_prefetchable = true;

    /**
     * The helper receives this while field initialisers are still running, so fields declared
     * further down still hold Java defaults at that moment.
     */
    private PCIECompilerParameterHelper parameterHelper = new PCIECompilerParameterHelper(this);

    public String getTranslationTableSizeInfo() {
        return translationTableSizeInfo;
    }

    @BeanElementAnnotation.Derived
    public void setTranslationTableSizeInfo(String translationTableSizeInfo) {
        this.translationTableSizeInfo = translationTableSizeInfo;
    }

    public String getUiAvalonHWPCIAddress0() {
        if (getP_avalon_hw_pci_address_00_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_00;
        } else {
            // In every non-64-bit mode only the low 32 bits are shown, taken as characters 10 to
            // 17 of the stored form, so "0x00000001ABCD0000" reads as "0xABCD0000". The stored
            // string must be at least 18 characters long or substring throws.
            return "0x" + p_avalon_hw_pci_address_00.substring(10, 18);
        }
    }

    /**
     * An 18-character value is stored whole as a 64-bit address. Anything else is read as "0x"
     * plus eight hex digits with the upper half zeroed, so "0xABCD0000" is stored as
     * "0x00000000ABCD0000". Input shorter than ten characters throws
     * StringIndexOutOfBoundsException, characters past the tenth are dropped, and null throws.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress0(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_00 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_00 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress1() {
        if (getP_avalon_hw_pci_address_01_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_01;
        } else {
            return "0x" + p_avalon_hw_pci_address_01.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress1(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_01 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_01 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress10() {
        if (getP_avalon_hw_pci_address_10_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_10;
        } else {
            return "0x" + p_avalon_hw_pci_address_10.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress10(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_10 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_10 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress11() {
        if (getP_avalon_hw_pci_address_11_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_11;
        } else {
            return "0x" + p_avalon_hw_pci_address_11.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress11(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_11 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_11 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress12() {
        if (getP_avalon_hw_pci_address_12_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_12;
        } else {
            return "0x" + p_avalon_hw_pci_address_12.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress12(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_12 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_12 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress13() {
        if (getP_avalon_hw_pci_address_13_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_13;
        } else {
            return "0x" + p_avalon_hw_pci_address_13.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress13(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_13 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_13 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress14() {
        if (getP_avalon_hw_pci_address_14_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_14;
        } else {
            return "0x" + p_avalon_hw_pci_address_14.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress14(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_14 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_14 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress15() {
        if (getP_avalon_hw_pci_address_15_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_15;
        } else {
            return "0x" + p_avalon_hw_pci_address_15.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress15(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_15 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_15 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress2() {
        if (getP_avalon_hw_pci_address_02_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_02;
        } else {
            return "0x" + p_avalon_hw_pci_address_02.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress2(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_02 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_02 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress3() {
        if (getP_avalon_hw_pci_address_03_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_03;
        } else {
            return "0x" + p_avalon_hw_pci_address_03.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress3(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_03 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_03 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress4() {
        if (getP_avalon_hw_pci_address_04_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_04;
        } else {
            return "0x" + p_avalon_hw_pci_address_04.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress4(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_04 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_04 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress5() {
        if (getP_avalon_hw_pci_address_05_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_05;
        } else {
            return "0x" + p_avalon_hw_pci_address_05.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress5(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_05 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_05 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress6() {
        if (getP_avalon_hw_pci_address_06_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_06;
        } else {
            return "0x" + p_avalon_hw_pci_address_06.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress6(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_06 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_06 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress7() {
        if (getP_avalon_hw_pci_address_07_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_07;
        } else {
            return "0x" + p_avalon_hw_pci_address_07.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress7(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_07 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_07 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress8() {
        if (getP_avalon_hw_pci_address_08_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_08;
        } else {
            return "0x" + p_avalon_hw_pci_address_08.substring(10, 18);
        }
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress8(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_08 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_08 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }

    /**
     * Same low-32-bit slice as address 0.
     */
    public String getUiAvalonHWPCIAddress9() {
        if (getP_avalon_hw_pci_address_09_type().equals(IPCIECompilerCoreParameters.EAvalonAddressType.Memory64Bit)) {
            return p_avalon_hw_pci_address_09;
        } else {
            return "0x" + p_avalon_hw_pci_address_09.substring(10, 18);
        }
    }

    /**
     * Pads str to Math.abs(padlen) characters by repeating pad. A negative padlen pads on the left
     * and a positive one on the right, so pad(7, -3, "0") gives "007". A value already that long
     * is returned unchanged.
     */
    private static String pad(Object str, int padlen, String pad) {
        String padding = new String();
        int len = Math.abs(padlen) - str.toString().length();
        if (len < 1) {
            return str.toString();
        }

        for (int i = 0; i < len; i++) {
            padding += pad;
        }

        return (padlen < 0) ? padding + str : str + padding;
    }

    /**
     * Same 18-character rule as setUiAvalonHWPCIAddress0.
     */
    @BeanElementAnnotation.Derived
    public void setUiAvalonHWPCIAddress9(String uiAvalonHWPCIAddress) {
        if (uiAvalonHWPCIAddress.length() == 18) {
            p_avalon_hw_pci_address_09 = uiAvalonHWPCIAddress;
        } else {
            p_avalon_hw_pci_address_09 = "0x00000000" + uiAvalonHWPCIAddress.substring(2, 10);
        }
    }
    private long actualBAR0AvalonAddress = 0L;

    @Override
    public long getActualBAR0AvalonAddress() {
        return actualBAR0AvalonAddress;
    }

    public void setActualBAR0AvalonAddress(long actualBAR0AvalonAddress) {
        Long oldVal = this.actualBAR0AvalonAddress;
        this.actualBAR0AvalonAddress = actualBAR0AvalonAddress;
    }

    private int actualBAR0Size = 0;

    @Override
    public int getActualBAR0Size() {
        return actualBAR0Size;
    }

    public void setActualBAR0Size(int actualBAR0Size) {
        Integer oldVal = this.actualBAR0Size;
        this.actualBAR0Size = actualBAR0Size;
    }
    private long actualBAR1AvalonAddress = 0L;

    @Override
    public long getActualBAR1AvalonAddress() {
        return actualBAR1AvalonAddress;
    }

    public void setActualBAR1AvalonAddress(long actualBAR1AvalonAddress) {
        Long oldVal = this.actualBAR1AvalonAddress;
        this.actualBAR1AvalonAddress = actualBAR1AvalonAddress;
    }
    private int actualBAR1Size = 0;

    @Override
    public int getActualBAR1Size() {
        return actualBAR1Size;
    }

    public void setActualBAR1Size(int actualBAR1Size) {
        Integer oldVal = this.actualBAR1Size;
        this.actualBAR1Size = actualBAR1Size;
    }
    private long actualBAR2AvalonAddress = 0L;

    @Override
    public long getActualBAR2AvalonAddress() {
        return actualBAR2AvalonAddress;
    }

    public void setActualBAR2AvalonAddress(long actualBAR2AvalonAddress) {
        Long oldVal = this.actualBAR2AvalonAddress;
        this.actualBAR2AvalonAddress = actualBAR2AvalonAddress;
    }
    private int actualBAR2Size = 0;

    @Override
    public int getActualBAR2Size() {
        return actualBAR2Size;
    }

    public void setActualBAR2Size(int actualBAR2Size) {
        Integer oldVal = this.actualBAR2Size;
        this.actualBAR2Size = actualBAR2Size;
    }
    private long actualBAR3AvalonAddress = 0L;

    @Override
    public long getActualBAR3AvalonAddress() {
        return actualBAR3AvalonAddress;
    }

    public void setActualBAR3AvalonAddress(long actualBAR3AvalonAddress) {
        Long oldVal = this.actualBAR3AvalonAddress;
        this.actualBAR3AvalonAddress = actualBAR3AvalonAddress;
    }
    private int actualBAR3Size = 0;

    @Override
    public int getActualBAR3Size() {
        return actualBAR3Size;
    }

    public void setActualBAR3Size(int actualBAR3Size) {
        Integer oldVal = this.actualBAR3Size;
        this.actualBAR3Size = actualBAR3Size;
    }
    private long actualBAR4AvalonAddress = 0L;

    @Override
    public long getActualBAR4AvalonAddress() {
        return actualBAR4AvalonAddress;
    }

    public void setActualBAR4AvalonAddress(long actualBAR4AvalonAddress) {
        Long oldVal = this.actualBAR4AvalonAddress;
        this.actualBAR4AvalonAddress = actualBAR4AvalonAddress;
    }
    private int actualBAR4Size = 0;

    @Override
    public int getActualBAR4Size() {
        return actualBAR4Size;
    }

    public void setActualBAR4Size(int actualBAR4Size) {
        Integer oldVal = this.actualBAR4Size;
        this.actualBAR4Size = actualBAR4Size;
    }
    private long actualBAR5AvalonAddress = 0L;

    @Override
    public long getActualBAR5AvalonAddress() {
        return actualBAR5AvalonAddress;
    }

    public void setActualBAR5AvalonAddress(long actualBAR5AvalonAddress) {
        Long oldVal = this.actualBAR5AvalonAddress;
        this.actualBAR5AvalonAddress = actualBAR5AvalonAddress;
    }
    private int actualBAR5Size = 0;

    @Override
    public int getActualBAR5Size() {
        return actualBAR5Size;
    }

    public void setActualBAR5Size(int actualBAR5Size) {
        Integer oldVal = this.actualBAR5Size;
        this.actualBAR5Size = actualBAR5Size;
    }
    
    private int uiPaneCount = 1;

    public int getUiPaneCount() {
        return this.p_avalon_pane_count;
    }

    /**
     * Writes the count through to p_avalon_pane_count, which is what getUiPaneCount reads.
     * uiPaneCount only remembers the previous value for change detection.
     */
    @BeanElementAnnotation.Derived
    public void setUiPaneCount(int uiPaneCount) {
        // The old value is captured before the overwrite so the change test and populateTable both
        // see the count from before this call.
        Object temp = this.uiPaneCount;
        this.uiPaneCount = uiPaneCount;
        this.setP_avalon_pane_count(this.uiPaneCount);
        
        // if changed: populate tables and signal recalculation of picklist for uiPaneSize 
        if (this.uiPaneCount != (Integer)temp) {
            // The address width is set first, then the uiPaneSize picklist is rebuilt, then the
            // table is populated. populateTable receives both the previous and the new count.
            parameterHelper.Set_PBA_Address_Width(this.p_avalon_pane_count, this.p_avalon_pane_size);

            parameterHelper.populatePageSize(this.p_avalon_pane_count, this.getParameterDescriptor("uiPaneSize"));
            parameterHelper.populateTable((Integer)temp, this.getP_avalon_pane_count(), this.p_avalon_pane_size, this);
        }
        
        // This runs whether or not the count changed. The current pane size is checked against the
        // largest high bound among the legal ranges of uiPaneSize.
        IParameterDescriptorInstance pd = this.getParameterDescriptor("uiPaneSize");
        List<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
        Integer rangeMax = 0;
        Integer rangeMin = 100;
        for (IParameterDescriptor.Range range: ranges) {
            Integer tempMax = (Integer)range.getHigh();
            Integer tempMin = (Integer)range.getLow();
            if (tempMax > rangeMax) {
                rangeMax = tempMax;
            }
            if (rangeMin > tempMax) {
                rangeMin = tempMin;
            }
        }
        // A pane size above every legal range is replaced through setUiPaneSize, which also
        // refreshes the address width and, with a hardwired map, the table.
        if (this.getP_avalon_pane_size() > rangeMax) {
           this.setUiPaneSize(rangeMin); 
        }
    }

    private int uiPaneSize = 20;

    public int getUiPaneSize() {
        return this.p_avalon_pane_size;
    }

    /**
     * Writes through to p_avalon_pane_size, which getUiPaneSize reads. Only a real change
     * recomputes the address width. The table is repopulated only when the hardwired address map
     * is on, and then with 0 as the previous pane count.
     */
    @BeanElementAnnotation.Derived
    @BeanElementAnnotation.IntRange(dflt = 0, low = 12, high = 31)
    public void setUiPaneSize(int uiPaneSize) {
        Object temp = this.uiPaneSize;
        this.uiPaneSize = uiPaneSize;
        this.setP_avalon_pane_size(this.uiPaneSize);
        
        if (this.uiPaneSize != (Integer)temp) {
            parameterHelper.Set_PBA_Address_Width(this.p_avalon_pane_count, this.p_avalon_pane_size);
            if (this.isP_avalon_hardwired_address_map())
                parameterHelper.populateTable(0, this.getP_avalon_pane_count(),
                        this.p_avalon_pane_size, this);
        }
    }

    private boolean uiBar0Prefetchable = true;

    public boolean isUiBar0Prefetchable() {
        return this.uiBar0Prefetchable;
    }

    /**
     * Keeps the UI flag and p_pci_bar_0_prefetchable equal. The getter reads the UI flag.
     */
    public void setUiBar0Prefetchable(boolean uiBar0Prefetchable) {
        Boolean oldVal = this.uiBar0Prefetchable;
        this.uiBar0Prefetchable = uiBar0Prefetchable;
        this.p_pci_bar_0_prefetchable = uiBar0Prefetchable;
    }

    private boolean uiBar1Prefetchable = true;

    public boolean isUiBar1Prefetchable() {
        return this.uiBar1Prefetchable;
    }

    /**
     * Keeps the UI flag and p_pci_bar_1_prefetchable equal. The getter reads the UI flag.
     */
    public void setUiBar1Prefetchable(boolean uiBar1Prefetchable) {
        Boolean oldVal = this.uiBar1Prefetchable;
        this.uiBar1Prefetchable = uiBar1Prefetchable;
        this.p_pci_bar_1_prefetchable = uiBar1Prefetchable;
    }
}
