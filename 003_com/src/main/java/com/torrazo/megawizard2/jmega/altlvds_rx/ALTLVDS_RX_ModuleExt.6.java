package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;

import java.math.BigDecimal;
import java.util.List;

/*
 * Helpers of ALTLVDS_RX_ModuleExt that set parameter usage, mark ports unused,
 * refresh combo-box value lists, and round numbers.
 */
public class ALTLVDS_RX_ModuleExt<T extends ALTLVDS_RX_MegawizardModel> implements JRIProxyModuleExtension<T> {
  /**
   * These lists are static, so every instance shares them and each update call replaces the whole
   * array.
   */
  private static String[] CLK_FREQ_RANGE;
  private static String[] CLK_PRD_RANGE;
  private static String[] INCLK_PHASE_RANGE;
  private static String[] RXIN_PHASE_RANGE;

  /**
   * Marks every optional parameter USED before individual ones are switched off. CDS_MODE is not
   * in this list, so set_port_param_unused can mark it UNUSED but this method never restores it.
   */
  private void set_all_param_used(T module) {
    module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_DPA_INITIAL_PHASE_SELECTION().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPLL_OPERATION_MODE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDPLL_LOCK_COUNT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_DPA_FIFO().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getUSE_DPLL_RAWPERROR().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getINCLOCK_DATA_ALIGNMENT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDPLL_LOCK_WINDOW().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getOUTCLOCK_RESOURCE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_SOFT_CDR_MODE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getSIM_DPA_NET_PPM_VARIATION().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getRESET_FIFO_AT_FIRST_LOCK().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getLOSE_LOCK_ON_ONE_CHANGE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDPA_INITIAL_PHASE_VALUE().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getREGISTERED_OUTPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getDATA_ALIGN_ROLLOVER().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getRX_ALIGN_DATA_REG().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getUSE_CORECLOCK_INPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getREGISTERED_DATA_ALIGN_INPUT().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPORT_RX_CHANNEL_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getPORT_RX_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getENABLE_DPA_PLL_CALIBRATION().setCurUsageState(JRPropertyImpl.UsageState.USED);
    module.getUSE_NO_PHASE_SHIFT().setCurUsageState(JRPropertyImpl.UsageState.USED);
  }

