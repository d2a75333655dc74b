package com.torrazo.flashDevice;

public class ByteArray {

	private static final int INITIAL_SIZE = 16;

	private static final int INITIAL_PADDING = 16;

	private static final int GROWTH_LIMIT = 1024;

	/**
	 * Valid bytes are data[pos] through data[pos + count - 1]; pos moves up when bytes are deleted
	 * from the front and back to 0 when expand compacts.
	 */
	private byte[] data = null;

	private int count = 0;

	// The location of the first valid data within data[].
	private int pos = 0;

	//	----------------------------------------------------------------
	public ByteArray()
	{
		// Call standard constructor, with default initial capacity.
		this(INITIAL_SIZE);
	}

	//	----------------------------------------------------------------
	public ByteArray(int capacity)
	{
		// Create data array of the requested size.
		data = new byte[capacity];
		count = 0;
		pos = 0;
	}

	//	----------------------------------------------------------------
	/**
	 * Copy-Constructor
	 * 
	 * <p>Initialize a new object with a copy of an existing byte array.</p>
	 */
	public ByteArray(final byte[] original)
	{
		// Create data array of the original size plus padding.
		data = new byte[original.length + INITIAL_PADDING];
		// Copy byte array into our internal member [not using append()]
		System.arraycopy(original, 0, data, 0, original.length);
		count = original.length;
		pos = 0;
	}

	//	----------------------------------------------------------------
	/**
	 * Appends bytes to the end.
	 *
	 * <p>Appends the value to the ByteArray, automatically growing the size
	 * of the data array as needed.</p>
	 */
	public ByteArray append(final ByteArray value)
	{
		// Make sure it's big enough.
		expand(0, value.count);

		// Copy the data.
		System.arraycopy(value.data, value.pos, data, pos + count, value.count);
		// count grows only after the copy, whose target pos + count is the old end.
		count += value.count;
		return this;
	}

	//	----------------------------------------------------------------
	/**
	 * Appends bytes to the end.
	 *
	 * <p>Appends the value to the ByteArray, automatically growing the size
	 * of the data array as needed.</p>
	 */
	public ByteArray append(final byte[] value)
	{
		// Make sure it's big enough.
		expand(0, value.length);

		// Copy the data.
		System.arraycopy(value, 0, data, pos + count, value.length);
		count += value.length;
		return this;
	}

	//	----------------------------------------------------------------
	/**
	 * Appends a byte to the end.
	 *
	 * <p>Appends the value to the ByteArray, automatically growing the size
	 * of the data array as needed.</p>
	 */
	public ByteArray append(final byte value)
	{
		// Make sure it's big enough.
		expand(0, 1);

		// Add the data.
		data[pos + count] = value;
		count ++;
		return this;
	}

	//	----------------------------------------------------------------
	/**
	 * Appends a short to the end, big-endian.
	 *
	 * <p>Appends the value to the ByteArray, automatically growing the size
	 * of the data array as needed.</p>
	 */
	public ByteArray append(final short value)
	{
		return append(shortToBytes(value));
	}

	//	----------------------------------------------------------------
	/**
	 * Appends an int to the end, big-endian.
	 *
	 * <p>Appends the value to the ByteArray, automatically growing the size
	 * of the data array as needed.</p>
	 */
	public ByteArray append(final int value)
	{
		return append(intToBytes(value));
	}

	//	----------------------------------------------------------------
	/**
	 * Appends a long to the end, big-endian.
	 *
	 * <p>Appends the value to the ByteArray, automatically growing the size
	 * of the data array as needed.</p>
	 */
	public ByteArray append(final long value)
	{
		return append(longToBytes(value));
	}

	//	----------------------------------------------------------------
	public byte byteAt(int offset)
	{
		// Offsets are relative to pos, counted from the first valid byte.
		if (offset < 0 || offset >= count)
			throw new IndexOutOfBoundsException(Integer.toString(offset));

		return data[pos + offset];
	}

	//	----------------------------------------------------------------
	public int capacity()
	{
		return data.length;
	}

