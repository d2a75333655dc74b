/*
 * Declares the read-only view of a PCI / PCI Express core's configuration that other code queries.
 * It covers BAR setup, the hardwired Avalon-to-PCI address map, PCIe identity registers,
 * per-virtual-channel credit and buffer figures, link power-management latencies and slot options,
 * plus the enums several getters return. Most enums override toString to return a label fixed at
 * construction, so string conversion yields that label rather than the constant name.
 * customizeBasedOnContext is the only method that takes an argument or returns void; every other
 * member is a no-argument getter. The two count constants match the numbered getter groups further
 * down.
 */
package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.pcie.AlteraPCIECompiler;
import com.torrazo.megacore.pcie.context.IContext;

import java.util.Collection;
import java.util.Map;

public interface IPCIECompilerCoreParameters extends ICoreParameter {

    /**
     * Hex format template: "0x" followed by eight H placeholders, one per hex digit, since a
     * 32-bit value needs 32 / 4 = 8 digits.
     */
    public static final String FORMATSTRING_32BITHEX = "0xHHHHHHHH";
    /**
     * Same template widened to sixteen H placeholders for a 64-bit value (64 / 4 = 16).
     */
    public static final String FORMATSTRING_64BITHEX = "0xHHHHHHHHHHHHHHHH";
    /**
     * Matches the six numbered BAR getter groups, bar_0 through bar_5, and the six getActualBARn
     * pairs; adding a BAR means adding a whole group as well as changing this value.
     */
    public static final int NUMBER_OF_BARS = 6;
    /**
     * Matches the sixteen hardwired address getters, 00 through 15, each paired with its own _type
     * getter.
     */
    public static final int NUMBER_OF_AVALON_ADDRESSES = 16;

    /**
     * Shared by the target and the initiator performance-preset getters; toString returns the
     * stored label instead of the enum name.
     */
    public enum ERxPerformanceOptions{
        Maximum("Maximum"), High("High"), Medium("Medium"), Low("Low");
        private String displayString;
        ERxPerformanceOptions(String displayString) {
            this.displayString = displayString;
        }
        /**
         * Each label here spells the same as its constant name, so toString and name() currently
         * give identical text.
         */
        public String toString() { return this.displayString; }
    }

    /**
     * Declared in the order x1, x4, x2, x8, so values() and ordinal() do not follow lane width;
     * code that sorts or compares lanes must not rely on declaration order.
     */
    public enum ELaneOptions{
        x1("x1"), x4("x4"), x2("x2"), x8("x8");
        private String displayString;
        ELaneOptions(String displayString) {
            this.displayString = displayString;
        }

        public String toString() { return this.displayString; }
    }

    /**
     * Has no label field, so toString falls back to the constant name, e.g. "hostBridge".
     */
    public enum ECRAInfoPanel {
        other,
        hostBridge,
        dynamicTable
    }


    /**
     * Type returned by getUiPCIDeviceMode; like the other plain enums here, it has no display
     * label.
     */
    public enum EPCIDeviceMode {
        masterTarget,
        targetOnly,
        mmLite
    }

    /**
     * Target side offers three modes, including singleCycle, which the master enum below lacks.
     */
    public enum EPCITargetPerformance {
        singleCycle,
        burstSinglePending,
        burstMultiplePending
    }

    /**
     * Shares two constant names with the target enum, but the two are distinct types and their
     * values cannot be assigned to each other.
     */
    public enum EPCIMasterPerformance {
        burstSinglePending,
        burstMultiplePending
    }

    public enum EPCIBusArbiter {
        external,
        user,
        altera
    }

    /**
     * The main core comes back as the concrete AlteraPCIECompiler type, while the HIP core below
     * is typed only as IModule.
     */
    public AlteraPCIECompiler getModuleCore();
    public IModule getHIPModuleCore();

    public IContext getContext();

