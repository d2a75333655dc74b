/*
 * Reads two resources, a machine description and a golden VHDL file, and computes a CRC32 for each
 * in two ways: first by reading the whole file into a buffer and updating a CRC32 once, then
 * through a CheckedInputStream that updates its checksum as bytes are read. The final assertions
 * require both methods to agree for each file; the source and golden files are never compared with
 * each other. test_write_component_decls passes without making any check.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class TestWriteVHDL extends BaseTestCaseTTA {
	
	
	public void itest() throws TestException {
	    test_crc();
	}
	
	
	public final String COMP_MACHINE = "TestWriteVHDL.asm";
	public final String COMP_MACHINE_GOLDEN = "TestWriteVHDL.vhd";
	
	
	public void test_crc() throws TestException {
		// Declared outside the try blocks so the values from both passes survive for the
		// comparisons at the end; an IOException is reported through Tfail.
		long m1_s = 0, m1_g = 0;
		long m2_s = 0, m2_g = 0;
		
		if( runTestVerbose() )	System.out.println("test_crc");
		/*
		 * checksum by reading each file in bulk
		 */
		try (InputStream src = base_getResource(COMP_MACHINE);
				InputStream gold = base_getResource(COMP_MACHINE_GOLDEN)) {
			TassertNotNull(src);
			
			TassertNotNull(gold);
		
			// available() is used as the file size; the follow-up read of endbuf must return -1,
			// which confirms the whole stream was consumed.
			int src_size = src.available();
			int gold_size = gold.available();
		
			if( runTestVerbose() ) {
				System.out.println("src has (bytes):" + src_size);
				System.out.println("gold has (bytes):"+ gold_size);
			}
		
			byte[] src_b = new byte[src_size];
			byte[] gold_b = new byte[gold_size];
			byte[] endbuf = new byte[10];
		
			// Each buffer must be filled by one read call.
			TassertTrue( src.read(src_b) == src_size);
			TassertTrue( src.read(endbuf) == -1);
		
			TassertTrue( gold.read(gold_b) == gold_size);
			TassertTrue( gold.read(endbuf) == -1);
		
			CRC32 src_crc = new CRC32();
			CRC32 gold_crc = new CRC32();
		
			src_crc.update(src_b);
			gold_crc.update(gold_b);
		
			m1_s = src_crc.getValue();
			m1_g = gold_crc.getValue();
		
			if( runTestVerbose() ) {
				System.out.println("src checksum: "+m1_s);
				System.out.println("gold checksum: "+m1_g);
			}
		} catch (IOException e) {
			Tfail(e);
		}
		
		/*
		 * now making checksum on fly
		 */
		
		try (CheckedInputStream src = new CheckedInputStream( base_getResource(COMP_MACHINE),
					                                         new CRC32());
				CheckedInputStream gold = new CheckedInputStream( base_getResource(COMP_MACHINE_GOLDEN),
					                                          new CRC32() )) {
			TassertNotNull(src);
			
			TassertNotNull(gold);
		
			int src_size = src.available();
			int gold_size = gold.available();
		
			if( runTestVerbose() ) {
				System.out.println("src has (bytes):" + src_size);
				System.out.println("gold has (bytes):"+ gold_size);
			}
		
			byte[] src_b = new byte[src_size];
			byte[] gold_b = new byte[gold_size];
			byte[] endbuf = new byte[10];
		
			TassertTrue( src.read(src_b) == src_size);
			TassertTrue( src.read(endbuf) == -1);
		
			TassertTrue( gold.read(gold_b) == gold_size);
			TassertTrue( gold.read(endbuf) == -1);
			
			// The checksum covers exactly the bytes read so far; the final read that returns -1
			// adds nothing to it.
			m2_s = src.getChecksum().getValue();
			m2_g = gold.getChecksum().getValue();
		
			if( runTestVerbose() ) {
				System.out.println("src checksum: "+m2_s);
				System.out.println("gold checksum: "+m2_g);
			}
		} catch (IOException e) {
			Tfail(e);
		}
		
		/*
		 * Assertions
		 */
		
		TassertTrue(m1_s == m2_s);
		// Each comparison is between the two checksums of the same file.
		TassertTrue(m1_g == m2_g);
		
		TPASS();
	}
	
	
	//------------------------------------------------------------------------------------------
	
	public static String TEST_FU = "TEST_FU";
	/**
	 * A single -fu directive line built from TEST_FU.
	 */
	public static String TEST_FU_CODE =  "-fu fu1="+TEST_FU+"\n";
	
	public void test_write_component_decls() throws TestException {
		TPASS();
	}
}
