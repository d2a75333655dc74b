package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

// Module extension for the LVDS receiver: sets the default properties of a new module
// and attaches the migratable HDL generator.
public class ALTLVDS_RX_ModuleExt<T extends ALTLVDS_RX_MegawizardModel> implements JRIProxyModuleExtension<T>
{
    /**
     * These ranges are read only by onModuleInitialized, which indexes into them. Each must be
     * assigned and non-empty before a module is initialized, and CORECLK_SRC_RANGE needs at least
     * three entries.
     */
    private static String[] RXIN_PHASE_RANGE;

    private static String[] RXDPA_INITIAL_PHASE_RANGE;
    private static Integer[] OUTCLK_DUTY_RANGE;

    private static final Integer[] ARMSTRONG_BITSLIP;
    private static final String[] TXIN_CLK_RANGE;
    private static final String[] CORECLK_SRC_RANGE;
    private static final Integer[] FP_WIDTH_CUSTOM_RANGE;
    private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8;
    private static String[] CLK_FREQ_RANGE;
    private static String[] CLK_PRD_RANGE;
    private static String[] INCLK_PHASE_RANGE;


    /**
     * Every default is written unconditionally, and the method always returns true.
     */
    @Override
    public boolean onModuleInitialized(T module)
    {

        // Each property is written before it is read back, so every get call below returns the
        // property the preceding set just wrote.
        module.setBoolProperty("USE_DPA_MODE",false);

        module.setBoolProperty("USE_RX_LOCKED_MODE",false);

        module.setBoolProperty("REG_OUTPUTS_MODE",false);

        module.setBoolProperty("BASIC_REG_INOUT_MODE",false);

        module.setBoolProperty("RX_DATA_ALIGN_MODE",true);
        ((JRGenericProperty) module.getBooleanProperty("RX_DATA_ALIGN_MODE")).setSerializable(true);

        module.setBoolProperty("RX_CDA_RESET_MODE",true);
        ((JRGenericProperty) module.getBooleanProperty("RX_CDA_RESET_MODE")).setSerializable(true);

        module.setBoolProperty("RX_CDA_MAX_MODE",false);
        ((JRGenericProperty) module.getBooleanProperty("RX_CDA_MAX_MODE")).setSerializable(true);

        module.setBoolProperty("ALIGN_RISE_MODE",false);

        module.setBoolProperty("m_use_dpll_enable_gui",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpll_enable_gui")).setSerializable(true);

        module.setBoolProperty("m_use_dpll_hold",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpll_hold")).setSerializable(true);

        module.setBoolProperty("m_use_divfwdclk",false);

        module.setBoolProperty("m_use_fifo_reset",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_fifo_reset")).setSerializable(true);

        module.setIntProperty("m_ppm_drift",0);

        module.setBoolProperty("m_use_dpll_reset",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpll_reset")).setSerializable(true);

        module.setBoolProperty("m_use_dpa_locked",false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_dpa_locked")).setSerializable(true);

        module.setBoolProperty("m_use_dpa_lock_reset",false);
        module.setBoolProperty("m_ena_dpa_init_phase",false);
        module.setBoolProperty("m_dpa_align_to_rising_edge",false);
        // Of this reset-FIFO pair, only m_reset_fifo_button starts true.
        module.setBoolProperty("m_reset_fifo_button",true);
        ((JRGenericProperty) module.getBooleanProperty("m_reset_fifo_button")).setSerializable(true);

        module.setBoolProperty("m_no_reset_fifo_button",false);
        // Of the two lose-lock buttons, only the one-change button starts true.
        module.setBoolProperty("m_lose_lock_one_change_button",true);
        ((JRGenericProperty) module.getBooleanProperty("m_lose_lock_one_change_button")).setSerializable(true);

        module.setBoolProperty("m_lose_lock_two_changes_button", false);
        module.setBoolProperty("m_use_pll_calibration", false);

        module.setBoolProperty("m_use_pll_recalibrate", false);
        module.setStringProperty("m_data_rate_read_pg3b", "0");
        module.setBoolProperty("m_normal_pll_mode",false);

        module.setBoolProperty("m_use_rawperror",false);

        module.setIntProperty("m_dpa_lock_cnt",0);

        module.setIntProperty("m_dpa_lock_win",0);

        module.setBoolProperty("m_enable_fifo",false);

        // Combo pattern: the first range entry becomes the default and the whole array becomes the
        // alternative values. The default is therefore always one of the listed choices, and an
        // empty range throws here.
        module.setIntProperty("ALIGN_PULSE_COMBO",ARMSTRONG_BITSLIP[0]);
        module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(ARMSTRONG_BITSLIP);

        module.setBoolProperty("m_register_data_align",false);
        ((JRGenericProperty) module.getBooleanProperty("m_register_data_align")).setSerializable(true);

        // Of these three button flags, exactly one, m_ram_button, starts true.
        module.setBoolProperty("m_ram_button", true);
        module.setBoolProperty("m_mux_button", false);
        module.setBoolProperty("m_le_button", false);
        module.setBoolProperty("m_use_bitslip_chl", false);
        module.setBoolProperty("m_use_bitslip_reset", false);

        module.setBoolProperty("m_use_coreclock", false);
        ((JRGenericProperty) module.getBooleanProperty("m_use_coreclock")).setSerializable(true);
        module.setStringProperty("RXIN_PHASE_COMBO",RXIN_PHASE_RANGE[0]);
        module.getStringProperty("RXIN_PHASE_COMBO").setAltValue(RXIN_PHASE_RANGE);

        module.setStringProperty("m_dpa_init_phase_combo",RXDPA_INITIAL_PHASE_RANGE[0]);
        module.getStringProperty("m_dpa_init_phase_combo").setAltValue(RXDPA_INITIAL_PHASE_RANGE);

        module.setStringProperty("Enable_DPA_Mode","OFF");
        ((JRGenericProperty) module.getStringProperty("Enable_DPA_Mode")).setSerializable(true);

        module.setStringProperty("Use_Lock","0");
        ((JRGenericProperty) module.getStringProperty("Use_Lock")).setSerializable(true);

        module.setStringProperty("Enable_FIFO_DPA_Channels","0");
        ((JRGenericProperty) module.getStringProperty("Enable_FIFO_DPA_Channels")).setSerializable(true);

        module.setStringProperty("Use_Rawperror","0");
        ((JRGenericProperty) module.getStringProperty("Use_Rawperror")).setSerializable(true);

        module.setStringProperty("Dpll_Lock_Window","0");
        ((JRGenericProperty) module.getStringProperty("Dpll_Lock_Window")).setSerializable(true);

        module.setStringProperty("Dpll_Lock_Count","0");
        ((JRGenericProperty) module.getStringProperty("Dpll_Lock_Count")).setSerializable(true);


        module.setBoolProperty("RX_DATA_RESET_MODE",false);
        ((JRGenericProperty) module.getBooleanProperty("RX_DATA_RESET_MODE")).setSerializable(true);

        module.setIntProperty("Bitslip",0);
        ((JRGenericProperty) module.getIntProperty("Bitslip")).setSerializable(true);

        module.setStringProperty("Use_Cda_Reset","0");
        ((JRGenericProperty) module.getStringProperty("Use_Cda_Reset")).setSerializable(true);

        module.setStringProperty("Use_Data_Align","0");
        ((JRGenericProperty) module.getStringProperty("Use_Data_Align")).setSerializable(true);

        // Of CLK_FREQ_MODE and CLK_PRD_MODE, only CLK_FREQ_MODE starts true.
        module.setBoolProperty("CLK_FREQ_MODE",true);
        module.setBoolProperty("CLK_PRD_MODE",false);
        module.setBoolProperty("EXT_PLL_MODE",false);


        module.setBoolProperty("USE_RX_PLL_ENABLE_MODE",false);

        module.setBoolProperty("USE_PLL_RESET_MODE",false);
        module.setStringProperty("Use_Pll_Areset","0");
        ((JRGenericProperty) module.getBooleanProperty("Use_Pll_Areset")).setSerializable(true);

        module.setBoolProperty("CLOCK_PIN_MODE",false);
        module.setBoolProperty("CV_USES_SIDE_BANK",false);


        // This default is the literal 1 rather than an entry of the divide-by range, so it does
        // not follow the order of that array.
        module.setIntProperty("DIVIDE_FACTOR_COMBO",1);
        module.getIntProperty("DIVIDE_FACTOR_COMBO").setAltValue(YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8);

        module.setStringProperty("m_data_rate_read_pg2", "0");

        module.setStringProperty("CLK_FREQ_COMBO",CLK_FREQ_RANGE[0]);
        module.getStringProperty("CLK_FREQ_COMBO").setAltValue(CLK_FREQ_RANGE);

        module.setStringProperty("CLK_PRD_COMBO",CLK_PRD_RANGE[0]);
        module.getStringProperty("CLK_PRD_COMBO").setAltValue(CLK_PRD_RANGE);

        module.setStringProperty("INCLK_PHASE_COMBO",INCLK_PHASE_RANGE[0]);
        module.getStringProperty("INCLK_PHASE_COMBO").setAltValue(INCLK_PHASE_RANGE);


        // NUM_CHAN_COMBO and DES_FACTOR_COMBO share one range. Their literal default of 10 is set
        // independently of that range.
        module.setIntProperty("NUM_CHAN_COMBO",10);
        module.getIntProperty("NUM_CHAN_COMBO").setAltValue(FP_WIDTH_CUSTOM_RANGE);

        module.setIntProperty("DES_FACTOR_COMBO",10);
        module.getIntProperty("DES_FACTOR_COMBO").setAltValue(FP_WIDTH_CUSTOM_RANGE);

        module.setBoolProperty("USE_LE_MODE",false);


        module.setStringProperty("TXIN_CLK_COMBO",TXIN_CLK_RANGE[0]);
        module.getStringProperty("TXIN_CLK_COMBO").setAltValue(TXIN_CLK_RANGE);

        module.setBoolProperty("ALIGN_CLK_MODE",false);

        module.setBoolProperty("RESET_LOSS_MODE",false);

        module.setBoolProperty("SHARE_PLL_MODE",false);

        // The literal 10 is set independently of OUTCLK_DUTY_RANGE.
        module.setIntProperty("OUTCLK_DUTY_COMBO",10);
        module.getIntProperty("OUTCLK_DUTY_COMBO").setAltValue(OUTCLK_DUTY_RANGE);

        module.setBoolProperty("SET_TX_PHASE_MODE",false);

        // Unlike the other combos, this default is the third entry of CORECLK_SRC_RANGE, not the
        // first, so reordering that array changes the default.
        module.setStringProperty("m_use_clock_resc",CORECLK_SRC_RANGE[2]);
        module.getStringProperty("m_use_clock_resc").setAltValue(CORECLK_SRC_RANGE);

        module.setStringProperty("pCNX_OUTCLK_ALIGN","0");
        ((JRGenericProperty) module.getStringProperty("pCNX_OUTCLK_ALIGN")).setSerializable(true);

        module.setStringProperty("pOUTCLOCK_PHASE_SHIFT","0");
        ((JRGenericProperty) module.getStringProperty("pOUTCLOCK_PHASE_SHIFT")).setSerializable(true);

        module.setStringProperty("Ext_PLL", "OFF");
        ((JRGenericProperty) module.getStringProperty("Ext_PLL")).setSerializable(true);
        module.setStringProperty("Num_Channel", "1");
        ((JRGenericProperty) module.getStringProperty("Num_Channel")).setSerializable(true);
        module.setStringProperty("Deser_Factor", "0");
        ((JRGenericProperty) module.getStringProperty("Deser_Factor")).setSerializable(true);
        module.setStringProperty("Le_Serdes","OFF");
        ((JRGenericProperty) module.getStringProperty("Le_Serdes")).setSerializable(true);
        module.setStringProperty("Reg_InOut","1");
        ((JRGenericProperty) module.getStringProperty("Reg_InOut")).setSerializable(true);
        module.setStringProperty("PLL_Freq","");
        ((JRGenericProperty) module.getStringProperty("PLL_Freq")).setSerializable(true);
        module.setStringProperty("PLL_Period","");
        ((JRGenericProperty) module.getStringProperty("PLL_Period")).setSerializable(true);
        module.setStringProperty("Clock_Mode","0");
        ((JRGenericProperty) module.getStringProperty("Clock_Mode")).setSerializable(true);
        module.setStringProperty("Data_rate","");
        ((JRGenericProperty) module.getStringProperty("Data_rate")).setSerializable(true);
        module.setStringProperty("pINCLOCK_PHASE_SHIFT","0");
        ((JRGenericProperty) module.getStringProperty("pINCLOCK_PHASE_SHIFT")).setSerializable(true);
        module.setStringProperty("PLL_Enable","");
        ((JRGenericProperty) module.getStringProperty("PLL_Enable")).setSerializable(true);
        module.setStringProperty("Use_Common_Rx_Tx_Plls","");
        ((JRGenericProperty) module.getStringProperty("Use_Common_Rx_Tx_Plls")).setSerializable(true);
        module.setStringProperty("Clock_Choices","");
        ((JRGenericProperty) module.getStringProperty("Clock_Choices")).setSerializable(true);
        module.setStringProperty("Outclock_Divide_By","0");
        ((JRGenericProperty) module.getStringProperty("Outclock_Divide_By")).setSerializable(true);
        module.setStringProperty("Use_Tx_Out_Phase","0");
        ((JRGenericProperty) module.getStringProperty("Use_Tx_Out_Phase")).setSerializable(true);
        module.setStringProperty("Use_Clock_Resc","");
        ((JRGenericProperty) module.getStringProperty("Use_Clock_Resc")).setSerializable(true);

        // Migration Code
        JRMigratableHDLGenerator hdlGenerator = new JRMigratableHDLGenerator(
                "altera_lvds",
                "Altera LVDS SerDes",
                "/altera/altera_lvds/top",
                "migration_map_rx.csv",
                "Arria 10");
        // init runs after every default above is written and before the generator is registered as
        // the module's IModuleGenerateHDL extension. New property defaults belong above this
        // point.
        hdlGenerator.init(module);
        module.addExtension(hdlGenerator, IModuleGenerateHDL.class);
        // end -- Migration code

        return true;
    }

    @Override
    public boolean onModuleShutdown(T module)
    {

        // Nothing is held per module, so shutdown only reports success.
        return true;
    }

}
