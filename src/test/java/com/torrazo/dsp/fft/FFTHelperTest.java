package com.torrazo.dsp.fft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The FFT core's script callbacks: twiddle ROM images as Intel HEX, and the errors they report. */
public class FFTHelperTest {

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Every record's bytes, checksum included, add up to 0 modulo 256. */
    private static void assertValidIntelHex(String hex) {
        String[] lines = hex.split("\n");
        assertTrue(lines[lines.length - 1].startsWith(":00000001"));
        for (String line : lines) {
            assertTrue(line, line.startsWith(":"));
            int sum = 0;
            for (int i = 1; i < line.length(); i += 2) sum += Integer.parseInt(line.substring(i, i + 2), 16);
            assertEquals(line, 0, sum & 0xff);
        }
    }

    @Test
    public void fixedPointTwiddleRomsHoldScaledCosinesPerStage() {
        Map<String, String> out = new FFTHelper().get_twiddle_roms(
                map("kind", "vsfixed", "name", "fft", "length", "64", "twid_width", "16"));
        assertEquals("success", out.get("status"));
        // 64 points: stages of 64 and 16 points
        assertTrue(out.containsKey("fft_opt_twr1.hex"));
        assertTrue(out.containsKey("fft_opt_twi2.hex"));
        assertEquals(5, out.size());
        String cos = out.get("fft_opt_twr1.hex");
        assertValidIntelHex(cos);
        assertValidIntelHex(out.get("fft_opt_twi1.hex"));
        // cos 0 = 32767 = 7fff, cos(2 pi/64) * 32767 = 32609 = 7f61
        assertTrue(cos.startsWith(":020000007fff80\n:020001007f611d\n"));
    }

    @Test
    public void fourEngineTwiddleRomsHoldIndexPairs() {
        // 2048 points is no power of 4: each ROM holds index pairs, even ROM 0,1,4,5,... and odd ROM 2,3,6,7,...
        Map<String, String> out = new FFTHelper().get_twiddle_roms(
                map("kind", "old_arch", "name", "v", "length", "2048", "twid_width", "16", "nume", "4"));
        String[] even = out.get("v_1ne2048cos.hex").split("\n");
        assertEquals(256 + 1, even.length);
        // address 2 holds index 4: cos(2 pi 4/2048) * 32767 = 32765 = 7ffd
        assertEquals(":020002007ffd80", even[2]);
        assertEquals(":020003007ffb81", even[3]);
        // odd ROM, address 2 holds index 6: 32761 = 7ff9
        assertEquals(":020002007ff984", out.get("v_1no2048cos.hex").split("\n")[2]);
    }

    @Test
    public void anUnknownKindIsReportedNotThrown() {
        Map<String, String> out = new FFTHelper().get_twiddle_roms(map("kind", "radix3", "length", "64"));
        assertEquals("error", out.get("status"));
        assertTrue(out.get("message").contains("radix3"));
    }

    @Test
    public void lastPassTwiddleIsSineOf45And90Degrees() {
        Map<String, String> out = new FFTHelper().get_quad_engine_last_pass_twiddle(map("twid_width", "16"));
        assertEquals("23170", out.get("x1"));
        assertEquals("32767", out.get("x2"));
    }
}
