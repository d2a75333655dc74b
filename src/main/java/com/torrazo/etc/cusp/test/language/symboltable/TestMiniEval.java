/*
 * Runs CuspMiniEval.eval over arithmetic, string literals, comparisons, the ternary operator, the
 * PROP property lookup and CALL, comparing each result string with an expected one. The class also
 * implements IParamExpander, and its expand returns the exact string that the CALL check, which
 * names this class, expects.
 */
package com.torrazo.etc.cusp.test.language.symboltable;

import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.functionunit.IParamExpander;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestMiniEval extends BaseTestCase implements IParamExpander {
    /**
     * Results are compared as strings, so true and false comparisons must come back as "1" and
     * "0"; the failure message carries the expression and both the expected and actual text.
     */
    void evalAssert(String evl, String res) throws TestException {
        String S = CuspMiniEval.eval(evl);
        
        TassertTrue(S.equals(res), "Expecting \"" + res + "\" from \"" + evl + "\" but got \"" + S + "\"");
    }
    
    public void test_MiniEval() throws TestException {
        TSTART();
        
        // Basic Math
        
        evalAssert("2+5", "7");
        evalAssert("66*2", "132");
        // 15-17 checks that a negative result prints with a leading minus.
        evalAssert("15-17", "-2");
        // Redundant nested parentheses must still reduce to the bare value.
        evalAssert("(((1)))", "1");
        evalAssert("(((1))+2)", "3");
        evalAssert("77/11", "7");
        
        // Strings
        
        evalAssert("\"bob\"", "bob");
        
        // Comparisons
        
        evalAssert("1<2", "1");
        evalAssert("1>2", "0");
        evalAssert("2>=2", "1");
        evalAssert("4<=4", "1");
        evalAssert("4==4", "1");
        evalAssert("4==5", "0");
        evalAssert("4!=4", "0");
        evalAssert("4!=5", "1");
        // Quoted operands compare as strings, and a string result comes back without its quotes.
        evalAssert("\"bob\"!=\"bob\"", "0");
        evalAssert("\"bob\"!=\"jerry\"", "1");
        evalAssert("\"bob\"==\"bob\"", "1");
        evalAssert("\"bob\"==\"jerry\"", "0");
        
        // ?:
        
        evalAssert("1?42:43", "42");
        // A zero condition selects the second branch.
        evalAssert("0?\"off\":\"on\"", "on");
        
        // PROP
        
        CuspProperties.setProperty("com.torrazo.etc.tta.family", "Stratix");
        evalAssert ("PROP(\"com.torrazo.etc.tta.family\")", "Stratix");
        evalAssert ("PROP(\"com.altera.etc.tta.family\")==\"Stratix\"", "1");
        
        // FUNCTION
        
        evalAssert ("CALL(\"com.torrazo.etc.cusp.test.language.symboltable.TestMiniEval\")", "bleurg");
        
        TPASS();
    }

    @Override
    public String expand(FunctionUnit fu, String[] args) {
        return "bleurg";
    }
    
}
