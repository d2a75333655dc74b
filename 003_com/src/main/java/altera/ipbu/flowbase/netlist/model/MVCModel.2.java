package altera.ipbu.flowbase.netlist.model;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.NetlistIntegerPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.pci_express.MVCConstants;

/**
 * Model whose writeable privates start from field defaults. They are overridden by matching
 * entries from the base model's privates, and each one is registered with addModifyPrivate.
 */
public class MVCModel extends ModelBaseClass
	{
	

	WriteableStringPrivate				m_param_phy							= new WriteableStringPrivate(this,						     "p_pcie_phy",
																																"Stratix GX",
																																new WriteableDiscreteStringRange(this,MVCConstants.PHY_OPTIONS));
	
	WriteableStringPrivate				m_param_phy_interface				= new WriteableStringPrivate(this,						     "p_pcie_phy_interface",
																																"8 bit DDR",
																																new WriteableDiscreteStringRange(this,MVCConstants.PHY_INTERFACE_OPTIONS));
	
	/**
	 * The default "x4" has to be one of ALL_LANES_OPTIONS for the range checks to accept later
	 * reads of the same value.
	 */
	WriteableStringPrivate				m_param_number_of_lanes				= new WriteableStringPrivate(this,						     "p_pcie_number_of_lanes",
																																"x4",
																																new WriteableDiscreteStringRange(this, MVCConstants.ALL_LANES_OPTIONS) );
	
	WriteableStringPrivate				m_param_txrx_clock					= new WriteableStringPrivate(this,						     "p_pcie_txrx_clock",
																																"100 MHz",
																																new WriteableDiscreteStringRange(this, MVCConstants.ALL_TXRX_CLOCK_OPTIONS) );
	
	WriteableStringPrivate 			 	m_param_internal_clock  			= new WriteableStringPrivate(this,							 "p_pcie_internal_clock",
																																"125 MHz",
																																new WriteableDiscreteStringRange(this, MVCConstants.INTERNAL_CLOCK_OPTIONS_x1));

	
	WriteableStringPrivate				m_param_port_type					= new WriteableStringPrivate(this,						     "p_pcie_port_type",
																																"Native Endpoint",
																																new WriteableDiscreteStringRange(this, MVCConstants.PORT_TYPE_OPTIONS ));
	
	WriteableBooleanPrivate				m_param_exp_rom_bar_used			= new WriteableBooleanPrivate(this,					         "p_pcie_exp_rom_bar_used",										false );
	
	/**
	 * The range holds the single option "N/A", which is also the default.
	 */
	WriteableStringPrivate				m_param_exp_rom_bar_size			= new WriteableStringPrivate(this,							 "p_pcie_exp_rom_bar_size",
																																"N/A",
																																new WriteableDiscreteStringRange(this, new String[] {"N/A"} ) );
	
	/**
	 * The last argument is 16 for the device ID and vendor ID, 24 for the class code and 8 for the
	 * revision ID. These match the sizes of those registers in the PCI configuration header.
	 */
	WriteableHexPrivate					m_param_device_id					= new WriteableHexPrivate(							         "p_pcie_device_id",
																																"0x0004",
																																16);
	
	WriteableHexPrivate					m_param_vendor_id					= new WriteableHexPrivate(							         "p_pcie_vendor_id",
																																"0x1172",
																																16);
	
	WriteableHexPrivate					m_param_class_code					= new WriteableHexPrivate(							         "p_pcie_class_code",
																																"0xFF0000",
																																24);
	
	WriteableHexPrivate					m_param_revision_id					= new WriteableHexPrivate(							         "p_pcie_revision_id",
																																"0x01",
																																8);
	
	//Slot Capabilities
	WriteableHexPrivate                                     m_param_slot_capability_id                      = new WriteableHexPrivate("p_pcie_slot_capabilities", "0x00000000", 32);

        /**
         * Read from the wizard file as text; see the exact "1" or "true" test in
         * createDerivedPrivates.
         */
        WriteableBooleanPrivate					m_param_enable_slot_capability = new WriteableBooleanPrivate(this,							         "p_pcie_enable_slot_capability", false );

	//Advanced Error Reporting
	WriteableHexPrivate                                      m_param_advanced_error_int_num = new WriteableHexPrivate("p_pcie_advanced_error_int_num","0x00000000", 32);

	//Power Management support
        WriteableHexPrivate             m_param_pme_reg_id                 = new WriteableHexPrivate("p_pcie_pme_reg_id",                  "0x0000", 16);

        //PME support
        WriteableBooleanPrivate         m_param_pme_pending                = new WriteableBooleanPrivate(this, "p_pcie_pme_pending", false);


	
	
	WriteableHexPrivate					m_param_subsystem_device_id			= new WriteableHexPrivate(							         "p_pcie_subsystem_device_id",
																																"0x0004",
																																16);
	
	WriteableHexPrivate					m_param_subsystem_vendor_id			= new WriteableHexPrivate(							         "p_pcie_subsystem_vendor_id",
																																"0x1172",
																																16);
	
	WriteableBooleanPrivate				m_param_link_common_clock			= new WriteableBooleanPrivate(this,							     "p_pcie_link_common_clock",											true);
	
	WriteableBooleanPrivate				m_param_advanced_error_reporting	= new WriteableBooleanPrivate(this,						         "p_pcie_advanced_error_reporting",								false);
	
	WriteableBooleanPrivate				m_param_ecrc_check					= new WriteableBooleanPrivate(this,							     "p_pcie_ecrc_check",												false);
	
	WriteableBooleanPrivate				m_param_ecrc_generation				= new WriteableBooleanPrivate(this,							     "p_pcie_ecrc_generation",											false);
	
	
	
	
	
	/**
	 * Loads each private from the base model where an entry with the same name exists, then
	 * registers it. A missing entry is expected and leaves the default without a message. Other
	 * failures are printed (except in the BAR and expansion ROM blocks) and also leave the
	 * default. Every private is registered either way, in the order shown.
	 */
	@Override
	protected void createDerivedPrivates()
		{
		
		NetlistPrivate prvt;
		
		try
			{
			// Pattern used throughout: look up by the field's own name, copy the value if the
			// field's range accepts it, then register the field outside the try.
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_phy.getName() );
			// An out-of-range stored value is dropped without a message, and the field default
			// stays.
			if(this.m_param_phy.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_phy.setValueSilent(prvt.getValue());
				}
			}
			
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		// Registered outside the try, so the private is added even when the entry is missing, out
		// of range or unreadable. In those cases it carries the field default.
		this.addModifyPrivate(this.m_param_phy);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_phy_interface.getName() );
			if(this.m_param_phy_interface.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_phy_interface.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_phy_interface);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_number_of_lanes.getName() );
			if(this.m_param_number_of_lanes.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_number_of_lanes.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_number_of_lanes);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_txrx_clock.getName() );
			if(this.m_param_txrx_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_txrx_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_txrx_clock);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_internal_clock.getName() );
			if(this.m_param_internal_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_internal_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_internal_clock);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_port_type.getName() );
			if(this.m_param_port_type.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_port_type.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_port_type);
		
		
		
		//bar_used_bar_i
		
		for(int i=0; i<6; i++)
			{
			// Six BARs, numbered 0 to 5. Each BAR gets three privates whose names end in the
			// index, for example p_pcie_bar_used_bar_0. All of them are registered whether or not
			// the wizard file holds them.
			WriteableBooleanPrivate	prvtBarUsed = new WriteableBooleanPrivate(this,"p_pcie_bar_used_bar_"+i,false);
			
			try
				{
				prvt = super.m_baseModelPrivates.getPrivate( prvtBarUsed.getName() );
				// A stored BAR flag counts as used only for "true" or "1", ignoring case. Any
				// other text gives false instead of keeping the default.
				prvtBarUsed.setValueSilent( (prvt.getValue().equalsIgnoreCase("true") || prvt.getValue().equalsIgnoreCase("1") ) );
				}
			
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				}
				
			this.addModifyPrivate(prvtBarUsed);
			
			
			// Only BAR 0 defaults to an enabled 64-bit prefetchable type. BARs 1 to 5 default to
			// the option that disables them and every higher BAR.
			WriteableStringPrivate	prvtBarType = new WriteableStringPrivate(this,"p_pcie_bar_type_bar_"+i,
																				i<1?"64-bit Prefetchable Memory":"Disable this and all higher BARs",
																				new WriteableDiscreteStringRange(this,MVCConstants.PCI_BAR_LEP_EVEN_OPTIONS));
			
			try
				{
				prvt = super.m_baseModelPrivates.getPrivate( prvtBarType.getName() );
				// BAR type and size are copied without a range check, unlike the top-level string
				// fields. A stored value outside the listed options is taken as is.
				prvtBarType.setValueSilent(prvt.getValue());
				}
			
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				}
			
			this.addModifyPrivate(prvtBarType);
				
			
			// BAR 0 defaults to 16 MBytes and BARs 1 to 5 to 256 MBytes. Both use the 64-bit size
			// list.
			WriteableStringPrivate	prvtBarSize = new WriteableStringPrivate(this,"p_pcie_bar_size_bar_"+i,
																				i<1?"16 MBytes - 24 bits":"256 MBytes - 28 bits",
																				new WriteableDiscreteStringRange(this,MVCConstants.PCI_BAR_64BIT_SIZES));
			
			try
				{
				prvt = super.m_baseModelPrivates.getPrivate( prvtBarSize.getName() );
				prvtBarSize.setValueSilent(prvt.getValue());
				}
			
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				}
			
			this.addModifyPrivate(prvtBarSize);
				
			}
		
		
		try
			{
			// A stored entry that is not a NetlistBooleanPrivate makes the cast throw. Here that
			// exception is swallowed without a trace and the default false stays.
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_exp_rom_bar_used.getName() );
			this.m_param_exp_rom_bar_used.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			}
			
		this.addModifyPrivate(this.m_param_exp_rom_bar_used);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_exp_rom_bar_size.getName() );
			// Copied without a range check, although the field's range lists only "N/A".
			this.m_param_exp_rom_bar_size.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			}
			
		this.addModifyPrivate(this.m_param_exp_rom_bar_size);
		
		try
			{
			// The hex fields look up a hard-coded name, which has to match the name given in the
			// field's constructor. They use setValue rather than setValueSilent, and there is no
			// range check before it.
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_device_id");
			this.m_param_device_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_device_id);
		
		
		try
			{
			// The upper limit is set before the entry is looked up, so it applies even when the
			// wizard file has no vendor ID. 0xFFFF is what PCI configuration reads return when no
			// function responds, so the limit stops one below it. If setHigh throws, the lookup is
			// skipped and the default stays.
			this.m_param_vendor_id.setHigh("0xFFFE");
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_vendor_id");
			this.m_param_vendor_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_vendor_id);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_class_code");
			this.m_param_class_code.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_class_code);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_revision_id");
			this.m_param_revision_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_revision_id);
		
		//Slot Capabilities


        try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_slot_capabilities");
			this.m_param_slot_capability_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_slot_capability_id);

	//Power Management Register Location
	try
	  {
	    prvt = super.m_baseModelPrivates.getPrivate("p_pcie_pme_reg_id");
	    this.m_param_pme_reg_id.setValue(prvt.getValue());
	  }
	catch(EntryNotFoundException enfe)
	  {
	    //component param not in top level wizard file
	  }
	catch(Exception e)
	  {
	    e.printStackTrace();
	  }

	this.addModifyPrivate(this.m_param_pme_reg_id);

	//Advanced Error Interrupt Number
	try
	  {
	    prvt = super.m_baseModelPrivates.getPrivate("p_pcie_advanced_error_int_num");
	    this.m_param_advanced_error_int_num.setValue(prvt.getValue());
	  }
	catch(EntryNotFoundException enfe)
	  {
	    //component param not in top level wizard file
	  }
	catch(Exception e)
	  {
	    e.printStackTrace();
	  }
	this.addModifyPrivate(this.m_param_advanced_error_int_num);


        try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_subsystem_device_id");
			this.m_param_subsystem_device_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_subsystem_device_id);
		
		
		try
			{
			// Same ordering as the vendor ID: the 0xFFFE upper limit is applied first and holds
			// even when the entry is missing.
			this.m_param_subsystem_vendor_id.setHigh("0xFFFE");
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_subsystem_vendor_id");
			this.m_param_subsystem_vendor_id.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_subsystem_vendor_id);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_link_common_clock.getName() );
			this.m_param_link_common_clock.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_link_common_clock);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_advanced_error_reporting.getName() );
			this.m_param_advanced_error_reporting.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_advanced_error_reporting);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_ecrc_check.getName() );
			this.m_param_ecrc_check.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_ecrc_check);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_ecrc_generation.getName() );
			this.m_param_ecrc_generation.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_ecrc_generation);
		
		//p_pcie_link_port_number
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate("p_pcie_link_port_number");  
			this.m_param_link_port_number.setValue(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		this.addModifyPrivate(this.m_param_link_port_number);

		
		try
			{
			// If the stored entry is not a NetlistIntegerPrivate at run time, the cast throws
			// ClassCastException. The generic catch prints it and the default stays.
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_tag_supported.getName() );
			if(this.m_param_tag_supported.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_tag_supported.setValueSilent( bprvt.getIntegerValue() );
				}
			
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_tag_supported);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_power_indicator.getName() );
			this.m_param_power_indicator.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_power_indicator);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_attention_indicator.getName() );
			this.m_param_attention_indicator.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_attention_indicator);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_attention_button.getName() );
			this.m_param_attention_button.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_attention_button);
		
		
		
		try
			{
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_msi_message_requested.getName() );
			// The range test runs on the string value and the integer value is stored only when
			// that test passes.
			if(this.m_param_msi_message_requested.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_msi_message_requested.setValueSilent( bprvt.getIntegerValue());
				}
				
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_msi_message_requested);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_msi_message_64bits_address_capable.getName() );
			this.m_param_msi_message_64bits_address_capable.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_msi_message_64bits_address_capable);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_max_payload_size.getName() );
			if(this.m_param_max_payload_size.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_max_payload_size.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		
		this.addModifyPrivate(this.m_param_max_payload_size);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_virtual_channels.getName() );
			// The range check runs on the raw string, and only then is the string parsed as a
			// decimal integer. A value that does not parse, for example "0x2", throws
			// NumberFormatException, which is printed and leaves the default channel count in
			// place.
			if(this.m_param_virtual_channels.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_virtual_channels.setValueSilent(Integer.parseInt(prvt.getValue()));
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		
		this.addModifyPrivate(this.m_param_virtual_channels);
		
		
		
		
		
		try
			{
			// The stored entry is fetched before the range maximum is moved, so when the wizard
			// file has no low-priority entry the maximum is never updated. Otherwise the maximum
			// becomes the current virtual channel count; with two virtual channels loaded, setMax
			// receives 2 and the stored value is then checked against that new limit. This block
			// has to stay after the virtual channel block, which sets that count. If the range is
			// not a WriteableContinuousIntegerRange the cast throws, the exception is printed and
			// the default is kept.
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_low_priority_virtual_channels.getName() );
			((WriteableContinuousIntegerRange)this.m_param_low_priority_virtual_channels.getRange()).setMax(this.m_param_virtual_channels.getIntegerValue());
			
			if(this.m_param_low_priority_virtual_channels.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_low_priority_virtual_channels.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_low_priority_virtual_channels);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_target_performance_preset.getName() );
			if(this.m_param_target_performance_preset.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_target_performance_preset.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_target_performance_preset);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_initiator_performance_preset.getName() );
			if(this.m_param_initiator_performance_preset.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_initiator_performance_preset.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_initiator_performance_preset);
		
		
		// Four virtual channels, vc0 to vc3, each with 14 integer or string privates. That makes
		// 56 in total. They all start at 0 or "0" and are registered without reading the wizard
		// file.
		for(int i=0; i<4; i++)
			{
			
			WriteableIntegerPrivate	prvtPHC		= new WriteableIntegerPrivate(this,"p_pcie_posted_header_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtPDC		= new WriteableIntegerPrivate(this,"p_pcie_posted_data_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtNPHC	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_header_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtNPDC	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_data_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtCHC		= new WriteableIntegerPrivate(this,"p_pcie_completion_header_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtCDC		= new WriteableIntegerPrivate(this,"p_pcie_completion_data_credit_vc"+i,0);
			WriteableIntegerPrivate	prvtTHC		= new WriteableIntegerPrivate(this,"p_pcie_total_header_credit_vc"+i,0);
			
			WriteableIntegerPrivate	prvtPHUS	= new WriteableIntegerPrivate(this,"p_pcie_posted_header_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtPDUS	= new WriteableIntegerPrivate(this,"p_pcie_posted_data_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtNPHUS	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_header_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtNPDUS	= new WriteableIntegerPrivate(this,"p_pcie_nonposted_data_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtCHUS	= new WriteableIntegerPrivate(this,"p_pcie_completion_header_used_space_vc"+i,0);
			WriteableIntegerPrivate	prvtCDUS	= new WriteableIntegerPrivate(this,"p_pcie_completion_data_used_space_vc"+i,0);
			
			WriteableIntegerPrivate	prvtRxBufferSize = new WriteableIntegerPrivate(this,"p_pcie_rx_buffer_size_vc"+i,0);
			WriteableStringPrivate	prvtRxBufferSizeString = new WriteableStringPrivate(this,"p_pcie_rx_buffer_size_string_vc"+i,"0");
			
			this.addModifyPrivate(prvtPHC);
			this.addModifyPrivate(prvtPDC);
			this.addModifyPrivate(prvtNPHC);
			this.addModifyPrivate(prvtNPDC);
			this.addModifyPrivate(prvtCHC);
			this.addModifyPrivate(prvtCDC);
			this.addModifyPrivate(prvtTHC);
			
			this.addModifyPrivate(prvtPHUS);
			this.addModifyPrivate(prvtPDUS);
			this.addModifyPrivate(prvtNPHUS);
			this.addModifyPrivate(prvtNPDUS);
			this.addModifyPrivate(prvtCHUS);
			this.addModifyPrivate(prvtCDUS);
			
			this.addModifyPrivate(prvtRxBufferSize);
			this.addModifyPrivate(prvtRxBufferSizeString);
			
			}
			
			
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_configure_retry_buffer.getName() );
			this.m_param_configure_retry_buffer.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
		
		
		this.addModifyPrivate(this.m_param_configure_retry_buffer);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_retry_buffer_size.getName() );
			// The stored value is applied only when the field has a range and the value lies
			// inside it. A field without a range always keeps its default.
			if(this.m_param_retry_buffer_size.hasRange() && this.m_param_retry_buffer_size.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_retry_buffer_size.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_retry_buffer_size);
		
		
		try
			{
			// The integer entry is cast first. A wrong runtime type therefore fails before
			// hasRange is consulted, and the default stays.
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_retry_fifo_depth.getName() );
			
			if(this.m_param_retry_fifo_depth.hasRange() && this.m_param_retry_fifo_depth.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_retry_fifo_depth.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_retry_fifo_depth);
		
		
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_implement_data_register.getName() );
			this.m_param_implement_data_register.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_implement_data_register);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_device_init_required.getName() );
			this.m_param_device_init_required.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_device_init_required);
		
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_threshold_entry_latency.getName() );
			// Latency strings are applied only when the field has a range and the stored text lies
			// inside it; otherwise the default is kept.
			if(this.m_param_threshold_entry_latency.hasRange() && this.m_param_threshold_entry_latency.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_threshold_entry_latency.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_threshold_entry_latency);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_endpoint_L0s_acceptable_latency.getName() );
			if(this.m_param_endpoint_L0s_acceptable_latency.hasRange() && this.m_param_endpoint_L0s_acceptable_latency.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_endpoint_L0s_acceptable_latency.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_endpoint_L0s_acceptable_latency);
		
		
		try
			{
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_nfts_common_clock.getName() );
			
			// A stored value outside the range, or a field without a range, leaves the default
			// integer.
			if(this.m_param_nfts_common_clock.hasRange() && this.m_param_nfts_common_clock.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_nfts_common_clock.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_nfts_common_clock);
		
		
		try
			{
			NetlistIntegerPrivate bprvt = (NetlistIntegerPrivate)(Object)super.m_baseModelPrivates.getPrivate( this.m_param_nfts_separate_clock.getName() );
			
			if(this.m_param_nfts_separate_clock.hasRange() && this.m_param_nfts_separate_clock.getRange().isInRange(bprvt.getValue()))
				{
				this.m_param_nfts_separate_clock.setValueSilent( bprvt.getIntegerValue() );
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_nfts_separate_clock);
		
		
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_param_enable_aspm.getName() );
			this.m_param_enable_aspm.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_aspm);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_endpoint_L1_acceptable_latency.getName() );
			if(this.m_param_endpoint_L1_acceptable_latency.hasRange() && this.m_param_endpoint_L1_acceptable_latency.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_endpoint_L1_acceptable_latency.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_endpoint_L1_acceptable_latency);


		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_L1_exit_latency_common_clock.getName() );
			if(this.m_param_L1_exit_latency_common_clock.hasRange() && this.m_param_L1_exit_latency_common_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_L1_exit_latency_common_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_L1_exit_latency_common_clock);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_L1_exit_latency_separate_clock.getName() );
			if(this.m_param_L1_exit_latency_separate_clock.hasRange() && this.m_param_L1_exit_latency_separate_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_L1_exit_latency_separate_clock.setValueSilent(prvt.getValue());
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_L1_exit_latency_separate_clock);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_ordering_code.getName() );
			// String privates in this stretch are copied verbatim, with no range check and no
			// conversion.
			this.m_param_ordering_code.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_ordering_code);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_special_phy_gl.getName() );
			this.m_param_special_phy_gl.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_special_phy_gl);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_special_phy_px.getName() );
			this.m_param_special_phy_px.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_special_phy_px);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_custom_phy.getName() );
			this.m_param_custom_phy.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_custom_phy);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_custom_rx_buffer_xml.getName() );
			this.m_param_custom_rx_buffer_xml.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_custom_rx_buffer_xml);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_io_timing_chk.getName() );
			this.m_param_io_timing_chk.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_io_timing_chk);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_lanerev_chk.getName() );
			this.m_param_lanerev_chk.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_lanerev_chk);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_pcie_version.getName() );
			this.m_param_pcie_version.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_pcie_version);
		
		
		
		
		// Registered as is, without any lookup in the wizard file.
		this.addModifyPrivate(this.m_param_alt2gxb);

		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_enable_fast_recovery.getName() );
			this.m_enable_fast_recovery.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_enable_fast_recovery);
		
		
		try
			{
			NetlistBooleanPrivate bprvt = (NetlistBooleanPrivate)super.m_baseModelPrivates.getPrivate( this.m_rate_match_fifo.getName() );
			this.m_rate_match_fifo.setValueSilent( bprvt.getBooleanValue() );
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_rate_match_fifo);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_under_sopc.getName() );
			this.m_param_under_sopc.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_under_sopc);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_app_signal_interface.getName() );
			this.m_param_app_signal_interface.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_app_signal_interface);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_test_out_width.getName() );
			this.m_param_test_out_width.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_test_out_width);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_enable_simple_dma.getName() );
			this.m_param_enable_simple_dma.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_simple_dma);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_hip_enable.getName() );
			this.m_param_hip_enable.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_hip_enable);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_enable_hip_core_clk.getName() );
			this.m_param_enable_hip_core_clk.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_hip_core_clk);
		
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_rate.getName() );
			this.m_param_rate.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_rate);
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_variation_name.getName() );
			this.m_param_variation_name.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_variation_name);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_gen2_nfts_same_clock.getName() );
			if(this.m_param_gen2_nfts_same_clock.hasRange() && this.m_param_gen2_nfts_same_clock.getRange().isInRange(prvt.getValue()))
				{
				// new Integer parses decimal only. A stored hex or empty value throws
				// NumberFormatException, which is printed, and the default stays.
				this.m_param_gen2_nfts_same_clock.setValueSilent(new Integer(prvt.getValue()));
				}
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_gen2_nfts_same_clock);
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate(	this.m_param_gen2_nfts_diff_clock.getName() );
			if(this.m_param_gen2_nfts_diff_clock.hasRange() && this.m_param_gen2_nfts_diff_clock.getRange().isInRange(prvt.getValue()))
				{
				this.m_param_gen2_nfts_diff_clock.setValueSilent(new Integer(prvt.getValue()));
				}
			}
			
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_gen2_nfts_diff_clock);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_enable_function_msix_support.getName() );
			// Exact, case-sensitive match: only "1" or "true" give true. "TRUE" gives false,
			// unlike the case-insensitive test used for the BAR flags.
			this.m_param_enable_function_msix_support.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_function_msix_support);
		
		
		
		try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_dll_active_report_support.getName() );
			this.m_param_dll_active_report_support.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_dll_active_report_support);

		
		
		//Slot Capabilities enable


                try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_enable_slot_capability.getName() );
			// Same exact "1" or "true" test as the other flags read from strings. Any other text
			// gives false.
			this.m_param_enable_slot_capability.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_enable_slot_capability);


		//PME Pending Bit
                try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_pme_pending.getName() );
			this.m_param_pme_pending.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_pme_pending);
		


				//Number of EIE symbols before NFTS
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_eie_before_nfts_count.getName() );
		      // No range check here: any decimal integer is accepted, and a non-decimal value is
		      // printed as an error and ignored.
		      this.m_param_eie_before_nfts_count.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_eie_before_nfts_count);



		  //Tx Transfer Full Value
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_tx_cdc_full_value.getName() );
		      this.m_param_tx_cdc_full_value.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_tx_cdc_full_value);




		//completion_timeout
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_completion_timeout.getName() );
		      this.m_completion_timeout.setValueSilent(prvt.getValue());
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_completion_timeout);



		  //completion_timeout_enable
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_completion_timeout_enable.getName() );
		      this.m_completion_timeout_enable.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_completion_timeout_enable);



		  //msix_pba_bir
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_pba_bir.getName() );
		      // The MSI-X table and PBA fields are all parsed as decimal integers without range
		      // checks. Hex text such as "0x100" is rejected and the default stays.
		      this.m_param_msix_pba_bir.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_pba_bir);



