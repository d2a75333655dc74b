package com.torrazo.flashDevice;

/**
 *  Class encapsulating the notion of a physical region of a
 * flash-memory device.
 *
 */
public class FlashRegion
{
    private long m_offset;
    private int m_numBlocks;
    private int m_blockSize;

    /**
     * Construct a new Region object from region parameters.  <br>
     * <blockquote>The region's offset (physical address) from the
     * beginning of its containing flash-device
     * The number of blocks, equally-sized, contained in this region
     * The number of bytes contained in each of these blocks
     * </blockquote>
     */
    public FlashRegion(long offset, long numBlocks, long blockSize)
    {
        m_offset = offset;
        m_numBlocks = (int) numBlocks;
        m_blockSize = (int) blockSize;
    }

    /**
     * Query the physical region's offset within its containing flash-device
     * @return the offset from 0-address of this region
     */
    public long getOffset() { return m_offset; }

    /**
     * Query the physical region's number of equally-sized blocks.
     * @return the number of blocks of this region
     */
    public int getNumBlocks() { return m_numBlocks; }

    /**
     * Query the physical region's size of a single block (all blocks in
     * a region are equal in size).
     * @return the number of bytes in each of the equally sized blocks
     */
    public int getBlockSize() { return m_blockSize; }

    /**
     * Query the total size of this region, in bytes.
     * @return total size in bytes of this region
     */
    public int getTotalSize()
    {
        // The result is an int product; for example, 128 * 65536 = 8,388,608.
        return getBlockSize() * getNumBlocks();
    }

    /**
     * Query the region's intra-region map of blocks.
     * @return an array containing the block map.
     */
    public EraseBlock[] getBlockMap()
    {
        // A new array is built on every call. With offset 0 and a block size of 65536, blocks
        // start at 0, 65536, 131072, and so on.
        EraseBlock[] result = new EraseBlock[getNumBlocks()];

        long offset = getOffset();
        for (int i = 0; i < result.length; ++i)
        {
            result[i] = new EraseBlock(offset, getBlockSize());
            offset += getBlockSize();
        }

        return result;
    }

    /**
     * Calculate the block-map of a given master-region (set of
     * sub-regions).
     * @param regions an array of Region objects.
     * @return a block-map of all the blocks in regions[].
     */
    static EraseBlock[] assembleBlockMap(FlashRegion[] regions)
    {
        // Blocks are concatenated in array order, with no sorting and no check for gaps or overlap
        // between regions. An empty regions array yields an empty map.
        int totalBlocks = 0;
        for (int i = 0; i < regions.length; ++i)
        {
            totalBlocks += regions[i].getNumBlocks();
        }

        EraseBlock[] resultMap = new EraseBlock[totalBlocks];

        int destIdx = 0;
        for (int i = 0; i < regions.length; ++i)
        {
            EraseBlock[] regionMap = regions[i].getBlockMap();
            System.arraycopy(regionMap, 0,
                             resultMap, destIdx, regionMap.length);
            destIdx += regionMap.length;
        }

        return resultMap;
    }

    public static int numIntsPerRegion() { return 3; }
}
