/*
 * Encodes XML text through RomEncodeDecode, compressing it when options contain 'c' and striping
 * it when they contain 's'. It then writes the bytes as one hex string inside a "set bytes {...}"
 * command line. Any failure comes back as an "error {...}" line instead of a thrown exception.
 */
package com.torrazo.transactofabric;

import com.torrazo.systemconsole.configrom.RomEncodeDecode;

import java.nio.ByteBuffer;

public class Helper {
    
    public String encodeAndCompress(String xml, String options) {
        // Options must not be null; letters are found anywhere in the string, and other characters
        // are ignored.
        boolean compress = (options.indexOf('c') >= 0);
        boolean stripe = (options.indexOf('s') >= 0);
        try {
            RomEncodeDecode codec = new RomEncodeDecode();
            ByteBuffer bb = codec.encodeCompress(xml, compress, stripe ? 2 : 0);
            int remaining = bb.remaining();
            StringBuilder result = new StringBuilder(remaining * 10 + 256);
            StringBuilder stream = new StringBuilder(remaining * 2 + 32);
            
            // Pad to a multiple of 4 bytes, then emit the bytes as hex from last to first
            int padding = 4 - (bb.limit() - bb.position()) & 3;
            // Because - binds tighter than &, padding is (4 - n) & 3; for n = 5 bytes that is -1 &
            // 3 = 3 zero bytes, giving 8.
            for (int i = padding; i > 0; i--)
                stream.append("00");
            // The absolute get(i) leaves the buffer's position unchanged.
            for (int i = bb.limit() - 1; i >= bb.position(); i--) {
                int val = bb.get(i) & 0xFF;
                stream.append(String.format("%02X", val));
            }
            result.append("set bytes {")
                    .append(stream.toString())
                    .append("}\n");
            result.append("set foo bar\n");                
            return result.toString();
        } catch (Throwable th) {
            String message;
            // Only EncodeException counts as bad input; everything else, including Errors, is
            // reported as internal.
            if (th instanceof RomEncodeDecode.EncodeException)
                message = "Parameter values are not valid: " + th.getMessage();
            else
                message = "Internal error: " + 
                        th.getClass().getSimpleName() + ": " + th.getMessage();
            return String.format("error {%s}\n", message);
        }
    }

}
