/*
 * Checks how the parser handles inputs that fit no other test class: a blank line, a comment line,
 * a "#" line marker, a string with escaped quotes, and repeated nop lines. Each test walks the
 * ANTLR tree from the FILE root (type 18) by first-child and next-sibling steps, comparing raw
 * token numbers and child counts. The marker test also casts a node to TTAAST to read the source
 * position the marker set.
 */
package com.torrazo.etc.tta.parse.test;

import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.parse.TTAAST;

/**
 * Miscellaneous test cases not fitting into other test case file
 * 
 *
 */
public class TestParseMisc extends BaseTestCaseTTA {

	/**
	 * Runs four of the five checks; test_dollarComment runs only when JUnit collects it by name.
	 */
	public void itest() throws TestException {
		test_empty();
		test_macrodecl();
		test_nop();
		test_escaped_quotes();
		
	}

	public void test_escaped_quotes() throws TestException {
		if (runTestVerbose()) {System.out.println("test_escaped_quotes"); }
			
		// After Java unescaping, the assembler sees a quoted string containing \" sequences around
		// the word escaped.
		String TEST = " set a.value, \" this is the \\\"escaped\\\" string\" \n";
		if (runTestVerbose()) {System.out.println("INPUT = " +TEST);}
			     
		 		     
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toStringTree());
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
					+ " " + ast.getNextSibling());
		}
		// Descends 18, 15, 47 and 49, then takes the operand node of type 108 that holds the
		// string.
		TassertTrue(ast.getType() == 18, "ast.getType != FILE ");
		ast = ast.getFirstChild();
		TassertNotNull(ast);
		TassertTrue(ast.getType() == 15);
		
		ast = ast.getFirstChild();
		TassertNotNull(ast);
		
		TassertTrue(ast.getType() == 47);
		ast = ast.getFirstChild();
		TassertNotNull(ast);
		TassertTrue(ast.getType() == 49);
		// Takes the second child of the type-49 node; the first is skipped.
		ast=ast.getFirstChild().getNextSibling();
		TassertNotNull(ast);
		TassertTrue(ast.getType() == 108);
		String EXPECTED=" this is the \"escaped\" string";
		if (runTestVerbose()) {System.out.println("String =>"+ast.getText()+"<=");}
		if (runTestVerbose()) {System.out.println("Expected => this is the \"escaped\" string<=");}
		
		// The lexer must turn each \" into a plain quote and drop the outer quotes, yet keep the
		// leading space.
		TassertTrue(" this is the \"escaped\" string".equals(ast.getText()));
		
		TPASS();	}
	
	public void test_macrodecl() throws TestException {
		if (runTestVerbose()) System.out.println("test_macro_decl");
	     
		// The "# 22 \"testFile\"" line gives a line number and file name for the mov line after
		// it.
		String TEST = "# 22 \"testFile\"\nmov a.b, c.d\n";
		        
				
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren()
							+ " " + ast.getNextSibling());
		}
		TassertTrue(ast.getType() == 18, "ast.getType != FILE ");
		ast = ast.getFirstChild();
		TassertNotNull(ast);
		TassertTrue(ast.getType() == 15);
		ast = ast.getFirstChild();
		TassertNotNull(ast);
		TassertTrue(ast.getType() == 47);
		ast = ast.getFirstChild();
		TassertNotNull(ast);
		// The type-37 node sits at the same depth as the string's type-49 node in the
		// escaped-quote test.
		TassertTrue(ast.getType() == 37);
		
		// check filename, line 
		TTAAST ttaast = (TTAAST) ast;
		TassertTrue(ttaast.getFilename().equals("testFile"));
		TassertTrue(ttaast.getLineNumber() == 22);
		
		TPASS();	}


	public void test_dollarComment() throws TestException {
		if (runTestVerbose()) System.out.println("test_empty");
	     
		// A "//" comment with "$" characters in it must still produce no nodes at all.
		String TEST = "   // $$$ test         \n";
		        
				
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
		}
		TassertTrue(ast.getType() == 18, "ast.getType != FILE ");
		TassertTrue(ast.getNumberOfChildren()==0, "Should have 0 children");
		
		TPASS();
	}


	public void test_empty() throws TestException {
		if (runTestVerbose()) System.out.println("test_empty");
	     
		// Only spaces and a newline, so the FILE root must have no children.
		String TEST = "            \n";
		        
				
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
		}
		TassertTrue(ast.getType() == 18, "ast.getType != FILE ");
		TassertTrue(ast.getNumberOfChildren()==0, "Should have 0 children");
		
		TPASS();
	}

	
	public void test_nop() throws TestException {
		
		// Three nop lines give three sibling nodes under the FILE root, one per line.
		String TEST = " nop \n nop \n nop  \n";

		
		
		AST ast = base_parseString(TEST);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) {
			System.out.println(">> " + ast.toString());
			System.out.println(">> " + ast.toStringList());
			System.out.println(">> " + ast.toStringTree());
		}
		TassertTrue(ast.getType() == 18, "ast.getType != FILE ");
		TassertTrue(ast.getNumberOfChildren()==3, "Should have 3 children");

		AST op_decl = ast.getFirstChild();
		TassertNotNull(op_decl);
		// Each line node holds one part, and a nop part has no operands, so it has no children.
		TassertTrue(op_decl.getNumberOfChildren()==1, "OP_DECL should have 1 children");
		AST op_part = op_decl.getFirstChild();
		TassertNotNull(op_part);
		TassertTrue(op_part.getNumberOfChildren()==0, "OP_PART should have 0 children");
		op_decl = op_decl.getNextSibling();
		TassertNotNull(op_decl);
		TassertTrue(op_decl.getNumberOfChildren()==1, "OP_DECL should have 1 children");
		op_part = op_decl.getFirstChild();
		TassertNotNull(op_part);
		TassertTrue(op_part.getNumberOfChildren()==0, "OP_PART should have 0 children");
		op_decl = op_decl.getNextSibling();
		TassertNotNull(op_decl);
		TassertTrue(op_decl.getNumberOfChildren()==1, "OP_DECL should have 1 children");
		op_part = op_decl.getFirstChild();
		TassertNotNull(op_part);
		TassertTrue(op_part.getNumberOfChildren()==0, "OP_PART should have 0 children");
		
		op_decl = op_decl.getNextSibling();
		TassertTrue(op_decl==null);
		
		TPASS();
	}
}
