package com.torrazo.megacore.pcie.model;

import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;

/**
 * Parameter bean for the PCIe compiler core. Most setters only store their value, but the
 * bus-width, BAR size and BAR used setters also change other fields. Ranges in the setter
 * annotations are declared there only: no setter body checks or clamps its argument.
 */
public class PCIECompilerCoreParameters extends BeanElement implements IPCIECompilerCoreParameters{


    private EAvalonAddressType               p_avalon_hw_pci_address_15_type  = EAvalonAddressType.Memory32Bit;
    private int                              p_avalon_pane_count                = 1;
    private int                              p_avalon_pane_size                 = 20; // [12 - 31]
    private boolean                          p_pci_64bit_bar                    = false;
    private boolean                          p_pci_64bit_bus                    = true;
    private boolean                          p_pci_66mhz                        = true;
    private boolean                          p_pci_allow_param_readback         = false;
    private boolean                          p_pci_altera_arbiter               = false;
    private int                              p_pci_arbited_devices              = 2; // [2 - 8]
    private boolean                          p_pci_arbiter                      = false;
    private boolean                          p_pci_bar_0_auto_avalon_address    = true;
    private boolean                          p_pci_bar_0_auto_sized             = true;
    /**
     * Addresses are kept in long so the whole unsigned 32-bit range up to 0xFFFFFFFF stays
     * positive. For example, 0x80000000 is 2147483648 as a long but -2147483648 as an int.
     */
    private long                           p_pci_bar_0_avalon_address         = 0;
    private boolean                          p_pci_bar_0_hardwired              = false;
    private long                           p_pci_bar_0_pci_address            = 0;                  
    private boolean                          p_pci_bar_0_prefetchable           = true;
    /**
     * Only BAR 0 has a type field, and its setter changes nothing else.
     */
    private String                           p_pcie_bar_type_bar_0                      = "32-bit Prefetchable Memory";
    private String                           p_pcie_bar_size_bar_0                      = "Auto";
    /**
     * Field defaults are not passed through the setters. BARs 1 and 2 therefore start unused with
     * size "Auto", not the "N/A" that marking them unused would write.
     */
    private boolean                          p_pcie_bar_used_bar_0                      = true;
    private boolean                          p_pci_bar_1_auto_avalon_address    = true;
    private boolean                          p_pci_bar_1_auto_sized             = true;
    private long                           p_pci_bar_1_avalon_address         = 0;
    private boolean                          p_pci_bar_1_hardwired              = false;
    private long                           p_pci_bar_1_pci_address            = 0;
    private boolean                          p_pci_bar_1_prefetchable           = true;
    private String                            p_pcie_bar_size_bar_1                      = "Auto";
    private boolean                          p_pcie_bar_used_bar_1                      = false;
    private boolean                          p_pci_bar_2_auto_avalon_address    = true;
    private boolean                          p_pci_bar_2_auto_sized             = true;
    private long                           p_pci_bar_2_avalon_address         = 0;
    private boolean                          p_pci_bar_2_hardwired              = false;
    private long                           p_pci_bar_2_pci_address            = 0;
    private boolean                          p_pci_bar_2_prefetchable           = true;
    private String                           p_pcie_bar_size_bar_2                      = "Auto";
    private boolean                          p_pcie_bar_used_bar_2                      = false;



    /**
     * This setter only stores the value. The bus-width setter calls it to move slot 15 down to
     * Memory32Bit.
     */
    public void setP_avalon_hw_pci_address_15_type(final EAvalonAddressType p_avalon_hw_pci_address_15_type) {
        final Object previousValue = this.p_avalon_hw_pci_address_15_type;
        this.p_avalon_hw_pci_address_15_type = p_avalon_hw_pci_address_15_type;
    }

    /**
     * @return the p_avalon_pane_count
     */
    @Override
    public int getP_avalon_pane_count() {
        return p_avalon_pane_count;
    }

