package com.torrazo.flashDevice;

import com.torrazo.progressDots.ProgressDisplay;

public class FlashDevice {
    /**
     * By default a read goes out as one packet of any size, and writes are capped at the target
     * buffer size.
     */
    public FlashDevice( int baseAddress, String name, FlashmonTargetConnection target ) {
        this.theTarget = target;
        this.baseAddress = baseAddress;
        this.flashName = name;
        this.fastWrite = false;
        this.fastRead = true;
    }

    /** Open the flash device.  This does whatever's necessary to populate
     *  the erase-block map and do other initialization.
     * 
     * @return true if successful, false if failed
     */
    public boolean open() {
        // CFI init must come before buildBlockMap, because region lookups scale table offsets by
        // the width it detects. If init fails, blockMap stays null and checkOpen refuses later
        // operations.
        FlashCFITable cfiTable = new FlashCFITable(this);
        
        if(cfiTable.init() == false) return false;
        
        buildBlockMap(cfiTable);

        this.eraseTimeoutMilliseconds = cfiTable.getEraseTimeoutMilliseconds();
        this.physByteWidth = cfiTable.getPhysByteWidth();
        this.modeByteWidth = cfiTable.getModeByteWidth();
        this.commandSetCode = cfiTable.getCommandSetCode();
        
        return true;
    }

    /**
     * Valid only after a successful open(); regionMap is null before that.
     */
    public int getTotalSize() {
        int totalSize = 0;
        for( int i = 0 ; i < regionMap.length ; i++ ) {
            totalSize += regionMap[i].getTotalSize();
        }
        return totalSize;
    }

    /** Write a block of data starting at the given offset.
     *
     *  Data that spans multiple erase-boundaries is automagically handled.
     *  Data that's larger than the usable write-buffer is also handled.
     *
     *  Parameter <code>display</code> is a {@link ProgressDisplay}
     *  that will be given occasional updates about the progress of
     *  the write, in order to (for example) show a progress-bar.
     *  Supply <code>display</code> as <code>null</code> if no progress
     *  display is desired.
     *
     * @param payload the block of data to write
     * @param offset where to write it to
     * @param display the progress-display (null if not desired)
     * @return true if data was written successfully, false otherwise
     */
    public boolean write( byte[] payload, long offset, ProgressDisplay display ) {
        // An empty payload writes nothing and returns true.
        if( checkOpen() == false )  return false;

        // Operate on "chunks" that begin at an erase-block boundary
        ShrinkingByteArray bytes = new ShrinkingByteArray(payload);
        // Each pass takes one erase-block chunk out of `bytes`. This loop ends only because that
        // call shortens it.
        while( bytes.getLength() > 0 ) {
            this.writeTimer = System.currentTimeMillis();
            int bytesWritten = writeFirstEraseBlockChunk(bytes,offset,display);
            if( bytesWritten <= 0 ) {
                System.err.println("write failed @"+offset);
                return false;
            }
            // When writing by chunks, we update the remaining bytes and starting
            // offset so we can continue writing in the next chunk.
            offset += bytesWritten;
        }
        return true;
    }
    
    /** Read a block of data.
     * 
     * @param payload a place to put the data
     * @param offset The starting offset of where to read from
     * @param displayer ProgressDisplay or null
     * @return true if successful, false otherwise
     */
    public boolean read(byte[] payload, long offset, ProgressDisplay displayer) {
    	
    	// break up the reads into as many as needed:
    	int remaining = payload.length;
    	
    	// There is no checkOpen here because FlashCFITable reads through this method while
    	// opening, before any block map exists. With fastRead the whole payload goes in one
    	// packet; otherwise each packet is capped at the target buffer size.
    	if(!fastRead) 
    		remaining = Math.min(payload.length, theTarget.getBufferSize());
    	
    	byte readBuff[] = new byte[remaining];
    	
    	if(readOnePacket(offset, readBuff, displayer) == false) {

    		System.err.println("Read failed @"+ByteDump.addressToString(offset));
    		return false;
    	}
    	// otherwise, got one packet worth....
    	System.arraycopy(readBuff, 0, payload, 0, readBuff.length);
    	
    	// are we done?
    	if(payload.length > readBuff.length) {
    		// Holds the count of bytes still to read, not an address. The rest is read
    		// recursively, one packet per level: a 10000-byte read with a 4096-byte buffer becomes
    		// 4096, 4096 and 1808.
    		int newOffset = payload.length-readBuff.length;
    		byte remainder[] = new byte[newOffset];
    		
    		if(read(remainder, offset+readBuff.length, displayer) == false){
    			return false;
    		}
    		System.arraycopy(remainder, 0, payload, readBuff.length, remainder.length);  
    	}
    	return true;
    }
    
