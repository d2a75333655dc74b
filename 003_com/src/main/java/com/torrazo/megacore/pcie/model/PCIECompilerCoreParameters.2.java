package com.torrazo.megacore.pcie.model;

import altera.ipbu.pci_express.MVCConstants;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.pcie.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.pcie.model.validators.IValidator;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Bean holding the PCI Express compiler core parameters. It sets display names, visibility and
 * legal value lists on their descriptors, and validates itself through the context's model
 * validator.
 */
public class PCIECompilerCoreParameters extends BeanElement implements
		IPCIECompilerCoreParameters {

	private IMessageLogger messageLogger = null;
	
	private boolean p_avalon_hardwired_address_map = true;

	private InternalParameterDescriptor internalParameterDescriptor = new InternalParameterDescriptor();
	private Collection<IDeviceFamily> allowedDeviceFamilies = null;

	private String altgx_generated = "0";
	private String p_pcie_enable_hip_core_clk = "0";
	private Map<String, String> p_pcie_altgx_keyParameters_used = new HashMap<String, String>();

	@Override
	public Map<String, String> getP_pcie_altgx_keyParameters_used() {
		return p_pcie_altgx_keyParameters_used;
	}

	public void setP_pcie_altgx_keyParameters_used(
			Map<String, String> p_pcie_altgx_keyParameters_used) {
		// The previous map is captured first so that the change event carries both the old and the
		// new value; passing the current map again gives an event whose old and new values are the
		// same object.
		Object temp = this.p_pcie_altgx_keyParameters_used;
		this.p_pcie_altgx_keyParameters_used = p_pcie_altgx_keyParameters_used;
		fireChangeEvent("p_pcie_altgx_keyParameters_used", temp,
				this.p_pcie_altgx_keyParameters_used);
	}

	/**
	 * @uml.property name="p_enable_pcie_hip_dprio"
	 */
	private String p_enable_pcie_hip_dprio = "Disable";

	/**
	 * Getter of the property <tt>p_enable_pcie_hip_dprio</tt>
	 * 
	 * @return Returns the p_enable_pcie_hip_dprio.
	 * @uml.property name="p_enable_pcie_hip_dprio"
	 */
	@Override
	public String getP_enable_pcie_hip_dprio() {
		return p_enable_pcie_hip_dprio;
	}

	/**
	 * Setter of the property <tt>p_enable_pcie_hip_dprio</tt>
	 * 
	 * @param p_enable_pcie_hip_dprio
	 *            The p_enable_pcie_hip_dprio to set.
	 * @uml.property name="p_enable_pcie_hip_dprio"
	 */
	public void setP_enable_pcie_hip_dprio(String p_enable_pcie_hip_dprio) {
		// Unlike setP_pcie_altgx_keyParameters_used, this setter fires no change event.
		this.p_enable_pcie_hip_dprio = p_enable_pcie_hip_dprio;
	}

	public PCIECompilerCoreParameters(BeanElementClass myClass) {
		super(myClass);
		// init runs inside the constructor, so a subclass that overrides it runs before that
		// subclass's own fields are initialised.
		init();
	}

	public void init() {
		// The base class is told not to run its own range check on every parameter, so range
		// checking rests on validateSelf and the context's model validator.
		this.setBaseClassCallsValidateAllParameterRanges(false);
	}

	/**
	 * Customise each parameter that is presented to the user (as ParameterDescriptors) 
	 * with domain dependent hints, such as display names, visibility and legal ranges.
	 */
	public void customizeParameterDescriptors(
			Map<String, ParameterDescriptor> parameterDescriptorMap) {
		// This descriptor, p_pcie_enable_simple_dma and p_pcie_class_code are read without a
		// containsKey check, so the map must hold all three or a NullPointerException follows; the
		// other parameters are only touched when present.
		ParameterDescriptor pd = parameterDescriptorMap.get("p_pcie_alt2gxb");
		pd.setDisplayName(MVCConstants
				.getResourceString("PCIE_Tranceiver_Block"));

		pd = parameterDescriptorMap.get("p_pcie_enable_simple_dma");
		pd.setVisible(false);

		// The customizer runs before the legal ranges below are set, so for any parameter it
		// shares with them the ranges set later in this method are the ones that remain.
		IParameterDescriptorCustomizer pdCustomizer = this
				.getParameterDescriptorCustomizer();
		if (pdCustomizer != null) {
			pdCustomizer.customize(this, parameterDescriptorMap);
		}

        String rule_based_xml = MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML");
        // The HIP descriptor map is replaced only when the resource string is "1", in any case;
        // for other values the map set earlier, if any, is kept.
        if(rule_based_xml.equalsIgnoreCase("1"))	{
		Map<String, IParameterDescriptor> HIPparameterDescriptorMap = new TreeMap<String, IParameterDescriptor>();
		// Descriptors are keyed by name in a sorted map, so a repeated name keeps the last
		// descriptor seen.
		for (IParameterDescriptor mypd : this.getHIPModuleCore()
				.getParameterDescriptors()) {
			HIPparameterDescriptorMap.put(mypd.getName(), mypd);
		}

		this.internalParameterDescriptor
				.setHIPParameterDescriptorMap(HIPparameterDescriptorMap);
        }

		// The first entry is Custom and the three external PHY choices come last, after the
		// optional Arria II GX entry.
		Collection<IParameterDescriptor.Range> rangesPhy = new Vector<IParameterDescriptor.Range>();
		rangesPhy.add(new ParameterDescriptor.Range("Custom", "Custom"));
		rangesPhy.add(new ParameterDescriptor.Range("Stratix II GX",
				"Stratix II GX"));
		rangesPhy.add(new ParameterDescriptor.Range("Stratix IV GX",
				"Stratix IV GX"));
		rangesPhy.add(new ParameterDescriptor.Range("Arria II GZ", "Arria II GZ"));
		rangesPhy.add(new ParameterDescriptor.Range("Arria GX", "Arria GX"));
		rangesPhy.add(new ParameterDescriptor.Range("Cyclone IV GX", "Cyclone IV GX"));
		rangesPhy.add(new ParameterDescriptor.Range("HardCopy IV GX",
				"HardCopy IV GX"));

		// Arria II GX is offered only outside SOPC Builder; the Vector keeps insertion order, so
		// the entries appear in the order they are added here.
		if (! isP_pcie_underSOPCBuilder()) {
			rangesPhy.add(new ParameterDescriptor.Range("Arria II GX",
					"Arria II GX"));
		}
		rangesPhy.add(new ParameterDescriptor.Range("TI XIO1100",
				"TI XIO1100"));
		rangesPhy.add(new ParameterDescriptor.Range("Genesys Logic GL9714",
				"Genesys Logic GL9714"));
		rangesPhy.add(new ParameterDescriptor.Range("NXP PX1011A",
				"NXP PX1011A"));

		if (parameterDescriptorMap.containsKey("p_pcie_phy")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_phy");
			pcie_max_payload_size_pd.setLegalRanges(rangesPhy);
		}

		Collection<IParameterDescriptor.Range> rangesPhyInterfaceType = new Vector<IParameterDescriptor.Range>();
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("16 bit SDR",
				"16 bit SDR"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"16 bit SDR w/TxClk", "16 bit SDR w/TxClk"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("8 bit DDR",
				"8 bit DDR"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"8 bit DDR w/TxClk", "8 bit DDR w/TxClk"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("8 bit SDR",
				"8 bit SDR"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"8 bit SDR w/TxClk", "8 bit SDR w/TxClk"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range("Serial",
				"Serial"));
		rangesPhyInterfaceType.add(new ParameterDescriptor.Range(
				"8 bit DDR/SDR w/TxClk", "8 bit DDR/SDR w/TxClk"));
		if (parameterDescriptorMap.containsKey("p_pcie_phy_interface")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_phy_interface");
			pcie_max_payload_size_pd.setLegalRanges(rangesPhyInterfaceType);
		}

		Collection<IParameterDescriptor.Range> rangesPortType = new Vector<IParameterDescriptor.Range>();
		rangesPortType.add(new ParameterDescriptor.Range("Legacy Endpoint",
				"Legacy Endpoint"));
		rangesPortType.add(new ParameterDescriptor.Range("Native Endpoint",
				"Native Endpoint"));
		if (parameterDescriptorMap.containsKey("p_pcie_port_type")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_port_type");
			pcie_max_payload_size_pd.setLegalRanges(rangesPortType);
		}

		Collection<IParameterDescriptor.Range> rangesVersion = new Vector<IParameterDescriptor.Range>();
		rangesVersion.add(new ParameterDescriptor.Range("1.0A", "1.0A"));
		rangesVersion.add(new ParameterDescriptor.Range("1.1", "1.1"));
		if (parameterDescriptorMap.containsKey("p_pcie_version")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_version");
			pcie_max_payload_size_pd.setLegalRanges(rangesVersion);
		}

		Collection<IParameterDescriptor.Range> rangesRate = new Vector<IParameterDescriptor.Range>();
		rangesRate.add(new ParameterDescriptor.Range("Gen1 (2.5 Gbps)",
				"Gen1 (2.5 Gbps)"));
		rangesRate.add(new ParameterDescriptor.Range("Gen2 (5.0 Gbps)",
				"Gen2 (5.0 Gbps)"));
		if (parameterDescriptorMap.containsKey("p_pcie_rate")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_rate");
			pcie_max_payload_size_pd.setLegalRanges(rangesRate);
		}

		Collection<IParameterDescriptor.Range> rangesBARIndicator = new Vector<IParameterDescriptor.Range>();
		// The one "1:0" range list is passed as the same collection instance to both the MSI-X
		// table and PBA descriptors.
		rangesBARIndicator.add(new ParameterDescriptor.Range("1:0", "1:0"));

		if (parameterDescriptorMap.containsKey("ui_pcie_msix_table_bir")) {
			pd = parameterDescriptorMap.get("ui_pcie_msix_table_bir");
			pd.setLegalRanges(rangesBARIndicator);
		}
		if (parameterDescriptorMap.containsKey("ui_pcie_msix_pba_bir")) {
			pd = parameterDescriptorMap.get("ui_pcie_msix_pba_bir");
			pd.setLegalRanges(rangesBARIndicator);
		}

		ParameterDescriptor pcie_class_code_pd = parameterDescriptorMap
				.get("p_pcie_class_code");

		// The legal class codes are the two-digit hex values 00 to 11 plus FF, 19 entries in all.
		Collection<IParameterDescriptor.Range> rangesClassCode = new Vector<IParameterDescriptor.Range>();
		rangesClassCode.add(new ParameterDescriptor.Range("00", "00"));
		rangesClassCode.add(new ParameterDescriptor.Range("01", "01"));
		rangesClassCode.add(new ParameterDescriptor.Range("02", "02"));
		rangesClassCode.add(new ParameterDescriptor.Range("03", "03"));
		rangesClassCode.add(new ParameterDescriptor.Range("04", "04"));
		rangesClassCode.add(new ParameterDescriptor.Range("05", "05"));
		rangesClassCode.add(new ParameterDescriptor.Range("06", "06"));
		rangesClassCode.add(new ParameterDescriptor.Range("07", "07"));
		rangesClassCode.add(new ParameterDescriptor.Range("08", "08"));
		rangesClassCode.add(new ParameterDescriptor.Range("09", "09"));
		rangesClassCode.add(new ParameterDescriptor.Range("0A", "0A"));
		rangesClassCode.add(new ParameterDescriptor.Range("0B", "0B"));
		rangesClassCode.add(new ParameterDescriptor.Range("0C", "0C"));
		rangesClassCode.add(new ParameterDescriptor.Range("0D", "0D"));
		rangesClassCode.add(new ParameterDescriptor.Range("0E", "0E"));
		rangesClassCode.add(new ParameterDescriptor.Range("0F", "0F"));
		rangesClassCode.add(new ParameterDescriptor.Range("10", "10"));
		rangesClassCode.add(new ParameterDescriptor.Range("11", "11"));
		rangesClassCode.add(new ParameterDescriptor.Range("FF", "FF"));
		pcie_class_code_pd.setLegalRanges(rangesClassCode);

		// Set valid values for p_pcie_max_payload_size
		Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(new ParameterDescriptor.Range("128 Bytes", "128 Bytes"));
		ranges.add(new ParameterDescriptor.Range("256 Bytes", "256 Bytes"));
		ranges.add(new ParameterDescriptor.Range("512 Bytes", "512 Bytes"));
		ranges.add(new ParameterDescriptor.Range("1 KByte", "1 KByte"));
		ranges.add(new ParameterDescriptor.Range("2 KBytes", "2 KBytes"));
		if (parameterDescriptorMap.containsKey("p_pcie_max_payload_size")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_max_payload_size");
			pcie_max_payload_size_pd.setLegalRanges(ranges);
		}

		// Set valid values for p_pcie_retry_buffer_size
		Collection<IParameterDescriptor.Range> rangesRetryBuf = new Vector<IParameterDescriptor.Range>();
		rangesRetryBuf.add(new ParameterDescriptor.Range("256 Bytes",
				"256 Bytes"));
		rangesRetryBuf.add(new ParameterDescriptor.Range("512 Bytes",
				"512 Bytes"));
		rangesRetryBuf.add(new ParameterDescriptor.Range("1 KByte", "1 KByte"));
		rangesRetryBuf
				.add(new ParameterDescriptor.Range("2 KBytes", "2 KBytes"));
		rangesRetryBuf
				.add(new ParameterDescriptor.Range("4 KBytes", "4 KBytes"));
		rangesRetryBuf
				.add(new ParameterDescriptor.Range("8 KBytes", "8 KBytes"));
		rangesRetryBuf.add(new ParameterDescriptor.Range("16 KBytes",
				"16 KBytes"));
		if (parameterDescriptorMap.containsKey("p_pcie_retry_buffer_size")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_retry_buffer_size");
			pcie_max_payload_size_pd.setLegalRanges(rangesRetryBuf);
		}

		// Every threshold is a multiple of 256 ns; for example 1280 ns is 5 × 256 and 8192 ns is
		// 32 × 256.
		Collection<IParameterDescriptor.Range> rangesL0s = new Vector<IParameterDescriptor.Range>();
		rangesL0s.add(new ParameterDescriptor.Range("256 ns", "256 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("512 ns", "512 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("768 ns", "768 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1024 ns", "1024 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1280 ns", "1280 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1536 ns", "1536 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("1792 ns", "1792 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("2048 ns", "2048 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("2304 ns", "2304 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("2816 ns", "2816 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3072 ns", "3072 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3328 ns", "3328 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3584 ns", "3584 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("3840 ns", "3840 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("4096 ns", "4096 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("4864 ns", "4864 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5120 ns", "5120 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5376 ns", "5376 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5632 ns", "5632 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("5888 ns", "5888 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6144 ns", "6144 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6400 ns", "6400 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6656 ns", "6656 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("6912 ns", "6912 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7168 ns", "7168 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7424 ns", "7424 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7680 ns", "7680 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("7936 ns", "7936 ns"));
		rangesL0s.add(new ParameterDescriptor.Range("8192 ns", "8192 ns"));
		if (parameterDescriptorMap.containsKey("p_pcie_threshold_for_L0s_entry")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_threshold_for_L0s_entry");
			pcie_max_payload_size_pd.setLegalRanges(rangesL0s);
		}

		Collection<IParameterDescriptor.Range> rangesL0sLatency = new Vector<IParameterDescriptor.Range>();
		rangesL0sLatency.add(new ParameterDescriptor.Range("<64 ns", "<64 ns"));
		rangesL0sLatency
				.add(new ParameterDescriptor.Range("<128 ns", "<128 ns"));
		rangesL0sLatency
				.add(new ParameterDescriptor.Range("<256 ns", "<256 ns"));
		rangesL0sLatency
				.add(new ParameterDescriptor.Range("<512 ns", "<512 ns"));
		rangesL0sLatency.add(new ParameterDescriptor.Range("<1 us", "<1 us"));
		rangesL0sLatency.add(new ParameterDescriptor.Range("<2 us", "<2 us"));
		rangesL0sLatency.add(new ParameterDescriptor.Range("<=4 us", "<=4 us"));
		rangesL0sLatency.add(new ParameterDescriptor.Range(">4 us", ">4 us"));
		if (parameterDescriptorMap
				.containsKey("p_pcie_endpoint_L0s_acceptable_latency")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_endpoint_L0s_acceptable_latency");
			pcie_max_payload_size_pd.setLegalRanges(rangesL0sLatency);
		}

		Collection<IParameterDescriptor.Range> rangesL1sLatency = new Vector<IParameterDescriptor.Range>();
		rangesL1sLatency.add(new ParameterDescriptor.Range("<1 us", "<1 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<2 us", "<2 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<4 us", "<4 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<8 us", "<8 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<16 us", "<16 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range("<32 us", "<32 us"));
		rangesL1sLatency
				.add(new ParameterDescriptor.Range("<=64 us", "<=64 us"));
		rangesL1sLatency.add(new ParameterDescriptor.Range(">64 us", ">64 us"));
		if (parameterDescriptorMap
				.containsKey("p_pcie_endpoint_L1_acceptable_latency")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_endpoint_L1_acceptable_latency");
			pcie_max_payload_size_pd.setLegalRanges(rangesL1sLatency);
		}

		// The same list instance serves both the common-clock and separate-clock L1 exit latency
		// descriptors.
		Collection<IParameterDescriptor.Range> rangesL1exitLatency = new Vector<IParameterDescriptor.Range>();
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<1 us", "<1 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<2 us", "<2 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<4 us", "<4 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<8 us", "<8 us"));
		rangesL1exitLatency
				.add(new ParameterDescriptor.Range("<16 us", "<16 us"));
		rangesL1exitLatency
				.add(new ParameterDescriptor.Range("<32 us", "<32 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range("<=64 us",
				"<=64 us"));
		rangesL1exitLatency.add(new ParameterDescriptor.Range(">64 us", ">64 us"));
		if (parameterDescriptorMap
				.containsKey("p_pcie_L1_exit_latency_common_clock")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_L1_exit_latency_common_clock");
			pcie_max_payload_size_pd.setLegalRanges(rangesL1exitLatency);
		}
		if (parameterDescriptorMap
				.containsKey("p_pcie_L1_exit_latency_separate_clock")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_L1_exit_latency_separate_clock");
			pcie_max_payload_size_pd.setLegalRanges(rangesL1exitLatency);
		}

		Collection<IParameterDescriptor.Range> rangesCompTimeout = new Vector<IParameterDescriptor.Range>();
		// The completion timeout choices run from NONE through the letter combinations in this
		// fixed order.
		rangesCompTimeout.add(new ParameterDescriptor.Range("NONE", "NONE"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("ABCD", "ABCD"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("BCD", "BCD"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("ABC", "ABC"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("BC", "BC"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("AB", "AB"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("B", "B"));
		rangesCompTimeout.add(new ParameterDescriptor.Range("A", "A"));
		if (parameterDescriptorMap.containsKey("p_pcie_completion_timeout")) {
			ParameterDescriptor pcie_max_payload_size_pd = parameterDescriptorMap
					.get("p_pcie_completion_timeout");
			pcie_max_payload_size_pd.setLegalRanges(rangesCompTimeout);
		}
	}
	/**
	 * Builds the parameter descriptor lookup on first use and runs the
	 * context's model validator, if any.
	 * 
	 * @param messageLogger logger handed to the validator
	 * @return the validator's result, or false if there is no validator
	 */
	protected boolean validateSelf(IMessageLogger messageLogger) {
		// Stays false unless a validator runs and reports success.
		boolean result = false;
		// Only the first non-null logger is kept in the field; later calls still hand their own
		// logger to the validator.
		if (this.messageLogger == null) {
			this.messageLogger = messageLogger;
		}

		// The lookup is built only once, from the descriptors present on the first call, so
		// descriptors added afterwards are not in it. Only IParameterDescriptorInstance entries
		// are included, and a repeated name keeps the last one.
		if (!internalParameterDescriptor.isParameterDescriptorMapSet()) {
			Map<String, IParameterDescriptorInstance> map = new HashMap<String, IParameterDescriptorInstance>();
			for (IParameterDescriptor ipd : this.getParameterDescriptors()) {
				if (ipd instanceof IParameterDescriptorInstance) {
					IParameterDescriptorInstance pdi = (IParameterDescriptorInstance) ipd;
					map.put(pdi.getName(), pdi);
				}
			}
			internalParameterDescriptor.setParameterDescriptorMap(map);
		}
		
		// getContext() must not return null here. With no model validator the method returns
		// false, the same result as a failed validation.
		IValidator theValidator = getContext().getModelValidator();
		if (theValidator != null) {
			theValidator.setMessageLogger(messageLogger);
			result = theValidator.validate(this, internalParameterDescriptor);
		}
		
		return result;
	}

	/**
	 * Accessor for the property <tt>p_avalon_hardwired_address_map</tt>.
	 * @return Returns the p_avalon_hardwired_address_map.
	 */
	@Override
	public boolean isP_avalon_hardwired_address_map() {
		return p_avalon_hardwired_address_map;
	}
}