    /**
     * Width type for each hardwired address entry; toString yields labels such as "32-Bit Memory".
     */
    public enum EAvalonAddressType {
        Memory32Bit("32-Bit Memory"), Memory64Bit("64-Bit Memory");
        private String displayString;
        EAvalonAddressType(String displayString) {
            this.displayString = displayString;
        }

        public String toString() { return this.displayString; }

    }

    /**
     * The sixteen addresses below are returned as String, not as a number, and each one's width is
     * reported separately by its matching _type getter.
     */
    public boolean isP_avalon_hardwired_address_map();
    public String getP_avalon_hw_pci_address_00();
    public EAvalonAddressType getP_avalon_hw_pci_address_00_type();
    public String getP_avalon_hw_pci_address_01();
    public EAvalonAddressType getP_avalon_hw_pci_address_01_type();
    public String getP_avalon_hw_pci_address_02();
    public EAvalonAddressType getP_avalon_hw_pci_address_02_type();
    public String getP_avalon_hw_pci_address_03();
    public EAvalonAddressType getP_avalon_hw_pci_address_03_type();
    public String getP_avalon_hw_pci_address_04();
    public EAvalonAddressType getP_avalon_hw_pci_address_04_type();
    public String getP_avalon_hw_pci_address_05();
    public EAvalonAddressType getP_avalon_hw_pci_address_05_type();
    public String getP_avalon_hw_pci_address_06();
    public EAvalonAddressType getP_avalon_hw_pci_address_06_type();
    public String getP_avalon_hw_pci_address_07();
    public EAvalonAddressType getP_avalon_hw_pci_address_07_type();
    public String getP_avalon_hw_pci_address_08();
    public EAvalonAddressType getP_avalon_hw_pci_address_08_type();
    public String getP_avalon_hw_pci_address_09();
    public EAvalonAddressType getP_avalon_hw_pci_address_09_type();
    public String getP_avalon_hw_pci_address_10();
    public EAvalonAddressType getP_avalon_hw_pci_address_10_type();
    public String getP_avalon_hw_pci_address_11();
    public EAvalonAddressType getP_avalon_hw_pci_address_11_type();
    public String getP_avalon_hw_pci_address_12();
    public EAvalonAddressType getP_avalon_hw_pci_address_12_type();
    public String getP_avalon_hw_pci_address_13();
    public EAvalonAddressType getP_avalon_hw_pci_address_13_type();
    public String getP_avalon_hw_pci_address_14();
    public EAvalonAddressType getP_avalon_hw_pci_address_14_type();
    public String getP_avalon_hw_pci_address_15();
    public EAvalonAddressType getP_avalon_hw_pci_address_15_type();

    /**
     * Pane count and pane size are separate int values; callers combine them as needed.
     */
    public int getP_avalon_pane_count();
    public int getP_avalon_pane_size();
    public boolean isP_pci_64bit_bar();
    public boolean isP_pci_64bit_bus();
    public boolean isP_pci_66mhz();
    public boolean isP_pci_allow_param_readback();
    public boolean isP_pci_altera_arbiter();
    public int getP_pci_arbited_devices();
    public boolean isP_pci_arbiter();
    /**
     * The BAR 0 group has nine getters: auto-address and auto-size flags, Avalon and PCI addresses
     * as long, hardwired and prefetchable flags, then size and type as String and a used flag. The
     * size, type and used getters carry the p_pcie_ prefix, the rest p_pci_.
     */
    public boolean isP_pci_bar_0_auto_avalon_address();
    public boolean isP_pci_bar_0_auto_sized();
    public long getP_pci_bar_0_avalon_address();
    public boolean isP_pci_bar_0_hardwired();
    public long getP_pci_bar_0_pci_address();
    public boolean isP_pci_bar_0_prefetchable();
    public String getP_pcie_bar_size_bar_0();
    public String getP_pcie_bar_type_bar_0();
    public boolean isP_pcie_bar_used_bar_0();

