/*
 * Declares the contract for a wizard model that holds a receiver's configuration as replaceable
 * objects of three kinds: string-valued parameters, integer-valued parameters and ports. Callers
 * read each setting through a getter that returns the held object. They replace it through a
 * matching setter that takes an object of the same class, so the signatures fix each setting's
 * value type. Most parameters and every port have such a pair, while a group of eight values can
 * only be read. Nothing here orders the calls or says what a getter returns before its setter has
 * run.
 */
package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * Extends JRIMegaWizardModel, so an implementation must satisfy that contract as well as the
 * accessors declared here. The signatures alone do not settle which object a getter hands back or
 * whether a setter accepts null; implementations decide.
 */
public interface ALTLVDS_RX_MegawizardModel extends JRIMegaWizardModel {
   /**
    * Getters are grouped by value type, not placed beside their setters; the setters for this
    * first string block appear further down, from setBUFFER_IMPLEMENTATION onward.
    */
   JRStringParameter getBUFFER_IMPLEMENTATION();

   JRStringParameter getCDS_MODE();

   JRStringParameter getCYCLONEII_M4K_COMPATIBILITY();

   JRStringParameter getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY();

   JRStringParameter getENABLE_DPA_CALIBRATION();

   JRStringParameter getENABLE_DPA_FIFO();

   JRStringParameter getENABLE_DPA_INITIAL_PHASE_SELECTION();

   JRStringParameter getENABLE_DPA_MODE();

   JRStringParameter getENABLE_DPA_PLL_CALIBRATION();

   JRStringParameter getENABLE_SOFT_CDR_MODE();

   JRStringParameter getLOSE_LOCK_ON_ONE_CHANGE();

   JRStringParameter getPLL_OPERATION_MODE();

   JRStringParameter getPORT_RX_CHANNEL_DATA_ALIGN();

   JRStringParameter getPORT_RX_DATA_ALIGN();

   JRStringParameter getREGISTERED_DATA_ALIGN_INPUT();

   JRStringParameter getREGISTERED_OUTPUT();

   JRStringParameter getRESET_FIFO_AT_FIRST_LOCK();

   JRStringParameter getRX_ALIGN_DATA_REG();

   JRStringParameter getSIM_DPA_IS_NEGATIVE_PPM_DRIFT();

   JRStringParameter getSTRATIXIV_DPA_COMPATIBILITY();

   JRStringParameter getUSE_CORECLOCK_INPUT();

   JRStringParameter getUSE_DPLL_RAWPERROR();

   JRStringParameter getX_ON_BITSLIP();

   JRStringParameter getENABLE_CLOCK_PIN_MODE();

   /**
    * Integer-valued settings start here; their setters accept only JRIntegerParameter. Moving one
    * of them to a string value would mean changing both signatures, not just passing a different
    * object.
    */
   JRIntegerParameter getDATA_ALIGN_ROLLOVER();

   JRIntegerParameter getDPA_INITIAL_PHASE_VALUE();

   JRIntegerParameter getDPLL_LOCK_COUNT();

   JRIntegerParameter getDPLL_LOCK_WINDOW();

   JRIntegerParameter getINPUT_DATA_RATE();

   JRIntegerParameter getSIM_DPA_NET_PPM_VARIATION();

   JRIntegerParameter getSIM_DPA_OUTPUT_CLOCK_PHASE_SHIFT();

   JRStringParameter getCOMMON_RX_TX_PLL();

   JRStringParameter getINTENDED_DEVICE_FAMILY();

   JRStringParameter getIMPLEMENT_IN_LES();

   JRStringParameter getINCLOCK_DATA_ALIGNMENT();

   JRStringParameter getOUTCLOCK_RESOURCE();

   JRStringParameter getPLL_SELF_RESET_ON_LOSS_LOCK();

   JRStringParameter getUSE_EXTERNAL_PLL();

   JRStringParameter getUSE_NO_PHASE_SHIFT();

   JRStringParameter getLPM_HINT();

   JRStringParameter getLPM_TYPE();

   /**
    * Clk_src_is_pll keeps this mixed-case spelling in both its getter and its setter, unlike the
    * all-caps names around it, so implementations must use these exact method names.
    */
   JRStringParameter getClk_src_is_pll();

   JRStringParameter getREFCLK_FREQUENCY();

   /**
    * DATA_RATE is string-typed, whereas INPUT_DATA_RATE and OUTPUT_DATA_RATE are integer-typed, so
    * code that converts between these values cannot pass one parameter object in place of another.
    */
   JRStringParameter getDATA_RATE();

