package com.torrazo.elfParser;

/**
 * One program header (segment) of a 32-bit ELF file.
 */
public class ELFProgramHeader {

	private final int type;
	private final long offset;
	private final long physicalAddress;
	private final int sizeInFile;

	ELFProgramHeader(int type, long offset, long physicalAddress, int sizeInFile) {
		this.type = type;
		this.offset = offset;
		this.physicalAddress = physicalAddress;
		this.sizeInFile = sizeInFile;
	}

	/** p_type: 1 for a loadable segment. */
	public int getType() {
		return type;
	}

	/** The file offset of the segment's bytes. */
	public long getOffset() {
		return offset;
	}

	/** The load address. */
	public long getPhysicalAddress() {
		return physicalAddress;
	}

	public int getSizeInFile() {
		return sizeInFile;
	}
}
