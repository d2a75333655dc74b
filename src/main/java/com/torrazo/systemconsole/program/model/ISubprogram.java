/*
 * Read-only view of a DWARF subprogram entry. Beyond the raw attributes it gives the lists of
 * formal parameters and variables and an IRegion for its memory, while getLowPc, getHighPc and
 * getEntryPc return addresses as IAddress values.
 */
package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;

import java.io.File;
import java.util.List;

/**
 * DW_TAG_subprogram
 */
public interface ISubprogram extends IProgramObject {

	List<IFormalParameter> getParameters();

	List<IVariable> getVariables();

	/**
	 * Address span as an IRegion, alongside the separate low and high pc accessors.
	 */
	IRegion getMemoryRegion();

	Integer getDeclColumn();

	File getDeclFile();

	Integer getDeclLine();

	IProgramObject getAbstractOrigin();

	Accessibility getAccessibility();

	Integer getAddressClass();

	Boolean getArtificial();

	CallingConvention getCallingConvention();

	Boolean getDeclaration();

	String getDescription();

	Boolean getElemental();

	IAddress getEntryPc();

	Object getExplicit();

	Boolean getExternal();

	ILocation getFrameBase();

	IAddress getHighPc();

	Inline getInline();

	IAddress getLowPc();

	String getSubprogramName();

	IProgramObject getObjectPointer();

	Boolean getPrototyped();

	Boolean getPure();

	/**
	 * Object-typed, so callers must know the concrete class to use the ranges.
	 */
	Object getRanges();

	Boolean getRecursive();

	ILocation getReturnAddr();

	IAddress getSegment();

	IProgramObject getSibling();

	IProgramObject getSpecification();

	Integer getStartScope();

	ILocation getStaticLink();

	Object getTrampoline();

	IType getType();

	Visibility getVisibility();

	Virtuality getVirtuality();

	ILocation getVtableElemLocation();
}