    public boolean read(byte[] payload, long offset){
    	return read(payload, offset, (ProgressDisplay)null);
    }
    
    
    /** Erase exactly one block.  This will not check to see if more than one block
     *  was erased, that's the caller's responsibility.
     * 
     * @param blockAddress Address of block to erase
     * @return true if successful, false if failed
     */
    public boolean erase(long blockAddress) {
        // The reply wait is the erase timeout taken from the CFI table, which exists only after
        // open(). checkOpen enforces this.
        if( checkOpen() == false )  return false;
        
        FlashmonProtocolPacket erasePacket = new FlashmonProtocolPacket(
                    'E', this, blockAddress);
        FlashmonProtocolPacket response 
            = erasePacket.getResponseFromTarget(theTarget, eraseTimeoutMilliseconds);
        if( response == null ) return false;

        return true;
    }
    
    /** Erase every block that intersects a range
     * @param offset first byte of range to erase
     * @param length number of byte to erase
     */
    public boolean eraseRange(long offset, int length) {
        if( checkOpen() == false )  return false;

        // The upper end is inclusive: offset 0x1000 and length 0x2000 give 0x2FFF. Blocks are
        // erased one at a time, and a failure returns at once, leaving earlier blocks erased.
        long highOffset = offset + length - 1;
        for( int i = 0 ; i < blockMap.length ; i++ ) {
            if( blockMap[i].intersectsRange(offset,highOffset) == false ) {
                continue;
            }

            if( this.erase( blockMap[i].getOffset() ) == false )
                return false;
        }

        return true;
    }
    
    /** Find the erase-block that contains the given byte-framed-address.
     *  Returns null if that block can't be found (via error message).
     */
    public EraseBlock findEraseBlock( long byteFramedAddress ) {
        if( checkOpen() == false )  return null;
        
        // A linear scan; the first block containing the address is returned.
        for( int i = 0 ; i < blockMap.length ; i++ ) {
            if( blockMap[i].contains(byteFramedAddress) ) {
                return blockMap[i];
            }
        }
        System.err.println("Can't find erase-block @"+byteFramedAddress);
        return null;
    }

    public long getBaseAddress()   { return baseAddress; }
    public String getName()        { return flashName; }
    public int getPhysByteWidth()  { return physByteWidth; }
    public int getModeByteWidth()  { return modeByteWidth; }
    public int getCommandSetCode() { return commandSetCode; }

    public FlashmonTargetConnection getTarget() {
        return theTarget;
    }

    public String getDescription() {
        return "CFI";
    }

    @Override
    public String toString() {
        String str        = "";
        str = str.concat("+----");
        str = str.concat(getDescription()+" Flash Device '"+getName()+"' at base-address ");
        str = str.concat(""+getBaseAddress());
        str = str.concat("\n");
        str = str.concat("|\n");
        // Uses blockMap and regionMap, so this works only after a successful open().
        str = str.concat("| "+blockMap.length + " erase-blocks in " + regionMap.length + " regions\n");
        for( int i = 0 ; i < regionMap.length ; i++ ) {
            str = str.concat("|      Region "+i+ 
                        ": "+regionMap[i].getNumBlocks() + "blocks, " 
                        +regionMap[i].getBlockSize()+" bytes each\n");
        }
        str = str.concat("+------------");
        return str;
    }

    protected void setReadFast(boolean fastRead) {
        this.fastRead = fastRead;
    }

    protected void setWriteFast(boolean fastWrite) {
        this.fastWrite = fastWrite;
    }

    /* ================================================================
     * Non-public/non-static methods
     * ================================================================
     */
    protected boolean doLowLevelWrite(byte payload[], long address) {
        // Prepare packet
        FlashmonProtocolPacket writePacket 
            = new FlashmonProtocolPacket(
                    'W', this, address, payload);

        // Send it, and wait for response
        // Based on transfer-size, approximate the timeout...
        int timeout = 1000 * payload.length * 3 / 32000;
            // ...but at least wait half a second
        timeout = Math.max( timeout, 500 );
            // ...and then wait four times that
        FlashmonProtocolPacket response 
            = writePacket.getResponseFromTarget( theTarget, 4 * timeout );
        // A null response means no reply within the wait computed above. 32000 bytes gives 3000
        // ms, times four is 12000 ms. 1000 bytes gives 93, raised to 500, so 2000 ms.
        if( response == null )
            return false;
        else
            return true;
    }

