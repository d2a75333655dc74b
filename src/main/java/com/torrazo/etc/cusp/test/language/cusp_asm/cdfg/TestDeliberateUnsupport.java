/*
 * Checks that the compiler flow rejects statements it deliberately does not support. Each table
 * entry is placed between a fixed header, which declares the variables, and a footer that closes
 * the module. The result is written to a temporary file and compiled. The header and footer alone
 * must compile cleanly, while every entry must raise an error.
 */
package com.torrazo.etc.cusp.test.language.cusp_asm.cdfg;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.common.exceptions.CuspError;
import com.torrazo.etc.cusp.common.exceptions.CuspInternalError;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class TestDeliberateUnsupport extends BaseTestCase
{
  /**
   * Both entries pair a signed and an unsigned 16-bit operand, in swapped order, so the flow has
   * no single input type to choose.
   */
  private static final String[] UNSUPPORTED = {

    // Cannot decide between multiple input type combinations
    "\n  lv35 = (sint16, uint16);",
    
    "\n  lv35 = (uint16, sint16);",
  };
  
  // Wrap up lines of code on which to try the data type conversion
  private static final String HEADER =
  "\n #include <alt_cusp.h>\n" +
    "\nALT_CUSP_SYNTHESIS_ON\n" +   
    "SC_MODULE(test)\n" +
    "{\n" +
    "\n" +
    " void behaviour()\n" +
    " {\n" + 
    "   int            c_int;\n" +
    "   short          c_short;\n" + 
    "   sc_lv<35>      lv35;\n" +
    "   sc_lv<9>       lv9;\n" +
    "   sc_int<16>     sint16;\n" +
    "   sc_uint<16>    uint16;\n" +
    "   sc_ufixed<4,2> uf_4_2;\n" +
    "   sc_fixed<4,2>  sf_4_2;\n" +
    " \n \n";
  
  private static final String FOOTER = "\n" +
    "}\n" +
    "\n" +
    " SC_CTOR(test)\n" +
    " {\n" +
    "   SC_THREAD(behaviour);\n" + 
    " }\n" +
    "};\n";
    
  
  public void
  test_unsupported_gotchas()
  throws TestException
  {
    TSTART();

    File tmpDir = base_tmpDir();
    if(runTestVerbose()) {
      base_enableLogging_for_CUSP();
    }
    CuspFlowState.prepareForRegtest();
    
    StringBuffer sb = new StringBuffer();
    CuspFlowInternalTest flow = new CuspFlowInternalTest();
    String failedTests = "";
    // Created only in verbose mode and null otherwise, which is why each use of it sits inside a
    // runTestVerbose() check.
    StringBuffer exceptions = null;
    if(runTestVerbose()) {
      exceptions = new StringBuffer();
    }

    // Index -1 runs the base code alone, which must compile without error
    for(int i=-1; i<UNSUPPORTED.length; i++) {
      sb.setLength(0);
      sb.append(HEADER);
      if(i>=0) sb.append(UNSUPPORTED[i]);
      sb.append(FOOTER);
      // Every pass reuses the same file name, so each run overwrites the previous source.
      File sourceFile = new File(tmpDir, "file.c");
      try {
        PrintWriter out = new PrintWriter(sourceFile);
        out.print(sb.toString());
        out.close();
      } catch (FileNotFoundException e) {
      }
      
      if(runTestVerbose()) System.out.println("check unsupported: " + sb.toString());

      boolean errorCaught = false;
      try {
        flow.runFlow(sourceFile, tmpDir, 423);
      } 
      catch (CuspInternalError e) {
        // Caught ahead of CuspError; setting errorCaught alone would hide it, so the case is also
        // recorded as failed and tagged IE with its index.
        failedTests += " IE-"+i;
        errorCaught = true;
      }
      catch (CuspError e) {
        errorCaught = true;
        if(runTestVerbose()) {
          exceptions.append(i).append(": ").append(e.getMessage()).append("\n");
        }
      }
      // If entry 1 compiled without error, " NO-ERR-1" is added; at index -1 the check is
      // reversed, since an error there means the header and footer no longer compile.
      if(i>=0 && !errorCaught) failedTests += " NO-ERR-"+i;
      if(i==-1 && errorCaught) failedTests += " BASE CODE FAILED ";
    }
    
    if(runTestVerbose()) {
      System.out.println("============================");
      System.out.print(exceptions.toString());
      System.out.println("FAILURES: " + failedTests);      
    }
    // Any non-empty failure string fails the test and becomes its message, listing every failing
    // index.
    TassertTrue(failedTests.length() == 0, failedTests);
    
    
    TPASS();
  }
}
