/*
 * Parses image stream type descriptions and checks the bound numbers, the unbound width name, the
 * channel count and the round trip through toString. A description with zero bits per sample is
 * refused.
 */
package com.torrazo.vip.imagestream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** An image stream type parsed from its one-string description: numbers bound, names left unbound. */
public class ISDataTypeTest {

    @Test
    public void parsesBoundAndUnboundSizes() {
        // Gives 8 bits per sample, three channels R, G and B joined by colons, a width named W and
        // a height of 480.
        ISDataType t = new ISDataType("8bps,[R:G:B],Wx480i");
        assertEquals(8, (int) t.getBps().getValue());
        assertFalse(t.getWidth().isBound());
        assertEquals("W", t.getWidth().getVariableName());
        assertEquals(480, (int) t.getHeight().getValue());
        assertEquals(3, t.getChannelsInParallel());
        // toString rebuilds the exact string the type was parsed from.
        assertEquals("8bps,[R:G:B],Wx480i", t.toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroBitsPerSampleIsRefused() {
        new ISDataType("0bps,[Y,Cb,Cr],640x480p");
    }
}
