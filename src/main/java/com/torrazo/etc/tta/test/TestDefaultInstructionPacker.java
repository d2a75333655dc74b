/*
 * Regression tests for DefaultInstructionPacker, which looks at a set of three-valued instruction
 * words (0, 1, X), finds which bit positions are constant, always equal or always inverted, and
 * packs each word into fewer bits. Each case calls startInstructionPacker with the word width and
 * feeds words to analyseInstruction. It then passes the packer's own stuck-at and relation tables
 * back into buildDecoderIOMap and checks those tables, the decoder map and the packed length from
 * getInstLength. compressInstruction is tested on its own with hand-written maps and one word.
 * itest runs the three groups in order, and the private print helpers dump the tables when verbose
 * output is on.
 */
package com.torrazo.etc.tta.test;

import com.torrazo.etc.cusp.common.exceptions.CuspInternalError;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.core.DefaultBits;
import com.torrazo.etc.tta.core.DefaultInstructionPacker;
import com.torrazo.etc.tta.model.IBits;

public class TestDefaultInstructionPacker extends BaseTestCaseTTA {

    /**
     * Runs the three groups in sequence; each group builds its own DefaultInstructionPacker, so no
     * packer state carries from one group to the next.
     */
    public void itest() throws TestException {
        test_analyseInstruction();
        test_buildDecoderIOMap();
        test_compressInstruction();
    }


    /**
     * Covers each kind of relation analyseInstruction can record: all bits stuck at zero, all
     * stuck at one, all equal, all independent, all inverted, and a mix of stuck-at bits. One
     * packer is reused across the cases.
     */
    public void test_analyseInstruction() throws TestException {
        if (runTestVerbose())
            System.out.println("test_analyseInstruction");

        CuspFlowState.prepareForRegtest();

        DefaultInstructionPacker uut = new DefaultInstructionPacker();
        IBits test_iword = new DefaultBits("0000");
        // Matches the four characters of every word fed below; the cases further down change it
        // before feeding words of another width.
        int length = 4;

        boolean stuckAtZero[];
        boolean stuckAtOne[];
        boolean sameAs[][];
        boolean oppositeOf[][];
        int mapping[];

        if (runTestVerbose())
            System.out.println("TEST: analyseInstruction.");

        if (runTestVerbose())
            System.out.print("   TEST - All bits stuck at ZERO: ");

        // The same packer is reused for every case, so each case relies on
        // startInstructionPacker(length) discarding the words analysed before it.
        uut.startInstructionPacker(length);

        // All-X words surround the single defined word, yet every bit must still come out stuck at
        // zero, so an X position is not counted as a 1.
        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0000");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);

        // The packer's own tables are passed back in, so the resulting map reflects exactly what
        // analyseInstruction recorded.
        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());

        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();

        // Only 0 was ever seen, so each bit is stuck at zero, every pair of bits counts as equal
        // (including i with itself), no pair is opposite, and each map entry is -1.
        for (int i = 0; i < stuckAtZero.length; i++) {
            TassertTrue(stuckAtZero[i]);
            TassertTrue(!stuckAtOne[i]);

            for (int j = 0; j < stuckAtZero.length; j++) {
                TassertTrue(sameAs[i][j]);
                TassertTrue(!oppositeOf[i][j]);
            }

            TassertTrue(mapping[i] == -1);
        }

        // With every bit constant, no packed bit is needed, so the packed length is 0.
        TassertTrue(uut.getInstLength() == 0);

        TPASS();

        if (runTestVerbose())
            System.out.print("   TEST - All bits stuck at ONE: ");