    /**
     * BAR 1 repeats BAR 0's nine-getter layout and naming exactly.
     */
    public boolean isP_pci_bar_1_auto_avalon_address();
    public boolean isP_pci_bar_1_auto_sized();
    public long getP_pci_bar_1_avalon_address();
    public boolean isP_pci_bar_1_hardwired();
    public long getP_pci_bar_1_pci_address();
    public boolean isP_pci_bar_1_prefetchable();
    public String getP_pcie_bar_size_bar_1();
    public String getP_pcie_bar_type_bar_1();
    public boolean isP_pcie_bar_used_bar_1();

    /**
     * BAR 2, same nine-getter layout.
     */
    public boolean isP_pci_bar_2_auto_avalon_address();
    public boolean isP_pci_bar_2_auto_sized();
    public long getP_pci_bar_2_avalon_address();
    public boolean isP_pci_bar_2_hardwired();
    public long getP_pci_bar_2_pci_address();
    public boolean isP_pci_bar_2_prefetchable();
    public String getP_pcie_bar_size_bar_2();
    public String getP_pcie_bar_type_bar_2();
    public boolean isP_pcie_bar_used_bar_2();

    /**
     * BAR 3, same nine-getter layout.
     */
    public boolean isP_pci_bar_3_auto_avalon_address();
    public boolean isP_pci_bar_3_auto_sized();
    public long getP_pci_bar_3_avalon_address();
    public boolean isP_pci_bar_3_hardwired();
    public long getP_pci_bar_3_pci_address();
    public boolean isP_pci_bar_3_prefetchable();
    public String getP_pcie_bar_size_bar_3();
    public String getP_pcie_bar_type_bar_3();
    public boolean isP_pcie_bar_used_bar_3();

    /**
     * BAR 4, same nine-getter layout.
     */
    public boolean isP_pci_bar_4_auto_avalon_address();
    public boolean isP_pci_bar_4_auto_sized();
    public long getP_pci_bar_4_avalon_address();
    public boolean isP_pci_bar_4_hardwired();
    public long getP_pci_bar_4_pci_address();
    public boolean isP_pci_bar_4_prefetchable();
    public String getP_pcie_bar_size_bar_4();
    public String getP_pcie_bar_type_bar_4();
    public boolean isP_pcie_bar_used_bar_4();

    /**
     * BAR 5, the last of the six counted by NUMBER_OF_BARS.
     */
    public boolean isP_pci_bar_5_auto_avalon_address();
    public boolean isP_pci_bar_5_auto_sized();
    public long getP_pci_bar_5_avalon_address();
    public boolean isP_pci_bar_5_hardwired();
    public long getP_pci_bar_5_pci_address();
    public boolean isP_pci_bar_5_prefetchable();
    public String getP_pcie_bar_size_bar_5();
    public String getP_pcie_bar_type_bar_5();
    public boolean isP_pcie_bar_used_bar_5();

    public int getP_pci_bus_access_address_width();
    public boolean isP_pci_host_bridge();
    public boolean isP_pci_impl_cra_av_slave_port();
    public boolean isP_pci_master();
    public boolean isP_pci_master_bursts();
    public boolean isP_pci_master_concurrent_reads();
    public int getP_pci_master_data_width();
    public int getP_pci_maximum_burst_size();
    public int getP_pci_maximum_burst_size_a2p();
    public int getP_pci_maximum_pending_read_transactions_a2p();
    public boolean isP_pci_non_pref_av_master_port();
    public boolean isP_pci_not_target_only_port();
    public boolean isP_pci_pref_av_master_port();
    public boolean isP_pci_reqn_gntn_pins();
    public boolean isP_pci_single_clock();
    public boolean isP_pci_target_bursts();
    public boolean isP_pci_target_concurrent_reads();
    public boolean isP_pci_user_specified_bars();
    /**
     * The only getter with a Ui prefix that returns an enum; the others in this interface use the
     * P_ naming.
     */
    public EPCIDeviceMode getUiPCIDeviceMode();
    public boolean isP_pci_global_reset();
    public boolean isPref_nonp_independent();
    public IDeviceFamily getDeviceFamily();
    /**
     * These six pairs are separate from the configured bar getters above: the address comes back
     * as long and the size as int, so a size beyond the int range cannot be expressed here.
     */
    public long getActualBAR0AvalonAddress();
    public int getActualBAR0Size();
    public long getActualBAR1AvalonAddress();
    public int getActualBAR1Size();
    public long getActualBAR2AvalonAddress();
    public int getActualBAR2Size();
    public long getActualBAR3AvalonAddress();
    public int getActualBAR3Size();
    public long getActualBAR4AvalonAddress();
    public int getActualBAR4Size();
    public long getActualBAR5AvalonAddress();
    public int getActualBAR5Size();
    /**
     * The expansion ROM has a used flag, a String size further down and a String type from
     * getUiExpROMType, rather than the nine-getter BAR layout.
     */
    public boolean isP_pcie_exp_rom_bar_used();
    public String getUiExpROMType();

