package com.torrazo.flashDevice;

// ShrinkingByteArray Class --------------------------------------------

//**** REFACTOR WITH CAUTION ****

// We use this class to manage the packet's payload (to send, or when the packet is received).

public class ShrinkingByteArray
{
	private byte[] b;

	/**
	 * Keeps the given array, not a copy.
	 */
	public ShrinkingByteArray(byte[] b)
	{
		this.b = b;
	}

	public int getLength()
	{
		return this.b.length;
	}

	public byte[] toBytes()
	{
		// Returns the internal array, so changes to it show through.
		return this.b;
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
		byte[] firstPart = new byte[Math.min(byteCount, this.b.length)];
		byte[] restPart = new byte [Math.max(0, this.b.length - firstPart.length)];
		System.arraycopy(this.b, 0, firstPart, 0, firstPart.length);
		if ( restPart.length != 0)
			System.arraycopy(this.b, firstPart.length, restPart, 0, restPart.length);
		this.b = restPart;
		return new ShrinkingByteArray(firstPart);
	}
}
