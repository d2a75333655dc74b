/*
 * Checks the VHDL writer against golden output files by comparing checksums rather than text. Each
 * test_ method takes a sample AST from VHDLGrammar_Test. base_testWriter writes that AST through
 * VHDLGrammar_Writer into a checksumming stream and compares the result with the checksum
 * base_checksumResource gives for the named golden resource. itest calls a fixed sequence of these
 * tests, and each test reaches TPASS only after the comparison in base_testWriter has returned.
 */
package com.torrazo.etc.vhdl.test;

import antlr.ANTLRException;
import antlr.collections.AST;

import com.torrazo.etc.cusp.test.common.BaseTestCaseTTA;
import com.torrazo.etc.cusp.test.common.TestException;
import com.torrazo.etc.vhdl.VHDLGrammar_Test;
import com.torrazo.etc.vhdl.VHDLGrammar_Writer;

import java.util.zip.CheckedOutputStream;

public class TestVHDLGrammar_Writer extends BaseTestCaseTTA {

	/**
	 * Golden resource names passed to base_testWriter; each one is paired with a single
	 * VHDLGrammar_Test sample in the test method that uses it.
	 */
	public String SIMPLE_ENTITY					 = "SimpleEntity.vhd";
	public String LIBRARY_AND_USE_ENTITY		 = "LibraryAndUseEntity.vhd";
	public String ENTITY_WITH_SIGNALS			 = "EntityWithSignals.vhd";
	public String SIMPLE_ARCHITECTURE			 = "SimpleArchitecture.vhd";
	public String ARCHITECTURE_WITH_COMPONENT_SIGNALS	 = "ArchitectureWithComponentSignals.vhd";
	public String SIGNAL_ASSIGN			     = "SignalAssign.vhd";
	public String COMPONENT_INST			 = "ComponentInst.vhd";
	public String COMPONENT_INST_ARCH		 = "ComponentInstArch.vhd";
	public String COMPONENT_INST_GENERIC	= "ComponentInstGeneric.vhd";
	public String ARCHITECTURE_WITH_COMPONENT_WITH_GENERICS  = "ArchitectureWithComponentWithGenerics.vhd";
	public String AGGREGATE                  = "Aggregate.vhd";
	public String ARCHITECTURE_WITH_COMPONENT_SIGNALS_ASSIGNED	 = "ArchitectureWithComponentSignalsAssigned.vhd";

	/**
	 * Runs the listed writer tests one after another in this order; a TestException from any of
	 * them propagates out, so the tests after it do not run.
	 */
	public void itest() throws TestException {

		test_writeSimpleEntity();
		test_writeLibraryAndUseEntity();
		test_writeEntityWithSignals();
		test_writeSimpleArchitecture();
		test_writeArchitectureWithComponentSignals();
		test_writeSignalAssign();
		test_writeComponentInst();
		test_writeComponentInstArch();
		test_writeComponentInstGeneric();
		test_writeAggregate();
		test_writeArchitectureWithComponentSignalsAssigned();

	}

	 /**
	  * Only checksums are compared, so any differing byte, including whitespace or line endings,
	  * fails the assertion, and the fixed message does not show where the two outputs differ.
	  */
	 public void base_testWriter(AST ast, String golden)  throws TestException {

		 // The writer is pointed at this stream below, so the checksum read later covers
		 // everything written during w.file.
		 CheckedOutputStream cos=base_newCRC32Sink();

			VHDLGrammar_Writer w = new VHDLGrammar_Writer();
			// The writer's own verbose output is switched off regardless of runTestVerbose, which
			// only controls this test's printing to System.out.
			w.setVerboseOut(false);
			w.setOutputStream(cos);
			if (runTestVerbose())
				System.out.println(">> AST >> "+ast.toStringTree());

			try {
				// Walks the AST from its root and writes the generated VHDL to cos; an
				// ANTLRException raised while walking is reported through Tfail.
				w.file(ast);
			} catch (ANTLRException e1) {
				Tfail(e1);
			}

			if (runTestVerbose())
				System.out.println("actual");
			// Read only after file has returned, so the value covers the writer's complete output.
			long actual=cos.getChecksum().getValue();
			if (runTestVerbose())
				System.out.println("expected");
			// Checksum of the golden resource; the assertion below expects the writer's checksum
			// to equal it exactly.
			long expected=base_checksumResource(golden);
			TassertTrue(actual==expected,"VHDL writer produced a different output stream than expected");

	 }

		public void test_writeSimpleEntity() throws TestException {
			if (runTestVerbose()) System.out.println("test_write_simple_entity");
			// Each test builds a new VHDLGrammar_Test and pairs one of its sample trees with the
			// golden file of the matching name.
			base_testWriter(new VHDLGrammar_Test().getSimpleEntity(), SIMPLE_ENTITY);
			TPASS();
		}

		public void test_writeLibraryAndUseEntity() throws TestException {
			if (runTestVerbose()) System.out.println("test_write_simple_entity");
			base_testWriter(new VHDLGrammar_Test().getLibraryAndUseEntity(), LIBRARY_AND_USE_ENTITY);
			TPASS();
		}

		public void test_writeEntityWithSignals() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeEntityWithSignals");
			base_testWriter(new VHDLGrammar_Test().getEntityWithSignals(), ENTITY_WITH_SIGNALS);
			TPASS();
		}
		public void test_writeSimpleArchitecture() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeSimpleArchitecture");
			base_testWriter(new VHDLGrammar_Test().getSimpleArchitecture(), SIMPLE_ARCHITECTURE);
			TPASS();
		}
		public void test_writeArchitectureWithComponentSignals() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeArchitectureWithComponentSignals");
			base_testWriter(new VHDLGrammar_Test().getArchitectureWithComponentSignals(), ARCHITECTURE_WITH_COMPONENT_SIGNALS);
			TPASS();
		}
		public void test_writeSignalAssign() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeSignalAssign");
			base_testWriter(new VHDLGrammar_Test().getSignalAssign(), SIGNAL_ASSIGN);
			TPASS();
		}

		public void test_writeComponentInst() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeComponentInst");
			base_testWriter(new VHDLGrammar_Test().getComponentInst(), COMPONENT_INST);
			TPASS();
		}
		public void test_writeComponentInstArch() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeComponentInstArch");
			base_testWriter(new VHDLGrammar_Test().getComponentInstArch(), COMPONENT_INST_ARCH);
			TPASS();
		}
		public void test_writeComponentInstGeneric() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeComponentInstGeneric");
			base_testWriter(new VHDLGrammar_Test().getComponentInstGeneric(), COMPONENT_INST_GENERIC);
			TPASS();
		}

		public void test_writeArchitectureWithComponentWithGenerics() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeArchitectureWithComponentWithGenerics");
			base_testWriter(new VHDLGrammar_Test().getArchitectureWithComponentWithGeneric(), ARCHITECTURE_WITH_COMPONENT_WITH_GENERICS);
			TPASS();
		}

		public void test_writeAggregate() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeAggregate");
			base_testWriter(new VHDLGrammar_Test().getAggregate(), AGGREGATE);
			TPASS();
		}

		public void test_writeArchitectureWithComponentSignalsAssigned() throws TestException {
			if (runTestVerbose()) System.out.println("test_writeArchitectureWithComponentSignalsAssigned");
			base_testWriter(new VHDLGrammar_Test().getArchitectureWithComponentSignalsAssigned(), ARCHITECTURE_WITH_COMPONENT_SIGNALS_ASSIGNED);
			TPASS();
		}
}
