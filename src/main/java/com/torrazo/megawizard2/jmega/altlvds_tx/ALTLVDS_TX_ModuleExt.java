/*
 * Drives the parameter editor for an LVDS transmitter module. onModuleInitialized creates the
 * editor-side *_MODE and *_COMBO properties and the persisted CNX_* and p* strings.
 * onModuleDataRetrieved turns the stored strings back into editor values. onModuleValidate checks
 * them against device-family rules and writes the generation parameters, ports and the stored
 * strings again, so a change to one side needs the matching change on the other. The choice lists
 * are static arrays shared by every instance; the frequency, period, phase and duty lists among
 * them are rebuilt from the model's legal ranges during validation.
 */
package com.torrazo.megawizard2.jmega.altlvds_tx;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.ip_migrate.JRMigratableHDLGenerator;
import com.torrazo.megawizard2.jrproperty.JRGenericProperty;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.jmega.altlvds_rx.ALTLVDS_UTILITIES;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

import java.util.Collections;
import java.util.List;

/**
 * The host calls these callbacks on a model of type T. Most state lives in properties on the
 * module. The exceptions are the per-instance fields below, which carry values from one validation
 * to the next, and the static lists.
 */
public class ALTLVDS_TX_ModuleExt<T extends ALTLVDS_TX_MegawizardModel> implements JRIProxyModuleExtension<T> {
   /**
    * Read by index elsewhere: TXIN_CLK_RANGE[0] is the default register clock,
    * CORECLK_SRC_RANGE[2] ("Auto selection") is the default and fallback core-clock source, and
    * CORECLK_SRC_RANGE[3] is forced once for families matched by mfam_family_stratixv, _arriav or
    * _cyclonev. Reordering either array changes those defaults.
    */
   private static final String[] TXIN_CLK_RANGE;
   private static final String[] CORECLK_SRC_RANGE;
   /**
    * Legal deserialization factors for each device group, chosen by get_deserialization_list and
    * checked by check_deserialization_factor. DEFAULT_DESER_FACTORS, the narrowest list that
    * method can return, allows only 1, 4, 7 and 8.
    */
   private static final Integer[] YEAGER_FAMILY_DESER_FACTORS;
   private static final Integer[] YEAGER_FAMILY_PARTIAL_DESER_FACTORS;
   private static final Integer[] ARMSTRONG_FAMILY_DESER_FACTORS;
   private static final Integer[] TITAN_FAMILY_DESER_FACTORS;
   private static final Integer[] MAXV_FAMILY_DESER_FACTORS;
   private static final Integer[] AURORA_FAMILY_DESER_FACTORS;
   private static final Integer[] FLEXIBLE_DESER_FACTORS;
   private static final Integer[] DEFAULT_DESER_FACTORS;
   private static final Integer[] CYCLONEV_FAMILY_DESER_FACTORS;
   /**
    * Outclock divide-by choices for the non-flexible path, keyed by the deserialization factor in
    * the suffix. Each suffixed list holds 1 and the factor itself, adds 2 when the factor is even,
    * and adds 4 as well for factor 8. OTHERS holds only 1. The validator divides the data rate by
    * the chosen value to get the output clock rate.
    */
   private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4;
   private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7;
   private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8;
   private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10;
   private static final Integer[] YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
   private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3;
   private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5;
   private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6;
   private static final Integer[] STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9;
   /**
    * Divide-by choices for flexible LVDS, stored in doubled form. Each suffixed list holds 2, the
    * factor and twice the factor, and factors 6, 8 and 10 also get 4. onModuleDataRetrieved
    * multiplies a stored value by 2 and divides by OUTCLOCK_MULTIPLY_BY to get this form.
    * onModuleValidate halves even values before storing them, so the combo and the stored
    * parameter differ by that factor.
    */
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4;
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5;
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6;
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7;
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8;
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9;
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10;
   private static final Integer[] FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
   /**
    * Channel-count choices filled in the static block: YEAGER 1 to 20, ARMSTRONG 1 to 44, TITAN 1
    * to 45 then 48, 52, 56, 60, 64, AURORA 1 to 45, OTHER 1 to 18. get_num_channel_list picks one
    * of them.
    */
   private static final Integer[] YEAGER_FAMILY_CHANNEL_LISTS;
   private static final Integer[] ARMSTRONG_FAMILY_CHANNEL_LISTS;
   private static final Integer[] TITAN_FAMILY_CHANNEL_LISTS;
   private static final Integer[] AURORA_FAMILY_CHANNEL_LISTS;
   private static final Integer[] OTHER_FAMILY_CHANNEL_LISTS;
   /**
    * Holds 0 to 19 and is only the first choice list for the channel and deserialization combos.
    * update_combo replaces it with a family list on the first validation.
    */
   private static final Integer[] FP_WIDTH_CUSTOM_RANGE;
   private static final String[] DEVFAM_RANGE;
   /**
    * Not final. update_freq_combo and update_phase_combo replace these arrays, and because they
    * are static, the latest build is visible to every instance. CLK_FREQ_RANGE and CLK_PRD_RANGE
    * are always rebuilt together with equal length, so an index found in one selects the matching
    * entry in the other.
    */
   private static String[] CLK_FREQ_RANGE;
   private static String[] CLK_PRD_RANGE;
   private static String[] INCLK_PHASE_RANGE;
   private static String[] OUTCLK_PHASE_RANGE;
   /**
    * Replaced on every validation by add_outclock_duty_cycle_combo_info. It starts as {50} so the
    * initial combo has a list.
    */
   private static Integer[] OUTCLK_DUTY_RANGE;
   /**
    * Frequency in Hz, period and integer data rate stored at the end of the last onModuleValidate.
    * A frequency change above 10 kHz or a different data rate makes the next validation call
    * update_freq_combo. They start at zero, so the first validation with a frequency above 10 kHz
    * or a nonzero data rate rebuilds the lists.
    */
   private double prev_data_rate;
   private double prev_freq;
   private double prev_period;
   private String g_outclock_align;
   /**
    * Becomes true once a recognised core-clock source has been read back or the one-time family
    * default has been applied. While it is false, onModuleValidate replaces CORECLK_SRC_COMBO with
    * CORECLK_SRC_RANGE[3] for the three families and then sets it, so that override happens at
    * most once per instance.
    */
   private boolean is_clock_resc_set;

   public ALTLVDS_TX_ModuleExt() {
      this.prev_data_rate = 0.0D;
      this.prev_freq = 0.0D;
      this.prev_period = 0.0D;
      this.g_outclock_align = "";
      this.is_clock_resc_set = false;
   }

