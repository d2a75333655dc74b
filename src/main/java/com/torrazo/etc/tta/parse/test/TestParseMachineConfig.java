/*
 * Parses machine-configuration input and checks the resulting ANTLR trees. One test parses the
 * MACHINE_CONFIG_ASM resource and counts its top-level nodes. The other two parse single
 * "-transport" lines, untyped and typed. They check each node's raw token type: 39 for the
 * transport node, 16 for every socket reference, and 42 for the source list.
 */
package com.torrazo.etc.tta.parse.test;

import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.parse.TTAAsmParserTokenTypes;

/**
 *
 * Test the machine config parser
 *
 */

public class TestParseMachineConfig extends BaseTestCaseTTA implements TTAAsmParserTokenTypes {

  public static final String MACHINE_CONFIG_ASM = "TestMachineConfig.asm";
  
  public void test_file() throws TestException {
    if (runTestVerbose()) System.out.println("test_file");
    AST file = base_parseFile(MACHINE_CONFIG_ASM);
    if (runTestVerbose()) {
      System.out.println();
      System.out.println("AST>> " + file.toStringTree());
    }

    // The resource must yield exactly four top-level children under the file root.
    TassertTrue(file.getNumberOfChildren()==4);
        
    TPASS();
  }


  public void test_transport() throws TestException {
    if (runTestVerbose()) System.out.println("test_transport");
    final String TRANSPORT = "-transport destFU1.socket1 <= ( src1.socket3, src2.socket4) \n";
    AST ast = base_parseString(TRANSPORT);
    TassertNotNull(ast, "null AST tree");
    if (runTestVerbose()) {
      System.out.println(">> " + ast.toString());
      System.out.println(">> " + ast.toStringList());
      System.out.println(">> " + ast.toStringTree());
      System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
                      + " " + ast.getNextSibling());
    }

	// The file root wraps the transport; its first child is the transport node itself.
	ast = ast.getFirstChild();
	TassertNotNull(ast, "nothing in file");
	TassertTrue(ast.getType() == 39);
	
	// Untyped transport: the destination, then the source list.
	TassertTrue(ast.getNumberOfChildren()==2);
	
	// The destination socket is the first child, with the same token type as each source socket
	// below.
	AST destinations = ast.getFirstChild();
	TassertNotNull(destinations);
	TassertTrue(destinations.getType() == 16);	

	AST sources = destinations.getNextSibling();
	TassertNotNull(sources);
	TassertTrue(sources.getType() == 42);	
	TassertTrue(sources.getType() == 42);
	// One child per entry in the parenthesised source list, here src1.socket3 and src2.socket4.
	TassertTrue(sources.getNumberOfChildren() == 2);
	
	TassertTrue(sources.getFirstChild().getType() == 16);	
	TassertTrue(sources.getFirstChild().getNextSibling().getType() == 16);

    TPASS();
  }


  public void test_typedTransport() throws TestException {
    if (runTestVerbose()) System.out.println("test_bound_transport");
    final String TRANSPORT = "-transport type : destFU2.socket2 <= ( src1.socket3, src2.socket4) \n";
    AST ast = base_parseString(TRANSPORT);
    TassertNotNull(ast, "null AST tree");
    if (runTestVerbose()) {
      System.out.println(">> " + ast.toString());
      System.out.println(">> " + ast.toStringList());
      System.out.println(">> " + ast.toStringTree());
      System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
                      + " " + ast.getNextSibling());
    }

	ast = ast.getFirstChild();
	TassertNotNull(ast, "nothing in file");
	TassertTrue(ast.getType() == 39);
	
	// The "type :" prefix adds a leading child, so the count goes from 2 to 3 and the destination
	// moves to second place.
	TassertTrue(ast.getNumberOfChildren()==3);
	
	// The type node's own token type is not checked; it is only stepped past.
	AST fuName = ast.getFirstChild();
	AST destinations = fuName.getNextSibling();
	TassertNotNull(destinations);
	TassertTrue(destinations.getType() == 16);	
	
	AST sources = destinations.getNextSibling();
	TassertNotNull(sources);
	TassertTrue(sources.getType() == 42);	
	TassertTrue(sources.getType() == 42);
	TassertTrue(sources.getNumberOfChildren() == 2);
	
	TassertTrue(sources.getFirstChild().getType() == 16);	
	TassertTrue(sources.getFirstChild().getNextSibling().getType() == 16);
	
    TPASS();
  }
}
