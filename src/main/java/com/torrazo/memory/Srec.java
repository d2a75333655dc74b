package com.torrazo.memory;

import com.torrazo.flashDevice.Unsigned;

import java.io.UnsupportedEncodingException;

/**
 * <p>Title: Srec</p>
 * <p>Description: Class used to parse a Motorola SREC data record from
 *  a file or create a new SREC data record</p>
 * 
 */
public class Srec {
    /** 
     * Data fields common to all SREC data records. Includes record type,
     * 32-bit address, data, and length of the address field.
     */
    private String srecType;
    /**
     * baseAddr holds the load address for S1-S3, the start address for S7-S9 and the record count
     * for S5. addrLen is the width of that field in bytes.
     */
    private int baseAddr;
    private byte[] srecData;
    private int addrLen;

    /**
     * Constructor for the SREC class which parses a String looking for Motorola SREC data.
     *
     * @throws com.torrazo.memory.InvalidDataRecordException if error in S Record.
     * @param srecStr String containing SREC data.
     */
    public Srec(String srecStr) throws InvalidDataRecordException {

        // Parse out the record type from the string passed.
        StringBuffer str = new StringBuffer(srecStr);

        // Determine if the record is valid.
        if (trimRecord(str)) {

            // Fields are consumed from the front of str, so the address must be read before the
            // data. A header whose address is not 0 throws the unchecked IllegalArgumentException
            // instead of InvalidDataRecordException.
            if (srecType.equals("S0")) {
                // Get the 'header' address.
                if (0 != chompAddr(str))
                    throw new java.lang.IllegalArgumentException("Bad SREC file");

                // The S0 payload is kept as raw bytes; getHeader() decodes it.
                srecData = processData(str);
            } else if (srecType.equals("S1") ||
                    srecType.equals("S2") ||
                    srecType.equals("S3")) {
                // Read the starting address.
                baseAddr = chompAddr(str);

                // Read the data bytes of the record.
                srecData = processData(str);
            } else if (srecType.equals("S5") ||
                    srecType.equals("S7") ||
                    srecType.equals("S8") ||
                    srecType.equals("S9")) {
                // Get the record count.
                baseAddr = chompAddr(str);
            } else {
                // processType has already stored the type, so it is reset to null here.
                srecType = null;
                throw new InvalidDataRecordException("Bad SREC file");
            }
        } else {
            // trimRecord can fail after processType stored the type, so it is reset to null here
            // as well.
            srecType = null;
            throw new InvalidDataRecordException("Bad SREC file");
        }
    }

    /**
     * Constructor for the SREC class to create a new record containing data.
     *
     * @param type String containing S Record type.
     * @param addr Address at which data block will be located.
     * @param srecData Data block to be parsed into an S Record.
     */
    public Srec(String type, int addr, byte[] srecData) {
        // If load() meets an unsupported type, the record keeps that type, no data and address 0.
        this.load(type, addr, srecData, null);
    }

    /**
     * Constructor for the SREC class to create a new record containing an address,
     * usually a start address or a record count depending on the SREC record type.
     *
     * @param type String containing S Record type.
     * @param addr Address to be parsed into an S Record.
     */
    public Srec(String type, int addr) {
        this.load(type, addr, null, null);
    }

    /**
     * Constructor for the SREC class to create a new SREC header record containing a string.
     *
     * @param type String containing S Record type.
     * @param header String to be parsed into an S Record header.
     */
    public Srec(String type, String header) {
        this.load(type, 0, null, header);
    }

    /**
     * Static method for creating an Srec header data block.
     *
     * @param header String containing S Record header.
     * @return Srec containing S Record header
     */
    public static Srec createHeader(String header) {
        return new Srec("S0", header);
    }

    /**
     * Static method for creating an Srec data block.
     *
     * @param addr Address at which data block will be located.
     * @param data Data to be parsed into S Record.
     * @return Srec containing data block that will be parsed into S Record.
     */
    public static Srec createData(int addr, byte[] data) {
        // Always S3, so the address is 4 bytes wide.
        return new Srec("S3", addr, data);
    }

    /**
     * Static method for creating an Srec record count data block.
     * 
     * @param count Count Record to be parsed into S Record.
     * @return Srec containing record count.
     */
    public static Srec createCount(int count) {
        // S5 carries the count in a 2-byte field.
        return new Srec("S5", count);
    }

    /**
     * Static method for creating an Srec start address data block.
     *   
     * @param addr Address of start data block to be parsed into S Record.
     * @return Srec containing start address containing.
     */
    public static Srec createStart(int addr) {
        // S7 carries a 4-byte start address.
        return new Srec("S7", addr);
    }