    private int writeFirstEraseBlockChunk(ShrinkingByteArray bytes, 
            long offset, ProgressDisplay displayer) 
    {
        // "this chunk" is the portion of the send that starts at
        // the given-offset and ends at either the end-of-the-payload
        // or the end-of-the-erase-block, whichever happens first.
        EraseBlock eraseBlock = this.findEraseBlock(offset);
        if( eraseBlock == null ) return -1;
        // The chunk ends at the end of the payload or at the erase-block boundary, whichever comes
        // first, so one chunk never spans two erase blocks.
        int uptoFirstBoundary = (int) Math.min( bytes.getLength(),
                                            eraseBlock.numBytesAfter(offset) );
        // breakOffFirstChunk must remove these bytes from `bytes`, because the loop in write()
        // relies on it.
        ShrinkingByteArray chunk = bytes.breakOffFirstChunk(uptoFirstBoundary);

        int bytesSentSoFar = 0;
        // This loop likewise relies on writeFirstBufferChunk taking bytes off `chunk`. Any
        // non-positive count aborts the whole write with -1.
        while( chunk.getLength() > 0 ) {
            int chunkWriteSize = writeFirstBufferChunk(chunk,offset,displayer);
            if( chunkWriteSize <= 0 ) {
                System.err.println("erase-block write failed @"+offset);
                return -1;
            }

            // Update offset and byte-array to new positions
            offset += chunkWriteSize;
            bytesSentSoFar += chunkWriteSize;
        }
        return bytesSentSoFar;
    }

    /**
     * Writes one packet from the front of `bytes` and returns its length, or -1 on failure. With
     * fastWrite the whole remainder goes in one packet; otherwise it is capped at
     * getWriteBufferSize for the start address.
     */
    private int writeFirstBufferChunk( ShrinkingByteArray bytes, long startOffset,
                                       ProgressDisplay displayer ) {
        int chunkWriteSize = 0;
    	
        int remaining = bytes.getLength();
        if(!fastWrite) {
        	// split up the write to as many writes as needed
        	remaining = Math.min(bytes.getLength(), getWriteBufferSize(startOffset));
        }
        
        
        ShrinkingByteArray chunk = bytes.breakOffFirstChunk(remaining);
        if( writeOnePacket(chunk.toBytes(), startOffset) == false ) {
            System.err.println("buffer-chunk write failed @"+startOffset);
            return -1;
        }

        // Remember what time it is
        long now = System.currentTimeMillis();

        // Update some statistics
        if(displayer != null)
        	displayer.add(chunk.getLength());

        // Calculate statistics for this chunk
        writeTimer = now;
        chunkWriteSize += remaining;

        return chunkWriteSize;
    }
    
    /**
     * Subclasses can override this to size packets by address; this default ignores the address.
     */
    protected int getWriteBufferSize(long address) {
        	return theTarget.getBufferSize();

    }
    
    private boolean readOnePacket(long address, byte[] buff, ProgressDisplay displayer) {
    
    	// An oversize read ends the process through blow() instead of returning false.
    	if(!fastRead && buff.length > theTarget.getBufferSize())
    		blow("Read size too big for target buffer: "+buff.length);
    	
    	FlashmonProtocolPacket readPacket = new FlashmonProtocolPacket(
    						'R', this, address, buff.length);
    	
    	// based on size of response buffer, calculate expected timeout:
    	int timeout = 3000 * buff.length / 32000;
    	// if it's small wait at least a second:
    	timeout = Math.max(timeout, 1000);
    	
    	// The wait scales at 3000 ms per 32000 bytes with a 1000 ms floor. For example, 1024 bytes
    	// gives 96, raised to 1000 ms.
    	FlashmonProtocolPacket response
    			= readPacket.getResponseFromTarget(theTarget, timeout, displayer);
    	if(response == null) return false;
    	
    	// Otherwise, copy the payload into the caller's buff
    	byte respBuff[] = response.getPayload();
    	// Copies respBuff.length bytes. If the reply is shorter, the tail of buff keeps its old
    	// contents.
    	System.arraycopy(respBuff, 0, buff, 0, respBuff.length);
    	
    	return true;
    }
    