    /**
     * @param p_avalon_pane_count
     *            the p_avalon_pane_count to set
     */
    public void setP_avalon_pane_count(final int p_avalon_pane_count) {
        int oldValue = this.p_avalon_pane_count;
        this.p_avalon_pane_count = p_avalon_pane_count;
    }

    /**
     * @return the p_avalon_pane_size
     */
    @Override
    public int getP_avalon_pane_size() {
        return p_avalon_pane_size;
    }

    /**
     * @param p_avalon_pane_size
     *            the p_avalon_pane_size to set
     */
    @BeanElementAnnotation.IntRange(dflt = 0, low = 12, high = 31)
    public void setP_avalon_pane_size(final int p_avalon_pane_size) {
        int oldValue = this.p_avalon_pane_size;
        this.p_avalon_pane_size = p_avalon_pane_size;
    }

    /**
     * @return the p_pci_64bit_bar
     */
    @Override
    public boolean isP_pci_64bit_bar() {
        return p_pci_64bit_bar;
    }

    /**
     * @param p_pci_64bit_bar
     *            the p_pci_64bit_bar to set
     */
    public void setP_pci_64bit_bar(final boolean p_pci_64bit_bar) {
        boolean oldValue = this.p_pci_64bit_bar;
        this.p_pci_64bit_bar = p_pci_64bit_bar;
    }

    /**
     * @return the p_pci_64bit_bus
     */
    @Override
    public boolean isP_pci_64bit_bus() {
        return p_pci_64bit_bus;
    }

    /**
     * @param p_pci_64bit_bus
     *            the p_pci_64bit_bus to set
     */
    public void setP_pci_64bit_bus(final boolean p_pci_64bit_bus) {
        // Narrowing the bus to 32 bits forces dependent settings down: master data width 32, no
        // 64-bit BAR, and every address-type slot from 01 to 15 moved from Memory64Bit to
        // Memory32Bit. Widening only sets the data width to 64. It does not turn the 64-bit BAR
        // back on or restore any slot to Memory64Bit.
        final boolean oldValue = this.p_pci_64bit_bus;
        this.p_pci_64bit_bus = p_pci_64bit_bus;
        if (!this.p_pci_64bit_bus) {
            // The data width must follow the bus width, so a 32-bit bus never keeps a 64-bit
            // master width.
            setP_pci_master_data_width(32);
            // A 64-bit BAR is switched off whenever the bus is narrowed, whatever its previous
            // value.
            setP_pci_64bit_bar(false);

            // equals is called on each returned type, so every slot must hold a non-null type
            // before the bus is narrowed.
            if (getP_avalon_hw_pci_address_01_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_01_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_02_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_02_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_03_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_03_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_04_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_04_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_05_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_05_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_06_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_06_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_07_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_07_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_08_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_08_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_09_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_09_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_10_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_10_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_11_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_11_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_12_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_12_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_13_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_13_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_14_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_14_type(EAvalonAddressType.Memory32Bit);
            }
            if (getP_avalon_hw_pci_address_15_type().equals(
                    EAvalonAddressType.Memory64Bit)) {
                setP_avalon_hw_pci_address_15_type(EAvalonAddressType.Memory32Bit);
            }
        } else {
            // This is the only place the width goes back to 64, and it runs each time the bus is
            // set to 64-bit, even if it already was.
            setP_pci_master_data_width(64);
        }
        // Each burst flag's current value goes back into its own setter, so the flag is not meant
        // to change. The call runs that setter again after the width and address types above are
        // settled. Keep these two calls after the width change.
        setP_pci_target_bursts(isP_pci_target_bursts());
        setP_pci_master_bursts(isP_pci_master_bursts());
    }

    /**
     * @return the p_pci_66mhz
     */
    @Override
    public boolean isP_pci_66mhz() {
        return p_pci_66mhz;
    }

    /**
     * @param p_pci_66mhz
     *            the p_pci_66mhz to set
     */
    public void setP_pci_66mhz(final boolean p_pci_66mhz) {
        boolean oldValue = this.p_pci_66mhz;
        this.p_pci_66mhz = p_pci_66mhz;
    }