    /**
     * Checks if the parsed S Record was valid according to SREC standards and convention.
     *
     * @return TRUE if valid.
     */
    public boolean isValid() {
        // This is the only way to recognise a record built from an unsupported type, which keeps
        // that type.
        if (null != srecType &&
                (srecType.equals("S0") ||
                srecType.equals("S1") ||
                srecType.equals("S2") ||
                srecType.equals("S3") ||
                srecType.equals("S5") ||
                srecType.equals("S7") ||
                srecType.equals("S8") ||
                srecType.equals("S9")))
            return true;
        else
            return false;
    }

    /**
     * Checks if the parsed S Record containing data at a specific address.
     *
     * @return TRUE if record contains data at a specific address.
     */
    public boolean hasAddr() {
        if (srecType.equals("S1") ||
                srecType.equals("S2") ||
                srecType.equals("S3"))
            return true;
        else
            return false;
    }

    /**
     * Gets the address for the S Record.
     *
     * @return Address for the S Record.
     */
    public int getAddr() {
        if (srecType.equals("S1") ||
                srecType.equals("S2") ||
                srecType.equals("S3"))
            return baseAddr;
        else
            throw new IllegalAttributeRequestException("Srec does not contain a valid address");
    }

    /**
     * Checks if the parsed S Record a valid start address.
     *
     * @return TRUE if S Record contains a valid start address.
     */
    public boolean hasStart() {
        if (srecType.equals("S7") ||
                srecType.equals("S8") ||
                srecType.equals("S9"))
            return true;
        else
            return false;
    }

    /**
     * Gets the start address for the S Record.
     *
     * @return Start address for the S Record.
     */
    public int getStart() {
        if (srecType.equals("S7") ||
                srecType.equals("S8") ||
                srecType.equals("S9"))
            return baseAddr;
        else
            throw new IllegalAttributeRequestException("Srec does not contain a valid start address");
    }

    /**
     * Checks if the parsed S Record has a valid record count.
     *
     * @return TRUE if S Record has a valid record count.
     */
    public boolean hasCount() {
        if (srecType.equals("S5"))
            return true;
        else
            return false;
    }

    /**
     * Gets the count of records in the S Record file.
     *
     * @return Count of records.
     */
    public int getCount() {
        if (srecType.equals("S5"))
            return baseAddr;
        else
            throw new IllegalAttributeRequestException("Srec does not contain a valid record count");
    }

    /**
     * Checks if the parsed S Record has header (S0) information.
     *
     * @return TRUE if record has header information.
     */
    public boolean hasHeader() {
        if (srecType.equals("S0"))
            return true;
        else
            return false;
    }

    /**
     * Extracts the header of the S Record.
     *
     * @return header String to be stored with the S Record.
     */
    public String getHeader() {
        if (srecType.equals("S0")) {
            try {
                // ISO-8859-1 maps every byte to exactly one char, so no byte value is lost in
                // decoding.
                return new String(srecData, "ISO-8859-1");
            } catch (java.io.UnsupportedEncodingException e) {
                // This should never happen.
                e.printStackTrace();
                // Every Java platform must support ISO-8859-1 and US-ASCII, so this exit is not
                // expected to run.
                System.exit(-1);
            }
        }
        else
          throw new IllegalAttributeRequestException("Srec does not contain a valid header");

        // Somethings wrong; never get here but javac whines if its not here.
        return null;
    }

    /**
     * Checks if the parsed S Record has data.
     *
     * @return TRUE if S Record contains data.
     */
    public boolean hasData() {
        if (srecType.equals("S1") ||
                srecType.equals("S2") ||
                srecType.equals("S3")) {
            if (null != srecData)
                return true;
        }

        return false;
    }

    /**
     * Gets the data block stored within the S Record.
     *
     * @return Data stored within the S Record.
     */
    public byte[] getData() {
        if (srecType.equals("S1") ||
                srecType.equals("S2") ||
                srecType.equals("S3")) {
            // Returns the internal array itself; writes to it change the record.
            if (null != srecData)
                return srecData;
        }

        // Indicate to the caller this functionality is invalid on this data.
        throw new IllegalAttributeRequestException("Srec does not contain valid data");
    }

    /**
     * Presents the S Record as a string.
     *
     * @return S Record as a string.
     */
    public String toString() {

        StringBuffer s = null;

        if (null != srecType) {

            int count;

            // The count covers the address, the data and the checksum byte. An S3 record with 4
            // data bytes gives 4 + 4 + 1 = 9, written "09".
            if (null != srecData)
                count = addrLen + srecData.length + 1;
            else
                count = addrLen + 1;

            s = new StringBuffer(Unsigned.toHexString((byte) count));
            s.append(Unsigned.toHexString(baseAddr,addrLen));

            if (null != srecData) {
                for (int i = 0; i < srecData.length; i++) {
                    s.append(Unsigned.toHexString(srecData[i]));
                }
            }

            // After all the data is appended to the string get its complimented sum.
            s.append(Unsigned.toHexString(calcSum(s)));
            // The type is prefixed only after the checksum, so its "S" characters never reach
            // calcSum's hex parsing.
            s.insert(0, srecType);
        }
        return s.toString();
    }

