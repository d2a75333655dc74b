/*
 * Checks the IBits implementations through their width, their binary string and their three-valued
 * string. DefaultBits is built from a string that may hold X, DontCareBits from a width only, and
 * LongLongBits from a width plus a long or a BigInteger. The expectations work out as follows:
 * negative values appear as the low bits of their two's complement, and values outside the width
 * make the constructor throw an Error. Each check method prints its name first when verbose output
 * is on, and ends with TPASS.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.core.DefaultBits;
import com.torrazo.etc.tta.core.DontCareBits;
import com.torrazo.etc.tta.core.LongLongBits;
import com.torrazo.etc.tta.model.IBits;

import java.math.BigInteger;

/** 
 *  drivers for {@link IBits}
 */
public class TestAbstractBits extends BaseTestCaseTTA
{
	// TODO does not test Separable Bits
	/************************************/
	/* Test Methods                     */
	/************************************/
	public void itest() throws TestException
	{
		// Calls the five check methods one after another; each stands alone and builds its own
		// objects.
		test_constructors();
		test_negative();
		test_dont_care();
		test_dont_care_long_long();
		test_big_integers();
	}

	public void test_dont_care_long_long() throws TestException
	{
		if (runTestVerbose()) {
			System.out.println("test_dont_care_long_long");
		}
		// A don't-care value of width 2 shows as "XX" in three-valued form but as zeros in binary
		// form.
		IBits ab = new DontCareBits(2);
		TassertTrue(ab.getWidth() == 2);
		TassertTrue(ab.getBinaryString().equals("00"));
		TassertTrue(ab.getThreeValueString().equals("XX"));
		TPASS();
	}

	public void test_dont_care() throws TestException
	{
		if (runTestVerbose()) {
			System.out.println("test_dont_care");
		}
		String TESTBITS = "00XX1101X1X0";
		DefaultBits ab = new DefaultBits(TESTBITS);
		TassertTrue(ab.getWidth() == TESTBITS.length());
		// Each X of TESTBITS becomes 0 in the binary form, so "00XX1101X1X0" turns into
		// "000011010100", while 0 and 1 stay as they are.
		String zerosAndOnes = "000011010100";
		TassertTrue(ab.getBinaryString().equals(zerosAndOnes));
		TassertTrue(ab.getThreeValueString().equals(TESTBITS));
		TPASS();
	}

	public void test_negative() throws TestException
	{
		if (runTestVerbose()) {
			System.out.println("test_negative");
		}
		// -1L is all ones in two's complement, and only the low `width` bits are kept, giving "11"
		// at width 2 and sixteen ones at width 16.
		LongLongBits ab = new LongLongBits(2, -1L);
		TassertTrue(ab.getWidth() == 2);
		TassertTrue(ab.getBinaryString().equals("11"));
		ab = new LongLongBits(16, -1L);
		TassertTrue(ab.getWidth() == 16);
		TassertTrue(ab.getBinaryString().equals("1111111111111111"));
		TPASS();
	}

	public void test_constructors() throws TestException
	{
		if (runTestVerbose()) {
			System.out.println("test_constructors");
		}
		LongLongBits ab = new LongLongBits(2, 0L);
		TassertTrue(ab.getWidth() == 2);
		TassertTrue(ab.getBinaryString().equals("00"));

		ab = new LongLongBits(2, 3L);
		TassertTrue(ab.getWidth() == 2);
		TassertTrue(ab.getBinaryString().equals("11"));

		// 4 is binary 100 and needs three bits, so building it at width 2 must throw an Error;
		// reaching Tfail means no Error was thrown.
		try {
			ab = new LongLongBits(2, 4L);
			Tfail("should have thrown an error");
		} catch (Error e) {
			// thats what we wanted
			TPASS();
		}
	}

