/*
 * Parses and caches DWARF abbreviation tables from a debug_abbrev buffer. A compilation unit
 * header supplies the table offset. getDebugAbbreviation decodes the table at that offset once
 * into a map from abbreviation code to entry and keeps it keyed by offset, and getAbbreviation
 * then looks up one code in that map. Each entry holds its tag, its children flag and an ordered
 * list of attribute and form pairs.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.Form;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.internal.core.SystemObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Abbreviations extends SystemObject {
	
	/**
	 * Abbreviations table
	 */
	private final ByteBuffer debug_abbrev;
	
	Abbreviations(ISystemNode node, ByteBuffer debug_abbrev) {
		super(node);
		this.debug_abbrev = debug_abbrev;
		// Registers this instance on the node under the Abbreviations class key.
		node.putInterface(Abbreviations.class, this);
	}

	/**
	 * Returns null when the code has no entry in the table at the header's abbreviation offset.
	 */
	public IAbbreviation getAbbreviation(CompilationUnitHeader hdr, int code) {
		Map<Integer, AbbreviationEntry> abbrevs = getDebugAbbreviation(hdr.getAbbreviationOffset());
		if(abbrevs != null)
			return abbrevs.get(code);
		return null;
	}
	
	Map<Integer, Map<Integer, AbbreviationEntry>> abbreviationMaps = new HashMap<>();
	
	Map<Integer, AbbreviationEntry> getDebugAbbreviation(int offset) {
		Integer key = new Integer(offset);
		Map<Integer, AbbreviationEntry> abbrevs = abbreviationMaps.get(key);
		// Each offset is decoded only once. The new map is cached before parsing, so repeat calls
		// return the same map without touching the buffer.
		if(abbrevs == null) {
			abbrevs = new HashMap<Integer, AbbreviationEntry>();
			abbreviationMaps.put(key, abbrevs);
			// This moves the shared buffer's position. Decoding runs from the requested offset
			// until a zero code or the end of the buffer.
			debug_abbrev.position(offset);
			FormReader reader = new FormReader(debug_abbrev);
			while(debug_abbrev.remaining() > 0) {
				int code = (int) reader.getLEB128u();
				if(code == 0) break;
				int tag = (int) reader.getLEB128u();				
				byte hasChildren = debug_abbrev.get();
				
				AbbreviationEntry entry = new AbbreviationEntry(code,tag,hasChildren);
				int name  = 0;
				int form  = 0;
				// Attribute specs are read as name and form pairs. A pair with name 0 ends the
				// list, and the loop also stops after storing a pair whose form is 0. An unknown
				// name or form code makes AbbrDef throw IllegalArgumentException, which propagates
				// out of this method.
				while(true) {
					name = (int) reader.getLEB128u();
					form = (int) reader.getLEB128u();					
					if(name != 0) 
						entry.attributes.add(new AbbrDef(name,form));
					else
						break;
					if(form == 0) break;
				}
				abbrevs.put(new Integer(code),entry);
			}
		}
		return abbrevs;	
	}
	
	static class AbbreviationEntry implements IAbbreviation {
		int code;
		int tag;
		private final boolean children;
		List<AbbrDef> attributes;
		
		AbbreviationEntry(int c, int t, byte hasChildren) {
			code = c;
			tag = t;
			children = hasChildren != 0;
			attributes = new ArrayList<AbbrDef>();
		}

		@Override
		public boolean hasChildren() {
			return children;
		}
		
		@Override
		public Attribute getAttribute(int i) {
			// The index follows attribute order in the table; an index out of range gives null, as
			// it does in getForm.
			if(i >= 0 && i < attributes.size()) 
				return attributes.get(i).attribute;
			return null;
		}
		
		@Override
		public int getAttributeCount() {
			return attributes.size();
		}
		
		@Override
		public int getCode() {
			return code;
		}
		
		@Override
		public Form getForm(int i) {
			if(i >= 0 && i < attributes.size()) 
				return attributes.get(i).form;
			return null;
		}
		
		@Override
		public Tag getTag() {
			return Tag.getTag(tag);
		}
		
	}
	
	static class AbbrDef {
		final Attribute attribute;
		final Form      form;
		
		AbbrDef(int attributeCode, int formCode) {
			attribute = Attribute.getAttribute(attributeCode);
			if(attribute == null)
				throw new IllegalArgumentException("Unknown attribute code: " +attributeCode);
			form = Form.getForm(formCode);
			if(form == null)
				throw new IllegalArgumentException("Unknown form code: " +formCode);
		}
		
		@Override
		public String toString() {
			return attribute.toString() + ":" + form.toString();
		}
	}

}
