/*
 * Runs Sof2flash as a separate Java process on small SOF files the test builds, then reads the
 * S-record files it produces with SrecordMemory and compares their bytes. Each SOF has a 12-byte
 * header followed by sections of a 2-byte type and a 4-byte length. Type 2 carries the family name
 * and type 17 the 64 data bytes. The child process runs in the temporary folder with stubs/bin
 * first on PATH, so external converters resolve to the stubs. Its exit code is compared with
 * Sof2flash's status constants.
 */
package com.torrazo.sof2flash;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static com.torrazo.bin2flash.Bin2flashTest.classPath;

import com.torrazo.memory.SrecordMemory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * sof2flash in its own JVM, with the converter stand-ins of stubs/bin on the PATH.
 */
public class Sof2flashTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Filled before every test with 0x40..0x7F, so image bytes can be told apart from the 0xFF and
	 * zero filler around them.
	 */
	private final byte[] data = new byte[64];

	@Before
	public void fillData() {
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (0x40 + i);
	}

	private File sof(String name, String family) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'S', 'O', 'F', 0, 0, 0, 0, 0, 0, 0, 0, 0 });
		section(out, 1, "opts".getBytes());
		section(out, 2, family.getBytes());
		section(out, 17, data);
		File f = tmp.newFile(name);
		Files.write(f.toPath(), out.toByteArray());
		return f;
	}

	private static void section(ByteArrayOutputStream out, int type, byte[] payload) throws Exception {
		// The 6-byte header holds the type as a short, then the payload length as an int, both
		// little-endian. A 64-byte payload of type 17 gives 11 00 40 00 00 00.
		ByteBuffer h = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putShort((short) type).putInt(payload.length);
		out.write(h.array());
		out.write(payload);
	}

	/**
	 * The child's stdout and stderr both go to run.log in the temporary folder, and only the exit
	 * status is returned.
	 */
	private int run(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", classPath(), Sof2flash.class.getName()));
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).directory(tmp.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(tmp.getRoot(), "run.log"));
		String stubs = new File("stubs/bin").getAbsolutePath();
		// stubs/bin is resolved against the test's working directory. It comes before the JVM's
		// bin folder and the inherited PATH.
		pb.environment().put("PATH", stubs + File.pathSeparator + new File(System.getProperty("java.home"), "bin")
				+ File.pathSeparator + System.getenv("PATH"));
		pb.environment().put("CLASSPATH", classPath());
		return pb.start().waitFor();
	}

	private byte[] flash(String name, long base, int length) throws Exception {
		// The range up to 0x7fffffff lets every offset these tests use be read back.
		SrecordMemory mem = new SrecordMemory(0, 0x7fffffff, "read");
		mem.read(new File(tmp.getRoot(), name).getPath());
		return mem.get(base, length);
	}

	@Test
	public void convertsSofAtOffsetWithBitstreamMarker() throws Exception {
		sof("design.sof", "Cyclone V");
		assertEquals(0, run("--input=design.sof", "--offset=0x100000"));
		byte[] image = flash("design.flash", 0x100000, 64);
		// The first 12 image bytes are this fixed pattern instead of the SOF data. From byte 12
		// on, the data is copied unchanged.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, (byte) 0x83, 'y', 's', 'x', -1, -1, -1, -1 }, Arrays.copyOf(image, 12));
		assertArrayEquals(Arrays.copyOfRange(data, 12, 64), Arrays.copyOfRange(image, 12, 64));
		// Without --save, the .rbf made along the way is deleted.
		assertFalse("intermediate .rbf removed", new File(tmp.getRoot(), "design.rbf").exists());
	}

	@Test
	public void epcsTakesLengthFromMapAndRestoresBitOrder() throws Exception {
		sof("boot.sof", "Cyclone V");
		assertEquals(0, run("--input=boot.sof", "--epcs", "--save"));
		byte[] image = flash("boot.flash", 0, 64);
		// length 64 is stored as 63 in bytes 8..11
		assertArrayEquals(new byte[] { 63, 0, 0, 0 }, Arrays.copyOfRange(image, 8, 12));
		assertArrayEquals(Arrays.copyOfRange(data, 12, 64), Arrays.copyOfRange(image, 12, 64));
		assertTrue("--save keeps the .rpd", new File(tmp.getRoot(), "boot.rpd").exists());
	}

	@Test
	public void pflWritesImageAndOptionBits() throws Exception {
		sof("pfl.sof", "Stratix IV");
		// With --pfl, the image keeps all 64 data bytes at the offset. The option bits go to a
		// separate pfl.map.flash file at the --optionbit address.
		assertEquals(0, run("--input=pfl.sof", "--pfl", "--optionbit=0x10000", "--programmingmode=FPP", "--offset=0x20000"));
		assertArrayEquals(data, flash("pfl.flash", 0x20000, 64));
		byte[] option = new byte[0x80];
		Arrays.fill(option, (byte) -1);
		// Only the first 8 bytes of the 0x80-byte option block carry values; the rest stays 0xFF.
		System.arraycopy(new byte[] { 0, 0, 2, 0, 0x3f, 0, 2, 0 }, 0, option, 0, 8);
		assertArrayEquals(option, flash("pfl.map.flash", 0x10000, 0x80));
	}

	@Test
	public void refusesBadInputAndOptions() throws Exception {
		Files.write(tmp.newFile("not.sof").toPath(), "hello".getBytes());
		// A file that is not a SOF fails with INPUT_ERROR.
		assertEquals(Sof2flash.INPUT_ERROR, run("--input=not.sof", "--offset=0"));
		sof("a.sof", "Stratix");
		// Leaving out --offset without a mode that supplies a location is an option error. So is
		// --optionbit without --pfl.
		assertEquals(Sof2flash.OPTION_ERROR, run("--input=a.sof"));
		assertEquals(Sof2flash.OPTION_ERROR, run("--input=a.sof", "--offset=0", "--optionbit=0x100"));
		// first-generation Stratix has no EPCS support
		assertEquals(Sof2flash.INPUT_ERROR, run("--input=a.sof", "--epcs"));
		// compression is refused for first-generation Cyclone, not for Cyclone III
		sof("b.sof", "Cyclone III");
		assertEquals(Sof2flash.SUCCESS, run("--input=b.sof", "--offset=0", "--compress"));
	}

	@Test
	public void activeParallelTakesAnInputNameWithADollarSign() throws Exception {
		sof("de$1sign.sof", "Cyclone V");
		assertEquals(0, run("--input=de$1sign.sof", "--offset=0", "--activeparallel"));
		// The output name keeps the "$1" of the input name literally.
		assertTrue(new File(tmp.getRoot(), "de$1sign.flash").isFile());
	}

	@Test
	public void cofMakerWritesTheCofItIsNamed() throws Exception {
		File cof = new File(tmp.getRoot(), "d.cof");
		// The arguments are the SOF name, the RBF name and the COF path, and the written XML names
		// both files.
		Sof2flashCofMaker.main(new String[] { "d.sof", "d.rbf", cof.getPath() });
		String text = new String(Files.readAllBytes(cof.toPath()));
		assertTrue(text.contains("<sof_filename>d.sof<") && text.contains("<output_filename>d.rbf<"));
	}
}
