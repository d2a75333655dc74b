package com.torrazo.etc.tta.fulib.test;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.FUFactory;
import com.torrazo.etc.tta.fulib.ConstantFUInstance;
import com.torrazo.etc.tta.model.IFUInstance;

/**
 * Test the ConstantFUInstance class.
 * 
 */
public class TestConstant extends BaseTestCaseTTA
{
    /**
     * Both entry points run the same body, so itest and test_constant can never disagree.
     */
    public void itest() throws TestException
    {
        test_constant();
    }

    public void test_constant() throws TestException
    {
        if( runTestVerbose() )
        {
            System.out.println("test_constant");
        }

        // Runs before the factory call, as in every test here, so the unit is built in
        // regression-test flow state.
        CuspFlowState.prepareForRegtest();

        IFUInstance fu = FUFactory.newFU( "@constant" );

        TassertTrue( fu instanceof ConstantFUInstance );
        // Compared ignoring case, so "@CONSTANT" would also pass.
        TassertTrue( fu.getTypeName().equalsIgnoreCase( "@constant" ) );

        // We need to check the sockets.
        //
        TassertNotNull( fu.getSocket( "q" ) );

        // Of course, there should be no sources and only one sink.
        //
        TassertTrue( fu.getSockets().length == 1 );

        // Not much else to test ...
        //

        TPASS();
    }

}
