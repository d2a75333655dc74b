package com.torrazo.elf2flash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.torrazo.elfParser.TestElf;
import com.torrazo.memory.Srec;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Elf2flashTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static byte[] bytes(int... values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	/** The S3 data of a .flash file as one image from address 0; also checks every checksum. */
	static byte[] image(File flash, int size, String[] header, long[] start) throws Exception {
		byte[] image = new byte[size];
		for (String line : Files.readAllLines(flash.toPath())) {
			Srec rec = new Srec(line);
			if (rec.hasHeader())
				header[0] = rec.getHeader();
			else if (rec.hasStart())
				start[0] = rec.getStart();
			else
				System.arraycopy(rec.getData(), 0, image, rec.getAddr(), rec.getData().length);
		}
		return image;
	}

	@Test
	public void writesProgramInFlashAsSRecords() throws Exception {
		byte[] code = new byte[40];
		for (int i = 0; i < code.length; i++)
			code[i] = (byte) (i + 1);
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0x100).segment(0x100, code).symbol("__reset", 0x100)
				.write(tmp.newFile("app.elf"));
		File out = new File(tmp.getRoot(), "app.flash");

		Elf2flash run = new Elf2flash(new String[] { "--input=" + elf, "--output=" + out, "--base=0x0", "--end=0xFFFF" });

		assertEquals(Elf2flash.SUCCESS, run.getRetValue());
		List<String> lines = Files.readAllLines(out.toPath());
		assertEquals("S0", lines.get(0).substring(0, 2));
		assertEquals("S7", lines.get(lines.size() - 1).substring(0, 2));
		// 40 bytes make one 32-byte and one 8-byte S3 record
		assertEquals("S3250000010001", lines.get(1).substring(0, 14));
		String[] header = new String[1];
		long[] start = { -1 };
		byte[] image = image(out, 0x200, header, start);
		assertEquals("-EL", header[0]);
		assertEquals(0, start[0]);
		assertArrayEquals(code, Arrays.copyOfRange(image, 0x100, 0x128));
	}

	@Test
	public void simOptimizeJumpsFromResetAndRecordsRamCode() throws Exception {
		byte[] code = bytes(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16);
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0x10000).segment(0x10000, code).symbol("__reset", 0)
				.write(tmp.newFile("ram.elf"));
		File out = new File(tmp.getRoot(), "ram.flash");

		Elf2flash run = new Elf2flash(new String[] { "--input=" + elf, "--output=" + out, "--base=0", "--end=0xFFFF",
				"--sim_optimize" });

		assertEquals(Elf2flash.SUCCESS, run.getRetValue());
		byte[] image = image(out, 44, new String[1], new long[1]);
		// movhi r1,1 / ori r1,r1,0 / jmp r1, little-endian words
		assertArrayEquals(bytes(0x74, 0, 0x40, 0, 0x14, 0, 0x40, 0x08, 0x3a, 0x68, 0, 0x08), Arrays.copyOfRange(image, 0, 12));
		// program record: 16 bytes for 0x10000, the bytes, then the start record (length 0)
		assertArrayEquals(bytes(16, 0, 0, 0, 0, 0, 1, 0), Arrays.copyOfRange(image, 12, 20));
		assertArrayEquals(code, Arrays.copyOfRange(image, 20, 36));
		assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 1, 0), Arrays.copyOfRange(image, 36, 44));
	}

	@Test
	public void refusesMissingOrConflictingOptions() throws Exception {
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, new byte[4]).symbol("__reset", 0)
				.write(tmp.newFile("a.elf"));
		String in = "--input=" + elf;
		assertEquals(Elf2flash.OPTION_ERROR, new Elf2flash(new String[] { in, "--end=0xFFFF" }).getRetValue());
		assertEquals(Elf2flash.OPTION_ERROR, new Elf2flash(new String[] { in, "--base=0x100", "--end=0x100" }).getRetValue());
		assertEquals(Elf2flash.OPTION_ERROR,
				new Elf2flash(new String[] { in, "--base=0", "--end=0xFFFF", "--offset=0x100" }).getRetValue());
		assertEquals(Elf2flash.OPTION_ERROR, new Elf2flash(new String[] { in, "--epcs", "--reset=0" }).getRetValue());
		assertFalse(new File(tmp.getRoot(), "a.flash").exists());
	}

	@Test
	public void refusesElfOfOtherMachineAsInputError() throws Exception {
		File elf = new TestElf(62, false).entry(0).segment(0, new byte[4]).write(tmp.newFile("x86.elf"));
		assertEquals(Elf2flash.INPUT_ERROR,
				new Elf2flash(new String[] { "--input=" + elf, "--base=0", "--end=0xFFFF", "--reset=0" }).getRetValue());
	}
}