    public String getP_pcie_phy();
    public String getP_pcie_special_phy_px();
    public String getP_pcie_special_phy_gl();
    /**
     * The lane count comes back as ELaneOptions rather than an int, so callers read the width from
     * its constant or label.
     */
    public ELaneOptions getP_pcie_number_of_lanes();
    public String getP_pcie_port_type();
    public String getP_pcie_phy_interface();
    public String getP_pcie_version();
    public String getP_pcie_txrx_clock();
    public String getP_pcie_internal_clock();
    /**
     * This boolean getter is named with get rather than is; implementers and callers must use that
     * exact name.
     */
    public boolean getP_pcie_alt2gxb();
    public String getP_pcie_custom_phy_x8();
    public String getP_pcie_exp_rom_bar_size();
    public boolean isP_pcie_rate_match_fifo();
    public boolean isP_pcie_enable_fast_recovery();
    /**
     * Identity register values are all returned as String, not as numeric types.
     */
    public String getP_pcie_device_id();
    public String getP_pcie_vendor_id();
    public String getP_pcie_class_code();
    public String getP_pcie_revision_id();
    public String getP_pcie_subsystem_device_id();
    public String getP_pcie_subsystem_vendor_id();
    public boolean isP_pcie_link_common_clock();
    public boolean isP_pcie_advanced_error_reporting();
    public boolean isP_pcie_ecrc_check();
    public boolean isP_pcie_ecrc_generation();
    public String getP_pcie_link_port_number();
    public int getP_pcie_tag_supported();
    public int getP_pcie_msi_message_requested();
    public boolean isP_pcie_msi_message_64bits_address_capable();
    public String getP_pcie_max_payload_size();
    /**
     * The name keeps the spelling "virutal"; implementations must match it exactly to satisfy the
     * interface.
     */
    public int getP_pcie_virutal_channels();
    public int getP_pcie_low_priority_virtual_channels();
    /**
     * Both presets use ERxPerformanceOptions, so target and initiator choose from the same four
     * levels.
     */
    public ERxPerformanceOptions getP_pcie_target_performance_preset();
    public ERxPerformanceOptions getP_pcie_initiator_performance_preset();
    public boolean isP_pcie_auto_configure_retry_buffer();
    public String getP_pcie_retry_buffer_size();
    public int getP_pcie_retry_fifo_depth();
    public boolean isP_pcie_implement_data_register();
    public boolean isP_pcie_device_init_required();
    /**
     * The VC0 block has fourteen getters: six credit counts, a total header credit, used-space
     * figures, and the receive buffer size as both int and String. The posted-data used space
     * comes last, after the buffer size string.
     */
    public int getP_pcie_posted_header_credit_vc0();
    public int getP_pcie_posted_data_credit_vc0();
    public int getP_pcie_nonposted_header_credit_vc0();
    public int getP_pcie_nonposted_data_credit_vc0();
    public int getP_pcie_completion_header_credit_vc0();
    public int getP_pcie_completion_data_credit_vc0();
    public int getP_pcie_total_header_credit_vc0();
    public int getP_pcie_posted_header_used_space_vc0();
    public int getP_pcie_nonposted_header_used_space_vc0();
    public int getP_pcie_nonposted_data_used_space_vc0();
    public int getP_pcie_completion_header_used_space_vc0();
    public int getP_pcie_rx_buffer_size_vc0();
    public String getP_pcie_rx_buffer_size_string_vc0();
    public int getP_pcie_posted_data_used_space_vc0();
    /**
     * VC1 repeats VC0's fourteen-getter order exactly.
     */
    public int getP_pcie_posted_header_credit_vc1();
    public int getP_pcie_posted_data_credit_vc1();
    public int getP_pcie_nonposted_header_credit_vc1();
    public int getP_pcie_nonposted_data_credit_vc1();
    public int getP_pcie_completion_header_credit_vc1();
    public int getP_pcie_completion_data_credit_vc1();
    public int getP_pcie_total_header_credit_vc1();
    public int getP_pcie_posted_header_used_space_vc1();
    public int getP_pcie_nonposted_header_used_space_vc1();
    public int getP_pcie_nonposted_data_used_space_vc1();
    public int getP_pcie_completion_header_used_space_vc1();
    public int getP_pcie_rx_buffer_size_vc1();
    public String getP_pcie_rx_buffer_size_string_vc1();
    public int getP_pcie_posted_data_used_space_vc1();
    /**
     * VC2 block, same order as VC0.
     */
    public int getP_pcie_posted_header_credit_vc2();
    public int getP_pcie_posted_data_credit_vc2();
    public int getP_pcie_nonposted_header_credit_vc2();
    public int getP_pcie_nonposted_data_credit_vc2();
    public int getP_pcie_completion_header_credit_vc2();
    public int getP_pcie_completion_data_credit_vc2();
    public int getP_pcie_total_header_credit_vc2();
    public int getP_pcie_posted_header_used_space_vc2();
    public int getP_pcie_nonposted_header_used_space_vc2();
    public int getP_pcie_nonposted_data_used_space_vc2();
    public int getP_pcie_completion_header_used_space_vc2();
    public int getP_pcie_rx_buffer_size_vc2();
    public String getP_pcie_rx_buffer_size_string_vc2();
    public int getP_pcie_posted_data_used_space_vc2();
    /**
     * VC3 block, the last virtual channel given getters here.
     */
    public int getP_pcie_posted_header_credit_vc3();
    public int getP_pcie_posted_data_credit_vc3();
    public int getP_pcie_nonposted_header_credit_vc3();
    public int getP_pcie_nonposted_data_credit_vc3();
    public int getP_pcie_completion_header_credit_vc3();
    public int getP_pcie_completion_data_credit_vc3();
    public int getP_pcie_total_header_credit_vc3();
    public int getP_pcie_posted_header_used_space_vc3();
    public int getP_pcie_nonposted_header_used_space_vc3();
    public int getP_pcie_nonposted_data_used_space_vc3();
    public int getP_pcie_completion_header_used_space_vc3();
    public int getP_pcie_rx_buffer_size_vc3();
    public String getP_pcie_rx_buffer_size_string_vc3();
    public int getP_pcie_posted_data_used_space_vc3();
    /**
     * The custom receive-buffer setting comes back as one String rather than through per-channel
     * numbers.
     */
    public String getP_pcie_custom_rx_buffer_xml();


