/*
 * Gathers the ten parser, grammar and encoder test classes into one JUnit 3 suite named after this
 * class. Running that suite runs every test method of each added class; methods named "itest" are
 * not picked up, since JUnit 3 only collects public methods whose names start with "test".
 */
package com.torrazo.etc.tta.parse.test;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllParseTestSuite extends TestSuite {

    public static Test suite() {
        // The suite's name is this class's fully qualified name, so reports group these tests
        // under it.
        TestSuite suite = new TestSuite(AllParseTestSuite.class.getName());

        suite.addTestSuite(TestAddressedASTNode.class);
        suite.addTestSuite(TestEncode.class);
        suite.addTestSuite(TestGrammarMachineConfig.class);
        suite.addTestSuite(TestGrammarMovFUDecl.class);
        suite.addTestSuite(TestParseFUDecl.class);
        suite.addTestSuite(TestParseMachineConfig.class);
        suite.addTestSuite(TestParseMisc.class);
        suite.addTestSuite(TestParseNewSyntax.class);
        suite.addTestSuite(TestParseOpdecl.class);
        suite.addTestSuite(TestParseShortTrace.class);

        return suite;
    }

}