	//	----------------------------------------------------------------
	public ByteArray clear()
	{
		// We're not really deleting anything, just resetting the counts.
		count = 0;
		// Capacity is kept; pos returns to 0 so the whole array is free for appends.
		pos = 0;
		return this;
	}

	//	----------------------------------------------------------------
	public ByteArray delete(int startIndex, int endIndex)
	{
		// Both ends are inclusive; endIndex may lie past the end, in which case everything from
		// startIndex on is dropped.
		if ((startIndex < 0) || (endIndex < 0) || (startIndex > endIndex) || (startIndex >= count))
			throw new IndexOutOfBoundsException(Integer.toString(startIndex) + ",  " + Integer.toString(endIndex));

		deleteRange(startIndex, endIndex);
		
		return this;
	}
	
	//	----------------------------------------------------------------
	public ByteArray deleteByteAt(int offset)
	{
		if (offset < 0 || offset >= count)
			throw new IndexOutOfBoundsException(Integer.toString(offset));

		deleteRange(offset, offset);
		
		return this;
	}
	
	//	----------------------------------------------------------------
	public void ensureCapacity(int minimumCapacity)
	{
		if (minimumCapacity > data.length)
		{
			// Keeps the current pos. Since minimumCapacity exceeds the array length, expand always
			// allocates, and nextBigger rounds past minimumCapacity.
			expand(pos, (minimumCapacity - (pos + count)));
		}
	}

	//	----------------------------------------------------------------
	public byte[] getBytes()
	{
		// Returns a copy, so later changes to this object do not show in it; an empty object gives
		// a zero-length array.
		byte[] dupe = new byte[count];
		if (count > 0)
		{
			System.arraycopy(data, pos, dupe, 0, count);
		}
		
		return dupe;
	}
	
	//	----------------------------------------------------------------
	public void getBytes(int srcBegin, int srcEnd, byte[] dst, int dstBegin)
	{
		// Copies the inclusive range srcBegin..srcEnd into dst at dstBegin.
		int length = srcEnd - srcBegin + 1;

		if((srcBegin < 0) || (srcEnd < 0) || (srcBegin > srcEnd) || (srcBegin >= count) || (srcEnd >= count))
			throw new IndexOutOfBoundsException("Invalid index.  srcBegin:" + Integer.toString(srcBegin) + ",  srcEnd:" + Integer.toString(srcEnd));

		// Example: srcBegin 2, srcEnd 5 copies 4 bytes, so dst needs 4 slots from dstBegin.
		if(dst.length - dstBegin < length)
			throw new IndexOutOfBoundsException("Destination too small.  srcBegin:" + Integer.toString(srcBegin) + ",  srcEnd:" + Integer.toString(srcEnd) + ",  dstBegin" + Integer.toString(dstBegin) + ",  dstLength" + Integer.toString(dst.length));

		System.arraycopy(data, pos + srcBegin, dst, dstBegin, length);
	}
	
	//	----------------------------------------------------------------
	public short getShortAt(int offset)
	{
		if (offset < 0 || (offset+2) > count)
			throw new IndexOutOfBoundsException(Integer.toString(offset));

		// Assemble the value.
		short chunk = (short)(data[pos + offset] & 0x00ff);
		// Big-endian: bytes 0x12, 0x34 give 0x1234. Masking with 0xff stops negative bytes from
		// sign-extending into the higher bits.
		for (int i=1; i<2; i++)
		{
			chunk = (short)((chunk << 8) + (data[pos + offset + i] & 0x00ff));
		}
		return chunk;
	}

	//	----------------------------------------------------------------
	public int getIntAt(int offset)
	{
		if (offset < 0 || (offset+4) > count)
			throw new IndexOutOfBoundsException(Integer.toString(offset));

		// Assemble the value.
		int chunk = data[pos + offset] & 0x000000ff;
		// Big-endian, as written by append(int): bytes 0x12, 0x34, 0x56, 0x78 give 0x12345678.
		for (int i=1; i<4; i++)
		{
			chunk = (chunk << 8) + (data[pos + offset + i] & 0x000000ff);
		}
		return chunk;
	}

