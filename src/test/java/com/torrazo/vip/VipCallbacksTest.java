/*
 * Calls the video cores' generator helpers directly, each with a string parameter map built by
 * map, and checks what they return. Scaler coefficient MIF text is parsed back into integer rows
 * by mifRows and checked phase by phase. The FIR and colour space converter helpers are checked on
 * their output keys, and the colour plane sequencer on its validation flags. The JUnit temporary
 * folder supplies coefficient files, and paths that are never created. Every test makes fresh
 * helper instances, so nothing carries over between tests.
 */
package com.torrazo.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.vip.cps.CPSHelper;
import com.torrazo.vip.csc.CSCHelper;
import com.torrazo.vip.firAlgoCore.helper.FirCoeffGenerator;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The generator callbacks the video cores' component scripts call with their parameter map. */
public class VipCallbacksTest {

    /**
     * JUnit gives each test a new empty folder and deletes it afterwards; the tests use it both
     * for written CSV files and for none.csv paths that are never created.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Arguments are taken in pairs as key then value, so map("A", "1", "B", "2") gives {A=1, B=2}.
     * A repeated key keeps its last value. An odd count throws ArrayIndexOutOfBoundsException when
     * the last key is read.
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** The coefficient rows of a MIF (the decimal comment lines), one int[] per address. */
    private static List<int[]> mifRows(String mif) {
        List<int[]> rows = new ArrayList<int[]>();
        // Multiline mode anchors ^ and $ at each line, so only lines such as "-- 3\t:\t0 0 128 0
        // ;" match, and group 1 is "0 0 128 0". The binary data lines do not start with "-- ", so
        // they are skipped.
        Matcher m = Pattern.compile("(?m)^-- \\d+\\t:\\t(.*) ;$").matcher(mif);
        while (m.find()) {
            // Values must be separated by single spaces; two spaces in a row would give an empty
            // part and a NumberFormatException.
            String[] parts = m.group(1).trim().split(" ");
            int[] row = new int[parts.length];
            for (int i = 0; i < parts.length; i++) row[i] = Integer.parseInt(parts[i]);
            rows.add(row);
        }
        return rows;
    }

    private static int sum(int[] row) {
        int s = 0;
        for (int v : row) s += v;
        return s;
    }

    @Test
    public void horizontalLanczosCoefficientsOfEachPhaseSumToOne() {
        // Signed coefficients with 1 integer and 7 fraction bits scale 1.0 to 128 and take 1 + 1 +
        // 7 = 9 bits each.
        String mif = new com.torrazo.vip.horizSclAlgoCore.helper.SclCoeffGenerator().generateCoeff(map(
                "ALGO_NAME", "POLYPHASE", "H_FUNCTION", "LANCZOS_2", "H_TAPS", "4", "H_PHASES", "16",
                "H_SIGNED", "1", "H_INTEGER_BITS", "1", "H_FRACTION_BITS", "7", "H_BANKS", "1"));
        // Four taps of 9 bits make the 36-bit word, and one bank of 16 phases makes 16 addresses.
        assertTrue(mif.contains("WIDTH=36;"));
        assertTrue(mif.contains("DEPTH=16;"));
        List<int[]> rows = mifRows(mif);
        assertEquals(16, rows.size());
        // Each phase must still total exactly 128 (a gain of 1.0) after rounding.
        for (int[] row : rows) assertEquals(128, sum(row));
        // phase 0 sits on a sample: all weight on one tap (written most significant tap first)
        assertEquals("[0, 0, 128, 0]", java.util.Arrays.toString(rows.get(0)));
    }