   /**
    * Runs before any stored data is read. It creates every editor property with a default value
    * and a choice list set through setAltValue, and marks the CNX_*, p* and TX_DATA_RESET_MODE
    * properties serializable. Those are the values onModuleDataRetrieved reads back and
    * onModuleValidate rewrites; the other editor values are rebuilt from them.
    */
   public boolean onModuleInitialized(T module) {
      // Starts as USED. The PLL-mode branch near the end of onModuleValidate may switch it to
      // UNUSED and clear its value.
      module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.USED);
      module.setBoolProperty("CLK_FREQ_MODE", true);
      module.setBoolProperty("CLK_PRD_MODE", false);
      module.setBoolProperty("EXT_PLL_MODE", false);
      module.setBoolProperty("USE_TX_PLL_ENABLE_MODE", false);
      module.setBoolProperty("USE_PLL_RESET_MODE", false);
      // Stored as the string "0" or "1" but fetched through getBooleanProperty to mark it
      // serializable. onModuleDataRetrieved reads it as a string and compares it with "1".
      module.setStringProperty("CNX_PLL_ARESET", "0");
      ((JRGenericProperty)module.getBooleanProperty("CNX_PLL_ARESET")).setSerializable(true);
      module.setBoolProperty("CLOCK_PIN_MODE", false);
      module.setBoolProperty("CV_USES_SIDE_BANK", false);
      module.setBoolProperty("USE_TX_OUTCLOCK_MODE", false);
      module.setBoolProperty("USE_TX_LOCKED_MODE", false);
      module.setBoolProperty("USE_TX_CORECLOCK_MODE", false);
      module.setStringProperty("CNX_TX_LOCKED", "OFF");
      ((JRGenericProperty)module.getStringProperty("CNX_TX_LOCKED")).setSerializable(true);
      module.setStringProperty("CNX_TX_CORECLOCK", "OFF");
      ((JRGenericProperty)module.getStringProperty("CNX_TX_CORECLOCK")).setSerializable(true);
      module.setStringProperty("CNX_TX_OUTCLOCK", "ON");
      ((JRGenericProperty)module.getStringProperty("CNX_TX_OUTCLOCK")).setSerializable(true);
      // 10 seeds the channel, deserialization and duty combos. For the first two it is one of the
      // 0 to 19 entries in FP_WIDTH_CUSTOM_RANGE, until update_combo swaps in a family list during
      // validation.
      int defaultComboValue = 10;
      // Starts at 1 with the factor-8 list {1, 2, 4, 8}. update_outclock_divide_by installs the
      // list for the actual deserialization factor once one is known.
      module.setIntProperty("DIVIDE_FACTOR_COMBO", 1);
      module.getIntProperty("DIVIDE_FACTOR_COMBO").setAltValue(YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8);
      module.setStringProperty("OUT_DATA_RATE", "0");
      // The static frequency, period and phase lists hold only "N/A" until update_freq_combo and
      // update_phase_combo rebuild them, so these combos start at "N/A".
      module.setStringProperty("CLK_FREQ_COMBO", CLK_FREQ_RANGE[0]);
      module.getStringProperty("CLK_FREQ_COMBO").setAltValue(CLK_FREQ_RANGE);
      module.setStringProperty("CLK_PRD_COMBO", CLK_PRD_RANGE[0]);
      module.getStringProperty("CLK_PRD_COMBO").setAltValue(CLK_PRD_RANGE);
      module.setStringProperty("INCLK_PHASE_COMBO", INCLK_PHASE_RANGE[0]);
      module.getStringProperty("INCLK_PHASE_COMBO").setAltValue(INCLK_PHASE_RANGE);
      module.setStringProperty("OUTCLK_PHASE_COMBO", OUTCLK_PHASE_RANGE[0]);
      module.getStringProperty("OUTCLK_PHASE_COMBO").setAltValue(OUTCLK_PHASE_RANGE);
      module.setIntProperty("NUM_CHAN_COMBO", defaultComboValue);
      module.getIntProperty("NUM_CHAN_COMBO").setAltValue(FP_WIDTH_CUSTOM_RANGE);
      module.setIntProperty("DES_FACTOR_COMBO", defaultComboValue);
      module.getIntProperty("DES_FACTOR_COMBO").setAltValue(FP_WIDTH_CUSTOM_RANGE);
      module.setBoolProperty("USE_LE_MODE", false);
      module.setStringProperty("TXIN_CLK_COMBO", TXIN_CLK_RANGE[0]);
      module.getStringProperty("TXIN_CLK_COMBO").setAltValue(TXIN_CLK_RANGE);
      module.setBoolProperty("ALIGN_CLK_MODE", false);
      module.setBoolProperty("RESET_LOSS_MODE", false);
      module.setBoolProperty("SHARE_PLL_MODE", false);
      module.setBoolProperty("REG_TXIN_MODE", false);
      module.setIntProperty("OUTCLK_DUTY_COMBO", defaultComboValue);
      module.getIntProperty("OUTCLK_DUTY_COMBO").setAltValue(OUTCLK_DUTY_RANGE);
      module.setBoolProperty("SET_TX_PHASE_MODE", false);
      // "Auto selection" is the default core-clock source. onModuleValidate maps it to "AUTO" in
      // OUTCLOCK_RESOURCE, and onModuleDataRetrieved maps a stored "AUTO" back to it.
      module.setStringProperty("CORECLK_SRC_COMBO", CORECLK_SRC_RANGE[2]);
      module.getStringProperty("CORECLK_SRC_COMBO").setAltValue(CORECLK_SRC_RANGE);
      module.setBoolProperty("TX_DATA_RESET_MODE", false);
      ((JRGenericProperty)module.getBooleanProperty("TX_DATA_RESET_MODE")).setSerializable(true);
      // The outclock alignment and phase strings start as "N/A" and empty. onModuleDataRetrieved
      // treats both, like "UNUSED", as "no saved value" and falls back to model parameters.
      module.setStringProperty("pCNX_OUTCLK_ALIGN", "N/A");
      ((JRGenericProperty)module.getStringProperty("pCNX_OUTCLK_ALIGN")).setSerializable(true);
      module.setStringProperty("pOUTCLOCK_PHASE_SHIFT", "");
      ((JRGenericProperty)module.getStringProperty("pOUTCLOCK_PHASE_SHIFT")).setSerializable(true);
      module.setStringProperty("CNX_EXT_PLL", "OFF");
      ((JRGenericProperty)module.getStringProperty("CNX_EXT_PLL")).setSerializable(true);
      module.setStringProperty("CNX_NUM_CHANNEL", "N/A");
      ((JRGenericProperty)module.getStringProperty("CNX_NUM_CHANNEL")).setSerializable(true);
      module.setStringProperty("CNX_DESER_FACTOR", "0");
      ((JRGenericProperty)module.getStringProperty("CNX_DESER_FACTOR")).setSerializable(true);
      module.setStringProperty("CNX_LE_SERDES", "OFF");
      ((JRGenericProperty)module.getStringProperty("CNX_LE_SERDES")).setSerializable(true);
      module.setStringProperty("CNX_REG_INOUT", "1");
      ((JRGenericProperty)module.getStringProperty("CNX_REG_INOUT")).setSerializable(true);
      module.setStringProperty("CNX_PLL_FREQ", "");
      ((JRGenericProperty)module.getStringProperty("CNX_PLL_FREQ")).setSerializable(true);
      module.setStringProperty("CNX_PLL_PERIOD", "");
      ((JRGenericProperty)module.getStringProperty("CNX_PLL_PERIOD")).setSerializable(true);
      module.setStringProperty("CNX_CLOCK_MODE", "0");
      ((JRGenericProperty)module.getStringProperty("CNX_CLOCK_MODE")).setSerializable(true);
      module.setStringProperty("CNX_DATA_RATE", "");
      ((JRGenericProperty)module.getStringProperty("CNX_DATA_RATE")).setSerializable(true);
      module.setStringProperty("pINCLOCK_PHASE_SHIFT", "");
      ((JRGenericProperty)module.getStringProperty("pINCLOCK_PHASE_SHIFT")).setSerializable(true);
      module.setStringProperty("CNX_USE_PLL_ENABLE", "");
      ((JRGenericProperty)module.getStringProperty("CNX_USE_PLL_ENABLE")).setSerializable(true);
      module.setStringProperty("CNX_COMMON_PLL", "");
      ((JRGenericProperty)module.getStringProperty("CNX_COMMON_PLL")).setSerializable(true);
      module.setStringProperty("CNX_CLOCK_CHOICES", "");
      ((JRGenericProperty)module.getStringProperty("CNX_CLOCK_CHOICES")).setSerializable(true);
      module.setStringProperty("CNX_OUTCLOCK_DIVIDE_BY", "");
      ((JRGenericProperty)module.getStringProperty("CNX_OUTCLOCK_DIVIDE_BY")).setSerializable(true);
      module.setStringProperty("CNX_USE_TX_OUT_PHASE", "");
      ((JRGenericProperty)module.getStringProperty("CNX_USE_TX_OUT_PHASE")).setSerializable(true);
      module.setStringProperty("CNX_USE_CLOCK_RESC", "");
      ((JRGenericProperty)module.getStringProperty("CNX_USE_CLOCK_RESC")).setSerializable(true);
      // Builds a JRMigratableHDLGenerator from an IP name, display name, IP path, CSV map file
      // name and target family name. It is initialised against this module and registered as the
      // module's IModuleGenerateHDL extension. The same family name is tested at the end of
      // onModuleValidate.
      JRMigratableHDLGenerator migrationExt = new JRMigratableHDLGenerator("altera_lvds", "Altera LVDS SerDes", "/altera/altera_lvds/top", "migration_map_tx.csv", "Arria 10");
      migrationExt.init(module);
      module.addExtension(migrationExt, IModuleGenerateHDL.class);
      return true;
   }

   public boolean onModuleShutdown(T module) {
      return true;
   }

   /**
    * Rebuilds the editor properties from the stored CNX_* and p* strings. Where a string is blank,
    * "N/A" or "UNUSED", the model parameter with the same meaning is used, and if that is also
    * missing, a fixed default. Each value written here is written back in onModuleValidate.
    */
   public boolean onModuleDataRetrieved(T module) {
      // Each stored "ON"/"OFF" or "1"/"0" string maps case-insensitively to a boolean. Any other
      // text, including an empty string, reads as false.
      module.getBooleanProperty("USE_TX_LOCKED_MODE").set(module.getStringProperty("CNX_TX_LOCKED").get().equalsIgnoreCase("ON"));
      module.getBooleanProperty("USE_TX_CORECLOCK_MODE").set(module.getStringProperty("CNX_TX_CORECLOCK").get().equalsIgnoreCase("ON"));
      module.getBooleanProperty("USE_TX_OUTCLOCK_MODE").set(module.getStringProperty("CNX_TX_OUTCLOCK").get().equalsIgnoreCase("ON"));
      module.getBooleanProperty("USE_PLL_RESET_MODE").set(module.getStringProperty("CNX_PLL_ARESET").get().equalsIgnoreCase("1"));
      String m_outclock_align = module.getStringProperty("pCNX_OUTCLK_ALIGN").get();
      String out_phase_shift = module.getStringProperty("pOUTCLOCK_PHASE_SHIFT").get();
      String m_use_clock_resc = module.getStringProperty("CNX_USE_CLOCK_RESC").get();
      String read_m_outclock_divide_by = module.getStringProperty("CNX_OUTCLOCK_DIVIDE_BY").get();
      int m_outclock_divide_by = 1;
      String temp_val;
      // A stored core-clock source that matches one of the four CORECLK_SRC_RANGE entries is kept
      // and marks the source as set. "AUTO" becomes "Auto selection" and also marks it set.
      // Anything else, such as an empty string, becomes "Auto selection" but leaves
      // is_clock_resc_set false, so validation may still apply the one-time family default.
      if(!m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[0]) && !m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[1]) && !m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[2]) && !m_use_clock_resc.equalsIgnoreCase(CORECLK_SRC_RANGE[3])) {
         if(m_use_clock_resc.equalsIgnoreCase("AUTO")) {
            m_use_clock_resc = CORECLK_SRC_RANGE[2];
            this.is_clock_resc_set = true;
         } else {
            m_use_clock_resc = CORECLK_SRC_RANGE[2];
         }
      } else {
         this.is_clock_resc_set = true;
      }

      // A stored divide-by of "0" or empty falls back to the model's OUTCLOCK_DIVIDE_BY. If that
      // is 0 too, DESERIALIZATION_FACTOR is used, or 1 when that is not positive. Any other
      // non-numeric text makes Integer.valueOf throw NumberFormatException.
      if(!read_m_outclock_divide_by.equalsIgnoreCase("0") && !read_m_outclock_divide_by.equalsIgnoreCase("")) {
         m_outclock_divide_by = Integer.valueOf(read_m_outclock_divide_by).intValue();
      } else {
         m_outclock_divide_by = module.getOUTCLOCK_DIVIDE_BY().get().intValue();
      }

      if(m_outclock_divide_by == 0) {
         if(module.getDESERIALIZATION_FACTOR().get().intValue() > 0) {
            m_outclock_divide_by = module.getDESERIALIZATION_FACTOR().get().intValue();
         } else {
            m_outclock_divide_by = 1;
         }
      }

      int outclock_mult = 1;
      // Undoes the halving done when the value was stored. Example: factor 8 with combo value 16
      // was stored as 8 with OUTCLOCK_MULTIPLY_BY 1, so 8 * 2 / 1 = 16. Factor 5 with combo 5 was
      // stored as 5 with multiply-by 2, so 5 * 2 / 2 = 5. Integer division truncates if the stored
      // pair ever gives an odd product.
      if(ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
         outclock_mult = module.getOUTCLOCK_MULTIPLY_BY().get().intValue();
         m_outclock_divide_by *= 2;
         m_outclock_divide_by /= outclock_mult;
      }

      // Refreshes the divide-by choice list for the current deserialization factor. The decoded
      // m_outclock_divide_by is put into the combo only further down.
      this.update_outclock_divide_by(module);
      double outclock_align = 0.0D;
      // Order of precedence for the outclock alignment: a saved pOUTCLOCK_PHASE_SHIFT is used as
      // is; otherwise pCNX_OUTCLK_ALIGN is converted to degrees. On the internal-PLL, non-flexible
      // path the degrees are divided by the divide-by. Example: if the conversion returns 180 and
      // the divide-by is 2, the result is 90.0, formatted with two decimals. With an external PLL
      // the value is truncated to an integer string instead.
      if(!out_phase_shift.equalsIgnoreCase("") && !out_phase_shift.equalsIgnoreCase("N/A") && !out_phase_shift.equalsIgnoreCase("UNUSED")) {
         m_outclock_align = out_phase_shift;
      } else if(!m_outclock_align.equalsIgnoreCase("") && !m_outclock_align.equalsIgnoreCase("N/A") && !m_outclock_align.equalsIgnoreCase("UNUSED")) {
         temp_val = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_outclock_align);
         outclock_align = Double.valueOf(temp_val).doubleValue();
         if(m_outclock_divide_by > 0 && !ALTLVDS_UTILITIES.using_flexible_lvds(module) && !ALTLVDS_UTILITIES.using_external_pll(module)) {
            outclock_align /= (double)m_outclock_divide_by;
         }

         if(ALTLVDS_UTILITIES.using_external_pll(module)) {
            m_outclock_align = Integer.toString((int)outclock_align);
         } else {
            m_outclock_align = ALTLVDS_UTILITIES.dbl_to_string(outclock_align, 2);
         }
      }

      // Still nothing usable, so the model's OUTCLOCK_ALIGNMENT is converted the same way, with
      // the division applied whenever flexible LVDS is off. When that is blank too, the combo gets
      // "0".
      if(m_outclock_align.equalsIgnoreCase("") || m_outclock_align.equalsIgnoreCase("N/A") || m_outclock_align.equalsIgnoreCase("UNUSED")) {
         m_outclock_align = module.getOUTCLOCK_ALIGNMENT().get();
         if(!m_outclock_align.equalsIgnoreCase("") && !m_outclock_align.equalsIgnoreCase("N/A") && !m_outclock_align.equalsIgnoreCase("UNUSED")) {
            temp_val = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_outclock_align);
            outclock_align = Double.valueOf(temp_val).doubleValue();
            if(m_outclock_divide_by > 0 && !ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
               outclock_align /= (double)m_outclock_divide_by;
            }

            m_outclock_align = ALTLVDS_UTILITIES.dbl_to_string(outclock_align, 2);
         } else {
            m_outclock_align = "0";
         }
      }

      module.getStringProperty("OUTCLK_PHASE_COMBO").set(m_outclock_align);
      module.getIntProperty("OUTCLK_DUTY_COMBO").set(module.getOUTCLOCK_DUTY_CYCLE().get().intValue());
      String m_use_tx_out_phase = module.getStringProperty("CNX_USE_TX_OUT_PHASE").get();
      module.getBooleanProperty("SET_TX_PHASE_MODE").set(m_use_tx_out_phase.equalsIgnoreCase("1"));
      module.getStringProperty("CORECLK_SRC_COMBO").set(m_use_clock_resc);
      module.getIntProperty("DIVIDE_FACTOR_COMBO").set(m_outclock_divide_by);
      // A null, empty or "N/A" PLL frequency or period reads as "0", so Double.valueOf never sees
      // an empty string. Other text that is not a number still throws.
      String m_freq_read = "";
      if(module.getStringProperty("CNX_PLL_FREQ").get() != null) {
         m_freq_read = module.getStringProperty("CNX_PLL_FREQ").get();
      }

      if(m_freq_read.equalsIgnoreCase("N/A") || m_freq_read.equalsIgnoreCase("")) {
         m_freq_read = "0";
      }

      double m_freq = Double.valueOf(m_freq_read).doubleValue();
      String m_period_read = "";
      if(module.getStringProperty("CNX_PLL_PERIOD").get() != null) {
         m_period_read = module.getStringProperty("CNX_PLL_PERIOD").get();
      }

      if(m_period_read.equalsIgnoreCase("N/A") || m_period_read.equalsIgnoreCase("")) {
         m_period_read = "0";
      }

      double m_period = Double.valueOf(m_period_read).doubleValue();
      String in_phase_shift = "";
      if(module.getStringProperty("pINCLOCK_PHASE_SHIFT").get() != null) {
         in_phase_shift = module.getStringProperty("pINCLOCK_PHASE_SHIFT").get();
      }

      // With no saved inclock phase shift, the literal "0" is passed through
      // convert_alignment_to_phase_shift. The model's INCLOCK_DATA_ALIGNMENT is consulted only if
      // that result is blank, "N/A" or "UNUSED".
      String m_inclock_align = "0";
      if(!in_phase_shift.equalsIgnoreCase("") && !in_phase_shift.equalsIgnoreCase("N/A") && !in_phase_shift.equalsIgnoreCase("UNUSED")) {
         m_inclock_align = in_phase_shift;
      } else {
         m_inclock_align = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_inclock_align);
      }

      String m_data_rate_read = module.getStringProperty("CNX_DATA_RATE").get();
      if(m_inclock_align.equalsIgnoreCase("") || m_inclock_align.equalsIgnoreCase("N/A") || m_inclock_align.equalsIgnoreCase("UNUSED")) {
         m_inclock_align = module.getINCLOCK_DATA_ALIGNMENT().get();
         if(!m_inclock_align.equalsIgnoreCase("") && !m_inclock_align.equalsIgnoreCase("N/A") && !m_inclock_align.equalsIgnoreCase("UNUSED")) {
            m_inclock_align = ALTLVDS_UTILITIES.convert_alignment_to_phase_shift(m_inclock_align);
         } else {
            m_inclock_align = "0";
         }
      }

      int m_data_rate = 0;
      float m_data_rate_float = 0.0F;
      // A saved data rate is parsed as a float. Without one, a rate is derived only when the saved
      // frequency is below 300 or above 800. It comes from OUTPUT_DATA_RATE (parsed as an int) or
      // is 800. The frequency is rate / 8 in integer arithmetic, e.g. 800 gives 100. The period is
      // get_ns_from_freq of that frequency in Hz, floored to three decimals.
      if(!m_data_rate_read.equalsIgnoreCase("") && !m_data_rate_read.equalsIgnoreCase("N/A") && !m_data_rate_read.equalsIgnoreCase("UNUSED")) {
         m_data_rate_float = Float.valueOf(m_data_rate_read).floatValue();
      } else {
         if(m_freq < 300.0D || m_freq > 800.0D) {
            if(module.getStringProperty("OUTPUT_DATA_RATE").get() != null) {
               String s_data_rate = module.getStringProperty("OUTPUT_DATA_RATE").getValueString();
               m_data_rate = Integer.parseInt(s_data_rate);
            } else {
               m_data_rate = 800;
            }

            m_data_rate_float = (float)m_data_rate;
            m_freq = (double)(m_data_rate / 8);
            m_period = Math.floor(ALTLVDS_UTILITIES.get_ns_from_freq(m_freq * 1000000.0D) * 1000.0D) / 1000.0D;
            m_freq_read = ALTLVDS_UTILITIES.dbl_to_string(m_freq, 2);
            m_period_read = ALTLVDS_UTILITIES.dbl_to_string(m_period, 3);
            // When INCLOCK_PERIOD exists and no PLL frequency was saved, the frequency and period
            // are recomputed from INCLOCK_PERIOD / 1000 instead. This is the inverse of the
            // scaling onModuleValidate applies when it writes INCLOCK_PERIOD.
            if(module.getStringProperty("INCLOCK_PERIOD").get() != null) {
               String pll_freq_str = module.getStringProperty("CNX_PLL_FREQ").get();
               if(pll_freq_str.equalsIgnoreCase("")) {
                  String s_inc_period = module.getINCLOCK_PERIOD().get().toString();
                  m_period = (double)Integer.parseInt(s_inc_period) / 1000.0D;
                  double new_pll_freq = ALTLVDS_UTILITIES.get_freq_from_ns(m_period);
                  m_freq = Math.floor(new_pll_freq) / 1000000.0D;
                  m_freq_read = ALTLVDS_UTILITIES.dbl_to_string(m_freq, 2);
                  m_period_read = ALTLVDS_UTILITIES.dbl_to_string(m_period, 3);
               }
            }
         }

         m_data_rate_read = Double.toString((double)m_data_rate);
      }

      // "0" selects frequency entry and any other value period entry; onModuleValidate writes the
      // same encoding back.
      String m_clock_rate_mode = module.getStringProperty("CNX_CLOCK_MODE").get();
      if(m_clock_rate_mode.equalsIgnoreCase("0")) {
         module.getBooleanProperty("CLK_FREQ_MODE").set(true);
         module.getBooleanProperty("CLK_PRD_MODE").set(false);
      } else {
         module.getBooleanProperty("CLK_FREQ_MODE").set(false);
         module.getBooleanProperty("CLK_PRD_MODE").set(true);
      }

      String m_reg_inout = module.getStringProperty("CNX_REG_INOUT").get();
      module.getBooleanProperty("REG_TXIN_MODE").set(m_reg_inout.equalsIgnoreCase("1"));
      String m_use_pll_enable = module.getStringProperty("CNX_USE_PLL_ENABLE").get();
      module.getBooleanProperty("USE_TX_PLL_ENABLE_MODE").set(m_use_pll_enable.equalsIgnoreCase("1"));
      String m_use_common_pll = module.getStringProperty("CNX_COMMON_PLL").get();
      module.getBooleanProperty("SHARE_PLL_MODE").set(m_use_common_pll.equalsIgnoreCase("1"));
      // Blank or "N/A" defaults the register clock to tx_coreclock, the first TXIN_CLK_RANGE
      // entry.
      String m_clock_choice = module.getStringProperty("CNX_CLOCK_CHOICES").get();
      if(m_clock_choice.equalsIgnoreCase("") || m_clock_choice.equalsIgnoreCase("N/A")) {
         m_clock_choice = "tx_coreclock";
      }

      module.getStringProperty("TXIN_CLK_COMBO").set(m_clock_choice);
      // Inverted mapping: USE_NO_PHASE_SHIFT "OFF" means ALIGN_CLK_MODE is on. onModuleValidate
      // applies the same inversion when it writes the parameter back.
      String m_use_no_phase_shift = module.getUSE_NO_PHASE_SHIFT().get();
      module.getBooleanProperty("ALIGN_CLK_MODE").set(m_use_no_phase_shift.equalsIgnoreCase("OFF"));
      String m_self_reset_on_loss_lock = module.getPLL_SELF_RESET_ON_LOSS_LOCK().get();
      module.getBooleanProperty("RESET_LOSS_MODE").set(m_self_reset_on_loss_lock.equalsIgnoreCase("ON"));
      module.getStringProperty("CLK_FREQ_COMBO").set(m_freq_read);
      module.getStringProperty("CLK_PRD_COMBO").set(m_period_read);
      module.getStringProperty("OUT_DATA_RATE").set(Float.toString(m_data_rate_float));
      module.getStringProperty("INCLK_PHASE_COMBO").set(m_inclock_align);
      // Channel count and deserialization factor fall back to the model parameters. A channel
      // count of 0 becomes 1, and a factor that is still 0 becomes 4. Both strings then go through
      // Integer.valueOf, so non-numeric text throws.
      String m_num_channel = module.getStringProperty("CNX_NUM_CHANNEL").get();
      String m_deser_factor = module.getStringProperty("CNX_DESER_FACTOR").get();
      if(m_deser_factor.equalsIgnoreCase("N/A") || m_deser_factor.equalsIgnoreCase("")) {
         m_deser_factor = "0";
      }

      if(m_num_channel.equalsIgnoreCase("N/A") || m_num_channel.equalsIgnoreCase("")) {
         m_num_channel = module.getNUMBER_OF_CHANNELS().get().toString();
         if(m_num_channel.equalsIgnoreCase("0")) {
            m_num_channel = "1";
         }
      }

      if(m_deser_factor.equalsIgnoreCase("0")) {
         m_deser_factor = module.getDESERIALIZATION_FACTOR().get().toString();
      }

      if(m_deser_factor.equalsIgnoreCase("0")) {
         m_deser_factor = "4";
      }

      module.getIntProperty("DES_FACTOR_COMBO").set(Integer.valueOf(m_deser_factor).intValue());
      module.getIntProperty("NUM_CHAN_COMBO").set(Integer.valueOf(m_num_channel).intValue());
      String m_ext_pll = module.getStringProperty("CNX_EXT_PLL").get();
      module.getBooleanProperty("EXT_PLL_MODE").set(m_ext_pll.equalsIgnoreCase("ON"));
      String m_le_serdes = module.getStringProperty("CNX_LE_SERDES").get();
      module.getBooleanProperty("USE_LE_MODE").set(m_le_serdes.equalsIgnoreCase("ON"));
      // These model parameters are marked inactive every time data is read; this method and
      // onModuleValidate still read or write some of them directly.
      module.getENABLE_CLK_LATENCY().setActive(false);
      module.getLE_SERDES().setActive(false);
      module.getLVDS_RX().setActive(false);
      module.getOUTCLOCK_IMPLEMENTATION().setActive(false);
      module.getPLL_FREQ().setActive(false);
      module.getPLL_BANDWIDTH_TYPE().setActive(false);
      module.getUSING_FLEXIBLE_LVDS().setActive(false);
      module.getVALID_FREQS().setActive(false);
      module.getVALID_PHASE_INCLOCK().setActive(false);
      module.getVALID_PHASE_OUTCLOCK().setActive(false);
      // CV_USES_SIDE_BANK is on only for a family matched by mfam_family_cyclonev whose
      // PLL_COMPENSATION_MODE is "DIRECT". onModuleValidate maps it back to that parameter.
      if(ALTLVDS_UTILITIES.mfam_family_cyclonev(module) && module.getPLL_COMPENSATION_MODE().get().equalsIgnoreCase("DIRECT")) {
         module.getBooleanProperty("CV_USES_SIDE_BANK").set(true);
      } else {
         module.getBooleanProperty("CV_USES_SIDE_BANK").set(false);
      }

      return true;
   }

   /**
    * The first matching family test wins, so the order decides the list. Example: a module that
    * passes both is_yeager_style_device and is_titan_device gets
    * YEAGER_FAMILY_PARTIAL_DESER_FACTORS. Families matched by none get the flexible or default
    * list, depending on using_flexible_lvds.
    */
   private Integer[] get_deserialization_list(T module) {
      if(ALTLVDS_UTILITIES.mfam_family_cyclonev(module)) {
         return CYCLONEV_FAMILY_DESER_FACTORS;
      } else if(ALTLVDS_UTILITIES.mfam_family_maxv(module)) {
         return MAXV_FAMILY_DESER_FACTORS;
      } else if(ALTLVDS_UTILITIES.is_yeager_style_device(module)) {
         return YEAGER_FAMILY_PARTIAL_DESER_FACTORS;
      } else if(ALTLVDS_UTILITIES.is_titan_device(module)) {
         return TITAN_FAMILY_DESER_FACTORS;
      } else if(ALTLVDS_UTILITIES.is_armstrong_device(module)) {
         return ARMSTRONG_FAMILY_DESER_FACTORS;
      } else {
         return ALTLVDS_UTILITIES.using_flexible_lvds(module)?FLEXIBLE_DESER_FACTORS:DEFAULT_DESER_FACTORS;
      }
   }

   /**
    * Same first-match rule: the titan test, then armstrong, then is_yeager_family_device;
    * everything else gets the 1 to 18 list.
    */
   private Integer[] get_num_channel_list(T module) {
      return ALTLVDS_UTILITIES.is_titan_device(module)?TITAN_FAMILY_CHANNEL_LISTS:(ALTLVDS_UTILITIES.is_armstrong_device(module)?ARMSTRONG_FAMILY_CHANNEL_LISTS:(ALTLVDS_UTILITIES.is_yeager_family_device(module)?YEAGER_FAMILY_CHANNEL_LISTS:OTHER_FAMILY_CHANNEL_LISTS));
   }

   /**
    * Reads the deserialization factor from DES_FACTOR_COMBO, so the combo must already hold the
    * final factor. Flexible LVDS takes precedence over the family tests. Families that are neither
    * flexible, Yeager-family nor armstrong get null, which makes update_outclock_divide_by leave
    * the divide-by combo unchanged.
    */
   private Integer[] get_outclock_divide_by_list(T module) {
      int desFactor = module.getIntProperty("DES_FACTOR_COMBO").get().intValue();
      if(ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
         switch(desFactor) {
         case 4:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4;
         case 5:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5;
         case 6:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6;
         case 7:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7;
         case 8:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8;
         case 9:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9;
         case 10:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10;
         default:
            return FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
         }
      } else if(!ALTLVDS_UTILITIES.is_yeager_family_device(module) && !ALTLVDS_UTILITIES.is_armstrong_device(module)) {
         return null;
      } else {
         switch(desFactor) {
         case 3:
            return STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3;
         case 4:
            return YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4;
         case 5:
            return STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5;
         case 6:
            return STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6;
         case 7:
            return YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7;
         case 8:
            return YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8;
         case 9:
            return STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9;
         case 10:
            return YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10;
         default:
            return YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS;
         }
      }
   }

   /**
    * Builds the duty-cycle choices from the factor and divide-by. Flexible LVDS with an odd factor
    * equal to the divide-by (and mfam_family_cyclone false) gives a single forced entry, e.g.
    * factor 7 gives [57]. Divide-by twice an odd factor gives [50, 57] and keeps the user's pick.
    * All other cases force [50].
    */
   private void add_outclock_duty_cycle_combo_info(T module, int desFactor, int outClkDiv) {
      if(ALTLVDS_UTILITIES.using_flexible_lvds(module) && desFactor % 2 == 1 && outClkDiv == desFactor && !ALTLVDS_UTILITIES.mfam_family_cyclone(module)) {
         OUTCLK_DUTY_RANGE = new Integer[1];
         if(desFactor == 5) {
            OUTCLK_DUTY_RANGE[0] = Integer.valueOf(60);
         } else if(desFactor == 7) {
            OUTCLK_DUTY_RANGE[0] = Integer.valueOf(57);
         } else if(desFactor == 9) {
            OUTCLK_DUTY_RANGE[0] = Integer.valueOf(56);
         } else {
            OUTCLK_DUTY_RANGE[0] = Integer.valueOf(50);
         }

         module.getIntProperty("OUTCLK_DUTY_COMBO").set(OUTCLK_DUTY_RANGE[0].intValue());
      } else if(ALTLVDS_UTILITIES.using_flexible_lvds(module) && desFactor % 2 == 1 && outClkDiv == desFactor * 2) {
         OUTCLK_DUTY_RANGE = new Integer[2];
         OUTCLK_DUTY_RANGE[0] = Integer.valueOf(50);
         if(desFactor == 5) {
            OUTCLK_DUTY_RANGE[1] = Integer.valueOf(60);
         } else if(desFactor == 7) {
            OUTCLK_DUTY_RANGE[1] = Integer.valueOf(57);
         } else if(desFactor == 9) {
            OUTCLK_DUTY_RANGE[1] = Integer.valueOf(56);
         } else {
            OUTCLK_DUTY_RANGE[1] = Integer.valueOf(50);
         }
      } else {
         OUTCLK_DUTY_RANGE = new Integer[1];
         OUTCLK_DUTY_RANGE[0] = Integer.valueOf(50);
         module.getIntProperty("OUTCLK_DUTY_COMBO").set(OUTCLK_DUTY_RANGE[0].intValue());
      }

      module.getIntProperty("OUTCLK_DUTY_COMBO").setAltValue(OUTCLK_DUTY_RANGE);
   }

   /**
    * If the current divide-by is missing from the list for this factor, a fallback is chosen. The
    * fallback is 2 only under flexible LVDS, and only when a Yeager, Aurora or armstrong device
    * test holds or neither an external PLL nor basic factors are in use. Otherwise it is 1.
    * Example: flexible, factor 7, combo 4, not in {2, 7, 14}, resets to 2 in those cases.
    */
   private void update_outclock_divide_by(T module) {
      int m_outclock_divide_by = module.getIntProperty("DIVIDE_FACTOR_COMBO").get().intValue();
      Integer[] outclock_divide_by_list = null;
      outclock_divide_by_list = this.get_outclock_divide_by_list(module);
      if(outclock_divide_by_list != null) {
         boolean found = false;

         int i;
         for(i = 0; i < outclock_divide_by_list.length; ++i) {
            if(outclock_divide_by_list[i].intValue() == m_outclock_divide_by) {
               found = true;
               // Setting i to the length ends the loop at the first match, acting as a break.
               i = outclock_divide_by_list.length;
            }
         }

         if(!found) {
            if(!ALTLVDS_UTILITIES.is_yeager_device(module) && !ALTLVDS_UTILITIES.is_aurora_device(module) && !ALTLVDS_UTILITIES.is_armstrong_device(module) && (!ALTLVDS_UTILITIES.using_flexible_lvds(module) || ALTLVDS_UTILITIES.using_external_pll(module) || ALTLVDS_UTILITIES.basic_deser_factors(module))) {
               module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
            } else if(ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
               module.getIntProperty("DIVIDE_FACTOR_COMBO").set(2);
            } else {
               module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
            }
         }

         module.getIntProperty("DIVIDE_FACTOR_COMBO").setAltValue(outclock_divide_by_list);
      }

   }

   /**
    * Posts an error for a factor of zero or below. Under flexible LVDS any positive factor is
    * accepted. Otherwise the factor must be in the family list, and armstrong devices also accept
    * 3, 5 and 9. The same armstrong test makes onModuleValidate add such a factor to the combo.
    */
   private void check_deserialization_factor(T module, IMessageLogger logger) {
      int desFactor = module.getIntProperty("DES_FACTOR_COMBO").get().intValue();
      boolean found = false;
      Integer[] deser_list = null;
      if(desFactor <= 0) {
         this.postMessage(logger, "Illegal value for the deserialization factor", EMessageLevel.Error);
      } else {
         deser_list = this.get_deserialization_list(module);
         if(deser_list != null) {
            if(ALTLVDS_UTILITIES.using_flexible_lvds(module)) {
               found = true;
            } else {
               int i;
               for(i = 0; i < deser_list.length; ++i) {
                  if(deser_list[i].intValue() == desFactor) {
                     found = true;
                     i = deser_list.length;
                  }
               }

               if(!found && ALTLVDS_UTILITIES.is_armstrong_device(module)) {
                  found = desFactor == 3 || desFactor == 5 || desFactor == 9;
               }
            }

            if(!found) {
               this.postMessage(logger, "Illegal value for the deserialization factor", EMessageLevel.Error);
            }
         }
      }

   }

   /**
    * Wraps the text in a Message with ID Other. Warning and Error keep their level and every other
    * level is logged as Info.
    */
   void postMessage(IMessageLogger logger, String messageString, EMessageLevel level) {
      Message m = Message.create(EMessageID.Other);
      if(level.equals(EMessageLevel.Warning)) {
         m.setLevel(EMessageLevel.Warning);
      } else if(level.equals(EMessageLevel.Error)) {
         m.setLevel(EMessageLevel.Error);
      } else {
         m.setLevel(EMessageLevel.Info);
      }

      m.setProblemDescription(messageString);
      logger.receiveMessage(m);
   }

   /**
    * Runs after each edit. It syncs the device family, fixes the channel and factor combos,
    * resolves options that depend on family and PLL mode, and rebuilds the clock and phase lists
    * when the inputs moved. It then writes model parameters, port widths and the stored CNX_*
    * strings, and posts errors, warnings and guidance. Nothing it writes is undone, so later
    * blocks override earlier ones.
    */
   public boolean onModuleValidate(T module, IMessageLogger logger) {
      // Without a module context the family is set to a fixed default name. With a context but no
      // current family it is left unchanged.
      JRIModuleContext moduleContext = module.getExtension(JRIModuleContext.class);
      if(moduleContext != null) {
         IDeviceFamily curDeviceFamily = moduleContext.getCurDevicefamily();
         if(curDeviceFamily != null) {
            module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
         }
      } else {
         module.getINTENDED_DEVICE_FAMILY().set("Stratix");
      }

      // Families matched by mfam_family_maxv always get external-PLL and LE modes, with outclock
      // off; later steps keep EXT_PLL_MODE on for them.
      if(ALTLVDS_UTILITIES.mfam_family_maxv(module)) {
         module.getBooleanProperty("EXT_PLL_MODE").set(true);
         module.getBooleanProperty("USE_LE_MODE").set(true);
         module.getBooleanProperty("USE_TX_OUTCLOCK_MODE").set(false);
      }

      int numChan = module.getIntProperty("NUM_CHAN_COMBO").get().intValue();
      int desFactor = module.getIntProperty("DES_FACTOR_COMBO").get().intValue();
      Integer[] desFactor_list = this.get_deserialization_list(module);
      Integer[] numChan_list = this.get_num_channel_list(module);
      numChan = module.getIntProperty("NUM_CHAN_COMBO").get().intValue();
      desFactor = module.getIntProperty("DES_FACTOR_COMBO").get().intValue();
      // These flags are read once here. Later writes in this method, such as clearing
      // EXT_PLL_MODE, do not change them, so blocks below that use them see the state as it was at
      // this point.
      boolean isBasicDesFactor = ALTLVDS_UTILITIES.basic_deser_factors(module);
      boolean isLeSerdes = ALTLVDS_UTILITIES.using_le_serdes(module);
      boolean hasFlexLVDS = ALTLVDS_UTILITIES.mfam_family_has_flexible_lvds(module);
      boolean isUseExtPLL = ALTLVDS_UTILITIES.using_external_pll(module);
      boolean m_ext_pll = module.getBooleanProperty("EXT_PLL_MODE").get().booleanValue();
      boolean isArmstrong = ALTLVDS_UTILITIES.is_armstrong_device(module);
      boolean isTitan = ALTLVDS_UTILITIES.is_titan_device(module);
      boolean isStratixv = ALTLVDS_UTILITIES.mfam_family_stratixv(module);
      boolean isArriav = ALTLVDS_UTILITIES.mfam_family_arriav(module);
      boolean isCyclonev = ALTLVDS_UTILITIES.mfam_family_cyclonev(module);
      boolean isUseFlexLVDS = ALTLVDS_UTILITIES.using_flexible_lvds(module);
      boolean isValidFlexDesFactor = ALTLVDS_UTILITIES.is_valid_flexible_lvds_ext_pll_deser_factor(module);
      boolean isBasic = isBasicDesFactor;
      boolean isMaxv = ALTLVDS_UTILITIES.mfam_family_maxv(module);
      // update_combo may change the value as well as the list, so both values are read again
      // afterwards. The flag lets an off-list channel count be added. An off-list factor is added
      // only for flexible LVDS or an armstrong 3, 5 or 9; otherwise it falls back to the first
      // list entry.
      this.update_combo(module, "m_num_channel_combo", numChan_list, numChan, true);
      boolean add_deser_factor = isArmstrong && (desFactor == 3 || desFactor == 5 || desFactor == 9);
      add_deser_factor = add_deser_factor || isUseFlexLVDS;
      this.update_combo(module, "m_deser_factor_combo", desFactor_list, desFactor, add_deser_factor);
      numChan = module.getIntProperty("NUM_CHAN_COMBO").get().intValue();
      desFactor = module.getIntProperty("DES_FACTOR_COMBO").get().intValue();
      module.getStringProperty("USING_FLEXIBLE_LVDS").set(ALTLVDS_UTILITIES.using_flexible_lvds(module)?"1":"0");
      module.getStringProperty("LE_SERDES").set(module.getStringProperty("CNX_LE_SERDES").get().equalsIgnoreCase("ON")?"1":"0");
      // LE mode is switched on for LE-SerDes, non-basic factors on families with flexible LVDS. It
      // is switched off for the stratixv, arriav and cyclonev family tests, which run after and
      // therefore win.
      if(isLeSerdes && !isBasicDesFactor && hasFlexLVDS) {
         module.getBooleanProperty("USE_LE_MODE").set(true);
      }

      if(isStratixv || isArriav || isCyclonev) {
         module.getBooleanProperty("USE_LE_MODE").set(false);
      }

      // A channel count of 0 can reach this point, because update_combo adds an off-list count to
      // the front of the list instead of replacing it.
      if(numChan <= 0) {
         this.postMessage(logger, "Illegal value for the number of channels", EMessageLevel.Error);
      }

      this.check_deserialization_factor(module, logger);
      if(m_ext_pll & module.getBooleanProperty("USE_LE_MODE").get().booleanValue()) {
         module.getBooleanProperty("USE_TX_OUTCLOCK_MODE").set(false);
      }

      // External PLL mode is kept only when the factors are not basic and either the device is
      // armstrong or flexible LVDS has a valid external-PLL factor. Families matched by
      // mfam_family_maxv always keep it.
      if((isBasic || !isArmstrong && (!isUseFlexLVDS || !isValidFlexDesFactor)) && !isMaxv) {
         module.getBooleanProperty("EXT_PLL_MODE").set(false);
      }

      int outclkDivideBy = module.getIntProperty("DIVIDE_FACTOR_COMBO").get().intValue();
      if(isUseExtPLL && outclkDivideBy <= 0) {
         module.getIntProperty("DIVIDE_FACTOR_COMBO").set(1);
      }

      if(isUseExtPLL) {
         module.getBooleanProperty("USE_TX_LOCKED_MODE").set(false);
         module.getBooleanProperty("USE_TX_CORECLOCK_MODE").set(false);
      }

      // The divide-by list is refreshed after the factor is final, and the duty choices are built
      // from the divide-by the refresh left in the combo.
      this.update_outclock_divide_by(module);
      outclkDivideBy = module.getIntProperty("DIVIDE_FACTOR_COMBO").get().intValue();
      this.add_outclock_duty_cycle_combo_info(module, desFactor, outclkDivideBy);
      // The transmit phase option is forced on unless flexible LVDS runs with an internal PLL;
      // only that case lets the user leave it off.
      if(!isUseFlexLVDS || isUseExtPLL) {
         module.getBooleanProperty("SET_TX_PHASE_MODE").set(true);
      }

      // Factors of 2 or less disable the locked, core-clock, PLL-enable and PLL-reset options
      // together.
      if(desFactor <= 2) {
         module.getBooleanProperty("USE_TX_LOCKED_MODE").set(false);
         module.getBooleanProperty("USE_TX_CORECLOCK_MODE").set(false);
         module.getBooleanProperty("USE_TX_PLL_ENABLE_MODE").set(false);
         module.getBooleanProperty("USE_PLL_RESET_MODE").set(false);
      }

      boolean hasPllModeOption = ALTLVDS_UTILITIES.has_pll_mode_option(module);
      boolean hasPllSelfResetSupport = ALTLVDS_UTILITIES.has_pll_self_reset_support(module);
      if(desFactor <= 2 || ALTLVDS_UTILITIES.mfam_family_has_no_pll_enable(module)) {
         module.getBooleanProperty("USE_TX_PLL_ENABLE_MODE").set(false);
      }

      if(!hasPllModeOption) {
         module.getBooleanProperty("ALIGN_CLK_MODE").set(ALTLVDS_UTILITIES.mfam_family_use_lvds_pll_in_source_synchronous_mode(module));
      }

      // Self reset on loss of lock is cleared whenever the family has a PLL-mode option or no
      // self-reset support.
      if(hasPllModeOption || !hasPllSelfResetSupport) {
         module.getBooleanProperty("RESET_LOSS_MODE").set(false);
      }

      boolean isFreqMode = module.getBooleanProperty("CLK_FREQ_MODE").get().booleanValue();
      double m_freq = 0.0D;
      double m_period = 0.0D;

      float data_rate_value;
      // A missing or non-numeric data rate becomes 800. Writing it back through Float.toString
      // normalises the text, e.g. "1000" becomes "1000.0", so the value parsed on the next line
      // always parses.
      try {
         data_rate_value = Float.valueOf(module.getStringProperty("OUT_DATA_RATE").get()).floatValue();
      } catch (Exception e) {
         data_rate_value = 800.0F;
      }

      module.getStringProperty("OUT_DATA_RATE").set(Float.toString(data_rate_value));
      float m_data_rate = Float.valueOf(module.getStringProperty("OUT_DATA_RATE").get()).floatValue();
      String curr_freq = module.getStringProperty("CLK_FREQ_COMBO").get();
      String curr_period = module.getStringProperty("CLK_PRD_COMBO").get();
      int i = 0;
      int j = 0;
      if(!curr_freq.equalsIgnoreCase("") && !curr_freq.equalsIgnoreCase("N/A")) {
         m_freq = Double.parseDouble(curr_freq) * 1000000.0D;
      }

      // Frequency and period lists are rebuilt only when the frequency moved by more than 10 kHz,
      // or the data rate differs from the value stored at the end of the last run.
      if(Math.abs(this.prev_freq - m_freq) > 10000.0D || Math.abs(this.prev_period - m_period) > 0.1D || this.prev_data_rate != (double)m_data_rate) {
         this.update_freq_combo(module);
      }

      // In frequency mode the period combo follows the frequency: the index of the current
      // frequency in CLK_FREQ_RANGE selects the same index in CLK_PRD_RANGE. Period mode does the
      // reverse. An entry that is not found leaves j at 0, which selects the first entry.
      if(isFreqMode) {
         if(!curr_freq.equalsIgnoreCase("") && !curr_freq.equalsIgnoreCase("N/A")) {
            m_freq = Double.parseDouble(curr_freq) * 1000000.0D;
            for(String val : CLK_FREQ_RANGE) {
               if(val.equalsIgnoreCase(curr_freq)) {
                  j = i;
               }

               ++i;
            }
         }

         if(m_freq > 0.0D) {
            m_period = ALTLVDS_UTILITIES.get_ns_from_freq(m_freq);
         }

         module.getStringProperty("CLK_PRD_COMBO").set(CLK_PRD_RANGE[j]);
      } else {
         if(!curr_period.equalsIgnoreCase("") && !curr_period.equalsIgnoreCase("N/A")) {
            m_period = Double.parseDouble(curr_period);
            for(String val : CLK_PRD_RANGE) {
               if(val.equalsIgnoreCase(curr_period)) {
                  j = i;
               }

               ++i;
            }
         }

         if(m_period > 0.0D) {
            m_freq = ALTLVDS_UTILITIES.get_freq_from_ns(m_period);
         }

         module.getStringProperty("CLK_FREQ_COMBO").set(CLK_FREQ_RANGE[j]);
      }

      int data_rate_int = (int)m_data_rate;
      // Both calls rebuild the inclock and outclock phase lists from the model's legal ranges.
      this.update_phase_combo(module, m_freq, data_rate_int, 0);
      this.update_phase_combo(module, m_freq, data_rate_int, 1);
      if(ALTLVDS_UTILITIES.include_STX_TX_PAGE2(module)) {
         if(m_data_rate <= 0.0F) {
            this.postMessage(logger, "An illegal value for the data rate has been specified", EMessageLevel.Error);
         }

         if(m_freq <= 0.0D) {
            this.postMessage(logger, "Illegal data rate. No valid input clock frequency is available for the specified data rate", EMessageLevel.Error);
         }
      }

      // The output clock rate is the data rate over the divide-by, e.g. 1600 / 1 = 1600 is
      // rejected, while 1600 / 2 = 800 passes, since only values above 800 fail. The check applies
      // only with an internal PLL on armstrong devices or families with flexible LVDS.
      if(ALTLVDS_UTILITIES.include_STX_TX_PAGE3(module) && module.getBooleanProperty("USE_TX_OUTCLOCK_MODE").get().booleanValue()) {
         if(outclkDivideBy <= 0) {
            this.postMessage(logger, "Illegal value for the outclock_divide_by factor", EMessageLevel.Error);
         }

         if(!isUseExtPLL && outclkDivideBy > 0) {
            double outclock_freq = m_data_rate / outclkDivideBy;
            if(isArmstrong && outclock_freq > 800.0D) {
               this.postMessage(logger, "Please change the outclock divide factor", EMessageLevel.Error);
               this.postMessage(logger, "Illegal output clock frequency. Output clock frequency cannot be greater than 800 MHz for C2 speed grade, or 717 MHz for C3/C4 speed grades.", EMessageLevel.Error);
            } else if(hasFlexLVDS && outclock_freq > 800.0D) {
               this.postMessage(logger, "Please change the outclock divide factor", EMessageLevel.Error);
               this.postMessage(logger, "Illegal output clock frequency. Output clock frequency cannot be greater than 800 MHz for C2 speed grade, or 717 MHz for C3/C4 speed grades.", EMessageLevel.Error);
            }
         }
      }

      // These are the values the change test above compares against on the next validation.
      this.prev_freq = m_freq;
      this.prev_period = m_period;
      this.prev_data_rate = (double)data_rate_int;
      module.getINCLOCK_DATA_ALIGNMENT().set("UNUSED");
      module.getENABLE_CLK_LATENCY().set("UNUSED");
      module.getMULTI_CLOCK().set("UNUSED");
      // The data-reset port is allowed only with external PLL and LE mode together; in every other
      // case the option and the port are both cleared.
      if(m_ext_pll && module.getBooleanProperty("USE_LE_MODE").get().booleanValue()) {
         module.getTx_data_reset().set(module.getBooleanProperty("TX_DATA_RESET_MODE").get().booleanValue());
      } else {
         module.getBooleanProperty("TX_DATA_RESET_MODE").set(false);
         module.getTx_data_reset().set(false);
      }

      if(isLeSerdes || isMaxv) {
         if(module.getBooleanProperty("USE_LE_MODE").get().booleanValue()) {
            module.getIMPLEMENT_IN_LES().set("ON");
         } else {
            module.getIMPLEMENT_IN_LES().set("OFF");
         }
      }

      if(module.getBooleanProperty("SHARE_PLL_MODE").get().booleanValue()) {
         module.getCOMMON_RX_TX_PLL().set("ON");
      } else {
         module.getCOMMON_RX_TX_PLL().set("OFF");
      }

      // The final channel count and factor go both to the model parameters and to the stored
      // strings onModuleDataRetrieved reads.
      module.getNUMBER_OF_CHANNELS().set(numChan);
      module.getStringProperty("CNX_NUM_CHANNEL").set(Integer.toString(numChan));
      module.getDESERIALIZATION_FACTOR().set(desFactor);
      module.getStringProperty("CNX_DESER_FACTOR").set(Integer.toString(desFactor));
      if(module.getBooleanProperty("EXT_PLL_MODE").get().booleanValue()) {
         module.getStringProperty("CNX_EXT_PLL").set("ON");
         if(isArmstrong || isUseFlexLVDS) {
            module.getUSE_EXTERNAL_PLL().set("ON");
         }
      } else {
         module.getStringProperty("CNX_EXT_PLL").set("OFF");
         if(isArmstrong || isUseFlexLVDS) {
            module.getUSE_EXTERNAL_PLL().set("OFF");
         }
      }

      if(module.getBooleanProperty("USE_LE_MODE").get().booleanValue()) {
         module.getStringProperty("CNX_LE_SERDES").set("ON");
      } else {
         module.getStringProperty("CNX_LE_SERDES").set("OFF");
      }

      module.getTx_outclock().set(module.getBooleanProperty("USE_TX_OUTCLOCK_MODE").get().booleanValue());
      // With basic factors, tx_outclock exists only for factor 2, except on families matched by
      // mfam_family_maxv, which keep the outclock setting from above.
      if(ALTLVDS_UTILITIES.basic_deser_factors(module)) {
         if(module.getBooleanProperty("REG_TXIN_MODE").get().booleanValue()) {
            module.getStringProperty("CNX_REG_INOUT").set("1");
         } else {
            module.getStringProperty("CNX_REG_INOUT").set("0");
         }

         if(!ALTLVDS_UTILITIES.mfam_family_maxv(module)) {
            module.getTx_outclock().set(desFactor == 2);
         }
      }

      module.getStringProperty("CNX_REG_INOUT").set(module.getBooleanProperty("REG_TXIN_MODE").get().booleanValue()?"1":"0");
      module.getTx_in().set(true);
      // The input bus carries one word per channel, e.g. 4 channels at factor 8 give a 32-bit
      // tx_in, while tx_out has one bit per channel.
      module.getTx_in().setCurWidth(numChan * desFactor);
      module.getTx_out().set(true);
      module.getTx_out().setCurWidth(numChan);
      // External PLL on armstrong devices uses tx_enable. On other devices it uses tx_syncclock,
      // under flexible LVDS only, and turns off the registered input. With an internal PLL,
      // tx_enable is always off.
      if(ALTLVDS_UTILITIES.using_external_pll(module)) {
         if(ALTLVDS_UTILITIES.is_armstrong_device(module)) {
            module.getTx_enable().set(true);
            module.getTx_syncclock().set(false);
         } else {
            module.getTx_enable().set(false);
            if(isUseFlexLVDS) {
               module.getTx_syncclock().set(true);
            } else {
               module.getTx_syncclock().set(false);
            }

            module.getREGISTERED_INPUT().set("OFF");
         }
      } else {
         if(isUseFlexLVDS && !isMaxv) {
            module.getTx_syncclock().set(false);
         }

         module.getTx_enable().set(false);
      }

      // REGISTERED_INPUT is set again further down in every case, and that later value is the one
      // that stays.
      if(ALTLVDS_UTILITIES.basic_deser_factors(module)) {
         if(module.getBooleanProperty("REG_TXIN_MODE").get().booleanValue()) {
            module.getREGISTERED_INPUT().set("ON");
         } else {
            module.getREGISTERED_INPUT().set("OFF");
         }
      }

      if(!ALTLVDS_UTILITIES.needs_no_inclock(module)) {
         module.getTx_inclock().set(true);
      } else {
         module.getTx_inclock().set(false);
      }

      module.getLPM_TYPE().set("altlvds_tx");
      String m_outclock_align = module.getStringProperty("OUTCLK_PHASE_COMBO").get();
      boolean m_use_outclock = module.getBooleanProperty("USE_TX_OUTCLOCK_MODE").get().booleanValue();
      boolean m_use_tx_out_phase = module.getBooleanProperty("SET_TX_PHASE_MODE").get().booleanValue();
      String m_inclock_align = module.getStringProperty("INCLK_PHASE_COMBO").get();
      curr_period = module.getStringProperty("CLK_PRD_COMBO").get();
      if(curr_period.equalsIgnoreCase("N/A") || curr_period.equalsIgnoreCase("")) curr_period = "0";
      // The period in the combo is scaled by CNX_NS_TO_PS_CONV_FACTOR and floored to an int. That
      // int is the period the phase-shift helpers use and the value written to INCLOCK_PERIOD.
      int int_period = (int)Math.floor(Double.parseDouble(curr_period) * ALTLVDS_TX_Constants.CNX_NS_TO_PS_CONV_FACTOR);
      int m_deser_factor = desFactor;
      int m_outclock_divide_by = outclkDivideBy;
      // Under flexible LVDS, an even divide-by is stored halved unless it equals a factor of 6 or
      // 10; odd values and those special cases are stored unchanged. Example: factor 8 with
      // divide-by 16 stores 8, and factor 6 with divide-by 6 stores 6. onModuleDataRetrieved
      // reverses this using OUTCLOCK_MULTIPLY_BY.
      boolean spl_outclk_div_by = (m_deser_factor == 6 || m_deser_factor == 10) && m_outclock_divide_by == m_deser_factor;
      if((!isUseFlexLVDS || m_outclock_divide_by % 2 != 1) && !spl_outclk_div_by) {
         if(isUseFlexLVDS && m_outclock_divide_by % 2 == 0) {
            module.getStringProperty("CNX_OUTCLOCK_DIVIDE_BY").set(Integer.toString(m_outclock_divide_by / 2));
         } else {
            module.getStringProperty("CNX_OUTCLOCK_DIVIDE_BY").set(Integer.toString(m_outclock_divide_by));
         }
      } else {
         module.getStringProperty("CNX_OUTCLOCK_DIVIDE_BY").set(Integer.toString(m_outclock_divide_by));
      }

      if(!m_use_tx_out_phase && isUseFlexLVDS) {
         module.getStringProperty("CNX_USE_TX_OUT_PHASE").set("0");
      } else {
         module.getStringProperty("CNX_USE_TX_OUT_PHASE").set("1");
      }

      // With an external PLL the alignment is stored as a named setting by translate_to_param.
      // Otherwise the alignment parameters become UNUSED, and a numeric phase shift is computed
      // when the outclock is used. Under flexible LVDS with the transmit phase option, the inclock
      // shift is added to it.
      if(isUseExtPLL) {
         this.translate_to_param(module, "pCNX_OUTCLK_ALIGN");
         if(m_use_outclock) {
            this.translate_to_param(module, "vOUTCLOCK_ALIGNMENT");
         }
      } else {
         module.getStringProperty("pCNX_OUTCLK_ALIGN").set("UNUSED");
         module.getOUTCLOCK_ALIGNMENT().set("UNUSED");
         if(m_use_outclock) {
            int outclk_shift = ALTLVDS_UTILITIES.get_outclock_phase_shift(m_outclock_align, (int)m_data_rate, int_period, ALTLVDS_UTILITIES.using_flexible_lvds(module), outclkDivideBy);
            if(m_use_tx_out_phase && isUseFlexLVDS) {
               outclk_shift += ALTLVDS_UTILITIES.get_inclock_phase_shift(m_inclock_align, (int)m_data_rate, int_period, ALTLVDS_UTILITIES.using_flexible_lvds(module), 1);
            }

            module.getOUTCLOCK_PHASE_SHIFT().set(Integer.valueOf(outclk_shift));
            module.getOUTCLOCK_ALIGNMENT().set("UNUSED");
         }
      }

      module.getStringProperty("pOUTCLOCK_PHASE_SHIFT").set(m_outclock_align);
      spl_outclk_div_by = (m_deser_factor == 6 || m_deser_factor == 10) && m_outclock_divide_by == m_deser_factor;
      int m_outclock_duty_cycle = module.getIntProperty("OUTCLK_DUTY_COMBO").get().intValue();
      // Flexible LVDS stores the multiply-by and divide-by as a pair: multiply-by 1 with half the
      // divide-by for even non-special values, or multiply-by 2 with the full value. Example: 16
      // becomes 1 and 8, and 5 becomes 2 and 5. This pair is what makes the read-back at load time
      // give the combo value again.
      if(m_use_outclock) {
         if(isUseFlexLVDS) {
            if(m_outclock_divide_by % 2 != 1 && !spl_outclk_div_by) {
               module.getOUTCLOCK_MULTIPLY_BY().set(1);
               module.getOUTCLOCK_DIVIDE_BY().set(m_outclock_divide_by / 2);
            } else {
               module.getOUTCLOCK_MULTIPLY_BY().set(2);
               module.getOUTCLOCK_DIVIDE_BY().set(m_outclock_divide_by);
            }

            module.getOUTCLOCK_DUTY_CYCLE().set(m_outclock_duty_cycle);
         } else {
            module.getOUTCLOCK_DIVIDE_BY().set(m_outclock_divide_by);
         }
      }

      // Applied once per instance: if no core-clock source was recognised at load time, these
      // three family tests switch the combo to CORECLK_SRC_RANGE[3].
      if(!this.is_clock_resc_set && (isStratixv || isArriav || isCyclonev)) {
         module.getStringProperty("CORECLK_SRC_COMBO").set(CORECLK_SRC_RANGE[3]);
         this.is_clock_resc_set = true;
      }

      module.getStringProperty("CNX_USE_CLOCK_RESC").set(module.getStringProperty("CORECLK_SRC_COMBO").get());
      // External PLL removes the core-clock port. tx_locked is kept only when external PLL is off
      // and the factors are not basic.
      if(m_ext_pll) {
         module.getBooleanProperty("USE_TX_CORECLOCK_MODE").set(false);
         module.getTx_coreclock().set(false);
      } else {
         module.getTx_coreclock().set(module.getBooleanProperty("USE_TX_CORECLOCK_MODE").get().booleanValue());
      }

      if(!m_ext_pll && !isBasicDesFactor) {
         module.getTx_locked().set(module.getBooleanProperty("USE_TX_LOCKED_MODE").get().booleanValue());
      } else {
         module.getBooleanProperty("USE_TX_LOCKED_MODE").set(false);
         module.getTx_locked().set(false);
      }

      // "Auto selection" is written as "AUTO". The other combo entries are written verbatim, and
      // onModuleDataRetrieved reads both forms back.
      if(module.getStringProperty("CORECLK_SRC_COMBO").get().equalsIgnoreCase("Auto selection")) {
         module.getOUTCLOCK_RESOURCE().set("AUTO");
      } else {
         module.getOUTCLOCK_RESOURCE().set(module.getStringProperty("CORECLK_SRC_COMBO").get());
      }

      module.getStringProperty("CNX_TX_CORECLOCK").set(module.getBooleanProperty("USE_TX_CORECLOCK_MODE").get().booleanValue()?"ON":"OFF");
      module.getStringProperty("CNX_TX_LOCKED").set(module.getBooleanProperty("USE_TX_LOCKED_MODE").get().booleanValue()?"ON":"OFF");
      module.getStringProperty("CNX_TX_OUTCLOCK").set(module.getBooleanProperty("USE_TX_OUTCLOCK_MODE").get().booleanValue()?"ON":"OFF");
      // The combo strings are stored verbatim, so a list entry of "N/A" is saved as "N/A" and read
      // back as 0 at load time.
      module.getStringProperty("CNX_PLL_FREQ").set(module.getStringProperty("CLK_FREQ_COMBO").get());
      module.getStringProperty("PLL_FREQ").set(module.getStringProperty("CLK_FREQ_COMBO").get());
      module.getStringProperty("CNX_PLL_PERIOD").set(module.getStringProperty("CLK_PRD_COMBO").get());
      if(isFreqMode) {
         module.getStringProperty("CNX_CLOCK_MODE").set("0");
      } else {
         module.getStringProperty("CNX_CLOCK_MODE").set("1");
      }

      module.getStringProperty("CNX_DATA_RATE").set(Float.toString(m_data_rate));
      module.getINCLOCK_PERIOD().set(Integer.valueOf(int_period));
      String freq_value;
      // Only the stratixv and arriav family tests get a reference-clock string, e.g. "100.00 MHz"
      // from the frequency text read earlier.
      if(ALTLVDS_UTILITIES.mfam_family_stratixv(module) || ALTLVDS_UTILITIES.mfam_family_arriav(module)) {
         freq_value = curr_freq + " MHz";
         module.getREFCLK_FREQUENCY().set(freq_value);
      }

      // OUTPUT_DATA_RATE gets the truncated integer, while DATA_RATE keeps the float text, e.g.
      // "800.0 Mbps".
      module.getOUTPUT_DATA_RATE().set((int)m_data_rate);
      freq_value = Float.toString(m_data_rate) + " Mbps";
      module.getDATA_RATE().set(freq_value);
      module.getStringProperty("pINCLOCK_PHASE_SHIFT").set(m_inclock_align);
      int data_rate = (int)m_data_rate;
      module.getINCLOCK_PHASE_SHIFT().set(Integer.valueOf(ALTLVDS_UTILITIES.get_inclock_phase_shift(m_inclock_align, data_rate, int_period, ALTLVDS_UTILITIES.using_flexible_lvds(module), 1)));
      // The PLL-enable port needs the option, a factor above 2 and a family that has PLL enable.
      // Turning the option off clears the port and the stored flag.
      if(module.getBooleanProperty("USE_TX_PLL_ENABLE_MODE").get().booleanValue()) {
         module.getStringProperty("CNX_USE_PLL_ENABLE").set("1");
         if(desFactor > 2 && !ALTLVDS_UTILITIES.mfam_family_has_no_pll_enable(module)) {
            module.getTx_pll_enable().set(true);
         }
      } else {
         module.getTx_pll_enable().set(false);
         module.getStringProperty("CNX_USE_PLL_ENABLE").set("0");
      }

      if(module.getBooleanProperty("SHARE_PLL_MODE").get().booleanValue()) {
         module.getStringProperty("CNX_COMMON_PLL").set("1");
      } else {
         module.getStringProperty("CNX_COMMON_PLL").set("0");
      }

      // The PLL reset port exists only with an internal PLL. With external PLL the option is
      // stored as "0" even if the checkbox was on.
      if(!m_ext_pll && module.getBooleanProperty("USE_PLL_RESET_MODE").get().booleanValue()) {
         module.getStringProperty("CNX_PLL_ARESET").set("1");
         module.getPll_areset().set(true);
      } else {
         module.getStringProperty("CNX_PLL_ARESET").set("0");
         module.getPll_areset().set(false);
      }

      // Without input registering, the stored clock choice depends on the family: tx_inclock
      // unless the family has flexible LVDS or passes mfam_family_stratixii, otherwise
      // tx_coreclock. With registering, the user's combo choice is stored.
      String m_clock_choice = "none";
      if(!module.getBooleanProperty("REG_TXIN_MODE").get().booleanValue()) {
         if(!hasFlexLVDS && !ALTLVDS_UTILITIES.mfam_family_stratixii(module)) {
            m_clock_choice = "tx_inclock";
         } else {
            m_clock_choice = "tx_coreclock";
         }
      } else {
         m_clock_choice = module.getStringProperty("TXIN_CLK_COMBO").get();
      }

      module.getStringProperty("CNX_CLOCK_CHOICES").set(m_clock_choice);
      // Final REGISTERED_INPUT: TX_CORECLK or TX_CLKIN from the register-clock combo, only with an
      // internal PLL and input registering; otherwise OFF.
      if(!ALTLVDS_UTILITIES.using_external_pll(module) && module.getBooleanProperty("REG_TXIN_MODE").get().booleanValue()) {
         String clock_choice = module.getStringProperty("TXIN_CLK_COMBO").get();
         if(clock_choice.equalsIgnoreCase("tx_coreclock")) {
            module.getREGISTERED_INPUT().set("TX_CORECLK");
         } else {
            module.getREGISTERED_INPUT().set("TX_CLKIN");
         }
      } else {
         module.getREGISTERED_INPUT().set("OFF");
      }

      // Families with a PLL-mode option store the inverted align flag in USE_NO_PHASE_SHIFT.
      // Families with self-reset support expose the self-reset parameter only for cycloneiii, or
      // stratixiii with LE SerDes, and never with basic factors. The remaining families keep it
      // USED but empty.
      if(hasPllModeOption) {
         if(module.getBooleanProperty("ALIGN_CLK_MODE").get().booleanValue()) {
            module.getUSE_NO_PHASE_SHIFT().set("OFF");
         } else {
            module.getUSE_NO_PHASE_SHIFT().set("ON");
         }
      } else if(hasPllSelfResetSupport) {
         if((!ALTLVDS_UTILITIES.mfam_family_cycloneiii(module) && (!ALTLVDS_UTILITIES.mfam_family_stratixiii(module) || !isLeSerdes) || isBasic)) {
            module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
            module.getPLL_SELF_RESET_ON_LOSS_LOCK().set("");
         } else {
            module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.USED);
            if(module.getBooleanProperty("RESET_LOSS_MODE").get().booleanValue()) {
               module.getPLL_SELF_RESET_ON_LOSS_LOCK().set("ON");
            } else {
               module.getPLL_SELF_RESET_ON_LOSS_LOCK().set("OFF");
            }
         }
      } else {
         module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.USED);
         module.getPLL_SELF_RESET_ON_LOSS_LOCK().set("");
      }

      // With LE mode the core clock divides by 2, except on families matched by
      // mfam_family_cyclone whose OUTCLOCK_MULTIPLY_BY is 2.
      if(module.getBooleanProperty("USE_LE_MODE").get().booleanValue() && (!ALTLVDS_UTILITIES.mfam_family_cyclone(module) || module.getOUTCLOCK_MULTIPLY_BY().get().intValue() != 2)) {
         module.getCORECLOCK_DIVIDE_BY().set(2);
      } else {
         module.getCORECLOCK_DIVIDE_BY().set(1);
      }

      String slow_clk_text;
      String reg_text;
      // The guidance lines are posted bottom line first, with the heading "Using the external PLL
      // mode requires that" posted last. Changing the order of these calls changes the order of
      // the lines in the log. The multicycle values are derived from the factor, e.g. factor 8
      // gives a hold of 8 for the classic analyzer and 7 for the TimeQuest line.
      if(isUseExtPLL && !isBasicDesFactor) {
         if(isUseFlexLVDS) {
            slow_clk_text = m_deser_factor % 2 == 1?"- The slow clock (fast clock / DESERIALIZATION_FACTOR) from the PLL feeds tx_syncclock\n\n":"- The slow clock (data rate / DESERIALIZATION_FACTOR) from the PLL feeds tx_syncclock\n\n";
            reg_text = m_deser_factor % 2 == 0?"- The inputs be pre-registered in the logic feeding the transmitter by the slow clock\n\n":"- The inputs be pre-registered in the logic feeding the transmitter by a clock (running at data rate / DESERIALIZATION_FACTOR)\n\n";
            this.postMessage(logger, reg_text, EMessageLevel.Info);
            this.postMessage(logger, slow_clk_text, EMessageLevel.Info);
            this.postMessage(logger, "- The fast clock (running at data rate / 2) from the PLL feeds tx_inclock\n\n", EMessageLevel.Info);
            this.postMessage(logger, "Using the external PLL mode requires that\n\n", EMessageLevel.Info);
         } else if(ALTLVDS_UTILITIES.is_titan_device(module)) {
            this.postMessage(logger, "- The inputs be pre-registered in the logic feeding the transmitter\n\n", EMessageLevel.Info);
            this.postMessage(logger, "  of 100 / DESERIALIZATION_FACTOR from the PLL feeds tx_enable\n\n", EMessageLevel.Info);
            this.postMessage(logger, "- The slow clock (fast clock / DESERIALIZATION_FACTOR) with a duty cycle\n", EMessageLevel.Info);
            this.postMessage(logger, "- The fast clock (running at data rate) from the PLL feeds tx_inclock\n\n", EMessageLevel.Info);
            this.postMessage(logger, "Using the external PLL mode requires that\n\n", EMessageLevel.Info);
         } else {
            this.postMessage(logger, "  (Assignments Menu)", EMessageLevel.Info);
            this.postMessage(logger, "  Settings/Timing Requirements & Options/More Settings dialog\n", EMessageLevel.Info);
            this.postMessage(logger, "  \'Enable Clock Latency\' setting should be turned on in the \n", EMessageLevel.Info);
            this.postMessage(logger, "- If you are using the classic timing analyzer, \n", EMessageLevel.Info);
            this.postMessage(logger, "  should be specified from the input registers to the transmitter atom(s)\n\n", EMessageLevel.Info);
            this.postMessage(logger, "- For static timing analysis using the classic timing analyzer, a \'Multicycle Hold\' assignment with a value of " + desFactor, EMessageLevel.Info);
            this.postMessage(logger, "  should be specified from the input registers to the transmitter atom(s)\n\n", EMessageLevel.Info);
            this.postMessage(logger, "- For static timing analysis using TimeQuest, a \'Multicycle Hold\' assignment with a value of " + (desFactor - 1), EMessageLevel.Info);
            this.postMessage(logger, "  from the input registers to the transmitter atom(s)\n\n", EMessageLevel.Info);
            this.postMessage(logger, "- A \'Multicycle\' assignment with a value of " + (desFactor - 1) + " should be specified\n", EMessageLevel.Info);
            this.postMessage(logger, "- The inputs be pre-registered in the logic feeding the transmitter\n\n", EMessageLevel.Info);
            this.postMessage(logger, "- The clock and enable from the PLL feed the transmitter\n\n", EMessageLevel.Info);
            this.postMessage(logger, "Using the external PLL mode requires that\n\n", EMessageLevel.Info);
         }
      }

      if(ALTLVDS_UTILITIES.include_STX_TX_PAGE3(module) && m_use_outclock && !isUseFlexLVDS && !isUseExtPLL) {
         this.postMessage(logger, "Note: Phase shift at the PLL is 0", EMessageLevel.Info);
      }

      // Warnings on the register-clock page, posted in the same bottom-line-first order.
      // Unregistered basic-factor inputs with an internal PLL get the multicycle guidance on
      // armstrong non-titan devices and a short note otherwise.
      if(ALTLVDS_UTILITIES.include_STX_TX_PAGE2(module)) {
         if(ALTLVDS_UTILITIES.mfam_family_base_stratixii(module) && module.getStringProperty("TXIN_CLK_COMBO").get().equalsIgnoreCase("tx_inclock")) {
            this.postMessage(logger, "on in the Settings/Timing Requirements && Options/More Settings dialog (Assignments Menu)", EMessageLevel.Warning);
            this.postMessage(logger, "synchronization registers requires the \'Enable Clock Latency\' setting to be turned\n", EMessageLevel.Warning);
            this.postMessage(logger, "If you are using the classic timing analyzer, using the \'tx_inclock\' to clock the\n", EMessageLevel.Warning);
         }

         boolean regInout = module.getBooleanProperty("REG_TXIN_MODE").get().booleanValue();
         if(isBasicDesFactor && !isUseExtPLL && !regInout) {
            if(isArmstrong && !isTitan) {
               this.postMessage(logger, "  (Assignments Menu)", EMessageLevel.Warning);
               this.postMessage(logger, "  Settings/Timing Requirements & Options/More Settings dialog\n", EMessageLevel.Warning);
               this.postMessage(logger, "  \'Enable Clock Latency\' setting should be turned on in the \n", EMessageLevel.Warning);
               this.postMessage(logger, "- If you are using the classic timing analyzer, \n", EMessageLevel.Warning);
               this.postMessage(logger, "  should be specified from the input registers to the transmitter atom(s)\n\n", EMessageLevel.Info);
               this.postMessage(logger, "- For static timing analysis using the classic timing analyzer, a \'Multicycle Hold\' assignment with a value of " + desFactor, EMessageLevel.Info);
               this.postMessage(logger, "  should be specified from the input registers to the transmitter atom(s)\n\n", EMessageLevel.Info);
               this.postMessage(logger, "- For static timing analysis using TimeQuest, a \'Multicycle Hold\' assignment with a value of " + (desFactor - 1), EMessageLevel.Info);
               this.postMessage(logger, "  from the input registers to the transmitter atom(s),\n\n", EMessageLevel.Warning);
               this.postMessage(logger, "- A \'Multicycle\' assignment with a value of " + (desFactor - 1) + " should be specified\n", EMessageLevel.Warning);
               this.postMessage(logger, "- The inputs be pre-registered in the logic feeding the transmitter,\n\n", EMessageLevel.Warning);
               this.postMessage(logger, "Selecting to not register the inputs of the transmitter requires that\n\n", EMessageLevel.Warning);
            } else {
               this.postMessage(logger, "feeding the transmitter", EMessageLevel.Warning);
               this.postMessage(logger, "will require that they be pre-registered in the logic\n", EMessageLevel.Warning);
               this.postMessage(logger, "Selecting to not register the inputs of the transmitter\n", EMessageLevel.Warning);
            }
         }

         if(ALTLVDS_UTILITIES.include_STX_TX_PAGE2(module)) {
            String clock_choice = module.getStringProperty("TXIN_CLK_COMBO").get();
            if(!clock_choice.equalsIgnoreCase("tx_coreclock") && module.getBooleanProperty("REG_TXIN_MODE").get().booleanValue()) {
               boolean odd_flex_lvds = m_deser_factor % 2 == 1 && isUseFlexLVDS;
               // Warns when tx_inclock clocks the input registers and the input clock differs from
               // data rate over factor. Example: 800 Mbps at factor 8 needs exactly 1e8 Hz. The
               // comparison is exact, so any rounding in m_freq also produces the warning.
               // Flexible LVDS with an odd factor is exempt.
               if(!odd_flex_lvds && m_data_rate * 1000000.0F / desFactor != m_freq) {
                  this.postMessage(logger, "  Do you want to use \'tx_coreclock\' to clock the synchronization registers?", EMessageLevel.Warning);
                  this.postMessage(logger, "  when the input clock frequency is not equal to the coreclock frequency.\n\n", EMessageLevel.Warning);
                  this.postMessage(logger, "Input port \'tx_inclock\' may not be used to register the synchronization registers\n", EMessageLevel.Warning);
               }
            }
         }
      }

      // Data rates above 1250 on arriav but not cyclonev families get board-level warnings, plus a
      // factor warning when the factor is below 8.
      if(isArriav && !isCyclonev && m_data_rate > 1250.0F) {
         this.postMessage(logger, "- Chip to Chip communication only with a maximum load of 5 pF", EMessageLevel.Warning);
         this.postMessage(logger, "- Vcc & Vccp need to be separated on board to different power layer", EMessageLevel.Warning);
         this.postMessage(logger, "For data rate above 1250Mbps, the following conditions must be met", EMessageLevel.Warning);
         if(m_deser_factor < 8) {
            this.postMessage(logger, "  configured with a minimum deserialization factor of 8.", EMessageLevel.Warning);
            this.postMessage(logger, "For data rate above 1250Mbps, the ALTLVDS_TX MegaFunction should be", EMessageLevel.Warning);
         }
      }

      // Clock-pin mode on stratixv families runs after the port and option blocks above, so it
      // overrides them and turns off enable, reset, PLL enable, locked, core clock and input
      // registering.
      boolean clock_pin_mode;
      if(ALTLVDS_UTILITIES.mfam_family_stratixv(module)) {
         clock_pin_mode = module.getBooleanProperty("CLOCK_PIN_MODE").get().booleanValue();
         module.getENABLE_CLOCK_PIN_MODE().set(clock_pin_mode?"ON":"OFF");
         if(clock_pin_mode) {
            module.getTx_enable().set(false);
            module.getBooleanProperty("USE_PLL_RESET_MODE").set(false);
            module.getBooleanProperty("USE_TX_PLL_ENABLE_MODE").set(false);
            module.getPll_areset().set(false);
            module.getTx_pll_enable().set(false);
            module.getBooleanProperty("USE_TX_LOCKED_MODE").set(false);
            module.getBooleanProperty("USE_TX_CORECLOCK_MODE").set(false);
            module.getTx_locked().set(false);
            module.getTx_coreclock().set(false);
            module.getBooleanProperty("REG_TXIN_MODE").set(false);
            module.getREGISTERED_INPUT().set("OFF");
         }
      }

      if(ALTLVDS_UTILITIES.mfam_family_cyclonev(module) && module.getBooleanProperty("CV_USES_SIDE_BANK").get().booleanValue()) {
         module.getPLL_COMPENSATION_MODE().set("DIRECT");
      } else {
         module.getPLL_COMPENSATION_MODE().set("AUTO");
      }

      // When the intended family equals the target family name given to the migration generator, a
      // new variation gets an error and an existing one an info message that points to migration.
      if(module.getINTENDED_DEVICE_FAMILY().toString().equalsIgnoreCase("Arria 10")) {
         if(moduleContext.isNewVariation()) {
            this.postMessage(logger, "ALTLVDS_TX is not supported for Arria 10. Please use Altera LVDS SERDES.", EMessageLevel.Error);
         } else {
            this.postMessage(logger, "ALTLVDS_TX is not supported for Arria 10. Click Finish to migrate over to the new version of the IP.", EMessageLevel.Info);
         }
      }

      return true;
   }

   /**
    * Maps the combo key to its property. A value found in the list stays selected at its index. A
    * missing value is put at the front of a one-longer list when special_flag is set, e.g. channel
    * 0 with list 1 to 20 gives [0, 1, ..., 20] with 0 selected. Otherwise it is replaced by the
    * first list entry. A null list leaves the property unchanged.
    */
   private void update_combo(T module, String combo_box, Integer[] my_list, int var, boolean special_flag) {
      int index = 0;
      boolean add_value = false;
      boolean found = false;
      if(my_list != null) {
         while(!found && index < my_list.length) {
            found = my_list[index].intValue() == var;
            if(!found) {
               ++index;
            }
         }

         add_value = !found && special_flag;
         if(add_value) {
            Integer[] new_list = new Integer[my_list.length + 1];
            new_list[0] = Integer.valueOf(var);
            for(index = 0; index < my_list.length; ++index) {
               new_list[index + 1] = my_list[index];
            }

            if(combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
               module.getIntProperty("DES_FACTOR_COMBO").setAltValue(new_list);
               module.getIntProperty("DES_FACTOR_COMBO").set(new_list[0]);
            } else if(combo_box.equalsIgnoreCase("m_num_channel_combo")) {
               module.getIntProperty("NUM_CHAN_COMBO").setAltValue(new_list);
               module.getIntProperty("NUM_CHAN_COMBO").set(new_list[0]);
            }
         } else if(!found) {
            if(combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
               module.getIntProperty("DES_FACTOR_COMBO").setAltValue(my_list);
               module.getIntProperty("DES_FACTOR_COMBO").set(my_list[0]);
            } else if(combo_box.equalsIgnoreCase("m_num_channel_combo")) {
               module.getIntProperty("NUM_CHAN_COMBO").setAltValue(my_list);
               module.getIntProperty("NUM_CHAN_COMBO").set(my_list[0]);
            }
         } else if(combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
            module.getIntProperty("DES_FACTOR_COMBO").setAltValue(my_list);
            module.getIntProperty("DES_FACTOR_COMBO").set(my_list[index]);
         } else if(combo_box.equalsIgnoreCase("m_num_channel_combo")) {
            module.getIntProperty("NUM_CHAN_COMBO").setAltValue(my_list);
            module.getIntProperty("NUM_CHAN_COMBO").set(my_list[index]);
         }
      }

   }

   /**
    * Turns the outclock phase combo into a named alignment. "0 (Edge Aligned)", "0" and "0.00"
    * give EDGE_ALIGNED. "180 (Center Aligned)" and "180.00" give CENTER_ALIGNED. Any other text
    * gets a suffix, e.g. "90" becomes "90_DEGREES". The matches are exact and case-sensitive.
    */
   private void translate_to_param(T module, String target) {
      String sel_str = "";
      String var = module.getStringProperty("OUTCLK_PHASE_COMBO").get();
      if(!"0 (Edge Aligned)".equals(var) && !"0".equals(var) && !"0.00".equals(var)) {
         if(!"180 (Center Aligned)".equals(var) && !"180.00".equals(var)) {
            sel_str = var + "_DEGREES";
         } else {
            sel_str = "CENTER_ALIGNED";
         }
      } else {
         sel_str = "EDGE_ALIGNED";
      }

      if(sel_str.equalsIgnoreCase("0.00_DEGREES")) {
         sel_str = "EDGE_ALIGNED";
      }

      if(target.equalsIgnoreCase("pCNX_OUTCLK_ALIGN")) {
         module.getStringProperty("pCNX_OUTCLK_ALIGN").set(sel_str);
      } else if(target.equalsIgnoreCase("vOUTCLOCK_ALIGNMENT")) {
         module.getOUTCLOCK_ALIGNMENT().set(sel_str);
      }

   }

   /**
    * Builds index-aligned frequency and period lists from the low end of each legal VALID_FREQS
    * range, with an empty low read as "100". Example: low "125" gives "125" and a period of 1000 /
    * 125 = 8.0, formatted to three decimals. An empty range list gives "N/A" pairs, and a null
    * list leaves the previous arrays in place.
    */
   private void update_freq_combo(T module) {
      boolean found_valid = false;
      String freqEntry = "";
      String prdEntry = "";
      int index = 0;
      List legalRanges = module.getVALID_FREQS().getLegalRanges();
      if(legalRanges != null) {
         if(legalRanges.size() > 0) {
            CLK_FREQ_RANGE = new String[legalRanges.size()];
            CLK_PRD_RANGE = new String[legalRanges.size()];
            found_valid = true;
         } else {
            CLK_FREQ_RANGE = new String[1];
            CLK_PRD_RANGE = new String[1];
            CLK_FREQ_RANGE[0] = "N/A";
            CLK_PRD_RANGE[0] = "N/A";
         }

         String low = "";
         String high = "";

         for(IParameterDescriptor.Range range : (List<IParameterDescriptor.Range>)legalRanges) {
            low = (String)range.getLow();
            high = (String)range.getHigh();
            if(low.equalsIgnoreCase("")) {
               low = "100";
            }

            CLK_FREQ_RANGE[index] = low;
            double period = 1000.0D / Double.valueOf(low).doubleValue();
            CLK_PRD_RANGE[index] = ALTLVDS_UTILITIES.dbl_to_string(period, 3);
            ++index;
         }
      }

      module.getStringProperty("CLK_FREQ_COMBO").setAltValue(CLK_FREQ_RANGE);
      module.getStringProperty("CLK_PRD_COMBO").setAltValue(CLK_PRD_RANGE);
      // A non-empty list keeps the current selection, even if it is no longer an entry. Otherwise
      // the combos are reset to the first entry.
      if(!found_valid) {
         module.getStringProperty("CLK_FREQ_COMBO").set(CLK_FREQ_RANGE[0]);
         module.getStringProperty("CLK_PRD_COMBO").set(CLK_PRD_RANGE[0]);
      }

   }

   /**
    * With an external PLL only the outclock list changes, to "0" and "180", keeping 180 when it
    * was selected and 0 otherwise. Without one, the inclock and outclock lists take the low end of
    * each legal range from VALID_PHASE_INCLOCK and VALID_PHASE_OUTCLOCK.
    */
   private void update_phase_combo(T module, double freq, int data_rate, int outclock_divide_by) {
      boolean phase_valid = false;
      if(ALTLVDS_UTILITIES.using_external_pll(module)) {
         String txPhaseAlign = module.getStringProperty("OUTCLK_PHASE_COMBO").get();
         OUTCLK_PHASE_RANGE = new String[2];
         OUTCLK_PHASE_RANGE[0] = "0";
         OUTCLK_PHASE_RANGE[1] = "180";
         module.getStringProperty("OUTCLK_PHASE_COMBO").setAltValue(OUTCLK_PHASE_RANGE);
         if(txPhaseAlign.equalsIgnoreCase("180")) {
            module.getStringProperty("OUTCLK_PHASE_COMBO").set(OUTCLK_PHASE_RANGE[1]);
         } else {
            module.getStringProperty("OUTCLK_PHASE_COMBO").set(OUTCLK_PHASE_RANGE[0]);
         }
      } else {
         List legalRanges = module.getVALID_PHASE_INCLOCK().getLegalRanges();
         if(legalRanges != null) {
            if(legalRanges.size() > 0) {
               INCLK_PHASE_RANGE = new String[legalRanges.size()];
               phase_valid = true;
            } else {
               INCLK_PHASE_RANGE = new String[1];
               INCLK_PHASE_RANGE[0] = "N/A";
            }
         } else {
            // A null range list is replaced by an empty one so the loop below adds nothing and the
            // single "N/A" entry stays.
            INCLK_PHASE_RANGE = new String[]{"N/A"};
            legalRanges = Collections.EMPTY_LIST;
            module.getStringProperty("INCLK_PHASE_COMBO").set("N/A");
         }

         String low = "";
         String high = "";
         int index = 0;

         for(IParameterDescriptor.Range range : (List<IParameterDescriptor.Range>)legalRanges) {
            low = (String)range.getLow();
            high = (String)range.getHigh();
            INCLK_PHASE_RANGE[index] = low;
            ++index;
         }

         module.getStringProperty("INCLK_PHASE_COMBO").setAltValue(INCLK_PHASE_RANGE);
         // Like the frequency lists, a non-empty phase list leaves the current selection alone,
         // and only an "N/A" list forces the combo.
         if(!phase_valid) {
            module.getStringProperty("INCLK_PHASE_COMBO").set(INCLK_PHASE_RANGE[0]);
         }

         phase_valid = false;
         index = 0;
         legalRanges = module.getVALID_PHASE_OUTCLOCK().getLegalRanges();
         if(legalRanges != null) {
            if(legalRanges.size() > 0) {
               OUTCLK_PHASE_RANGE = new String[legalRanges.size()];
               phase_valid = true;
            } else {
               OUTCLK_PHASE_RANGE = new String[1];
               OUTCLK_PHASE_RANGE[0] = "N/A";
            }
         } else {
            OUTCLK_PHASE_RANGE = new String[]{"N/A"};
            legalRanges = Collections.EMPTY_LIST;
            module.getStringProperty("OUTCLK_PHASE_COMBO").set("N/A");
         }

         for(IParameterDescriptor.Range range : (List<IParameterDescriptor.Range>)legalRanges) {
            low = (String)range.getLow();
            high = (String)range.getHigh();
            OUTCLK_PHASE_RANGE[index] = low;
            ++index;
         }

         module.getStringProperty("OUTCLK_PHASE_COMBO").setAltValue(OUTCLK_PHASE_RANGE);
         if(!phase_valid) {
            module.getStringProperty("OUTCLK_PHASE_COMBO").set(OUTCLK_PHASE_RANGE[0]);
         }
      }

   }

   static {
      // Runs once per class load. The lists are shared by every instance, and the non-final ones
      // among them are later replaced by the update methods.
      TXIN_CLK_RANGE = new String[]{"tx_coreclock", "tx_inclock"};
      CORECLK_SRC_RANGE = new String[]{"Global clock", "Regional clock", "Auto selection", "Dual-Regional clock"};
      YEAGER_FAMILY_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)};
      YEAGER_FAMILY_PARTIAL_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(10)};
      ARMSTRONG_FAMILY_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)};
      TITAN_FAMILY_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)};
      MAXV_FAMILY_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(3), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)};
      AURORA_FAMILY_DESER_FACTORS = new Integer[]{Integer.valueOf(8), Integer.valueOf(10)};
      FLEXIBLE_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)};
      DEFAULT_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(4), Integer.valueOf(7), Integer.valueOf(8)};
      CYCLONEV_FAMILY_DESER_FACTORS = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(5), Integer.valueOf(6), Integer.valueOf(7), Integer.valueOf(8), Integer.valueOf(9), Integer.valueOf(10)};
      YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_4 = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)};
      YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_7 = new Integer[]{Integer.valueOf(1), Integer.valueOf(7)};
      YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_8 = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(8)};
      YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_10 = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(10)};
      YEAGER_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS = new Integer[]{Integer.valueOf(1)};
      STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_3 = new Integer[]{Integer.valueOf(1), Integer.valueOf(3)};
      STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_5 = new Integer[]{Integer.valueOf(1), Integer.valueOf(5)};
      STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_6 = new Integer[]{Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(6)};
      STXII_FAMILY_OUTCLOCK_DIVIDE_BY_FACTORS_9 = new Integer[]{Integer.valueOf(1), Integer.valueOf(9)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_4 = new Integer[]{Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(8)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_5 = new Integer[]{Integer.valueOf(2), Integer.valueOf(5), Integer.valueOf(10)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_6 = new Integer[]{Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(6), Integer.valueOf(12)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_7 = new Integer[]{Integer.valueOf(2), Integer.valueOf(7), Integer.valueOf(14)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_8 = new Integer[]{Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(8), Integer.valueOf(16)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_9 = new Integer[]{Integer.valueOf(2), Integer.valueOf(9), Integer.valueOf(18)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_10 = new Integer[]{Integer.valueOf(2), Integer.valueOf(4), Integer.valueOf(10), Integer.valueOf(20)};
      FLEX_OUTCLOCK_DIVIDE_BY_FACTORS_OTHERS = new Integer[]{Integer.valueOf(2)};
      YEAGER_FAMILY_CHANNEL_LISTS = new Integer[20];

      int i;
      // The index is read before i++ runs, so each slot i gets i + 1 and the array holds 1 to 20.
      // The loops below use the same pattern.
      for(i = 0; i < 20; YEAGER_FAMILY_CHANNEL_LISTS[i] = Integer.valueOf(i++ + 1)) {
         ;
      }

      ARMSTRONG_FAMILY_CHANNEL_LISTS = new Integer[44];

      for(i = 0; i < 44; ARMSTRONG_FAMILY_CHANNEL_LISTS[i] = Integer.valueOf(i++ + 1)) {
         ;
      }

      TITAN_FAMILY_CHANNEL_LISTS = new Integer[50];

      // Only the first 45 of the 50 TITAN slots are filled here; the next lines fill slots 45 to
      // 49 with 48 to 64 in steps of 4.
      for(i = 0; i < 45; TITAN_FAMILY_CHANNEL_LISTS[i] = Integer.valueOf(i++ + 1)) {
         ;
      }

      TITAN_FAMILY_CHANNEL_LISTS[45] = Integer.valueOf(48);
      TITAN_FAMILY_CHANNEL_LISTS[46] = Integer.valueOf(52);
      TITAN_FAMILY_CHANNEL_LISTS[47] = Integer.valueOf(56);
      TITAN_FAMILY_CHANNEL_LISTS[48] = Integer.valueOf(60);
      TITAN_FAMILY_CHANNEL_LISTS[49] = Integer.valueOf(64);
      AURORA_FAMILY_CHANNEL_LISTS = new Integer[45];

      for(i = 0; i < 45; AURORA_FAMILY_CHANNEL_LISTS[i] = Integer.valueOf(i++ + 1)) {
         ;
      }

      OTHER_FAMILY_CHANNEL_LISTS = new Integer[18];

      for(i = 0; i < 18; OTHER_FAMILY_CHANNEL_LISTS[i] = Integer.valueOf(i++ + 1)) {
         ;
      }

      FP_WIDTH_CUSTOM_RANGE = new Integer[20];

      // Unlike the loops above, each slot gets its own index, so this list holds 0 to 19.
      for(i = 0; i < 20; FP_WIDTH_CUSTOM_RANGE[i] = Integer.valueOf(i++)) {
         ;
      }

      DEVFAM_RANGE = new String[]{"Arria GX", "Arria II GX", "Cyclone", "Cyclone II", "Cyclone III", "Cyclone III GL", "Cyclone III LS", "HardCopy Stratix", "HardCopy II", "HardCopy III", "HardCopy IV", "Stratix", "Stratix GX", "Stratix II", "Stratix II GX", "Stratix III", "Stratix IV"};
      // Single "N/A" entries, so the combos seeded in onModuleInitialized have a value before
      // update_freq_combo and update_phase_combo first run.
      CLK_FREQ_RANGE = new String[]{"N/A"};
      CLK_PRD_RANGE = new String[]{"N/A"};
      INCLK_PHASE_RANGE = new String[]{"N/A"};
      OUTCLK_PHASE_RANGE = new String[]{"N/A"};
      OUTCLK_DUTY_RANGE = new Integer[]{Integer.valueOf(50)};
   }
}