  /**
   * Matches item without regard to case. Upper-case parameter names write "UNUSED" and/or mark the
   * usage state. Port names switch the port's boolean off. An unknown item is ignored.
   */
  private void set_port_param_unused(T module, String item) {
    if (item.equalsIgnoreCase("CDS_MODE")) {
      module.getCDS_MODE().set("UNUSED");
      module.getCDS_MODE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY")) {
      module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().set("UNUSED");
      module.getENABLE_DPA_ALIGN_TO_RISING_EDGE_ONLY().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_INITIAL_PHASE_SELECTION")) {
      module.getENABLE_DPA_INITIAL_PHASE_SELECTION().set("UNUSED");
      module.getENABLE_DPA_INITIAL_PHASE_SELECTION().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PLL_SELF_RESET_ON_LOSS_LOCK")) {
      module.getPLL_SELF_RESET_ON_LOSS_LOCK().set("UNUSED");
      module.getPLL_SELF_RESET_ON_LOSS_LOCK().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PLL_OPERATION_MODE")) {
      module.getPLL_OPERATION_MODE().set("UNUSED");
    } else if (item.equalsIgnoreCase("DPLL_LOCK_COUNT")) {
      module.getDPLL_LOCK_COUNT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_FIFO")) {
      module.getENABLE_DPA_FIFO().set("UNUSED");
      module.getENABLE_DPA_FIFO().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("USE_DPLL_RAWPERROR")) {
      module.getUSE_DPLL_RAWPERROR().set("UNUSED");
      module.getUSE_DPLL_RAWPERROR().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("INCLOCK_DATA_ALIGNMENT")) {
      module.getINCLOCK_DATA_ALIGNMENT().set("UNUSED");
      module.getINCLOCK_DATA_ALIGNMENT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("INCLOCK_PHASE_SHIFT")) {
      // nothing is changed for this parameter
    } else if (item.equalsIgnoreCase("DPLL_LOCK_WINDOW")) {
      module.getDPLL_LOCK_WINDOW().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("OUTCLOCK_RESOURCE")) {
      module.getOUTCLOCK_RESOURCE().set("UNUSED");
      module.getOUTCLOCK_RESOURCE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_SOFT_CDR_MODE")) {
      module.getENABLE_SOFT_CDR_MODE().set("UNUSED");
      module.getENABLE_SOFT_CDR_MODE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("SIM_DPA_NET_PPM_VARIATION")) {
      module.getSIM_DPA_NET_PPM_VARIATION().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("SIM_DPA_IS_NEGATIVE_PPM_DRIFT")) {
      module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().set("UNUSED");
      module.getSIM_DPA_IS_NEGATIVE_PPM_DRIFT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("RESET_FIFO_AT_FIRST_LOCK")) {
      module.getRESET_FIFO_AT_FIRST_LOCK().set("UNUSED");
      module.getRESET_FIFO_AT_FIRST_LOCK().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("LOSE_LOCK_ON_ONE_CHANGE")) {
      module.getLOSE_LOCK_ON_ONE_CHANGE().set("UNUSED");
      module.getLOSE_LOCK_ON_ONE_CHANGE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("DPA_INITIAL_PHASE_VALUE")) {
      module.getDPA_INITIAL_PHASE_VALUE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("REGISTERED_OUTPUT")) {
      module.getREGISTERED_OUTPUT().set("UNUSED");
      module.getREGISTERED_OUTPUT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("DATA_ALIGN_ROLLOVER")) {
      module.getDATA_ALIGN_ROLLOVER().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("RX_ALIGN_DATA_REG")) {
      module.getRX_ALIGN_DATA_REG().set("UNUSED");
      module.getRX_ALIGN_DATA_REG().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("USE_CORECLOCK_INPUT")) {
      module.getUSE_CORECLOCK_INPUT().set("UNUSED");
      module.getUSE_CORECLOCK_INPUT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("REGISTERED_DATA_ALIGN_INPUT")) {
      module.getREGISTERED_DATA_ALIGN_INPUT().set("UNUSED");
      module.getREGISTERED_DATA_ALIGN_INPUT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PORT_RX_CHANNEL_DATA_ALIGN")) {
      module.getPORT_RX_CHANNEL_DATA_ALIGN().set("UNUSED");
      module.getPORT_RX_CHANNEL_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("PORT_RX_DATA_ALIGN")) {
      module.getPORT_RX_DATA_ALIGN().set("UNUSED");
      module.getPORT_RX_DATA_ALIGN().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("ENABLE_DPA_PLL_CALIBRATION")) {
      module.getENABLE_DPA_PLL_CALIBRATION().set("UNUSED");
      module.getENABLE_DPA_PLL_CALIBRATION().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("USE_NO_PHASE_SHIFT")) {
      module.getUSE_NO_PHASE_SHIFT().set("UNUSED");
      module.getUSE_NO_PHASE_SHIFT().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
    } else if (item.equalsIgnoreCase("rx_outclock")) {
      module.getRx_outclock().set(false);
    } else if (item.equalsIgnoreCase("rx_coreclk")) {
      module.getRx_coreclk().set(false);
    } else if (item.equalsIgnoreCase("rx_locked")) {
      module.getRx_locked().set(false);
    } else if (item.equalsIgnoreCase("Pll_areset")) {
      module.getRx_dpll_reset().set(false);
    } else if (item.equalsIgnoreCase("Rx_pll_enable")) {
      module.getRx_pll_enable().set(false);
    } else if (item.equalsIgnoreCase("Rx_dpa_locked")) {
      module.getRx_dpa_locked().set(false);
    } else if (item.equalsIgnoreCase("Rx_cda_max")) {
      module.getRx_cda_max().set(false);
    } else if (item.equalsIgnoreCase("Rx_enable")) {
      module.getRx_enable().set(false);
    } else if (item.equalsIgnoreCase("Rx_channel_data_align")) {
      module.getRx_channel_data_align().set(false);
    } else if (item.equalsIgnoreCase("Rx_dpll_enable")) {
      module.getRx_dpll_enable().set(false);
    }
  }

