package com.torrazo.megacore.pcie.model;

import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;

/**
 * Parameter bean of the PCIe compiler core. Holds credit, buffer, latency and indicator
 * settings; the rate and NFTS settings are synchronized with the hard IP core.
 */
public class PCIECompilerCoreParameters extends BeanElement implements IPCIECompilerCoreParameters
{

	/**
	 * Compared with "1" by exact match in the rate accessors. Any other value leaves the rate to
	 * the stored field.
	 */
	private String p_pcie_enable_hip = "1";
	private String p_pcie_rate ="Gen1 (2.5 Gbps)";
        /**
         * This initial value of 255 only holds until the getter reads the core in rule-based XML
         * mode.
         */
        private int p_pcie_gen2_nfts_same_clock = 255;
	private int p_pcie_posted_data_used_space_vc0 = 0;
	private int p_pcie_posted_data_used_space_vc2 = 0;
	private int p_pcie_completion_data_used_space_vc2 = 0;
	private int p_pcie_rx_buffer_size_vc2 = 0;
	private String p_pcie_rx_buffer_size_string_vc2 = "0";
	private int p_pcie_posted_header_credit_vc3 = 0;
	private int p_pcie_posted_data_credit_vc3 = 0;
	private int p_pcie_nonposted_header_credit_vc3 = 0;
	private int p_pcie_nonposted_data_credit_vc3 = 0;
	private int p_pcie_completion_header_credit_vc3 = 0;
	private int p_pcie_completion_data_credit_vc3 = 0;
	private int p_pcie_total_header_credit_vc3 = 0;
	private int p_pcie_posted_header_used_space_vc3 = 0;
	private int p_pcie_posted_data_used_space_vc3 = 0;
	private int p_pcie_nonposted_header_used_space_vc3 = 0;
	private int p_pcie_nonposted_data_used_space_vc3 = 0;
	private int p_pcie_completion_header_used_space_vc3 = 0;
	private int p_pcie_completion_data_used_space_vc3 = 0;
	private int p_pcie_rx_buffer_size_vc3 = 0;
	private String p_pcie_rx_buffer_size_string_vc3 = "0";
	private String p_pcie_custom_rx_buffer_xml ="0";
	private String p_pcie_threshold_for_L0s_entry = "7168 ns";
	private String p_pcie_endpoint_L0s_acceptable_latency = "<64 ns";
	/**
	 * Like the separate-clock count below, this starts at 0xff (255), the top of the range its
	 * setter declares.
	 */
	private int p_pcie_nfts_common_clock = 0xff;
	private int p_pcie_nfts_separate_clock = 0xff;
	private boolean p_pcie_disable_L0s = false;
	private boolean p_pcie_enable_L1_aspm = true;
	private String p_pcie_endpoint_L1_acceptable_latency = "<1 us";
	private String p_pcie_L1_exit_latency_common_clock = ">64 us";
	private String p_pcie_L1_exit_latency_separate_clock = ">64 us";
	private boolean p_pcie_underSOPCBuilder = true;
	/**
	 * Defaults to the Avalon-MM interface until a setter changes it.
	 */
	private EAppSignalInterfaceOptions p_pcie_app_signal_interface = EAppSignalInterfaceOptions.AvalonMM;
	private String p_pcie_test_out_width = "9 bits";
	private boolean p_pcie_attention_indicator = false;
	private boolean p_pcie_power_indicator = false;
	private boolean p_pcie_attention_button = false;
	private String ordering_code = "IP-PCIE/4";
	private String p_pcie_chk_io = "0";
   private String p_pcie_lanerev = "0";
	private String p_pcie_variation_name = "pcie";
	private String p_pcie_rx_buffer_preset = "Default";



 	/**
 	 * The rate and Gen2 NFTS accessors dereference this field whenever the rule-based XML resource
 	 * is "1", so it must be set before they are called in that mode.
 	 */
 	private IModule theHIPCore;

	public void setP_pcie_completion_data_used_space_vc2(
			int p_pcie_completion_data_used_space_vc2) {
		Object temp = (int) this.p_pcie_completion_data_used_space_vc2;
		this.p_pcie_completion_data_used_space_vc2 = p_pcie_completion_data_used_space_vc2;
	}

