package com.torrazo.stubs.quartus;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;

/**
 * Stand-in for the embedded tool chain's objcopy (nios2-elf-objcopy) as sof2flash runs it:
 * {@code -O srec in.hex out.srec} turns an Intel HEX file (data, end, extended segment and
 * extended linear address records) into Motorola S-records: an S0 header with the output name,
 * S3 data records of up to 16 bytes and an S7 end record. The script stubs/bin/nios2-elf-objcopy
 * starts it. Exit status 0 on success, 1 with a message otherwise.
 */
public class Nios2ElfObjcopy {

	public static void main(String[] args) {
		try {
			if (args.length != 4 || !"-O".equals(args[0]) || !"srec".equals(args[1]))
				throw new IOException("usage: -O srec <input.hex> <output.srec>");
			convert(new File(args[2]), new File(args[3]));
		} catch (Exception e) {
			System.err.println("nios2-elf-objcopy: " + e.getMessage());
			System.exit(1);
		}
	}

	static void convert(File in, File out) throws IOException {
		PrintWriter srec = new PrintWriter(out);
		byte[] name = out.getName().getBytes("US-ASCII");
		srec.println(record("S0", 2, 0, name));
		long base = 0;
		for (String line : Files.readAllLines(in.toPath())) {
			line = line.trim();
			if (line.isEmpty())
				continue;
			if (!line.startsWith(":") || line.length() < 11)
				throw new IOException("not an Intel HEX record: " + line);
			byte[] rec = new byte[(line.length() - 1) / 2];
			int sum = 0;
			for (int i = 0; i < rec.length; i++) {
				rec[i] = (byte) Integer.parseInt(line.substring(1 + 2 * i, 3 + 2 * i), 16);
				sum += rec[i] & 0xFF;
			}
			if ((sum & 0xFF) != 0 || rec.length != (rec[0] & 0xFF) + 5)
				throw new IOException("bad Intel HEX record: " + line);
			int count = rec[0] & 0xFF;
			int address = ((rec[1] & 0xFF) << 8) | (rec[2] & 0xFF);
			int type = rec[3];
			byte[] data = new byte[count];
			System.arraycopy(rec, 4, data, 0, count);
			if (type == 0) {
				srec.println(record("S3", 4, base + address, data));
			} else if (type == 2) {
				base = (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) << 4;
			} else if (type == 4) {
				base = (((data[0] & 0xFF) << 8) | (data[1] & 0xFF)) << 16;
			} else if (type == 1) {
				break;
			}
		}
		srec.println(record("S7", 4, 0, new byte[0]));
		srec.close();
	}

	private static String record(String type, int addressBytes, long address, byte[] data) {
		StringBuilder sb = new StringBuilder(type);
		int count = addressBytes + data.length + 1;
		int sum = count;
		sb.append(String.format("%02X", count));
		for (int i = addressBytes - 1; i >= 0; i--) {
			int b = (int) (address >>> (8 * i)) & 0xFF;
			sb.append(String.format("%02X", b));
			sum += b;
		}
		for (byte d : data) {
			sb.append(String.format("%02X", d & 0xFF));
			sum += d & 0xFF;
		}
		sb.append(String.format("%02X", ~sum & 0xFF));
		return sb.toString();
	}
}
