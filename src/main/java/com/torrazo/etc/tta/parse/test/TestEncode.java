/*
 * Runs a three-line program through the whole encode path. Flow.loadAsmFile parses the text into a
 * TtaModule, and MachineConstructor builds a machine from it. The encoded words are then read from
 * the module's PROGRAM attachment for the first overlay, and each word's bits are checked. Last,
 * DecodeVisitor walks that overlay with a MifProgramWalker that writes into a CRC32-checked
 * stream. That checksum must match the checksum of the gold_out.mif resource.
 */
package com.torrazo.etc.tta.parse.test;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.output.movs.TtaModule;
import com.torrazo.etc.cusp.synth.output.movs.TtaOverlay;
import com.torrazo.etc.cusp.synth.output.movs.TtaThread;
import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.DecodeVisitor;
import com.torrazo.etc.tta.Flow;
import com.torrazo.etc.tta.MachineConstructor;
import com.torrazo.etc.tta.model.IMachine;
import com.torrazo.etc.tta.parse.AddressedASTNode;
import com.torrazo.etc.tta.parse.MifProgramWalker;

import java.io.PrintWriter;
import java.io.StringReader;
import java.util.List;
import java.util.Map;
import java.util.zip.CheckedOutputStream;

/**
 * tests the Encode tasks.
 *
 * basic tests, just checking set at minimum.
*/


public class TestEncode extends BaseTestCaseTTA {

 public  void itest() throws TestException {
     test_simple_encode();
   }

  /**
   * Lone labels the first instruction and Lzero the second, so the label operands encode as those
   * instruction positions.
   */
  public static final String PROGRAM =
       "-machine test = unbound\n"+
       "-fu immed=@immed\n"+
       "-fu pc=alt_pc\n"+
       "-fu decoder=@basicdecoder\n"+
       "Lone:		set	immed.value, Lzero\n"+
       "Lzero: 	set	immed.value, 1234\n"+
       "			set	immed.value, Lone\n"
       ;

  public static final String GOLDHEX="gold_out.mif";
  
  public void test_simple_encode() throws TestException {
    if (runTestVerbose()) {
      System.out.println("test_simple_encode");
    }

    // Resets the shared flow state before any module is loaded, so this test does not see state
    // left by earlier tests.
    CuspFlowState.prepareForRegtest();
    
    TtaModule module = Flow.loadAsmFile(new StringReader(PROGRAM));
        
    MachineConstructor mc=new MachineConstructor();
       
    // Building the machine is what fills the module's PROGRAM attachment read below.
    IMachine machine=mc.buildMachine(module,"simpleencode");
    
    
    // Takes only the first thread and its first overlay; this program declares nothing more.
    TtaOverlay overlay = module.getThreads().iterator().next().getOverlays()[0];
    // getAttachment is untyped, so the map is cast here, with the unchecked warning suppressed.
    @SuppressWarnings("unchecked")
	Map<TtaOverlay, List<AddressedASTNode>> program = (Map<TtaOverlay, List<AddressedASTNode>>) 
                module.getAttachment(TtaModule.Info.PROGRAM);
    List<AddressedASTNode> nodes = program.get(overlay);
    
    // 1nd control word
    AddressedASTNode ctrl1 = nodes.get(0);
    String ctrl1Bits=ctrl1.bits.getBinaryString();
    if (runTestVerbose()) System.out.println("ctrl1: "+ctrl1Bits);
    // Lzero labels the second instruction, so position 1 gives this 16-bit word with only its
    // lowest bit set.
    TassertTrue(ctrl1Bits.equals("0000000000000001"));

    // 2nd control word
    AddressedASTNode ctrl2 = nodes.get(1);
    String ctrl2Bits=ctrl2.bits.getBinaryString();
    if (runTestVerbose()) System.out.println("ctrl2: "+ctrl2Bits);
    // 1234 in binary is 10011010010, which is 1024 + 128 + 64 + 16 + 2, padded here to 16 bits.
    TassertTrue(ctrl2Bits.equals("0000010011010010"));

    // 3nd control word
    AddressedASTNode ctrl3 = nodes.get(2);
    String ctrl3Bits=ctrl3.bits.getBinaryString();
    if (runTestVerbose()) System.out.println("ctrl3: "+ctrl3Bits);
    // Lone labels the first instruction, position 0, so every bit of this word is zero.
    TassertTrue(ctrl3Bits.equals("0000000000000000"));

    // Checked after the three get calls, so with fewer nodes the test fails with an index
    // exception before it reaches this line.
    TassertTrue(nodes.size() == 3);

    // -----------------------------------------------------------------------------
    // Test the OutputStream and MifProgramWalker classes
    // -----------------------------------------------------------------------------
    CheckedOutputStream cos = base_newCRC32Sink();        
    // Every character the walker prints passes through the checked stream and updates its CRC32.
    PrintWriter pw = new PrintWriter(cos);
    
    MifProgramWalker mifProgramWalker = new MifProgramWalker(machine);

    // the overlay name is "default"
    mifProgramWalker.setWriterForOverlay("default", pw);
    
    DecodeVisitor.visitOverlay(machine, overlay, mifProgramWalker);    
    
    long actualCRC = cos.getChecksum().getValue();
    // The gold file's checksum is compared, not its text, so any byte difference in the MIF output
    // fails the test.
    long expectedCRC = base_checksumResource(GOLDHEX);
    
    TassertTrue(actualCRC==expectedCRC);
    
    TPASS();
  }
      
}
