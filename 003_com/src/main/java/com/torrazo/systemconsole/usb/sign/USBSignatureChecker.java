package com.torrazo.systemconsole.usb.sign;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

/**
 * Checks the signature block at the end of a USB cable's configuration ROM. The last 64 bytes
 * of the ROM hold the block: the tag "SIG1", the SHA-256 digest of the ROM contents before the
 * block, then 28 bytes of padding (0xFF). An erased block (all 0xFF or all 0x00) means no
 * signature.
 */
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
    private static final byte[] TAG = { 'S', 'I', 'G', '1' };
    private static final int DIGEST_SIZE = 32;

    /**
     * @param rom    the ROM contents, from position to limit
     * @param strict also require the padding to be erased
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
        if (!Arrays.equals(Arrays.copyOfRange(block, 0, TAG.length), TAG)) {
            debug.add("signature block has no tag");
            return SignState.BOGUS;
        }
        if (strict && !isFilled(Arrays.copyOfRange(block, TAG.length + DIGEST_SIZE, BLOCK_SIZE), (byte) 0xFF)) {
            debug.add("signature padding is not erased");
            return SignState.BADCONTENT;
        }
        byte[] expected;
        try {
            expected = MessageDigest.getInstance("SHA-256").digest(content);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        if (!Arrays.equals(Arrays.copyOfRange(block, TAG.length, TAG.length + DIGEST_SIZE), expected)) {
            debug.add("signature does not match the contents");
            return SignState.BOGUS;
        }
        return SignState.GOOD;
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
