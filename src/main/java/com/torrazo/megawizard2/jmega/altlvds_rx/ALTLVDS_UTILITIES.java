package com.torrazo.megawizard2.jmega.altlvds_rx;

import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

import java.util.Locale;

/**
 * Rules shared by the LVDS receiver and transmitter wizards: the device-family groups (by their
 * LVDS generation: Yeager = Stratix, Aurora = Stratix GX, Armstrong = Stratix II, Titan = Stratix
 * III and later), which pages apply, the SERDES mode in use, and clock/phase arithmetic.
 */
public class ALTLVDS_UTILITIES {

    private static boolean flag(JRIModule module, String name) {
        JRPropertyImpl<Boolean> p = module.getBooleanProperty(name);
        return p != null && Boolean.TRUE.equals(p.get());
    }

    private static int deserFactor(JRIModule module) {
        JRPropertyImpl<Integer> p = module.getIntProperty("DES_FACTOR_COMBO");
        return p == null || p.get() == null ? 0 : p.get();
    }

    // ---- family groups ----

    public static boolean mfam_family_stratix(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix", "HardCopy Stratix");
    }

    public static boolean mfam_family_stratixgx(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix GX");
    }

    public static boolean mfam_family_stratixii(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix II", "Stratix II GX", "HardCopy II", "Arria GX");
    }

    /** Stratix II itself, without its transceiver and HardCopy variants. */
    public static boolean mfam_family_base_stratixii(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix II", "HardCopy II");
    }

    public static boolean mfam_family_stratixiii(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix III", "Stratix IV", "HardCopy III", "HardCopy IV");
    }

    public static boolean mfam_family_stratixv(JRIModule module) {
        return JRDeviceFamilies.is(module, "Stratix V");
    }

    public static boolean mfam_family_arriav(JRIModule module) {
        return JRDeviceFamilies.is(module, "Arria V", "Arria V GZ");
    }

    public static boolean mfam_family_cyclone(JRIModule module) {
        return JRDeviceFamilies.is(module, "Cyclone");
    }

    public static boolean mfam_family_cycloneii(JRIModule module) {
        return JRDeviceFamilies.is(module, "Cyclone II");
    }

    public static boolean mfam_family_cycloneiii(JRIModule module) {
        return JRDeviceFamilies.is(module, "Cyclone III", "Cyclone III LS", "Cyclone IV E", "Cyclone IV GX");
    }

    public static boolean mfam_family_cyclonev(JRIModule module) {
        return JRDeviceFamilies.is(module, "Cyclone V");
    }

    public static boolean mfam_family_maxv(JRIModule module) {
        return JRDeviceFamilies.is(module, "MAX V");
    }

    /** Families whose SERDES can be built in logic (flexible LVDS). */
    public static boolean mfam_family_has_flexible_lvds(JRIModule module) {
        return mfam_family_cyclone(module) || mfam_family_cycloneii(module) || mfam_family_cycloneiii(module)
                || mfam_family_stratixiii(module) || is_arriaii_device(module);
    }

    /** Families whose transmitter PLL has no enable port. */
    public static boolean mfam_family_has_no_pll_enable(JRIModule module) {
        return mfam_family_stratixiii(module) || mfam_family_stratixv(module) || mfam_family_arriav(module)
                || is_arriaii_device(module) || mfam_family_cycloneiii(module) || mfam_family_cyclonev(module);
    }

    public static boolean mfam_family_use_lvds_pll_in_source_synchronous_mode(JRIModule module) {
        return mfam_family_stratixiii(module) || is_arriaii_device(module);
    }

    public static boolean is_yeager_device(JRIModule module) {
        return mfam_family_stratix(module);
    }

    /** The Stratix devices whose receivers take the reduced factor list. */
    public static boolean is_yeager_style_device(JRIModule module) {
        return mfam_family_stratix(module);
    }

    public static boolean is_yeager_family_device(JRIModule module) {
        return mfam_family_stratix(module) || mfam_family_stratixgx(module);
    }

    public static boolean is_aurora_device(JRIModule module) {
        return mfam_family_stratixgx(module);
    }

    public static boolean is_armstrong_device(JRIModule module) {
        return mfam_family_stratixii(module);
    }

    public static boolean is_titan_device(JRIModule module) {
        return mfam_family_stratixiii(module) || is_arriaii_device(module) || mfam_family_stratixv(module)
                || mfam_family_arriav(module);
    }

    public static boolean is_arriaii_device(JRIModule module) {
        return JRDeviceFamilies.is(module, "Arria II GX", "Arria II GZ");
    }

    public static boolean has_pll_mode_option(JRIModule module) {
        return mfam_family_stratixiii(module) || is_arriaii_device(module) || mfam_family_cycloneiii(module);
    }

    public static boolean has_pll_self_reset_support(JRIModule module) {
        return mfam_family_stratixiii(module) || is_arriaii_device(module) || mfam_family_cycloneiii(module);
    }

    // ---- pages that apply ----

    /** The Stratix-style frequency and receiver pages. */
    public static boolean include_STX_RX_PAGE2(JRIModule module) {
        return is_yeager_device(module) || using_flexible_lvds(module);
    }

    public static boolean include_STX_RX_PAGE3(JRIModule module) {
        return include_STX_RX_PAGE2(module);
    }

    /** The Stratix GX pages. */
    public static boolean include_STXGX_RX_PAGE2(JRIModule module) {
        return is_aurora_device(module);
    }

