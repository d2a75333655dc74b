/*
 * Checks that NumericControlSocket encodes decimal strings as 32-bit two's complement fields. Each
 * case checks the binary string against a regex and its hex form, built by passing those same bits
 * through HexUtils, against a fixed string, so the two assertions test the same bits in two
 * notations.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.HexUtils;
import com.torrazo.etc.tta.core.NumericControlSocket;
import com.torrazo.etc.tta.model.IBits;

public class TestNumericControlSocket extends BaseTestCaseTTA {
	
	public void itest() throws TestException {
	    test_numeric_control();
	}
	
	
	public void test_numeric_control( ) throws TestException {
	    if (runTestVerbose()) System.out.println( "test_numeric_control" );
		NumericControlSocket s = new NumericControlSocket();
		// The width is set again before each encoding.
		s.setWidth(32);
		
		
		//======================================================================
		s.setWidth(32);
		IBits bits = s.getCodedFieldBits("1");
		String binString = bits.getBinaryString();
		// 32 bits give four bytes and so eight hex digits after "0x".
		String hexString = HexUtils.byteArrayToHexString("0x", HexUtils.binStringToByteArray(binString));
		if(runTestVerbose()) System.out.println("1 ==> " + binString + "  " + hexString);
		// 31 zeros then a single 1.
		TassertTrue(binString.matches("0{31}1"));
		TassertTrue(hexString.matches("0x00000001"));

		//======================================================================
		s.setWidth(32);
		bits = s.getCodedFieldBits("-1");
		binString = bits.getBinaryString();
		hexString = HexUtils.byteArrayToHexString("0x", HexUtils.binStringToByteArray(binString));
		if(runTestVerbose()) System.out.println("-1 ==> " + binString + "  " + hexString);
		// -1 is all 32 bits set.
		TassertTrue(binString.matches("1{32}"));
		TassertTrue(hexString.matches("0xffffffff"));

		//======================================================================
		s.setWidth(32);
		bits = s.getCodedFieldBits("-4");
		binString = bits.getBinaryString();
		hexString = HexUtils.byteArrayToHexString("0x", HexUtils.binStringToByteArray(binString));
		if(runTestVerbose()) System.out.println("-4 ==> " + binString + "  " + hexString);
		// -4 is 2^32 - 4 = 0xfffffffc, so only the two low bits are clear.
		TassertTrue(binString.matches("1{30}00"));
		TassertTrue(hexString.matches("0xfffffffc"));

		//======================================================================
		s.setWidth(32);
		bits = s.getCodedFieldBits("-7");
		binString = bits.getBinaryString();
		hexString = HexUtils.byteArrayToHexString("0x", HexUtils.binStringToByteArray(binString));
		if(runTestVerbose()) System.out.println("-7 ==> " + binString + "  " + hexString);
		// -7 is 0xfffffff9, with low byte 11111001.
		TassertTrue(binString.matches("1{29}001"));
		TassertTrue(hexString.matches("0xfffffff9"));

		//======================================================================
		s.setWidth(32);
		bits = s.getCodedFieldBits("-9");
		binString = bits.getBinaryString();
		hexString = HexUtils.byteArrayToHexString("0x", HexUtils.binStringToByteArray(binString));
		if(runTestVerbose()) System.out.println("-9 ==> " + binString + "  " + hexString);
		// -9 is 0xfffffff7, with low byte 11110111.
		TassertTrue(binString.matches("1{28}0111"));
		TassertTrue(hexString.matches("0xfffffff7"));

		TPASS();
	}


}