    /**
     * Blank-check and verify run only when cautious is set. Both reuse verifyBuff, reading back
     * the same length that is written.
     */
    private boolean writeOnePacket(byte buff[], long address) {
    	// blank-check and verify operations use readOnePacket, -- so must meet read-target
    	if(!fastWrite && buff.length > theTarget.getBufferSize())
    		blow("Write size too big for target buffer: "+buff.length);
    	
    	byte verifyBuff[] = new byte[buff.length];
    	
    	// optional blank-check
    	if(cautious) {
    		System.out.print("Blank-Checking...");
    		if(readOnePacket(address, verifyBuff, null) == false) {
    			System.err.println("Write @"+address+": Unable to blank-check");
    			return false;
    		} else if(bytesAreBlank(verifyBuff) == false) {
    			System.err.println("Write @"+address+" will fail (not blank)");
    			return false;
    		}
    	}
    	
    	if(doLowLevelWrite(buff, address) == false) {
    		// failed.  
    		System.err.println("Unable to send write-packet @"+address);
    		return false;
    	}

    	if(cautious) {
    		System.out.print("Verifying...");
    		
    		if(readOnePacket(address, verifyBuff, null) == false) {
				System.err.println("Write @"+address+": Unable to verify");
				return false;    			
    		} 
    		if(bytesAreSame(buff,verifyBuff) == false) {
    			System.err.println("Write @"+address+": Verify failed");
    			return false;
    		}
    	} 
    	
    	return true;
    }
    
    /**
     * Erased flash reads as 0xFF. The cast is needed because Java bytes are signed: 0xFF as an int
     * is 255, which equals no byte. An empty array counts as blank.
     */
    private static boolean bytesAreBlank(byte buff[]) {
    	for(int ix = 0; ix < buff.length; ix++) {
    		if(buff[ix] != (byte) 0xFF)
    			return false;
    	}
    	
    	return true;
    }
    
    /**
     * Arrays of different length never match, while two empty arrays do.
     */
    public static boolean bytesAreSame(byte a[], byte b[]) {
    	if(a.length != b.length) return false;
    	for(int ix = 0; ix < b.length; ix++) {
    		if(b[ix] != a[ix]) return false;
    	}	
    	return true;
    }
    
    /** Build lowest-level erase-block map.
     * 
     *  This is built based on information from the given {@link FlashCFITable}.
     * @param cfi the CFI table to read region information from
     */
    private void buildBlockMap(FlashCFITable cfi) {
        // Walk the Region info so that we can build the higher-level
        // block info.  Each four-byte Region-Information block is represented by a FlashRegion
        // object, and they all go off into regionMap for future reference
        long regionBase = 0;
        // Regions are laid out back to back from offset 0. For example, 8 blocks of 8192 bytes put
        // the next region at 65536.
        regionMap = new FlashRegion[cfi.getNumRegions()];
        for( int i = 0 ; i < regionMap.length ; i++ ) {
            // "region info word" is at this offset, for this region
            int regionInfoOffset = i * FlashRegion.numIntsPerRegion();

            regionMap[i] = new FlashRegion(regionBase, cfi.getNumBlocks(i), 
                                    cfi.getBlockSize(i));
            regionBase += regionMap[i].getTotalSize();
        }

        // Now build block map from region map (access to the blockMap array is restricted
        // to these methods... flash devices can overload the hell out of these,
        // as they may deal with unusual flash (e.g. Intel dual-partition)
        blockMap = FlashRegion.assembleBlockMap(regionMap);
    }

    protected boolean checkOpen() {
        return checkOpen("unknown operation");
    }

    private boolean checkOpen(String opName) {
        // A device counts as open only when its block map holds at least one block.
        if( blockMap == null || blockMap.length <= 0 ) {
            System.err.println("Attempted operation '"+opName
                    +"' on un-opened flash "+this.getName());
            return false;
        }
        return true;
    }

    /**
     * Ends the whole JVM, not just the current operation.
     */
    private static void blow(String msg) {
        System.err.println(msg);
        System.exit(-1);
    }

    /* ================================================================
     * Private data
     * ================================================================
     */
    private long     baseAddress;

    protected  FlashmonTargetConnection theTarget;

    protected EraseBlock blockMap[];        // One block per erase-block
    protected FlashRegion regionMap[];      // One region per block-group

    protected int eraseTimeoutMilliseconds;
    protected int physByteWidth;
    protected int modeByteWidth;
    protected int commandSetCode;
    private boolean cautious = false;
    private boolean fastWrite;
    private boolean fastRead;

    private String  flashName         = "--unnamed flash device--";

    private long    writeTimer;
}
