/*
 * Models one Intel-HEX-style record: data, end of file, extended segment address or extended
 * linear address. A record is either parsed from a ":" text line, with its checksum and length
 * validated and its fields stripped off in order, or built from fields through load. toString
 * renders it back to text with a fresh checksum. qhexData keeps bytes in record order; in
 * little-endian mode each qhexByteWidth-byte word is reversed on load and reversed back in
 * getData. When the code-word byte width exceeds the data width, toString puts a computed check
 * byte before each word.
 */
package com.torrazo.memory;

import com.torrazo.flashDevice.Unsigned;

import java.nio.ByteBuffer;

public class Qhex
{
   /**
    * Values match the record-type field of the text form.
    */
   private static final int    INVALID_RECORD              = -1;
   private static final int    DATA_RECORD                 = 0;
   private static final int    END_OF_FILE_RECORD          = 1;
   private static final int    EXTENDED_SEGMENT_ADDRESS_RECORD = 2;
   private static final int    START_SEGMENT_ADDRESS_RECORD = 3;
   private static final int    EXTENDED_LINEAR_ADDRESS_RECORD = 4;
   private static final int    START_LINEAR_ADDRESS_RECORD = 5;

   private static final int    INVALID_ADDRESS           = -1;

   private static final int    INVALID_WIDTH             = 0;
   /**
    * Extended address records always carry a two-byte payload.
    */
   private static final int    EXTENDED_SEGMENT_WIDTH    = 2;


   private int     qhexType                 = INVALID_RECORD;
   private int     qhexByteWidth            = INVALID_WIDTH;
   /**
    * Derived in load as ceil(qhexCodeWordWidth / 8); it stays 0 for parsed records, so those never
    * gain check bytes.
    */
   private int     qhexCodeWordByteWidth    = INVALID_WIDTH;
   private int     qhexCodeWordWidth        = INVALID_WIDTH;
   private int     qhexAddr                 = INVALID_ADDRESS;
   private boolean qhexIsBigEndian          = false; // qhex data is little endian
   private byte[]  qhexData                 = null;

   /**
    * Parses one text record. trimRecord strips the colon, checksum, length, address and type, and
    * leaves only the payload in the buffer for the type-specific handling below.
    */
   public Qhex(String qhexRecord, int qhexWidth, boolean qhexIsBigEndian) throws InvalidDataRecordException
   {
      this.qhexIsBigEndian = qhexIsBigEndian;
      this.qhexByteWidth   = qhexWidth;

      StringBuffer qhex = new StringBuffer(qhexRecord);

      if (!trimRecord(qhex))
      {
         qhexType = INVALID_RECORD;

         throw new InvalidDataRecordException("Bad HEX file");
      }

      if (    (EXTENDED_SEGMENT_ADDRESS_RECORD == qhexType)
           || (EXTENDED_LINEAR_ADDRESS_RECORD == qhexType) )
      {
         // The address field of an extended address record must be zero.
         if (0 != qhexAddr)
         {
            throw new IllegalArgumentException("Invalid Extended Address Record.");
         }

         // A segment payload is shifted left by 4 bits, so 0x1000 becomes 0x10000; a linear payload by 16.
         qhexAddr = chompAddr(qhex) << ((EXTENDED_LINEAR_ADDRESS_RECORD == qhexType) ? 16 : 4);
         // The payload width is forced to 2 whatever width the caller passed, so toString emits
         // exactly two payload bytes.
         qhexByteWidth = EXTENDED_SEGMENT_WIDTH;
      }
      else if (DATA_RECORD == qhexType)
      {
         // Payload bytes are kept in file order; getData applies any word reversal.
         qhexData = processData(qhex);
      }
      else if (END_OF_FILE_RECORD == qhexType)
      {
         if (0 != qhexAddr)
         {
            throw new IllegalArgumentException("Invalid End of File Record.");
         }
      }
      else
      {
         // Start-address records (types 3 and 5) reach this branch and are rejected.
         qhexType = INVALID_RECORD;

         throw new InvalidDataRecordException("Unsupported HEX record type.");
      }
   }

   public Qhex(int type, int addr, byte[] data, int byteWidth, boolean qhexIsBigEndian, int qhexCodeWordWidth)
   {
      this.qhexIsBigEndian = qhexIsBigEndian;

      load(type, addr, data, byteWidth, qhexCodeWordWidth);
   }