        // Mirror of the previous case with 1111, expecting stuck at one and map entries of -2.
        uut.startInstructionPacker(length);

        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("1111");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);

        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());

        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();

        for (int i = 0; i < stuckAtZero.length; i++) {
            TassertTrue(!stuckAtZero[i]);
            TassertTrue(stuckAtOne[i]);
            
            TassertTrue(mapping[i] == -2);

            for (int j = 0; j < stuckAtZero.length; j++) {
                TassertTrue(sameAs[i][j]);
                TassertTrue(!oppositeOf[i][j]);

            }
           
        }

        TassertTrue(uut.getInstLength() == 0);

        TPASS();

        if (runTestVerbose())
            System.out.print("   TEST - No bits stuck at ONE or ZERO and all bits the same: ");

        // Each bit takes both 1 and 0, so none is stuck, but all four always agree. They therefore
        // fold into a single packed bit 0, giving length 1.
        uut.startInstructionPacker(length);

        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("1111");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0000");
        uut.analyseInstruction(test_iword);

        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());

        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();

        
        for (int i = 0; i < stuckAtZero.length; i++) {
            TassertTrue(!stuckAtZero[i]);
            TassertTrue(!stuckAtOne[i]);
            
            TassertTrue(mapping[i] == 0);
            
            for (int j = 0; j < stuckAtZero.length; j++) {
                
                TassertTrue(sameAs[i][j]);
                TassertTrue(!oppositeOf[i][j]);

            }
            
        }
        
        TassertTrue(uut.getInstLength() == 1);

        TPASS();

        if (runTestVerbose())
            System.out.print("   TEST - Not same as: ");

        // Each of 0001 to 1000 sets one bit alone, so every pair differs in some word, while 0000
        // keeps every pair from being always opposite. No bits fold together, mapping[i] is i, and
        // the length stays 4.
        uut.startInstructionPacker(length);

        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0000");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0001");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0010");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0100");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("1000");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("XXXX");
        uut.analyseInstruction(test_iword);

        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());

        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();

        for (int i = 0; i < stuckAtZero.length; i++) {
            TassertTrue(!stuckAtZero[i]);
            TassertTrue(!stuckAtOne[i]);
            
            TassertTrue(mapping[i] == i);

            for (int j = 0; j < stuckAtZero.length; j++) {

                // A bit always matches itself, so the diagonal of sameAs must be true even when no
                // two distinct bits match.
                if(i == j) {
                    TassertTrue(sameAs[i][j]);
                } else {
                    TassertTrue(!sameAs[i][j]);
                }
                TassertTrue(!oppositeOf[i][j]);

            }
        }

        TassertTrue(uut.getInstLength() == 4);
        
        TPASS();

        if (runTestVerbose())
            System.out.print("   TEST - All Opposite: ");

        // Width drops to 2 so that the two words below can make the two bits inverted in every
        // word.
        length = 2;
        uut.startInstructionPacker(length);

        // In "01" and "10" the two bits never agree, so they are opposite in both directions but
        // never the same as each other.
        test_iword = new DefaultBits("01");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("10");
        uut.analyseInstruction(test_iword);

        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());

        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();

        for (int i = 0; i < stuckAtZero.length; i++) {
            TassertTrue(!stuckAtZero[i]);
            TassertTrue(!stuckAtOne[i]);

            for (int j = 0; j < stuckAtZero.length; j++) {

                if(i == j) {
                    TassertTrue(sameAs[i][j]);
                    TassertTrue(!oppositeOf[i][j]);
                } else {
                    TassertTrue(!sameAs[i][j]);
                    TassertTrue(oppositeOf[i][j]);
                }

            }
        }

        // Bit 0 gets packed bit 0 and bit 1 decodes as NOT(0), so one packed bit carries both.
        TassertTrue(mapping[0] == 0);
        TassertTrue(mapping[1] == 1000000);
       
        TassertTrue(uut.getInstLength() == 1);
        
        TPASS();

        if (runTestVerbose())
            System.out.print("   TEST - Stuck at ONE, ZERO and SameAs: ");

        length = 2;
        uut.startInstructionPacker(length);

        // Character i of the string is bit i. "1X" gives bit 0 a 1 and "X0" gives bit 1 a 0, so
        // bit 0 is stuck at one and bit 1 at zero. Neither word defines both bits, so no word
        // shows them disagreeing, and sameAs holds for every pair.
        test_iword = new DefaultBits("X0");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("1X");
        uut.analyseInstruction(test_iword);
        
        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());

        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();

        TassertTrue(!stuckAtZero[0]);
        TassertTrue(stuckAtOne[0]);
        TassertTrue(stuckAtZero[1]);
        TassertTrue(!stuckAtOne[1]);
        
        for (int i = 0; i < stuckAtZero.length; i++) {
            for (int j = 0; j < stuckAtZero.length; j++) {

                TassertTrue(sameAs[i][j]);
                
            }
        }
       
        TassertTrue(mapping[0] == -2, "mapping[0] is not struct at ONE");
        TassertTrue(mapping[1] == -1, "mapping[1] is not struct at ZERO");

        // Both bits are constant, so nothing remains to pack.
        TassertTrue(uut.getInstLength() == 0);
        
        TPASS();

    }

    
    /**
     * Test that we can build the DecoderIOMap correctly.
     */
    public void test_buildDecoderIOMap() throws TestException {
        DefaultInstructionPacker uut = new DefaultInstructionPacker();
        IBits test_iword = new DefaultBits("0000");
        // Width of the five-character words in case 1. Cases 3 and 4 change it to 6 and 7.
        int length = 5;
        
        boolean stuckAtZero[];
        boolean stuckAtOne[];
        boolean sameAs[][];
        boolean oppositeOf[][];
        int mapping[];
        
        if (runTestVerbose())
            System.out.println("TEST: buildDecoderIOMap");
        
        CuspFlowState.prepareForRegtest();
        uut.startInstructionPacker(length);
        
        if (runTestVerbose())
            System.out.print("   TEST - 1: ");
        
        // The leading all-X word adds no constraint. The four defined words alone fix the
        // relations checked below.
        test_iword = new DefaultBits("XXXXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("01110");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("10001");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("11011");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("00100");
        uut.analyseInstruction(test_iword);
        
        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());
        
        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();
      
        /* 
         * Expected:
         * 
         * 0 -> 0
         * 1 -> 1
         * 2 -> 1000000
         * 3 -> 1
         * 4 -> 0
         */
        
        TassertTrue(mapping[0] == 0);
        // Bits 0 and 4 read 0,1,1,0 in every word and bits 1 and 3 read 1,0,1,0, so each pair
        // shares one packed bit; bit 2 reads 1,0,0,1, the inverse of bit 0, so it decodes as
        // NOT(0) and two packed bits remain.
        TassertTrue(mapping[1] == 1);
        TassertTrue(mapping[2] == 1000000);
        TassertTrue(mapping[3] == 1);
        TassertTrue(mapping[4] == 0);
        TassertTrue(uut.getInstLength() == 2);
        
        TPASS();
        
        if (runTestVerbose())
            System.out.print("   TEST - 2: ");
        
        /*
         * Build a hypothetical set of relations by hand.
         */
        for(int i = 0; i < 5; i++) {
            
            // The arrays returned by the getters in case 1 are overwritten in place and then
            // handed straight to buildDecoderIOMap, with no analyseInstruction call. The loop
            // bound of 5 matches their size from the width-5 packer.
            stuckAtZero[i] = false;
            stuckAtOne[i] = false;
            for(int j = 0; j < 5; j++) {
                
                sameAs[i][j] = false;
                oppositeOf[i][j] = false;
                
            }
        }
       
        // These hand-set tables are not consistent with any word set, for example sameAs[0][4] and
        // oppositeOf[0][4] are both true. The expectations below pin how buildDecoderIOMap
        // resolves such overlaps.
        sameAs[0][0] = true;
        sameAs[0][4] = true;
        
        sameAs[1][1] = true;
        sameAs[1][4] = true;
        
        sameAs[2][2] = true;
        sameAs[2][3] = true;
        sameAs[2][4] = true;
        
        sameAs[3][2] = true;
        sameAs[3][3] = true;
        sameAs[3][4] = true;
        
        sameAs[4][0] = true;
        sameAs[4][1] = true;
        sameAs[4][2] = true;
        sameAs[4][3] = true;
        sameAs[4][4] = true;
        
        oppositeOf[0][2] = true;
        oppositeOf[0][4] = true;
        
        oppositeOf[1][2] = true;
        oppositeOf[1][4] = true;
        
        oppositeOf[2][0] = true;
        oppositeOf[2][1] = true;
        oppositeOf[2][4] = true;
        
        oppositeOf[3][4] = true;
        
        oppositeOf[4][0] = true;
        oppositeOf[4][1] = true;
        oppositeOf[4][2] = true;
        oppositeOf[4][3] = true;
       
        // Hand-built tables are passed in instead of the packer's getters.
        uut.buildDecoderIOMap(stuckAtZero, stuckAtOne,
                sameAs, oppositeOf);
        
        mapping = uut.getDecoderIOMap();
        
        /* 
         * Expected:
         * 
         * 0 -> 0
         * 1 -> 1
         * 2 -> 1000000
         * 3 -> 2
         * 4 -> 0
         */
        
        TassertTrue(mapping[0] == 0);
        TassertTrue(mapping[1] == 1);
        TassertTrue(mapping[2] == 1000000);
        // Bit 3 has sameAs[3][2] set, but bit 2 is already NOT(0) and oppositeOf[3][0] is false.
        // The expected map gives bit 3 its own new packed bit 2.
        TassertTrue(mapping[3] == 2);
        // Both sameAs[4][0] and oppositeOf[4][0] are true, and the expected entry is the plain
        // index 0, so the same-as relation takes precedence over the inverse.
        TassertTrue(mapping[4] == 0);
        // Plain indices 0, 1 and 2 are used, so the packed word is three bits wide.
        TassertTrue(uut.getInstLength() == 3);
        
        TPASS();
        
        if (runTestVerbose())
            System.out.print("   TEST - 3: ");
       
        length = 6;
        uut.startInstructionPacker(length);
        
        /*
         * X00111
         * X11011
         * 0X11XX
         * 1XX0XX
         * 00X1XX
         * XXXX0X
         */
        test_iword = new DefaultBits("X00111");
        // Column 5 holds only 1 or X, so bit 5 is stuck at one (-2). Columns 0 and 1 never hold
        // different defined values in the same word, and bit 1 shares packed bit 0.
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("X11011");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0X11XX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("1XX0XX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("00X1XX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("XXXX0X");
        uut.analyseInstruction(test_iword);
        
        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());
        
        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();
        
     
        TassertTrue(mapping[0] == 0);
        TassertTrue(mapping[1] == 0);
        TassertTrue(mapping[2] == 1);
        TassertTrue(mapping[3] == 2);
        TassertTrue(mapping[4] == 3);
        TassertTrue(mapping[5] == -2);
        // Bits 0 to 4 use packed indices 0 to 3 and bit 5 is constant, giving four packed bits.
        TassertTrue(uut.getInstLength() == 4);

        TPASS();
        
        // The tables are dumped only in verbose mode, after the assertions have already passed.
        if (runTestVerbose()) {
            printStuckAtZero(stuckAtZero);
            printStuckAtOne(stuckAtOne);
            printSameAs(sameAs, length);
            printOppositeOf(oppositeOf, length);
            printDecoderIOMap(mapping);
            System.out.println("Enc Inst Len : "+uut.getInstLength());
            System.out.println();
        }
        
        if (runTestVerbose())
            System.out.print("   TEST - 4: ");
        
        length = 7;
        // Case 4 adds a seventh column to the case 3 words and one extra word.
        uut.startInstructionPacker(length);

        /*
         * X001110
         * X110111
         * 0X11XXX
         * 1XX0XXX
         * 00X1XXX
         * XXXX0XX
         * XXX1XX1
         */
        
        test_iword = new DefaultBits("X001110");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("X110111");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("0X11XXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("1XX0XXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("00X1XXX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("XXXX0XX");
        uut.analyseInstruction(test_iword);
        test_iword = new DefaultBits("XXX1XX1");
        uut.analyseInstruction(test_iword);
        
        uut.buildDecoderIOMap(uut.getStuckAtZero(), uut.getStuckAtOne(),
                uut.getSameAs(), uut.getOppositeOf());
        
        stuckAtZero = uut.getStuckAtZero();
        stuckAtOne = uut.getStuckAtOne();
        sameAs = uut.getSameAs();
        oppositeOf = uut.getOppositeOf();
        mapping = uut.getDecoderIOMap();
        
        if (runTestVerbose()) {
            
            
            printStuckAtZero(stuckAtZero);
            printStuckAtOne(stuckAtOne);
            printSameAs(sameAs, length);
            printOppositeOf(oppositeOf, length);
            printDecoderIOMap(mapping);
            System.out.println("Enc Inst Len : "+uut.getInstLength());
            System.out.println();
            
            
        }
        // Case 4 has no assertions, so it passes as long as analysing the words and building the
        // map do not throw.
        TPASS();

        
    }
    
    
    /**
     * Feeds the single word "01X1", and later "01XX", through hand-written decoder maps. Each case
     * checks the packed string, or that a CuspInternalError is thrown when the word contradicts
     * the map.
     */
    public void test_compressInstruction() throws TestException {
        if (runTestVerbose())
            System.out.println("TEST: compressInstruction");
        
        CuspFlowState.prepareForRegtest();
        DefaultInstructionPacker uut = new DefaultInstructionPacker();
        IBits toCompress = new DefaultBits("01X1");
        IBits fromCompress;
        
        // One entry per unpacked bit; the map is refilled before each case.
        int[] IOMap = new int[toCompress.getWidth()];
        
        boolean caughtError;
        
        if (runTestVerbose())
            System.out.print("   TEST - 1: ");
        
        /*
         * IOMap entries: -1 => stuck at ZERO, -2 => stuck at ONE,
         * >= 1000000 => NOT(entry - 1000000), otherwise the packed bit index.
         */
        IOMap[0] = 0;
        IOMap[1] = 1000000;
        IOMap[2] = -1;
        IOMap[3] = -2;
        
        // The third argument is the packed width. Bit 0 (0) sets packed bit 0 to 0, and bit 1 (1)
        // as NOT(0) agrees. Bit 2 is X, so its stuck-at-zero entry raises no conflict, and bit 3
        // (1) matches its stuck-at-one entry, giving "0".
        fromCompress = uut.compressInstruction(IOMap, toCompress, 1);
        TassertNotNull(fromCompress);
        // Character i of the packed string is packed bit i.
        TassertTrue(fromCompress.getThreeValueString().equals("0"));
        TPASS();
        
        if (runTestVerbose())
            System.out.print("   TEST - 2: ");
        
        IOMap[0] = -1;
        IOMap[1] = -2;
        IOMap[2] = 1000000;
        IOMap[3] = 0;
        
        // Bits 0 and 1 match their stuck-at entries and bit 2 is X, so NOT(0) is unconstrained.
        // Bit 3 (1) sets packed bit 0, giving "1".
        fromCompress = uut.compressInstruction(IOMap, toCompress, 1);
        TassertNotNull(fromCompress);
        TassertTrue(fromCompress.getThreeValueString().equals("1"));
        TPASS();
        
        if (runTestVerbose())
            System.out.print("   TEST - 3: ");
        
        IOMap[0] = 0;
        IOMap[1] = -2;
        IOMap[2] = 1000001;
        IOMap[3] = 1;

        // Bit 0 (0) sets packed bit 0 and bit 3 (1) sets packed bit 1. The X at bit 2 leaves
        // NOT(1) unchecked, giving "01".
        fromCompress = uut.compressInstruction(IOMap, toCompress, 2);
        TassertNotNull(fromCompress);
        TassertTrue(fromCompress.getThreeValueString().equals("01"));
        TPASS();
        
        if (runTestVerbose())
            System.out.print("   TEST - 4: ");
        
        IOMap[0] = 0;
        IOMap[1] = -2;
        IOMap[2] = 1000000;
        IOMap[3] = 0;
        caughtError = false;
        
        try {
            
            // Bit 0 (0) and bit 3 (1) both map to packed bit 0 with different values, so
            // compressInstruction is expected to throw.
            fromCompress = uut.compressInstruction(IOMap, toCompress, 1);

        } catch (CuspInternalError e) {
            caughtError = true;
        }
        
        TassertTrue(caughtError);
        TPASS();
        
        if (runTestVerbose())
            System.out.print("   TEST - 5: ");

        IOMap[0] = -1;
        IOMap[1] = -2;
        IOMap[2] = 0;
        IOMap[3] = 0;
        // Bit 2 (X) and bit 3 (1) share packed bit 0. The X does not conflict with the 1, so the
        // packed bit is 1.
        fromCompress = uut.compressInstruction(IOMap, toCompress, 1);
        TassertNotNull(fromCompress);
        TassertTrue(fromCompress.getThreeValueString().equals("1"));
        TPASS();
        
        
        if (runTestVerbose())
            System.out.print("   TEST - 6: ");

        IOMap[0] = -1;
        IOMap[1] = -2;
        IOMap[2] = -1;
        IOMap[3] = 0;
        // An X on a bit mapped as stuck at zero is accepted, and bit 3 alone sets packed bit 0 to
        // 1.
        fromCompress = uut.compressInstruction(IOMap, toCompress, 1);
        TassertNotNull(fromCompress);
        TassertTrue(fromCompress.getThreeValueString().equals("1"));
        TPASS();
        
        
        // Both bits that map to packed bit 0 in the next case are X in this word.
        toCompress = new DefaultBits("01XX");
        
        if (runTestVerbose())
            System.out.print("   TEST - 7: ");

        IOMap[0] = -1;
        IOMap[1] = -2;
        IOMap[2] = 0;
        IOMap[3] = 0;
        // With only X values feeding packed bit 0, the packed bit stays X.
        fromCompress = uut.compressInstruction(IOMap, toCompress, 1);
        TassertNotNull(fromCompress);
        TassertTrue(fromCompress.getThreeValueString().equals("X"));
        TPASS();
        
        if (runTestVerbose())
            System.out.print("   TEST - 8: ");
        
        IOMap[0] = 0;
        IOMap[1] = -1;
        IOMap[2] = 1000000;
        IOMap[3] = 0;
       
        caughtError = false;
        
        try {
            
            // Bit 1 holds 1 but the map marks it stuck at zero, so compressInstruction is expected
            // to throw even though packed bit 0 itself is consistent.
            fromCompress = uut.compressInstruction(IOMap, toCompress, 1);

        } catch (CuspInternalError e) {
            caughtError = true;
        }
        
        TassertTrue(caughtError);
        TPASS();

    }
    

    /**
     * Print the array to std output.
     */
    private void printStuckAtZero(boolean[] bits) {
        // Prints 1 for a flagged bit and 0 otherwise, from bit 0 on the left.
        System.out.print("Stuck at ZERO : ");

        for (int i = 0; i < bits.length; i++) {
            if (bits[i])
                System.out.print("1");
            else
                System.out.print("0");
        }

        System.out.println();

    }

    /**
     * Print the array to std output.
     */
    private void printStuckAtOne(boolean[] bits) {
        System.out.print("Stuck at ONE : ");

        for (int i = 0; i < bits.length; i++) {
            if (bits[i])
                System.out.print("1");
            else
                System.out.print("0");

        }

        System.out.println();
    }

    /**
     * Print the 2d array to std output.
     */
    private void printSameAs(boolean[][] matrix, int length) {
        // The loops use the length argument rather than the matrix size, so it must not exceed the
        // matrix dimensions. Row i is printed as one line.
        System.out.println("Same As: ");

        for (int i = 0; i < length; i++) {

            for (int j = 0; j < length; j++) {

                if (matrix[i][j])
                    System.out.print("1");
                else
                    System.out.print("0");
            }
            System.out.println();
        }
    }

    /**
     * Print the 2d array to std output.
     */
    private void printOppositeOf(boolean[][] matrix, int length) {
        System.out.println("Opposite of: ");

        for (int i = 0; i < length; i++) {

            for (int j = 0; j < length; j++) {

                if (matrix[i][j])
                    System.out.print("1");
                else
                    System.out.print("0");

            }
            System.out.println();
        }
    }

    
    /**
     * Checks -1, -2, values of 1000000 or more, and -3 in that order, since these ranges don't
     * overlap. Any other value is printed as a plain packed index.
     */
    private void printDecoderIOMap(int[] decoderIOMap) {
        System.out.println("Mapping Table: "); 
        for (int i = 0; i < decoderIOMap.length; i++) {
            if (decoderIOMap[i] == -1)
                System.out.println(i + " -> " + "ZERO");
            else if (decoderIOMap[i] == -2)
                System.out.println(i + " -> " + "ONE");
            else if (decoderIOMap[i] >= 1000000) {
                
                int tmp = decoderIOMap[i] - 1000000;
                System.out.println(i + " -> " + "NOT(" + tmp + ")");
            } else if (decoderIOMap[i] == -3) {
                System.out.println(i + " -> " + "NotAssigned");
            } else
                System.out.println(i + " -> " + decoderIOMap[i]);
        }
        
    }
    
}
