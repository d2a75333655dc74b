package com.torrazo.flashDevice;

// ShrinkingByteArray Class --------------------------------------------

//**** REFACTOR WITH CAUTION ****

// We use this class to manage the packet's payload (to send, or when the packet is received).

public class ShrinkingByteArray
{
	private byte[] bytes;

	/**
	 * Keeps the given array, not a copy.
	 */
	public ShrinkingByteArray(byte[] bytes)
	{
		this.bytes = bytes;
	}

	public int getLength()
	{
		return this.bytes.length;
	}

	public byte[] toBytes()
	{
		// Returns the internal array, so changes to it show through.
		return this.bytes;
	}

	public byte breakOffNextByte()
	{
		// Throws ArrayIndexOutOfBoundsException when empty.
		return this.breakOffFirstChunk(1).toBytes()[0];
	}

	/**
	 * Removes up to byteCount bytes from the front and returns them. Asking for more than remain
	 * takes everything. The remainder is a fresh array.
	 */
	public ShrinkingByteArray breakOffFirstChunk(int byteCount)
	{
		byte[] firstPart = new byte[Math.min(byteCount, this.bytes.length)];
		byte[] restPart = new byte [Math.max(0, this.bytes.length - firstPart.length)];
		System.arraycopy(this.bytes, 0, firstPart, 0, firstPart.length);
		if ( restPart.length != 0)
			System.arraycopy(this.bytes, firstPart.length, restPart, 0, restPart.length);
		this.bytes = restPart;
		return new ShrinkingByteArray(firstPart);
	}
}
