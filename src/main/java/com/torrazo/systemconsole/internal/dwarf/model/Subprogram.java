/*
 * Presents one parsed debug information entry for a subprogram as an ISubprogram. Most methods are
 * attribute getters: each fetches one raw DWARF value with getValue and converts it through the
 * converter method that matches its return type, and none of them caches a result. getParameters
 * and getVariables build lists by sending an anonymous ProgramVisitor through accept and
 * collecting what its callbacks receive. getMemoryRegion combines the name, low pc and high pc
 * getters into a region created by the IProgram found among the entry's interfaces. Unlike the
 * type classes in this package, it extends DebugInformationEntry directly.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.program.IProgram;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.CallingConvention;
import com.torrazo.systemconsole.program.model.IFormalParameter;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.ISubprogram;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.IVariable;
import com.torrazo.systemconsole.program.model.Inline;
import com.torrazo.systemconsole.program.model.ProgramVisitor;
import com.torrazo.systemconsole.program.model.Virtuality;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Model class for debug information entries with the tag DW_TAG_subprogram.
 */
public class Subprogram extends DebugInformationEntry implements ISubprogram {
	
	//-------------------------------------------------------------------------	
	public Subprogram(
			IAbbreviation abbrev, Map<Attribute,IAttributeValue> values,
			IRegion r) {
		super(abbrev, values,r);
		// Registers this object as the ISubprogram view of the entry; getMemoryRegion later reads
		// the IProgram view of the entry with getInterface.
		putInterface(ISubprogram.class, this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Tag getTag() {
		// The tag is fixed by the class rather than taken from the abbreviation.
		return Tag.DW_TAG_subprogram;
	}
	//-------------------------------------------------------------------------
	@Override
	public void accept(IProgramVisitor v){
		// Only visitSubprogram is called on the visitor. getParameters and getVariables rely on
		// this dispatch to reach their anonymous visitors.
		v.visitSubprogram(this);
	}
	//-------------------------------------------------------------------------
	@Override
	public String getName() {
		// getName simply delegates, so it and getSubprogramName both resolve DW_AT_name and return
		// whatever the converter produces.
		return getSubprogramName();
	}
	//-------------------------------------------------------------------------
	@Override
	public List<IFormalParameter> getParameters() {
		// A new list is built on every call. Callers may change it without touching the entry, and
		// each call walks and converts again.
		final List<IFormalParameter> params = new LinkedList<>();
		// accept passes the anonymous visitor to its inherited visitSubprogram. Only
		// visitFormalParameter is overridden, so params receives just the formal parameters that
		// this walk reports, and every other callback keeps its inherited behaviour.
		accept(new ProgramVisitor(){
			@Override
			public void visitFormalParameter(IFormalParameter die) {
				// Parameters are appended in the order the visitor reports them, and the list
				// stays empty if none are reported.
				params.add(die);
			}
		});
		return params;
	}
	//-------------------------------------------------------------------------
	@Override
	public List<IVariable> getVariables() {
		// Collects in the same way as getParameters, but overrides visitVariable instead. The list
		// is local to this call.
		final List<IVariable> vars = new LinkedList<>();
		accept(new ProgramVisitor(){
			@Override
			public void visitVariable(IVariable die) {
				// Each variable reported during the walk is appended in arrival order.
				vars.add(die);
			}
		});
		return vars;
	}
	//-------------------------------------------------------------------------
	@Override
	public IRegion getMemoryRegion() {
		// This requires the entry to have an IProgram registered as an interface. The lookup and
		// createSubRegion are only valid once that is in place.
		IProgram pgm = getInterface(IProgram.class);		
		// The region takes its name from DW_AT_name and its bounds from getLowPc and getHighPc.
		// For example, a subprogram named main with low pc 0x1000 and high pc 0x1040 leads to
		// createSubRegion("main", 0x1000, 0x1040). How the end bound is treated is up to
		// createSubRegion.
		return pgm.createSubRegion(getSubprogramName(),getLowPc(), getHighPc());
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getDeclColumn() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_column);
		TypeConverter conv = converter();
		// Declaration column, declaration line and start scope all use intValue, with the entry
		// passed alongside the raw value.
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public File getDeclFile() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_file);
		TypeConverter conv = converter();
		// fileValue converts DW_AT_decl_file into a File.
		return conv.fileValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getDeclLine() {
		IAttributeValue v = getValue(Attribute.DW_AT_decl_line);
		TypeConverter conv = converter();
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getAbstractOrigin() {
		IAttributeValue v = getValue(Attribute.DW_AT_abstract_origin);
		TypeConverter conv = converter();
		// Abstract origin, object pointer, sibling and specification are references to other
		// entries, resolved to program objects by dieReferenceValue.
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Accessibility getAccessibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_accessibility);
		TypeConverter conv = converter();
		return conv.accessibilityValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getAddressClass() {
		IAttributeValue v = getValue(Attribute.DW_AT_address_class);
		TypeConverter conv = converter();
		// Address class is converted with offsetValue rather than intValue, although the result is
		// also an Integer.
		return conv.offsetValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getArtificial() {
		IAttributeValue v = getValue(Attribute.DW_AT_artificial);
		TypeConverter conv = converter();
		// Artificial, declaration, elemental, external, prototyped, pure and recursive are all
		// flags converted by booleanValue.
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public CallingConvention getCallingConvention() {
		IAttributeValue v = getValue(Attribute.DW_AT_calling_convention);
		TypeConverter conv = converter();
		// callingConventionValue maps the raw attribute onto the CallingConvention enum.
		return conv.callingConventionValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getDeclaration() {
		IAttributeValue v = getValue(Attribute.DW_AT_declaration);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public String getDescription() {
		IAttributeValue v = getValue(Attribute.DW_AT_description);
		TypeConverter conv = converter();
		return conv.stringValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getElemental() {
		IAttributeValue v = getValue(Attribute.DW_AT_elemental);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IAddress getEntryPc() {
		IAttributeValue v = getValue(Attribute.DW_AT_entry_pc);
		TypeConverter conv = converter();
		// Entry pc, low pc, high pc and segment all pass through addressValue and come back as
		// IAddress.
		return conv.addressValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getExplicit() {
		IAttributeValue v = getValue(Attribute.DW_AT_explicit);
		TypeConverter conv = converter();
		// Explicit, ranges and trampoline are returned untyped by objectValue, so callers must
		// check the runtime type.
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getExternal() {
		IAttributeValue v = getValue(Attribute.DW_AT_external);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public ILocation getFrameBase() {
		IAttributeValue v = getValue(Attribute.DW_AT_frame_base);
		TypeConverter conv = converter();
		// Frame base, return address, static link and vtable element location are location
		// attributes, which locationValue turns into ILocation.
		return conv.locationValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IAddress getHighPc() {
		IAttributeValue v = getValue(Attribute.DW_AT_high_pc);
		TypeConverter conv = converter();
		// High pc is converted with addressValue just as low pc is, and getMemoryRegion uses the
		// two as the region's bounds.
		return conv.addressValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Inline getInline() {
		IAttributeValue v = getValue(Attribute.DW_AT_inline);
		TypeConverter conv = converter();
		// inlineValue maps DW_AT_inline onto the Inline enum.
		return conv.inlineValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IAddress getLowPc() {
		IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
		TypeConverter conv = converter();
		return conv.addressValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public String getSubprogramName() {
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		// getName and getMemoryRegion both read the name through this getter.
		return conv.stringValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getObjectPointer() {
		IAttributeValue v = getValue(Attribute.DW_AT_object_pointer);
		TypeConverter conv = converter();
		// The object pointer is resolved to the referenced program object instead of being
		// returned as a raw reference.
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getPrototyped() {
		IAttributeValue v = getValue(Attribute.DW_AT_prototyped);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getPure() {
		IAttributeValue v = getValue(Attribute.DW_AT_pure);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getRanges() {
		IAttributeValue v = getValue(Attribute.DW_AT_ranges);
		TypeConverter conv = converter();
		// Ranges are not converted into addresses here; the objectValue result is passed straight
		// through.
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Boolean getRecursive() {
		IAttributeValue v = getValue(Attribute.DW_AT_recursive);
		TypeConverter conv = converter();
		return conv.booleanValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public ILocation getReturnAddr() {
		IAttributeValue v = getValue(Attribute.DW_AT_return_addr);
		TypeConverter conv = converter();
		return conv.locationValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IAddress getSegment() {
		IAttributeValue v = getValue(Attribute.DW_AT_segment);
		TypeConverter conv = converter();
		return conv.addressValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getSibling() {
		IAttributeValue v = getValue(Attribute.DW_AT_sibling);
		TypeConverter conv = converter();
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IProgramObject getSpecification() {
		IAttributeValue v = getValue(Attribute.DW_AT_specification);
		TypeConverter conv = converter();
		// The specification is resolved with dieReferenceValue in the same way as the sibling
		// above.
		return conv.dieReferenceValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Integer getStartScope() {
		IAttributeValue v = getValue(Attribute.DW_AT_start_scope);
		TypeConverter conv = converter();
		return conv.intValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public ILocation getStaticLink() {
		IAttributeValue v = getValue(Attribute.DW_AT_static_link);
		TypeConverter conv = converter();
		// The static link goes through locationValue like the frame base.
		return conv.locationValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Object getTrampoline() {
		IAttributeValue v = getValue(Attribute.DW_AT_trampoline);
		TypeConverter conv = converter();
		return conv.objectValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public IType getType() {
		IAttributeValue v = getValue(Attribute.DW_AT_type);
		TypeConverter conv = converter();
		// typeValue resolves DW_AT_type into an IType, which for a subprogram is its result type.
		return conv.typeValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Visibility getVisibility() {
		IAttributeValue v = getValue(Attribute.DW_AT_visibility);
		TypeConverter conv = converter();
		// Visibility and accessibility each have their own converter method that produces the
		// matching enum.
		return conv.visibilityValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public Virtuality getVirtuality() {
		IAttributeValue v = getValue(Attribute.DW_AT_virtuality);
		TypeConverter conv = converter();
		// virtualityValue maps DW_AT_virtuality onto the Virtuality enum.
		return conv.virtualityValue(v,this);
	}
	//-------------------------------------------------------------------------
	@Override
	public ILocation getVtableElemLocation() {
		IAttributeValue v = getValue(Attribute.DW_AT_vtable_elem_location);
		TypeConverter conv = converter();
		// The vtable element location is converted with locationValue, as the other location
		// attributes are.
		return conv.locationValue(v,this);
	}
	//-------------------------------------------------------------------------
}