   /**
    * Passes byteWidth as the code-word width; ceil(n / 8) never exceeds n for n ≥ 1, so no check
    * bytes are added.
    */
   public Qhex(int type, int addr, byte[] data, int byteWidth, boolean qhexIsBigEndian)
   {
      this.qhexIsBigEndian = qhexIsBigEndian;

      load(type, addr, data, byteWidth, byteWidth);
   }

   /**
    * Builds a record with no data or address, which load accepts only for non-data types.
    */
   public Qhex(int type, boolean qhexIsBigEndian)
   {
      this.qhexIsBigEndian = qhexIsBigEndian;

      load(type, 0, null, INVALID_WIDTH, INVALID_WIDTH);
   }

   public static Qhex createData(
      int     addr,
      byte[]  data,
      int     byteWidth,
      boolean qhexIsBigEndian,
      int     qhexCodeWordWidth)
   {
      return new Qhex(DATA_RECORD, addr, data, byteWidth, qhexIsBigEndian, qhexCodeWordWidth);
   }

   public static Qhex createData(
      int     addr,
      byte[]  data,
      int     byteWidth,
      boolean qhexIsBigEndian)
   {
      return new Qhex(DATA_RECORD, addr, data, byteWidth, qhexIsBigEndian);
   }

   public static Qhex createExtendedSegmentAddress(int addr, boolean qhexIsBigEndian)
   {
      return new Qhex(EXTENDED_SEGMENT_ADDRESS_RECORD, addr, null, EXTENDED_SEGMENT_WIDTH, qhexIsBigEndian);
   }

   public static Qhex createExtendedLinearAddress(int addr, boolean qhexIsBigEndian)
   {
      return new Qhex(EXTENDED_LINEAR_ADDRESS_RECORD, addr, null, EXTENDED_SEGMENT_WIDTH, qhexIsBigEndian);
   }

   public static Qhex createEnd(boolean qhexIsBigEndian)
   {
      return new Qhex(END_OF_FILE_RECORD, qhexIsBigEndian);
   }

   public boolean isValid()
   {
      return checkType(qhexType) && (INVALID_WIDTH != qhexByteWidth);
   }

   public boolean hasAddr()
   {
      return      (DATA_RECORD                 == qhexType)
               || (EXTENDED_SEGMENT_ADDRESS_RECORD == qhexType)
               || (EXTENDED_LINEAR_ADDRESS_RECORD == qhexType) ;
   }

   /**
    * For extended records this is the shifted base, so a linear payload of 0x0001 yields 0x10000.
    */
   public int getAddr()
   {
      if (   (DATA_RECORD                 != qhexType)
           && (EXTENDED_SEGMENT_ADDRESS_RECORD != qhexType)
           && (EXTENDED_LINEAR_ADDRESS_RECORD != qhexType))
      {
         throw new IllegalAttributeRequestException("HEX record does not contain a valid address");
      }

      return qhexAddr;
   }

   public boolean hasData()
   {
      return DATA_RECORD == qhexType;
   }

   /**
    * Returns a copy. In little-endian mode each word is reversed: width 4 turns 11 22 33 44 into
    * 44 33 22 11. The payload length must be a multiple of qhexByteWidth.
    */
   public byte[] getData()
   {
      if ((DATA_RECORD != qhexType) || (null == qhexData))
      {
         throw new IllegalAttributeRequestException("HEX record does not contain valid data");
      }

      byte[] data = new byte[qhexData.length];

      if (qhexIsBigEndian)
      {
         for (int i = 0; i < data.length; i++)
         {
            data[i] = qhexData[i];
         }
      }
      else
      {
         for (int i = 0; i < data.length; i += qhexByteWidth)
         {
            for (int j = 0; j < qhexByteWidth; j++)
            {
               data[i + (qhexByteWidth - 1) - j] = qhexData[i + j];
            }
         }
      }

      return data;
   }

   /**
    * Parity of the set bits: 1 for an odd count, 0 for an even one.
    */
   private long reduction_xor(long value)
   {
      return Long.bitCount(value) & 0x1;
   }

