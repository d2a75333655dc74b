/*
 * Checks the USB signature of a base64-encoded ROM image from the command line and turns the
 * verdict into a process exit code. doMain parses the arguments, decodes and size-checks the
 * image, then passes it to USBSignatureChecker.checkSignature and maps the returned state to codes
 * 0 to 3.
 */
package com.torrazo.systemconsole.usb.sign;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class CheckSignature {
    public static void main(String[] args) {
        System.exit(doMain(args));
    }

    /**
     * Returns the exit code instead of exiting, so it can be called without ending the JVM.
     */
    static int doMain(String... args) {
        if (args.length < 2 || !"CheckSignature".equals(args[0])) {
             System.err.println("Syntax: CheckSignature [--strict] <contents>");
             return 16;
         }
        boolean strict = false;
        int i = 1;
        // --strict counts only when another argument follows it, so "CheckSignature --strict"
        // alone decodes "--strict" as the contents.
        if (i < args.length - 1 && args[i].equals("--strict")) {
            strict = true;
            i++;
        }

        byte[] contents;
        try {
            contents = Base64Utils.base64ToByteArray(args[i]);
        } catch (Exception e) {
            // A decode failure yields an empty array, which fails the size check below and returns
            // 12.
            contents = new byte[0];
        }
        if (contents.length != 256 && contents.length != 512 && contents.length != 1024) {
            System.err.println("ROM contents must be 256/512/1024 bytes");
            return 12;
        }

        ByteBuffer rom = ByteBuffer.wrap(contents);
        List<String> debug = new ArrayList<>();
        USBSignatureChecker.SignState result = USBSignatureChecker.checkSignature(rom, strict, debug);
        switch (result) {
            case GOOD:
                return 0;
            case BOGUS:
                System.err.println("Signature incorrect");
                return 1;
            case MISSING:
                System.err.println("Signature missing");
                return 2;
            case BADCONTENT:
                System.err.println("ROM content error");
                return 3;
            default:
                System.err.println("Internal error");
                return 8;
        }
    }
}