	public void test_big_integers() throws TestException
	{
		if (runTestVerbose()) {
			System.out.println("test_big_integers");
		}
		// 4 bits
		LongLongBits ab = new LongLongBits(4, new BigInteger("-1"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1111"));
		ab = new LongLongBits(4, new BigInteger("-2"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1110"));
		ab = new LongLongBits(4, new BigInteger("-3"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1101"));
		ab = new LongLongBits(4, new BigInteger("-4"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1100"));
		ab = new LongLongBits(4, new BigInteger("-7"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1001"));
		ab = new LongLongBits(4, new BigInteger("-8"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1000"));
		// Moving to a wider field extends the sign, so -7 at width 8 is 11111001 and not 00001001.
		ab = new LongLongBits(8, new BigInteger("-7"));
		TassertTrue(ab.getWidth() == 8);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("11111001"));
		ab = new LongLongBits(8, new BigInteger("-8"));
		TassertTrue(ab.getWidth() == 8);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("11111000"));
		ab = new LongLongBits(32, new BigInteger("-8"));
		TassertTrue(ab.getWidth() == 32);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		// At width 32, -8 is twenty-nine ones followed by 000.
		TassertTrue(ab.getBinaryString().matches("1{29}000"));
		ab = new LongLongBits(2, new BigInteger("0"));
		TassertTrue(ab.getWidth() == 2);
		TassertTrue(ab.getBinaryString().equals("00"));
		ab = new LongLongBits(2, new BigInteger("3"));
		TassertTrue(ab.getWidth() == 2);
		TassertTrue(ab.getBinaryString().equals("11"));
		// As with the long constructor, the BigInteger 4 does not fit in 2 bits and must throw an
		// Error; here the catch does no more than swallow it.
		try {
			ab = new LongLongBits(2, new BigInteger("4"));
			Tfail("should have thrown an error");
		} catch (Error e) {
			// that was what we wanted
		}

		// big bit length?
		ab = new LongLongBits(49, new BigInteger("281474976710656"));
		// 48 0s to a 1
		TassertTrue(ab.getWidth() == 49);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		// 281474976710656 is 2^48, so at width 49 it gives a 1 followed by 48 zeros, which goes
		// past any 32-bit range.
		TassertTrue(ab.getBinaryString().matches("10{48}"));
		ab = new LongLongBits(33, new BigInteger("4294967296"));
		// 32 0s to a 1
		TassertTrue(ab.getWidth() == 33);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		// 4294967296 is 2^32, so at width 33 it fills the field exactly: "1" followed by 32 zeros.
		TassertTrue(ab.getBinaryString().matches("10{32}"));
		ab = new LongLongBits(33, new BigInteger("2147483648"));
		// 31 0s to a 1
		TassertTrue(ab.getWidth() == 33);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		// 2^31 at width 33 needs a leading 0 and then 1 followed by 31 zeros. A positive value
		// keeps a zero top bit whenever the width has room for it.
		TassertTrue(ab.getBinaryString().matches("010{31}"));
		ab = new LongLongBits(33, new BigInteger("-2147483648"));
		// two 1s then 31 0s
		TassertTrue(ab.getWidth() == 33);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		// -2^31 at width 33 sign-extends by one place, giving two ones and then 31 zeros.
		TassertTrue(ab.getBinaryString().matches("110{31}"));
		ab = new LongLongBits(33, new BigInteger("-1"));
		TassertTrue(ab.getWidth() == 33);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1{33}"));

		// These lines only print when verbose. They show that Long.toBinaryString(-1L) gives 64
		// ones, while BigInteger.toString(2) gives a minus sign and a magnitude, such as "-1" or
		// "-10", and not two's complement.
		if (runTestVerbose()) {
			System.out.println("new Long.toBinaryString(-1) = " + Long.toBinaryString(-1L));
		}

		if (runTestVerbose()) {
			System.out.println("new BigInteger(\"-1\").toString(2) = " + (new BigInteger("-1")).toString(2));
		}
		if (runTestVerbose()) {
			System.out.println("new BigInteger(\"-2\").toString(2) = " + (new BigInteger("-2")).toString(2));
		}

		// 4 bits
		ab = new LongLongBits(4, new BigInteger("0"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("0000"));
		ab = new LongLongBits(4, new BigInteger("1"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("0001"));
		ab = new LongLongBits(4, new BigInteger("7"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("0111"));
		ab = new LongLongBits(4, new BigInteger("14"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		// 14 at width 4 gives 1110, the same string as -2, so the binary string does not record
		// whether the value was read as signed.
		TassertTrue(ab.getBinaryString().matches("1110"));
		ab = new LongLongBits(4, new BigInteger("15"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1111"));
		ab = new LongLongBits(4, new BigInteger("-1"));
		TassertTrue(ab.getWidth() == 4);
		if (runTestVerbose()) {
			System.out.println("Got " + ab.getBinaryString());
		}
		TassertTrue(ab.getBinaryString().matches("1111"));
		// ab is reset so that the verbose output in the catch shows null when the constructor
		// itself threw, and the built object when it did not.
		ab = null;
		try {
			// In two's complement, 4 bits reach down only to -8, so -9 has to throw an Error, just
			// as 16 would be out of range above.
			ab = new LongLongBits(4, new BigInteger("-9"));
			if (runTestVerbose()) {
				System.out.println("Got " + ab.getBinaryString());
			}
			Tfail("-9 is not representable in 4 bits");
		} catch (Error e) {
			// passed
			if (runTestVerbose()) {
				System.out.println("ab = " + ab);
			}
			if (runTestVerbose() && ab != null) {
				System.out.println("Got " + ab.getBinaryString());
			}
		}
		TPASS();
	}


}