    /**
     * @return the p_pci_allow_param_readback
     */
    @Override
    public boolean isP_pci_allow_param_readback() {
        return p_pci_allow_param_readback;
    }

    /**
     * @param p_pci_allow_param_readback
     *            the p_pci_allow_param_readback to set
     */
    public void setP_pci_allow_param_readback(
            final boolean p_pci_allow_param_readback) {
        boolean oldValue = this.p_pci_allow_param_readback;
        this.p_pci_allow_param_readback = p_pci_allow_param_readback;
    }

    /**
     * @return the p_pci_altera_arbiter
     */
    @Override
    public boolean isP_pci_altera_arbiter() {
        return p_pci_altera_arbiter;
    }

    /**
     * @param p_pci_altera_arbiter
     *            the p_pci_altera_arbiter to set
     */
    public void setP_pci_altera_arbiter(final boolean p_pci_altera_arbiter) {
        boolean oldValue = this.p_pci_altera_arbiter;
        this.p_pci_altera_arbiter = p_pci_altera_arbiter;
    }

    /**
     * @return the p_pci_arbited_devices
     */
    @Override
    public int getP_pci_arbited_devices() {
        return p_pci_arbited_devices;
    }

    /**
     * @param p_pci_arbited_devices
     *            the p_pci_arbited_devices to set
     */
    @BeanElementAnnotation.IntRange(dflt = 2, low = 2, high = 8)
    public void setP_pci_arbited_devices(final int p_pci_arbited_devices) {
        int oldValue = this.p_pci_arbited_devices;
        this.p_pci_arbited_devices = p_pci_arbited_devices;
    }

    /**
     * @return the p_pci_arbiter
     */
    @Override
    public boolean isP_pci_arbiter() {
        return p_pci_arbiter;
    }

    /**
     * @param p_pci_arbiter
     *            the p_pci_arbiter to set
     */
    public void setP_pci_arbiter(final boolean p_pci_arbiter) {
        boolean oldValue = this.p_pci_arbiter;
        this.p_pci_arbiter = p_pci_arbiter;
    }

    /**
     * @return the p_pci_bar_0_auto_avalon_address
     */
    @Override
    public boolean isP_pci_bar_0_auto_avalon_address() {
        return p_pci_bar_0_auto_avalon_address;
    }

    /**
     * @param p_pci_bar_0_auto_avalon_address
     *            the p_pci_bar_0_auto_avalon_address to set
     */
    public void setP_pci_bar_0_auto_avalon_address(
            final boolean p_pci_bar_0_auto_avalon_address) {
        boolean oldValue = this.p_pci_bar_0_auto_avalon_address;
        this.p_pci_bar_0_auto_avalon_address = p_pci_bar_0_auto_avalon_address;
    }

    /**
     * @return the p_pci_bar_0_auto_sized
     */
    @Override
    public boolean isP_pci_bar_0_auto_sized() {
        return p_pci_bar_0_auto_sized;
    }

    /**
     * @param p_pci_bar_0_auto_sized
     *            the p_pci_bar_0_auto_sized to set
     */
    public void setP_pci_bar_0_auto_sized(final boolean p_pci_bar_0_auto_sized) {
        boolean oldValue = this.p_pci_bar_0_auto_sized;
        this.p_pci_bar_0_auto_sized = p_pci_bar_0_auto_sized;
    }

    /**
     * @return the p_pci_bar_0_avalon_address
     */
    @Override
    public long getP_pci_bar_0_avalon_address() {
        return p_pci_bar_0_avalon_address;
    }

    /**
     * @param p_pci_bar_0_avalon_address
     *            the p_pci_bar_0_avalon_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_0_avalon_address(final long p_pci_bar_0_avalon_address) {
        Long oldValue = this.p_pci_bar_0_avalon_address;
        this.p_pci_bar_0_avalon_address = p_pci_bar_0_avalon_address;
    }

    /**
     * @return the p_pci_bar_0_hardwired
     */
    @Override
    public boolean isP_pci_bar_0_hardwired() {
        return p_pci_bar_0_hardwired;
    }