	//	----------------------------------------------------------------
	public long getLongAt(int offset)
	{
		if (offset < 0 || (offset+8) > count)
			throw new IndexOutOfBoundsException(Long.toString(offset));

		// Assemble the value.
		long chunk = data[pos + offset] & 0x00000000000000ffl;
		// Big-endian over eight bytes, first byte most significant.
		for (int i=1; i<8; i++)
		{
			chunk = (chunk << 8) + (data[pos + offset + i] & 0x00000000000000ffl);
		}
		return chunk;
	}

	//	----------------------------------------------------------------
	/**
	 * Inserts bytes at a given offset.  Bytes at or after that offset are shifted upward.
	 */
	public ByteArray insert(int offset, ByteArray value)
	{
		// Make sure that it fits at that offset.
		if (offset < 0 || offset > count)
			throw new IndexOutOfBoundsException("Invalid index.  offset:" + Integer.toString(offset));

		// There's a special case, where inserting at the end is same as an append().
		if (offset == count)
			return append(value);

		// Make sure there's room.
		expand(0, value.count);

		// Shift the old data upward.
		System.arraycopy(data, pos + offset, data, pos + offset + value.count, count - offset);

		// Move the new data into place.
		System.arraycopy(value.data, value.pos, data, pos + offset, value.count);
		// count rises only after both copies, because the shift length count - offset needs the
		// old count. expand may move the data to pos 0, so pos is read only after it.
		count += value.count;
		return this;
	}

	//	----------------------------------------------------------------
	/**
	 * Inserts bytes at a given offset.  Bytes at or after that offset are shifted upward.
	 */
	public ByteArray insert(int offset, byte[] value)
	{
		// Make sure that it fits at that offset.
		if (offset < 0 || offset > count)
			throw new IndexOutOfBoundsException("Invalid index.  offset:" + Integer.toString(offset));

		// There's a special case, where inserting at the end is same as an append().
		if (offset == count)
			return append(value);

		// Make sure there's room.
		expand(0, value.length);

		// Shift the old data upward.
		System.arraycopy(data, pos + offset, data, pos + offset + value.length, count - offset);

		// Move the new data into place.
		System.arraycopy(value, 0, data, pos + offset, value.length);
		// Same order: expand, shift, copy, then raise count.
		count += value.length;
		return this;
	}

	//	----------------------------------------------------------------
	/**
	 * Inserts a byte at a given offset.  Bytes at or after that offset are shifted upward.
	 */
	public ByteArray insert(int offset, byte value)
	{
		// Make sure that it fits at that offset.
		if (offset < 0 || offset > count)
			throw new IndexOutOfBoundsException("Invalid index.  offset:" + Integer.toString(offset));

		// There's a special case, where inserting at the end is same as an append().
		if (offset == count)
			return append(value);

		// Make sure there's room.
		expand(0, 1);

		// Shift the old data upward.
		System.arraycopy(data, pos + offset, data, pos + offset + 1, count - offset);

		// Set the byte and update the count.
		data[pos + offset] = value;
		count ++;
		return this;
	}

	//	----------------------------------------------------------------
	/**
	 * Inserts a short at a given offset.  Bytes at or after that offset are shifted upward.
	 */
	public ByteArray insert(int offset, short value)
	{
		// The bytes go in big-endian order, so insert(0, (short)0x1234) puts 0x12 then 0x34 at the
		// front.
		return insert(offset, shortToBytes(value));
	}

	//	----------------------------------------------------------------
	/**
	 * Inserts an int at a given offset.  Bytes at or after that offset are shifted upward.
	 */
	public ByteArray insert(int offset, int value)
	{
		return insert(offset, intToBytes(value));
	}

	//	----------------------------------------------------------------
	/**
	 * Inserts a long at a given offset.  Bytes at or after that offset are shifted upward.
	 */
	public ByteArray insert(int offset, long value)
	{
		return insert(offset, longToBytes(value));
	}

	//	----------------------------------------------------------------
	public int length()
	{
		return count;
	}

	//	----------------------------------------------------------------
	public ByteArray removeByteArray(int startIndex, int endIndex)
	{
		// subByteArray checks the inclusive range first, so bad indices throw before anything is
		// deleted.
		ByteArray dupe = subByteArray(startIndex, endIndex);
		deleteRange(startIndex, endIndex);
		return dupe;
	}
	
