package com.torrazo.flashDevice;

/** Class to manage the CFI/AMD Extended Query Table for Common Flash Interface.
 *
 *  This class should generally not be used directly by external classes;
 *  it is a class that helps initialize the extended flash device classes,
 *  like {@link FlashDevice}, which are the classes that are principally
 *  exported by this package.  
 *
 */
public class FlashCFITable {
    /**
     * The device is only used by init(), which reads the raw table through it.
     */
    public FlashCFITable(FlashDevice flashDev) { theFlash = flashDev; }
    /* ------------------------------------------------------------
     * Public
     * ------------------------------------------------------------
     */
    static final int MAX_CFI_TABLE_SIZE = 1024;
    
    /**
     * Tries read-counts 2, 1 and 0 in turn, and stops at the first read whose bytes match a width
     * pattern. Returns false at once if any read fails. Also returns false if none of the three
     * reads matches, leaving the widths at their previous values.
     */
    public boolean init() {
    	// try reading up to three times, passing a different
    	// read-count to the target each time.  
    	int readCount = 2;
    	
    	while(readCount >= 0) {
    		if(readRaw_CFI_QueryTable(theFlash,readCount) == false) return false;
    		
    		// See if we were able to calculate the device width:
    		if(calculateDeviceWidth())
    			break;   		
    		
    		readCount--;
    	}
    	
    	if(readCount < 0) {
    		// failed, ran out of tries
    		return false;
    	}
    	
      	return true;
    }
    public int getNumRegions()                      { return this.getTableEntry(44); }
    public int getNumBlocks( int regionIndex )      { 
        if( regionIndex >= this.getNumRegions() ) {
            return -1;
        }

        // Block-n info-word is at offset 45+4*n.  For wider chips the
        // table lookup scales the offset by the physical byte-width.
        // 2-byte entries (like this one) are little-endian in CFI.
        int blockWord;
        blockWord = (int) getTableInt(45 + (4 * regionIndex), 2);
        // The stored field is the block count minus one, so a stored 63 gives 64 blocks.
        return (blockWord+1);
    }
    public int     getBlockSize( int regionIndex )  { 
        if( regionIndex >= this.getNumRegions() ) {
            return -1;
        }

        // A bit like getNumBlocks(), but for CFI we have to multiply the
        // block's 16-bit size-in-256-byte-blocks value that's found at offset
        // 47+4*numRegion (i.e. "region info word")
        int blockSize;
        // For example, a stored 256 gives 65536-byte blocks.
        blockSize = 256 * ((int) getTableInt(47 + (4*regionIndex), 2));
        if( blockSize == 0 )
            blockSize = 128;    // a zero value means 128-byte blocks
        return blockSize;
    }

    /**
     * For example, entries 10 and 4 give 1 << 14 = 16384 ms.
     */
    public int getEraseTimeoutMilliseconds() {
        // These two are expressed as log2(millisecond) values at offsets 33 and 37, respectively
        return ( 1 << getTableEntry(33) << getTableEntry(37) );
    }

    /**
     * Widths are kept in bits, so a 16-bit bus gives 2.
     */
    public int getPhysByteWidth() {
        return (devPhysWidth / 8);
    }

    public int getModeByteWidth() {
        return (devModeWidth / 8);
    }
    
    public int getCommandSetCode() {
        return (int) getTableInt(19, 2);
    }
    
    /* ------------------------------------------------------------
     * Private and Helpers
     * ------------------------------------------------------------
     */

    /** Pattern-byte array indicating mode/buswidth of flash device
     *
     */
    static byte pat_8_wide_8_mode[]  = { 8, 8, 16,   81,82,89                                  };
    /**
     * Each pattern holds the physical width in bits at [0] and the mode width in bits at [1]. [2]
     * is the rawBytes index where the match starts, and the expected bytes follow. The start is 16
     * times the physical byte width: 16, 32 or 64.
     */
    static byte pat_16_wide_16_mode[]= {16,16, 32,   81,00,82,00,89,00                         };
    static byte pat_16_wide_8_mode[] = {16, 8, 32,   81,81,82,82,89,89                         };
    static byte pat_32_wide_32_mode[]= {32,32, 64,   81,00,00,00,82,00,00,00,89,00,00,00       };
    static byte pat_32_wide_16_mode[]= {32,16, 64,   81,00,81,00,82,00,82,00,89,00,89,00       };
    static byte pat_32_wide_8_mode[] = {32, 8, 64,   81,81,81,81,82,82,82,82,89,89,89,89       };

