package com.torrazo.systemconsole.usb.sign;

import java.util.Base64;

/**
 * Base64 text to bytes.
 */
class Base64Utils {
    private Base64Utils() {
    }

    /** Decodes standard Base64 (white space ignored); throws IllegalArgumentException when malformed. */
    static byte[] base64ToByteArray(String s) {
        return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
    }
}
