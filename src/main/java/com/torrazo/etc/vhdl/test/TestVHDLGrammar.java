package com.torrazo.etc.vhdl.test;

import antlr.ANTLRException;
import antlr.BaseAST;
import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.vhdl.VHDLGrammar;
import com.torrazo.etc.vhdl.VHDLGrammarTokenTypes;
import com.torrazo.etc.vhdl.VHDLGrammar_Test;

/**
 * General unit test for building and parsing VHDL ASTs.
 * Numeric arguments to newX are VHDLGrammarTokenTypes token types.
 */
public class TestVHDLGrammar extends BaseTestCaseTTA 
                             implements VHDLGrammarTokenTypes {
  /**
   * Runs the cases in a fixed order. Each build case comes before the case that parses the same
   * gold tree.
   */
  public void itest() throws TestException {
		test_SimpleEntity();
		test_SimpleEntityAtHead();
		test_parseSimpleEntity();
		test_LibraryAndUseEntity();
		test_parseLibraryAndUseEntity();
		test_EntityWithSignals();
		test_parseEntityWithSignals();
		test_SimpleArchitecture();
		test_parseSimpleArchitecture();
		test_ArchitectureWithComponentSignals();
		test_parseArchitectureWithComponentSignals();
		test_SignalAssign();
		test_parseSignalAssign();
		test_ComponentInst();
		test_parseComponentInst();
		test_ArchitectureWithComponentWithGeneric();
		test_parseArchitectureWithComponentWithGeneric();
		test_ArchitectureWithComponentSignalsAssigned();
		test_parseArchitectureWithComponentSignalsAssigned();
		test_ComponentInstGeneric();
		test_parseComponentInstGeneric();
		test_ComponentInstArch();
		test_parseComponentInstArch();
		test_Aggregate();
		test_parseAggregate();
  }
  
  /**
   * Do AST comparison
   * Prints both trees when running verbose
   * @param t built AST
   * @param gold gold AST
   * @throws TestException
   */
  public void base_compareAST(AST t, AST gold) throws TestException {
		// The verbose conversion is a static setting. It stays on for later tree printing in the
		// same run.
		if (runTestVerbose()) {
			BaseAST.setVerboseStringConversion(true, VHDLGrammar._tokenNames);
			System.out.println(">> built >> "+t.toStringTree());
			System.out.println(">> gold  >> "+gold.toStringTree());
		}
		// equalsTree compares children in order, so the build steps in each case must add nodes in
		// the same order as the gold tree.
		TassertTrue(t.equalsTree(gold));
	}

	/**
	 * Create a simple vhdl AST
	 * @throws TestException
	 */
	public void test_SimpleEntity() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_SimpleEntity");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST ast = g.newFile();
		// Null library and use lists are passed here. test_EntityWithSignals passes empty arrays
		// instead.
		g.newEntity("entity_name", null, null, ast);
		base_compareAST(ast, new VHDLGrammar_Test().getSimpleEntity());
		TPASS();
	}

	/**
	 * Create a simple vhdl AST with a second entity added at the head
	 * @throws TestException
	 */
	public void test_SimpleEntityAtHead() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_SimpleEntityAtHead");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST ast = g.newFile();
		g.newEntity("entity_name", null, null, ast);
		// The trailing true puts the second entity at the head of the file, ahead of the one added
		// first.
		g.newEntity("entity_name2", null, null, ast, true);
		base_compareAST(ast, new VHDLGrammar_Test().getSimpleEntityAtHead());
		TPASS();
	}
	
	/**
	 * Parse a given AST
	 * @param ast
	 * @throws TestException
	 */
	public void base_testParse(AST ast) throws TestException {
		// A fresh grammar parses each tree. An ANTLRException becomes a test failure through
		// Tfail, and other exceptions pass straight up.
		VHDLGrammar g = new VHDLGrammar();
		if (runTestVerbose()) {
			System.out.println(">> AST >> "+ast.toStringTree());
		}
		try {
			g.file(ast);
		} catch (ANTLRException e) {
			Tfail(e);
		}
	}

	/**
	 * Parse the simple vhdl
	 * @throws TestException
	 */
	public  void test_parseSimpleEntity() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseSimpleEntity");
		}
		// Parse cases take the gold tree from VHDLGrammar_Test, not a built tree, so they can pass
		// even when the matching build case fails.
		base_testParse(new VHDLGrammar_Test().getSimpleEntity());
		TPASS();
	}
	
	/**
	 * Create a vhdl AST with library imports
	 * @throws TestException
	 */
	public  void test_LibraryAndUseEntity() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_LibraryAndUseEntity");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST ast = g.newFile();
		// Libraries and use clauses are separate lists. The third use clause names work, which is
		// not in the library list.
		g.newEntity("entity_name", new String[] {"lib1", "lib2"}, 
				new String[] {"lib1.X.Y", "lib2.a.b", "work.aa.bb"}, ast);
		base_compareAST(ast, new VHDLGrammar_Test().getLibraryAndUseEntity());
		TPASS();
	}

	/**
	 * Parse the vhdl with library imports
	 * @throws TestException
	 */
	public  void test_parseLibraryAndUseEntity() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseLibraryAndUseEntity");
		}
		base_testParse(new VHDLGrammar_Test().getLibraryAndUseEntity());
		TPASS();
	}
	
	/**
	 * Create a vhdl AST with signals
	 * @throws TestException
	 */
	public  void test_EntityWithSignals() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_EntityWithSignals");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST ast = g.newFile();
		// Empty arrays are passed here rather than null.
		AST entity = g.newEntity("entity_name", new String[0], new String[0], ast);
		// Arguments are name, two flags, type and two bounds. The three entries cover the flag
		// pairs (true, false), (false, true) and (true, true), and bounds absent or given as
		// strings.
		g.addPortEntry(entity, g.newPortEntry("signal1", true, false, "type1", null, null));
		g.addPortEntry(entity, g.newPortEntry("signal2", false, true, "type2", "10", "20"));
		g.addPortEntry(entity, g.newPortEntry("signal3", true, true, "type3", "30", "0"));
		base_compareAST(ast, new VHDLGrammar_Test().getEntityWithSignals());
		TPASS();
	}

	/**
	 * Create a simple architecture AST
	 * @throws TestException
	 */
	public  void test_SimpleArchitecture() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_SimpleArchitecture");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		// The entity name comes first, then the architecture name.
		g.newArchitecture("entity_name", "architecture_name_rtl", file);
		base_compareAST(file, new VHDLGrammar_Test().getSimpleArchitecture());
		TPASS();
	}
	
	/**
	 * Create a vhdl AST with signals within the architecture
	 * @throws TestException
	 */
	public  void test_ArchitectureWithComponentSignals() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_ArchitectureWithComponentSignals");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		// The component is built on its own and declared in the architecture by
		// addComponentSignal, before the two plain signals, matching the gold order.
		AST component = g.newComponent("component_c1");
		g.addPortEntry(component, g.newPortEntry("signal1", true, false, "type1", null, null));
		g.addPortEntry(component, g.newPortEntry("signal2", false, true, "type2", "10", "20"));
		g.addPortEntry(component, g.newPortEntry("signal3", true, true, "type3", "30", "0"));
		g.addComponentSignal(arch, component);
		g.addComponentSignal(arch, g.newSignal("signal1", "type1", null, null));
		g.addComponentSignal(arch, g.newSignal("signal2", "type2", "10", "20"));
		base_compareAST(file, new VHDLGrammar_Test().getArchitectureWithComponentSignals());
		TPASS();
	}
	
	/**
	 * Parse an entity with port entries
	 * @throws TestException
	 */
	public  void test_parseEntityWithSignals() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseEntityWithSignals");
		}
		base_testParse(new VHDLGrammar_Test().getEntityWithSignals());
		TPASS();
	}
	
	/**
	 * Parse a simple architecture
	 * @throws TestException
	 */
	public  void test_parseSimpleArchitecture() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseSimpleArchitecture");
		}
		base_testParse(new VHDLGrammar_Test().getSimpleArchitecture());
		TPASS();
	}

	/**
	 * Parse an architecture with component signals
	 * @throws TestException
	 */
	public  void test_parseArchitectureWithComponentSignals() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseArchitectureWithComponentSignals");
		}
		base_testParse(new VHDLGrammar_Test().getArchitectureWithComponentSignals());
		TPASS();
	}
	
	/**
	 * Parse an signal assignment
	 * @throws TestException
	 */
	public  void test_parseSignalAssign() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseSignalAssign");
		}
		base_testParse(new VHDLGrammar_Test().getSignalAssign());
		TPASS();
	}
	
	/**
	 * Create an AST with signal assignments
	 * @throws TestException
	 */
	public  void test_SignalAssign() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_SignalAssign");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		// The numbers passed to newX are token types from VHDLGrammarTokenTypes. If that numbering
		// changes, these literals name other tokens. newX takes an AST array, two names or one
		// name. newSlice takes one index or two bounds.
		g.addComponentSignal(arch, g.newSignal("signal1", "type1", null, null));

		// assign signal1 from a nested expression
		g.addSignalAssign(arch, "signal1", 
				g.newX(40, new AST[] {
			g.newX(54, "signal1", "signal2"),
			g.newX(55, 
					g.newSlice("signal2", "30"),
					g.newSlice("signal3", "30", "0")),
			g.newX(66,
					g.newX(40, "signal1", "signal2"),
					g.newX(59, "signal1"))
		}));
		
		// assign signal1 from the same expression wrapped in a unary operator
		g.addSignalAssign(arch, "signal1", 
				g.newX(68, 
						        g.newX(40, new AST[] {
			g.newX(54, "signal1", "signal2"),
			g.newX(55, 
					g.newSlice("signal2", "30"),
					g.newSlice("signal3", "30", "0")),
			g.newX(66,
					g.newX(40, "signal1", "signal2"),
					g.newX(59, "signal1"))})
		));
		// The gold tree holds both assignments in the order they were added: first the bare
		// expression, then the same expression wrapped by token 68.
		base_compareAST(file, new VHDLGrammar_Test().getSignalAssign());
		TPASS();
	}
	
	/**
	 * Create an AST with component instances
	 * @throws TestException
	 */
	public  void test_ComponentInst() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_ComponentInst");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		
		// The first instance has no associations and is added before the second, as in the gold
		// tree.
		AST comp = g.newComponentInst("instance_i1", "component_c1");
		g.addComponentInst(arch, comp);
		
		comp = g.newComponentInst("instance_i2", "component_c2");
		// Four association forms are used: a lone name, name to name, name to expression and name
		// to slice. signal1 and signal2 each appear twice, and all five associations are expected
		// in order.
		g.addPortAssociation(comp, "signal1"); // signal1
		g.addPortAssociation(comp, "signal2", "signal3");// signal2 -> signal3
		// signal3 -> expression of signal1 and signal3
		g.addPortAssociation(comp, "signal3", g.newX(50, "signal1", "signal3")); 
		g.addPortAssociation(comp, "signal1", g.newSlice("signal2", "30")); // signal1 -> signal2(30)
		g.addPortAssociation(comp, "signal2", g.newSlice("signal3", "30", "0"));// signal2 ->signal3(30 downto 0);
		g.addComponentInst(arch, comp);

		base_compareAST(file, new VHDLGrammar_Test().getComponentInst());
		TPASS();
	}

	/**
	 * Create an AST with component instances naming their architectures
	 * @throws TestException
	 */
	public  void test_ComponentInstArch() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_ComponentInstArch");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		
		// The third argument names the architecture of each instance. Otherwise this matches
		// test_ComponentInst.
		AST comp = g.newComponentInst("instance_i1", "component_c1", "component1_arch");
		g.addComponentInst(arch, comp);
		
		comp = g.newComponentInst("instance_i2", "component_c2", "component2_arch");
		g.addPortAssociation(comp, "signal1"); // signal1
		g.addPortAssociation(comp, "signal2", "signal3");// signal2 -> signal3
		// signal3 -> expression of signal1 and signal3
		g.addPortAssociation(comp, "signal3", g.newX(50, "signal1", "signal3")); 
		g.addPortAssociation(comp, "signal1", g.newSlice("signal2", "30")); // signal1 -> signal2(30)
		g.addPortAssociation(comp, "signal2", g.newSlice("signal3", "30", "0"));// signal2 ->signal3(30 downto 0);
		g.addComponentInst(arch, comp);

		base_compareAST(file, new VHDLGrammar_Test().getComponentInstArch());
		TPASS();
	}

	/**
	 * Create an AST with component instances using generic associations
	 * @throws TestException
	 */
	public  void test_ComponentInstGeneric() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_ComponentInstGeneric");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		
		AST comp = g.newComponentInst("instance_i1", "component_c1");
		g.addComponentInst(arch, comp);
		
		comp = g.newComponentInst("instance_i2", "component_c2");
		// Generic associations use the same lone-name and name-to-name forms as port associations.
		g.addGenericAssociation(comp, "signal1"); // signal1
		g.addGenericAssociation(comp, "signal2", "signal3");// signal2 -> signal3
		g.addComponentInst(arch, comp);

		base_compareAST(file, new VHDLGrammar_Test().getComponentInstGeneric());
		TPASS();
	}

	/**
	 * Parse an AST with component instances
	 * @throws TestException
	 */
	public  void test_parseComponentInst() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseComponentInst");
		}
		base_testParse(new VHDLGrammar_Test().getComponentInst());
		TPASS();
	}

	/**
	 * Parse an AST with component instances naming their architectures
	 * @throws TestException
	 */
	public  void test_parseComponentInstArch() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseComponentInstArch");
		}
		base_testParse(new VHDLGrammar_Test().getComponentInstArch());
		TPASS();
	}

	/**
	 * Parse an AST with component instances using generic associations
	 * @throws TestException
	 */
	public  void test_parseComponentInstGeneric() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseComponentInstGeneric");
		}
		base_testParse(new VHDLGrammar_Test().getComponentInstGeneric());
		TPASS();
	}
	
	/**
	 * Parse an architecture with components using generics
	 * @throws TestException
	 */
	public  void test_parseArchitectureWithComponentWithGeneric() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseArchitectureWithComponentWithGeneric");
		}
		base_testParse(new VHDLGrammar_Test().getArchitectureWithComponentWithGeneric());
		TPASS();
	}
	
	/**
	 * Create an architecture AST with components using generics
	 * @throws TestException
	 */
	public  void test_ArchitectureWithComponentWithGeneric() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_ArchitectureWithComponentSignals");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		AST component = g.newComponent("component_c1");
		// Generic entries are built with newPortEntry as well as newGenericConstant. The last
		// argument of newGenericConstant is its value expression. The quotes in "\"A String\"" are
		// part of the node text.
		g.addGenericEntry(component, g.newPortEntry("signal1", true, false, "type1", null, null));
		g.addGenericEntry(component, g.newPortEntry("signal2", false, true, "type2", "10", "20"));
		g.addGenericEntry(component, g.newGenericConstant("signal3", "type3", "30", "0",
																			g.newSlice("\"A String\"")));
		g.addComponentSignal(arch, component);
		
		component = g.newComponent("component_c2");
		g.addGenericEntry(component, 
				g.newGenericConstant("signal3", "type3", "30", "0",
						g.newX(40, new AST[] {
			g.newX(54, "signal1", "signal2"),
			g.newX(55, 
					g.newSlice("signal2", "30"),
					g.newSlice("signal3", "30", "0")),
			g.newX(66,
					g.newX(40, "signal1", "signal2"),
					g.newX(59, "signal1"))
		})));
		g.addComponentSignal(arch, component);
		base_compareAST(file, new VHDLGrammar_Test().getArchitectureWithComponentWithGeneric());
		TPASS();
	}
	
	/**
	 * Parse an AST with aggregates
	 * @throws TestException
	 */
	public  void test_parseAggregate() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseAggregate");
		}
		base_testParse(new VHDLGrammar_Test().getAggregate());
		TPASS();
	}
	
	/**
	 * Create a simple aggregate
	 * @throws TestException
	 */
	public  void test_Aggregate() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_Aggregate");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		g.addComponentSignal(arch, g.newSignal("signal1", "type1", null, null));

		// The aggregate takes an element array and a default value. Despite the indentation, the
		// array holds three elements: the choice around the newX node, the "1" literal, and the
		// signal3 slice. The "0" literal is the default.
		g.addSignalAssign(arch, "signal1", 
				g.newAggregate(
						// aggregate elements
						new AST[] {
			            		   g.newChoice(
			            		       g.newX(54, "signal1", "signal2")),
			            		       	   g.newSlice("\"1\""),
			            		       g.newSlice("signal3", "30", "0")
		                		  },
		               // default value
		               g.newSlice("\"0\"")
		));
		base_compareAST(file, new VHDLGrammar_Test().getAggregate());
		TPASS();
	}

	/**
	 * Create an architecture for components with signal assignments
	 * @throws TestException
	 */
	public  void test_ArchitectureWithComponentSignalsAssigned() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_ArchitectureWithComponentSignalsAssigned");
		}
		VHDLGrammar g = new VHDLGrammar();
		AST file = g.newFile();
		AST arch = g.newArchitecture("entity_name", "architecture_name_rtl", file);
		AST component = g.newComponent("component_c1");
		// The trailing newX argument adds a value expression to the port entry. The same form on
		// newSignal below does this for a plain signal.
		g.addPortEntry(component, g.newPortEntry("signal1", true, false, 
				"type1", null, null, g.newX(54, "signal1", "signal2")));
		g.addComponentSignal(arch, component);
		g.addComponentSignal(arch, g.newSignal("signal1", "type1", null, null, 
				g.newX(54, "signal1", "signal2")));
		base_compareAST(file, new VHDLGrammar_Test().getArchitectureWithComponentSignalsAssigned());
		TPASS();
	}
	
	/**
	 * Parse an architecture with signal assignments for components
	 * @throws TestException
	 */
	public  void test_parseArchitectureWithComponentSignalsAssigned() throws TestException {
		if (runTestVerbose()) {
			System.out.println("test_parseArchitectureWithComponentSignalsAssigned");
		}
		base_testParse(new VHDLGrammar_Test().getArchitectureWithComponentSignalsAssigned());
		TPASS();
	}

}
