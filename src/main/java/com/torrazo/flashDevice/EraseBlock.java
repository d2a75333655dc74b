package com.torrazo.flashDevice;

/**
 * 
 * Each sector or sub-sector (block) is represented with an offset, and size.
 * 
 *  
 */
public class EraseBlock {
    private long offset;

    private int span;

    public EraseBlock(long offset, long span) {
        this.offset = offset;
        // span is kept as an int, so the block size must fit in int range.
        this.span = (int) span;
    }

    public long getOffset() {
        return offset;
    }

    public int getSpan() {
        return span;
    }

    /**
     * The last address we would read or write is the last address in this block
     * unless the full range requires us to stop before.
     * 
     * @return last valid address
     */
    public long getLastOffset() {
        // Inclusive: offset 0x1000 with span 0x1000 ends at 0x1FFF.
        return offset + span - 1;
    }

    /**
     * Check to see if the given address belongs in this erase block.
     * 
     * @param address -
     *            the location we want to erase or read from
     * @return true if this address is in this erase block
     */
    public boolean contains(long address) {
        return (offset <= address && address <= getLastOffset());
    }

    /**
     * Check to see if a range of addresses contains any of this block
     * 
     * @param start -
     *            the location of the first byte we would read or write
     * @param end -
     *            the location of the last byte we would read or write
     * @return true if any of these bytes is in this erase block.
     */
    public boolean intersectsRange(long start, long end) {
        // start and end may come in either order; both ends count as inside the range.
        if (getLastOffset() < Math.min(start, end)) {
            return false; // this ends before the range begins
        } else if (getOffset() > Math.max(start, end)) {
            return false; // this begins after the range ends
        } else
            return true; // may or may not be entirely inside the range
    }

    /**
     * Break up a read or write operation based on how many bytes start in this
     * erase block.
     * 
     * @param address -
     *            the first location read or written
     * @return the number of bytes starting in this erase block or 0 if none
     */
    public long numBytesAfter(long address) {
        if (!contains(address)) {
            return 0;
        } else {
            // Example: block at 0x1000, span 0x1000, address 0x1F00 gives 0x100 bytes, up to and
            // including 0x1FFF.
            return getLastOffset() - address + 1;
        }
    }

    @Override
    public String toString() {
        String result = "";
        result += "Size: " + getSpan();
        result += "   @:" + getOffset();
        return result;
    }
}
