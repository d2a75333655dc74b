/*
 * Runs the function-unit flow and collects the entity names of every declaration in its units. It
 * then prints the functional-unit types that the factory knows but that no declaration uses. The
 * test only reports; it passes whether or not unused types are found.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUDecl;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.tta.FUFactory;

import java.util.Set;
import java.util.TreeSet;

public class TestFindUnusedDecls extends BaseTestCase
{
	public void test_FindUnused() throws TestException
	{
		TSTART();
		CuspFlowState.prepareForRegtest();

		FunctionUnitFlow fuflow = new FunctionUnitFlow();
		FunctionUnitList fulist = fuflow.runFlow();

		// get all FUs from the list
		Set<String> usedDecls = new TreeSet<String>();
		for (FUTemplate templ : fulist.getFUs(true))
		{
			FUDecl[] decls = templ.getDecls();
			for (FUDecl decl : decls)
			{
				usedDecls.add(decl.getEntityName());
			}
		}

		if (runTestVerbose())
		{
			System.out.println("Used TTA functional units are:");
			for (String name : usedDecls)
			{
				System.out.println("  " + name);
			}
		}

		// find all FUs that are not used
		FUFactory factory = FUFactory.getFactory();
		Set<String> unusedDecls = new TreeSet<String>();
		for (String name : factory.getFUtypes())
		{
			if (usedDecls.contains(name)) continue;
			unusedDecls.add(name);
		}

		// These factory types are left out of the report even when no declaration uses them.
		unusedDecls.remove("basicdecoder");
		unusedDecls.remove("@compresseddecoder");
		unusedDecls.remove("n1mux");
		unusedDecls.remove("unbound");
		unusedDecls.remove("xml");

		if (!unusedDecls.isEmpty())
		{
			System.out.println("Apparently unused TTA functional units are:");
			System.out.print("  ");
			int x = 0;
			for (String name : unusedDecls)
			{
				// Pads each name with eight spaces and then cuts it to a multiple of eight. For
				// example, a 5-character name grows to 13 and is cut to 8, and a 10-character name
				// grows to 18 and is cut to 16.
				name += "        ";
				int len = name.length();
				name = name.substring(0, len - len % 8);
				x += name.length();
				// When the running width would pass 70, output wraps to a new indented line, and
				// the count restarts with the current name.
				if (x > 70)
				{
					System.out.println();
					System.out.print("  ");
					x = name.length();
				}
				System.out.print(name);
			}
			System.out.println();
		}

		TPASS();
	}
}
