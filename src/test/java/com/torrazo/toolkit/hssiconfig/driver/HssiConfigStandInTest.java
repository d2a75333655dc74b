package com.torrazo.toolkit.hssiconfig.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrazo.systemconsole.internal.core.SystemConsole;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stand-in board's transceiver gets an hssiconfig node (family file shipped with the toolkit,
 * register map in the install root), and a parameter set through it reads back, from the parameter
 * and from its register. The console runs as a script run in its own process, since the family
 * manager is built once per process from QUARTUS_ROOTDIR.
 */
public class HssiConfigStandInTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void paramRoundTripOnStandInTransceiver() throws Exception {
		File root = standInRoot();
		File script = new File(root, "run.tcl");
		Files.write(script.toPath(), Arrays.asList(
				"set s [claim_service hssiconfig [lindex [get_service_paths hssiconfig] 0] lib]",
				"hssiconfig_set_param $s 0 pma_tx_vod 1a 0",
				"puts \"[hssiconfig_get_type $s] [hssiconfig_get_parameters $s]"
						+ " [hssiconfig_get_param $s 0 pma_tx_vod] [hssiconfig_get_register $s 0 2]\""));

		String out = runScript(root, script);
		assertTrue(out, out.contains("channel pma_tx_vod 1a 1a"));
	}

	@Test
	public void mifWithAnAddressRangeStreamsToTheStandInTransceiver() throws Exception {
		File root = standInRoot();
		// One word (address 2, mask 1F, data 1A) over the range [0..1], then the end-of-data word.
		File mif = new File(root, "in.mif");
		Files.write(mif.toPath(), Arrays.asList("DEPTH = 3;", "WIDTH = 20;", "ADDRESS_RADIX = HEX;", "DATA_RADIX = HEX;",
				"CONTENT", "BEGIN", "[0..1] : 21F1A;", "2 : FFFFF;", "END;"));
		File script = new File(root, "run.tcl");
		Files.write(script.toPath(), Arrays.asList(
				"set s [claim_service hssiconfig [lindex [get_service_paths hssiconfig] 0] lib]",
				"hssiconfig_set_param $s 0 pma_tx_vod 05 0",
				"hssiconfig_stream_mif $s " + mif.getPath() + " 0",
				"puts \"vod [hssiconfig_get_param $s 0 pma_tx_vod]\""));

		String out = runScript(root, script);
		assertTrue(out, out.contains("vod 1a"));
	}

	@Test
	public void enumValueWithADontCareBitWritesTheBitsAboveIt() throws Exception {
		File root = standInRoot();
		// mode_a is 1x1 at offset 3, bits 2:0: bit 1 is left alone, bits 0 and 2 are set.
		Files.write(new File(root, "common/hssiconfig/a10/pma.csv").toPath(), Arrays.asList(
				"pma,tx_mode,3,2:0,,mode_a,3'b1x1", "pma,tx_mode,3,,,mode_b,3'b000"), StandardOpenOption.APPEND);
		File script = new File(root, "run.tcl");
		Files.write(script.toPath(), Arrays.asList(
				"set s [claim_service hssiconfig [lindex [get_service_paths hssiconfig] 0] lib]",
				"hssiconfig_set_param $s 0 pma_tx_mode mode_b 0",
				"hssiconfig_set_param $s 0 pma_tx_mode mode_a 0",
				"puts \"reg [hssiconfig_get_register $s 0 3]\""));

		String out = runScript(root, script);
		assertTrue(out, out.contains("reg 05"));
	}

	/** An install root holding a register map with the transmitter's VOD at offset 2, bits 4:0. */
	private File standInRoot() throws Exception {
		File root = tmp.getRoot();
		File maps = new File(root, "common/hssiconfig/a10");
		maps.mkdirs();
		Files.write(new File(maps, "pma.csv").toPath(), Arrays.asList(
				"Block,Attribute Name,DPRIO Offset(hex),DPRIO Bit Offset,Other DPRIO Offset (hex),Attribute Encoding,DPRIO Encoding",
				"pma,tx_vod,2,4:0,,[4:0],DIRECT MAPPED"));
		return root;
	}

	/** Runs the script in a console of its own with QUARTUS_ROOTDIR at the root; it must exit 0. */
	private static String runScript(File root, File script) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), SystemConsole.class.getName(), "--script=" + script.getPath())
				.redirectError(ProcessBuilder.Redirect.INHERIT);
		pb.environment().put("QUARTUS_ROOTDIR", root.getPath());
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(out, 0, p.waitFor());
		return out;
	}
}
