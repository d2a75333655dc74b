/*
 * Turns a string into the text of two set commands that list the bytes from
 * RomEncodeDecode.encodeSlaves as bits and as hex, and returns any failure as an error command
 * string instead of throwing.
 */
package com.torrazo.jtagavalon;

import com.torrazo.systemconsole.configrom.RomEncodeDecode;

import java.nio.ByteBuffer;

public class Helper
{
   public String encodeAndCompress(String str, String flags)
   {
      
      // Flag letters may appear anywhere in flags; 's' passes 2 to encodeSlaves, otherwise 0.
      boolean compress = 0 <= flags.indexOf('c');
      boolean stripe = 0 <= flags.indexOf('s');
      
      try
      {
         RomEncodeDecode encoder = new RomEncodeDecode();
         
         ByteBuffer   buf = encoder.encodeSlaves(str, compress, stripe ? 2 : 0);
         int nBytes = buf.remaining();
         // JTAG ENCODE should start data 4-byte aligned
         // May have to pad the data
         StringBuilder sb = new StringBuilder(nBytes * 10 + 256);
         StringBuilder sb2 = new StringBuilder(nBytes * 2 + 32);
         sb.append("set bits {");
   
         // Leading zero bytes up to the next multiple of 4
         int nPadBytes = (4 - nBytes) & 0x03;
         // For example, 5 bytes gives (4-5)&3 = 3 pad bytes, 8 in total, while 4 bytes gives none.
         for (int i=nPadBytes; i>0; --i)
         {
            sb.append("00000000");
            sb2.append("00");
         }
         // Walks from limit-1 back to position, so the last byte is written first; the absolute
         // get(i) leaves the position unchanged.
         for (int i=buf.limit()-1; i>=buf.position(); --i)
         {
            int val = buf.get(i) & 0xff;
            appendBinary(sb, val);
            sb2.append(String.format("%02X", val));
         }
         sb.append("}\n");
         
         sb.append("set bytes {").append(sb2.toString()).append("}\n");
         return sb.toString();
      }
      catch (Throwable e)
      {
         String msg;
         if (e instanceof RomEncodeDecode.EncodeException)
         {
            msg = "Parameter values are not valid: " + e.getMessage();
         }
         else
         {
            msg = "Internal error: " + e.getClass().getSimpleName() + ": " + e.getMessage();
         }
         return String.format("error {%s}\n", msg);
      }
   }
   

   /**
    * Writes the low 8 bits of val, most significant first, by testing bit 7 and shifting left.
    */
   private void appendBinary(StringBuilder sb, int val)
   {
      for (int i=7; i>=0; --i)
      {
         sb.append((val & 0x80) != 0 ? '1' : '0');
         val <<= 1;
      }
   }
}