    /**
     * The L0s and L1 latency values are Strings, while the NFTS counts are ints, kept separately
     * for common and separate clocking.
     */
    public String getP_pcie_threshold_for_L0s_entry();
    public String getP_pcie_endpoint_L0s_acceptable_latency();
    public int getP_pcie_nfts_common_clock();
    public int getP_pcie_nfts_separate_clock();
    public boolean isP_pcie_enable_L1_aspm();
    public String getP_pcie_endpoint_L1_acceptable_latency();
    public String getP_pcie_L1_exit_latency_common_clock();
    public String getP_pcie_L1_exit_latency_separate_clock();

    //SLOT Options
    public boolean isP_pcie_attention_indicator();
    public boolean isP_pcie_power_indicator();
    public boolean isP_pcie_attention_button();

    public String getOrdering_code();

    public String getP_pcie_chk_io();
    public String getP_pcie_lanerev();
    public String getP_pcie_variation_name();
    public String getP_pcie_rx_buffer_preset();
    /**
     * The only void method and the only one with a parameter; the editing context it receives
     * comes from the IMegaWizard.EToolContext enum.
     */
    public void customizeBasedOnContext(IMegaWizard.EToolContext editContext);

    public boolean isP_pcie_underSOPCBuilder();
    /**
     * Returns one of the six interface choices declared near the end of this interface.
     */
    public EAppSignalInterfaceOptions getP_pcie_app_signal_interface();
    public String getP_pcie_test_out_width();
    public boolean isP_pcie_enable_function_msix_support();
    public String getP_pcie_rate();
    public String getP_pcie_enable_hip();
    /**
     * Gen2 NFTS counts are kept apart from the earlier common/separate clock NFTS getters.
     */
    public int getP_pcie_gen2_nfts_same_clock();
    public int getP_pcie_gen2_nfts_diff_clock();
    public String getP_pcie_enable_root_port_endpoint_mode();
    /**
     * The I/O and memory base/limit settings each return their own three-valued enum declared
     * below.
     */
    public EIORegisterOptions getP_pcie_io_base_and_limit_register();
    public EMemRegisterOptions getP_pcie_mem_base_and_limit_register();
    public String getP_pcie_slot_capabilities();
    public boolean isP_pcie_enable_slot_capability();
    public String getP_pcie_pme_reg_id();
    public boolean isP_pcie_pme_pending();
    public int getP_pcie_channel_number();
    public boolean isP_pcie_use_crc_forwarding();
    /**
     * Unlike getDeviceFamily, which returns a single family, this returns a whole collection of
     * allowed families.
     */
    public Collection<IDeviceFamily> getAllowedDeviceFamilies();
    public String getP_enable_pcie_hip_dprio();
    public int getP_pcie_avalon_mm_lite();
    /**
     * Key parameters come back as String-to-String pairs, so any numeric values need parsing by
     * the caller.
     */
    public Map<String, String> getP_pcie_altgx_keyParameters_used();


