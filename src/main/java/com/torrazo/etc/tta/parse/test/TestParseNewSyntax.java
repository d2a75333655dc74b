/*
 * Parses one-line sources in the directive syntax (-machine, -field, -mux, -fu, -datatrigger) and
 * the set and mov operations, then walks each resulting AST to check node types, texts and child
 * order. Each test builds its input string and parses it with the inherited base_parseString. It
 * then asserts on the tree from the root's single child downward, and finally hands the whole tree
 * to base_test_grammar before TPASS. itest chains six of these tests; they share no state, so the
 * order only decides which failure surfaces first.
 */
package com.torrazo.etc.tta.parse.test;

import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;

/**
 * Tests parsing of the new syntax.
 */
public class TestParseNewSyntax extends BaseTestCaseTTA
{
	/**
	 * Runs the tests one after another; a failed assertion throws TestException, so the first
	 * failing test ends the run and the tests after it in this list do not execute.
	 */
	public void itest() throws TestException
	{
		test_machine();
		test_field();
		test_set_field();
		test_mov();
		test_mux();
		test_data_trigger();
	}
	
	// -datatrigger newTriggerPort = fu1.socket2
	public void test_data_trigger() throws TestException
	{
		AST file;
		// Every input in these tests ends with a newline, so each is a complete source line.
		final String DATATRIGGER = "-datatrigger newTriggerPort = fu1.socket2\n";
		if (runTestVerbose())
		{
			System.out.println("");
			System.out.println("test_data_trigger");
		}
		file = base_parseString(DATATRIGGER);
		TassertNotNull(file, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + file.toStringList() );
		// One statement in the source must give exactly one root child; more would mean the line
		// was split into extra top-level nodes.
		TassertTrue(file.getNumberOfChildren() == 1);
		AST datatrigger = file.getFirstChild();
		TassertNotNull(datatrigger);
		TassertTrue(datatrigger.getType() == 53);
		// The directive holds two children in order: the new port name first, then the existing
		// socket it is bound to.
		TassertTrue(datatrigger.getNumberOfChildren() == 2);
		AST newPortName = datatrigger.getFirstChild();
		TassertNotNull(newPortName);
		TassertTrue(newPortName.getType() == 14);
		TassertTrue(newPortName.getText().equals("newTriggerPort"));
		// The old socket is a sibling of the new name, not its child, so it is reached with
		// getNextSibling.
		AST oldSocket = newPortName.getNextSibling();
		TassertNotNull(oldSocket);
		TassertTrue(oldSocket.getType() == 16);
		// The socket splits "fu1.socket2" at the dot into two children, the unit name first and
		// the socket name second, each with its own node type.
		TassertTrue(oldSocket.getNumberOfChildren() == 2);
		AST fuName = oldSocket.getFirstChild();
		TassertNotNull(fuName);
		TassertTrue(fuName.getText().equals("fu1"));
		TassertTrue(fuName.getType() == 12);
		AST socketName = fuName.getNextSibling();
		TassertNotNull(socketName);
		TassertTrue(socketName.getText().equals("socket2"));
		TassertTrue(socketName.getType() == 14);
		// Called only after every structural assertion, so the grammar check always receives a
		// tree already known to have the expected shape.
		base_test_grammar(file);
		TPASS();
	}
	
	// -machine name = machinetype
	public void test_machine() throws TestException
	{
		AST file;
		final String MACHINE = "-machine name = machinetype\n";
		if (runTestVerbose()) System.out.println("test_machine");
		file = base_parseString(MACHINE);
		TassertNotNull(file, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + file.toStringList() );
		TassertTrue(file.getNumberOfChildren() == 1);
		AST machine = file.getFirstChild();
		TassertNotNull(machine);
		// Only the first two children are inspected here; unlike test_data_trigger, the child
		// count of the directive is not asserted.
		TassertTrue(machine.getType() == 40);
		AST machName = machine.getFirstChild();
		TassertNotNull(machName);
		TassertTrue(machName.getType() == 12);
		TassertTrue(machName.getText().equals("name"));
		AST machType = machName.getNextSibling();
		TassertNotNull(machType);
		TassertTrue(machType.getText().equals("machinetype"));
		// The machine type name gets a node type of its own, different from the type-name code
		// shared by the field, mux and fu declarations.
		TassertTrue(machType.getType() == 41);
		base_test_grammar(file);
		TPASS();		
	}

	public void test_field() throws TestException
	{
		AST file;
		// The "( 11 )" suffix is part of the accepted input, but the assertions below stop at the
		// name and type-name nodes.
		final String FIELD = "-field f1 = immed ( 11 )\n";
		if (runTestVerbose()) System.out.println("test_field");
		file = base_parseString(FIELD);
		TassertNotNull(file, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + file.toStringList() );
		TassertTrue(file.getNumberOfChildren() == 1);
		AST field = file.getFirstChild();
		TassertNotNull(field);
		TassertTrue(field.getType() == 48);
		AST fieldName = field.getFirstChild();
		TassertNotNull(fieldName);
		TassertTrue(fieldName.getType() == 12);
		TassertTrue(fieldName.getText().equals("f1"));
		AST fieldType = fieldName.getNextSibling();
		TassertNotNull(fieldType);
		TassertTrue(fieldType.getText().equals("immed"));
		// The same type-name code appears in test_mux and test_fu, so all three declaration forms
		// use one node type for the type name.
		TassertTrue(fieldType.getType() == 13);
		base_test_grammar(file);
		TPASS();		
	}	

