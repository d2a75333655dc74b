/*
 * Runs the function-unit flow and checks every method of each template whose name does not start
 * with "_": it needs exactly one implementation style, declared commutativity where it applies, at
 * most one vararg parameter, and no parameters on internal variable reads. All failures are
 * gathered into one message for Tfail, while a method with no implementation is only a warning.
 */
package com.torrazo.etc.cusp.test.functionunit;

import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUMethodParam;
import com.torrazo.etc.cusp.functionunit.FUMethodTemplate;
import com.torrazo.etc.cusp.functionunit.FUParameterTemplate;
import com.torrazo.etc.cusp.functionunit.FUSetParam;
import com.torrazo.etc.cusp.functionunit.FUTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnitFlow;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

public class TestFunctionUnitMethods extends BaseTestCase
{
	public void test_FunctionUnitMethods() throws TestException {
		TSTART();
		CuspFlowState.prepareForRegtest();

		FunctionUnitFlow fuflow = new FunctionUnitFlow();
		FunctionUnitList fulist = fuflow.runFlow();

		StringBuffer failReasons = new StringBuffer();

		for (FUTemplate templ : fulist.getFUs(true)) {
			String fuName = templ.getTypeName();

			//Skip the internal templates
			if (fuName.startsWith("_")) continue;

			FUParameterTemplate[] params = templ.getParameters();
			Set<String>	paramNames = new HashSet<String>();
			for (FUParameterTemplate param : params) {
				paramNames.add(param.getParamName());
			}

			for (FUMethodTemplate method : templ.getMethods())
			{
				String name = method.getMethodName();
				String where = "FU " + fuName + ", method " + name;

				// Bit 0 is set for resources, bit 1 for setups and bit 2 for an internal read
				// variable. For example, a method with both resources and setups has cardinality 2
				// and fails.
				BitSet style = new BitSet();
				if (method.getMethodResources().length > 0) {
					style.set(0);
				}
				FUSetParam[] methodSetups = method.getMethodSetups();
				if (methodSetups != null && methodSetups.length > 0) {
					style.set(1);
				}
				if (method.getInternalReadVar() != null) {
					style.set(2);
				}
				if (style.cardinality() == 0) {
					System.out.print(where + " does not have an implementations\n");
				} else if (style.cardinality() > 1){
					failReasons.append(where + " has multiple implementations\n");
				}

				int paramCount = method.getMethodParams().length;

				// A method with more than one parameter and a non-empty op must say whether it is
				// commutative.
				if (paramCount > 1
					&& method.getOp().length() > 0
					&& !method.isCommutativeKnown()) {

					failReasons.append(where + " does not indicate whether it is commutative\n");
				}

				// At most one vararg parameter is allowed
				int varArgParams = 0;
				for (FUMethodParam param : method.getMethodParams()) {
					if (param.isVarArg()) varArgParams++;
				}
				if (varArgParams > 1) {
					failReasons.append(
							where + " claims to have more than one vararg parameter\n");
				}
				// A method that reads an internal variable must take no parameters.
				if (method.getInternalReadVar() != null) {
					if (paramCount != 0) {
						failReasons.append(
								where + " takes parameters but claims to be an internal variable read\n");
					}
				}
			}
		}

		if (failReasons.length() > 0) {
			Tfail(failReasons.toString());
		}

		TPASS();
	}
}
