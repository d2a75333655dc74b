package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.pci_express.MVCConstants;
import java.math.BigInteger;

public class MVCModel extends ModelBaseClass 
{
	ModelBaseClass.WriteableStringPrivate m_param_number_of_lanes = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_number_of_lanes", "x4",
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS));
	ModelBaseClass.WriteableStringPrivate m_param_internal_clock = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_internal_clock", "125 MHz",
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));
	ModelBaseClass.WriteableStringPrivate m_param_port_type = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_port_type", "Native Endpoint",
			new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.PORT_TYPE_OPTIONS));
	
	/**
	 * The bit widths given here match the slots these values fill in getConf and getx8Conf. For
	 * example, the 24-bit class code fills bits 40 to 63.
	 */
	WriteableHexPrivate m_param_device_id = new WriteableHexPrivate("p_pcie_device_id", "0x0004", 16);
	WriteableHexPrivate m_param_vendor_id = new WriteableHexPrivate("p_pcie_vendor_id", "0x1172", 16);
	WriteableHexPrivate m_param_class_code = new WriteableHexPrivate("p_pcie_class_code", "0xFF0000", 24);
	WriteableHexPrivate m_param_revision_id = new WriteableHexPrivate("p_pcie_revision_id", "0x01", 8);
	WriteableHexPrivate m_param_subsystem_device_id = new WriteableHexPrivate("p_pcie_subsystem_device_id", "0x0004", 16);
	WriteableHexPrivate m_param_subsystem_vendor_id = new WriteableHexPrivate("p_pcie_subsystem_vendor_id", "0x1172", 16);
	
	ModelBaseClass.WriteableBooleanPrivate m_param_link_common_clock = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_link_common_clock", true);
	ModelBaseClass.WriteableBooleanPrivate m_param_advanced_error_reporting = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_advanced_error_reporting", false);
	ModelBaseClass.WriteableBooleanPrivate m_param_ecrc_check = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_ecrc_check", false);
	ModelBaseClass.WriteableBooleanPrivate m_param_ecrc_generation = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_ecrc_generation", false);
	
	/**
	 * This fills the 8-bit slot at bits 208 to 215, just below the ECRC bits.
	 */
	WriteableHexPrivate m_param_link_port_number = new WriteableHexPrivate("p_pcie_link_port_number", "0x01", 8);
	
	ModelBaseClass.WriteableIntegerPrivate m_param_tag_supported = new ModelBaseClass.WriteableIntegerPrivate(this,
			"p_pcie_tag_supported", 32,
			new ModelBaseClass.WriteableDiscreteIntegerRange(this, MVCConstants.TAG_OPTIONS));
	
	ModelBaseClass.WriteableBooleanPrivate m_param_power_indicator = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_power_indicator", false);
	ModelBaseClass.WriteableBooleanPrivate m_param_attention_indicator = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_attention_indicator", false);
	ModelBaseClass.WriteableBooleanPrivate m_param_attention_button = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_attention_button", false);
	
	/**
	 * This is stored as log2 of the count, so the default of 4 is packed as 2.
	 */
	ModelBaseClass.WriteableIntegerPrivate m_param_msi_message_requested = new ModelBaseClass.WriteableIntegerPrivate(this,
			"p_pcie_msi_message_requested", 4,
			new ModelBaseClass.WriteableDiscreteIntegerRange(this, MVCConstants.MSI_MESSAGE_OPTIONS));
	ModelBaseClass.WriteableBooleanPrivate m_param_msi_message_64bits_address_capable = new ModelBaseClass.WriteableBooleanPrivate(this,
			"p_pcie_msi_message_64bits_address_capable", true);
	
	ModelBaseClass.WriteableIntegerPrivate    m_param_virtual_channels = new ModelBaseClass.WriteableIntegerPrivate(this,
			"p_pcie_virutal_channels", 1, new ModelBaseClass.WriteableContinuousIntegerRange(this, 1, 4));
	ModelBaseClass.WriteableIntegerPrivate m_param_low_priority_virtual_channels = new ModelBaseClass.WriteableIntegerPrivate(this,
			"p_pcie_low_priority_virtual_channels", 0, new ModelBaseClass.WriteableContinuousIntegerRange(this, 0, 1));

	ModelBaseClass.WriteableStringPrivate	m_param_pcie_version = new ModelBaseClass.WriteableStringPrivate(this,
			"p_pcie_version", "1.1");
	
	/**
	 * Packs the global settings into an int. The fields are version at bit 0, virtual channels
	 * from bit 1, common clock at bit 10, port type at bit 12, clock-domain crossing at bit 23 and
	 * a constant bit 26.
	 */
	private int getGlobalConf()
	{
		int conf = 0;
		
		// Any version string other than exactly "1.0A" is encoded as 1.
		int   pcie_version  = m_param_pcie_version.getValue().toString().equals("1.0A") ? 0 : 1;
		conf |= (pcie_version << 0);
		
		int   vc  = m_param_virtual_channels.getIntegerValue();
		// With the 1..4 range, this field takes bits 1 to 3. For example, 4 becomes 4 << 1 =
		// 0b1000.
		conf |= (vc << 1);
		
		// Only the exact string "62.5 MHz" sets bit 23.
		int   enable_cdc  = "62.5 MHz".equals(m_param_internal_clock.getValue()) ? 1 : 0;
		conf |= (enable_cdc << 23);
		
		int   link_common_clock = m_param_link_common_clock.getBooleanValue() ? 1 : 0;
		conf |= (link_common_clock << 10);
		
		// Every port type other than "Native Endpoint" is encoded as 1.
		int   port_type = m_param_port_type.getValue().equals("Native Endpoint") ? 0 : 1;
		conf |= (port_type << 12);
		
		// Bit 26 is set whatever the parameters are.
		conf |= (1 << 26);
		
		return conf;
	}
	
	// Packs the parameters into one configuration bit vector, returned as a decimal string.
	private String getConf()
	{
		BigInteger  biConf = new BigInteger("0");
		BigInteger  biVal;

		// Every field is ORed into a running value, so each must stay inside its own bit slot. A
		// value one bit too wide overlaps the next field instead of failing. new BigInteger(s, 16)
		// throws NumberFormatException on an empty or non-hex string.
		biVal = new BigInteger(m_param_vendor_id.getTrimedValue(), 16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_revision_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(32);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_class_code.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(40);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_vendor_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(64);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(80);
		biConf = biConf.or(biVal);
		
		// This 3-bit field at bits 96 to 98 holds 2 for "1.0A" and 3 for every other version.
		if (m_param_pcie_version.getValue().toString().equals("1.0A"))
		{
			biVal = new BigInteger("010", 2);
		}
		else
		{
			biVal = new BigInteger("011", 2);
		}
		biVal = biVal.shiftLeft(96);
		biConf = biConf.or(biVal);
		
		if(m_param_device_init_required.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(101);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_advanced_error_reporting.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(112);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			// A value of 1 gives 0 here, so the OR leaves the bits from 113 unchanged.
			int ilpvc = m_param_low_priority_virtual_channels.getIntegerValue()-1;
			biVal = new BigInteger(Integer.toString(ilpvc));
			biVal = biVal.shiftLeft(113);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(116);
			biConf = biConf.or(biVal);
		}
		else
		{
			biVal = new BigInteger("0", 2);
			biVal = biVal.shiftLeft(116);
			biConf = biConf.or(biVal);
		}
		
		// Only tag counts above 32 set bit 133.
		if(m_param_tag_supported.getIntegerValue() > 32)
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(133);
			biConf = biConf.or(biVal);
		}
		
		// This index fills bits 134 to 136. An index above 7 would spill into the L1 field at 137.
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L0s_acceptable_latency.getRange(), m_param_endpoint_L0s_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(134);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L1_acceptable_latency.getRange(), m_param_endpoint_L1_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(137);
		biConf = biConf.or(biVal);
		
		if(m_param_attention_button.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(140);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_attention_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(141);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_power_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(142);
			biConf = biConf.or(biVal);
		}
		
		// Every lane option except "x4" is packed as 1 lane. For example, 4 << 146 sets bit 148.
		int nLanes = (m_param_number_of_lanes.getValue().equals("x4")) ? 4 : 1;
		biVal = new BigInteger(nLanes+"");
		biVal = biVal.shiftLeft(146);
		biConf = biConf.or(biVal);
		
		// This 2-bit field at bits 152 and 153 holds 3 with ASPM and 1 without it.
		if(m_param_enable_aspm.getBooleanValue())
		{
			biVal = new BigInteger("11", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		else
		{
			biVal = new BigInteger("01", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		
		// This index fills bits 154 to 156, and the next field starts at 157.
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_common_clock.getRange(), m_param_L1_exit_latency_common_clock.getValue())+"");
		biVal = biVal.shiftLeft(154);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_separate_clock.getRange(), m_param_L1_exit_latency_separate_clock.getValue())+"");
		biVal = biVal.shiftLeft(157);
		biConf = biConf.or(biVal);
		
		// This is log2 of the tag count, minus one. For example, 32 gives 5 - 1 = 4 and 64 gives
		// 5. It is written only when positive.
		int tags = (int)(Math.log(m_param_tag_supported.getIntegerValue())/ Math.log(2))-1;
		
		if (tags > 0)
		{
			biVal = new BigInteger(tags+"");
			biVal = biVal.shiftLeft(167);
			biConf = biConf.or(biVal);
		}
		
		// Each N_FTS count has an 8-bit slot. Separate clock fills bits 192 to 199 and common
		// clock fills bits 200 to 207.
		biVal = new BigInteger(m_param_nfts_separate_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(192);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_nfts_common_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(200);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_link_port_number.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(208);
		biConf = biConf.or(biVal);
		
		// Check uses bit 217 and generation uses bit 216, the reverse of the order written here.
		if(m_param_ecrc_check.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(217);
			biConf = biConf.or(biVal);
		}
		if(m_param_ecrc_generation.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(216);
			biConf = biConf.or(biVal);
		}
		
		// For example, 4 messages gives 2 and 1 message gives 0, which is not written. The field
		// fills bits 219 to 221, below the 64-bit flag at 222.
		int msi_reqs = (int)(Math.log(m_param_msi_message_requested.getIntegerValue())/Math.log(2));
		
		if (msi_reqs > 0)
		{
			biVal = new BigInteger(msi_reqs+"");
			biVal = biVal.shiftLeft(219);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_msi_message_64bits_address_capable.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(222);
			biConf = biConf.or(biVal);
		}
		
		// The result is the decimal form of the vector, not hex.
		return biConf.toString();
	}
	
	/**
	 * Uses the same bit layout as getConf, except that the link width field holds 8. Any slot
	 * change in one method must be made in the other.
	 */
	private String getx8Conf()
	{
		BigInteger  biConf = new BigInteger("0");
		BigInteger  biVal;
		
		biVal = new BigInteger(m_param_vendor_id.getTrimedValue(), 16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(16);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_revision_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(32);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_class_code.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(40);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_vendor_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(64);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_subsystem_device_id.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(80);
		biConf = biConf.or(biVal);
		
		if (m_param_pcie_version.getValue().toString().equals("1.0A"))
		{
			biVal = new BigInteger("010", 2);
		}
		else
		{
			biVal = new BigInteger("011", 2);
		}
		biVal = biVal.shiftLeft(96);
		biConf = biConf.or(biVal);
		
		if(m_param_device_init_required.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(101);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_advanced_error_reporting.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(112);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			int ilpvc = m_param_low_priority_virtual_channels.getIntegerValue()-1;
			biVal = new BigInteger(Integer.toString(ilpvc));
			biVal = biVal.shiftLeft(113);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_low_priority_virtual_channels.getIntegerValue() > 0)
		{
			biVal = new BigInteger("1", 2);
		}
		else
		{
			biVal = new BigInteger("0", 2);
		}
		biVal = biVal.shiftLeft(116);
		biConf = biConf.or(biVal);
		
		if(m_param_tag_supported.getIntegerValue() > 32)
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(133);
			biConf = biConf.or(biVal);
		}
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L0s_acceptable_latency.getRange(), m_param_endpoint_L0s_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(134);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_endpoint_L1_acceptable_latency.getRange(), m_param_endpoint_L1_acceptable_latency.getValue())+"");
		biVal = biVal.shiftLeft(137);
		biConf = biConf.or(biVal);
		
		if(m_param_attention_button.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(140);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_attention_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(141);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_power_indicator.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(142);
			biConf = biConf.or(biVal);
		}
		
		// Link width is always x8 here
		biVal = new BigInteger("8");
		biVal = biVal.shiftLeft(146);
		biConf = biConf.or(biVal);
		
		if(m_param_enable_aspm.getBooleanValue())
		{
			biVal = new BigInteger("11", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		else
		{
			biVal = new BigInteger("01", 2);
			biVal = biVal.shiftLeft(152);
			biConf = biConf.or(biVal);
		}
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_common_clock.getRange(), m_param_L1_exit_latency_common_clock.getValue())+"");
		biVal = biVal.shiftLeft(154);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_L1_exit_latency_separate_clock.getRange(), m_param_L1_exit_latency_separate_clock.getValue())+"");
		biVal = biVal.shiftLeft(157);
		biConf = biConf.or(biVal);
		
		// Follows the same log2 rule as getConf. For example, 32 gives 4.
		int tags = (int)(Math.log(m_param_tag_supported.getIntegerValue())/ Math.log(2))-1;
		if (tags > 0)
		{
			biVal = new BigInteger(tags+"");
			biVal = biVal.shiftLeft(167);
			biConf = biConf.or(biVal);
		}
		
		biVal = new BigInteger(m_param_nfts_separate_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(192);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_nfts_common_clock.getIntegerValue()+"");
		biVal = biVal.shiftLeft(200);
		biConf = biConf.or(biVal);
		
		biVal = new BigInteger(m_param_link_port_number.getTrimedValue(), 16);
		biVal = biVal.shiftLeft(208);
		biConf = biConf.or(biVal);
		
		if(m_param_ecrc_check.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(217);
			biConf = biConf.or(biVal);
		}
		if(m_param_ecrc_generation.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(216);
			biConf = biConf.or(biVal);
		}
		
		// For example, 4 gives 2, placed at bits 219 to 221 as in getConf.
		int msi_reqs = (int)(Math.log(m_param_msi_message_requested.getIntegerValue())/Math.log(2));
		
		if (msi_reqs > 0)
		{
			biVal = new BigInteger(msi_reqs+"");
			biVal = biVal.shiftLeft(219);
			biConf = biConf.or(biVal);
		}
		
		if(m_param_msi_message_64bits_address_capable.getBooleanValue())
		{
			biVal = new BigInteger("1", 2);
			biVal = biVal.shiftLeft(222);
			biConf = biConf.or(biVal);
		}
		
		return biConf.toString();
	}
	
	/**
	 * Packs the control settings into one vector, returned as a decimal string. Only fields from
	 * bit 96 upward are set.
	 */
	private String getControlConf()
	{
		BigInteger biConf = new BigInteger("0"); 
		// 0x400 is bit 10, so this sets only bit 106.
		BigInteger biVal = new BigInteger("400", 16);
		biVal = biVal.shiftLeft(96);
		biConf = biConf.or(biVal);
		
		// This index fills bits 107 to 111. An index above 31 would spill into the constant at
		// 112.
		int num256ns = getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_threshold_entry_latency.getRange(), m_param_threshold_entry_latency.getValue());
		biVal = new BigInteger(num256ns+"");
		biVal = biVal.shiftLeft(107);
		biConf = biConf.or(biVal);
		
		// This sets bits 113 to 116 and leaves bit 112 clear.
		biVal = new BigInteger("11110", 2);
		biVal = biVal.shiftLeft(112);
		biConf = biConf.or(biVal);
		
		// 0xC8 is 0b11001000, so this sets bits 123, 126 and 127.
		biVal = new BigInteger("C8", 16);
		biVal = biVal.shiftLeft(120);
		biConf = biConf.or(biVal);
		
		return biConf.toString();
	}
}
