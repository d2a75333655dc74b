package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory.MasterClaim;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Checks shared by the memory masters: claims against the address space, accesses against the
 * claims, and a verify made from a read.
 */
public final class MasterChannelHelper {
    private MasterChannelHelper() {
    }

    /** Each claim must start at or above 0 and end at or below limit, and the claims must agree. */
    public static void checkClaims(MasterClaim[] claims, BigInteger limit) throws ChannelException {
        for (int i = 0; i < claims.length; i++) {
            BigInteger base = claims[i].getStartAddress().getValue();
            if (base.signum() < 0 || base.add(claims[i].getSpan()).compareTo(limit) > 0) {
                throw new ChannelException("Tried to claim beyond end of address space");
            }
            for (int j = 0; j < i; j++) {
                if (!claims[i].isCompatible(claims[j])) {
                    throw new ChannelException("Claims " + claims[j] + " and " + claims[i] + " conflict");
                }
            }
        }
    }

    /**
     * The access of length bytes at address must lie wholly within one claim (and not a read-only
     * one for a write), and start and length must be multiples of the alignment.
     */
    public static void checkValidAccess(IAddress address, int length, boolean write, MasterClaim[] claims,
            int alignment) throws ChannelException {
        BigInteger start = address.getValue();
        if (length < 0) {
            throw new ChannelException("Size cannot be a negative number");
        }
        if (alignment > 1) {
            BigInteger align = BigInteger.valueOf(alignment);
            if (start.mod(align).signum() != 0 || length % alignment != 0) {
                throw new ChannelException(String.format("Access at 0x%s of %d bytes is not %d-byte aligned",
                        start.toString(16), length, alignment));
            }
        }
        BigInteger end = start.add(BigInteger.valueOf(length));
        boolean readOnly = false;
        for (MasterClaim claim : claims) {
            BigInteger cStart = claim.getStartAddress().getValue();
            BigInteger cEnd = cStart.add(claim.getSpan());
            if (start.compareTo(cStart) >= 0 && end.compareTo(cEnd) <= 0) {
                if (!write || claim.getMode() != MasterClaim.Mode.READ_ONLY) {
                    return;
                }
                readOnly = true;
            }
        }
        throw new ChannelException(String.format(readOnly ? "Write to read-only claim at 0x%s (%d bytes)"
                : "Access at 0x%s (%d bytes) is outside the claimed ranges", start.toString(16), length));
    }

    /** A future that is true when the bytes read equal the expected ones (from its position). */
    public static Future<Boolean> makeVerifyFuture(final Future<ByteBuffer> read, ByteBuffer expect) {
        final ByteBuffer expected = expect.slice();
        return new Future<Boolean>() {
            public boolean cancel(boolean mayInterruptIfRunning) {
                return read.cancel(mayInterruptIfRunning);
            }

            public boolean isCancelled() {
                return read.isCancelled();
            }

            public boolean isDone() {
                return read.isDone();
            }

            public Boolean get() throws InterruptedException, ExecutionException {
                return compare(read.get());
            }

            public Boolean get(long timeout, TimeUnit unit)
                    throws InterruptedException, ExecutionException, TimeoutException {
                return compare(read.get(timeout, unit));
            }

            private Boolean compare(ByteBuffer actual) {
                return actual.slice().equals(expected.duplicate());
            }
        };
    }
}
