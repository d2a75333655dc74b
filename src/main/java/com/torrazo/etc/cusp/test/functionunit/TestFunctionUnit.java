/*
 * Loads the futest.xml resource into a function-unit template, instantiates it, and checks the
 * result. One test verifies the parsed type name, parameter, method, declaration, socket and VHDL
 * metadata. Another calls prepareForRegtest first and checks that the assignment method has one
 * usable resource. A third sets WIDTH to 42 and checks that CuspMiniEval.replace expands $[...]
 * expressions against the unit's parameters.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUDecl;
import com.torrazo.etc.cusp.functionunit.FUEntity;
import com.torrazo.etc.cusp.functionunit.FUMethod;
import com.torrazo.etc.cusp.functionunit.FUSocket;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.util.Collection;

import org.w3c.dom.Document;

public class TestFunctionUnit extends BaseTestCase
{
	public void test_FULoading() throws TestException
	{
		TSTART();
		Document fuxml = base_getResourceDocument(this.getClass(), "futest.xml");
		FUTemplate fut = new FUTemplate("futest.xml", fuxml);
		FunctionUnit fu = fut.instantiate(null, null);

		// test correct loading and parsing
		TassertTrue(fu.getTypeName().equalsIgnoreCase("TESTFU_ALT_REG"));
		// These expected values match what futest.xml yields, so any edit to that resource must be
		// reflected in these assertions.
		TassertTrue(fu.getParameters().length == 3);
		TassertTrue(fu.getParameters()[0].getParamName().equals("WIDTH"));
		TassertTrue(fu.getParameters()[0].getValue() == 16);
		TassertTrue(fu.getParameters()[0].getMin() == 1);
		TassertTrue(fu.getParameters()[0].getMax() == 64);

		Collection<FUMethod> methods = fu.getMethods();
		TassertTrue(methods.size() == 1);
		// There is exactly one method, so taking the iterator's first element checks it regardless
		// of the collection's ordering.
		FUMethod firstMethod = methods.iterator().next();
		TassertTrue(firstMethod.getMethodName().equals("="));
		TassertTrue(firstMethod.getMethodParams().length == 1);

		TassertTrue(fu.getDecls().length == 1);
		FUDecl fud = fu.getDecls()[0];

		FUEntity fue = fud.getEntity();
		FUSocket[] fuSocks = fue.getSockets();
		TassertTrue(fuSocks.length == 2);
		TassertTrue(fuSocks[0].getSocketName().equals("d"));
		TassertTrue(!fuSocks[0].isOutput());
		TassertTrue(fuSocks[0].isTrigger());
		TassertTrue(fuSocks[0].getTriggerName().equals("d_en"));
		// The socket width is held as the expression text "WIDTH", not as an evaluated number.
		TassertTrue(fuSocks[0].getWidth().equals("WIDTH"));

		TassertTrue(fue.getVhdlFiles().length == 1);
		TassertTrue(fue.getVhdlFiles()[0].equals("com.torrazo.etc.tta.fulib.vhd/test_alt_reg.vhd"));
		TassertTrue(fue.getHdlName().equals("test_alt_reg"));
		TassertTrue(fue.getVhdlArch().equals("rtl"));

		// the assignment method has exactly one usable resource
		TassertTrue(fu.findMethod("=").findUsableResources().length == 1);

		TPASS();
	}

	public void test_Reg() throws TestException
	{
		TSTART();
		// Unlike test_FULoading, this test calls prepareForRegtest before loading, so the
		// usable-resource check runs under the prepared flow state.
		CuspFlowState.prepareForRegtest();

		Document fuxml = base_getResourceDocument(this.getClass(), "futest.xml");
		FUTemplate fut = new FUTemplate("futest.xml", fuxml);
		FunctionUnit fu = fut.instantiate(null, null);

		TassertTrue(fu.findMethod("=").findUsableResources().length == 1);

		TPASS();
	}

	public void test_StringRep() throws TestException
	{
		TSTART();
		CuspFlowState.prepareForRegtest();

		Document fuxml = base_getResourceDocument(this.getClass(), "futest.xml");
		FUTemplate fut = new FUTemplate("futest.xml", fuxml);
		FunctionUnit fu = fut.instantiate(null, null);

		// With WIDTH at 42 the expressions trace as 42*2 = 84, 84-44 = 40, 42/2 = 21 and 21+21 =
		// 42. Each result replaces its $[...] marker, and the surrounding text is kept.
		fu.findParameter("WIDTH").setString("42");
		TassertTrue(CuspMiniEval.replace("The answer is $[WIDTH]", fu, null, null).equals("The answer is 42"));
		TassertTrue(CuspMiniEval.replace("Test1 $[WIDTH*2] Test2", fu, null, null).equals("Test1 84 Test2"));
		TassertTrue(CuspMiniEval.replace("A$[(WIDTH*2)-44]B", fu, null, null).equals("A40B"));
		// 42 divides evenly by 2, so these checks do not tell integer division apart from
		// fractional division.
		TassertTrue(CuspMiniEval.replace("A$[WIDTH/2]B", fu, null, null).equals("A21B"));
		TassertTrue(CuspMiniEval.replace("A$[21+(WIDTH/2)]B", fu, null, null).equals("A42B"));

		TPASS();
	}

}
