package com.torrazo.memory;

import com.torrazo.elfParser.ELFException;
import com.torrazo.elfParser.ELFFile;
import com.torrazo.elfParser.ELFFileParser;
import com.torrazo.elfParser.ELFHeader;
import com.torrazo.elfParser.ELFProgramHeader;
import com.torrazo.elfParser.ELFSymbol;
import com.torrazo.flashDevice.Unsigned;

/**
 * Memory filled from the loadable segments of an executable Nios II or MIPS ELF file, with its
 * symbols available for lookup.
 */
public class ELFMemory extends ConcatinatingMemory implements RWMemory {

	/**
	 * -1 means the start is unknown until read or setStart supplies one.
	 */
	private long ELFstart = -1;
	private String ELFheader = null;
	private String ELFname = null;

	// Keep an ELF handle around - may be useful
	private ELFHeader myElfHeader = null;

	/**
	 * Create an ELFMemory with the given start and end addresses.
	 * 
	 * @param start
	 *            start base address
	 * @param end
	 *            the last address of the memory
	 * @param name
	 *            the memory's name
	 */
	public ELFMemory(long start, long end, String name) {
		super(start, end);
		ELFname = name;
	}

	/*
	 * ********************************************************************** PUBLIC METHODS
	 * **********************************************************************
	 */

	/**
	 * Return the ELF file header if applicable
	 * 
	 * @return String
	 */
	@Override
	public String getHeader() {
		return ELFheader;
	}

	// Encoding of the last ELF file read
	private byte myElfEncoding = 0x00;

	/**
	 * Return the ELF file encoding
	 * 
	 * @return byte
	 */
	public byte getEncoding() {
		return myElfEncoding;
	}

	/**
	 * get the memory's name
	 * 
	 * @return String the name in human readable form
	 */
	@Override
	public String getName() {
		return ELFname;
	}

	public boolean hasSymbol(String symbolName) throws RWMemoryException {
		if (null == myElfHeader)
			throw new RWMemoryException("No Elf file assocaited with memory " + ELFname + ".");
		return (null == myElfHeader.getELFSymbol(symbolName)) ? false : true;
	}

	public int getSymbolValue(String symbolName) throws RWMemoryException {
		if (null == myElfHeader)
			throw new RWMemoryException("No Elf file assocaited with memory " + ELFname + ".");
		ELFSymbol elfSymbol = myElfHeader.getELFSymbol(symbolName);
		if (null == elfSymbol)
			throw new RWMemoryException("Symbol: " + symbolName + " not found in ELF memory " + ELFname + ".");
		return elfSymbol.getValue();
	}

	/*
	 * ********************************************************************** GETTERS / SETTERS
	 * **********************************************************************
	 */

	/**
	 * return the device start address
	 * <p>
	 * 
	 * @return long - the address of the device's beginning
	 */
	@Override
	public long getStart() {
		return ELFstart;
	}

	/**
	 * Check if the memory knows it's start address
	 * <p>
	 * 
	 * @return boolean
	 */
	@Override
	public boolean hasStart() {
		// Any negative value, not just -1, counts as no start.
		return ((ELFstart >= 0) ? true : false);
	}

	@Override
	public RWMemory read(String filename) throws RWMemoryException {
		return read(filename, 0);
	}

	/**
	 * read an ELF file into memory and correct program segment addresses if required
	 * <p>
	 * 
	 * @param filename
	 *            the file to read
	 * @param offset
	 *            any offset required for relocating program segments
	 * @return this memory that has been read
	 * @throws RWMemoryException
	 */
	@Override
	public RWMemory read(String filename, long offset) throws RWMemoryException {
		// Zero is allowed and loads at the segments' own addresses. A negative offset throws
		// IllegalArgumentException, not RWMemoryException.
		if (0 > offset)
			throw new IllegalArgumentException("Offset must be positive");

		try {
			ELFFile ElfFile = ELFFileParser.getParser().parse(filename);
			try {
			myElfHeader = ElfFile.getHeader();
			myElfEncoding = ElfFile.getEncoding();

			// MAKE SURE THIS IS AN EXECUTABLE FILE (ELF type 2)
			if (2 != myElfHeader.getFileType()) {
				// The header is cleared before throwing so that hasSymbol and getSymbolValue
				// reject a file that failed this check. The encoding from that file stays set.
				myElfHeader = null;
				throw new RWMemoryException("ELF file type must be Executable");
			}

			// MAKE SURE THIS IS A NIOS II (0x9EE5 or 113) OR MIPS (8) FILE
			if (40677 != Unsigned.toInt(myElfHeader.getMachine())
					&& 113 != Unsigned.toInt(myElfHeader.getMachine())
					&& 8 != Unsigned.toInt(myElfHeader.getMachine())) {
				myElfHeader = null;
				throw new RWMemoryException("ELF file machine architecture must be Nios II or MIPS");
			}

			// Set the Start address to that of the ELF header
			ELFstart = myElfHeader.getEntry();

			// Get the number of program segments
			short programs = myElfHeader.getNumberOfProgramHeaders();
			for (int i = 0; (i < programs); i++) {
				ELFProgramHeader programHeader = myElfHeader.getProgramHeader(i);
				// Only loadable segments (type 1)
				if (1 == programHeader.getType()) {
					// Get data from file and write to mem stream
					int size = programHeader.getSizeInFile();
					// Segments are placed by physical address, not virtual, so a load image whose
					// two addresses differ lands at its load location. For example, physical
					// 0x1000 with offset 0x800000 is added at 0x801000.
					long destinationAddress = programHeader.getPhysicalAddress();
					// Segments with no bytes in the file, such as zero-initialised data, add
					// nothing, so that range stays absent from this memory.
					if (0 < size) {
						// Read the data for this section
						byte[] data = new byte[size];
						if (!ElfFile.getData(programHeader.getOffset(), data))
							throw new RWMemoryException("ELF file read error");
						// Add the data to the subclassed memory, correct for offset
						add(destinationAddress + offset, data);
					}
				}
			}
			} finally {
				ElfFile.close();
			}
		} catch (ELFException e) {
			// Only the parser's message is kept in the rethrown exception.
			throw new RWMemoryException(e.getMessage());
		}
		return this;
	}

	@Override
	public boolean write(String filename) {
		// Writing is not supported. It always reports failure and touches no file.
		return false;
	}

	/**
	 * Set the ELf Header
	 * <p>
	 * 
	 * @param header
	 */
	@Override
	public void setHeader(String header) {
		ELFheader = header;
	}

	/**
	 * set the memory's name
	 * <p>
	 * 
	 * @param string
	 *            the name to set
	 */
	protected void setName(String string) {
		ELFname = string;
	}

	/**
	 * @see com.torrazo.memory.RWMemory#setStart(long)
	 */
	@Override
	public void setStart(long address) {
		ELFstart = address;
	}

	@Override
	public String toString() {

		return (ELFname + ": " + super.toString());
	}

}
