package com.torrazo.stubs.quartus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the suite's programming-file converter (quartus_cpf), as sof2flash runs it; the
 * script stubs/bin/quartus_cpf starts it. It does the conversions sof2flash asks for with plain
 * formats of its own:
 * <ul>
 * <li>the configuration data of a SOF is the payload of its longest section other than the family
 *     name (type 2);</li>
 * <li>{@code --convert in.sof out.rbf}: the configuration data;</li>
 * <li>{@code --convert file.cof}: the same for the SOF and output the COF names;</li>
 * <li>{@code --convert --device=EPCS.. in.sof out.pof}: a programming file holding the data,
 *     bit-reversed as a serial configuration device stores it, at address 0; with
 *     MEMORY_MAP_FILE=ON in the --option file also {@code out.map};</li>
 * <li>{@code --convert in.pof out.rpd}: the raw device contents of a programming file;</li>
 * <li>{@code -c file.cof}: a flash programming file for a parallel flash loader: the data at the
 *     COF's start address, option bits (start and end address of the page, little-endian words,
 *     then 0xFF up to 0x80 bytes) at its option start address, and the map file, whose end
 *     addresses are exclusive (one past the last byte) as sof2flash's PFL generator reads them;</li>
 * <li>{@code -c in.pof out.hexout}: the programming file's contents as Intel HEX.</li>
 * </ul>
 * The programming file here is "POF\0" followed by blocks (address, length: 32-bit little-endian
 * words, then the bytes). Exit status 0 on success, 1 with a message otherwise.
 */
public class QuartusCpf {

	private static final int OPTION_BITS_SIZE = 0x80;

	public static void main(String[] args) {
		try {
			run(args);
		} catch (Exception e) {
			System.err.println("Error: " + e.getMessage());
			System.exit(1);
		}
	}

	static void run(String[] args) throws IOException {
		List<String> files = new ArrayList<String>();
		String device = null;
		String optionFile = null;
		for (int i = 0; i < args.length; i++) {
			String a = args[i];
			if (a.startsWith("--device="))
				device = a.substring(9);
			else if (a.startsWith("--option="))
				optionFile = a.substring(9);
			else if (a.equals("--option") && i + 1 < args.length)
				optionFile = args[++i];
			else if (!a.startsWith("-"))
				files.add(a);
		}
		boolean mapFile = optionFile != null && new String(Files.readAllBytes(new File(optionFile).toPath()))
				.contains("MEMORY_MAP_FILE=ON");
		if (files.size() == 1 && files.get(0).toLowerCase().endsWith(".cof")) {
			String cof = new String(Files.readAllBytes(new File(files.get(0)).toPath()), "ISO-8859-1");
			String sof = tag(cof, "sof_filename");
			String out = tag(cof, "output_filename");
			String start = tag(cof, "start_address");
			if (start == null) {
				Files.write(new File(out).toPath(), sofData(sof));
			} else {
				long address = hex(start);
				long optionAddress = hex(tag(cof, "option_start_address"));
				byte[] data = sofData(sof);
				ByteBuffer option = ByteBuffer.allocate(OPTION_BITS_SIZE).order(ByteOrder.LITTLE_ENDIAN);
				option.putInt((int) address).putInt((int) (address + data.length - 1));
				while (option.hasRemaining())
					option.put((byte) 0xFF);
				writePof(out, new long[] { optionAddress, address }, new byte[][] { option.array(), data });
				PrintWriter map = new PrintWriter(baseName(out) + ".map");
				map.println("BLOCK\tSTART ADDRESS\tEND ADDRESS");
				map.println();
				map.printf("Page_0\t0x%08X\t0x%08X%n", address, address + data.length);
				map.printf("OPTION BITS\t0x%08X\t0x%08X%n", optionAddress, optionAddress + OPTION_BITS_SIZE);
				map.close();
			}
			return;
		}
		if (files.size() != 2)
			throw new IOException("expected an input and an output file");
		String in = files.get(0);
		String out = files.get(1);
		String inExt = in.substring(in.lastIndexOf('.') + 1).toLowerCase();
		String outExt = out.substring(out.lastIndexOf('.') + 1).toLowerCase();
		if (inExt.equals("sof") && outExt.equals("rbf")) {
			Files.write(new File(out).toPath(), sofData(in));
		} else if (inExt.equals("sof") && outExt.equals("pof")) {
			if (device == null)
				throw new IOException("--device is needed to make a .pof");
			byte[] data = sofData(in);
			for (int i = 0; i < data.length; i++)
				data[i] = (byte) (Integer.reverse(data[i] & 0xFF) >>> 24);
			writePof(out, new long[] { 0 }, new byte[][] { data });
			if (mapFile) {
				PrintWriter map = new PrintWriter(baseName(out) + ".map");
				map.println("BLOCK\tSTART ADDRESS\tEND ADDRESS");
				map.println();
				map.printf("Page_0\t0x%08X\t0x%08X%n", 0, data.length - 1);
				map.close();
			}
		} else if (inExt.equals("pof") && outExt.equals("rpd")) {
			List<long[]> addrs = new ArrayList<long[]>();
			List<byte[]> blocks = readPof(in, addrs);
			ByteArrayOutputStream rpd = new ByteArrayOutputStream();
			for (byte[] b : blocks)
				rpd.write(b);
			Files.write(new File(out).toPath(), rpd.toByteArray());
		} else if (inExt.equals("pof")) {
			List<long[]> addrs = new ArrayList<long[]>();
			List<byte[]> blocks = readPof(in, addrs);
			PrintWriter hex = new PrintWriter(out);
			for (int i = 0; i < blocks.size(); i++)
				writeIntelHex(hex, addrs.get(i)[0], blocks.get(i));
			hex.println(":00000001FF");
			hex.close();
		} else {
			throw new IOException("cannot convert " + in + " to " + out);
		}
	}

