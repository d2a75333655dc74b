package com.torrazo.etc.cusp.test.cdfg.xml;

import com.torrazo.etc.cusp.app.CuspFlowInternalTest;
import com.torrazo.etc.cusp.cdfg.core.Cdfg;
import com.torrazo.etc.cusp.cdfg.core.CfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgModule;
import com.torrazo.etc.cusp.cdfg.model.ICfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;
import com.torrazo.etc.cusp.cdfg.model.ICfgNodeKind;
import com.torrazo.etc.cusp.cdfg.xml.ACdfg;
import com.torrazo.etc.cusp.cdfg.xml.util.CdfgSerialiser;
import com.torrazo.etc.cusp.cdfg.xml.util.XBuilder;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.language.symboltable.SymbolTable;
import com.torrazo.etc.cusp.test.app.AllAppTestSuiteFast;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import org.w3c.dom.Document;

/***************************************************************************************************
 * A test for building a (Java class-based) schema-based XML representation of the internal CDFG
 * and then serialising it to XML.
 **************************************************************************************************/
public class TestSerialiseSchemaXml  extends BaseTestCase
{
	/**
	 * Builds a small CDFG by hand and converts it to a schema XML.
	 * @throws TestException 
	 */
    @SuppressWarnings("java:S2699")
	public void 
	test_convert()
	    throws TestException
	{
    	TSTART();    	

   	    // create a test CDFG by hand		
        Cdfg cdfg = new Cdfg();
        cdfg.setName("cdfgName");
        cdfg.setId("cdfgId");
			
	    // TODO pruefen ob das die erwartete XML ist
		
    	ICdfgModule module1 = cdfg.newModule(null, null);
    	module1.setId ("moduleId1");
    	module1.setName ("moduleName1");
		
    	ICdfgModule module2 = cdfg.newModule(null, null);
    	module2.setId ("moduleId2");
    	module2.setName ("moduleName2");
			
		ICdfgFunc func1 = module2.newFunc(null, null, null);
		func1.setId("funcId1");
		func1.setName("funcName1");

		ICdfgFunc func2 = module2.newFunc(null, null, null);
		func2.setId("funcId2");
		func2.setName("funcName2");
		
		ICfgNode node1 = func2.newCfgNode(null);
		node1.setId("nodeId1");

		ICfgNode node2 = func2.newCfgNode(null);
		node2.setId("nodeId2");
		node2.setKind(ICfgNodeKind.FORINI);
			
		// The edge is set on both ends and added to both nodes, so the graph can be walked in
		// either direction.
		CfgEdge edge12 = new CfgEdge(ICfgEdgeKind.ALWAYS);
		edge12.setProducer(node1);
		edge12.setConsumer(node2);

		node1.addOutEdge (edge12);
		node2.addInEdge (edge12);

		// The hand-built graph gets a symbol table before it is converted.
		SymbolTable st = new SymbolTable (null);
			
		cdfg.setSymbolTable (st);

		// ********************************************************
		// test: converting the CDFG to a schema XML
		final ACdfg aCdfg = XBuilder.build(cdfg);
		// ********************************************************
			
        if (runTestVerbose()) System.out.println("Built aCdfg");
		
        final StringWriter sw = new StringWriter();
        try{
           aCdfg.marshal(sw);
           sw.flush();
           String op = sw.toString();
           // Parsing the marshalled text into a DOM checks that it is well-formed XML and lets
           // verbose runs print it.
           final Document dom = base_getDocument(new StringReader(op));
           base_verboseDumpDom (dom, null);
			
           // tesen, ob das Ergebnis wieder unmarshalled werden kann
           final StringReader sr = new StringReader(op);
           // The same text is read back, so the test fails if marshal writes something unmarshal
           // cannot read.
           final Object backIn = ACdfg.unmarshal(sr);
           if(runTestVerbose())
                System.out.println("type backin is "+backIn.getClass());
		}
        catch(Exception e){
            // Any exception from marshalling, parsing or reading back fails the test.
            Tfail(e);
		}
			
	    TPASS();
	}

	/**
	 * Unlike test_convert, this builds the CDFG from a real flow run and serialises it with
	 * CdfgSerialiser instead of marshal.
	 */
	@SuppressWarnings("java:S2699")
    public void 
	test_convert_skeleton()
		throws TestException
	{
		TSTART();

		String KING = "kingsbury.c";
		String file = KING;
		if (runTestVerbose()){
			base_enableLogging_for_CUSP(); /* Enable CUSP logging */
		}
		// Setup CUSP globals for a regression test run
		CuspFlowState.prepareForRegtest();

		// Set up temporary working directory and extract the file to test
		File tmpDir = base_tmpDir();
		// The source file is looked up relative to AllAppTestSuiteFast, not this class.
		File sourceFile = base_extract (AllAppTestSuiteFast.class, file, tmpDir);

		// Run the flow on this test case to get a CDFG
		CuspFlowInternalTest flow = new CuspFlowInternalTest ();
		flow.runFlow (sourceFile, tmpDir, 423);
		ICdfg cdfg = flow.getCdfg ();

		// *******************************************************
		// test: converting the CDFG to a schema XML
		final ACdfg aCdfg = XBuilder.build(cdfg);
		// *******************************************************

		if (runTestVerbose()) System.out.println("Built aCdfg");

		try {
			final Document dom = CdfgSerialiser.convertToXml(aCdfg);
			base_verboseDumpDom (dom, null);
		}
        catch(Exception e) {
			Tfail(e);
		}

		TPASS();
	}
}
