/*
 * Checks HexUtils round trips: a binary string becomes a byte array padded on the left to whole
 * bytes, most significant byte first, and a byte array becomes the prefix followed by two
 * lowercase hex digits per byte. Cases cover all zeros, one bit, a nibble, a full byte and nine
 * bits, for example "111111111" gives bytes 0x01, 0xFF and "prefix01ff".
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.HexUtils;

public class TestHexUtils extends BaseTestCaseTTA {
	
	/**
	 * Runs the single test in this class.
	 */
	public void itest() throws TestException {
	    test_hex_convert();
	}
	
    public void test_hex_convert( ) throws TestException {
	    if (runTestVerbose()) System.out.println( "test_hex_convert" );
	    
	    // Twelve bits need two bytes, so the result is two zero bytes and "prefix0000".
	    byte[] bytes = HexUtils.binStringToByteArray("000000000000");

	    TassertNotNull(bytes);
	    TassertTrue(bytes.length == 2);
	    TassertTrue(bytes[0] == 0);
	    TassertTrue(bytes[1] == 0);
	    String hexString = HexUtils.byteArrayToHexString("prefix", bytes);
	    if(runTestVerbose()) System.out.println("0 hexString: = " + hexString);
	    TassertTrue("prefix0000".equals(hexString));
	    
	    //Try with single 1
	    bytes = HexUtils.binStringToByteArray("1");
	    TassertNotNull(bytes);
	    TassertTrue(bytes.length == 1);
	    // A lone "1" lands in the lowest bit of one byte.
	    TassertTrue(bytes[0] == 1);
	    hexString = HexUtils.byteArrayToHexString("prefix", bytes);
	    if(runTestVerbose()) System.out.println("1 hexString: = " + hexString);
	    TassertTrue("prefix01".equals(hexString));

	    //Try nibble size string
	    bytes = HexUtils.binStringToByteArray("1111");
	    TassertNotNull(bytes);
	    TassertTrue(bytes.length == 1);
	    TassertTrue(bytes[0] == 0x0F);
	    hexString = HexUtils.byteArrayToHexString("prefix", bytes);
	    if(runTestVerbose()) System.out.println("2 hexString: = " + hexString);
	    TassertTrue("prefix0f".equals(hexString));

	    //Try byte size string
	    bytes = HexUtils.binStringToByteArray("11111111");
	    TassertNotNull(bytes);
	    TassertTrue(bytes.length == 1);
	    if(runTestVerbose()) System.out.println("bytes[0]=" + bytes[0]);
	    // The cast is needed because 0xFF is the int 255, while a signed byte of all ones is -1.
	    TassertTrue(bytes[0] == (byte) 0xFF);
	    hexString = HexUtils.byteArrayToHexString("prefix", bytes);
	    if(runTestVerbose()) System.out.println("3 hexString: = " + hexString);
	    TassertTrue("prefixff".equals(hexString));

	    //Try arbitrary bit size string
	    bytes = HexUtils.binStringToByteArray("111111111");
	    TassertNotNull(bytes);
	    TassertTrue(bytes.length == 2);
	    TassertTrue(bytes[0] == 0x01);
	    TassertTrue(bytes[1] == (byte) 0xFF);
	    hexString = HexUtils.byteArrayToHexString("prefix", bytes);
	    if(runTestVerbose()) System.out.println("4 hexString: = " + hexString);
	    TassertTrue("prefix01ff".equals(hexString));

	    //Try arbitrary bit size string (with padding)
	    bytes = HexUtils.binStringToByteArray("100000000");
	    TassertNotNull(bytes);
	    TassertTrue(bytes.length == 2);
	    TassertTrue(bytes[0] == 0x01);
	    TassertTrue(bytes[1] == 0x00);
	    hexString = HexUtils.byteArrayToHexString("prefix", bytes);
	    if(runTestVerbose()) System.out.println("5 hexString: = " + hexString);
	    TassertTrue("prefix0100".equals(hexString));
	    
	    TPASS();
    }


}
