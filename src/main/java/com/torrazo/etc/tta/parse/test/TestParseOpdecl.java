/*
 * Checks how the parser shapes the top level of an assembly source: labels, single mov statements,
 * and parallel statements joined by "||". Label tests assert that each "name:" becomes its own
 * top-level node, with the name as its only child, placed as a sibling before the statement it
 * precedes, whether on the same line or on the line above. The three parallel tests pass
 * differently spaced forms of the same two-move bundle to one shared checker,
 * do_test_par_opdecl_1, which expects a single statement node holding both moves.
 */
package com.torrazo.etc.tta.parse.test;

import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

public class TestParseOpdecl extends BaseTestCaseTTA
{
	/**
	 * Used only by test_label_opdecl; the other tests declare local strings, some with the same
	 * name, which shadow this field.
	 */
	final String LABELED = "start0: mov   dest.a, src.b\n";

	public void test_label_opdecl() throws TestException
	{
		if (runTestVerbose()) System.out.println("test_label_opdecl");
		AST ast = base_parseString(LABELED);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + ast.toStringList() );
		// A label followed by a statement yields two root children, not one statement with the
		// label nested inside it.
		TassertTrue(ast.getNumberOfChildren() == 2);
		AST label_decl = ast.getFirstChild();
		TassertNotNull(label_decl, "no OPDECLS/LABELDECLS");
		TassertTrue( label_decl.getType() == 20 );
		TassertTrue( label_decl.getNumberOfChildren() == 1 );
		TassertTrue( label_decl.getFirstChild().getText().equals("start0") );
		AST op_decl = label_decl.getNextSibling();
		TassertNotNull(op_decl, "no OPDECL");
		TassertTrue( op_decl.getType() == 15 );
		TPASS();
	}
		
	public void test_labelNL_opdecl() throws TestException
	{
		if (runTestVerbose()) System.out.println("test_labelNL_opdecl");
		// Same source as the field but with the label alone on its line; the expected tree is
		// identical, so the newline after the colon must not change the result.
		String LABELED = "start0:\nmov   dest.a, src.b\n";
		AST ast = base_parseString(LABELED);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + ast.toStringList() );
		TassertTrue(ast.getNumberOfChildren() == 2);
		AST label_decl = ast.getFirstChild();
		TassertNotNull(label_decl, "no OPDECLS/LABELDECLS");
		TassertTrue( label_decl.getType() == 20 );
		TassertTrue( label_decl.getNumberOfChildren() == 1 );
		TassertTrue( label_decl.getFirstChild().getText().equals("start0") );
		AST op_decl = label_decl.getNextSibling();
		TassertNotNull(op_decl, "no OPDECL");
		TassertTrue( op_decl.getType() == 15 );
		TPASS();
	}

	public void test_label2_opdecl() throws TestException
	{
		if (runTestVerbose()) System.out.println("test_label2_opdecl");
		String LABELED = "start0:\n start1: mov   dest.a, src.b\n";
		AST ast = base_parseString(LABELED);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + ast.toStringList() );
		// Two labels in a row give three siblings: each label keeps its own node rather than
		// merging with the other, followed by the statement.
		TassertTrue(ast.getNumberOfChildren() == 3);
		AST label_decl = ast.getFirstChild();
		TassertNotNull(label_decl, "no OPDECLS/LABELDECLS");
		TassertTrue( label_decl.getType() == 20 );
		TassertTrue( label_decl.getNumberOfChildren() == 1 );
		TassertTrue( label_decl.getFirstChild().getText().equals("start0") );
		label_decl = label_decl.getNextSibling();
		TassertNotNull(label_decl, "no OPDECLS/LABELDECLS");
		TassertTrue( label_decl.getType() == 20 );
		TassertTrue( label_decl.getNumberOfChildren() == 1 );
		TassertTrue( label_decl.getFirstChild().getText().equals("start1") );
		AST op_decl = label_decl.getNextSibling();
		TassertNotNull(op_decl, "no OPDECL");
		TassertTrue( op_decl.getType() == 15 );
		TPASS();
	}

	public void test_mixed_label_opdecl() throws TestException
	{
		if (runTestVerbose()) System.out.println("test_mixed_label_opdecl");
		String MIXED = "mov dest.a,src.b \n start0: mov   dest.a, src.b\n";
		AST ast = base_parseString(MIXED);
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + ast.toStringList() );
		// A statement followed by a labelled statement yields op, label, op in that order, so
		// labels stay at their source position rather than being moved to the front.
		TassertTrue(ast.getNumberOfChildren() == 3);
		AST op_decl = ast.getFirstChild();
		TassertNotNull(op_decl, "no OPDECL");
		TassertTrue( op_decl.getType() == 15 );
		AST label_decl = op_decl.getNextSibling();
		TassertNotNull(label_decl, "no OPDECLS/LABELDECLS");
		TassertTrue( label_decl.getType() == 20 );
		TassertTrue( label_decl.getNumberOfChildren() == 1 );
		TassertTrue( label_decl.getFirstChild().getText().equals("start0") );
		op_decl = label_decl.getNextSibling();
		TassertNotNull(op_decl, "no OPDECL");
		TassertTrue( op_decl.getType() == 15 );
		TPASS();
	}
	
	public void test_opdecl() throws TestException
	{
		String BOUND_OP = "mov   binding.dest, bindingb.src\n";
		AST ast = base_parseString(BOUND_OP);
		
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose())
		{
			System.out.println(">> " + ast.toString() );
			System.out.println(">> " + ast.toStringList() );
			System.out.println(">> " + ast.toStringTree() );
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren() 
				+ " " + ast.getNextSibling());
		}
		// the root is the file node; its first child is the op_decl
		
		ast = ast.getFirstChild();
		TassertNotNull(ast, "no OPS in file");
		TassertTrue(ast.getType() == 15, "ast.getType() != OP_DECL ");
		AST op_decl = ast;
		// A single move yields one intermediate child under the statement node;
		// do_test_par_opdecl_1 expects the same node to have two children instead.
		TassertTrue(op_decl.getNumberOfChildren() == 1, "Should have 1 child");
		AST op_part = op_decl.getFirstChild();
		TassertNotNull(op_part);
		TassertTrue(op_part.getType() == 47);
		AST mov = op_part.getFirstChild();
		// The node text is compared with upper-case "MOV" although the source writes "mov".
		TassertTrue(mov.getText().equals("MOV"), "ast.getText() != MOV ");
		TassertTrue(mov.getNumberOfChildren() == 2, "Should have 2 children");
		TassertTrue( mov.getFirstChild().getType() == 16, "First child should be SOCKET");
		AST socket = mov.getFirstChild();
		// Here a bound socket has two children, the unit and the port: "binding.dest" splits into
		// "binding" then "dest".
		TassertTrue( socket.getNumberOfChildren() == 2, "socket is not bound");
		TassertTrue( socket.getFirstChild().getText().equals("binding"), "First child should be binding");
		TassertTrue( socket.getFirstChild().getNextSibling().getText().equals("dest"), "Next sib should be dest");
		TassertTrue( mov.getFirstChild().getNextSibling().getType() == 16, "Second child should be SOCKET");
		socket = mov.getFirstChild().getNextSibling();
		TassertTrue( socket.getNumberOfChildren() == 2, "socket is not bound");
		TassertTrue( socket.getFirstChild().getText().equals("bindingb"), "First child should be bindingb");
		TassertTrue( socket.getFirstChild().getNextSibling().getText().equals("src"), "Next sib should be src");
		TPASS();
	}
	
	public void test_par_opdecl() throws TestException
	{
		// A "; comment" before the line break and the "||" at the start of the next line must both
		// be accepted, and the tree must match the one-line form exactly.
		final String PAR_OPDECL = "mov   binding.dest, " + "bindingb.src; comment\n||" + "mov binding2.dest2, binding2b.src2\n";	
		if (runTestVerbose()) System.out.println("test_par_opdecl");
		do_test_par_opdecl_1(PAR_OPDECL);
		TPASS();
	}

	public void test_oneline_par_opdecl() throws TestException
	{
		String ONELINE_PAR_OPDECL = "mov   binding.dest, " + "bindingb.src ||" + "mov binding2.dest2, binding2b.src2\n";		
		if (runTestVerbose()) System.out.println("test_oneline_par_opdecl");
		do_test_par_opdecl_1(ONELINE_PAR_OPDECL);
		TPASS();
	}

	public void test_blankline_inbetween_par_opdecl() throws TestException
	{
		// Two newlines before "||" check that an empty line does not end the parallel bundle.
		String BLANKLINE_INBETWEEN_PAR_OPDECL = "mov   binding.dest, " + "bindingb.src \n\n||" + "mov binding2.dest2, binding2b.src2\n";		
		if (runTestVerbose()) System.out.println("test_blankline_inbetween_par_opdecl");
		do_test_par_opdecl_1(BLANKLINE_INBETWEEN_PAR_OPDECL);
		TPASS();
	}

	/**
	 * Shared by the three parallel tests; it throws TestException on the first mismatch, so each
	 * caller reaches TPASS only when the whole tree matches.
	 */
	private void do_test_par_opdecl_1(String decl) throws TestException
	{
		AST ast = base_parseString(decl);
		
		TassertNotNull(ast, "null AST tree");
		if (runTestVerbose())
		{
			System.out.println(">> " + ast.toString() );
			System.out.println(">> " + ast.toStringList() );
			System.out.println(">> " + ast.toStringTree() );
			System.out.println(">> " + ast.getText() + " " + ast.getNumberOfChildren() 
				+ " " + ast.getNextSibling());
		}

		// Unlike test_opdecl, this also checks the root's own type, against the code the message
		// calls FILE.
		TassertTrue(ast.getType() == 18, "ast.getType() != FILE ");
		TassertTrue(ast.getNumberOfChildren() == 1, "Should have 1 child");
		TassertTrue(ast.getFirstChild().getType() == 15, "ast.getType() != OP_DECL ");
		AST op_decl = ast.getFirstChild();
		TassertTrue(op_decl.getNumberOfChildren() == 1, "Should have 1 child");
		AST op_part = op_decl.getFirstChild();
		TassertNotNull(op_part);
		TassertTrue(op_part.getType() == 47);
		// The two children are the two moves of the bundle; only the first move and its sockets
		// are inspected below.
		TassertTrue(op_part.getNumberOfChildren() == 2, "Should have 2 children");
		AST mov = op_part.getFirstChild();
		TassertTrue(mov.getText().equals("MOV"), "ast.getText() != MOV ");
		TassertTrue(mov.getNumberOfChildren() == 2, "Should have 2 children");
		TassertTrue( mov.getFirstChild().getType() == 16, "First child should be SOCKET");
		AST socket = mov.getFirstChild();
		TassertTrue( socket.getNumberOfChildren() == 2, "socket is not bound");
		TassertTrue( socket.getFirstChild().getText().equals("binding"), "First child should be binding");
		TassertTrue( socket.getFirstChild().getNextSibling().getText().equals("dest"), "First child should be dest");
		TassertTrue( mov.getFirstChild().getNextSibling().getType() == 16, "Second child should be SOCKET");
		// The source socket is the destination socket's next sibling and must be bound the same
		// way.
		socket = mov.getFirstChild().getNextSibling();
		TassertTrue( socket.getNumberOfChildren() == 2, "socket is not bound");
		TassertTrue( socket.getFirstChild().getText().equals("bindingb"), "First child should be bindingb");
		TassertTrue( socket.getFirstChild().getNextSibling().getText().equals("src"), "Second child should be src");
	}
}
