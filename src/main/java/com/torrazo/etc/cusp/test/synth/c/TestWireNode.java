/*
 * Runs a table of boolean wire expressions through a parse and print round trip. Each table entry
 * is parsed into a WireNode by WireConverter, printed back with appendVHDLString, and the printed
 * text is compared with the expected string. A mismatch prints the input, expected and actual text
 * to stderr but does not stop the loop. The single assertion after the loop therefore reports
 * every failing case in one run.
 */
package com.torrazo.etc.cusp.test.synth.c;

import com.torrazo.etc.cusp.cdfg.io.WireConverter;
import com.torrazo.etc.cusp.cdfg.io.WireNode;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestWireNode extends BaseTestCase
{
    /**
     * Each entry is an input expression, optionally followed by a comma and the expected output.
     * With no comma, the output must match the input exactly, so "a(0) xor '1'" must print
     * unchanged. Expressions cannot contain commas themselves.
     */
    static final String[] tests = new String[] {
	    "'0'",
	    "'1'",
	    "a,a(0)",
	    "a(0)",
	    "not z(0)",
	    "a(0) and b(0)",
	    "a(0) or b(0)",
	    "a(0) xor b(0)",
	    "not (a(0) or b(0))",
	    "a(0) and (b(0) or c(0))",
	    "(a(0) and b(0)) or c(0)",
	    "not a(8) and b(9) and c(9)",
	    "(not a(8)) and b(9),not a(8) and b(9)",
	    "a(8) and not b(9) and c(9)",
	    "a(8) or not b(9) or c(9)",
        "a(23) xor not b(2) xor c(0)",
        "a(0) and b(0) or c(0),(a(0) and b(0)) or c(0)",
        "a(0) or b(0) and c(0),(a(0) or b(0)) and c(0)",

        // Unary not constantification.
                                      "not '1','0'",
                                      "not '0','1'",
                                      "not not a(0),a(0)",

        // binary operator full constant folding - and.
                                      "a(0) and b(0) and '1',a(0) and b(0)",
                                      "a(0) and '1',a(0)",
                                      "'1' and '1','1'",
                                      "a(0) and b(0) and '0','0'",
                                      "a(0) and '0','0'",
                                      "'0' and '0','0'",

        // binary operator full constant folding - or.
                                      "a(0) or b(0) or '1','1'",
                                      "a(0) or '1','1'",
                                      "'1' or '1','1'",
                                      "a(0) or b(0) or '0',a(0) or b(0)",
                                      "a(0) or '0',a(0)",
                                      "'0' or '0','0'",

        // binary operator full constant folding - xor.
                                      "a(0) xor b(0) xor '1'",
                                      "a(0) xor '1'",
                                      "a(0) xor '1' xor '1',a(0)",
                                      "a(0) xor '1' xor '1' xor '1',a(0) xor '1'",
                                      "'1' xor '1','0'",
                                      "a(0) xor b(0) xor '0',a(0) xor b(0)",
                                      "a(0) xor '0',a(0)",
                                      "'0' xor '0','0'"
    };

	public void test_wire_node()
	    throws TestException
	{
	    TSTART();

		boolean pass = true;

		for (String test : tests)
		{
		    boolean test_pass = true;
		    // "not '1','0'" splits into args[0] = "not '1'" and args[1] = "'0'". Any fields after
		    // the second are ignored.
		    String args[] = test.split(",");

            WireNode node = WireConverter.toWireNode(args[0]);

            // A single-field entry such as "'1'" expects its own text back.
            String vhdl_expect = (args.length > 1 ? args[1] : args[0]), vhdl_result;

            StringBuffer vhdl_sb = new StringBuffer();
            node.appendVHDLString(vhdl_sb, false);
            vhdl_result = vhdl_sb.toString();
            
            if (!vhdl_result.equals(vhdl_expect))
            {
                // test_pass is reset for each entry, so the "Test failed" header and input line
                // print once per failing case before its expected and actual lines.
                if (test_pass)
                {
                    System.err.println("Test failed");
                    System.err.println("    Input:  " + args[0]);
                    test_pass = false;
                }
                System.err.println("    Expect: " + vhdl_expect);
                System.err.println("    Output: " + vhdl_result);
            }

			// Folds each case into the overall result instead of asserting here, so later cases
			// still run after an earlier failure.
			pass &= test_pass;
		}

		TassertTrue(pass);

		TPASS();
	}
}