	private static String tag(String xml, String name) {
		Matcher m = Pattern.compile("<" + name + ">\\s*(.*?)\\s*</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1) : null;
	}

	private static long hex(String s) {
		s = s.trim();
		if (s.toLowerCase().startsWith("0x"))
			s = s.substring(2);
		return Long.parseLong(s, 16);
	}

	private static String baseName(String path) {
		int dot = path.lastIndexOf('.');
		return dot > 0 ? path.substring(0, dot) : path;
	}

	/**
	 * The configuration data of a SOF: "SOF" and a byte-order word (0 for little-endian), a
	 * 6-byte file header, then sections of (type: 16 bits, length: 32 bits, payload).
	 */
	static byte[] sofData(String sof) throws IOException {
		byte[] all = Files.readAllBytes(new File(sof).toPath());
		if (all.length < 12 || all[0] != 'S' || all[1] != 'O' || all[2] != 'F')
			throw new IOException(sof + " is not a SOF file");
		ByteBuffer b = ByteBuffer.wrap(all);
		b.position(4);
		b.order(b.getShort() == 0 ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
		b.position(b.position() + 6);
		byte[] best = null;
		while (b.remaining() >= 6) {
			int type = b.getShort();
			int len = b.getInt();
			if (len < 0 || len > b.remaining())
				throw new IOException(sof + " has a broken section");
			byte[] payload = new byte[len];
			b.get(payload);
			if (type != 2 && (best == null || len > best.length))
				best = payload;
		}
		if (best == null)
			throw new IOException(sof + " holds no configuration data");
		return best;
	}

	private static void writePof(String pof, long[] addrs, byte[][] blocks) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'P', 'O', 'F', 0 });
		for (int i = 0; i < blocks.length; i++) {
			ByteBuffer h = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
			h.putInt((int) addrs[i]).putInt(blocks[i].length);
			out.write(h.array());
			out.write(blocks[i]);
		}
		Files.write(new File(pof).toPath(), out.toByteArray());
	}

	private static List<byte[]> readPof(String pof, List<long[]> addrs) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(pof).toPath())).order(ByteOrder.LITTLE_ENDIAN);
		if (b.remaining() < 4 || b.get() != 'P' || b.get() != 'O' || b.get() != 'F' || b.get() != 0)
			throw new IOException(pof + " is not a programming file");
		List<byte[]> blocks = new ArrayList<byte[]>();
		while (b.remaining() >= 8) {
			addrs.add(new long[] { b.getInt() & 0xFFFFFFFFL });
			byte[] data = new byte[b.getInt()];
			b.get(data);
			blocks.add(data);
		}
		return blocks;
	}

	private static void writeIntelHex(PrintWriter hex, long address, byte[] data) {
		long upper = -1;
		for (int i = 0; i < data.length; i += 16) {
			long a = address + i;
			if ((a >>> 16) != upper) {
				upper = a >>> 16;
				record(hex, 0, 4, new byte[] { (byte) (upper >> 8), (byte) upper });
			}
			int n = (int) Math.min(16, Math.min(data.length - i, 0x10000 - (a & 0xFFFF)));
			byte[] chunk = new byte[n];
			System.arraycopy(data, i, chunk, 0, n);
			record(hex, (int) (a & 0xFFFF), 0, chunk);
			i -= 16 - n;
		}
	}

	private static void record(PrintWriter hex, int address, int type, byte[] data) {
		StringBuilder sb = new StringBuilder(":");
		int sum = data.length + (address >> 8) + (address & 0xFF) + type;
		sb.append(String.format("%02X%04X%02X", data.length, address, type));
		for (byte d : data) {
			sb.append(String.format("%02X", d & 0xFF));
			sum += d & 0xFF;
		}
		sb.append(String.format("%02X", -sum & 0xFF));
		hex.println(sb);
	}
}