    /**
     * @param p_pci_bar_0_hardwired
     *            the p_pci_bar_0_hardwired to set
     */
    public void setP_pci_bar_0_hardwired(final boolean p_pci_bar_0_hardwired) {
        boolean oldValue = this.p_pci_bar_0_hardwired;
        this.p_pci_bar_0_hardwired = p_pci_bar_0_hardwired;
    }

    /**
     * @return the p_pci_bar_0_pci_address
     */
    @Override
    public long getP_pci_bar_0_pci_address() {
        return p_pci_bar_0_pci_address;
    }

    /**
     * @param p_pci_bar_0_pci_address
     *            the p_pci_bar_0_pci_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_0_pci_address(final long p_pci_bar_0_pci_address) {
        Long oldValue = this.p_pci_bar_0_pci_address;
        this.p_pci_bar_0_pci_address = p_pci_bar_0_pci_address;
    }

    /**
     * @return the p_pci_bar_0_prefetchable
     */
    @Override
    public boolean isP_pci_bar_0_prefetchable() {
        return p_pci_bar_0_prefetchable;
    }

    /**
     * @param p_pci_bar_0_prefetchable
     *            the p_pci_bar_0_prefetchable to set
     */
    public void setP_pci_bar_0_prefetchable(final boolean p_pci_bar_0_prefetchable) {
        boolean oldValue = this.p_pci_bar_0_prefetchable;
        this.p_pci_bar_0_prefetchable = p_pci_bar_0_prefetchable;
    }

    /**
     * @return the p_pcie_bar_size_bar_0
     */
    @Override
    public String getP_pcie_bar_size_bar_0() {
        return p_pcie_bar_size_bar_0;
    }

    /**
     * @param p_pci_bar_0_size
     *            the p_pcie_bar_size_bar_0 to set
     */
    public void setP_pcie_bar_size_bar_0(final String p_pci_bar_0_size) {
        String oldValue = this.p_pcie_bar_size_bar_0;
        this.p_pcie_bar_size_bar_0 = p_pci_bar_0_size;

        // The check reads the field after it was assigned, so a null argument is stored first and
        // then throws NullPointerException. The match is exact and case-sensitive: only "Auto"
        // takes this branch.
        if (p_pcie_bar_size_bar_0.equals("Auto")) {
            // Auto sizing resets BAR 0 to automatic addressing, not hardwired, with both addresses
            // back to 0. Any manual addresses set earlier are lost.
            setP_pci_bar_0_auto_sized(true);
            setP_pci_bar_0_auto_avalon_address(true);
            setP_pci_bar_0_hardwired(false);
            // Both addresses go back to 0, which is also their field default and the low end of
            // their declared range.
            setP_pci_bar_0_avalon_address(0);
            setP_pci_bar_0_pci_address(0);
        } else {
            // Any other size string, including "N/A", turns off both auto flags. The hardwired
            // flag and both addresses keep their current values.
            setP_pci_bar_0_auto_sized(false);
            setP_pci_bar_0_auto_avalon_address(false);
        }
    }

    
    @Override
    public String getP_pcie_bar_type_bar_0() {
        return this.p_pcie_bar_type_bar_0;
    }

    public void setP_pcie_bar_type_bar_0(final String p_pcie_bar_type_bar_0) {
        final String oldValue = this.p_pcie_bar_type_bar_0;
        this.p_pcie_bar_type_bar_0 = p_pcie_bar_type_bar_0;
    }
    
    
    /**
     * @return the p_pcie_bar_used_bar_0
     */
    @Override
    public boolean isP_pcie_bar_used_bar_0() {
        return p_pcie_bar_used_bar_0;
    }