	@Override
	public int getP_pcie_rx_buffer_size_vc2() {
		return p_pcie_rx_buffer_size_vc2;
	}

	public void setP_pcie_rx_buffer_size_vc2(int p_pcie_rx_buffer_size_vc2) {
		Object temp = (int) this.p_pcie_rx_buffer_size_vc2;
		this.p_pcie_rx_buffer_size_vc2 = p_pcie_rx_buffer_size_vc2;
	}

	@Override
	public String getP_pcie_rx_buffer_size_string_vc2() {
		return p_pcie_rx_buffer_size_string_vc2;
	}

	public void setP_pcie_rx_buffer_size_string_vc2(
			String p_pcie_rx_buffer_size_string_vc2) {
		Object temp = this.p_pcie_rx_buffer_size_string_vc2;
		this.p_pcie_rx_buffer_size_string_vc2 = p_pcie_rx_buffer_size_string_vc2;
	}

	@Override
	public int getP_pcie_posted_data_used_space_vc2() {
		return p_pcie_posted_data_used_space_vc2;
	}

	public void setP_pcie_posted_data_used_space_vc2(
			int p_pcie_posted_data_used_space_vc2) {
		Object temp = (int) this.p_pcie_posted_data_used_space_vc2;
		this.p_pcie_posted_data_used_space_vc0 = p_pcie_posted_data_used_space_vc2;
	}

	@Override
	public int getP_pcie_posted_header_credit_vc3() {
		return p_pcie_posted_header_credit_vc3;
	}

	public void setP_pcie_posted_header_credit_vc3(int p_pcie_posted_header_credit_vc3) {
		Object temp = (int) this.p_pcie_posted_header_credit_vc3;
		this.p_pcie_posted_header_credit_vc3 = p_pcie_posted_header_credit_vc3;
	}

	@Override
	public int getP_pcie_posted_data_credit_vc3() {
		return p_pcie_posted_data_credit_vc3;
	}

	public void setP_pcie_posted_data_credit_vc3(int p_pcie_posted_data_credit_vc3) {
		Object temp = (int) this.p_pcie_posted_data_credit_vc3;
		this.p_pcie_posted_data_credit_vc3 = p_pcie_posted_data_credit_vc3;
	}

	@Override
	public int getP_pcie_nonposted_header_credit_vc3() {
		return p_pcie_nonposted_header_credit_vc3;
	}

	public void setP_pcie_nonposted_header_credit_vc3(
			int p_pcie_nonposted_header_credit_vc3) {
		Object temp = (int) this.p_pcie_nonposted_header_credit_vc3;
		this.p_pcie_nonposted_header_credit_vc3 = p_pcie_nonposted_header_credit_vc3;
	}

	@Override
	public int getP_pcie_nonposted_data_credit_vc3() {
		return p_pcie_nonposted_data_credit_vc3;
	}

	public void setP_pcie_nonposted_data_credit_vc3(int p_pcie_nonposted_data_credit_vc3) {
		Object temp = (int) this.p_pcie_nonposted_data_credit_vc3;
		this.p_pcie_nonposted_data_credit_vc3 = p_pcie_nonposted_data_credit_vc3;
	}

	@Override
	public int getP_pcie_completion_header_credit_vc3() {
		return p_pcie_completion_header_credit_vc3;
	}

	public void setP_pcie_completion_header_credit_vc3(
			int p_pcie_completion_header_credit_vc3) {
		Object temp = (int) this.p_pcie_completion_header_credit_vc3;
		this.p_pcie_completion_header_credit_vc3 = p_pcie_completion_header_credit_vc3;
	}

	@Override
	public int getP_pcie_completion_data_credit_vc3() {
		return p_pcie_completion_data_credit_vc3;
	}

	public void setP_pcie_completion_data_credit_vc3(
			int p_pcie_completion_data_credit_vc3) {
		Object temp = (int) this.p_pcie_completion_data_credit_vc3;
		this.p_pcie_completion_data_credit_vc3 = p_pcie_completion_data_credit_vc3;
	}

	@Override
	public int getP_pcie_total_header_credit_vc3() {
		return p_pcie_total_header_credit_vc3;
	}

