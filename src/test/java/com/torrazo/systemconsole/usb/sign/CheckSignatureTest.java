package com.torrazo.systemconsole.usb.sign;

import static org.junit.Assert.assertEquals;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class CheckSignatureTest {

	private static byte[] signedRom(int size) throws Exception {
		byte[] rom = new byte[size];
		for (int i = 0; i < size - 64; i++) {
			rom[i] = (byte) i;
		}
		Arrays.fill(rom, size - 64, size, (byte) 0xFF);
		System.arraycopy("SIG1".getBytes("US-ASCII"), 0, rom, size - 64, 4);
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(Arrays.copyOf(rom, size - 64));
		System.arraycopy(digest, 0, rom, size - 60, 32);
		return rom;
	}

	private static int check(byte[] rom, boolean strict) {
		String b64 = Base64.getEncoder().encodeToString(rom);
		return strict ? CheckSignature.doMain("CheckSignature", "--strict", b64) : CheckSignature.doMain("CheckSignature", b64);
	}

	@Test
	public void exitCodes() throws Exception {
		assertEquals(0, check(signedRom(256), false));
		assertEquals(0, check(signedRom(1024), true));

		byte[] bogus = signedRom(512);
		bogus[10] ^= 1;
		assertEquals(1, check(bogus, false));

		byte[] missing = signedRom(256);
		Arrays.fill(missing, 256 - 64, 256, (byte) 0xFF);
		assertEquals(2, check(missing, false));

		byte[] padded = signedRom(256);
		padded[255] = 0;
		assertEquals(0, check(padded, false));
		assertEquals(3, check(padded, true));

		assertEquals(12, check(new byte[300], false));
		assertEquals(12, CheckSignature.doMain("CheckSignature", "not base64!"));
		assertEquals(16, CheckSignature.doMain("CheckSignature"));
		assertEquals(16, CheckSignature.doMain("Other", "AAAA"));
	}
}