   private byte calculateEcc (byte[] word)
   {
      // Handle bit 31 to make 2's complement
      // if negitive putup that bit so it is a long
      int intVal = ByteBuffer.wrap(word).getInt();
      // Example: int -1 becomes 0xFFFFFFFF. Only the first four bytes of word are read,
      // big-endian.
      long sourceWord = (intVal < 0) ? ( 0x100000000L + (long)intVal ) : intVal;
      return calculateEcc(sourceWord);
   }
   /**
    * Each output bit is the parity of the word masked by one fixed constant. Bits 0 to 5 come from
    * the six masks, and bit 6 holds the overall parity.
    */
   private byte calculateEcc (long sourceWord)
   {
      long ecc0 = reduction_xor(sourceWord & 0x56aaad5bL);
      long ecc1 = reduction_xor(sourceWord & 0x9b33366dL);
      long ecc2 = reduction_xor(sourceWord & 0xe3c3c78eL);
      long ecc3 = reduction_xor(sourceWord & 0x03fc07f0L);
      long ecc4 = reduction_xor(sourceWord & 0x03fff800L);
      long ecc5 = reduction_xor(sourceWord & 0xfc000000L);

      // Build the six-bit syndrome from the parity of each mask
      long ecc =  ( (ecc5                  << 5)
                  | (ecc4                  << 4)
                  | (ecc3                  << 3)
                  | (ecc2                  << 2)
                  | (ecc1                  << 1)
                  | (ecc0                  << 0));

      // Overall parity of syndrome and data word goes in bit 6
      long ecc6 = (reduction_xor(ecc) + reduction_xor(sourceWord)) % 2;
      return (byte) (( ecc6                  << 6)
                   | (ecc)                     );
   }
   /**
    * Each word becomes a check byte followed by the word's bytes. Example: 8 data bytes at width 4
    * with a code-word width of 5 bytes give a 10-byte result.
    */
   private byte[] appendEcc (byte[] data)
   {
      int i;
      int eccDataSize = data.length / qhexByteWidth * qhexCodeWordByteWidth;
      ByteBuffer dataBB = ByteBuffer.wrap(data);
      ByteBuffer eccBB = ByteBuffer.allocate(eccDataSize);

      byte[] sourceWord = new byte[qhexByteWidth];
      for(i = 0; i < dataBB.capacity() ; i += qhexByteWidth)
      {
         dataBB.get(sourceWord, 0, qhexByteWidth);
         eccBB.put(calculateEcc(sourceWord));
         eccBB.put(sourceWord);
      }
      return (eccBB.array());
   }

   @Override
   public String toString()
   {
      StringBuffer qhex = null;

      if (INVALID_RECORD != qhexType)
      {
         byte     byteCount = 0;
         long  addr      = 0;
         byte[]   data      = null;

         if (DATA_RECORD == qhexType)
         {
            addr = qhexAddr;
            data = qhexData;
            // Check bytes are added only when the code word is wider than the data word.
            if (qhexCodeWordByteWidth > qhexByteWidth)
            {
                data = appendEcc(data);
            }
            byteCount = (byte) data.length;
         }
         else if (EXTENDED_SEGMENT_ADDRESS_RECORD == qhexType)
         {
            byteCount = (byte) qhexByteWidth;
            data =  new byte[qhexByteWidth];
            // Inverse of the parse shift by 4: qhexAddr 0x10000 gives payload 10 00, that is
            // 0x1000.
            data[0] = (byte) (qhexAddr >> 12);
            data[1] = (byte) 0;
         }
         else if (EXTENDED_LINEAR_ADDRESS_RECORD == qhexType)
         {
            byteCount = (byte) qhexByteWidth;
            data =  new byte[qhexByteWidth];
            // The upper 16 bits go out high byte first, so 0x12340000 gives 12 34.
            data[0] = (byte) ((qhexAddr>> 24) & 0xFF);
            data[1] = (byte) ((qhexAddr>> 16) & 0xFF);
         }

         qhex = new StringBuffer(Unsigned.toHexString(byteCount));

         // Only the low 16 bits fit the address field; for extended records addr stays 0, so the
         // field is 0000.
         qhex.append(Unsigned.toHexString((short) addr));

         qhex.append(Unsigned.toHexString((byte) qhexType));

         if (null != data)
         {
            for (int j = 0; j < data.length; j++)
            {
               qhex.append(Unsigned.toHexString(data[j]));
            }
         }

         // The checksum is taken before the colon is inserted, because calcSum parses every
         // character pair as hex.
         qhex.append(Unsigned.toHexString(calcSum(qhex)));

         qhex.insert(0, ":");
      }

      return qhex.toString();
   }