    /**
     * @param p_pci_bar_0_used
     *            the p_pcie_bar_used_bar_0 to set
     */
    public void setP_pcie_bar_used_bar_0(final boolean p_pci_bar_0_used) {
        boolean oldValue = this.p_pcie_bar_used_bar_0;
        this.p_pcie_bar_used_bar_0 = p_pci_bar_0_used;
        // Marking BAR 0 unused writes "N/A" straight into the size field, so the size setter's
        // side effects do not run and the auto, hardwired and address fields keep their values.
        // Setting the BAR used again does not restore the earlier size.
        if (!p_pcie_bar_used_bar_0)
            this.p_pcie_bar_size_bar_0 = "N/A";
    }

    /**
     * @return the p_pci_bar_1_auto_avalon_address
     */
    @Override
    public boolean isP_pci_bar_1_auto_avalon_address() {
        return p_pci_bar_1_auto_avalon_address;
    }

    /**
     * @param p_pci_bar_1_auto_avalon_address
     *            the p_pci_bar_1_auto_avalon_address to set
     */
    public void setP_pci_bar_1_auto_avalon_address(
            final boolean p_pci_bar_1_auto_avalon_address) {
        boolean oldValue = this.p_pci_bar_1_auto_avalon_address;
        this.p_pci_bar_1_auto_avalon_address = p_pci_bar_1_auto_avalon_address;
    }

    /**
     * @return the p_pci_bar_1_auto_sized
     */
    @Override
    public boolean isP_pci_bar_1_auto_sized() {
        return p_pci_bar_1_auto_sized;
    }

    /**
     * @param p_pci_bar_1_auto_sized
     *            the p_pci_bar_1_auto_sized to set
     */
    public void setP_pci_bar_1_auto_sized(final boolean p_pci_bar_1_auto_sized) {
        boolean oldValue = this.p_pci_bar_1_auto_sized;
        this.p_pci_bar_1_auto_sized = p_pci_bar_1_auto_sized;
    }

    /**
     * @return the p_pci_bar_1_avalon_address
     */
    @Override
    public long getP_pci_bar_1_avalon_address() {
        return p_pci_bar_1_avalon_address;
    }

    /**
     * @param p_pci_bar_1_avalon_address
     *            the p_pci_bar_1_avalon_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_1_avalon_address(final long p_pci_bar_1_avalon_address) {
        Long oldValue = this.p_pci_bar_1_avalon_address;
        this.p_pci_bar_1_avalon_address = p_pci_bar_1_avalon_address;

    }

    /**
     * @return the p_pci_bar_1_hardwired
     */
    @Override
    public boolean isP_pci_bar_1_hardwired() {
        return p_pci_bar_1_hardwired;
    }

    /**
     * @param p_pci_bar_1_hardwired
     *            the p_pci_bar_1_hardwired to set
     */
    public void setP_pci_bar_1_hardwired(final boolean p_pci_bar_1_hardwired) {
        boolean oldValue = this.p_pci_bar_1_hardwired;
        this.p_pci_bar_1_hardwired = p_pci_bar_1_hardwired;
    }

    /**
     * @return the p_pci_bar_1_pci_address
     */
    @Override
    public long getP_pci_bar_1_pci_address() {
        return p_pci_bar_1_pci_address;
    }

    /**
     * @param p_pci_bar_1_pci_address
     *            the p_pci_bar_1_pci_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_1_pci_address(final long p_pci_bar_1_pci_address) {
        Long oldValue = this.p_pci_bar_1_pci_address;
        this.p_pci_bar_1_pci_address = p_pci_bar_1_pci_address;
    }

    /**
     * @return the p_pci_bar_1_prefetchable
     */
    @Override
    public boolean isP_pci_bar_1_prefetchable() {
        return p_pci_bar_1_prefetchable;
    }

    /**
     * @param p_pci_bar_1_prefetchable
     *            the p_pci_bar_1_prefetchable to set
     */
    public void setP_pci_bar_1_prefetchable(final boolean p_pci_bar_1_prefetchable) {
        boolean oldValue = this.p_pci_bar_1_prefetchable;
        this.p_pci_bar_1_prefetchable = p_pci_bar_1_prefetchable;
    }

