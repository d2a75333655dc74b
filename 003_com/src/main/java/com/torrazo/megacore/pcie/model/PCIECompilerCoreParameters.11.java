package com.torrazo.megacore.pcie.model;

import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;

import java.util.Collection;

/**
 * Bean of PCIe core parameters. When the resource string PCIE_Use_Rule_Based_XML equals "1" (case
 * ignored), many properties are backed by theHIPCore: getters overwrite their field from it and
 * setters write through to it. Otherwise the fields alone hold the values. Properties whose
 * accessors have no such check are always held locally.
 */
public class PCIECompilerCoreParameters extends BeanElement implements IPCIECompilerCoreParameters
{
	/**
	 * For rule-backed properties, the field is the value in use when rule-based mode is off. When
	 * it is on, the field holds a copy of the last value read or written.
	 */
	private int        p_pcie_gen2_nfts_diff_clock = 255;
	private boolean    p_pcie_enable_function_msix_support = false;
	private boolean    p_pcie_dll_active_report_support    = false;
	private boolean    p_pcie_enable_slot_capability       = false;
	private int        p_pcie_eie_b4_nfts_count            = 4;
	private boolean    p_pcie_enable_completion_timeout_disable = true;
	private String     p_pcie_completion_timeout = "ABCD";
	private int        p_pcie_msix_pba_bir         = 0;
	/**
	 * Raw UI text for the PBA BIR. Its setter derives p_pcie_msix_pba_bir from it, but setting
	 * p_pcie_msix_pba_bir directly does not update this text.
	 */
	private String     ui_pcie_msix_pba_bir       = "0";
	private int        p_pcie_msix_pba_offset      = 0;
	private int        p_pcie_msix_table_bir       = 0;
	private String     ui_pcie_msix_table_bir     = "0";
	private int        p_pcie_msix_table_offset    = 0;
	private int        p_pcie_msix_table_size      = 0;
	private boolean    p_pcie_surprise_down_error_support       = false;
	private boolean    p_pcie_use_crc_forwarding                = false;
	private boolean    p_pcie_use_parity                        = false;
	private String     p_pcie_enable_root_port_endpoint_mode    = "0";
	private String     p_pcie_enable_tl_bypass_mode             = "0";
	private String     p_pcie_enable_pcie_gen2_x8_es            = "0";
	private String     p_pcie_enable_pcie_gen2_x8_s5gx          = "0";
	private EIORegisterOptions p_pcie_io_base_and_limit_register   = EIORegisterOptions.IO16bit;
	private EMemRegisterOptions p_pcie_mem_base_and_limit_register = EMemRegisterOptions.Mem32bit;
	/**
	 * Kept as hex text, which nothing in this class parses.
	 */
	private String     p_pcie_slot_capabilities                 = "0x00000000";
	private String     p_pcie_advanced_error_int_num          	= "0x00000000";
	private String     p_pcie_pme_reg_id                        = "0x0000";

	private boolean    p_pcie_pme_pending                       = false;
	private int		   p_pcie_channel_number					= 0;
	private int		   p_pcie_enable_simple_dma 				= 0;
	/**
	 * Must be non-null whenever rule-based mode is on, because every rule-backed getter and setter
	 * dereferences it without a check.
	 */
	private IModule   theHIPCore;
	/**
	 * Starts null, so getAllowedDeviceFamilies returns null until a collection is set.
	 */
	private Collection<IDeviceFamily> allowedDeviceFamilies = null;

	private String altgx_generated = "0";

	private String p_pcie_enable_hip_core_clk = "0";

