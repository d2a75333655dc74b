package com.torrazo.elfParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes small 32-bit ELF executables for tests: loadable segments (each with a section),
 * a symbol table and section names, as a linker lays them out.
 */
public class TestElf {

	public static final int EM_NIOS2 = 113;

	private final int machine;
	private final boolean bigEndian;
	private long entry;
	private final List<Long> addrs = new ArrayList<Long>();
	private final List<byte[]> datas = new ArrayList<byte[]>();
	private final Map<String, Long> symbols = new LinkedHashMap<String, Long>();

	public TestElf(int machine, boolean bigEndian) {
		this.machine = machine;
		this.bigEndian = bigEndian;
	}

	public TestElf entry(long address) {
		entry = address;
		return this;
	}

	public TestElf segment(long address, byte[] data) {
		addrs.add(address);
		datas.add(data);
		return this;
	}

	public TestElf symbol(String name, long value) {
		symbols.put(name, value);
		return this;
	}

	public File write(File f) throws IOException {
		int nseg = datas.size();
		// Layout: header, program headers, segment data, symtab, strtab, shstrtab, section headers
		int phoff = 52;
		int off = phoff + 32 * nseg;
		int[] segOff = new int[nseg];
		for (int i = 0; i < nseg; i++) {
			segOff[i] = off;
			off += datas.get(i).length;
		}
		ByteArrayOutputStream strtab = new ByteArrayOutputStream();
		strtab.write(0);
		ByteBuffer symtab = order(ByteBuffer.allocate(16 * (symbols.size() + 1)));
		symtab.position(16);
		for (Map.Entry<String, Long> e : symbols.entrySet()) {
			symtab.putInt(strtab.size()).putInt((int) (long) e.getValue()).putInt(0);
			symtab.put((byte) 0x10).put((byte) 0).putShort((short) 1);
			strtab.write(e.getKey().getBytes("US-ASCII"));
			strtab.write(0);
		}
		List<String> secNames = new ArrayList<String>();
		secNames.add("");
		for (int i = 0; i < nseg; i++)
			secNames.add(i == 0 ? ".text" : ".data" + i);
		secNames.add(".symtab");
		secNames.add(".strtab");
		secNames.add(".shstrtab");
		ByteArrayOutputStream shstr = new ByteArrayOutputStream();
		int[] nameOff = new int[secNames.size()];
		for (int i = 0; i < secNames.size(); i++) {
			nameOff[i] = shstr.size();
			shstr.write(secNames.get(i).getBytes("US-ASCII"));
			shstr.write(0);
		}
		int symOff = off;
		off += symtab.capacity();
		int strOff = off;
		off += strtab.size();
		int shstrOff = off;
		off += shstr.size();
		int shoff = off;
		int shnum = secNames.size();
		ByteBuffer b = order(ByteBuffer.allocate(shoff + 40 * shnum));
		b.put(new byte[] { 0x7f, 'E', 'L', 'F', 1, (byte) (bigEndian ? 2 : 1), 1 });
		b.position(16);
		b.putShort((short) 2).putShort((short) machine).putInt(1).putInt((int) entry).putInt(phoff).putInt(shoff)
				.putInt(0).putShort((short) 52).putShort((short) 32).putShort((short) nseg).putShort((short) 40)
				.putShort((short) shnum).putShort((short) (shnum - 1));
		for (int i = 0; i < nseg; i++) {
			int len = datas.get(i).length;
			b.putInt(1).putInt(segOff[i]).putInt((int) (long) addrs.get(i)).putInt((int) (long) addrs.get(i))
					.putInt(len).putInt(len).putInt(7).putInt(4);
		}
		for (int i = 0; i < nseg; i++)
			b.put(datas.get(i));
		b.put(symtab.array()).put(strtab.toByteArray()).put(shstr.toByteArray());
		b.put(new byte[40]);
		for (int i = 0; i < nseg; i++)
			section(b, nameOff[1 + i], 1, 6, addrs.get(i), segOff[i], datas.get(i).length, 0, 0);
		section(b, nameOff[nseg + 1], 2, 0, 0, symOff, symtab.capacity(), nseg + 2, 16);
		section(b, nameOff[nseg + 2], 3, 0, 0, strOff, strtab.size(), 0, 0);
		section(b, nameOff[nseg + 3], 3, 0, 0, shstrOff, shstr.size(), 0, 0);
		FileOutputStream out = new FileOutputStream(f);
		out.write(b.array());
		out.close();
		return f;
	}

	private ByteBuffer order(ByteBuffer b) {
		return b.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
	}

	private static void section(ByteBuffer b, int name, int type, int flags, long addr, int offset, int size,
			int link, int entsize) {
		b.putInt(name).putInt(type).putInt(flags).putInt((int) addr).putInt(offset).putInt(size).putInt(link)
				.putInt(0).putInt(1).putInt(entsize);
	}
}