    /**
     * The first match wins in calculateDeviceWidth, so this order decides between patterns that
     * could match the same bytes.
     */
    static byte patterns[][] = { // list from widest to smallest:
		pat_32_wide_32_mode,
		pat_32_wide_16_mode,
		pat_32_wide_8_mode, 
		pat_16_wide_16_mode,
		pat_16_wide_8_mode,
		pat_8_wide_8_mode
    };
    
    /**
     * Sets devPhysWidth and devModeWidth only on a match; otherwise both keep their previous
     * values. It reads rawBytes, so a table must have been read first.
     */
    private boolean calculateDeviceWidth() {
    	int ix;
    	
    	for(ix = 0; ix < patterns.length; ix++) {
    		byte somePat[] = patterns[ix];
    		// Found a pattern: it's at [2] and all the rest.
    		int firstPatEntry = somePat[2];
    		boolean matchFailed = false;
    		for(int ipat = 3; ipat < somePat.length; ipat++) {
    			// offset this by 3 entries:
    			if(somePat[ipat] != rawBytes[firstPatEntry + ipat -3]) {
    				// no match
    				matchFailed = true;
    				break;
    			}
    		}	
    		if(matchFailed == false) {
    			devPhysWidth = somePat[0];
    			devModeWidth = somePat[1];
    			return true;
    		}
    	}
    	// no patterns found:
    	return false;
    	
    }
    
    private byte getTableEntry(int index) {
    	// Table offsets are in device units and only the first byte lane is read. For example,
    	// offset 44 on a 16-bit device reads byte 88.
    	int byteIndex = index * (devPhysWidth / 8);
    	
    	if(byteIndex >= rawBytes.length) {
    		// "too big"
    		System.err.println("Query-Table index "+byteIndex+
    				"too big for table ("+rawBytes.length+")");
    		return -1;
    	}
    	return rawBytes[byteIndex];
    }
    
    /** get a number of bytes out of the array, which are treated as little-endian numbers
     * 
     * @param address what to start at
     * @param n how many bytes to get
     * @return the assembled little-endian value
     */
    private long getTableInt(int address, int n) {
    	long retval;
    	
    	retval = 0;
    	for(int ix = 0; ix < n; ix++) {
    		long val;
    		// The mask drops the sign extension of the signed byte. Entries 0x02 then 0x01 give
    		// 0x0102.
    		val = getTableEntry(address+ix) & 0xFFL;
    		val = val << (8*ix);
    		
    		retval |= val;
    	}
    	return retval;
    }
    
    /** Read raw CFI information from flash device
     * 
     * @param device flash device to examine
     * @param readCount value passed to the target when entering CFI mode
     * @return true if successful 
     */
    private boolean readRaw_CFI_QueryTable( FlashDevice device, 
    		int readCount ) {
        // Enter CFI mode.
        // Read raw bytes
        // Leave CFI mode.
    	FlashmonProtocolPacket enterCFI = new FlashmonProtocolPacket('Q', device, 1L, readCount);
    	FlashmonProtocolPacket response = enterCFI.getResponseFromTarget(device.getTarget());
    	if(response == null) return false;
       	
    	
    	// Each attempt gets a fresh buffer, so a retry never sees bytes from an earlier read.
    	rawBytes = new byte[MAX_CFI_TABLE_SIZE];
    	// Reads the first MAX_CFI_TABLE_SIZE bytes of the device while it is in query mode.
    	boolean readOk = device.read(rawBytes, 0L);
    	
    	FlashmonProtocolPacket exitCFI = new FlashmonProtocolPacket('Q', device, 0L);
    	response = exitCFI.getResponseFromTarget(device.getTarget());
    	if(readOk == false) return false;
    	if(response == null) return false;    	
        return true;
    }
    
    private FlashDevice theFlash;
    private byte rawBytes[];    // raw bytes from flash after it enters CFI mode
    /**
     * Widths in bits, 8 until calculateDeviceWidth finds a match. getTableEntry scales offsets by
     * the physical one.
     */
    private int devPhysWidth = 8;
    private int devModeWidth = 8;
    
    private static final boolean curious = false;
    
}
