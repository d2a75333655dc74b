/*
 * Stand-in for the maker's signature verification of a USB cable's configuration ROM. The real
 * check verifies the maker's signature, whose key these machines don't have, so this one never
 * answers GOOD: it checks the contents and the signature block at the end of the ROM (the last
 * 64 bytes) for being erased, and judges any signature present incorrect.
 */
package com.torrazo.systemconsole.usb.sign;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

class USBSignatureChecker {
    private USBSignatureChecker() {
    }

    enum SignState {
        GOOD,
        BOGUS,
        MISSING,
        BADCONTENT
    }

    static final int BLOCK_SIZE = 64;

    /**
     * @param rom    the ROM contents, from position to limit
     * @param strict unused: without the maker's key no signature passes
     * @param debug  receives a note on each finding
     */
    static SignState checkSignature(ByteBuffer rom, boolean strict, List<String> debug) {
        byte[] all = new byte[rom.remaining()];
        rom.duplicate().get(all);
        if (all.length <= BLOCK_SIZE) {
            debug.add("ROM too small for a signature block");
            return SignState.BADCONTENT;
        }
        int start = all.length - BLOCK_SIZE;
        byte[] content = Arrays.copyOfRange(all, 0, start);
        byte[] block = Arrays.copyOfRange(all, start, all.length);
        if (isFilled(content, (byte) 0xFF) || isFilled(content, (byte) 0x00)) {
            debug.add("ROM contents are erased");
            return SignState.BADCONTENT;
        }
        if (isFilled(block, (byte) 0xFF) || isFilled(block, (byte) 0x00)) {
            debug.add("signature block is erased");
            return SignState.MISSING;
        }
        debug.add("signature can't be verified without the maker's key");
        return SignState.BOGUS;
    }

    private static boolean isFilled(byte[] b, byte value) {
        for (byte x : b) {
            if (x != value) {
                return false;
            }
        }
        return true;
    }
}
