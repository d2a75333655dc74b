/*
 * Runs the bin2flash command-line tool in a separate JVM inside a temporary folder and checks its
 * output file and exit codes. runJava starts the child with an absolute class path from classPath
 * and returns its exit status.
 */
package com.torrazo.bin2flash;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * bin2flash ends with System.exit on errors, so it runs in its own JVM here.
 */
public class Bin2flashTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static int runJava(File dir, String mainClass, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				classPath(), mainClass));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged into standard output, and both go to run.log in the working
		// directory, so no pipe is left for the child to fill.
		Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
				.redirectOutput(new File(dir, "run.log")).start();
		return p.waitFor();
	}

	@Test
	public void placesBinaryAtLocation() throws Exception {
		File bin = tmp.newFile("image.bin");
		Files.write(bin.toPath(), new byte[] { 0x11, 0x22, 0x33, 0x44 });
		// Input and output paths are relative to the temporary folder, which is the child's
		// working directory.
		assertEquals(0, runJava(tmp.getRoot(), Bin2flash.class.getName(), "--input=image.bin", "--location=0x1000"));
		List<String> lines = Files.readAllLines(new File(tmp.getRoot(), "image.flash").toPath());
		// The second line is the data record: an S3 S-record with count 09, address 00001000, the
		// four input bytes and checksum 3C.
		assertEquals("S30900001000112233443C", lines.get(1));
	}

	@Test
	public void exitCodesForMissingLocationMissingInputAndUnknownOption() throws Exception {
		Files.write(tmp.newFile("a.bin").toPath(), new byte[] { 1 });
		assertEquals(Bin2flash.OPTION_ERROR, runJava(tmp.getRoot(), Bin2flash.class.getName(), "--input=a.bin"));
		assertEquals(Bin2flash.INPUT_ERROR,
				runJava(tmp.getRoot(), Bin2flash.class.getName(), "--input=none.bin", "--location=0"));
		// An unknown option is expected to exit with 1 even when the other options are valid.
		assertEquals(1, runJava(tmp.getRoot(), Bin2flash.class.getName(), "--input=a.bin", "--location=0", "--bogus"));
	}

	/** The test's class path with absolute entries, for a JVM started in another directory. */
	public static String classPath() {
		StringBuilder sb = new StringBuilder();
		for (String e : System.getProperty("java.class.path").split(File.pathSeparator))
			sb.append(sb.length() > 0 ? File.pathSeparator : "").append(new File(e).getAbsolutePath());
		return sb.toString();
	}
}
