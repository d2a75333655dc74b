/*
 * Parses single "-fu" declaration lines into ANTLR ASTs and checks the tree shape. The root holds
 * exactly one declaration node. That node's first two children are the unit's name and its type,
 * and each parameter adds one more sibling after them. The cases cover no parameter list, an empty
 * list, positional literals of several kinds, and named parameters.
 */
package com.torrazo.etc.tta.parse.test;

import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.parse.TTAAsmParserTokenTypes;

public class TestParseFUDecl extends BaseTestCaseTTA implements TTAAsmParserTokenTypes {


	/**
	 * A convenience that runs all four checks in sequence; JUnit finds the test_ methods on its
	 * own.
	 */
	public void itest() throws TestException {
		test_fudecl();
		test_fuparam();
		test_fuparam0();
		test_fuparam_named();
	}
	
	public void test_fudecl() throws TestException {
		String TEST = "-fu mac_1=mac\n";
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
							+ " " + ast.getNextSibling());
		}
		// The root returned by base_parseString holds one child per declaration line.
		TassertTrue(ast.getNumberOfChildren()==1, "expected 1 FUdecl got more/less");
		ast = ast.getFirstChild();
		// Compares with the raw number 11 rather than a constant from the implemented token-type
		// interface, so it must follow that interface's numbering.
		TassertTrue(ast.getType() == 11, "ast.getType() != FU_DECL ");
		// With no parameter list, the only children are the name and the type.
		TassertTrue(ast.getNumberOfChildren()==2, "Should have 2 children");

		TassertTrue(ast.getFirstChild().getText().equals("mac_1"), "First child should be mac_1");
		// Children come in source order: the left side of "=" first, then the unit type.
		TassertTrue(ast.getFirstChild().getNextSibling().getText().equals("mac"), "First child should be mac");
		
		TPASS();
	}

	public void test_fuparam() throws TestException {
		String TEST = "-fu mac_1=mac(int,14,\"a string\", 'd',5, some_literal)\n";
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
							+ " " + ast.getNextSibling());
		}
		TassertTrue(ast.getNumberOfChildren()==1, "expected 1 FUdecl got more/less");
		ast = ast.getFirstChild();
		TassertTrue(ast.getType() == 11, "ast.getType() != FU_DECL ");
		// 8 is the name and type plus the six parameters int, 14, "a string", 'd', 5 and
		// some_literal.
		TassertTrue(ast.getNumberOfChildren()==8, "Should have 2+6 children");

		TassertTrue(ast.getFirstChild().getText().equals("mac_1"), "First child should be mac_1");
		TassertTrue(ast.getFirstChild().getNextSibling().getText().equals("mac"), "First child should be mac");
		
		// Parameters are siblings that follow the type node, not children of it.
		AST fuParams = ast.getFirstChild().getNextSibling().getNextSibling();
		
		TassertTrue(fuParams.getText().equals("int"));
		fuParams = fuParams.getNextSibling();
		TassertTrue(fuParams.getText().equals("14"));
		fuParams = fuParams.getNextSibling();
		// The double quotes of the string literal are not part of the node text.
		TassertTrue(fuParams.getText().equals("a string"));
		fuParams = fuParams.getNextSibling();
		// The single quotes around 'd' are dropped as well, leaving just d.
		TassertTrue(fuParams.getText().equals("d"));
		fuParams = fuParams.getNextSibling();
		// The fifth parameter, 5, is stepped over without a check.
		fuParams = fuParams.getNextSibling();
		TassertTrue(fuParams.getText().equals("some_literal"));
		
		TPASS();
	}
	
	public void test_fuparam0() throws TestException {
		String TEST = "-fu mac_1=mac()\n";
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
							+ " " + ast.getNextSibling());
		}
		TassertTrue(ast.getNumberOfChildren()==1, "expected 1 FUdecl got more/less");
		ast = ast.getFirstChild();
		TassertTrue(ast.getType() == 11, "ast.getType() != FU_DECL ");
		// Empty parentheses add no parameter nodes, so the count stays at 2, the same as with no
		// list at all.
		TassertTrue(ast.getNumberOfChildren()==2, "Should have 2+6 children");

		TassertTrue(ast.getFirstChild().getText().equals("mac_1"), "First child should be mac_1");
		TassertTrue(ast.getFirstChild().getNextSibling().getText().equals("mac"), "First child should be mac");
		
		TPASS();
	}

	public void test_fuparam_named() throws TestException {
		String TEST = "-fu mac_1=mac(v1=15, v2=>\"a string\")\n";
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
							+ " " + ast.getNextSibling());
		}
		TassertTrue(ast.getNumberOfChildren()==1, "expected 1 FUdecl got more/less");
		ast = ast.getFirstChild();
		TassertTrue(ast.getType() == 11, "ast.getType() != FU_DECL ");
		// 4 is the name and type plus the two named parameters.
		TassertTrue(ast.getNumberOfChildren()==4, "Should have 2+6 children");

		TassertTrue(ast.getFirstChild().getText().equals("mac_1"), "First child should be mac_1");
		TassertTrue(ast.getFirstChild().getNextSibling().getText().equals("mac"), "First child should be mac");
		
		AST fuParams = ast.getFirstChild().getNextSibling().getNextSibling();
		
		// A named parameter is one node whose text joins name, "=" and value, not a subtree.
		TassertTrue(fuParams.getText().equals("v1=15"));
		fuParams = fuParams.getNextSibling();
		// The "=>" form keeps its arrow in the text, while the value's quotes are dropped.
		TassertTrue(fuParams.getText().equals("v2=>a string"));
		
		TPASS();
	}

}