    /**
     * @return the p_pcie_bar_size_bar_1
     */
    @Override
    public String getP_pcie_bar_size_bar_1() {
        return p_pcie_bar_size_bar_1;
    }

    /**
     * @param p_pcie_bar_size_bar_1
     *            the p_pcie_bar_size_bar_1 to set
     */
    public void setP_pcie_bar_size_bar_1(final String p_pcie_bar_size_bar_1) {
        String oldValue = this.p_pcie_bar_size_bar_1;
        this.p_pcie_bar_size_bar_1 = p_pcie_bar_size_bar_1;
        // Same rule as BAR 0: a null size throws after being stored, and "Auto" resets the auto
        // flags, the hardwired flag and both BAR 1 addresses.
        if (p_pcie_bar_size_bar_1.equals("Auto")) {
            setP_pci_bar_1_auto_sized(true);
            setP_pci_bar_1_auto_avalon_address(true);
            setP_pci_bar_1_hardwired(false);
            setP_pci_bar_1_avalon_address(0);
            setP_pci_bar_1_pci_address(0);
        } else {
            // A fixed size keeps the BAR 1 hardwired flag and addresses as they are.
            setP_pci_bar_1_auto_sized(false);
            setP_pci_bar_1_auto_avalon_address(false);
        }
    }

    /**
     * @return the p_pcie_bar_used_bar_1
     */
    @Override
    public boolean isP_pcie_bar_used_bar_1() {
        return p_pcie_bar_used_bar_1;
    }

    /**
     * @param p_pcie_bar_used_bar_1
     *            the p_pcie_bar_used_bar_1 to set
     */
    public void setP_pcie_bar_used_bar_1(final boolean p_pcie_bar_used_bar_1) {
        boolean oldValue = this.p_pcie_bar_used_bar_1;
        this.p_pcie_bar_used_bar_1 = p_pcie_bar_used_bar_1;
        // This writes the field directly, like BAR 0, so BAR 1's auto and address fields are left
        // unchanged.
        if (!this.p_pcie_bar_used_bar_1)
            this.p_pcie_bar_size_bar_1 = "N/A";
    }

    /**
     * @return the p_pci_bar_2_auto_avalon_address
     */
    @Override
    public boolean isP_pci_bar_2_auto_avalon_address() {
        return p_pci_bar_2_auto_avalon_address;
    }

    /**
     * @param p_pci_bar_2_auto_avalon_address
     *            the p_pci_bar_2_auto_avalon_address to set
     */
    public void setP_pci_bar_2_auto_avalon_address(
            final boolean p_pci_bar_2_auto_avalon_address) {
        boolean oldValue = this.p_pci_bar_2_auto_avalon_address;
        this.p_pci_bar_2_auto_avalon_address = p_pci_bar_2_auto_avalon_address;
    }

    /**
     * @return the p_pci_bar_2_auto_sized
     */
    @Override
    public boolean isP_pci_bar_2_auto_sized() {
        return p_pci_bar_2_auto_sized;
    }

    /**
     * @param p_pci_bar_2_auto_sized
     *            the p_pci_bar_2_auto_sized to set
     */
    public void setP_pci_bar_2_auto_sized(final boolean p_pci_bar_2_auto_sized) {
        boolean oldValue = this.p_pci_bar_2_auto_sized;
        this.p_pci_bar_2_auto_sized = p_pci_bar_2_auto_sized;
    }

    /**
     * @return the p_pci_bar_2_avalon_address
     */
    @Override
    public long getP_pci_bar_2_avalon_address() {
        return p_pci_bar_2_avalon_address;
    }

    /**
     * @param p_pci_bar_2_avalon_address
     *            the p_pci_bar_2_avalon_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_2_avalon_address(final long p_pci_bar_2_avalon_address) {
        Long oldValue = this.p_pci_bar_2_avalon_address;
        this.p_pci_bar_2_avalon_address = p_pci_bar_2_avalon_address;
    }

    /**
     * @return the p_pci_bar_2_hardwired
     */
    @Override
    public boolean isP_pci_bar_2_hardwired() {
        return p_pci_bar_2_hardwired;
    }