  /**
   * Looks up value in my_list and refreshes one of three int combos. If the value is missing and
   * special_flag is set, it is put in front and selected, so {4,5,6} with 7 becomes {7,4,5,6} with
   * 7 chosen. If it is missing without the flag, the list is kept and its first entry is chosen.
   * If it is found, the matching entry is chosen.
   */
  private void update_combo(T module, String combo_box, Integer[] my_list, int value,
                            boolean special_flag) {
    int index = 0;
    boolean add_value = false;
    boolean found = false;
    // A null list leaves every combo untouched, and a combo_box name that matches none of the
    // three also changes nothing.
    if (my_list != null) {
      while ((!found) && (index < my_list.length)) {
        // Comparing with the int unboxes each element, so the list must not hold null.
        found = my_list[index] == value;

        if (!found)
          index++;
      }

      add_value = (!found) && (special_flag);

      if (add_value) {
        Integer[] new_list = new Integer[my_list.length + 1];
        new_list[0] = value;
        for (index = 0; index < my_list.length; index++) {
          new_list[index + 1] = my_list[index];
        }

        if (combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
          module.getIntProperty("DES_FACTOR_COMBO").setAltValue(new_list);
          module.getIntProperty("DES_FACTOR_COMBO").set(new_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_num_channel_combo")) {
          module.getIntProperty("NUM_CHAN_COMBO").setAltValue(new_list);
          module.getIntProperty("NUM_CHAN_COMBO").set(new_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_bitslip_combo")) {
          module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(new_list);
          module.getIntProperty("ALIGN_PULSE_COMBO").set(new_list[0]);
        }
      } else if (!found) {
        // my_list[0] is read here, so without special_flag the list must not be empty.
        if (combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
          module.getIntProperty("DES_FACTOR_COMBO").setAltValue(my_list);
          module.getIntProperty("DES_FACTOR_COMBO").set(my_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_num_channel_combo")) {
          module.getIntProperty("NUM_CHAN_COMBO").setAltValue(my_list);
          module.getIntProperty("NUM_CHAN_COMBO").set(my_list[0]);
        } else if (combo_box.equalsIgnoreCase("m_bitslip_combo")) {
          module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(my_list);
          module.getIntProperty("ALIGN_PULSE_COMBO").set(my_list[0]);
        }
      } else {
        if (combo_box.equalsIgnoreCase("m_deser_factor_combo")) {
          module.getIntProperty("DES_FACTOR_COMBO").setAltValue(my_list);
          module.getIntProperty("DES_FACTOR_COMBO").set(my_list[index]);
        } else if (combo_box.equalsIgnoreCase("m_num_channel_combo")) {
          module.getIntProperty("NUM_CHAN_COMBO").setAltValue(my_list);
          module.getIntProperty("NUM_CHAN_COMBO").set(my_list[index]);
        } else if (combo_box.equalsIgnoreCase("m_bitslip_combo")) {
          module.getIntProperty("ALIGN_PULSE_COMBO").setAltValue(my_list);
          module.getIntProperty("ALIGN_PULSE_COMBO").set(my_list[index]);
        }
      }
    }
  }

  /**
   * Turns the RXIN phase selection into the pCNX_OUTCLK_ALIGN text, and only when target names
   * that parameter. "0", "0.00" and "0 (Edge Aligned)" map to EDGE_ALIGNED. "180.00" and "180
   * (Center Aligned)" map to CENTER_ALIGNED. Any other text gets "_DEGREES" appended, so "90"
   * becomes "90_DEGREES" and a bare "180" becomes "180_DEGREES".
   */
  private void translate_to_param(T module, String target) {
    String sel_str = "";
    String phase_value;
    phase_value = (String) module.getStringProperty("RXIN_PHASE_COMBO").get();

    if ("0 (Edge Aligned)".equals(phase_value) || "0".equals(phase_value) || "0.00".equals(phase_value)) {
      sel_str = "EDGE_ALIGNED";
    } else if ("180 (Center Aligned)".equals(phase_value) || "180.00".equals(phase_value)) {
      sel_str = "CENTER_ALIGNED";
    } else {
      sel_str = phase_value + "_DEGREES";
    }

    if (target.equalsIgnoreCase("pCNX_OUTCLK_ALIGN")) {
      module.getStringProperty("pCNX_OUTCLK_ALIGN").set(sel_str);
    }
  }

  /**
   * Rebuilds the frequency and period lists from the lower bound of each legal range. The upper
   * bound is read but never used.
   */
  private void update_freq_combo(T module) {
    boolean found_valid = false;
    String freqEntry = "";
    String prdEntry = "";
    int index = 0;

    List<IParameterDescriptor.Range> legalRanges = module.getVALID_FREQS().getLegalRanges();

    if (legalRanges != null) {
      if (legalRanges.size() > 0) {
        // A non-empty range list leaves the current selection alone. An empty one forces both
        // combos to the single "N/A" entry. A null list keeps whatever arrays an earlier call
        // stored.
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
      double period;

      for (IParameterDescriptor.Range range : legalRanges) {
        low = (String) range.getLow();
        high = (String) range.getHigh();
        // The frequency entry is stored before the empty-string substitution below, so the
        // frequency list keeps "" while its period is worked out from 100.
        CLK_FREQ_RANGE[index] = low;
        if (low.equalsIgnoreCase("")) {
          low = "100";
        }

        // Period is 1000 divided by the low frequency. 125 gives 8.0, and an empty low gives 10.0.
        period = 1000.0 / Double.valueOf(low);
        CLK_PRD_RANGE[index] = ALTLVDS_UTILITIES.dbl_to_string(period, 3);
        index++;
      }
    }

    module.getStringProperty("CLK_FREQ_COMBO").setAltValue(CLK_FREQ_RANGE);
    module.getStringProperty("CLK_PRD_COMBO").setAltValue(CLK_PRD_RANGE);
    if (!found_valid) {
      module.getStringProperty("CLK_FREQ_COMBO").set(CLK_FREQ_RANGE[0]);
      module.getStringProperty("CLK_PRD_COMBO").set(CLK_PRD_RANGE[0]);
    }
  }

  private void update_phase_combo(T module, double freq, int data_rate, int outclock_divide_by) {
    boolean phase_valid = false;

    if (ALTLVDS_UTILITIES.using_external_pll(module)) {
      String txPhaseAlign = (String) module.getStringProperty("RXIN_PHASE_COMBO").get();
      if (txPhaseAlign.equalsIgnoreCase("0") && txPhaseAlign.equalsIgnoreCase("180")) {
        RXIN_PHASE_RANGE = new String[2];
        RXIN_PHASE_RANGE[0] = "0";
        RXIN_PHASE_RANGE[1] = "180";
        module.getStringProperty("RXIN_PHASE_COMBO").set(RXIN_PHASE_RANGE[0]);
        module.getStringProperty("RXIN_PHASE_COMBO").setAltValue(RXIN_PHASE_RANGE);
      }
    } else {
      // Both phase lists hold only the lower bound of each legal range. With a non-empty range
      // list the current selection stays as it is, and with an empty one the combo is set to
      // "N/A".
      List<IParameterDescriptor.Range> legalRanges = module.getVALID_PHASE_INCLOCK().getLegalRanges();

      if (legalRanges != null) {
        if (legalRanges.size() > 0) {
          INCLK_PHASE_RANGE = new String[legalRanges.size()];
          phase_valid = true;
        } else {
          INCLK_PHASE_RANGE = new String[1];
          INCLK_PHASE_RANGE[0] = "N/A";
        }
      } else
        module.getStringProperty("INCLK_PHASE_COMBO").set("N/A");

      String low = "";
      String high = "";
      int index = 0;

      for (IParameterDescriptor.Range range : legalRanges) {
        low = (String) range.getLow();
        high = (String) range.getHigh();
        INCLK_PHASE_RANGE[index] = low;
        index++;
      }

      module.getStringProperty("INCLK_PHASE_COMBO").setAltValue(INCLK_PHASE_RANGE);
      if (!phase_valid)
        module.getStringProperty("INCLK_PHASE_COMBO").set(INCLK_PHASE_RANGE[0]);

      // The flag and index are reset so the RXIN list is built in the same way as the inclock
      // list, starting at slot 0.
      phase_valid = false;
      index = 0;

      legalRanges = module.getVALID_PHASE_RXIN().getLegalRanges();

      if (legalRanges != null) {
        if (legalRanges.size() > 0) {
          RXIN_PHASE_RANGE = new String[legalRanges.size()];
          phase_valid = true;
        } else {
          RXIN_PHASE_RANGE = new String[1];
          RXIN_PHASE_RANGE[0] = "N/A";
        }
      } else
        module.getStringProperty("RXIN_PHASE_COMBO").set("N/A");

      for (IParameterDescriptor.Range range : legalRanges) {
        low = (String) range.getLow();
        high = (String) range.getHigh();
        RXIN_PHASE_RANGE[index] = low;
        index++;
      }

      module.getStringProperty("RXIN_PHASE_COMBO").setAltValue(RXIN_PHASE_RANGE);
      if (!phase_valid)
        module.getStringProperty("RXIN_PHASE_COMBO").set(RXIN_PHASE_RANGE[0]);
    }
  }

  /**
   * Rounds through Double.toString so BigDecimal sees the short decimal text rather than the full
   * binary expansion of x. HALF_DOWN drops an exact trailing 5, so round(1.2345, 3) gives 1.234
   * while round(1.23451, 3) gives 1.235.
   */
  public static double round(double x, int scale) {
    try {
      return new BigDecimal(Double.toString(x)).setScale(scale, BigDecimal.ROUND_HALF_DOWN).doubleValue();
    } catch (NumberFormatException ex) {
      if (Double.isInfinite(x)) {
        return x;
      } else {
        return Double.NaN;
      }
    }
  }
}