	public void setP_pcie_total_header_credit_vc3(int p_pcie_total_header_credit_vc3) {
		Object temp = (int) this.p_pcie_total_header_credit_vc3;
		this.p_pcie_total_header_credit_vc3 = p_pcie_total_header_credit_vc3;
	}

	@Override
	public int getP_pcie_posted_header_used_space_vc3() {
		return p_pcie_posted_header_used_space_vc3;
	}

	public void setP_pcie_posted_header_used_space_vc3(
			int p_pcie_posted_header_used_space_vc3) {
		Object temp = (int) this.p_pcie_posted_header_used_space_vc3;
		this.p_pcie_posted_header_used_space_vc3 = p_pcie_posted_header_used_space_vc3;
	}

	@Override
	public int getP_pcie_nonposted_header_used_space_vc3() {
		return p_pcie_nonposted_header_used_space_vc3;
	}

	public void setP_pcie_nonposted_header_used_space_vc3(
			int p_pcie_nonposted_header_used_space_vc3) {
		Object temp = (int) this.p_pcie_nonposted_header_used_space_vc3;
		this.p_pcie_nonposted_header_used_space_vc3 = p_pcie_nonposted_header_used_space_vc3;
	}

	@Override
	public int getP_pcie_nonposted_data_used_space_vc3() {
		return p_pcie_nonposted_data_used_space_vc3;
	}

	public void setP_pcie_nonposted_data_used_space_vc3(
			int p_pcie_nonposted_data_used_space_vc3) {
		Object temp = (int) this.p_pcie_nonposted_data_used_space_vc3;
		this.p_pcie_nonposted_data_used_space_vc3 = p_pcie_nonposted_data_used_space_vc3;
	}

	@Override
	public int getP_pcie_completion_header_used_space_vc3() {
		return p_pcie_completion_header_used_space_vc3;
	}

	public void setP_pcie_completion_header_used_space_vc3(
			int p_pcie_completion_header_used_space_vc3) {
		Object temp = (int) this.p_pcie_completion_header_used_space_vc3;
		this.p_pcie_completion_header_used_space_vc3 = p_pcie_completion_header_used_space_vc3;
	}

	public int getP_pcie_completion_data_used_space_vc3() {
		return p_pcie_completion_data_used_space_vc3;
	}

	public void setP_pcie_completion_data_used_space_vc3(
			int p_pcie_completion_data_used_space_vc3) {
		Object temp = (int) this.p_pcie_completion_data_used_space_vc3;
		this.p_pcie_completion_data_used_space_vc3 = p_pcie_completion_data_used_space_vc3;
	}

	@Override
	public int getP_pcie_rx_buffer_size_vc3() {
		return p_pcie_rx_buffer_size_vc3;
	}

	public void setP_pcie_rx_buffer_size_vc3(int p_pcie_rx_buffer_size_vc3) {
		Object temp = (int) this.p_pcie_rx_buffer_size_vc3;
		this.p_pcie_rx_buffer_size_vc3 = p_pcie_rx_buffer_size_vc3;
	}

	@Override
	public String getP_pcie_rx_buffer_size_string_vc3() {
		return p_pcie_rx_buffer_size_string_vc3;
	}

	public void setP_pcie_rx_buffer_size_string_vc3(
			String p_pcie_rx_buffer_size_string_vc3) {
		Object temp = this.p_pcie_rx_buffer_size_string_vc3;
		this.p_pcie_rx_buffer_size_string_vc3 = p_pcie_rx_buffer_size_string_vc3;
	}

	@Override
	public int getP_pcie_posted_data_used_space_vc3() {
		return p_pcie_posted_data_used_space_vc3;
	}

	public void setP_pcie_posted_data_used_space_vc3(
			int p_pcie_posted_data_used_space_vc3) {
		Object temp = (int) this.p_pcie_posted_data_used_space_vc3;
		this.p_pcie_posted_data_used_space_vc0 = p_pcie_posted_data_used_space_vc3;
	}

	@Override
	public String getP_pcie_custom_rx_buffer_xml() {
		return p_pcie_custom_rx_buffer_xml;
	}

