package com.torrazo.megawizard2.jmega.altasmi_parallel;

import static com.torrazo.megawizard2.jmega.altasmi_parallel.ALTASMI_PARALLEL_Constants.*;

import com.torrazo.megawizard2.jrutilities.JRDeviceFamilies;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;

import java.util.Arrays;
import java.util.List;

/**
 * Which operations the chosen serial configuration device (EPCS_TYPE_INTERNAL) and the device
 * family allow.
 */
public class ALTASMI_PARALLEL_PORTS_PARAMS_API {

    private static final List<String> EPCQ_DEVICES = Arrays.asList(EPCQ16_STRING, EPCQ32_STRING, EPCQ64_STRING,
            EPCQ128_STRING, EPCQ256_STRING, EPCQ512_STRING, N25Q512_STRING);

    private static String epcs(JRIModule module) {
        return module.getStringProperty(EPCS_TYPE_INTERNAL).get();
    }

    private static boolean isEpcq(JRIModule module) {
        return EPCQ_DEVICES.contains(epcs(module));
    }

    /** Every device but EPCS1 reads at the fast-read rate. */
    public static boolean allowFast_read(JRIModule module) {
        return !epcs(module).equals(EPCS1_STRING);
    }

    /** The memory capacity ID (RDID): EPCS128 and the quad devices. */
    public static boolean allowRead_rdid(JRIModule module) {
        return epcs(module).equals(EPCS128_STRING) || isEpcq(module) || allowSpansion_limited(module);
    }

    /** The silicon ID: EPCS1 to EPCS64. */
    public static boolean allowRead_sid(JRIModule module) {
        return Arrays.asList(EPCS1_STRING, EPCS4_STRING, EPCS16_STRING, EPCS64_STRING).contains(epcs(module));
    }

    /** Write enable goes with the write port. */
    public static boolean allowWren(JRIModule module) {
        return Boolean.TRUE.equals(module.getBooleanProperty("write").get());
    }

    /** Die erase: the stacked-die 512 Mbit devices. */
    public static boolean allowDieErase(JRIModule module) {
        return epcs(module).equals(EPCQ512_STRING) || epcs(module).equals(N25Q512_STRING);
    }

    /** The Spansion device with its reduced command set. */
    public static boolean allowSpansion_limited(JRIModule module) {
        return epcs(module).equals(S25FL127S_STRING);
    }

    /** The number of dummy clocks of a read is set on the quad devices. */
    public static boolean allowReadDummyClk(JRIModule module) {
        return isEpcq(module);
    }

    /** Dual and quad data widths: quad devices on V-series and 20 nm families. */
    public static boolean allowDataWidth(JRIModule module) {
        return (isEpcq(module) || allowSpansion_limited(module)) && (allowFPGA_VSeries(module) || allowFPGA_20nm(module));
    }

    /** Devices above 128 Mbit need 4-byte addresses. */
    public static boolean allowFourByteAddressing(JRIModule module) {
        return Arrays.asList(EPCQ256_STRING, EPCQ512_STRING, N25Q512_STRING).contains(epcs(module));
    }

    public static boolean allowFPGA_VSeries(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.V_SERIES);
    }

    public static boolean allowFPGA_20nm(JRIModule module) {
        return JRDeviceFamilies.is(module, JRDeviceFamilies.NM20);
    }
}
