/*
 * Builds one JUnit suite that collects the slowSuite() of each analysis area, in the same order as
 * the fast aggregate.
 */
package com.torrazo.etc.cusp.test.analysis;

import com.torrazo.etc.cusp.test.analysis.attrib.AllAttribTestSuite;
import com.torrazo.etc.cusp.test.analysis.barrier.AllBarrierTestSuite;
import com.torrazo.etc.cusp.test.analysis.consteval.AllConstEvalTestSuite;
import com.torrazo.etc.cusp.test.analysis.controlflow.ifconvert.AllIfConvertTestSuite;
import com.torrazo.etc.cusp.test.analysis.dataflow.AllDataFlowTestSuite;
import com.torrazo.etc.cusp.test.analysis.opconvert.AllOpConvertTestSuite;
import com.torrazo.etc.cusp.test.analysis.sequencing.AllSequencingTestSuite;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllAnalysisSlowTestSuite extends TestSuite {

    public static Test suite() {
        TestSuite suite = new TestSuite(AllAnalysisSlowTestSuite.class.getName());

        // Some areas, such as attrib, return an empty slowSuite(), which adds a named nested suite
        // with no tests.
        suite.addTest(AllDataFlowTestSuite.slowSuite());
        
        suite.addTest(AllConstEvalTestSuite.slowSuite());

        suite.addTest(AllOpConvertTestSuite.slowSuite());

        suite.addTest(AllAttribTestSuite.slowSuite());

        // Barrier is added through suite(), not slowSuite(), and AllBarrierTestSuite.slowSuite()
        // is empty, so this line puts TestBarrier in the slow run as well as the fast one.
        suite.addTest(AllBarrierTestSuite.suite()); 

        suite.addTest(AllSequencingTestSuite.slowSuite());

        suite.addTest(AllIfConvertTestSuite.slowSuite());
        
        return suite;
    }
}