	public void test_mux() throws TestException
	{
		AST file;
		final String MUX = "-mux mux1 = n1mux ( 11 )\n";
		if (runTestVerbose()) System.out.println("test_mux");
		file = base_parseString(MUX);
		TassertNotNull(file, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + file.toStringList() );
		TassertTrue(file.getNumberOfChildren() == 1);
		AST mux = file.getFirstChild();
		TassertNotNull(mux);
		// The mux directive has its own node type but reuses the name and type-name codes checked
		// in test_field.
		TassertTrue(mux.getType() == 52);
		AST muxName = mux.getFirstChild();
		TassertNotNull(muxName);
		TassertTrue(muxName.getType() == 12);
		TassertTrue(muxName.getText().equals("mux1"));
		AST muxType = muxName.getNextSibling();
		TassertNotNull(muxType);
		TassertTrue(muxType.getText().equals("n1mux"));
		TassertTrue(muxType.getType() == 13);
		base_test_grammar(file);
		TPASS();		
	}	
	
	/**
	 * itest does not include this test.
	 */
	public void test_fu() throws TestException
	{
		AST file;
		// The local is named FIELD but holds an -fu declaration.
		final String FIELD = "-fu f2 = sometype ( 11 )\n";
		if (runTestVerbose()) System.out.println("test_fu");
		file = base_parseString(FIELD);
		TassertNotNull(file, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + file.toStringList() );
		TassertTrue(file.getNumberOfChildren() == 1);
		AST field = file.getFirstChild();
		TassertNotNull(field);
		TassertTrue(field.getType() == 11);
		AST fieldName = field.getFirstChild();
		TassertNotNull(fieldName);
		TassertTrue(fieldName.getType() == 12);
		TassertTrue(fieldName.getText().equals("f2"));
		AST fieldType = fieldName.getNextSibling();
		TassertNotNull(fieldType);
		TassertTrue(fieldType.getText().equals("sometype"));
		TassertTrue(fieldType.getType() == 13);
		base_test_grammar(file);
		TPASS();		
	}		
	
	//	set fu1.sock, 88
	public void test_set_field() throws TestException
	{
		AST file;
		final String SETFIELD = "set fu1.sock, 88\n";
		if (runTestVerbose()) System.out.println("test_set_field");
		file = base_parseString(SETFIELD);
		TassertNotNull(file, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + file.toStringList() );
		TassertTrue(file.getNumberOfChildren() == 1);
		AST op_decl = file.getFirstChild();
		TassertNotNull(op_decl);
		// The set operation sits three levels down: the statement node, which TestParseOpdecl's
		// messages call OP_DECL, then an intermediate node, then the set node whose children are
		// the socket and the value.
		TassertTrue(op_decl.getType() == 15);
		AST op_part = op_decl.getFirstChild();
		TassertNotNull(op_part);
		TassertTrue(op_part.getType() == 47);
		AST setOp = op_part.getFirstChild();
		TassertNotNull(setOp);
		TassertTrue(setOp.getType() == 49);
		AST socket = setOp.getFirstChild();
		TassertNotNull(socket);
		TassertTrue(socket.getType() == 16);
		AST fuName = socket.getFirstChild();
		TassertNotNull(fuName);
		TassertTrue(fuName.getType() == 12);
		AST portName = fuName.getNextSibling();
		TassertNotNull(portName);
		TassertTrue(portName.getType() == 14);
		// The value is the socket's sibling, not its child, and keeps its decimal text "88".
		AST value = socket.getNextSibling();
		TassertNotNull(value);
		TassertTrue(value.getType() == 29);
		TassertTrue(value.getText().equals("88"));
		base_test_grammar(file);
		TPASS();
	}
	
	//	mov dfu.dsock, sfu.ssock
	public void test_mov() throws TestException
	{
		AST file;
		final String MOV = "mov dfu.dsock, sfu.ssock\n";
		if (runTestVerbose()) System.out.println("test_mov");
		file = base_parseString(MOV);
		TassertNotNull(file, "null AST tree");
		if (runTestVerbose()) System.out.println(">> " + file.toStringList() );
		TassertTrue(file.getNumberOfChildren() == 1);
		AST op_decl = file.getFirstChild();
		TassertNotNull(op_decl);
		TassertTrue(op_decl.getType() == 15);
		AST op_part = op_decl.getFirstChild();
		TassertNotNull(op_part);
		TassertTrue(op_part.getType() == 47);
		AST movOp = op_part.getFirstChild();
		TassertNotNull(movOp);
		TassertTrue(movOp.getType() == 37);
		// mov must have exactly two socket children, destination first and source second,
		// following the operand order in "dfu.dsock, sfu.ssock".
		TassertTrue(movOp.getNumberOfChildren() == 2);
		AST dSocket = movOp.getFirstChild();
		TassertNotNull(dSocket);
		TassertTrue(dSocket.getType() == 16);
		AST dFuName = dSocket.getFirstChild();
		TassertNotNull(dFuName);
		TassertTrue(dFuName.getType() == 12);
		TassertTrue(dFuName.getText().equals("dfu"));
		AST dPortName = dFuName.getNextSibling();
		TassertNotNull(dPortName);
		TassertTrue(dPortName.getType() == 14);
		TassertTrue(dPortName.getText().equals("dsock"));
		// The source socket is reached as the destination socket's next sibling.
		AST sSocket = dSocket.getNextSibling();
		TassertNotNull(sSocket);
		TassertTrue(sSocket.getType() == 16);
		AST sFuName = sSocket.getFirstChild();
		TassertNotNull(sFuName);
		TassertTrue(sFuName.getType() == 12);
		TassertTrue(sFuName.getText().equals("sfu"));
		AST sPortName = sFuName.getNextSibling();
		TassertNotNull(sPortName);
		TassertTrue(sPortName.getType() == 14);
		TassertTrue(sPortName.getText().equals("ssock"));
	
		base_test_grammar(file);
		TPASS();
	}
}