   /**
    * Starts the integer getters whose setters sit in the block that follows, so this group is read
    * and replaced as pairs.
    */
   JRIntegerParameter getDESERIALIZATION_FACTOR();

   JRIntegerParameter getINCLOCK_BOOST();

   JRIntegerParameter getINCLOCK_PERIOD();

   JRIntegerParameter getINCLOCK_PHASE_SHIFT();

   JRIntegerParameter getNUMBER_OF_CHANNELS();

   /**
    * Each setter takes the same parameter class that its getter returns, so an object read from a
    * getter can be handed straight back unchanged.
    */
   void setCOMMON_RX_TX_PLL(JRStringParameter parameter);

   void setINTENDED_DEVICE_FAMILY(JRStringParameter parameter);

   void setIMPLEMENT_IN_LES(JRStringParameter parameter);

   void setINCLOCK_DATA_ALIGNMENT(JRStringParameter parameter);

   void setPLL_SELF_RESET_ON_LOSS_LOCK(JRStringParameter parameter);

   void setOUTCLOCK_RESOURCE(JRStringParameter parameter);

   void setUSE_EXTERNAL_PLL(JRStringParameter parameter);

   void setUSE_NO_PHASE_SHIFT(JRStringParameter parameter);

   void setLPM_HINT(JRStringParameter parameter);

   void setLPM_TYPE(JRStringParameter parameter);

   void setClk_src_is_pll(JRStringParameter parameter);

   void setREFCLK_FREQUENCY(JRStringParameter parameter);

   void setDESERIALIZATION_FACTOR(JRIntegerParameter parameter);

   void setINCLOCK_BOOST(JRIntegerParameter parameter);

   void setINCLOCK_PERIOD(JRIntegerParameter parameter);

   void setINCLOCK_PHASE_SHIFT(JRIntegerParameter parameter);

   void setNUMBER_OF_CHANNELS(JRIntegerParameter parameter);

   /**
    * These eight getters, through getUSING_FLEXIBLE_LVDS, have no setter in this interface. Code
    * that holds only this type can read them but has no method here to replace them.
    */
   JRStringParameter getVALID_FREQS();

   JRStringParameter getVALID_PHASE_INCLOCK();

   JRStringParameter getVALID_PHASE_RXIN();

   JRStringParameter getLE_SERDES();

   JRStringParameter getLVDS_RX();

   /**
    * OUTPUT_DATA_RATE is the only integer-valued setting in the getter-only group.
    */
   JRIntegerParameter getOUTPUT_DATA_RATE();

   JRStringParameter getPLL_FREQ();

   JRStringParameter getUSING_FLEXIBLE_LVDS();

   /**
    * Setters for the first string block and for the integer settings from DATA_ALIGN_ROLLOVER
    * onward follow, in the same order as their getters.
    */
   void setBUFFER_IMPLEMENTATION(JRStringParameter parameter);

   void setCDS_MODE(JRStringParameter parameter);

   void setCYCLONEII_M4K_COMPATIBILITY(JRStringParameter parameter);

   void setENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY(JRStringParameter parameter);

   void setENABLE_DPA_CALIBRATION(JRStringParameter parameter);

   void setENABLE_DPA_FIFO(JRStringParameter parameter);

   void setENABLE_DPA_INITIAL_PHASE_SELECTION(JRStringParameter parameter);

   void setENABLE_DPA_MODE(JRStringParameter parameter);

   void setENABLE_DPA_PLL_CALIBRATION(JRStringParameter parameter);

   void setENABLE_SOFT_CDR_MODE(JRStringParameter parameter);

   void setLOSE_LOCK_ON_ONE_CHANGE(JRStringParameter parameter);

   void setPLL_OPERATION_MODE(JRStringParameter parameter);

   void setPORT_RX_CHANNEL_DATA_ALIGN(JRStringParameter parameter);

   void setPORT_RX_DATA_ALIGN(JRStringParameter parameter);

   void setREGISTERED_DATA_ALIGN_INPUT(JRStringParameter parameter);

   void setREGISTERED_OUTPUT(JRStringParameter parameter);

   void setRESET_FIFO_AT_FIRST_LOCK(JRStringParameter parameter);

   void setRX_ALIGN_DATA_REG(JRStringParameter parameter);

   void setSIM_DPA_IS_NEGATIVE_PPM_DRIFT(JRStringParameter parameter);

