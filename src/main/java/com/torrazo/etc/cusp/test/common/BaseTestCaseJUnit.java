package com.torrazo.etc.cusp.test.common;

import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.tta.ui.DefaultLogging;

/** 
 * Helper class which provides logging and environment services to all
 * test case classes.
 * 
 */
public abstract class BaseTestCaseJUnit extends BaseTestCaseOptionsAndConstants {

   /**
    * Stop any previously started loggings
    * 
    */
    protected void setUp() throws Exception {
        // Logging is stopped after super.setUp so each test starts free of logging left over from
        // an earlier one; the CUSP home is then set for tests.
        super.setUp();
        DefaultLogging.stopLogging();
        CuspEnvironment.setCuspHomeForTest();
    }

    protected void tearDown() throws Exception {
      super.tearDown();
      // Logging is stopped again after each test.
      DefaultLogging.stopLogging();
    }
    
    /**
     * Utility method to check a condition.
     * 
     * @param condition the boolean result of a evaluated expression.
     * @throws TestException
     */
    public void TassertTrue(boolean condition)
      throws TestException {
        TassertTrue(condition, null);
    }

    /**
     * Utility method to check a condition.
     * 
     * @param condition the boolean result of a evaluated expression.
     * @param message the message to print if condition is false
     * @throws TestException
     */
    public void TassertTrue(boolean condition, String message)
      throws TestException {
        // A false condition raises JUnit's assertion failure; a null message gives JUnit's default
        // text.
        assertTrue(message, condition);
    }

    /**
     * Utility method to check a condition.
     * 
     * @param condition the boolean result of a evaluated expression.
     * @param message the message to print if condition is false
     * @throws TestException
     */
    public void TassertFalse(boolean condition, String message)
      throws TestException {
        assertFalse(message, condition);
    }
    
    /**
     * Check object is not null.
     * @param object object being evaluated
     * @param message the message to print it the object is null
     * @throws TestException res = false means the object is null
     */
    public void TassertNotNull(Object object, String message)
      throws TestException {
      assertNotNull(message, object);
    }

    /**
     * Check object is not null.
     * @param object object being evaluated
     * @throws TestException res = false means the object is null
     */
    public void TassertNotNull(Object object)
      throws TestException {
        assertNotNull(null, object);
    }
    
    
    /**
     * Utility method to check if an object is null.
     * 
     * @param object object being evaluated' 
     * @param message the message to print if object is not null
     * @throws TestException
     */
    public void TassertNull(Object object, String message)
      throws TestException {
        assertNull(message, object);
    }
    
    /**
     * Utility method to print message when test failed.
     * 
     * @param message the message to print on test failure
     * @throws TestException
     */
    public void Tfail(String message)
      throws TestException {
        fail(message);
    }
    
    /**
     * Utility method to print exception when test failed.
     * 
     * @param e exception to print on test failure
     * @throws TestException
     */
    public void Tfail(Exception e)
      throws TestException {
        // Verbose mode prints the message of every exception in the cause chain before the stack
        // trace.
        if (runTestVerbose()) {
            System.err.println(e.getMessage());
            for (Throwable t = e.getCause(); t != null; t = t.getCause()) {
                System.err.println(t.getMessage());
            }
            e.printStackTrace();
	}
        // The failure message holds only e.toString(), so the cause chain shows only in verbose
        // runs.
        String message = "unexpected exception: " + e; 
        fail(message);
    }

    /**
     * TSTART prints out on the console the where the code is clled from.
     * 
     * Whenever this is used t the begining of tla teast method, the STOP callin
     * the test case will be printed out if the test is verbose
     * 
     * 
     */
    private static Throwable _e;
    public void TSTART(){
	if(!runTestVerbose())
	    return;
        // One shared Throwable is reused and refilled on each call instead of being created every
        // time.
        if (_e==null) {
            _e = new Throwable();
        }
        _e.fillInStackTrace();
        // Stack index 1 is the method that called TSTART; class and method names are joined with
        // no separator.
        if(runTestVerbose())
            System.out.println( _e.getStackTrace()[1].getClassName()+_e.getStackTrace()[1].getMethodName());
    }
    
    /**
     * Utility method used to reports that the test is passed. 
     * 
     * 
     */    
    protected void TPASS(){
        if(runTestVerbose())
            System.out.println("pass");
    }
    
   
}