	/**
	 * In rule-based mode this reads theHIPCore and replaces the field with the result. A null
	 * Integer from getValue would throw on unboxing.
	 */
	public int getP_pcie_gen2_nfts_diff_clock()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_gen2_nfts_diff_clock = ((Integer)theHIPCore.getValue("gen2_diffclock_nfts_count",(Integer.class))).intValue();
		}		
		return p_pcie_gen2_nfts_diff_clock;
	}

	/**
	 * The annotation declares 0 to 255. The setter itself does not check this and stores whatever
	 * it is given.
	 */
	@BeanElementAnnotation.IntRange(dflt=0,low=0,high=255)
	public void setP_pcie_gen2_nfts_diff_clock(int p_pcie_gen2_nfts_diff_clock)
	{
		Integer temp = Integer.valueOf(this.p_pcie_gen2_nfts_diff_clock);
		this.p_pcie_gen2_nfts_diff_clock = p_pcie_gen2_nfts_diff_clock;

		// The field is assigned before the module write, so it holds the new value even when the
		// write is skipped or throws.
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("gen2_diffclock_nfts_count",this.p_pcie_gen2_nfts_diff_clock);
		}		
	}

	public boolean isP_pcie_enable_function_msix_support()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			// Any value other than "false", in any case, reads as true.
			p_pcie_enable_function_msix_support = !(((String)theHIPCore.getValue("enable_function_msix_support", String.class))).equalsIgnoreCase("false");
		}
		return p_pcie_enable_function_msix_support;
	}

	public void setP_pcie_enable_function_msix_support(boolean p_pcie_enable_function_msix_support)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_enable_function_msix_support);
		this.p_pcie_enable_function_msix_support = p_pcie_enable_function_msix_support;

		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("enable_function_msix_support",this.p_pcie_enable_function_msix_support?"true":"false");
		}		
	}

	public boolean isP_pcie_dll_active_report_support()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			String value = (String) theHIPCore.getValue("dll_active_report_support", String.class);
			// The other boolean getters treat anything but "false" as true. This one treats
			// anything but "true" as false, so an unexpected string reads as false here.
			p_pcie_dll_active_report_support = value.equalsIgnoreCase("true");
		}
		return p_pcie_dll_active_report_support;
	}

	public void setP_pcie_dll_active_report_support(boolean p_pcie_dll_active_report_support)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_dll_active_report_support);
		this.p_pcie_dll_active_report_support = p_pcie_dll_active_report_support;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			// Booleans are written to theHIPCore as the strings "true" and "false", which is what
			// the getters parse back.
			theHIPCore.setValue("dll_active_report_support",p_pcie_dll_active_report_support ? "true" : "false"); 
		}		
	}

	public int getP_pcie_eie_b4_nfts_count()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_eie_b4_nfts_count = ((Integer)theHIPCore.getValue("eie_before_nfts_count",(Integer.class))).intValue();
		}		
		return p_pcie_eie_b4_nfts_count;
	}

	/**
	 * Declared range is 4 to 8, and the setter does not enforce it.
	 */
	@BeanElementAnnotation.IntRange(dflt=4,low=4,high=8)
	public void setP_pcie_eie_b4_nfts_count(int p_pcie_eie_b4_nfts_count)
	{
		Integer temp = Integer.valueOf(this.p_pcie_eie_b4_nfts_count);
		this.p_pcie_eie_b4_nfts_count = p_pcie_eie_b4_nfts_count;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("eie_before_nfts_count",this.p_pcie_eie_b4_nfts_count); 
		}		
	}

	public boolean isP_pcie_enable_completion_timeout_disable()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_enable_completion_timeout_disable = !(((String)theHIPCore.getValue("enable_completion_timeout_disable", String.class))).equalsIgnoreCase("false");
		}		
		return p_pcie_enable_completion_timeout_disable;
	}

	public void setP_pcie_enable_completion_timeout_disable(
			boolean p_pcie_enable_completion_timeout_disable)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_enable_completion_timeout_disable);
		this.p_pcie_enable_completion_timeout_disable = p_pcie_enable_completion_timeout_disable;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("enable_completion_timeout_disable",this.p_pcie_enable_completion_timeout_disable ? "true" : "false"); 
		}		
	}

	public int getP_pcie_msix_pba_bir()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_pba_bir = ((Integer)theHIPCore.getValue("msix_pba_bir",(Integer.class))).intValue();
		}		
		return p_pcie_msix_pba_bir;
	}

	public void setP_pcie_msix_pba_bir(int p_pcie_msix_pba_bir)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_pba_bir);
		this.p_pcie_msix_pba_bir = p_pcie_msix_pba_bir;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_pba_bir",this.p_pcie_msix_pba_bir);
		}		
	}

	public int getP_pcie_msix_pba_offset()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_pba_offset = ((Integer)theHIPCore.getValue("msix_pba_offset",(Integer.class))).intValue();
		}		
		return p_pcie_msix_pba_offset;
	}

	public void setP_pcie_msix_pba_offset(int p_pcie_msix_pba_offset)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_pba_offset);
		this.p_pcie_msix_pba_offset = p_pcie_msix_pba_offset;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_pba_offset",this.p_pcie_msix_pba_offset);
		}		
	}

	public int getP_pcie_msix_table_bir()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_table_bir = ((Integer)theHIPCore.getValue("msix_table_bir",(Integer.class))).intValue();
		}		
		return p_pcie_msix_table_bir;
	}

	public void setP_pcie_msix_table_bir(int p_pcie_msix_table_bir)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_table_bir);
		this.p_pcie_msix_table_bir = p_pcie_msix_table_bir;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_table_bir",this.p_pcie_msix_table_bir);
		}		
	}

	public int getP_pcie_msix_table_offset()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_table_offset = ((Integer)theHIPCore.getValue("msix_table_offset",(Integer.class))).intValue();
		}		
		return p_pcie_msix_table_offset;
	}

	public void setP_pcie_msix_table_offset(int p_pcie_msix_table_offset)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_table_offset);
		this.p_pcie_msix_table_offset = p_pcie_msix_table_offset;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_table_offset",this.p_pcie_msix_table_offset);
		}		
	}

	public int getP_pcie_msix_table_size()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_msix_table_size = ((Integer)theHIPCore.getValue("msix_table_size",(Integer.class))).intValue();
		}		
		return p_pcie_msix_table_size;
	}

	public void setP_pcie_msix_table_size(int p_pcie_msix_table_size)
	{
		Integer temp = Integer.valueOf(this.p_pcie_msix_table_size);
		this.p_pcie_msix_table_size = p_pcie_msix_table_size;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("msix_table_size",this.p_pcie_msix_table_size);
		}		
	}

	public boolean isP_pcie_surprise_down_error_support()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_surprise_down_error_support = !(((String)theHIPCore.getValue("surprise_down_error_support", String.class))).equalsIgnoreCase("false");
		}		
		return p_pcie_surprise_down_error_support;
	}

	public void setP_pcie_surprise_down_error_support(
			boolean p_pcie_surprise_down_error_support)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_surprise_down_error_support);
		this.p_pcie_surprise_down_error_support = p_pcie_surprise_down_error_support;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("surprise_down_error_support",this.p_pcie_surprise_down_error_support ? "true" : "false"); 
		}		
	}

	public boolean isP_pcie_use_crc_forwarding()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			p_pcie_use_crc_forwarding = !(((String)theHIPCore.getValue("use_crc_forwarding", String.class))).equalsIgnoreCase("false");
		}		
		return p_pcie_use_crc_forwarding;
	}

	public void setP_pcie_use_crc_forwarding(boolean p_pcie_use_crc_forwarding)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_use_crc_forwarding);
		this.p_pcie_use_crc_forwarding = p_pcie_use_crc_forwarding;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("use_crc_forwarding",this.p_pcie_use_crc_forwarding ? "true" : "false"); 
		}		
	}

	/**
	 * Not rule-backed: parity is held only in this field, unlike CRC forwarding above.
	 */
	public boolean isP_pcie_use_parity()
	{
		return p_pcie_use_parity;
	}

	public void setP_pcie_use_parity(boolean p_pcie_use_parity)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_use_parity);
		this.p_pcie_use_parity = p_pcie_use_parity;
	}

	public String getP_pcie_completion_timeout()
	{
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			// The module's string replaces the field and is returned as is, with no parse or
			// check.
			p_pcie_completion_timeout = ((String)theHIPCore.getValue("completion_timeout",(String.class)));
		}
		return p_pcie_completion_timeout;
	}

	public void setP_pcie_completion_timeout(String p_pcie_completion_timeout) {
		String temp = this.p_pcie_completion_timeout;
		this.p_pcie_completion_timeout = p_pcie_completion_timeout;
		if(MVCConstants.getResourceString("PCIE_Use_Rule_Based_XML").equalsIgnoreCase("1"))
		{
			theHIPCore.setValue("completion_timeout",this.p_pcie_completion_timeout); 
		}	
	}

	public String getUi_pcie_msix_pba_bir()
	{
		return ui_pcie_msix_pba_bir;
	}

	/**
	 * Parses the text into p_pcie_msix_pba_bir but never forwards it to theHIPCore, so in
	 * rule-based mode the next getP_pcie_msix_pba_bir call replaces the parsed number with the
	 * module's value. A null argument fails at indexOf, and non-numeric text throws
	 * NumberFormatException.
	 */
	public void setUi_pcie_msix_pba_bir(String ui_pcie_msix_pba_bir)
	{
		String temp = this.ui_pcie_msix_pba_bir;
		this.ui_pcie_msix_pba_bir = ui_pcie_msix_pba_bir;

		// Example: "3" parses directly to 3, while "X:3" has its first two characters dropped and
		// "3" is parsed. The colon only picks the branch; the first two characters are dropped
		// wherever it sits.
		if(ui_pcie_msix_pba_bir.indexOf(":")==-1)
		{
			p_pcie_msix_pba_bir = Integer.parseInt(ui_pcie_msix_pba_bir);
		}
		else
		{
			// the number follows a two-character prefix
			p_pcie_msix_pba_bir = Integer.parseInt(ui_pcie_msix_pba_bir.substring(2));
		}
	}

	public String getUi_pcie_msix_table_bir()
	{
		return ui_pcie_msix_table_bir;
	}

	/**
	 * Same parsing as setUi_pcie_msix_pba_bir, feeding p_pcie_msix_table_bir. The result is
	 * likewise not pushed to theHIPCore.
	 */
	public void setUi_pcie_msix_table_bir(String ui_pcie_msix_table_bir)
	{
		String temp = this.ui_pcie_msix_table_bir;
		this.ui_pcie_msix_table_bir = ui_pcie_msix_table_bir;

		if(ui_pcie_msix_table_bir.indexOf(":")==-1)
		{
			p_pcie_msix_table_bir = Integer.parseInt(ui_pcie_msix_table_bir);
		}
		else
		{
			// the number follows a two-character prefix
			p_pcie_msix_table_bir = Integer.parseInt(ui_pcie_msix_table_bir.substring(2));
		}
	}

	public EIORegisterOptions getP_pcie_io_base_and_limit_register()
	{
		return p_pcie_io_base_and_limit_register;
	}

	public void setP_pcie_io_base_and_limit_register(
			EIORegisterOptions p_pcie_io_base_and_limit_register)
	{
		this.p_pcie_io_base_and_limit_register = p_pcie_io_base_and_limit_register;
	}

	public EMemRegisterOptions getP_pcie_mem_base_and_limit_register()
	{
		return p_pcie_mem_base_and_limit_register;
	}

	public void setP_pcie_mem_base_and_limit_register(
			EMemRegisterOptions p_pcie_mem_base_and_limit_register)
	{
		this.p_pcie_mem_base_and_limit_register = p_pcie_mem_base_and_limit_register;
	}

	public String getP_pcie_slot_capabilities()
	{
		return p_pcie_slot_capabilities;
	}

	public void setP_pcie_slot_capabilities(String p_pcie_slot_capabilities)
	{
		String temp = this.p_pcie_slot_capabilities;
		this.p_pcie_slot_capabilities = p_pcie_slot_capabilities;
	}

	public boolean isP_pcie_enable_slot_capability()
	{
		return p_pcie_enable_slot_capability;
	}

	public void setP_pcie_enable_slot_capability(boolean p_pcie_enable_slot_capability)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_enable_slot_capability);
		this.p_pcie_enable_slot_capability = p_pcie_enable_slot_capability;

	}

	public String getP_pcie_advanced_error_int_num()
	{
		return p_pcie_advanced_error_int_num;
	}

	public void setP_pcie_advanced_error_int_num(String p_pcie_advanced_error_int_num)
	{
		String temp = this.p_pcie_advanced_error_int_num;
		this.p_pcie_advanced_error_int_num = p_pcie_advanced_error_int_num;
	}

	public String getP_pcie_pme_reg_id()
	{
		return p_pcie_pme_reg_id;
	}

	public void setP_pcie_pme_reg_id(String p_pcie_pme_reg_id)
	{
		String temp = this.p_pcie_pme_reg_id;
		this.p_pcie_pme_reg_id = p_pcie_pme_reg_id;
	}

	public boolean isP_pcie_pme_pending()
	{
		return p_pcie_pme_pending;
	}

	public void setP_pcie_pme_pending(boolean p_pcie_pme_pending)
	{
		Boolean temp = Boolean.valueOf(this.p_pcie_pme_pending);
		this.p_pcie_pme_pending = p_pcie_pme_pending;
	}

	public String getP_pcie_enable_root_port_endpoint_mode()
	{
		return p_pcie_enable_root_port_endpoint_mode;
	}

	public void setP_pcie_enable_root_port_endpoint_mode(
			String p_pcie_enable_root_port_endpoint_mode)
	{
		String temp = this.p_pcie_enable_root_port_endpoint_mode;
		this.p_pcie_enable_root_port_endpoint_mode = p_pcie_enable_root_port_endpoint_mode;
	}

	public String getP_pcie_enable_tl_bypass_mode()
	{
		return p_pcie_enable_tl_bypass_mode;
	}

	public void setP_pcie_enable_tl_bypass_mode(String p_pcie_enable_tl_bypass_mode)
	{
		String temp = this.p_pcie_enable_tl_bypass_mode;
		this.p_pcie_enable_tl_bypass_mode = p_pcie_enable_tl_bypass_mode;
	}

	public int getP_pcie_channel_number() 
	{
		return p_pcie_channel_number;
	}

	@BeanElementAnnotation.IntRange(dflt=4,low=4,high=8)
	public void setP_pcie_channel_number(int p_pcie_channel_number) 
	{
		Integer temp = Integer.valueOf(this.p_pcie_channel_number);
		this.p_pcie_channel_number = p_pcie_channel_number;
	}

	/**
	 * @return the allowedDeviceFamilies
	 */
	public Collection<IDeviceFamily> getAllowedDeviceFamilies()
	{
		return allowedDeviceFamilies;
	}

	/**
	 * @param allowedDeviceFamilies
	 *            the allowedDeviceFamilies to set
	 */
	public void setAllowedDeviceFamilies(
			Collection<IDeviceFamily> allowedDeviceFamilies)
	{
		// The old value is captured before the overwrite so the change event carries both old and
		// new. This is the only setter in the class that fires one.
		Collection<IDeviceFamily> temp = this.allowedDeviceFamilies;
		this.allowedDeviceFamilies = allowedDeviceFamilies;
		this.fireChangeEvent("allowedDeviceFamilies", temp,
				this.allowedDeviceFamilies);
	}

	public int getP_pcie_enable_simple_dma() {
		return p_pcie_enable_simple_dma;
	}

	public void setP_pcie_enable_simple_dma(int p_pcie_enable_simple_dma) {
		Integer temp = Integer.valueOf(this.p_pcie_enable_simple_dma);
		this.p_pcie_enable_simple_dma = p_pcie_enable_simple_dma;
	}

	public String getP_pcie_enable_pcie_gen2_x8_es() 
	{
		return p_pcie_enable_pcie_gen2_x8_es;
	}

	public void setP_pcie_enable_pcie_gen2_x8_es(
			String p_pcie_enable_pcie_gen2_x8_es) 
	{
		String temp = this.p_pcie_enable_pcie_gen2_x8_es;
		this.p_pcie_enable_pcie_gen2_x8_es = p_pcie_enable_pcie_gen2_x8_es;
	}

	public String getP_pcie_enable_pcie_gen2_x8_s5gx() 
	{
		return p_pcie_enable_pcie_gen2_x8_s5gx;
	}

	public void setP_pcie_enable_pcie_gen2_x8_s5gx(
			String p_pcie_enable_pcie_gen2_x8_s5gx) 
	{
		String temp = this.p_pcie_enable_pcie_gen2_x8_s5gx;		
		this.p_pcie_enable_pcie_gen2_x8_s5gx = p_pcie_enable_pcie_gen2_x8_s5gx;
	}
	
	public String getAltgx_generated() {
		return altgx_generated;
	}

	public void setAltgx_generated(String altgx_generated) {
		this.altgx_generated = altgx_generated;
	}

	public String getP_pcie_enable_hip_core_clk()
	{
		return p_pcie_enable_hip_core_clk;
	}

	public void setP_pcie_enable_hip_core_clk(String p_pcie_enable_hip_core_clk)
	{
		this.p_pcie_enable_hip_core_clk = p_pcie_enable_hip_core_clk;
	}
	

}