    public static boolean include_STXGX_RX_PAGE3(JRIModule module) {
        return is_aurora_device(module);
    }

    /** The Stratix II-and-later pages (PLL, DPA, receiver settings). */
    public static boolean include_ARM_RX_PAGE2(JRIModule module) {
        return !include_STX_RX_PAGE2(module) && !include_STXGX_RX_PAGE2(module);
    }

    public static boolean include_ARM_RX_PAGE3(JRIModule module) {
        return include_ARM_RX_PAGE2(module);
    }

    /** The DPA page, when the receiver uses dynamic phase alignment. */
    public static boolean include_ARM_RX_PAGE3A(JRIModule module) {
        return include_ARM_RX_PAGE2(module) && flag(module, "USE_DPA_MODE");
    }

    /** The external-PLL clocking page. */
    public static boolean include_ARM_RX_PAGE3B(JRIModule module) {
        return include_ARM_RX_PAGE2(module) && using_external_pll(module);
    }

    public static boolean include_ARM_RX_PAGE4(JRIModule module) {
        return include_ARM_RX_PAGE2(module);
    }

    public static boolean include_ARM_RX_PAGE5(JRIModule module) {
        return include_ARM_RX_PAGE2(module);
    }

    /** The transmitter's frequency/PLL page: every family but those fed by an external PLL. */
    public static boolean include_STX_TX_PAGE2(JRIModule module) {
        return !using_external_pll(module);
    }

    public static boolean include_STX_TX_PAGE3(JRIModule module) {
        return true;
    }

    // ---- SERDES mode ----

    /** Factors 1 and 2 are done by DDIO/plain registers, without a SERDES. */
    public static boolean basic_deser_factors(JRIModule module) {
        int factor = deserFactor(module);
        return factor == 1 || factor == 2;
    }

    public static boolean using_external_pll(JRIModule module) {
        return flag(module, "EXT_PLL_MODE");
    }

    public static boolean using_le_serdes(JRIModule module) {
        return flag(module, "USE_LE_MODE");
    }

    /**
     * The SERDES is built in logic: always on the Cyclone families (no hard SERDES), and on the
     * other flexible-LVDS families when LE mode is chosen.
     */
    public static boolean using_flexible_lvds(JRIModule module) {
        if (mfam_family_cyclone(module) || mfam_family_cycloneii(module) || mfam_family_cycloneiii(module)) {
            return true;
        }
        return mfam_family_has_flexible_lvds(module) && using_le_serdes(module);
    }

    /** With an external PLL, flexible LVDS takes even factors (the fast clock is data rate / 2). */
    public static boolean is_valid_flexible_lvds_ext_pll_deser_factor(JRIModule module) {
        return deserFactor(module) % 2 == 0;
    }

    /** Flexible LVDS fed by an external PLL takes its clocks from the PLL, not from inclock. */
    public static boolean needs_no_inclock(JRIModule module) {
        return using_external_pll(module) && using_flexible_lvds(module);
    }

    // ---- clock arithmetic ----

    /** The period in ns of a frequency in Hz. */
    public static double get_ns_from_freq(double hz) {
        return 1.0E9 / hz;
    }

    /** The frequency in Hz of a period in ns. */
    public static double get_freq_from_ns(double ns) {
        return 1.0E9 / ns;
    }

    /** The number with the given count of decimals (half up), e.g. (8.0, 3) gives "8.000". */
    public static String dbl_to_string(double value, int decimals) {
        return String.format(Locale.ROOT, "%." + decimals + "f", value);
    }

    /**
     * The phase of a clock-to-data alignment in degrees: EDGE_ALIGNED 0, CENTER_ALIGNED 90,
     * "<n>_DEGREES" n; UNUSED or an empty value 0; a number is kept.
     */
    public static String convert_alignment_to_phase_shift(String alignment) {
        String a = alignment == null ? "" : alignment.trim().toUpperCase(Locale.ROOT);
        if (a.isEmpty() || a.equals("UNUSED") || a.equals("N/A") || a.equals("EDGE_ALIGNED")) {
            return "0";
        }
        if (a.equals("CENTER_ALIGNED")) {
            return "90";
        }
        if (a.endsWith("_DEGREES")) {
            return a.substring(0, a.length() - "_DEGREES".length());
        }
        return alignment.trim();
    }

    /**
     * The input clock phase shift in ps for an alignment in degrees of the serial bit period (the
     * data rate in Mbps gives the bit period; without one the clock period in ps is used). Flexible
     * LVDS clocks at half the data rate, which doubles the period; divideBy scales it further.
     */
    public static int get_inclock_phase_shift(String degrees, int dataRate, int periodPs, boolean flexibleLvds, int divideBy) {
        double deg = Double.parseDouble(convert_alignment_to_phase_shift(degrees));
        double bitPeriodPs = dataRate > 0 ? 1.0E6 / dataRate : periodPs;
        if (flexibleLvds) {
            bitPeriodPs *= 2;
        }
        return (int) Math.round(deg / 360.0 * bitPeriodPs * Math.max(1, divideBy));
    }

    /** The output clock phase shift in ps: the same rule over the divided output clock. */
    public static int get_outclock_phase_shift(String degrees, int dataRate, int periodPs, boolean flexibleLvds, int divideBy) {
        return get_inclock_phase_shift(degrees, dataRate, periodPs, flexibleLvds, divideBy);
    }
}
