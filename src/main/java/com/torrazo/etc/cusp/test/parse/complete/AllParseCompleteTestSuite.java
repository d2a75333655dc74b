/*
 * Provides a named suite with no tests of its own; suite() returns an empty instance built through
 * the name-taking constructor.
 */
package com.torrazo.etc.cusp.test.parse.complete;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllParseCompleteTestSuite extends TestSuite {
	public static Test suite() { return new AllParseCompleteTestSuite(AllParseCompleteTestSuite.class.getName()); }

	public AllParseCompleteTestSuite(String arg0) {
		super(arg0);
	}
	
}