    /**
     * @param p_pci_bar_2_hardwired
     *            the p_pci_bar_2_hardwired to set
     */
    public void setP_pci_bar_2_hardwired(final boolean p_pci_bar_2_hardwired) {
        boolean oldValue = this.p_pci_bar_2_hardwired;
        this.p_pci_bar_2_hardwired = p_pci_bar_2_hardwired;
    }

    /**
     * @return the p_pci_bar_2_pci_address
     */
    @Override
    public long getP_pci_bar_2_pci_address() {
        return p_pci_bar_2_pci_address;
    }

    /**
     * @param p_pci_bar_2_pci_address
     *            the p_pci_bar_2_pci_address to set
     */
    @BeanElementAnnotation.LongRange(dflt = 0, low = 0, high = 0xFFFFFFFFl)
    public void setP_pci_bar_2_pci_address(final long p_pci_bar_2_pci_address) {
        Long oldValue = this.p_pci_bar_2_pci_address;
        this.p_pci_bar_2_pci_address = p_pci_bar_2_pci_address;
    }

    /**
     * @return the p_pci_bar_2_prefetchable
     */
    @Override
    public boolean isP_pci_bar_2_prefetchable() {
        return p_pci_bar_2_prefetchable;
    }

    /**
     * @param p_pci_bar_2_prefetchable
     *            the p_pci_bar_2_prefetchable to set
     */
    public void setP_pci_bar_2_prefetchable(final boolean p_pci_bar_2_prefetchable) {
        boolean oldValue = this.p_pci_bar_2_prefetchable;
        this.p_pci_bar_2_prefetchable = p_pci_bar_2_prefetchable;
    }

    /**
     * @return the p_pcie_bar_size_bar_2
     */
    @Override
    public String getP_pcie_bar_size_bar_2() {
        return p_pcie_bar_size_bar_2;
    }

    /**
     * @param p_pcie_bar_size_bar_2
     *            the p_pcie_bar_size_bar_2 to set
     */
    public void setP_pcie_bar_size_bar_2(final String p_pcie_bar_size_bar_2) {
        String oldValue = this.p_pcie_bar_size_bar_2;
        this.p_pcie_bar_size_bar_2 = p_pcie_bar_size_bar_2;
        // Same rule as BARs 0 and 1: a null size throws after being stored, and "Auto" resets the
        // auto flags, the hardwired flag and both BAR 2 addresses.
        if (p_pcie_bar_size_bar_2.equals("Auto")) {
            setP_pci_bar_2_auto_sized(true);
            setP_pci_bar_2_auto_avalon_address(true);
            setP_pci_bar_2_hardwired(false);
            setP_pci_bar_2_avalon_address(0);
            setP_pci_bar_2_pci_address(0);
        } else {
            // A fixed size keeps the BAR 2 hardwired flag and addresses as they are.
            setP_pci_bar_2_auto_sized(false);
            setP_pci_bar_2_auto_avalon_address(false);
        }
    }

    /**
     * @return the p_pcie_bar_used_bar_2
     */
    @Override
    public boolean isP_pcie_bar_used_bar_2() {
        return p_pcie_bar_used_bar_2;
    }

    /**
     * @param p_pcie_bar_used_bar_2
     *            the p_pcie_bar_used_bar_2 to set
     */
    public void setP_pcie_bar_used_bar_2(final boolean p_pcie_bar_used_bar_2) {
        boolean oldValue = this.p_pcie_bar_used_bar_2;
        this.p_pcie_bar_used_bar_2 = p_pcie_bar_used_bar_2;
        // This writes the field directly, so BAR 2's auto and address fields are left unchanged.
        if (!this.p_pcie_bar_used_bar_2)
            this.p_pcie_bar_size_bar_2 = "N/A";
    }

}
