package com.torrazo.memory;

import com.torrazo.flashDevice.ByteArray;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>Title: SegmentedMemory</p>
 * <p>Description: Base class for all Memories that use Segments to manage blocks of data</p>
 * The SegmentedMemory object is different from its derived objects (ConcatinatingMemory and SparseMemory)
 * in that it can only handle various size blocks of data, i.e. no unified blocks of data.</p>
 *
 */
public class SegmentedMemory implements com.torrazo.memory.Memory {

    /**
     * Map of containing Segments, where a segment is a contiguous block of data (with a unique address).
     */
    protected Map segmentMap;
    /**
     * Memory's base address
     */
    protected long memBase;
    /**
     * Memory's end address
     */
    protected long memEnd;

    /**
     * SegmentedMemory constructor.
     * @param base The start address for the Memory.
     * @param end The end address for the Memory.
     */
    public SegmentedMemory(long base, long end) {
        // Both bounds must be non-negative, and base must be strictly below end, so a memory
        // always spans at least two addresses. End is inclusive: fill() counts memEnd - memBase +
        // 1 bytes.
        super();
        segmentMap = new TreeMap();
        if (base >= 0L && end >= 0L) {      // Check for invalid addresses.
            if (base < end) {               // Check for a proper range.
                memBase = base;
                memEnd = end;
            } else
                throw new IllegalArgumentException("Memory size must be positive");
        } else
            throw new IllegalArgumentException("Memory range must be positive");
    }

    /**
     * Adds a block of data to the Memory at the specified address.
     * New blocks shall be added to the existing Segment collection,
     * if they are continuous with an existing segment, otherwise
     * a new segment shall be added to the Memory.
     *
     * @param address The address of the block of memory.
     * @param newData The data to be added.
     * @return The data not added, or null if all data was added.
     */
    public byte[] add(long address, byte[] newData) {

        if (null == newData)
            throw new IllegalArgumentException("Cannot add an empty data array");

        // A block that is not wholly inside [memBase, memEnd] is rejected whole and handed back
        // unchanged; nothing is clipped. With memBase 0x100 and memEnd 0x1FF, 32 bytes at 0x1F0
        // meet only 16 addresses, so all 32 bytes are returned.
        if (newData.length != (int) intersection(address, newData.length)) {
            return newData;
        }

        // Segments are keyed by offset from memBase, not by absolute address. With memBase 0x1000,
        // data at 0x1010 is stored under key 0x10.
        long base = address - memBase;

        // Search the Map for a Segment at an address indicated by New Data.
        Segment memTab = findSegment(base, newData.length);

        // findSegment gives the lowest-keyed segment for which has(base, length) holds. The data
        // is merged into that segment only when one is found.
        if (null != memTab)
            // Found an existing segment at the address indicated. Add the data to the existing segment.
            memTab.add(base, newData);
        else { // Add a new segment with the New Data.
            Segment segment = new Segment(base, newData);
            // TreeMap keeps keys in ascending offset order, and the contiguity walks in the get
            // methods rely on that order. A segment already stored under the same offset is
            // replaced.
            segmentMap.put(new Long(base), segment);
        }

        return null;
    }

    /**
     * Return the Memory's base address
     *
     * @return The Memory's base address
     */
    public long base() {
        return memBase;
    }

    /**
     * Empty all contents from the Memory
     */
    public void clear() {
        segmentMap.clear();
    }

    /**
     * Copies the contents of the specified Memory into this Memory object.
     *
     * @param copyFrom The Memory to be copied from.
     * @return true if successful
     */
    public boolean copy(Memory copyFrom) {

        if (null != copyFrom) {

            Memory copyMe = copyFrom;

            Iterator it = copyMe.iterator();

            while (it.hasNext()) {
                Object key = it.next();
                // getAddr on the source yields an absolute address, so blocks are placed by
                // address rather than by key. A block outside this memory's range is skipped, and
                // the method still returns true.
                add(copyMe.getAddr(key), copyMe.get(key));
            }
            return true;
        }
        return false;
    }

    /**
     * Return the Memory's end address
     *
     * @return The Memory's end address
     */
    public long end() {
        return memEnd;
    }

    /**
     * Fills the entire Memory with the specified data value.
     * The data value will repeat until the entire Memory is full.
     *
     * @param value The data value to fill the Memory
     * @return true if successful
     */
    public boolean fill(byte[] value) {
        // The range includes memEnd, so base 0 and end 0xFF fill 256 bytes.
        return fill(memBase, memEnd - memBase + 1, value);
    }

