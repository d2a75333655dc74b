/*
 * Builds the JUnit suite from every test configuration, with one child suite per device family
 * name and the collation test added last.
 */
package com.torrazo.etc.tta.fulib.quartus.test;

import com.torrazo.etc.cusp.test.common.TestException;

import java.util.Hashtable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class FullFUTestSuite extends TestSuite {

    public FullFUTestSuite() {}
    
    public static Test suite() {
        TestSuite suite = new TestSuite(FullFUTestSuite.class.getName());
        
        Hashtable<String, TestSuite> testSuites = new Hashtable<String, TestSuite>();
        
        try {
            for (FUTestConfiguration testConfiguration : FUTestCreate.getTestConfigurations(".*")) {
                String deviceFamily = testConfiguration.getDeviceFamily();
            
                TestSuite currSuite = testSuites.get(deviceFamily);
            
            if (currSuite == null) {
                currSuite = new TestSuite(deviceFamily);
                testSuites.put(deviceFamily, currSuite);
            }
        
            currSuite.addTest(new TestFU(testConfiguration));
            }
        } catch (final TestException e) {
            suite.addTest(new TestCase("getTestConfigurations") {
                protected void runTest() throws Throwable {
                    throw e;
                }
            });
        }

        // Family suites are added in Hashtable key order, not in the order the configurations were
        // produced.
        for (String key : testSuites.keySet()) {
            suite.addTest(testSuites.get(key));
        }
        
        suite.addTestSuite(TestFUCollate.class);
        
        return suite;
    }
}
