/*
 * Checks how an AddressedASTNode renders its address and bit string through toHexStringCoded. Each
 * case sets the public address and bits fields directly, then compares the result with a fixed
 * expected string.
 */
package com.torrazo.etc.tta.parse.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.core.DefaultBits;
import com.torrazo.etc.tta.parse.AddressedASTNode;

public class TestAddressedASTNode extends BaseTestCaseTTA {


	/**
	 * Not named with a "test" prefix, so JUnit does not run it; it calls test_toHex directly.
	 */
	public void itest() throws TestException {
		test_toHex();
	}
	
	public void test_toHex() throws TestException {

		if (runTestVerbose()) {
			System.out.println("test_toHex");
		}

		AddressedASTNode n = new AddressedASTNode();
		
		// The address is set before the bits; toHexStringCoded reads both fields each time it is
		// called.
		n.address=0L;
		n.bits=new DefaultBits("0000000000000000010000000000000000000000100000000000000000");
		
		
		TassertTrue(n.toHexStringCoded().equals(":080000000000010000020000f5"));

		// The same node is reused for the second case, so both fields are overwritten before
		// rendering.
		n.address=3L;
		n.bits=new DefaultBits("0000000000000000000010000000000000010000100011010000000110");
		
		String nAsHex=n.toHexStringCoded();
		
		/* correct was
		 * +  |
		 *0x08,
		 *
		 *0x00,
		 *0x03,
		 *
		 *0,0,
		 *0x20,0,
		 *
		 *0x42,
		 *0x34,
		 *0x06, 
		 CHECKSUM
		 0x59,
		 */
		
		TassertTrue(nAsHex.equals(":08000300000000200042340659"));
		
		TPASS();

	}
	
	
}
