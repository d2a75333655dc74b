/*
 * Base for the model objects built from parsed debugging entries. It holds an abbreviation, an
 * attribute map and a region, answers attribute lookups from the map, and derives the entry's
 * offset from where its region starts.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.IDebugInformationEntry;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.program.model.IProgramObject;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class DebugInformationEntry extends SystemNode implements IDebugInformationEntry, IProgramObject
{
	/**
	 * Passes no default context and registers this object under three interface keys; subclass
	 * constructors add their own key after this runs.
	 */
	DebugInformationEntry() {
		// WITHOUT a default context
		super(null);
		putInterface(IProgramObject.class, this);
	    putInterface(IDebugInformationEntry.class, this);
	    putInterface(DebugInformationEntry.class, this);
	}

   public DebugInformationEntry(IAbbreviation abbrev, Map<Attribute, IAttributeValue> attributes, IRegion region) {
   		this();
   		setAbbreviation(abbrev);
   		setAttributes(attributes);
   		setRegion(region);
   }
   
	/**
	 * Looked up on every call; subclass getters use it to turn raw attribute values into model
	 * types.
	 */
	protected TypeConverter converter()
	{
		return getInterface(TypeConverter.class);
	}

   @Override
	public IAbbreviation getAbbreviation()
	{
		return abbreviation;
	}

	@Override
	public IRegion getDieRegion()
	{
		return region;
	}

	@Override
	public ISystemNode getNode()
	{
		return this;
	}

	@Override
	public int getOffset()
	{
		// The offset is the start of the region, or 0 when there is no region; DIEFactory keys its
		// map by this value.
		return (region != null ? (int)region.getStart().getLowerValue() : 0);
	}

	@Override
	public Set<Attribute> getAttributes()
	{
		return attributes.keySet();
	}

	@Override
	public IAttributeValue getValue(Attribute attribute) {
		return attributes.get(attribute);
	}
	public void setAbbreviation(IAbbreviation abbreviation) {
		this.abbreviation = abbreviation;
	}

	public void setRegion(IRegion region) {
		this.region = region;
	}

	/**
	 * A null map becomes an immutable empty one, so getValue then returns null instead of
	 * throwing.
	 */
	public void setAttributes(Map<Attribute, IAttributeValue> attributes) {
		Map<Attribute, IAttributeValue> empty = Collections.emptyMap();
		this.attributes = (attributes != null ? attributes : empty); 
	}

	private IAbbreviation abbreviation;
	private IRegion region;
	private Map<Attribute, IAttributeValue> attributes;
}
