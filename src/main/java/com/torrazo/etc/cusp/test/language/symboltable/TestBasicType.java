/*
 * Checks that BasicType.create gives integer kinds whose signedness follows SINT versus UINT, and
 * that a 32-bit integer type reports no fraction bits.
 */
package com.torrazo.etc.cusp.test.language.symboltable;

import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestBasicType extends BaseTestCase {
    public void test_simple_type_parse() throws TestException {
        TSTART();
        
        // A 32-bit SINT must report a signed integer kind with zero fraction width; the UINT case
        // below must differ only in signedness.
        BasicType bt = BasicType.create(BasicType.Kind.SINT, 32);
        TassertTrue(bt.getKind().isSigned() && bt.getKind().isInteger());
        TassertTrue(bt.getFracWidth() == 0);
        
        bt = BasicType.create(BasicType.Kind.UINT, 32);
        TassertTrue(!bt.getKind().isSigned() && bt.getKind().isInteger());
        TassertTrue(bt.getFracWidth() == 0);
        
        TPASS();
    }
}
