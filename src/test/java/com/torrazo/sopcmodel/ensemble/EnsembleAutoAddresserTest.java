package com.torrazo.sopcmodel.ensemble;

import static org.junit.Assert.assertEquals;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonConnection;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Base addresses: lowest free multiple of the (power-of-two) span, largest spans first. */
public class EnsembleAutoAddresserTest {

    static BigInteger[] range(long base, long span) {
        return new BigInteger[] {BigInteger.valueOf(base), BigInteger.valueOf(base + span)};
    }

    @Test
    public void emptyMapStartsAtZero() {
        assertEquals(BigInteger.ZERO, EnsembleAutoAddresser.lowestFree(BigInteger.valueOf(64), new ArrayList<BigInteger[]>()));
    }

    @Test
    public void skipsTakenRangesAndKeepsAlignment() {
        List<BigInteger[]> taken = new ArrayList<BigInteger[]>();
        taken.add(range(0, 16));
        // a 64-byte slave cannot start at 16: the next multiple of 64 is 64
        assertEquals(BigInteger.valueOf(64), EnsembleAutoAddresser.lowestFree(BigInteger.valueOf(64), taken));
        // a 16-byte slave fits right after
        assertEquals(BigInteger.valueOf(16), EnsembleAutoAddresser.lowestFree(BigInteger.valueOf(16), taken));
        taken.add(range(64, 64));
        assertEquals(BigInteger.valueOf(128), EnsembleAutoAddresser.lowestFree(BigInteger.valueOf(64), taken));
        assertEquals(BigInteger.valueOf(32), EnsembleAutoAddresser.lowestFree(BigInteger.valueOf(32), taken));
    }

    @Test
    public void spanIsRoundedUpToAPowerOfTwoForAlignment() {
        assertEquals(BigInteger.valueOf(16), EnsembleAutoAddresser.alignmentOf(BigInteger.valueOf(12)));
        assertEquals(BigInteger.ONE, EnsembleAutoAddresser.alignmentOf(BigInteger.ONE));
        List<BigInteger[]> taken = Collections.singletonList(range(0, 4));
        // 12 bytes aligned to 16
        assertEquals(BigInteger.valueOf(16), EnsembleAutoAddresser.lowestFree(BigInteger.valueOf(12), taken));
    }

    @Test
    public void connectionsRememberTheirBaseAddress() {
        AvalonConnection c = AvalonConnection.create();
        assertEquals(BigInteger.ZERO, c.getBaseAddress());
        c.setBaseAddress(BigInteger.valueOf(0x1000));
        assertEquals(BigInteger.valueOf(0x1000), EnsembleAutoAddresser.baseOf(c));
        assertEquals(BigInteger.valueOf(0x1000), c.getValue("baseAddress", BigInteger.class));
    }

    @Test
    public void nothingToAddressGivesAnEmptyMap() {
        Ensemble e = Ensemble.createQsys();
        assertEquals(0, new EnsembleAutoAddresser(e).autoAddress(Collections.<IConnectionPoint>emptyList()).size());
    }
}