   void setSTRATIXIV_DPA_COMPATIBILITY(JRStringParameter parameter);

   void setUSE_CORECLOCK_INPUT(JRStringParameter parameter);

   void setUSE_DPLL_RAWPERROR(JRStringParameter parameter);

   void setX_ON_BITSLIP(JRStringParameter parameter);

   void setENABLE_CLOCK_PIN_MODE(JRStringParameter parameter);

   void setDATA_ALIGN_ROLLOVER(JRIntegerParameter parameter);

   void setDPA_INITIAL_PHASE_VALUE(JRIntegerParameter parameter);

   void setDPLL_LOCK_COUNT(JRIntegerParameter parameter);

   void setDPLL_LOCK_WINDOW(JRIntegerParameter parameter);

   void setINPUT_DATA_RATE(JRIntegerParameter parameter);

   /**
    * Sits among the integer setters yet takes a JRStringParameter, which matches the return type
    * of getDATA_RATE.
    */
   void setDATA_RATE(JRStringParameter parameter);

   void setSIM_DPA_NET_PPM_VARIATION(JRIntegerParameter parameter);

   void setSIM_DPA_OUTPUT_CLOCK_PHASE_SHIFT(JRIntegerParameter parameter);

   /**
    * Ports are held as JRPort objects rather than as parameters. Each of the 34 port getters from
    * here on has a setter of the same name in the next block, listed in the same order.
    */
   JRPort getPll_areset();

   JRPort getDpa_pll_cal_busy();

   JRPort getDpa_pll_recal();

   JRPort getPll_phasecounterselect();

   JRPort getPll_phasedone();

   JRPort getPll_phasestep();

   JRPort getPll_phaseupdown();

   JRPort getPll_scanclk();

   JRPort getRx_cda_max();

   JRPort getRx_cda_reset();

   JRPort getRx_channel_data_align();

   JRPort getRx_coreclk();

   JRPort getRx_data_align();

   JRPort getRx_data_align_reset();

   JRPort getRx_deskew();

   JRPort getRx_divfwdclk();

   JRPort getRx_dpa_lock_reset();

   JRPort getRx_dpa_locked();

   JRPort getRx_dpll_enable();

   JRPort getRx_dpll_hold();

   JRPort getRx_dpll_reset();

   JRPort getRx_enable();

   JRPort getRx_fifo_reset();

   JRPort getRx_in();

   JRPort getRx_inclock();

   JRPort getRx_locked();

   JRPort getRx_out();

   JRPort getRx_outclock();

   JRPort getRx_pll_enable();

   JRPort getRx_readclock();

   JRPort getRx_reset();

   JRPort getRx_syncclock();

   JRPort getRx_data_reset();

   JRPort getRx_dpaclock();

   /**
    * Port setters accept any JRPort, and nothing in the signature ties the object passed to the
    * port name it is stored under, so callers must keep that match themselves.
    */
   void setPll_areset(JRPort port);

   void setDpa_pll_cal_busy(JRPort port);

   void setDpa_pll_recal(JRPort port);

   void setPll_phasecounterselect(JRPort port);

   void setPll_phasedone(JRPort port);

   void setPll_phasestep(JRPort port);

   void setPll_phaseupdown(JRPort port);

   void setPll_scanclk(JRPort port);

   void setRx_cda_max(JRPort port);

   void setRx_cda_reset(JRPort port);

   void setRx_channel_data_align(JRPort port);

   void setRx_coreclk(JRPort port);

   void setRx_data_align(JRPort port);

   void setRx_data_align_reset(JRPort port);

   void setRx_deskew(JRPort port);

   void setRx_divfwdclk(JRPort port);

   void setRx_dpa_lock_reset(JRPort port);

   void setRx_dpa_locked(JRPort port);

   void setRx_dpll_enable(JRPort port);

   void setRx_dpll_hold(JRPort port);

   void setRx_dpll_reset(JRPort port);

   void setRx_enable(JRPort port);

   void setRx_fifo_reset(JRPort port);

   void setRx_in(JRPort port);

   void setRx_inclock(JRPort port);

   void setRx_locked(JRPort port);

   void setRx_out(JRPort port);

   void setRx_outclock(JRPort port);

   void setRx_pll_enable(JRPort port);

   void setRx_readclock(JRPort port);

   void setRx_reset(JRPort port);

   void setRx_syncclock(JRPort port);

   void setRx_data_reset(JRPort port);

   void setRx_dpaclock(JRPort port);
}
