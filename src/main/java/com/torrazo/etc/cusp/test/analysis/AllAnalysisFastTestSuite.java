/*
 * Builds one JUnit suite, named after this class, that collects the fast suite() of each analysis
 * area: data flow, constant evaluation, op conversion, attributes, barriers, sequencing and
 * if-conversion. A runner that calls suite() gets these as nested suites in the order they are
 * added.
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

public class AllAnalysisFastTestSuite extends TestSuite {

    public static Test suite() {
        // Using the class name as the suite name makes runners report these tests under this
        // aggregate.
        TestSuite suite = new TestSuite(AllAnalysisFastTestSuite.class.getName());

        suite.addTest(AllDataFlowTestSuite.suite());
        
        suite.addTest(AllConstEvalTestSuite.suite());

        suite.addTest(AllOpConvertTestSuite.suite());

        suite.addTest(AllAttribTestSuite.suite());

        suite.addTest(AllBarrierTestSuite.suite());

        suite.addTest(AllSequencingTestSuite.suite());

        suite.addTest(AllIfConvertTestSuite.suite());


        return suite;
    }
}
