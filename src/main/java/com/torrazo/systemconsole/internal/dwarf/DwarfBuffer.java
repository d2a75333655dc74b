package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.internal.core.BinaryBuffer;

import java.nio.ByteBuffer;

/**
 * This class is a BinaryBuffer specialization to handle
 * fields represented by LEB128 encoding.
 * 
 */
public class DwarfBuffer extends BinaryBuffer {
    public DwarfBuffer(ByteBuffer buff) {
        super(buff);
    }

    /**
     * Return the next unsigned LEB128 coded value.
     */
    public long getLEB128u() {
        long result = 0;
        int num_leb128_read = 0;
        int shift = 0;
        while (true) {
            short b = (short) buff.get();
            num_leb128_read++;
            // Each byte adds its low 7 bits at the next multiple of 7. For example, the bytes 0xE5
            // 0x8E 0x26 give 0x65 + (0x0E << 7) + (0x26 << 14) = 624485.
            result |= ((long) (b & 0x7f)) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return result;
    }

    /**
     * Return the next signed LEB128 coded value.
     */
    public long getLEB128s() {
        int num_leb128_read = 0;
        int shift = 0;
        long result = 0;
        short b;
        do {
            b = (short) buff.get();
            num_leb128_read++;
            result |= ((long) (b & 0x7f)) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);

        int size = 64;
        // If bit 6 of the last byte is set, the value is sign-extended. For example, the single
        // byte 0x7F gives shift 7 and a result of 0x7F | -(1 << 7), which is -1.
        if (shift < size && (b & 0x40) != 0) {
            result |= -(1L << shift);
        }
        return result;
    }
    
    /**
     * Write an unsigned LEB128-encoded value to the current
     * buffer.
     * @param value the value to write.
     */
    public void putLEB128u(long value) {
        do {
            short b = (short) (value & 0x7fL);
            value >>>= 7;
            // The continuation bit is set only while bits remain to be written.
            if (value != 0) {
                b |= 0x80;
            }
            put1u(b);
        } while (value != 0L);
    }
    

    /**
     * Write a (possibly) signed LEB128-encoded value to the current
     * buffer.
     * @param value the value to write.
     */
    public void putLEB128s(long value) {
        boolean more = true;
        boolean negative = value < 0;
        int size = 64;
        while (more) {
            short b = (short) (value & 0x7fL);
            value >>= 7;
            if (negative) {
                value |= - (1L << (size - 7));
            }
            // Writing stops once what is left is pure sign and bit 6 of this byte matches that
            // sign, so getLEB128s() reads back the same value. For example, -2 is written as the
            // single byte 0x7E.
            if ((value == 0 && (b & 0x40) == 0) || (value == -1L && (b & 0x40) != 0)) {
                more = false;
            } else {
                b |= 0x80;
            }
            put1u(b);
        }
    }

    /**
     * Write an unsigned LEB128-encoded value to the current
     * buffer.
     * @param value the value to write.
     */
    public void putLEB128u(String value) {
        putLEB128u(stringToLong(value));
    }

    
    /**
     * Write a signed LEB128-encoded value to the current
     * buffer.
     * @param value the value to write.
     */
    public void putLEB128s(String value) {
        putLEB128s(stringToLong(value));
    }

    /**
     * This always reads 4 bytes, whatever address size the compilation unit declares.
     */
    public long getAddr() {
        return get4u();
    }

    public void putAddr(String addr) {
        put4u(addr);
    }

    public void put1u(String data) {
        super.put1u(stringToLong(data));
    }

    /**
     * Signed values are written with the same bits as unsigned ones.
     */
    public void put1s(String data) {
        put1u(data);
    }
    
    public void put2u(String data) {
        super.put2u(stringToLong(data));
    }
    
    public void put2s(String data) {
        put2u(data);
    }
    
    public void put4u(String data) {
        super.put4u(stringToLong(data));
    }
    
    public void put4s(String data) {
        put4u(data);
    }
    
    public void put8u(String data) {
        buff.putLong(stringToLong(data));
    }
    
    public void put8s(String data) {
        buff.putLong(stringToLong(data));
    }
    
    protected long stringToLong(String str) {
        // A "0x" or "0X" prefix means hexadecimal, and anything else is parsed as decimal. Text
        // that is not a valid long throws NumberFormatException.
        if (str.toLowerCase().startsWith("0x")) {
            return Long.parseLong(str.substring(2), 16);
        } else {
            return Long.parseLong(str, 10);
        }        
    }

    public byte get1s() {
        return buff.get();
    }
    public short get2s() {
        return buff.getShort();
    }
    public int get4s() {
        return buff.getInt();
    }    
    public long get8s() {
        return buff.getLong();
    }
    public long get8u() {
        return buff.getLong();
    }
}
