/*
 * Checks that CMacros and Configuration write into the same assignments map given to their
 * constructors, under the prefixes "embeddedsw.CMacro." and "embeddedsw.configuration.", and that
 * typed getters read the values back.
 */
package com.torrazo.sopcmodel.embeddedsw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CMacrosTest {

    @Test
    public void macrosAndConfigurationShareTheElementsAssignments() {
        Map<String, String> assignments = new HashMap<String, String>();
        CMacros macros = new CMacros(assignments);
        // An unsigned 32-bit value is stored in decimal with a "u" suffix ("4294967295u"), while
        // addHex32 stores "0x410".
        macros.addUnsigned32("TIMEOUT", 0xffffffffL);
        macros.addHex32("BASE", 0x410L);
        // 2^64 - 1 does not fit in a long, so the 64-bit unsigned value travels as a BigInteger.
        macros.addUnsigned64("BIG", new BigInteger("18446744073709551615"));
        macros.addBoolean("HAS_FIFO", true);
        assertEquals("4294967295u", assignments.get("embeddedsw.CMacro.TIMEOUT"));
        assertEquals("0x410", assignments.get("embeddedsw.CMacro.BASE"));
        assertEquals(Long.valueOf(0xffffffffL), macros.getLong("TIMEOUT"));
        assertEquals(new BigInteger("18446744073709551615"), macros.getBigInteger("BIG"));
        assertEquals(Boolean.TRUE, macros.getBoolean("HAS_FIFO"));
        // A missing macro reads as null, but Configuration.getOptionalBoolean gives false for a
        // missing key.
        assertNull(macros.getBoolean("NO_SUCH"));
        try {
            // 0x80000000 is 2147483648, one more than the largest signed 32-bit value, so adding
            // it must throw IllegalArgumentException.
            macros.addSigned32("TOO_BIG", 0x80000000L);
            fail("2^31 does not fit a signed 32-bit constant");
        } catch (IllegalArgumentException expected) {
        }

        Configuration config = new Configuration(assignments);
        config.addBoolean("isMemoryDevice", false);
        assertEquals(Boolean.FALSE, config.getBoolean("isMemoryDevice"));
        assertFalse(config.getOptionalBoolean("unset"));
        assertTrue(assignments.containsKey("embeddedsw.configuration.isMemoryDevice"));
    }
}