//msix_pba_offset
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_pba_offset.getName() );
		      this.m_param_msix_pba_offset.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_pba_offset);



		  //msix_table_bir
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_table_bir.getName() );
		      this.m_param_msix_table_bir.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_table_bir);



		  //msix_table_offset
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_table_offset.getName() );
		      this.m_param_msix_table_offset.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_table_offset);



		  //msix_table_size
		  
		  
		  try
		    {
		      prvt = super.m_baseModelPrivates.getPrivate( this.m_param_msix_table_size.getName() );
		      this.m_param_msix_table_size.setValueSilent(new Integer(prvt.getValue()));
		    }
		  
		  catch(EntryNotFoundException enfe)
		    {
		      //component param not in top level wizard file
		    }
		  
		  catch(Exception e)
		    {
		      e.printStackTrace();
		    }


		  this.addModifyPrivate(this.m_param_msix_table_size);



        //Advanced Error Reporting
                try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_surprise_down_error_support.getName() );
			this.m_param_surprise_down_error_support.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_surprise_down_error_support);
		
		

    try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_use_crc_forwarding.getName() );
			this.m_param_use_crc_forwarding.setValueSilent(prvt.getValue().equals("1") || prvt.getValue().equals("true"));
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_use_crc_forwarding);


        //IO range for Base and Limit Register

        try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_io_base_limit_reg.getName() );
			// Base and limit register ranges are copied as text with no check against the range of
			// any other field.
			this.m_param_io_base_limit_reg.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_io_base_limit_reg);


		 //Memory range for Base and Limit Register

        try
			{
			prvt = super.m_baseModelPrivates.getPrivate( this.m_param_mem_base_limit_reg.getName() );
			this.m_param_mem_base_limit_reg.setValueSilent(prvt.getValue());
			}
		
		catch(EntryNotFoundException enfe)
			{
			//component param not in top level wizard file
			}
		
		catch(Exception e)
			{
			e.printStackTrace();
			}
			
		this.addModifyPrivate(this.m_param_mem_base_limit_reg);

		
		try
			{
				prvt = super.m_baseModelPrivates.getPrivate( this.m_param_channel_number.getName() );
				// Parsed as a decimal integer with no range check. A non-numeric stored value is
				// printed and the default stays.
				this.m_param_channel_number.setValueSilent(new Integer(prvt.getValue()));
			}
		
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				e.printStackTrace();
				}
			
			this.addModifyPrivate(this.m_param_channel_number);

			
			try
			{
				prvt = super.m_baseModelPrivates.getPrivate( this.m_avalon_mm_lite.getName() );
				// Same decimal parse as the channel number. The stored text has to be a plain
				// integer.
				this.m_avalon_mm_lite.setValueSilent(new Integer(prvt.getValue()));
			}
		
			catch(EntryNotFoundException enfe)
				{
				//component param not in top level wizard file
				}
			
			catch(Exception e)
				{
				e.printStackTrace();
				}
			
			this.addModifyPrivate(this.m_avalon_mm_lite);

		
		 //Roll Rx Buffer Size and Flags
       try {

          // This runs after every private above has been loaded, because the chosen routine works
          // from their values. under_sopc equal to "true" (any case) takes priority over
          // hip_enable. hip_enable equal to "0" selects the plain options. Any other hip_enable
          // value, including "1" or an empty string, selects the HIP options. A failure in any
          // routine is printed and does not stop the two calls below.
          if (m_param_under_sopc.getValue().equalsIgnoreCase("true")) {
             autoSetRxBufferOptionsSOPC();
          } else if (m_param_hip_enable.getValue().equalsIgnoreCase("0")) {
             autoSetRxBufferOptions();
          } else {
             autoSetHIPRxBufferOptions();
          }
       } catch (Exception e) {
          e.printStackTrace();
       }
        


		
      // Listeners are notified only once, after all privates are registered and the rx buffer
      // options are set. They are not notified after each individual change.
      this.onNotifyListener();
      
      
      // Keep this call last. Moving it earlier would run it before the later privates and the rx
      // buffer options exist.
      this.deserializePrivates();

	}

		
	}
