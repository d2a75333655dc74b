/*
 * Declares the ALTLVDS_TX wizard model as accessor pairs over parameter objects and ports,
 * extending JRIMegaWizardModel, from which the GUI's getExtension call on this type is inherited.
 * String and integer parameters are kept apart by type, setters replace whole parameter objects
 * rather than values, and twelve port accessors expose ports, eleven of which the GUI places on
 * the symbol.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

public interface ALTLVDS_TX_MegawizardModel extends JRIMegaWizardModel {
   /**
    * String-valued parameters; each getter has a matching setter below except the VALID_*,
    * LE_SERDES, LVDS_RX, PLL_FREQ and USING_FLEXIBLE_LVDS group.
    */
   JRStringParameter getCENTER_ALIGN_MSB();

   JRStringParameter getCOMMON_RX_TX_PLL();

   JRStringParameter getINTENDED_DEVICE_FAMILY();

   JRStringParameter getENABLE_CLK_LATENCY();

   JRStringParameter getIMPLEMENT_IN_LES();

   JRStringParameter getINCLOCK_DATA_ALIGNMENT();

   JRStringParameter getMULTI_CLOCK();

   JRStringParameter getOUTCLOCK_ALIGNMENT();

   JRStringParameter getOUTCLOCK_IMPLEMENTATION();

   JRStringParameter getOUTCLOCK_RESOURCE();

   JRStringParameter getPLL_BANDWIDTH_TYPE();

   JRStringParameter getPLL_SELF_RESET_ON_LOSS_LOCK();

   JRStringParameter getREGISTERED_INPUT();

   JRStringParameter getUSE_EXTERNAL_PLL();

   JRStringParameter getUSE_NO_PHASE_SHIFT();

   JRStringParameter getLPM_HINT();

   JRStringParameter getLPM_TYPE();

   /**
    * Named in mixed case unlike its neighbours; the setter uses the same spelling,
    * setClk_src_is_pll.
    */
   JRStringParameter getClk_src_is_pll();

   JRStringParameter getREFCLK_FREQUENCY();

   /**
    * DATA_RATE is a string parameter while OUTPUT_DATA_RATE is an integer one, so neither can be
    * passed to the other's setter.
    */
   JRStringParameter getDATA_RATE();

   JRStringParameter getPLL_COMPENSATION_MODE();

   /**
    * Fourteen integer parameters, each with a setter taking JRIntegerParameter.
    */
   JRIntegerParameter getCORECLOCK_DIVIDE_BY();

   JRIntegerParameter getDESERIALIZATION_FACTOR();

   JRIntegerParameter getDIFFERENTIAL_DRIVE();

   JRIntegerParameter getINCLOCK_BOOST();

   JRIntegerParameter getINCLOCK_PERIOD();

   JRIntegerParameter getINCLOCK_PHASE_SHIFT();

   JRIntegerParameter getNUMBER_OF_CHANNELS();

   JRIntegerParameter getOUTCLOCK_DIVIDE_BY();

   JRIntegerParameter getOUTCLOCK_DUTY_CYCLE();

   JRIntegerParameter getOUTCLOCK_MULTIPLY_BY();

   JRIntegerParameter getOUTCLOCK_PHASE_SHIFT();

   JRIntegerParameter getOUTPUT_DATA_RATE();

   JRIntegerParameter getPREEMPHASIS_SETTING();

   JRIntegerParameter getVOD_SETTING();

   /**
    * These seven have getters only, so through this interface callers can read them but not
    * replace them.
    */
   JRStringParameter getVALID_FREQS();

   JRStringParameter getVALID_PHASE_INCLOCK();

   JRStringParameter getVALID_PHASE_OUTCLOCK();

   JRStringParameter getLE_SERDES();

   JRStringParameter getLVDS_RX();

   JRStringParameter getPLL_FREQ();

   JRStringParameter getUSING_FLEXIBLE_LVDS();

   JRStringParameter getENABLE_CLOCK_PIN_MODE();

   /**
    * Setters take the parameter object, so a call swaps which object the model holds for that
    * name.
    */
   void setCENTER_ALIGN_MSB(JRStringParameter centerAlignMsb);

   void setCOMMON_RX_TX_PLL(JRStringParameter commonRxTxPll);

   void setINTENDED_DEVICE_FAMILY(JRStringParameter intendedDeviceFamily);

   void setENABLE_CLK_LATENCY(JRStringParameter enableClkLatency);

   void setIMPLEMENT_IN_LES(JRStringParameter implementInLes);

   void setINCLOCK_DATA_ALIGNMENT(JRStringParameter inclockDataAlignment);

   void setMULTI_CLOCK(JRStringParameter multiClock);

   void setOUTCLOCK_ALIGNMENT(JRStringParameter outclockAlignment);

   void setOUTCLOCK_IMPLEMENTATION(JRStringParameter outclockImplementation);

   void setOUTCLOCK_RESOURCE(JRStringParameter outclockResource);

   void setPLL_BANDWIDTH_TYPE(JRStringParameter pllBandwidthType);

   void setPLL_SELF_RESET_ON_LOSS_LOCK(JRStringParameter pllSelfResetOnLossLock);

   void setREGISTERED_INPUT(JRStringParameter registeredInput);

   void setUSE_EXTERNAL_PLL(JRStringParameter useExternalPll);

   void setUSE_NO_PHASE_SHIFT(JRStringParameter useNoPhaseShift);

   void setLPM_HINT(JRStringParameter lpmHint);

   void setLPM_TYPE(JRStringParameter lpmType);

   void setClk_src_is_pll(JRStringParameter clk_src_is_pll);

   void setDATA_RATE(JRStringParameter data_rate);

   void setREFCLK_FREQUENCY(JRStringParameter refclk_frequency);

   void setCORECLOCK_DIVIDE_BY(JRIntegerParameter coreclockDivideBy);

   void setDESERIALIZATION_FACTOR(JRIntegerParameter deserializationFactor);

   void setDIFFERENTIAL_DRIVE(JRIntegerParameter differentialDrive);

   void setINCLOCK_BOOST(JRIntegerParameter inclockBoost);

   void setINCLOCK_PERIOD(JRIntegerParameter inclockPeriod);

   void setINCLOCK_PHASE_SHIFT(JRIntegerParameter inclockPhaseShift);

   void setNUMBER_OF_CHANNELS(JRIntegerParameter numberOfChannels);

   void setOUTCLOCK_DIVIDE_BY(JRIntegerParameter outclockDivideBy);

   void setOUTCLOCK_DUTY_CYCLE(JRIntegerParameter outclockDutyCycle);

   void setOUTCLOCK_MULTIPLY_BY(JRIntegerParameter outclockMultiplyBy);

   void setOUTCLOCK_PHASE_SHIFT(JRIntegerParameter outclockPhaseShift);

   void setOUTPUT_DATA_RATE(JRIntegerParameter outputDataRate);

   void setPREEMPHASIS_SETTING(JRIntegerParameter preemphasisSetting);

   void setVOD_SETTING(JRIntegerParameter vodSetting);

   /**
    * String setters declared after the integer ones; their getters are in the string group above.
    */
   void setENABLE_CLOCK_PIN_MODE(JRStringParameter enable_clock_pin_mode);

   void setPLL_COMPENSATION_MODE(JRStringParameter pll_compensation_mode);

   /**
    * Twelve port getters; setPortOrder in the GUI places all of them on the symbol except
    * sync_inclock.
    */
   JRPort getPll_areset();

   JRPort getSync_inclock();

   JRPort getTx_coreclock();

   JRPort getTx_enable();

   JRPort getTx_in();

   JRPort getTx_inclock();

   JRPort getTx_locked();

   JRPort getTx_out();

   JRPort getTx_outclock();

   JRPort getTx_pll_enable();

   JRPort getTx_syncclock();

   JRPort getTx_data_reset();

   /**
    * Port setters mirror the getters one for one, each replacing the JRPort held under that name.
    */
   void setPll_areset(JRPort pllAreset);

   void setSync_inclock(JRPort syncInclock);

   void setTx_coreclock(JRPort txCoreclock);

   void setTx_enable(JRPort txEnable);

   void setTx_in(JRPort txIn);

   void setTx_inclock(JRPort txInclock);

   void setTx_locked(JRPort txLocked);

   void setTx_out(JRPort txOut);

   void setTx_outclock(JRPort txOutclock);

   void setTx_pll_enable(JRPort txPllEnable);

   void setTx_syncclock(JRPort txSyncclock);

   void setTx_data_reset(JRPort txDataReset);
}