	//	----------------------------------------------------------------
	public byte[] removeBytes(int startIndex, int endIndex)
	{
		byte[] dupe = subBytes(startIndex, endIndex);
		deleteRange(startIndex, endIndex);
		return dupe;
	}
	
	//	----------------------------------------------------------------
	public byte[] removeFirstBytes(int length)
	{
		// Removes indices 0 to length - 1; length must be between 1 and length().
		return removeBytes(0, length-1);
	}
	
	//	----------------------------------------------------------------
	public byte removeByte(int offset)
	{
		// Get the value to return.
		byte value = byteAt(offset);
		deleteRange(offset, offset);
		return value;
	}
	
	//	----------------------------------------------------------------
	public short removeShort(int offset)
	{
		// Get the value to return.
		short value = getShortAt(offset);
		// Removes the two bytes just read; getShortAt already checked both are present.
		deleteRange(offset, offset+1);
		return value;
	}
	
	//	----------------------------------------------------------------
	public int removeInt(int offset)
	{
		// Get the value to return.
		int value = getIntAt(offset);
		deleteRange(offset, offset+3);
		return value;
	}
	
	//	----------------------------------------------------------------
	public long removeLong(int offset)
	{
		// Get the value to return.
		long value = getLongAt(offset);
		deleteRange(offset, offset+7);
		return value;
	}
	
	//	----------------------------------------------------------------
	public byte[] removeLastBytes(int length)
	{
		// With 10 bytes and length 3, removes indices 7 to 9.
		return removeBytes(length() - length, length()-1);
	}
	
	//	----------------------------------------------------------------
	public byte removeLastByte()
	{
		return removeByte(count - 1);
	}
	
	//	----------------------------------------------------------------
	public short removeLastShort()
	{
		// Needs at least two bytes; otherwise the offset is negative and getShortAt throws.
		return removeShort(count - 2);
	}
	
	//	----------------------------------------------------------------
	public int removeLastInt()
	{
		return removeInt(count - 4);
	}
	
	//	----------------------------------------------------------------
	public long removeLastLong()
	{
		return removeLong(count - 8);
	}
	
	//	----------------------------------------------------------------
	/**
	 * Overwrites bytes, starting at a given offset, growing the array
	 * if the new data extends past the current end.
	 */
	public ByteArray replace(int offset, ByteArray value)
	{
		// Overwrites in place; only the part past the current end adds bytes. With 10 bytes,
		// offset 8 and a 4-byte value, count becomes 12.
		int finalCount = offset + value.count;
		if (offset < 0 || offset > count)
			throw new IndexOutOfBoundsException("Invalid index.  offset:" + Integer.toString(offset));

		// There's a special case, where inserting at the end is same as an append().
		if (offset == count)
			return append(value);

		// Make sure there's room.
		if (finalCount > count)
		{
			// expand must see the old count, so count is raised only after it.
			expand(0, finalCount - count);
			count = finalCount;
		}

		// Move the new data into place.
		System.arraycopy(value.data, value.pos, data, pos + offset, value.count);
		return this;
	}

	//	----------------------------------------------------------------
	/**
	 * Replaces bytes in an inclusive range.  Returned byte count
	 * is not necessarily the same as replaced byte count, so bytes after
	 * that may shift up or down, as necessary.
	 */
	public ByteArray replace(int startIndex, int endIndex, ByteArray value)
	{
		if ((startIndex < 0) || (endIndex < 0) || (startIndex > endIndex) || (startIndex > count) || (endIndex > count))
			throw new IndexOutOfBoundsException("Invalid index.  start:" + Integer.toString(startIndex) + ",  end:" + Integer.toString(endIndex));

		if(startIndex == count)
			return append(value);

		// Calculate the final length.
		int finalCount = count - ((endIndex - startIndex) + 1) + value.count;

		// Make sure there's room.
		if (finalCount > count)
		{
			// Example: 10 bytes, replacing 2..4 (3 bytes) with 5 bytes gives finalCount 12,
			// needing 2 more bytes of room; a shorter value needs none and the tail moves down.
			expand(0, finalCount - count);
		}

		// Shift the old data.
		System.arraycopy(data, pos + endIndex + 1, data, pos + startIndex + value.count, count-(endIndex+1));

		// Move the new data into place.
		System.arraycopy(value.data, value.pos, data, pos + startIndex, value.count);
		// The tail shift uses the old count, so count changes only after both copies.
		count = finalCount;
		return this;
	}

