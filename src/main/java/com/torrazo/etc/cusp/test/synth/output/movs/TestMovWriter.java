package com.torrazo.etc.cusp.test.synth.output.movs;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.synth.output.movs.OpDecl;
import com.torrazo.etc.cusp.synth.output.movs.OpPart;
import com.torrazo.etc.cusp.synth.output.movs.OpPartMov;
import com.torrazo.etc.cusp.synth.output.movs.OpPartSet;
import com.torrazo.etc.cusp.synth.output.movs.TtaBasicBlock;
import com.torrazo.etc.cusp.synth.output.movs.TtaInstance;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.synth.output.movs.TtaOverlay;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.MovWriter;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeMap;

/**
 ***************************************************************************
 * Tests the MOV writer output against a golden file.
 ***************************************************************************
 */
public class TestMovWriter extends BaseTestCase
{
	/**
	 **********************************************************************
	 * Create a ttaModule with whatever properties need be active to
	 * exercise a variety of features in the MOV writer.
	 ***********************************************************************
	 */
	private TtaModule makeMovTranslationUnit()
	{
	    /* Add an instance. */
	    TtaInstance fu1 = new TtaInstance("fu1", FUEntity.find("futype1"));
	    TtaInstance fu2 = new TtaInstance("fu2", FUEntity.find("futype2"));
	    // A TreeMap keeps the generics in key order (A, B, C), so iterating over them always gives
	    // the same sequence for the golden comparison.
	    fu2.generics = new TreeMap<String,String>();
	    fu2.generics.put("A", "arg2.2");
	    fu2.generics.put("B", "1");
	    fu2.generics.put("C", "3.4");
	    
	    /* Some instances... create moves to them. */
	    OpPartMov mov1, mov2, mov3, mov4;
	    // A set writes a value to a socket instead of moving between sockets, which exercises the
	    // writer's non-move output.
	    OpPartSet set5;                  // Non-moves.

	    mov1 = new OpPartMov(fu1.getSocket("fu1A"), fu2.getSocket("fu2A"));
	    mov2 = new OpPartMov(fu2.getSocket("fu1B"), fu2.getSocket("fu2B"));
	    
	    OpDecl op1 = new OpDecl();
	    op1.setOpParts(Arrays.asList(new OpPart[]{mov1,mov2}));

	    /* A 2nd "worthless" MOV ... it's a carbon copy of the first. */
	    mov3 = new OpPartMov(fu1.getSocket("fu1A"), fu2.getSocket("fu2A"));
	    mov4 = new OpPartMov(fu2.getSocket("fu1B"), fu2.getSocket("fu2B"));

	    // Only mov4 carries a comment, so the golden file covers moves both with and without one.
	    mov4.setComment("mov4comment");

	    OpDecl op2 = new OpDecl();
	    op2.setOpParts(Arrays.asList(new OpPart[]{mov3,mov4}));

	    set5 = new OpPartSet(fu2.getSocket("fu1V"), "0x889");

	    // Gives the set a comment as well, so comment output is checked for both part kinds.
	    set5.setComment("comment");
	    
	    OpDecl op3 = new OpDecl();
	    op3.setOpParts(Arrays.asList(new OpPart[]{set5}));

        TtaBasicBlock bb1 = new TtaBasicBlock();
        bb1.setLabel("bb1");
        // Arrays.asList keeps op1, op2, op3 in this order, and the golden file depends on that
        // order.
        bb1.setOps(Arrays.asList(new OpDecl[]{op1,op2,op3}));

		TtaModule module = new TtaModule();
		module.setMachineName("machine1");

        TtaThread[] threads = {
            new TtaThread("thread_0", "fu_default_pc_0", "fu_default_decoder_0"),
        };

        TtaThread thread = threads[0];
        TtaOverlay[] overlays = {
            new TtaOverlay("overlay"),
        };

        thread.setOverlays(overlays);
        // bb1 is the only basic block, and it sits in the thread's only overlay.
        thread.getOverlays()[0].setBasicBlocks(Collections.singletonList(bb1));
				
		module.setThreads(Arrays.asList(threads));
		// Both instances are registered on the module. mov1 and mov2 refer to their sockets.
		module.setInstances(Arrays.asList(new TtaInstance[]{fu1,fu2}));
		
		return module;        
	}

	/** 
	 **********************************************************************
	 * Write the MOVs of a TtaModule created inside the test
	 * (makeMovTranslationUnit()) and compare them with "golden.movs"
	 * (from resources).
     **********************************************************************
     */
	public void test_MovWriter()
	    throws TestException
	{
		TSTART();

        // The FU descriptions are extracted into this directory, and the factory loads them from
        // here.
        File tmpdir = base_tmpDir();       // Output for build.

        // Prepare space for "real" FUEntity usage.
        //
		CuspFlowState.prepareForRegtest();
        // Let the FU factory load the FU descriptions extracted below.
        //
		CuspProperties.setProperty(FUFactory.class, "autoLoadTtaFuDir", tmpdir.getAbsolutePath());

        base_extract("futype1.xml", tmpdir);
        base_extract("futype2.xml", tmpdir);
	       
		// This must follow the regtest preparation, the autoLoad property and both extractions,
		// because FUEntity.find resolves futype1 and futype2 while the module is built.
		TtaModule ttaModule = makeMovTranslationUnit();
		
		/* Output. */
	    StringWriter sw = new StringWriter();

		// Output goes to memory, so no MOV file is left on disk.
		MovWriter.writeMovs(ttaModule, sw);  // Explicitly build the output.

	    String mov_string = sw.toString();

	    if (runTestVerbose())
	    {
	        System.out.println(mov_string);
	    }

	    StringReader sr = new StringReader(mov_string);

        Reader golden = base_readResource("golden.movs");
        // The built text must match golden.movs exactly. Any change to the module above means the
        // resource has to be regenerated.
        base_compareReaders(sr, "built", golden, "golden");

		TPASS();
	}
}