	public void setP_pcie_custom_rx_buffer_xml(String p_pcie_custom_rx_buffer_xml) {
		Object temp = this.p_pcie_custom_rx_buffer_xml;
		this.p_pcie_custom_rx_buffer_xml = p_pcie_custom_rx_buffer_xml;
	}

	@Override
	public String getP_pcie_threshold_for_L0s_entry() {
		return p_pcie_threshold_for_L0s_entry;
	}

	public void setP_pcie_threshold_for_L0s_entry(
			String p_pcie_threshold_for_l0sEntry) {
		Object temp = this.p_pcie_threshold_for_L0s_entry;
		this.p_pcie_threshold_for_L0s_entry = p_pcie_threshold_for_l0sEntry;
	}

	@Override
	public String getP_pcie_endpoint_L0s_acceptable_latency() {
		return p_pcie_endpoint_L0s_acceptable_latency;
	}

	public void setP_pcie_endpoint_L0s_acceptable_latency(
			String p_pcie_endpoint_l0sAcceptableLatency) {
		Object temp = this.p_pcie_endpoint_L0s_acceptable_latency;
		this.p_pcie_endpoint_L0s_acceptable_latency = p_pcie_endpoint_l0sAcceptableLatency;
	}

	@Override
	public int getP_pcie_nfts_common_clock() {
		return p_pcie_nfts_common_clock;
	}

