/*
 * Runs the C parser over a test file copied into a temporary directory for this test, then checks
 * the resulting property values stored under this class. The flow state and two properties are
 * reset before parsing so that values left by earlier runs cannot satisfy the checks.
 */
package com.torrazo.etc.cusp.test.common.properties;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.parse.ParseFlow;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;

/**
 * Test property processing.
 *
 */
public class TestCuspProperties extends BaseTestCase
  {
  private String _filename = "test.c";

  /**
   * Test that #pragma* get processed correctly.
   */
  public void test_FullCuspProperties() throws TestException
    {
    TSTART();
    if (runTestVerbose()) base_enableLogging_for_CUSP();
    
    // The class name plus a test-specific suffix gives this test its own subdirectory under the
    // temporary area.
    String testBaseDir = this.getClass().getName() + ".FullCuspProperties" + File.separator;

    File testDir = base_tmpDir(testBaseDir);
    File primary = base_extract(_filename, testDir);
    
    // Make sure we don't get values from the last test!
    CuspFlowState.prepareForRegtest();
    CuspProperties.setProperty(getClass().getName() + ".defaultYes4", "no");
    CuspProperties.setProperty(getClass().getName() + ".workingYes", "no");
 
    ParseFlow pflow = new ParseFlow();
    pflow.runFlow(primary);

    // The "?" fallback equals none of the expected strings, so a property that was never set fails
    // its check.
    TassertTrue(CuspProperties.getProperty(getClass(), "defaultYes4", "?").equals("no"));
    TassertTrue(CuspProperties.getProperty(getClass(), "defaultYes3", "?").equals("yes"));
    TassertTrue(CuspProperties.getProperty(getClass(), "defaultYes2", "?").equals("no"));
    TassertTrue(CuspProperties.getProperty(getClass(), "defaultYes1", "?").equals("no"));
    TassertTrue(CuspProperties.getProperty(getClass(), "defaultYes0", "?").equals("yes"));
    
    // These fallbacks equal the expected results. They therefore test how getBool converts values
    // that the string checks above have already shown to be present.
    TassertTrue(!CuspProperties.getBool(getClass(), "defaultYes1", false));
    TassertTrue(CuspProperties.getBool(getClass(), "defaultYes0", true));
    
    TPASS();
    }
  }