    /*
     * Initializes the record fields for a newly created Srec.
     */
    private void load(String type, int addr, byte[] data, String srecStr) {

        if (processType(type)) {

            if (type.equals("S0")) {
                baseAddr = 0;

                try {
                    // US-ASCII encoding replaces characters outside ASCII with '?'.
                    srecData = srecStr.getBytes("US-ASCII");
                } catch (java.io.UnsupportedEncodingException e) {
                     // This should never happen.
                     e.printStackTrace();
                     System.exit(-1);
                }
            } else if (type.equals("S1") ||
                type.equals("S2") ||
                type.equals("S3")) {
                baseAddr = addr;
                // The data array is kept by reference, not copied.
                srecData = data;
            } else if (type.equals("S5")||
                type.equals("S7") ||
                type.equals("S8") ||
                type.equals("S9")) {
                baseAddr = addr;
            } else
                throw new IllegalArgumentException("Bad SREC file");
        }
    }

    /*
     *	Checks the record for errors, clipping the check sum off the record.
     */
    private boolean trimRecord(StringBuffer str) {

        // Check the record type.
        if (false == processType(chompType(str)))
            return false;

        // determine if the check sum of the rest of the record matches
        // the clipped available check sum byte.
        if (clipCheckSum(str) != calcSum(str))
            return false;

        // Check if the data length matches the length embedded in the data.
        if (str.length() != (2 * Unsigned.chompInt(str,1)))
            return false;

        return true;
    }

    /*
     * Calculate the compliment of the sum of the byte sized pairs of the string.
     *  i.e. 8 least significant bits of the sum complimented.
     */
    private byte calcSum(StringBuffer str) {

        int sum = 0;

        for (int i = 0; i < str.length(); ) {
            // The input must hold an even number of hex digits. An odd length throws
            // StringIndexOutOfBoundsException, and a non-hex pair throws NumberFormatException;
            // neither is an InvalidDataRecordException.
            sum += Integer.parseInt(str.substring(i, i + 2), 16);
            i += 2;
        }
        // Example: pairs 0x03, 0x00 and 0x00 sum to 3, and ~3 & 0xFF = 0xFC.
        return (byte) (~sum & 0x00FF);
    }

    /*
     * Verify the S-Record type is valid.
     */
    private boolean processType(String type) {

        // The type is stored before it is checked, so a rejected type remains in srecType.
        srecType = type;

        // Address widths in bytes: 2 for S0, S1, S5 and S9; 3 for S2 and S8; 4 for S3 and S7.
        if (type.equals("S0") ||
            type.equals("S1") ||
            type.equals("S5") ||
            type.equals("S9"))
            addrLen = 2;
        else if (type.equals("S2") ||
            type.equals("S8"))
            addrLen = 3;
        else if (type.equals("S3") ||
            type.equals("S7"))
            addrLen = 4;
        else
            return false;

        return true;
    }

    /*
     *	Return header String from the first 2 character conversions to bytes.
     */
    private String processHeader(StringBuffer str) {

        int i = 0;
        byte temp[] = new byte[str.length() / 2];

        while ( str.length() > 2 ) {
            temp[i] = Unsigned.chompByte(str);
            ++i;
        }

        try {
            return new String(temp, "US-ASCII");
        } catch (java.io.UnsupportedEncodingException e) {
             // This should never happen.
             e.printStackTrace();
             System.exit(-1);
        }

        // Somethings wrong never get here but javac whines if its not here.
        return null;
    }

    /*
     *	Return an byte array of data from the first byte sized conversion.
     */
    private byte[] processData(StringBuffer str) {

        int i = 0;
        // Each pair of hex digits becomes one byte.
        byte temp[] = new byte[str.length() / 2];

        while (str.length() > 0) {
            temp[i] = Unsigned.chompByte(str);
            ++i;
        }
        return temp;
    }

    /*
     *	Return the check sum byte after removing it from the string.
     */
    private byte clipCheckSum(StringBuffer str) {
        return Unsigned.clipByte(str);
    }

    /*
     *	Grab the n digits
     */
    private int chompAddr(StringBuffer str) {
        return Unsigned.chompInt(str,addrLen);
    }

    /*
     *	Grab the first 2 characters of the string passed.
     */
    private String chompType(StringBuffer str) {
        return chompString(str, 2);
    }

    /*
     *	Get the number of specified characters from the beginning of the
     *	string passed and then remove them. This was done to break out the
     *	Srec's address.
     */
    private String chompString(StringBuffer str, int len) {

        // Throws StringIndexOutOfBoundsException when str holds fewer than len characters, for
        // example an empty line.
        String temp = new String(str.substring(0,len));
        str.delete(0,len);
        return temp;
    }
}
