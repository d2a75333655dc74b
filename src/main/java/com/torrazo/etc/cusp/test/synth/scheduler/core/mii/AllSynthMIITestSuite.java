/*
 * Bundles the four RecMII test classes into one JUnit suite named after this class, so they run
 * together in the listed order.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core.mii;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 *
 * All test cases relating to minimum initiation interval for scheduler
 *
 */
public class AllSynthMIITestSuite
{
  public static Test suite()
  {
    TestSuite suite = new TestSuite( AllSynthMIITestSuite.class.getName() );
    suite.addTestSuite( TestRecMIIOne.class );
    suite.addTestSuite( TestRecMIITwo.class );
    suite.addTestSuite( TestRecMIIThree.class );
    suite.addTestSuite( TestRecMIIFour.class );
    return suite;
  }
}