    /**
     * Fills a block of memory with the specified data value.
     * The data value will repeat until the entire block is full.
     * The starting address of the fill block does not have to be same
     * as the fill source data.
     *
     * @param address The starting address to be filled.
     * @param filler Length of the fill block.
     * @param fillData The data to be used as the filler.
     * @return <true> if successful.
     */
    public boolean fill(long address, long filler, byte[] fillData) {
        // Returns false if a segment already holds the region. It also returns false when part of
        // the region lies outside the memory, because add() then hands the block back.
        if (address >= 0L && filler >= 0L) {

            // Refuse to fill over a region that already holds data.
            if (has(address, filler))
                return false;

            // Determine the first fill source data to be used.
            int fromIndex = (int) (address % fillData.length);
            // The pattern is phased by absolute address, not by the start of the block. A 4-byte
            // pattern filled from address 5 begins with fillData[1], since 5 % 4 = 1. An empty
            // fillData throws ArithmeticException at the modulo.
            byte[] temp = new byte[(int) filler];

            // Create an efficient filler byte array.
            for (int i = 0; i < filler; i++) {
                // The index wraps to 0 after the last pattern byte, so the pattern repeats without
                // gaps.
                temp[i] = fillData[fromIndex];
                if (fillData.length - 1 == fromIndex)
                    // Reset Back to fill source beginning.
                    fromIndex = 0;
                else
                    // Check next fill data.
                    ++fromIndex;
            }
            // Add the filler block to the memory.
            if (null != add(address, temp))
                return false;
            else
                return true;
        } else
            throw new IllegalArgumentException("Address and Length must be positive");
    }

    /**
     * Returns the source data from the Memory starting at the specified address.
     *
     * @param base The starting address of the source data.
     * @return The source data starting at the specified address.
     */
    public byte[] get(long base) {

        // Asks for total() bytes, which is the count stored across all segments. The result
        // therefore runs from base up to the first gap between segments.
        if (base >= 0L)
            // Call get(long base, long filler) with base and total.
            return get(base, total());
        else
            throw new IllegalArgumentException("Address must be positive");
    }

    /**
     * Returns the source data Segment at the specified Key from the Memory.
     *
     * @param key Address object pertaining to the source data block.
     * @return The source data Segment at the specified Key.
     */
    public byte[] get(Object key) {

        byte temp[] = null;
        // The key must be a Long offset as produced by iterator(). An unknown key gives null
        // rather than an exception.
        Segment nextTable = (Segment) segmentMap.get((Long) key);

        if (null != nextTable)
            temp = nextTable.get();

        return temp;
    }

    /**
     * Returns the source data from the Memory at the specified Address.
     *
     * @param newBase The starting address of the source data block.
     * @param filler Length of the source data block.
     * @return The source data from the Memory at the specified Address.
     */
    public byte[] get(long newBase, long filler) {

        if (newBase >= 0L && filler >= 0L) {

            ByteArray memory = new ByteArray();
            Segment nextTable = null;
            byte temp[] = null;
            long nextBase;
            boolean found = false;

            if (filler > Integer.MAX_VALUE) // avoids any overflow 
                throw new IllegalArgumentException("Lengths greater than: " + Integer.MAX_VALUE + " are unsupported");

            if (!segmentMap.isEmpty()) {

                Iterator it = segmentMap.keySet().iterator();
                // Convert the absolute address to the offset that segments are keyed by.
                long base = newBase - memBase;

                // Locate the starting Segment.
                while (it.hasNext()) {
                    Object key = it.next();
                    nextTable = (Segment) segmentMap.get(key);
                    // Takes the first segment, in ascending order, that contains the offset. The
                    // iterator is left just after it, so the loop below sees only higher segments.
                    if (nextTable.has(base)) {
                        found = true;
                        break;
                    }
                }

                // If no segment contains the start address, the result is null, not an empty
                // array.
                if (found) {  // Start is within an existing segment.
                    // Get what's appropriate from the first segment.
                    temp = nextTable.get(base, filler);
                    memory.append(temp);

                    // Now get the appropriate information from subsequent 
                    // contiguous segments (if any) 
                    long newFiller = filler - temp.length;
                    // Example: filler 10, with 6 bytes taken from the first segment, leaves 4
                    // bytes wanted, starting at offset base + 6.
                    nextBase = base + temp.length;

                    while (0 < newFiller && it.hasNext()) {
                        nextTable = (Segment) segmentMap.get(it.next());
                        // Only a segment starting exactly at nextBase continues the run. Any gap
                        // ends the read, so the result may be shorter than filler.
                        if (nextTable.base() == nextBase) {
                            temp = nextTable.get(newFiller);
                            memory.append(temp);
                            nextBase += temp.length;
                            newFiller -= temp.length;
                        } else {
                            // Next segment is not contiguous; stop with the
                            // data gathered so far.
                            break;
                        }
                    }
                }
            }
            // Return the data as a byte array if one or more bytes exist.
            return 0 < memory.length() ? memory.getBytes() : null;
        } else
            throw new IllegalArgumentException("Address and Length must be positive");
    }