    /**
     * Six interface choices; toString gives labels such as "Avalon-ST 128-bit", which differ from
     * the constant names.
     */
    public enum EAppSignalInterfaceOptions {
        AvalonST("Avalon-ST 64-bit"),
        AvalonST128("Avalon-ST 128-bit"),
        AvalonST256("Avalon-ST 256-bit"),
        AvalonMM("Avalon-MM"),
        TLBypass("TL Bypass"),
        Legacy("Descriptor / Data");
        private String displayString;
        EAppSignalInterfaceOptions(String displayString) {
            this.displayString = displayString;
        }

        public String toString() { return this.displayString; }
    }


    /**
     * Marked static, but enums nested in an interface are implicitly static, so it behaves the
     * same as the earlier enums without the keyword.
     */
    public static enum EIORegisterOptions {
        IODisable("Disable"),
        IO16bit("16 bit I/O addressing"),
        IO32bit("32 bit I/O addressing");

        private String displayString;
        EIORegisterOptions(String displayString) {
            this.displayString = displayString;
        }

        public String toString() { return this.displayString; }
    }

    /**
     * Mirrors EIORegisterOptions: a Disable choice first, then 32-bit and 64-bit addressing
     * labels.
     */
    public static enum EMemRegisterOptions {
        MemDisable("Disable"),
        Mem32bit("32 bit memory addressing"),
        Mem64bit("64 bit memory addressing");

        private String displayString;
        EMemRegisterOptions(String displayString) {
            this.displayString = displayString;
        }

        public String toString() { return this.displayString; }
    }


}
