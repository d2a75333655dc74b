/*
 * Passes base64-encoded ROM images of several shapes to CheckSignature.doMain and expects each to
 * be refused with its own nonzero code, plus a separate code when no image argument is given.
 */
package com.torrazo.systemconsole.usb.sign;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class CheckSignatureTest {

	private static int check(byte[] rom) {
		return CheckSignature.doMain("CheckSignature", Base64.getEncoder().encodeToString(rom));
	}

	@Test
	public void refusesEveryRom() {
		byte[] rom = new byte[256];
		Arrays.fill(rom, (byte) 0x5A);
		assertEquals(1, check(rom));
		Arrays.fill(rom, 256 - 64, 256, (byte) 0xFF);
		assertEquals(2, check(rom));
		assertEquals(3, check(new byte[256]));
		assertEquals(12, check(new byte[300]));
		assertEquals(16, CheckSignature.doMain("CheckSignature"));
	}
}