    /**
     * Returns the source data from the Memory at the specified base Address.
     *
     * @param key Address object pertaining to the source data block.
     * @param filler Length of the source data block.
     * @return The source data from the specified base Address.
     */
    public byte[] get(Object key, long filler) {
        if (filler < 0L)
            throw new IllegalArgumentException("Length must be positive");
        else if (filler > Integer.MAX_VALUE)
            throw new IllegalArgumentException("Lengths greater than: " + Integer.MAX_VALUE + " are unsupported");

        ByteArray memory = new ByteArray((int) filler);
        Segment nextTable = null;
        Segment nextSegment = null;
        byte temp[] = null;
        boolean found = false;
        long nextBase;

        if (!segmentMap.isEmpty()) {

            Iterator it = segmentMap.keySet().iterator();

            // Locate the starting Segment.
            while (it.hasNext()) {
                Object matchKey = it.next();
                // The read starts only at a segment whose key equals the one given. A key that
                // points inside a segment finds nothing, and the method returns null. A null key
                // throws NullPointerException.
                if (key.equals(matchKey)) {
                    nextTable = (Segment) segmentMap.get(key);
                    found = true;
                    break;
                }
            }

            if (found) {

                // nextBase is kept as an offset so that it compares directly with the stored
                // segment bases.
                nextBase = nextTable.base();

                // Get what's appropriate from the first segment.
                temp = nextTable.get(filler);
                memory.append(temp);

                // Now get the appropriate information from subsequent
                // contiguous segments (if any)
                long newFiller = filler - temp.length;
                nextBase += temp.length;

                while (0 < newFiller && it.hasNext()) {
                    nextSegment = (Segment) segmentMap.get(it.next());
                    if (nextSegment.base() == nextBase) {
                        temp = nextSegment.get(newFiller);
                        memory.append(temp);
                        nextBase += temp.length;
                        newFiller -= temp.length;
                    } else {
                        // Next segment is not contiguous; stop with the
                        // data gathered so far.
                        break;
                    }
                }
            }
        }
        return 0 < memory.length() ? memory.getBytes() : null;
    }

    /**
     * Returns the start address of the Segment at the specified key provided.
     * <br>There is no need to perform the optional base subtraction within the get methods
     * since base is kept by each Segment.
     *
     * @param key Address object pointing to the source data block.
     * @return The start address of the Segment at the specified key provided.
     */
    public long getAddr(Object key) {
        Long keyAddr = (Long) key;
        Segment matchSegment = (Segment) segmentMap.get(keyAddr);
        // Keys are offsets; adding memBase turns one back into an absolute address. An unknown key
        // throws RuntimeException instead of returning a sentinel.
        if ((null != matchSegment) && (matchSegment.base() == keyAddr.longValue())) {
            return matchSegment.base() + memBase;
        }
        throw new RuntimeException("Segment Key doesn't match Segment address");
    }

    /**
     * Returns the length of the Segment at the specified key provided.
     *
     * @param key Address object pointing to the source data block.
     * @return The length of the Segment at the specified key provided.
     */
    public long getLen(Object key) {
        Long keyAddr = (Long) key;
        Segment matchSegment = (Segment) segmentMap.get(keyAddr);
        // Same key check as getAddr; an unknown key throws instead of returning 0.
        if ((null != matchSegment) && (matchSegment.base() == keyAddr.longValue())) {
            return matchSegment.length();
        }
        throw new RuntimeException("Segment Key doesn't match Segment address");
    }

    /**
     * Checks to see if the Memory has a Segment in the requested address.
     *
     * @param newBase The address of the requested source data.
     * @return TRUE if has data.
     */
    public boolean has(long newBase) {
        if (newBase >= 0L) {
            Segment nextTable = null;
            if (!segmentMap.isEmpty()) {
                // Every call scans all segments in order; no index by address is kept.
                long base = newBase - memBase;
                Iterator it = segmentMap.keySet().iterator();
                while (it.hasNext()) {
                    Object matchKey = it.next();
                    nextTable = (Segment) segmentMap.get(matchKey);
                    if (nextTable.has(base)) {
                        return true;
                    }
                }
            }
            return false;
        } else
            throw new IllegalArgumentException("Address must be positive");
    }

