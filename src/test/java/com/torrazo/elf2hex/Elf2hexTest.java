package com.torrazo.elf2hex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrazo.elfParser.TestElf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Elf2hexTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File elf() throws Exception {
		return new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 })
				.write(tmp.newFile("prog.elf"));
	}

	private int run(String... args) {
		return new Elf2hex(args).getRetValue();
	}

	@Test
	public void writesZeroFilledWordRecordsWithChecksums() throws Exception {
		File out = new File(tmp.getRoot(), "prog.hex");
		// end 0x0E is rounded up to a whole 32-bit word: 16 bytes, 4 words
		assertEquals(Elf2hex.SUCCESS, run("--input=" + elf(), "--output=" + out, "--base=0", "--end=0x0E", "--width=32"));
		assertEquals(Arrays.asList(":020000020000FC", ":1000000004030201080706050000000000000000CC", ":00000001FF"),
				Files.readAllLines(out.toPath()));
	}

	@Test
	public void writesOneFilePerByteLane() throws Exception {
		File out = new File(tmp.getRoot(), "prog.hex");
		assertEquals(Elf2hex.SUCCESS,
				run("--input=" + elf(), "--output=" + out, "--base=0", "--end=0xF", "--width=32", "--create-lanes", "--lower"));
		assertEquals(":0400000001050000f6", Files.readAllLines(new File(tmp.getRoot(), "prog_lane0.hex").toPath()).get(1));
		assertEquals(":0400000004080000f0", Files.readAllLines(new File(tmp.getRoot(), "prog_lane3.hex").toPath()).get(1));
	}

	@Test
	public void width39PutsAnEccByteBeforeEachWord() throws Exception {
		File out = new File(tmp.getRoot(), "ecc.hex");
		assertEquals(Elf2hex.SUCCESS, run("--input=" + elf(), "--output=" + out, "--base=0", "--end=0xF", "--width=39"));
		assertEquals(":140000006D040302013F08070605000000000000000000001C", Files.readAllLines(out.toPath()).get(1));
	}

	@Test
	public void refusesBadWidthRecordAndRange() throws Exception {
		String in = "--input=" + elf();
		assertEquals(Elf2hex.OPTION_ERROR, run(in, "--base=0", "--end=0xF", "--width=12"));
		assertEquals(Elf2hex.OPTION_ERROR, run(in, "--base=0", "--end=0xF", "--width=32", "--record=6"));
		assertEquals(Elf2hex.OPTION_ERROR, run(in, "--base=0", "--end=0xF", "--width=32", "--record=132"));
		assertEquals(Elf2hex.OPTION_ERROR, run(in, "--base=0x10", "--end=0x8", "--width=32"));
		assertEquals(Elf2hex.OPTION_ERROR, run(in, "--base=0", "--width=32"));
	}

	@Test
	public void defaultOutputIsBesideTheInputInADottedFolder() throws Exception {
		File dir = tmp.newFolder("build.v1");
		File elf = new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, new byte[] { 1, 2, 3, 4 })
				.write(new File(dir, "prog.elf"));
		assertEquals(Elf2hex.SUCCESS, run("--input=" + elf, "--base=0", "--end=0x3", "--width=32"));
		assertTrue(new File(dir, "prog.hex").isFile());
	}

	@Test
	public void refusesARangeTooLargeForAHexFile() throws Exception {
		assertEquals(Elf2hex.OPTION_ERROR, run("--input=" + elf(), "--output=" + new File(tmp.getRoot(), "big.hex"),
				"--base=0", "--end=0xFFFFFFFF", "--width=8"));
	}

	@Test
	public void noZeroFillPadsTheLastPartialWordOfAnOddSizedSection() throws Exception {
		byte[] text = new byte[19];
		for (int i = 0; i < text.length; i++) {
			text[i] = (byte) (i + 1);
		}
		String in = "--input=" + new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0, text).write(tmp.newFile("odd.elf"));
		File out = new File(tmp.getRoot(), "odd.hex");
		assertEquals(Elf2hex.SUCCESS, run(in, "--output=" + out, "--base=0x0", "--end=0x3FFF", "--width=32", "--no-zero-fill"));
		assertEquals(Arrays.asList(":020000020000FC", ":1400000004030201080706050C0B0A09100F0E0D001312112E", ":00000001FF"),
				Files.readAllLines(out.toPath()));
		assertEquals(Elf2hex.SUCCESS, run(in, "--output=" + out, "--base=0x0", "--end=0x3FFF", "--width=32", "--create-lanes",
				"--big-endian-mem", "--no-zero-fill"));
		assertEquals(":0500000003070B0F13C4", Files.readAllLines(new File(tmp.getRoot(), "odd_lane2.hex").toPath()).get(1));
	}

	@Test
	public void largeRangeWritesTheHighBitsOfTheWordAddressInLinearRecords() throws Exception {
		String in = "--input=" + new TestElf(TestElf.EM_NIOS2, false).entry(0).segment(0x400000, new byte[] { 1, 2, 3, 4 })
				.write(tmp.newFile("high.elf"));
		File out = new File(tmp.getRoot(), "high.hex");
		// 2M words need linear address records; byte 0x400000 is word 0x100000
		assertEquals(Elf2hex.SUCCESS, run(in, "--output=" + out, "--base=0", "--end=0x7FFFFF", "--width=32"));
		assertEquals(Arrays.asList(":020000040010EA", ":0400000004030201F2", ":00000001FF"), Files.readAllLines(out.toPath()));
	}
}
