package com.torrazo.elfParser;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * An open 32-bit ELF file.
 */
public class ELFFile {

	/** e_ident[EI_DATA]: 1 little-endian, 2 big-endian. */
	public static final byte ELFDATA2LSB = 1;
	public static final byte ELFDATA2MSB = 2;

	private final RandomAccessFile raf;
	private byte encoding;
	private ELFHeader header;

	ELFFile(RandomAccessFile raf) {
		this.raf = raf;
	}

	void load() throws IOException, ELFException {
		byte[] ident = new byte[16];
		if (raf.length() < 52 || !getData(0, ident))
			throw new ELFException("File too short to be an ELF file");
		if (ident[0] != 0x7f || ident[1] != 'E' || ident[2] != 'L' || ident[3] != 'F')
			throw new ELFException("Not an ELF file");
		if (ident[4] != 1)
			throw new ELFException("Only 32-bit ELF files are supported");
		encoding = ident[5];
		header = new ELFHeader(this);
	}

	/** The byte order of the file's data, as e_ident[EI_DATA]: 1 little, 2 big, 0 none. */
	public byte getEncoding() {
		return encoding;
	}

	ByteOrder getByteOrder() {
		return (encoding == ELFDATA2MSB) ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
	}

	public ELFHeader getHeader() {
		return header;
	}

	/**
	 * Fills data with the bytes at the file offset.
	 * @return false if the file has fewer bytes there or cannot be read
	 */
	public boolean getData(long offset, byte[] data) {
		try {
			if (offset < 0 || offset + data.length > raf.length())
				return false;
			raf.seek(offset);
			raf.readFully(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Reads length bytes at offset, in the file's byte order. */
	ByteBuffer read(long offset, int length) throws ELFException {
		byte[] data = new byte[length];
		if (!getData(offset, data))
			throw new ELFException("ELF file truncated at offset 0x" + Long.toHexString(offset));
		return ByteBuffer.wrap(data).order(getByteOrder());
	}

	public void close() {
		try {
			raf.close();
		} catch (IOException e) {
		}
	}
}
