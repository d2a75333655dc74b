package com.torrazo.dsp.nco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The NCO core's generate callback: Verilog top level, testbench and the ROM images. */
public class NCOHelperTest {

    private static Map<String, String> params(String arch) {
        String[] kv = { "NAME", "nco_x", "TB_NAME", "nco_x_tb", "USE_OLD_STYLE_PORTS", "false", "FAMILY", "Cyclone V",
                "ARCH", arch, "APR", "32", "MPR", "18", "APRI", "12", "APRF", "32", "APRP", "16", "WANT_DITHER", "true",
                "DPRI", "4", "HYPER_OPT", "false", "WANT_SIN_AND_COS", "true", "WANT_FREQ_MOD", "false",
                "WANT_PHASE_MOD", "false", "PMOD_PIPE", "1", "FMOD_PIPE", "1", "NUMCH", "1", "NUMBA", "1",
                "USE_DEDICATED_MULTIPLIERS", "true", "TRIG_CYCLES_PER_OUTPUT", "1", "CORDIC_IS_PARALLEL", "true",
                "FREQ_OUT", "1.0", "FSAMP", "100.0", "PHI_INC", "42949673" };
        Map<String, String> p = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return p;
    }

    @Test
    public void largeRomNcoHasAFullPeriodSineTable() {
        Map<String, String> out = new NCOHelper().generate(params("Large ROM"));
        assertEquals("success", out.get("status"));
        assertEquals("nco_x.v", out.get("toplevel_name"));
        assertTrue(out.get("toplevel_contents").contains("nco_x"));
        assertEquals("nco_x_sin.hex", out.get("sin_table_name"));
        String[] records = out.get("sin_table_contents").split("\n");
        assertEquals(4096 + 1, records.length);
        // word 1024 is sin(pi/2) = 2^17 - 1, 18 bits in 3 bytes
        assertEquals(":0304000001FFFFFA", records[1024]);
        assertEquals(":00000001FF", records[4096]);
    }

    @Test
    public void testbenchClockPeriodIsTheInverseOfTheClockRate() {
        // FSAMP 100 MHz: a 10 ns period
        String tb = new NCOHelper().generate(params("Large ROM")).get("testbench_contents");
        assertTrue(tb.contains("constant HALF_CYCLE  : time := 5000 ps;"));
    }

    @Test
    public void multiplierNcoRomWidthsMatchItsTables() {
        Map<String, String> p = params("Multiplier-based");
        p.put("APRI", "11");
        Map<String, String> out = new NCOHelper().generate(p);
        String top = out.get("toplevel_contents");
        // 11 phase bits: a 64-word coarse table and a 32-word fine table, plus the end record
        assertEquals(64 + 1, out.get("coarse_sin_table_contents").split("\n").length);
        assertEquals(32 + 1, out.get("fine_sin_table_contents").split("\n").length);
        assertTrue(top.contains("parameter rawc = 6;\n"));
        assertTrue(top.contains("parameter rawf = 5;\n"));
    }

    @Test
    public void smallRomHoldsAnEighthOfAPeriodAndBadInputIsReported() {
        Map<String, String> out = new NCOHelper().generate(params("small rom"));
        assertEquals(512 + 1, out.get("cos_table_contents").split("\n").length);
        Map<String, String> bad = params("Large ROM");
        bad.put("ARCH", "fft");
        assertEquals("error", new NCOHelper().generate(bad).get("status"));
    }
}
