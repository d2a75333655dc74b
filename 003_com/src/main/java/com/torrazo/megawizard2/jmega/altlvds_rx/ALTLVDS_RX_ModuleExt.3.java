package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

/**
 * Translates the stored ALTLVDS_RX parameters into the wizard's page controls (modes, combos and
 * buttons) when a module is loaded.
 */
public class ALTLVDS_RX_ModuleExt<T extends ALTLVDS_RX_MegawizardModel> implements JRIProxyModuleExtension<T> {
	/**
	 * Only indices 0 to 3 are read here, and index 2 is the default core clock source.
	 */
	private static final String[]  CORECLK_SRC_RANGE;
	private int old_deser_factor = 0;
	private static boolean m_dpa_mode_old;
	private boolean is_clock_resc_set = false;

	/**
	 * Reads the module's stored properties and sets the derived RX settings on the module.
	 */
	@Override
	public boolean onModuleDataRetrieved(T module)
	{

		String m_ext_pll = (String) module.getStringProperty("Ext_PLL").get();
		module.getBooleanProperty("EXT_PLL_MODE").set(m_ext_pll.equalsIgnoreCase("ON"));

		String m_le_serdes= (String)module.getStringProperty("Le_Serdes").get();
		module.getBooleanProperty("USE_LE_MODE").set(m_le_serdes.equalsIgnoreCase("ON"));

	    String dpa_mode = (String)module.getStringProperty("Enable_DPA_Mode").get();
	    module.getBooleanProperty("USE_DPA_MODE").set(dpa_mode.equalsIgnoreCase("ON"));
	    // This field is static, so every instance of this extension shares it, and the module
	    // loaded most recently decides its value.
	    m_dpa_mode_old = dpa_mode.equalsIgnoreCase("ON");
	    // The reset and lock options are copied from the ports only in DPA mode. Otherwise they
	    // keep whatever values they already held.
	    if (m_dpa_mode_old)
	    {
	    	// The DPLL reset option is shown as used if either the rx_dpll_reset or the rx_reset
	    	// port is used.
	    	module.getBooleanProperty("m_use_dpll_reset").set(module.getRx_dpll_reset().isUsed() || module.getRx_reset().isUsed());
	    	module.getBooleanProperty("m_use_fifo_reset").set(module.getRx_fifo_reset().isUsed());
	        module.getBooleanProperty("m_use_dpa_locked").set(module.getRx_dpa_locked().isUsed());
	    }

	    module.getCYCLONEII_M4K_COMPATIBILITY().setActive(false);
        module.getLE_SERDES().setActive(false);
        module.getLVDS_RX().setActive(false);
        module.getOUTPUT_DATA_RATE().setActive(false);
        module.getPLL_FREQ().setActive(false);
        module.getSTRATIXIV_DPA_COMPATIBILITY().setActive(false);
        module.getUSING_FLEXIBLE_LVDS().setActive(false);
        module.getVALID_FREQS().setActive(false);
        module.getVALID_PHASE_INCLOCK().setActive(false);
        module.getVALID_PHASE_RXIN().setActive(false);


        module.getBooleanProperty("USE_PLL_RESET_MODE").set(((String)module.getStringProperty("Use_Pll_Areset").get()).equalsIgnoreCase("1"));
        module.getBooleanProperty("USE_RX_LOCKED_MODE").set(((String)module.getStringProperty("Use_Lock").get()).equalsIgnoreCase("1"));
        ALTLVDS_UTILITIES.include_ARM_RX_PAGE3A(module);
        boolean include_ARM_RX_PAGE2  = ALTLVDS_UTILITIES.include_ARM_RX_PAGE2(module);
		ALTLVDS_UTILITIES.include_STX_RX_PAGE3(module);
		boolean include_STX_RX_PAGE2  = ALTLVDS_UTILITIES.include_STX_RX_PAGE2(module);
		boolean include_STXGX_RX_PAGE2  = ALTLVDS_UTILITIES.include_STXGX_RX_PAGE2(module);
		ALTLVDS_UTILITIES.include_ARM_RX_PAGE4(module);
		ALTLVDS_UTILITIES.include_ARM_RX_PAGE3B(module);


		String s_m_use_clock_resc= "";
		String m_use_common_pll= "";
		String m_freq_read = "";
		String m_period_read = "";
		double m_freq = 0;
		double m_period = 0;
		int m_data_rate = 0;
		float m_data_rate_float = 0;
		String m_inclock_align = "0";
		String in_phase_shift = "";
		String m_data_rate_read = "";
		module.getBooleanProperty("RX_DATA_ALIGN_MODE").set(module.getRx_channel_data_align().isUsed() || module.getRx_data_align().isUsed());
		module.getBooleanProperty("RX_CDA_RESET_MODE").set(module.getRx_cda_reset().isUsed());
		module.getBooleanProperty("RX_CDA_MAX_MODE").set(module.getRx_cda_max().isUsed());

		s_m_use_clock_resc = (String)module.getStringProperty("Use_Clock_Resc").get();
		if (s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[0]))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[0]);
		    is_clock_resc_set=true;
		}
		else if (s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[1]))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[1]);
			is_clock_resc_set = true;
		}
		else if ((s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[2])) || s_m_use_clock_resc.startsWith("AUTO"))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[2]);
			is_clock_resc_set = true;
		}
		else if (s_m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[3]))
		{
			module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[3]);
			is_clock_resc_set = true;
		}
		else module.getStringProperty("m_use_clock_resc").set(CORECLK_SRC_RANGE[2]);
        m_use_common_pll = (String)module.getStringProperty("Use_Common_Rx_Tx_Plls").get();
        module.getBooleanProperty("SHARE_PLL_MODE").set(m_use_common_pll.equalsIgnoreCase("1"));

        if (module.getStringProperty("PLL_Freq").get() !=null) m_freq_read = (String)module.getStringProperty("PLL_Freq").get();
        // "N/A" and an empty string both become "0" before parsing. A null property leaves the
        // initial empty string, which also becomes "0". Any other non-numeric text makes
        // Double.valueOf throw NumberFormatException.
        if (m_freq_read.equalsIgnoreCase("N/A") || m_freq_read.equalsIgnoreCase(""))
        	m_freq_read = "0";
        m_freq = Double.valueOf(m_freq_read);

        if (module.getStringProperty("PLL_Period").get() !=null) m_period_read = (String)module.getStringProperty("PLL_Period").get();
        if (m_period_read.equalsIgnoreCase("N/A") || m_period_read.equalsIgnoreCase(""))
        	m_period_read = "0";

        m_period = Double.valueOf(m_period_read);

        if (module.getStringProperty("Data_rate").get()!= null) m_data_rate_read = (String)module.getStringProperty("Data_rate").get();
        else m_data_rate_read = "840";
        if (m_data_rate_read.equalsIgnoreCase("") || m_data_rate_read.equalsIgnoreCase("N/A") || m_data_rate_read.equalsIgnoreCase("UNUSED"))
        {
        	String s_data_rate;
        	m_data_rate = Integer.valueOf(m_freq_read).intValue();
        	// A PLL frequency outside 300 to 800 rebuilds the frequency and period from
        	// OUTPUT_DATA_RATE, or from 800 when that is null. With 800, the frequency becomes 100
        	// and the period is derived from 100 MHz.
        	if (((m_freq < 300.0)) || ((m_freq > 800.0)))
        	{
        		if (module.getStringProperty("OUTPUT_DATA_RATE").get() !=null)
        		{
        			s_data_rate = module.getStringProperty("OUTPUT_DATA_RATE").getValueString();
        			m_data_rate = Integer.parseInt(s_data_rate);
        		}
        		else m_data_rate = 800;
        		m_data_rate_float = m_data_rate;
        		// Both operands are ints, so the quotient is truncated before widening to double;
        		// a data rate of 804 gives 100.0, not 100.5.
        		m_freq = m_data_rate /  8;
        		// Floors the period to three decimals, so a computed 9.99999 ns is stored as
        		// 9.999.
        		m_period =  Math.floor(ALTLVDS_UTILITIES.get_ns_from_freq(m_freq *  1.0E6) *  1000.0) / 1000.0;
        		m_freq_read = ALTLVDS_UTILITIES.dbl_to_string(m_freq, 2);
        		m_period_read = ALTLVDS_UTILITIES.dbl_to_string(m_period, 3);
        	}
        	m_data_rate_read = Double.toString(m_data_rate);
        }
        else m_data_rate_float = Float.valueOf(m_data_rate_read);

       	String m_clock_rate_mode= (String)module.getStringProperty("Clock_Mode").get();

        // Only the string "0" selects frequency entry. Every other value, including an empty one,
        // selects period entry.
        if (m_clock_rate_mode.equalsIgnoreCase("0"))
        {
        	module.getBooleanProperty("CLK_FREQ_MODE").set(true);
        	module.getBooleanProperty("CLK_PRD_MODE").set(false);
        }
        else
        {
        	module.getBooleanProperty("CLK_FREQ_MODE").set(false);
        	module.getBooleanProperty("CLK_PRD_MODE").set(true);
        }

        // Both combos are always written, whichever entry mode is active, so toggling the mode
        // shows the value already derived.
        module.getStringProperty("CLK_FREQ_COMBO").set(m_freq_read);
        module.getStringProperty("CLK_PRD_COMBO").set(m_period_read);
        module.getStringProperty("m_data_rate_read_pg2").set(Float.toString(m_data_rate_float));
        module.getStringProperty("m_data_rate_read_pg3b").set(Float.toString(m_data_rate_float));

        if (include_STX_RX_PAGE2 || include_ARM_RX_PAGE2)
        {
        	if (module.getStringProperty("pINCLOCK_PHASE_SHIFT").get() !=null) in_phase_shift = (String)module.getStringProperty("pINCLOCK_PHASE_SHIFT").get();
        	if (in_phase_shift.equalsIgnoreCase("") || in_phase_shift.equalsIgnoreCase("N/A") || in_phase_shift.equalsIgnoreCase("UNUSED"))
    		{
        		m_inclock_align = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_inclock_align);
    		}
        	else m_inclock_align = in_phase_shift;
        	if (in_phase_shift.equalsIgnoreCase("") || in_phase_shift.equalsIgnoreCase("N/A") || in_phase_shift.equalsIgnoreCase("UNUSED"))
    		{
    		    m_inclock_align = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_inclock_align);
    		}
        	else m_inclock_align = in_phase_shift;
        	module.getStringProperty("INCLK_PHASE_COMBO").set(m_inclock_align);
        	module.getStringProperty("RXIN_PHASE_COMBO").set(m_inclock_align);
        }

        String m_num_channel= (String)module.getStringProperty("Num_Channel").get();
        String m_deser_factor = (String)module.getStringProperty("Deser_Factor").get();
        if (m_deser_factor.equalsIgnoreCase("N/A") || m_deser_factor.equalsIgnoreCase("")) m_deser_factor = "0";
        // A missing channel count defaults to one channel, which also turns off per-channel
        // bitslip further down.
        if (m_num_channel.equalsIgnoreCase("N/A") || m_num_channel.equalsIgnoreCase("")) m_num_channel = "1";
        // Fallback chain for the deserialization factor: the stored property first, then
        // DESERIALIZATION_FACTOR, then 4. This keeps the combo from showing 0.
        if (m_deser_factor.equalsIgnoreCase("0"))
        {
               m_deser_factor = ((Integer) module.getDESERIALIZATION_FACTOR().get()).toString();
        }
        if (m_deser_factor.equalsIgnoreCase("0")) m_deser_factor = "4";

        // The factor as loaded is kept here, and it is 4 whenever both sources held "0".
        old_deser_factor = Integer.valueOf(m_deser_factor).intValue();

        module.getIntProperty("DES_FACTOR_COMBO").set(Integer.valueOf(m_deser_factor));
        module.getIntProperty("NUM_CHAN_COMBO").set(Integer.valueOf(m_num_channel));
        String m_use_no_phase_shift = "";
        String m_self_reset_on_loss_lock = "";
        if (include_STX_RX_PAGE2)
        {
			// The STX, ARM and STXGX page blocks below each write m_normal_pll_mode,
			// ALIGN_CLK_MODE, RESET_LOSS_MODE, m_enable_fifo, m_use_rawperror and the DPA lock
			// fields. If more than one include flag is true, the block that runs last wins, so
			// keep this order.
			module.getBooleanProperty("m_normal_pll_mode").set(!( ((String) (module.getPLL_OPERATION_MODE().get())).equalsIgnoreCase("SOURCE_SYNCHRONOUS")));
			m_use_no_phase_shift = (String) (module.getUSE_NO_PHASE_SHIFT()).get();
			module.getBooleanProperty("ALIGN_CLK_MODE").set(m_use_no_phase_shift.equalsIgnoreCase("OFF"));
			m_self_reset_on_loss_lock = (String) (module.getPLL_SELF_RESET_ON_LOSS_LOCK()).get();
			module.getBooleanProperty("RESET_LOSS_MODE").set(m_self_reset_on_loss_lock.equalsIgnoreCase("ON"));
			module.getBooleanProperty("USE_PLL_RESET_MODE").set(((String)module.getStringProperty("Use_Pll_Areset").get()).equalsIgnoreCase("1"));
			module.getBooleanProperty("USE_RX_LOCKED_MODE").set(((String)module.getStringProperty("Use_Lock").get()).equalsIgnoreCase("1"));
			module.getBooleanProperty("m_enable_fifo").set(false);
			module.getBooleanProperty("m_use_rawperror").set(false);
			// Without the STXGX page, the DPA lock window and lock count are reset to 0 and 2.
			module.getIntProperty("m_dpa_lock_win").set(Integer.valueOf(0));
			module.getIntProperty("m_dpa_lock_cnt").set(Integer.valueOf(2));
        }
        String m_use_pll_enable= (String)module.getStringProperty("PLL_Enable").get();
        module.getBooleanProperty("USE_RX_PLL_ENABLE_MODE").set(m_use_pll_enable.equalsIgnoreCase("1"));

        if (include_ARM_RX_PAGE2)
        {
        	module.getBooleanProperty("USE_PLL_RESET_MODE").set(((String)module.getStringProperty("Use_Pll_Areset").get()).equalsIgnoreCase("1"));
        	module.getBooleanProperty("USE_RX_LOCKED_MODE").set(((String)module.getStringProperty("Use_Lock").get()).equalsIgnoreCase("1"));
        	module.getBooleanProperty("m_normal_pll_mode").set(false);
        	module.getBooleanProperty("ALIGN_CLK_MODE").set(false);
        	module.getBooleanProperty("RESET_LOSS_MODE").set(false);
        	module.getBooleanProperty("m_enable_fifo").set(false);
        	module.getBooleanProperty("m_use_rawperror").set(false);
        	module.getIntProperty("m_dpa_lock_win").set(Integer.valueOf(0));
        	module.getIntProperty("m_dpa_lock_cnt").set(Integer.valueOf(2));
        }

        if (include_STXGX_RX_PAGE2)
        {
        	module.getBooleanProperty("m_enable_fifo").set(((String)module.getStringProperty("Enable_FIFO_DPA_Channels").get()).equals("1"));
        	module.getBooleanProperty("m_use_rawperror").set(((String)module.getStringProperty("Use_Rawperror").get()).equals("1"));
        	// These parse the stored strings directly, with no N/A fallback, so a non-numeric
        	// value throws NumberFormatException.
        	module.getIntProperty("m_dpa_lock_win").set(Integer.valueOf((String)module.getStringProperty("Dpll_Lock_Window").get()));
        	module.getIntProperty("m_dpa_lock_cnt").set(Integer.valueOf((String)module.getStringProperty("Dpll_Lock_Count").get()));
        	module.getBooleanProperty("m_normal_pll_mode").set(false);
        	module.getBooleanProperty("ALIGN_CLK_MODE").set(false);
        	module.getBooleanProperty("RESET_LOSS_MODE").set(false);
        	module.getBooleanProperty("USE_PLL_RESET_MODE").set(((String)module.getStringProperty("Use_Pll_Areset").get()).equalsIgnoreCase("1"));
        	module.getBooleanProperty("USE_RX_LOCKED_MODE").set(((String)module.getStringProperty("Use_Lock").get()).equalsIgnoreCase("1"));
        }

        module.getBooleanProperty("RX_DATA_RESET_MODE").set(module.getRx_data_reset().isUsed());
        module.getBooleanProperty("m_use_dpll_hold").set(module.getRx_dpll_hold().isUsed());
        module.getBooleanProperty("m_use_divfwdclk").set(module.getRx_divfwdclk().isUsed());
        int m_ppm_drift_read=0;
        boolean is_neg_ppm_drift;
        if (module.getSIM_DPA_NET_PPM_VARIATION().get() != null)  m_ppm_drift_read = ((Integer)module.getSIM_DPA_NET_PPM_VARIATION().get()).intValue();
        is_neg_ppm_drift = ((String)(module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().get())).equalsIgnoreCase("ON");
        if ((is_neg_ppm_drift) && (m_ppm_drift_read > 0))
                  m_ppm_drift_read -= (2 * m_ppm_drift_read);
        module.getIntProperty("m_ppm_drift").set(Integer.valueOf(m_ppm_drift_read));
		if (module.getBooleanProperty("m_lose_lock_one_change_button").get() !=null)
		{
			// The two lose-lock buttons act as a pair: the second is the inverse of the first, and
			// it is false when the first is unset.
			module.getBooleanProperty("m_lose_lock_two_changes_button").set(!((Boolean) module.getBooleanProperty("m_lose_lock_one_change_button").get()));
		}
		else module.getBooleanProperty("m_lose_lock_two_changes_button").set(false);


        if (module.getENABLE_DPA_INITIAL_PHASE_SELECTION().get() !=null)  module.getBooleanProperty("m_ena_dpa_init_phase").set(((((String)module.getENABLE_DPA_INITIAL_PHASE_SELECTION().get()).equalsIgnoreCase("ON"))));
        if (module.getDPA_INITIAL_PHASE_VALUE().get() !=null)
        {
          int dpa_initial_phase = ((Integer)(module.getDPA_INITIAL_PHASE_VALUE().get()));
          // The stored phase index is scaled by 45 for the combo text, so index 3 is shown as
          // "135".
          dpa_initial_phase = dpa_initial_phase * 45;
          module.getStringProperty("m_dpa_init_phase_combo").set(Integer.toString(dpa_initial_phase));
        }

        if (module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().get() !=null)  module.getBooleanProperty("m_dpa_align_to_rising_edge").set(((((String)module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().get()).equalsIgnoreCase("ON"))));
        if (module.getRx_dpa_lock_reset().get() !=null)  module.getBooleanProperty("m_use_dpa_lock_reset").set(((Boolean)module.getRx_dpa_lock_reset().get()));
        // A null calibration setting clears the checkbox, so a value left over from an earlier
        // load does not survive.
        if (module.getENABLE_DPA_PLL_CALIBRATION().get() !=null)  module.getBooleanProperty("m_use_pll_calibration").set(((((String)module.getENABLE_DPA_PLL_CALIBRATION().get()).equalsIgnoreCase("ON"))));
        else  module.getBooleanProperty("m_use_pll_calibration").set(false);
        if (module.getDpa_pll_recal().get() !=null)       module.getBooleanProperty("m_use_pll_recalibrate").set(module.getDpa_pll_recal().isUsed());
        else  module.getBooleanProperty("m_use_pll_recalibrate").set(false);


       		 if (module.getStringProperty("Reg_InOut").get() !=null)  module.getBooleanProperty("REG_OUTPUTS_MODE").set(((((String)module.getStringProperty("Reg_InOut").get()).equals("1"))));
       		 else  module.getBooleanProperty("REG_OUTPUTS_MODE").set(false);
       		 if (module.getIntProperty("Bitslip").get() !=null)  module.getIntProperty("ALIGN_PULSE_COMBO").set(module.getIntProperty("Bitslip").get());
       		 else  module.getIntProperty("ALIGN_PULSE_COMBO").set(0);
       		 // Rising-edge alignment is selected for every value other than FALLING_EDGE. It is
       		 // off only when the property is null or FALLING_EDGE.
       		 if (module.getRX_ALIGN_DATA_REG().get() !=null)       module.getBooleanProperty("ALIGN_RISE_MODE").set(!((((String)module.getRX_ALIGN_DATA_REG().get()).equalsIgnoreCase("FALLING_EDGE"))));
       		 else  module.getBooleanProperty("ALIGN_RISE_MODE").set(false);



        String buffer_impl ="";

        if (module.getBUFFER_IMPLEMENTATION().get() !=null)  buffer_impl = (String)module.getBUFFER_IMPLEMENTATION().get();
        // A missing or empty buffer implementation selects the RAM button. Otherwise exactly one
        // button matches, or none for an unrecognised value.
        if (!buffer_impl.equals(""))
                  {

        	module.getBooleanProperty("m_mux_button").set(buffer_impl.equalsIgnoreCase("MUX"));
        	module.getBooleanProperty("m_le_button").set(buffer_impl.equalsIgnoreCase("LES"));
        	module.getBooleanProperty("m_ram_button").set(buffer_impl.equalsIgnoreCase("RAM"));

                  }
        else
                  {
    		      module.getBooleanProperty("m_mux_button").set(false);
    		      module.getBooleanProperty("m_le_button").set(false);
    		      module.getBooleanProperty("m_ram_button").set(true);
                  }

       boolean m_use_data_align = false;
       boolean is_m_use_bitslip_chl = false;
       if (module.getBooleanProperty("RX_DATA_ALIGN_MODE").get()  !=null)
    	   m_use_data_align = (Boolean)module.getBooleanProperty("RX_DATA_ALIGN_MODE").get();
       if (m_use_data_align)
               {
            	   // Per-channel bitslip is selected only when rx_channel_data_align is used and
            	   // there is more than one channel.
            	   module.getBooleanProperty("m_use_bitslip_chl").set(module.getRx_channel_data_align().isUsed() && (Integer.valueOf(m_num_channel).intValue() > 1));
            	   if (is_m_use_bitslip_chl)
            		   module.getBooleanProperty("m_use_bitslip_reset").set( module.getRx_cda_reset().isUsed());
            	   else
            		   module.getBooleanProperty("m_use_bitslip_reset").set(  module.getRx_data_align_reset().isUsed());
               }
       else
               {
     		      module.getBooleanProperty("m_use_bitslip_chl").set(false);
    		      module.getBooleanProperty("m_use_bitslip_reset").set(false);

               }
       // The side-bank flag is set only for Cyclone V in DIRECT PLL mode. It is cleared in every
       // other case.
       if (ALTLVDS_UTILITIES.mfam_family_cyclonev(module) && ((String)module.getPLL_OPERATION_MODE().get()).equalsIgnoreCase("DIRECT"))
    	   module.getBooleanProperty("CV_USES_SIDE_BANK").set(true);
       else module.getBooleanProperty("CV_USES_SIDE_BANK").set(false);

		return true;



}

}