    @Test
    public void customCoefficientsReportAMissingFile() {
        try {
            // The horizontal and vertical generators must both throw, with a message naming the
            // problem, rather than return coefficients.
            new com.torrazo.vip.horizSclAlgoCore.helper.SclCoeffGenerator().generateCoeff(map(
                    "ALGO_NAME", "POLYPHASE", "H_FUNCTION", "CUSTOM", "H_TAPS", "4", "H_PHASES", "4",
                    "H_SIGNED", "1", "H_INTEGER_BITS", "1", "H_FRACTION_BITS", "7", "H_BANKS", "1",
                    "H_COEFF_FILE", new File(tmp.getRoot(), "none.csv").getPath()));
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it and the test fails.
            throw new AssertionError("zero coefficients returned for a missing file");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("could not be opened"));
        }
        try {
            new com.torrazo.vip.vertSclAlgoCore.helper.SclCoeffGenerator().generateCoeff(map(
                    "ALGO_NAME", "POLYPHASE", "V_FUNCTION", "CUSTOM", "V_TAPS", "4", "V_PHASES", "4",
                    "V_SIGNED", "1", "V_INTEGER_BITS", "1", "V_FRACTION_BITS", "7", "V_BANKS", "1",
                    "V_COEFF_FILE", new File(tmp.getRoot(), "none.csv").getPath()));
            throw new AssertionError("zero coefficients returned for a missing file");
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("could not be opened"));
        }
    }

    @Test
    public void verticalBicubicIsCatmullRomQuantizedWithoutLosingWeight() {
        // Four phases put t = 0, 1/4, 1/2 and 3/4 at addresses 0 to 3, with the same 9-bit format
        // as the horizontal case.
        String mif = new com.torrazo.vip.vertSclAlgoCore.helper.SclCoeffGenerator().generateCoeff(map(
                "ALGO_NAME", "BICUBIC", "V_TAPS", "4", "V_PHASES", "4", "V_SIGNED", "1",
                "V_INTEGER_BITS", "1", "V_FRACTION_BITS", "7", "V_BANKS", "1"));
        List<int[]> rows = mifRows(mif);
        assertEquals(4, rows.size());
        for (int[] row : rows) assertEquals(128, sum(row));
        // t = 1/2: weights -1/16, 9/16, 9/16, -1/16 of 128
        assertEquals("[-8, 72, 72, -8]", java.util.Arrays.toString(rows.get(2)));
        // negative coefficients are written as 9-bit two's complement
        assertTrue(mif.contains("2\t:\t111111000001001000001001000111111000;"));
    }

    @Test
    public void firCoefficientsAreScaledClampedAndPadded() throws Exception {
        File f = tmp.newFile("coeffs.csv");
        FileWriter w = new FileWriter(f);
        // Two rows of two values fill the 2 by 2 taps.
        w.write("0.5, 0.25\n-0.25, 9.0\n");
        w.close();
        // The FIR generator takes its values from the file. It scales them by 2^4 = 16 for the 4
        // fraction bits and clamps them to a signed 1 + 1 + 4 = 6-bit range.
        Map<String, String> out = new FirCoeffGenerator().generateCoeffs(map(
                "FIXED_COEFF_FILE", f.getPath(), "H_TAPS", "2", "V_TAPS", "2", "COEFF_SIGNED", "1",
                "COEFF_INTEGER_BITS", "1", "COEFF_FRACTION_BITS", "4", "V_SYMMETRIC", "0",
                "H_SYMMETRIC", "0", "DIAG_SYMMETRIC", "0"));
        // 0.5 × 16 = 8, 0.25 × 16 = 4 and -0.25 × 16 = -4. 9.0 × 16 = 144 is clamped to the 6-bit
        // maximum, 31.
        assertEquals("8", out.get("COEFF_0"));
        assertEquals("4", out.get("COEFF_1"));
        assertEquals("-4", out.get("COEFF_2"));
        assertEquals("31", out.get("COEFF_3")); // 9.0 does not fit 1+1+4 bits
        assertNotNull(out.get("MSG_INFO"));
        // A key far past the four file values still reads "0", so the output is padded with zeros
        // beyond the taps.
        assertEquals("0", out.get("COEFF_80"));
    }

    @Test
    public void firReportsAMissingFile() {
        // Unlike the scaler generators, the FIR helper does not throw for a missing file; it
        // reports the problem under MSG_ERROR in the returned map.
        Map<String, String> out = new FirCoeffGenerator().generateCoeffs(map(
                "FIXED_COEFF_FILE", new File(tmp.getRoot(), "none.csv").getPath(), "H_TAPS", "3", "V_TAPS", "3",
                "COEFF_SIGNED", "0", "COEFF_INTEGER_BITS", "0", "COEFF_FRACTION_BITS", "8", "V_SYMMETRIC", "0",
                "H_SYMMETRIC", "0", "DIAG_SYMMETRIC", "0"));
        assertTrue(out.get("MSG_ERROR").contains("could not be opened"));
    }

    @Test
    public void cscCoefficientsAreFixedPointWithinTheirWidth() {
        // 8 fraction bits scale 1.0 to 256; coefficients have 1 sign and 1 integer bit, summands 9
        // integer bits.
        Map<String, String> in = map("INPUT_BITS_PER_SYMBOL", "8", "INPUT_DATA_TYPE_SIGNED", "0",
                "OUTPUT_DATA_TYPE_SIGNED", "0", "COEFFICIENT_INT_BITS", "1", "COEFFICIENT_SIGNED", "1",
                "SUMMAND_INT_BITS", "9", "SUMMAND_SIGNED", "1", "COEF_SUM_FRACTION_BITS", "8",
                "MOVE_BINARY_POINT_RIGHT", "0", "REMOVE_FRACTION_METHOD", "0", "SIGN_TO_UNSIGN_METHOD", "0");
        // All twelve requested values (A, B, C and S for rows 0 to 2) are filled with "0" first,
        // so every key the helper reads is present.
        for (int row = 0; row < 3; row++) {
            for (String c : new String[] { "A", "B", "C", "S" }) in.put("REQ_FCOEFF_" + c + row, "0");
        }
        in.put("REQ_FCOEFF_A0", "0.299");
        in.put("REQ_FCOEFF_B1", "-0.5");
        in.put("REQ_FCOEFF_C2", "3.0");
        in.put("REQ_FCOEFF_S0", "16");
        Map<String, String> out = new CSCHelper().computeDerivedParams(in);
        // 0.299 × 256 = 76.544 rounds to 77, and -0.5 × 256 = -128 fits as it is.
        assertEquals("77", out.get("COEFFICIENT_A0"));   // round(0.299 * 256)
        assertEquals("-128", out.get("COEFFICIENT_B1"));
        assertEquals("511", out.get("COEFFICIENT_C2"));  // clamped to 1 sign + 1 + 8 bits
        // 16 × 256 = 4096 lies within the summand range, so the offset is not clamped.
        assertEquals("4096", out.get("COEFFICIENT_S0"));
        // The result holds just the twelve derived coefficients and no other keys.
        assertEquals(12, out.size());
    }

    /**
     * Slots 0 and 1 are filled for both inputs and outputs even though only one of each is in use.
     * User packets go from input i to output i only.
     */
    private static Map<String, String> cpsParams(String inputPattern, String outputPattern) {
        Map<String, String> p = map("BITS_PER_SYMBOL", "8", "NUMBER_OF_INPUTS", "1", "NUMBER_OF_OUTPUTS", "1",
                "USER_PACKET_SUPPORT", "PASSTHROUGH");
        for (int i = 0; i < 2; i++) for (int o = 0; o < 2; o++) p.put("USER_PKT_" + i + "_TO_" + o, i == o ? "1" : "0");
        for (String side : new String[] { "INPUT", "OUTPUT" }) {
            for (int i = 0; i < 2; i++) {
                String n = side + "_" + i + "_";
                p.putAll(map(n + "FIFO", "0", n + "FIFO_SIZE", "16", n + "NUMBER_OF_COLOR_PLANES", "3",
                        n + "COLOR_PLANES_ARE_IN_PARALLEL", "1", n + "PIXELS_IN_PARALLEL", "1", n + "TWO_PIXELS_PATTERN", "0",
                        n + "PATTERN", side.equals("INPUT") ? inputPattern : outputPattern));
            }
        }
        return p;
    }

    @Test
    public void cpsRearrangesSymbolsAndFlagsUnknownOnes() {
        // Output C0, C1, C2 lies at input positions 2, 1, 0 of C2, C1, C0, so both patterns are
        // valid.
        Map<String, String> out = new CPSHelper().computeDerivedParams(cpsParams("C2,C1,C0", "C0,C1,C2"));
        assertEquals("1", out.get("input_validation"));
        assertEquals("1", out.get("output_validation"));
        // each output symbol's position in the input pattern
        assertEquals("2, 1, 0", out.get("output_0_rearranged_pattern"));
        // C3 is not carried by the input
        assertEquals("0", new CPSHelper().computeDerivedParams(cpsParams("C2,C1,C0", "C0,C1,C3")).get("output_validation"));
    }
}
