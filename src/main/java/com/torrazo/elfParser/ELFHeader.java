/*
 * Decodes a 32-bit ELF file once, in the constructor: the 52-byte file header through
 * ELFFile.read, which applies the file's byte order, then each program header and, when section
 * headers exist, the names and values of one symbol section. The getters return the stored
 * results, and getELFSymbol scans the symbols in table order.
 */
package com.torrazo.elfParser;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The file header of a 32-bit ELF file with its program headers and the symbols of its symbol
 * table (.symtab, or .dynsym when there is none).
 */
public class ELFHeader {

	private static final int SHT_SYMTAB = 2;
	private static final int SHT_DYNSYM = 11;

	private final short fileType;
	private final short machine;
	private final long entry;
	private final List<ELFProgramHeader> programHeaders = new ArrayList<ELFProgramHeader>();
	private final List<ELFSymbol> symbols = new ArrayList<ELFSymbol>();

	ELFHeader(ELFFile file) throws ELFException {
		ByteBuffer h = file.read(0, 52);
		fileType = h.getShort(16);
		machine = h.getShort(18);
		// Addresses and offsets are unsigned 32-bit values, so the mask keeps 0x80000000 positive
		// instead of turning it into a negative int.
		entry = h.getInt(24) & 0xFFFFFFFFL;
		long phoff = h.getInt(28) & 0xFFFFFFFFL;
		long shoff = h.getInt(32) & 0xFFFFFFFFL;
		int phentsize = h.getShort(42) & 0xFFFF;
		int phnum = h.getShort(44) & 0xFFFF;
		int shentsize = h.getShort(46) & 0xFFFF;
		int shnum = h.getShort(48) & 0xFFFF;

		for (int i = 0; i < phnum; i++) {
			// Entry i lies at phoff + i * phentsize; its first 32 bytes give p_type, p_offset,
			// p_paddr and p_filesz at offsets 0, 4, 12 and 16.
			ByteBuffer p = file.read(phoff + (long) i * phentsize, 32);
			programHeaders.add(new ELFProgramHeader(p.getInt(0), p.getInt(4) & 0xFFFFFFFFL,
					p.getInt(12) & 0xFFFFFFFFL, p.getInt(16)));
		}
		if (shoff != 0 && shnum > 0)
			readSymbols(file, shoff, shentsize, shnum);
	}

	private void readSymbols(ELFFile file, long shoff, int shentsize, int shnum) throws ELFException {
		ByteBuffer[] sections = new ByteBuffer[shnum];
		int symtab = -1;
		for (int i = 0; i < shnum; i++) {
			sections[i] = file.read(shoff + (long) i * shentsize, 40);
			int type = sections[i].getInt(4);
			// A later SHT_SYMTAB always replaces the pick, while SHT_DYNSYM is taken only if
			// nothing is picked yet, so a static table wins over a dynamic one in either order.
			if (type == SHT_SYMTAB || (type == SHT_DYNSYM && symtab < 0))
				symtab = i;
		}
		if (symtab < 0)
			return;
		ByteBuffer sym = sections[symtab];
		long offset = sym.getInt(16) & 0xFFFFFFFFL;
		int size = sym.getInt(20);
		int link = sym.getInt(24);
		int entsize = sym.getInt(36);
		if (entsize <= 0)
			entsize = 16;
		// sh_link must be a valid section index, because it names the string table that holds the
		// symbol names; otherwise no symbols are added.
		if (link <= 0 || link >= shnum)
			return;
		ByteBuffer strSection = sections[link];
		ByteBuffer strings = file.read(strSection.getInt(16) & 0xFFFFFFFFL, strSection.getInt(20));
		ByteBuffer table = file.read(offset, size);
		// Only whole 16-byte entries count: size 40 with entsize 16 reads pos 0 and 16 and skips
		// the 8 leftover bytes.
		for (int pos = 0; pos + 16 <= size; pos += entsize) {
			int nameIndex = table.getInt(pos);
			String name = readString(strings, nameIndex);
			symbols.add(new ELFSymbol(name, table.getInt(pos + 4)));
		}
	}

	/**
	 * An index outside the table gives the empty string; otherwise the result is the bytes from
	 * index up to a NUL or the end of the buffer.
	 */
	private static String readString(ByteBuffer strings, int index) {
		if (index < 0 || index >= strings.limit())
			return "";
		int end = index;
		while (end < strings.limit() && strings.get(end) != 0)
			end++;
		byte[] b = new byte[end - index];
		for (int i = 0; i < b.length; i++)
			b[i] = strings.get(index + i);
		return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
	}

	/** e_type: 1 relocatable, 2 executable, 3 shared object. */
	public short getFileType() {
		return fileType;
	}

	/** e_machine, e.g. 113 for the soft processor. */
	public short getMachine() {
		return machine;
	}

	/** The entry address. */
	public long getEntry() {
		return entry;
	}

	public short getNumberOfProgramHeaders() {
		return (short) programHeaders.size();
	}

	public ELFProgramHeader getProgramHeader(int index) {
		return programHeaders.get(index);
	}

	/**
	 * @return the first symbol of that name, or null
	 */
	public ELFSymbol getELFSymbol(String name) {
		for (ELFSymbol s : symbols) {
			if (s.getName().equals(name))
				return s;
		}
		return null;
	}
}