	//	----------------------------------------------------------------
	public ByteArray replace(int startIndex, int endIndex, byte[] value)
	{
		if ((startIndex < 0) || (endIndex < 0) || (startIndex > endIndex) || (startIndex > count) || (endIndex > count))
			throw new IndexOutOfBoundsException("Invalid index.  start:" + Integer.toString(startIndex) + ",  end:" + Integer.toString(endIndex));

		if(startIndex == count)
			return append(value);

		// Calculate the final length.
		int finalCount = count - ((endIndex - startIndex) + 1) + value.length;

		// Make sure there's room.
		if (finalCount > count)
		{
			expand(0, finalCount - count);
		}

		// Shift the old data.
		System.arraycopy(data, pos + endIndex + 1, data, pos + startIndex + value.length, count-(endIndex+1));

		// Move the new data into place.
		System.arraycopy(value, 0, data, pos + startIndex, value.length);
		// Same rules as the ByteArray overload, with a plain array as the value.
		count = finalCount;
		return this;
	}

	//	----------------------------------------------------------------
	public void setByteAt(int offset, byte newValue)
	{
		if (offset < 0 || offset >= count)
			throw new IndexOutOfBoundsException(Integer.toString(offset));

		data[pos + offset] = newValue;
	}

	//	----------------------------------------------------------------
	/**
	 * Gets a new ByteArray object with bytes from an inclusive range.
	 */
	public ByteArray subByteArray(int startIndex, int endIndex)
	{
		if ((startIndex < 0) || (endIndex < 0) || (startIndex > endIndex) || (startIndex >= count) || (endIndex >= count))
			throw new IndexOutOfBoundsException("Invalid index.  start:" + Integer.toString(startIndex) + ",  end:" + Integer.toString(endIndex));

		int length = endIndex - startIndex + 1;

		// The new object starts at pos 0 with exactly length bytes of capacity.
		ByteArray returnVal = new ByteArray(length);

		System.arraycopy(data, pos + startIndex, returnVal.data, returnVal.pos, length);
		returnVal.count = length;

		return returnVal;
	}

	//	----------------------------------------------------------------
	/**
	 * Gets a new byte array with bytes from an inclusive range.
	 */
	public byte[] subBytes(int start, int end)
	{
		// Make sure all is well.
		if ((start < 0) || (end < 0) || (start > end) || (start >= count) || (end >= count))
			throw new IndexOutOfBoundsException("Invalid index.  start:" + Integer.toString(start) + ",  end:" + Integer.toString(end));
	
		int sliceLength = end - start + 1;
		byte[] returnVal = new byte[sliceLength];
	
		// Copy the new byte array.
		System.arraycopy(data, pos + start, returnVal, 0, sliceLength);
	
		return returnVal;
	}

	//	----------------------------------------------------------------
	public void setLength(int newLength)
	{
		if (newLength < 0)
			throw new IndexOutOfBoundsException(Integer.toString(newLength));

		if (newLength > count)
		{
			// Grow it.
			expand(0, newLength - count);
			// Grown bytes are zeroed, because the array may still hold old bytes from earlier
			// deletes or truncation.
			while (count < newLength)
			{
				data[pos + count] = 0;
				count ++;
			}
		}
		else
		{
			// Truncate it.
			count = newLength;
		}
	}

	//	----------------------------------------------------------------
	@Override
	public String toString()
	{
		StringBuffer s = new StringBuffer("[");

		if (count > 0)
		{
			for (int i=0; i<count - 1; i++)
			{
				// Prints signed decimal values, such as "[1, -2, 3]"; an empty array prints "[]".
				s.append(Byte.toString(data[pos + i]));
				s.append(", ");
			}
			s.append(Byte.toString(data[pos + (count - 1)]));
		}
		s.append("]");

		return s.toString();
	}
	