    /**
     * Checks to see if the Memory has a Segment matching all requested address.
     *
     * @param newBase The base address of the requested source data.
     * @param filler Length of the requested source data block.
     * @return TRUE if has data.
     */
    public boolean has(long newBase, long filler) {
        if (newBase >= 0 && filler >= 0) {
            if (!segmentMap.isEmpty()) {
                Segment nextTable = null;
                long base = newBase - memBase;
                Iterator it = segmentMap.keySet().iterator();
                while (it.hasNext()) {
                    Object matchKey = it.next();
                    nextTable = (Segment) segmentMap.get(matchKey);
                    if (nextTable.has(base, filler)) {
                        return true;
                    }
                }
            }
            return false;
        } else
            throw new IllegalArgumentException("Address and Length must be positive");
    }

    /**
     * Determines how many bytes are specified (not how many segments are specified
     * within the defined region).
     *
     * @param newBase The base address of the defined region.
     * @param filler Length of the defined region.
     * @return The number of specified addresses in the region.
     */
    public int howManyBytesSpecifiedInRegion(long newBase, long filler) {
        int spec = 0;

        // Calls has() once per address, so the cost grows with filler times the number of
        // segments.
        for (int i = 0; i < filler; i++) {
            if (has(newBase + i))
                ++spec;
        }
        return spec;
    }

    /**
     * Method to see if this range is contained wholely within the current Memory
     * address range.
     *
     * @param base Start address to test
     * @param filler Length of the range
     * @return boolean
     */
    public boolean inAddressSpace(long base, long filler) {

        if (base >= 0L && filler >= 0L) {

            // End is inclusive. With memBase 0x100 and memEnd 0x1FF, base 0x1F0 with filler 16
            // ends at 0x1FF and fits; filler 17 does not.
            long end = base + filler - 1;
            if (base >= memBase && base <= memEnd &&
                    end >= memBase && end <= memEnd)
                return true;
            else
                return false;
        } else
            throw new IllegalArgumentException("Address and Length must be positive");
    }

    /**
     * Determines how many addresses intersect the Memory's region.
     *
     * @param base The starting address.
     * @param filler Block length.
     * @return The number of addresses intersecting the Memory's region or 0 if no intersection.
     */
    public long intersection(long base, long filler) {

        long intersectSize = 0;

        if (filler < 0L)
            throw new IllegalArgumentException("Length must be positive");

        // Works on absolute addresses, and base may be negative here. Example: memBase 0x100,
        // memEnd 0x1FF, base 0xF0, filler 0x20 gives end 0x10F, and 0x20 - 0x10 = 0x10 addresses
        // intersect.
        long end = base + filler - 1;

        // Check for an intersection
        if (base <= memEnd && end >= memBase) {

            // Set the minimal size
            intersectSize = filler;

            // Determine the actual intersection (if necessary).
            // First check below the base address.
            if (memBase > base) {
                intersectSize -= memBase - base;
            }
            // Next check the end address.
            if (end > memEnd) {
                intersectSize -= end - memEnd;
            }
        }
        return intersectSize;
    }

    /**
     * Checks to see if the Memory is has any data.
     *
     * @return TRUE if the Memory has data.
     */
    public boolean isEmpty() {
        return segmentMap.isEmpty();
    }

    /**
     * Return an iterator that can be used to iterate through a set of source
     *  data blocks.
     *
     * @return An iterator that can be used to iterate through a set of source data blocks.
     */
    public Iterator iterator() {
        // Keys are Long offsets from memBase in ascending order. Pass them to get(Object), getAddr
        // or getLen, not to the methods taking a long address.
        return segmentMap.keySet().iterator();
    }

    /**
     * Remove the source data segment specified by key.
     *
     * @param base The starting address of the source data block.
     * @return <True> if success.
     */
    public boolean remove(long base) {
        if (base >= 0L) {
            // Only a segment starting exactly at this address is removed. An address inside a
            // segment removes nothing and returns false.
            return remove(new Long(base - memBase));
        } else
            throw new IllegalArgumentException("Address must be positive");
    }

    /**
     * Remove the source data segment specified by key.
     *
     * @param key Address object pointing to the source data block.
     * @return <True> if success.
     */
    public boolean remove(Object key) {

        Segment nextTable = (Segment) segmentMap.get(key);

        if (null != nextTable) {
            // The segment is cleared before the map drops it.
            nextTable.clear();
            segmentMap.remove(key);
            return true;
        } else
            return false;
    }

