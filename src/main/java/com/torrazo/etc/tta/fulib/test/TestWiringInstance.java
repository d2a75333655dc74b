/*
 * Builds a "@wiring" function unit through FUFactory, checks its type and its socket set, then
 * sets two parameters, attaches a machine and drives its VHDL adapter to add an instantiation, an
 * entity and testbench wiring to ANTLR syntax trees. Test_IMachineVHDL supplies the machine-side
 * signal naming and port bookkeeping for those adapter calls. The finished file tree is written to
 * a string by VHDLGrammar_Writer and printed only in verbose mode, so the generated text is
 * produced but never compared against expected output.
 */
package com.torrazo.etc.tta.fulib.test;

import antlr.ANTLRException;
import antlr.collections.AST;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.core.DefaultMachine;
import com.torrazo.etc.tta.fulib.WiringFuInstance;
import com.torrazo.etc.tta.model.IFUInstance;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.model.ISocketInstance;
import com.torrazo.etc.tta.vhdl.DefaultFU_VHDL;
import com.torrazo.etc.tta.vhdl.IFUInstance_VHDL;
import com.torrazo.etc.vhdl.VHDLGrammar;
import com.torrazo.etc.vhdl.VHDLGrammar_Writer;

import java.io.StringWriter;

public class TestWiringInstance extends BaseTestCaseTTA
{
    public void itest() throws TestException
    {
        // The test body lives in test_wiring_fu, so JUnit's test_ prefix and the itest entry point
        // both run the same checks.
        test_wiring_fu();
    }

    public void test_wiring_fu() throws TestException
    {
        if( runTestVerbose() )
        {
            System.out.println("test_wiring_fu");
        }

        // Runs before FUFactory.newFU, so the unit is created only after this call has returned.
        CuspFlowState.prepareForRegtest();

        IFUInstance fu = FUFactory.newFU( "@wiring" );
        fu.setName("TEST_NAME");
        TassertTrue( fu instanceof WiringFuInstance );
        TassertTrue( fu.getTypeName().equalsIgnoreCase( "@wiring" ) );

        // We need to check the sockets.
        //
        ISocketInstance A = fu.getSocket( "a" );
        ISocketInstance B = fu.getSocket( "b" );
        ISocketInstance C = fu.getSocket( "c" );
        ISocketInstance D = fu.getSocket( "d" );
        
        ISocketInstance Q = fu.getSocket( "q" );
        TassertNotNull( A );
        TassertNotNull( B );
        TassertNotNull( C );
        TassertNotNull( D );
        
        TassertNotNull( Q );

        // With a, b, c, d and q each checked non-null above, a length of exactly 5 means the unit
        // has those sockets and no others.
        TassertTrue( fu.getSockets().length == 5 );

        fu.setParameter("WIRES", "a(0)");
        fu.setParameter("WIDTH_Q", "1");

        // Test the vhdl adapter.
        //
        VHDLGrammar g = VHDLGrammar.getGrammar();
        // The machine is attached before getAdapter is called, so every adapter call below happens
        // with the machine already in place.
        IMachine m = new DefaultMachine(null,"testMachine");
        fu.setMachine( m );
        AST file          = g.newFile();
        
        // entity and body receive the instantiation; the three tb_ trees below are the inputs to
        // addToTestbench.
        AST entity        = g.newEntity( "testEntity", null, null, file );
        AST body          = g.newArchitecture( "entity", "body", file );
        
        AST tb_comp_decl  = g.newComponent( "testEntity" );
        AST tb_body       = g.newArchitecture( "testy", "testx", file );
        // addComponentInst places the new instance inside tb_body, and its result is the tree
        // later passed to addToTestbench.
        AST tb_comp_inst  = g.addComponentInst( tb_body, g.newComponentInst( "xx", "yy" ) );

        IFUInstance_VHDL vfu = fu.getAdapter( IFUInstance_VHDL.class );
        TassertNotNull( vfu );
        
        // The wiring instance must provide its own VHDL adapter.
        //
        TassertTrue( vfu.getClass() != DefaultFU_VHDL.class );

        // The wiring instance has no clock or reset.
        //
        TassertTrue( vfu.getSignalNameForClock() == null );
        TassertTrue( vfu.getSignalNameForReset() == null );
        
        // A fresh instance starts with empty port maps, so everything recorded in it comes from
        // the three adapter calls that follow.
        Test_IMachineVHDL machine = new Test_IMachineVHDL();
        vfu.createInstantiation( machine, entity, body, vfu.getVHDLComponentName( null ) );
        vfu.createEntity( machine, file, vfu.getVHDLComponentName( null ) );
        vfu.addToTestbench( tb_body, tb_comp_decl, tb_comp_inst );

        // If running verbosely we will write out the results of the test.
        //
        VHDLGrammar_Writer gWriter = new VHDLGrammar_Writer();
        StringWriter sw = new StringWriter();
        gWriter.setWriter( sw );
        // A writer failure becomes a test failure through Tfail instead of propagating out of the
        // test method.
        try
        {
            gWriter.file( file );
        }
        catch( ANTLRException e )
        {
            Tfail( e );
        }
        sw.flush();

        if( runTestVerbose() )
        {
            System.out.println( sw.toString() );
        }

        // Not much else to test
        //

        TPASS();
    }
}