	//	----------------------------------------------------------------
	private void deleteRange(int startIndex, int endIndex)
	{		
		int toDelete = (endIndex - startIndex) + 1;
		// A range reaching the end only lowers count, and deleting from the front only advances
		// pos, so neither copies bytes.
		if (endIndex >= count)
		{
			// Just truncate it.
			count = startIndex;
		}
		else if (startIndex == 0)
		{
			// Just move the beginning position.
			pos += toDelete;
			count -= toDelete;
		}
		else
		{
			// Shift the bytes after endIndex down.
			System.arraycopy(data, pos + endIndex + 1, data, pos + startIndex, (count - 1) - endIndex);
			// Example: 10 bytes, deleting 3..5 copies the 4 bytes at 6..9 down to 3, leaving 7.
			count -= toDelete;
		}
	}
	
	//	----------------------------------------------------------------
	/**
	 * Make room for dataLength more bytes after the current data.
	 * 
	 * <p>Allocates a bigger array when needed; the data is moved to newPos
	 * when newPos is above the current position or when the free space at
	 * the end is too small.</p>
	 */
	private void expand(int newPos, int dataLength)
	{
		byte[] newArray;
		// newPos is where the data starts after a move; callers passing 0 reclaim the free space
		// before pos.
		int fullLength = newPos + count + dataLength;
		if (fullLength > data.length)
			newArray = nextBigger(fullLength);
		else
			newArray = data;

		// If necessary, move the old data up, and use the passed-in position.
		if ((newPos > pos) || ((data.length - (pos + count)) < dataLength))
		{
			// Example: 16-byte array, pos 6, count 8, 4 more bytes. Only 2 are free at the end,
			// but fullLength 12 fits, so the same array is reused and the bytes slide to 0. The
			// copy may overlap, which System.arraycopy handles.
			System.arraycopy(data, pos, newArray, newPos, count);
			data = newArray;
			pos = newPos;
		}
	}
	
	//	----------------------------------------------------------------
	/**
	 * Returns a new array larger than requestedSize, rounded up to a
	 * growth step that doubles with the current size but is capped at 1K.
	 */
	private byte[] nextBigger(int requestedSize)
	{
		int growthSize;
		// Adding 1 keeps the step above 0 for an empty array. A 16-byte array asked for 20 gets
		// step 34 and 34 bytes; a 2000-byte array asked for 2100 gets step 1024 and 3072 bytes.
		// The result always exceeds requestedSize.
		int next = data.length + 1;
		if ((next) >= GROWTH_LIMIT)
			growthSize = GROWTH_LIMIT;
		else
			growthSize = next * 2;

		int newSize = ((requestedSize / growthSize) + 1) * growthSize;
		return new byte[newSize];
	}

	//	----------------------------------------------------------------
	private static byte[] shortToBytes(short value)
	{
		byte[] temp = new byte[2];
		// Big-endian: 0x1234 gives {0x12, 0x34}.
		temp[1] = (byte)(value & 255);
		temp[0] = (byte)((value >> 8) & 255);
		return temp;
	}

	//	----------------------------------------------------------------
	private static byte[] intToBytes(int value)
	{
		byte[] temp = new byte[4];
		// Fills from the last index, so the most significant byte lands first: 0x12345678 gives
		// 0x12, 0x34, 0x56, 0x78. Each byte is masked, so sign bits from the shift do no harm.
		for (int i=3; i>=0; i--)
		{
			temp[i] = (byte)(value & 0x000000ff);
			value >>= 8;
		}
		return temp;
	}

	//	----------------------------------------------------------------
	private static byte[] longToBytes(long value)
	{
		byte[] temp = new byte[8];
		// Same big-endian order as intToBytes, over eight bytes.
		for (int i=7; i>=0; i--)
		{
			temp[i] = (byte)(value & 0x00000000000000ffl);
			value >>= 8;
		}
		return temp;
	}

};