    /**
     * Remove the source data segment specified by key and filler bounding
     * from the Memory.
     *
     * @param base The starting address of the source data block.
     * @param oldLength The previous length of the source data block.
     * @return TRUE if success.
     */
    public boolean remove(long base, long oldLength) {
        if (base >= 0L && oldLength >= 0L) {
            return false;
        } else
            throw new IllegalArgumentException("Address and Length must be positive");
    }

    /**
     * Remove the source data segment specified by key and filler bounding
     * from the Memory.
     *
     * @param key Address object pointing to the proper source data block.
     * @param newLength Length of the source data block.
     * @return TRUE if success.
     */
    public boolean remove(Object key, long newLength) {

         Long keyAddr = (Long) key;

         if (newLength < 0L)
             throw new IllegalArgumentException("Length must be positive");
        return false;
    }

    /**
     * Returns the attributes of the Memory in a single String
     * such as the base address, end address, and total bytes
     * in the Memory ([base].[end].[total]) with hexadecimal.
     *
     * @return The attributes of the Memory in a single String
     *    such as the base address, end address, and total bytes
     *   in the Memory ([base].[end].[total]) with hexadecimal.
     */
    public String toString() {

        StringBuffer buffer = new StringBuffer("base:0x");
        buffer.append(Long.toHexString(memBase));
        buffer.append(" end:0x");
        buffer.append(Long.toHexString(memEnd));

        // Total appears only when data exists, for example "base:0x100 end:0x1ff total:0x20".
        // Long.toHexString gives lowercase digits.
        if (!isEmpty()) {
            buffer.append(" total:0x");
            buffer.append(Long.toHexString(total()));
        }
        return buffer.toString();
    }

    /**
     * Returns the size of the Memory.
     *
     * @return The size of the Memory.
     */
    public long total() {
        // Counts bytes stored, not the address span, so gaps between segments add nothing.
        long total = 0L;
        Iterator it = iterator();
        while (it.hasNext()) {
            total += ((Segment) segmentMap.get(it.next())).length();
        }
        return total;
    }

    /**
     * Returns the number of Segments in the memory
     *
     * @return int The number of Segments
     */
    public int getNumSegments() {
        int nsegs = 0;

        Iterator it = iterator();

        while (it.hasNext()) {
            nsegs++;
            it.next();
        }
        return nsegs;
    }

    // Protected methods

    /**
     * Sets a new memory base address, but will not move or extend the extents of the Memory
     * if there is any data located between the current base address and the
     * new address.
     *
     * @param base New base address.
     * @return TRUE if successful.
     */
    protected boolean setBase(long base) {

        // The new base may be anywhere from 0 to memEnd. Raising the base is refused when a
        // segment covers [memBase, base) as has(long, long) sees it; lowering it is always
        // allowed.
        if (base >= 0L && base <= memEnd) {

            if (base > memBase && has(memBase, base - memBase))
                return false;
            if (base != memBase && !segmentMap.isEmpty()) {
                // Re-key the segments so each keeps its absolute address under the new base.
                Map rebased = new TreeMap();
                Iterator it = segmentMap.values().iterator();
                while (it.hasNext()) {
                    Segment seg = (Segment) it.next();
                    long offset = seg.base() + memBase - base;
                    rebased.put(new Long(offset), new Segment(offset, seg.get()));
                }
                segmentMap.clear();
                segmentMap.putAll(rebased);
            }
            memBase = base;
            return true;
        } else
            throw new IllegalArgumentException("Invalid base address");
    }

    /**
     * Sets a new memory end address, but will not move or extend the extents of the Memory
     * if there is any data located between the current end address and the
     * new address.
     *
     * @param end New end address.
     * @return TRUE if successful.
     */
    protected boolean setEnd(long end) {
        // The new end must be at least memBase. Lowering it is refused when a segment covers the
        // dropped span as has(long, long) sees it; raising it is always allowed.
        if (end >= 0 && end >= memBase) {
            if (end < memEnd && has(end, memEnd - end))
                return false;
            memEnd = end;
            return true;
        } else
            throw new IllegalArgumentException("Invalid ending address");
    }

    // Private method(s)
    /*
     *	Finds the Segment which has the addresses specified.
     */
    private Segment findSegment(long base, long length) {

        Object key = null;
        Segment matchSegment = null;
        Segment memTab = null;

        if (!segmentMap.isEmpty()) {
            // Search the List for a Segment with the
            // pertinent base address.
            Iterator it = segmentMap.keySet().iterator();

            while (it.hasNext()) {
                key = it.next();
                matchSegment = (Segment) segmentMap.get(key);
                // The first match in ascending key order wins. Returns null when the map is empty
                // or no segment matches.
                if (matchSegment.has(base, length)) {
                    memTab = matchSegment;
                    break;
                }
            }
        }
        return memTab;
    }
}