	/**
	 * Accepted range is 0 to 255.
	 */
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 255)
	public void setP_pcie_nfts_common_clock(int p_pcie_nfts_common_clock) {
		Object temp = (int) this.p_pcie_nfts_common_clock;
		this.p_pcie_nfts_common_clock = p_pcie_nfts_common_clock;
	}

	@Override
	public int getP_pcie_nfts_separate_clock() {
		return p_pcie_nfts_separate_clock;
	}

	/**
	 * Accepted range is 0 to 255.
	 */
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 255)
	public void setP_pcie_nfts_separate_clock(int p_pcie_nfts_separate_clock) {
		Object temp = (int) this.p_pcie_nfts_separate_clock;
		this.p_pcie_nfts_separate_clock = p_pcie_nfts_separate_clock;
	}

	@Override
	public boolean isP_pcie_enable_L1_aspm() {
		return p_pcie_enable_L1_aspm;
	}

	public void setP_pcie_enable_L1_aspm(boolean p_pcie_enableL1Aspm) {
		Object temp = (boolean) this.p_pcie_enable_L1_aspm;
		this.p_pcie_enable_L1_aspm = p_pcie_enableL1Aspm;
	}

	public boolean isP_pcie_disable_L0s() {
		return p_pcie_disable_L0s;
	}

	public void setP_pcie_disable_L0s(boolean pcie_disable_L0s) {
		Object temp = (boolean) this.p_pcie_disable_L0s;
		this.p_pcie_disable_L0s = pcie_disable_L0s;
	}

	@Override
	public String getP_pcie_endpoint_L1_acceptable_latency() {
		return p_pcie_endpoint_L1_acceptable_latency;
	}

	public void setP_pcie_endpoint_L1_acceptable_latency(
			String p_pcie_endpoint_l1AcceptableLatency) {
		Object temp = (String) this.p_pcie_endpoint_L1_acceptable_latency;
		this.p_pcie_endpoint_L1_acceptable_latency = p_pcie_endpoint_l1AcceptableLatency;
	}

	@Override
	public String getP_pcie_L1_exit_latency_common_clock() {
		return p_pcie_L1_exit_latency_common_clock;
	}

	public void setP_pcie_L1_exit_latency_common_clock(
			String p_pcie_l1ExitLatencyCommonClock) {
		Object temp = (String) this.p_pcie_L1_exit_latency_common_clock;
		this.p_pcie_L1_exit_latency_common_clock = p_pcie_l1ExitLatencyCommonClock;
	}

	@Override
	public String getP_pcie_L1_exit_latency_separate_clock() {
		return p_pcie_L1_exit_latency_separate_clock;
	}

	public void setP_pcie_L1_exit_latency_separate_clock(
			String p_pcie_l1ExitLatencySeparateClock) {
		Object temp = (String) this.p_pcie_L1_exit_latency_separate_clock;
		this.p_pcie_L1_exit_latency_separate_clock = p_pcie_l1ExitLatencySeparateClock;
	}

	@Override
	public boolean isP_pcie_attention_indicator() {
		return p_pcie_attention_indicator;
	}

	public void setP_pcie_attention_indicator(boolean p_pcie_attention_indicator) {
		Object temp = (boolean) this.p_pcie_attention_indicator;
		this.p_pcie_attention_indicator = p_pcie_attention_indicator;
	}

	@Override
	public boolean isP_pcie_power_indicator() {
		return p_pcie_power_indicator;
	}

	public void setP_pcie_power_indicator(boolean p_pcie_power_indicator) {
		Object temp = (boolean) this.p_pcie_power_indicator;
		this.p_pcie_power_indicator = p_pcie_power_indicator;
	}

	@Override
	public boolean isP_pcie_attention_button() {
		return p_pcie_attention_button;
	}

	public void setP_pcie_attention_button(boolean p_pcie_attention_button) {
		Object temp = (boolean) this.p_pcie_attention_button;
		this.p_pcie_attention_button = p_pcie_attention_button;
	}

	@Override
	public String getOrdering_code() {
		return ordering_code;
	}

	public void setOrdering_code(String ordering_code) {
		Object temp = (String) this.ordering_code;
		this.ordering_code = ordering_code;
	}

	@Override
	public String getP_pcie_chk_io() {
		return p_pcie_chk_io;
	}

	public void setP_pcie_chk_io(String p_pcie_chk_io) {
		Object temp = (String) this.p_pcie_chk_io;
		this.p_pcie_chk_io = p_pcie_chk_io;
	}

	@Override
	public String getP_pcie_lanerev() {
		return p_pcie_lanerev;
	}

	public void setP_pcie_lanerev(String p_pcie_lanerev) {
		Object temp = (String) this.p_pcie_lanerev;
		this.p_pcie_lanerev = p_pcie_lanerev;
	}
	
	@Override
	public String getP_pcie_variation_name() {
		return p_pcie_variation_name;
	}

	public void setP_pcie_variation_name(String p_pcie_variation_name) {
		Object temp = (String) this.p_pcie_variation_name;
		this.p_pcie_variation_name = p_pcie_variation_name;
	}

	@Override
	public String getP_pcie_rx_buffer_preset() {
		return p_pcie_rx_buffer_preset;
	}

	public void setP_pcie_rx_buffer_preset(String p_pcie_rx_buffer_preset) {
		String temp = this.p_pcie_rx_buffer_preset;
		this.p_pcie_rx_buffer_preset = p_pcie_rx_buffer_preset;
		// This is the only setter in this class that fires a change event. The old value is
		// captured before the assignment, so listeners receive both the previous and the new
		// preset.
		fireChangeEvent("p_pcie_rx_buffer_preset", temp, this.p_pcie_rx_buffer_preset);
	}

	/**
	 * Empty, so no setting in this bean changes with the tool context.
	 */
	@Override
	public void customizeBasedOnContext(IMegaWizard.EToolContext toolContext)
	{
	}

	@Override
	public boolean isP_pcie_underSOPCBuilder()
	{
		return p_pcie_underSOPCBuilder;
	}

	public void setP_pcie_underSOPCBuilder(boolean builder)
	{
		Object temp = this.p_pcie_underSOPCBuilder;
		this.p_pcie_underSOPCBuilder = builder;
	}

        
	/**
	 * The panel choice is derived, not stored. It is dynamicTable when the hardwired address map
	 * is off and other when it is on.
	 */
	public ECRAInfoPanel getUiCRAInfoPanel()
	{
		if(isP_avalon_hardwired_address_map() == false )
		{
			return ECRAInfoPanel.dynamicTable;
		}
		return ECRAInfoPanel.other;
	}

	/**
	 * Marked as derived and intentionally empty, so the panel value always comes from the getter
	 * and any value passed in is ignored.
	 */
	@BeanElementAnnotation.Derived
	public void setUiCRAInfoPanel(ECRAInfoPanel uiCRAInfoPanel)
	{

	}

	@Override
	public EAppSignalInterfaceOptions getP_pcie_app_signal_interface()
	{
		return p_pcie_app_signal_interface;
	}

	public void setP_pcie_app_signal_interface(
			EAppSignalInterfaceOptions app_signal_interface)
	{
		Object temp = this.p_pcie_app_signal_interface;
		this.p_pcie_app_signal_interface = app_signal_interface;
	}

	@Override
	public String getP_pcie_test_out_width()
	{
		return p_pcie_test_out_width;
	}

	public void setP_pcie_test_out_width(String p_pcie_test_out_width)
	{
		Object temp = this.p_pcie_test_out_width;
		this.p_pcie_test_out_width = p_pcie_test_out_width;
	}

        @Override
        public String getP_pcie_enable_hip()
        {
		return p_pcie_enable_hip;
	}

        public void setP_pcie_enable_hip(String p_pcie_enable_hip)
        {
		Object temp = this.p_pcie_enable_hip;
		this.p_pcie_enable_hip = p_pcie_enable_hip;
	}
        
	/**
	 * This getter has a side effect. When the hard IP is enabled and the rule-based XML resource
	 * is "1", it overwrites p_pcie_rate from the core's enable_gen2_core value, so a rate set
	 * earlier is replaced by what the core holds. Otherwise it returns the stored field unchanged.
	 */
	@Override
	public String getP_pcie_rate()
     {
        String value = null;

        //With the hard IP enabled and rule-based XML in use, the rate follows the core's Gen2 setting
        if(this.p_pcie_enable_hip.equals("1") && MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) {
            value = (String) theHIPCore.getValue("enable_gen2_core", String.class);

            // Only "true", in any letter case, selects Gen2. Any other string from the core
            // selects Gen1.
            if (value.equalsIgnoreCase("true")) {
                p_pcie_rate = "Gen2 (5.0 Gbps)";
            } else {
                p_pcie_rate = "Gen1 (2.5 Gbps)";
            }
        }

        return p_pcie_rate;
	}

	public void setP_pcie_rate(String p_pcie_rate) {
                Object temp = this.p_pcie_rate;
		// The field is assigned before the check below, so the core is updated from the new rate,
		// not the old one.
		this.p_pcie_rate = p_pcie_rate;

                // Uses the same two conditions as the getter, so the core is only written when the
                // getter would also read from it.
                if(this.p_pcie_enable_hip.equals("1") && MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) {
		// This is an exact, case-sensitive match. Only the string "Gen1 (2.5 Gbps)" turns Gen2
		// off; any other string turns it on. Round trip: setting "Gen2 (5.0 Gbps)" writes "true"
		// to the core, and the getter then returns "Gen2 (5.0 Gbps)".
		if (this.p_pcie_rate.equals("Gen1 (2.5 Gbps)")) {
			theHIPCore.setValue("enable_gen2_core", "false");
		} else {
			theHIPCore.setValue("enable_gen2_core", "true");
		}
                }
	}

        /**
         * Unlike the rate, this depends only on the rule-based XML resource, not on
         * p_pcie_enable_hip. When that resource is "1", the core's gen2_sameclock_nfts_count
         * replaces the stored field on every call.
         */
        @Override
        public int getP_pcie_gen2_nfts_same_clock()
        {
           if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1")) {
              // The core value is unboxed to int here, so the core must return an Integer for this
              // key.
              p_pcie_gen2_nfts_same_clock = (Integer) this.theHIPCore.getValue("gen2_sameclock_nfts_count", Integer.class);
           }
           return p_pcie_gen2_nfts_same_clock;
        }

	/**
	 * Accepted range is 0 to 255. The field's initial value of 255 is the top of that range.
	 */
	@BeanElementAnnotation.IntRange(dflt = 0, low = 0, high = 255)
        public void setP_pcie_gen2_nfts_same_clock(int p_pcie_gen2_nfts_same_clock) {
                Object temp = this.p_pcie_gen2_nfts_same_clock;
                this.p_pcie_gen2_nfts_same_clock = p_pcie_gen2_nfts_same_clock;
                // The field is updated whether or not the resource is "1", so the value is kept
                // for later reads when the core is not consulted.
                if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
                    this.theHIPCore.setValue("gen2_sameclock_nfts_count", this.p_pcie_gen2_nfts_same_clock);
        }


	

}
