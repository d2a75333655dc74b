/*
 * Checks the record text built by the Srec and Qhex factories against exact strings, including
 * byte counts and checksums, and checks that Srec parsing refuses a bad checksum. SrecordMemory
 * and QhexMemory are each written to a temporary file and read back into a new instance, so writer
 * and reader must agree on the format.
 */
package com.torrazo.memory;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Motorola S-record and Intel HEX record text: fields, byte counts and checksums.
 */
public class RecordsTest {

	@Test
	public void sRecordsCarryCountAddressDataAndOnesComplementSum() throws Exception {
		// Count 08 covers 4 address bytes, 3 data bytes and 1 checksum byte. The sum
		// 08+10+01+02+03 is 0x1E, and its ones complement is 0xE1.
		assertEquals("S30800001000010203E1", Srec.createData(0x1000, new byte[] { 1, 2, 3 }).toString());
		assertEquals("S70500000100F9", Srec.createStart(0x100).toString());
		assertEquals("S006000041424333", Srec.createHeader("ABC").toString());
		// Count 0x13 is 19: 2 address bytes, 16 data bytes and the checksum. So this S1 record
		// gives 16 data bytes ending in 0x7C.
		Srec parsed = new Srec("S1130000285F245F2212226A000424290008237C2A");
		assertEquals(0, parsed.getAddr());
		assertEquals(16, parsed.getData().length);
		assertEquals(0x7C, parsed.getData()[15]);
	}

	@Test
	public void sRecordWithWrongChecksumIsRefused() {
		try {
			new Srec("S30800001000010203E2");
			fail("bad checksum accepted");
		} catch (InvalidDataRecordException expected) {
		}
	}

	@Test
	public void intelHexRecordsUseTwosComplementSumAndWordOrder() {
		// The sum of 03, 00 30, 00 and 02 33 7A is 0xE2, and its two's complement in one byte is
		// 0x1E.
		assertEquals(":0300300002337A1E", Qhex.createData(0x30, new byte[] { 2, 0x33, 0x7A }, 1, true).toString());
		// little-endian memory: each 2-byte word is written high byte first
		assertEquals(":020000000201FB", Qhex.createData(0, new byte[] { 1, 2 }, 2, false).toString());
		// The segment field is the address shifted right by 4, so 0x10000 gives 0x1000. The linear
		// field below is the address shifted right by 16, giving 0x0001.
		assertEquals(":020000021000EC", Qhex.createExtendedSegmentAddress(0x10000, false).toString());
		assertEquals(":020000040001F9", Qhex.createExtendedLinearAddress(0x10000, false).toString());
		assertEquals(":00000001FF", Qhex.createEnd(false).toString());
	}

	@Test
	public void srecordMemoryWritesAndReadsBackBlocks() throws Exception {
		java.io.File f = java.io.File.createTempFile("mem", ".srec");
		f.deleteOnExit();
		SrecordMemory out = new SrecordMemory(0, 0xFFFF, "out");
		byte[] data = new byte[70];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (3 * i);
		out.add(0x200, data);
		out.setHeader("hdr");
		assertEquals(true, out.write(f.getPath()));
		SrecordMemory in = new SrecordMemory(0, 0xFFFF, "in");
		in.read(f.getPath());
		assertEquals("hdr", in.getHeader());
		assertArrayEquals(data, in.get(0x200, 70));
	}

	@Test
	public void qhexMemoryReadsBackWhatItWroteAboveTheFirstWindow() throws Exception {
		java.io.File f = java.io.File.createTempFile("mem", ".hex");
		f.deleteOnExit();
		// Address 0x20000 is past the 16-bit address field of a data record, so the file must
		// carry an extended address record for the reader to place the bytes correctly.
		QhexMemory out = new QhexMemory(0, 0xFFFFF, "out", false, true);
		out.setWidth(16);
		byte[] data = { 1, 2, 3, 4, 5, 6, 7, 8 };
		out.add(0x20000, data);
		assertEquals(true, out.write(f.getPath()));
		QhexMemory in = new QhexMemory(0, 0xFFFFF, "in", false, true);
		in.setWidth(16);
		in.read(f.getPath());
		assertArrayEquals(data, in.get(0x20000, 8));
	}
}
