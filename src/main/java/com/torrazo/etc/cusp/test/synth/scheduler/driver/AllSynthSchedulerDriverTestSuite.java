/*
 * Groups scheduler driver tests into JUnit suites: suite() adds every test method of
 * TestSchedulerDriver, while slowSuite() returns an empty suite.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.driver;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllSynthSchedulerDriverTestSuite {
    public static Test suite() {
        TestSuite suite = new TestSuite(AllSynthSchedulerDriverTestSuite.class.getName());

        suite.addTestSuite(TestSchedulerDriver.class);

        return suite;
    }

    public static Test slowSuite() { // todo: layer the slow test suites better.
        TestSuite suite = new TestSuite(AllSynthSchedulerDriverTestSuite.class.getName());

        return suite;
    }
}