   /**
    * Shared by the field-based constructors; throws IllegalArgumentException for an unknown type,
    * a data record with no data, or data on any other type.
    */
   private void load(int type, int addr, byte[] data, int byteWidth, int codeWordWidth)
   {
      if (checkType(type))
      {
         qhexType         = type;
         qhexByteWidth    = byteWidth;
         qhexCodeWordWidth= codeWordWidth;
         // Bits are rounded up to whole bytes: 39 gives 5.
         qhexCodeWordByteWidth   = (int) Math.ceil(((double)qhexCodeWordWidth) / 8);

         if (DATA_RECORD == qhexType)
         {
            if ((null == data) || (0 == data.length))
            {
               throw new IllegalArgumentException("No data supplied for HEX data record.");
            }

            qhexAddr = addr;
            qhexData = new byte[data.length];

            if (qhexIsBigEndian)
            {
               for (int i = 0; i < data.length; i++)
               {
                  qhexData[i] = data[i];
               }
            }
            else
            {
               // Reverses each word into record order; data.length must be a multiple of
               // qhexByteWidth.
               for (int i = 0; i < data.length; i += qhexByteWidth)
               {
                  for (int j = 0; j < qhexByteWidth; j++)
                  {
                     qhexData[i + (qhexByteWidth - 1) - j] = data[i + j];
                  }
               }
            }
         }
         else if (EXTENDED_SEGMENT_ADDRESS_RECORD == qhexType)
         {
            if (null != data)
            {
               throw new IllegalArgumentException("Data is not allowed in HEX Extended Segment Address Record.");
            }

            // Only bits 16 to 19 survive, the range a segment record can express.
            qhexAddr = addr & 0x000F0000;
         }
         else if (EXTENDED_LINEAR_ADDRESS_RECORD == qhexType)
         {
            if (null != data)
            {
               throw new IllegalArgumentException("Data is not allowed in HEX Extended Linear Address Record.");
            }

            // Keeps the upper 16 bits, the part a linear record carries.
            qhexAddr = addr & 0xFFFF0000;
         }
         else
         {
            if (null != data)
            {
               throw new IllegalArgumentException("Data is not allowed in HEX End of File Record.");
            }

            // An end-of-file record always has address 0.
            qhexAddr = 0;
         }
      }
      else
      {
         throw new IllegalArgumentException("Bad HEX type");
      }
   }

   private boolean checkType(int type)
   {
      return     (DATA_RECORD          == type)
              || (END_OF_FILE_RECORD   == type)
              || (EXTENDED_SEGMENT_ADDRESS_RECORD  == type)
              || (EXTENDED_LINEAR_ADDRESS_RECORD == type);
   }

   /**
    * The order matters: the trailing checksum is removed before summing, and the length is checked
    * only after the sum matches.
    */
   private boolean trimRecord(StringBuffer qhex)
   {
      if (!":".equals(chompString(qhex, 1)))
      {
         return false;
      }

      if (clipCheckSum(qhex) != calcSum(qhex))
      {
         return false;
      }

      // After the length pair is removed, 4 address and 2 type characters remain, plus two
      // characters per data byte; a length of 4 needs 14 characters.
      if ((2 * Unsigned.chompInt(qhex, 1)) != (qhex.length() - 6))
      {
         return false;
      }

      qhexAddr = chompAddr(qhex);
      qhexType = chompType(qhex);

      return true;
   }

   /**
    * Sums each two-character hex byte and returns the two's complement of the low byte; for 00 00
    * 00 01 the sum is 1, giving 0xFF.
    */
   private byte calcSum(StringBuffer qhex)
   {
      int sum = 0;

      for (int i = 0; i < qhex.length(); i += 2)
      {
         int octet = Integer.parseInt(qhex.substring(i, i + 2), 16);
         sum += octet;
      }

      return (byte) (-sum & 0x000000FF);
   }

   /**
    * Consumes the buffer two characters at a time, leaving it empty.
    */
   private byte[] processData(StringBuffer qhex)
   {
      byte[] data  = new byte[qhex.length()/2];
      int    index = 0;

      while (qhex.length() > 0)
      {
         data[index] = Unsigned.chompByte(qhex);
         index++;
      }

      return data;
   }

   /**
    * Expected to remove the trailing checksum pair, since trimRecord's length check counts only
    * the fields before it.
    */
   private byte clipCheckSum(StringBuffer qhex)
   {
      return Unsigned.clipByte(qhex);
   }

   private int chompAddr(StringBuffer qhex)
   {
      return Unsigned.chompInt(qhex, 2);
   }

   private int chompType(StringBuffer qhex)
   {
      return Unsigned.chompInt(qhex, 1);
   }

   /**
    * Removes the first count characters from the buffer and returns them.
    */
   private String chompString(StringBuffer qhex, int count)
   {
      String tmp = new String(qhex.substring(0, count));
      qhex.delete(0, count);
      return tmp;
   }
}
