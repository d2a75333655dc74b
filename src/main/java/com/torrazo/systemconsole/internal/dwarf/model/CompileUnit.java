/*
 * Models a DWARF compile-unit entry: attribute getters read raw values from the entry's map and
 * convert them through the inherited TypeConverter, while visitor walks collect the unit's
 * subprograms and located variables. Address-to-source lookup is built lazily. getMemoryRegion
 * creates a SourceRegion under the program's region, and getCodeMap runs the unit's statement
 * program into an AddressLineMap. Its addRow turns each row into an entry that stretches up to the
 * next row's address. Lookups sort those entries once, binary-search them, and try one neighbour
 * when the hit does not contain the address. LineAddressQuery scans rows for one address without
 * keeping them.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.ILineNumberFactory;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.internal.core.CompositeRegion;
import com.torrazo.systemconsole.internal.core.RegionComparator;
import com.torrazo.systemconsole.internal.core.SubRegion;
import com.torrazo.systemconsole.program.IProgram;
import com.torrazo.systemconsole.program.model.ICompileUnit;
import com.torrazo.systemconsole.program.model.ILineMapping;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IStatementProgram;
import com.torrazo.systemconsole.program.model.ISubprogram;
import com.torrazo.systemconsole.program.model.IVariable;
import com.torrazo.systemconsole.program.model.IdentifierCase;
import com.torrazo.systemconsole.program.model.Language;
import com.torrazo.systemconsole.program.model.ProgramVisitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class represents a compile unit DIE.
 * 
 */
public class CompileUnit extends DebugInformationEntry implements ICompileUnit
{

	/**
	 * Creates a new CompileUnit with the provided parameters.
	 * 
	 * @param abbrev
	 *            the IAbbreviation which defines this DIE.
	 * 
	 * @param values
	 *            the map of attribute value used to instantiate this DIE.
	 * 
	 * @param r
	 *            the parent IRegion.
	 */

	public CompileUnit(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values, IRegion r)
	{
		super(abbrev, values, r);
		// Registers this object under the ICompileUnit key, after the base constructor has taken
		// the abbreviation, attribute map and parent region.
		putInterface(ICompileUnit.class, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.IProgramObject#getTag()
	 */
	public Tag getTag()
	{
		return Tag.DW_TAG_compile_unit;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.systemconsole.program.model.IProgramObject#accept(com.torrazo.systemconsole.program.model
	 * .IProgramVisitor)
	 */
	public void accept(IProgramVisitor v)
	{
		v.visitCompileUnit(this);
	}

	/**
	 * Created on the first getMemoryRegion call and reused after that; the line map's entries are
	 * built against it.
	 */
	private SourceRegion region = null;
	/**
	 * Built once by getCodeMap and kept for every later line lookup.
	 */
	private AddressLineMap map = null;
	private IRegion pgm;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getFunctions()
	 */
	public List<ISubprogram> getFunctions()
	{
		// A new list is filled on each call, so nothing is cached and callers may change it; its
		// order follows the visitor's walk.
		final List<ISubprogram> sp = new LinkedList<ISubprogram>();
		this.accept(new ProgramVisitor() {
			@Override
			public void visitSubprogram(ISubprogram die)
			{
				sp.add(die);
			}
		});
		return sp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getVariables()
	 */
	public List<IVariable> getVariables()
	{
		final List<IVariable> vars = new LinkedList<IVariable>();
		this.accept(new ProgramVisitor() {
			@Override
			public void visitSubprogram(ISubprogram die)
			{
				// don't go into functions to search for variables
			}

			@Override
			public void visitVariable(IVariable die)
			{
				// Only variables whose getLocation is non-null are kept.
				if (die.getLocation() != null) {
					vars.add(die);
				}
				// Handing the variable on to the base visitor keeps its default handling after the
				// location check.
				super.visitVariable(die);
			}
		});
		return vars;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getProgram()
	 */
	public IProgram getProgram()
	{
		return getInterface(IProgram.class);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.systemconsole.program.model.ICompileUnit#getFunctionAtAddress(com.torrazo.systemconsole
	 * .core.IAddress)
	 */
	public ISubprogram getFunctionAtAddress(IAddress a)
	{
		// Linear scan over a freshly collected function list: the first subprogram whose region
		// holds the address wins, and subprograms without a memory region are skipped.
		for (ISubprogram f : getFunctions()) {
			IRegion r = f.getMemoryRegion();
			if (r != null && r.containsAddress(a)) {
				return f;
			}
		}
		// No subprogram of this unit covers the address.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getCompilationLocation()
	 */
	public File getCompilationLocation()
	{
		String compDir = this.getCompDir();
		String name = this.getCompileUnitName();
		// With compDir "/build" and name "src/a.c" the result is /build/src/a.c; without a
		// compilation directory the name alone is used.
		if (compDir != null) {
			return new File(compDir, name);
		}else {
			return new File(name);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getLineMapping(com.torrazo.systemconsole
	 * .core.IAddress)
	 */
	public ILineMapping getLineMapping(IAddress addr)
	{
		// Only the lower value of the address is looked up; null comes back when no line entry
		// contains it.
		return getCodeMap().getAddress(addr.getLowerValue());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getAllLineMappings()
	 */
	public List<ILineMapping> getAllLineMappings()
	{
		// The map hands back a sorted copy, so changing this list leaves the map untouched.
		return getCodeMap().getAllEntries();
	}

	/**
	 * Lazily builds the address-to-line table: the first call creates the map over this unit's
	 * memory region and runs the statement program, which feeds rows through addRow. Every row is
	 * added before the map is returned, which is what lets the map sort only once.
	 */
	AddressLineMap getCodeMap()
	{
		if (map == null) {
			map = new AddressLineMap(this.getMemoryRegion());
			IStatementProgram pgm = this.getStmtList();
			pgm.execute(map);
		}
		return map;
	}

	/*
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return this.getCompileUnitName();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.core.IAddressMapping#getMemoryRegion()
	 */
	public IRegion getMemoryRegion()
	{
		if (region == null) {
			// The ancestor is whatever is registered under IProgram, cast to IRegion; if that
			// object is not a region the cast throws ClassCastException.
			IRegion ancestor = (IRegion)getInterface(IProgram.class);
			region = new SourceRegion(ancestor);
		}
		return region;
	}

	/**
	 * 
	 * This IRegion contains all the SubPrograms defined in the compile unit.
	 */

	class SourceRegion extends CompositeRegion
	{

		/**
		 * Creates a new SourceRegion with the given ancestor.
		 * 
		 * @param ancestor
		 *            IRegion of which this SourceREgion is a descendant
		 */
		public SourceRegion(IRegion ancestor)
		{
			super(ancestor);
		}

		/*
		 * @see com.torrazo.systemconsole.internal.core.CompositeRegion#createDescendants()
		 */
		@Override
		protected List<IRegion> createDescendants()
		{
			// Descendants are the memory regions of the unit's subprograms, in the order
			// getFunctions yields them.
			List<ISubprogram> fcns = getFunctions();
			List<IRegion> locs = new ArrayList<IRegion>(fcns.size());
			for (ISubprogram f : fcns) {
				locs.add(f.getMemoryRegion());
			}
			return locs;
		}

		/*
		 * @see com.torrazo.systemconsole.internal.core.SubRegion#containsAddress(com
		 * .altera.systemconsole.core.IAddress)
		 */
		@Override
		public boolean containsAddress(IAddress a)
		{
			// Reports no address as contained, whatever its subprogram descendants cover.
			return false;
		}

		/*
		 * @see com.torrazo.systemconsole.core.IRegion#getName()
		 */
		@Override
		public String getName()
		{
			// Named after the compile unit, the same value toString returns.
			return getCompileUnitName();
		}

	}

	/**
	 * Collects line-table rows as address entries: filled by addRow while the statement program
	 * runs, then queried through getAddress and getAllEntries.
	 */
	class AddressLineMap implements ILineNumberFactory
	{

		/**
		 * 
		 * An AddressEntry is a sub-region which is associated with a range of addresses in memory. Each
		 * AddressEntry is directly mapped to a location in the source code and therefore to a line in a
		 * source file.
		 */
		class AddressEntry extends SubRegion implements ILineMapping
		{
			private final int line;
			private final String filename;
			private final String path;

			/**
			 * Creates an AddressEntry associated with the given address.
			 * 
			 * @param address
			 */
			AddressEntry(long address)
			{
				// Builds a zero-length probe used only as a binary-search key; it carries line -1
				// and no file.
				super(AddressLineMap.this.region, address);
				this.setLength(0);
				this.filename = null;
				this.path = null;
				this.line = -1;
			}

			/**
			 * One entry per line-table row, starting at the row's address; its length is set by
			 * the next addRow call.
			 */
			AddressEntry(IRegisters columns)
			{
				super(AddressLineMap.this.region, columns.getAddress());
				this.line = columns.getLine();
				this.filename = columns.getFilename();
				this.path = columns.getDirectoryPath();
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.torrazo.systemconsole.program.model.ILineMapping#getCompilationUnit()
			 */
			public ICompileUnit getCompilationUnit()
			{
				return (CompileUnit.this);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.torrazo.systemconsole.program.model.ILineMapping#getFile()
			 */
			public File getFile()
			{
				// With a null directory path, File resolves the filename alone.
				return new File(path, filename);
			}

			/*
			 * (non-Javadoc)
			 * 
			 * @see com.torrazo.systemconsole.program.model.ILineMapping#getLineNumber()
			 */
			public int getLineNumber()
			{
				return this.line;
			}

		}

		/**
		 * Most recently added entry, whose length stays open until the next row arrives.
		 */
		private AddressEntry last = null;
		IRegion region;
		private List<AddressEntry> entries = new ArrayList<AddressEntry>();
		/**
		 * Never reset, so all entries must be added before the first lookup; getCodeMap ensures
		 * that by executing the whole statement program first.
		 */
		private boolean sorted = false;

		AddressLineMap(IRegion ancestor)
		{
			this.region = ancestor;
		}

		protected void checkSorted()
		{
			if (!sorted) {
				Collections.sort(entries, new RegionComparator());
				sorted = true;
			}
		}

		AddressEntry getAddress(long addr)
		{
			checkSorted();
			if (entries.isEmpty()) {
				return null;
			}
			AddressEntry key = new AddressEntry(addr);
			int index = Collections.binarySearch(entries, key, new RegionComparator());
			// A negative binarySearch result encodes minus the insertion point minus one, so -3
			// becomes insertion point 2; with two entries the next step clamps that to index 1.
			index = (index < 0) ? Math.abs(index + 1) : index;
			// an address past the last entry can only match the last entry
			index = Math.min(index, entries.size() - 1);
			IAddress a = region.createAddress(addr);
			AddressEntry e = entries.get(index);
			// If the chosen entry misses the address, one neighbour is tried: the previous entry
			// when the address lies before this entry's start, otherwise the next one; if that
			// also misses, the result is null.
			if (!e.containsAddress(a)) {
				if (a.compareTo(e.getStart()) < 0 && index > 0) {
					e = entries.get(index - 1);
				}
				else if (index < entries.size() - 1) {
					e = entries.get(index + 1);
				}
				e = e.containsAddress(a) ? e : null;
			}
			return e;
		}

		List<ILineMapping> getAllEntries()
		{
			checkSorted();
			// Sorting first means the copy is in comparator order.
			return new ArrayList<ILineMapping>(entries);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torrazo.systemconsole.dwarf.ILineNumberFactory#addRow(com.torrazo.systemconsole.dwarf.
		 * ILineNumberFactory.IRegisters)
		 */
		public void addRow(IRegisters columns)
		{
			AddressEntry e = new AddressEntry(columns);
			entries.add(e);
			if (last != null) {
				// Rows at 0x100 and 0x108 give the first entry length 8; the long difference is
				// narrowed to int, keeping only its low 32 bits. The final row's entry keeps the
				// length SubRegion gives it, since no later row sets it.
				long len = columns.getAddress() - last.getStart().getLowerValue();
				last.setLength((int)len);
			}
			last = e;
		}

	}

	/**
	 * Scans line-table rows for one address without storing them: each row closes the interval
	 * opened by the previous row, and a query in that half-open interval records the previous
	 * row's line and file.
	 */
	static class LineAddressQuery implements ILineNumberFactory
	{
		private long query;
		private int line = -1;
		private File file;

		/**
		 * State of the previous row; a null filename means no row has been seen yet, so the first
		 * row only primes these fields.
		 */
		private long lastAddr = 0;
		private int lastLine = -1;
		private String lastFilename;
		private String lastPath;

		/**
		 * @param addr
		 */
		LineAddressQuery(long addr)
		{
			this.query = addr;
		}

		public int getLine()
		{
			return line;
		}

		public File getFile()
		{
			return file;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.torrazo.systemconsole.dwarf.ILineNumberFactory#addRow(com.torrazo.systemconsole.dwarf.
		 * ILineNumberFactory.IRegisters)
		 */
		public void addRow(IRegisters columns)
		{
			// A later matching interval overwrites an earlier one, and an address at or past the
			// final row never matches, leaving line -1 and file null unless matched before.
			if (lastFilename != null && query >= lastAddr && query < columns.getAddress()) {
				line = lastLine;
				file = new File(lastPath, lastFilename);
			}
			lastAddr = columns.getAddress();
			lastLine = columns.getLine();
			lastFilename = columns.getFilename();
			lastPath = columns.getDirectoryPath();
		}

	}
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getBaseTypes()
	 */
	public IProgramObject getBaseTypes()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_base_types);
		TypeConverter conv = converter();
		// The stored reference is resolved to another program object by the converter.
		return conv.dieReferenceValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getCompDir()
	 */
	public String getCompDir()
	{
		// Combined with the unit name in getCompilationLocation.
		IAttributeValue v = getValue(Attribute.DW_AT_comp_dir);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getIdentifierCase()
	 */
	public IdentifierCase getIdentifierCase()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_identifier_case);
		TypeConverter conv = converter();
		return conv.identifierCaseValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getHighPc()
	 */
	public IAddress getHighPc()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_high_pc);
		TypeConverter conv = converter();
		return conv.addressValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getLanguage()
	 */
	public Language getLanguage()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_language);
		TypeConverter conv = converter();
		return conv.languageValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getLowPc()
	 */
	public IAddress getLowPc()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_low_pc);
		TypeConverter conv = converter();
		return conv.addressValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getMacroInfo()
	 */
	public Integer getMacroInfo()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_macro_info);
		TypeConverter conv = converter();
		// Converted as an offset rather than a plain integer.
		return conv.offsetValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getCompileUnitName()
	 */
	public String getCompileUnitName()
	{
		// Feeds toString, the source region's name and getCompilationLocation.
		IAttributeValue v = getValue(Attribute.DW_AT_name);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getProducer()
	 */
	public String getProducer()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_producer);
		TypeConverter conv = converter();
		return conv.stringValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getRanges()
	 */
	public Object getRanges()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_ranges);
		TypeConverter conv = converter();
		return conv.objectValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getSegment()
	 */
	public IAddress getSegment()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_segment);
		TypeConverter conv = converter();
		return conv.addressValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getStmtList()
	 */
	public IStatementProgram getStmtList()
	{
		// getCodeMap executes this program to fill the address-to-line map.
		IAttributeValue v = getValue(Attribute.DW_AT_stmt_list);
		TypeConverter conv = converter();
		return conv.statementValue(v, this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.systemconsole.program.model.ICompileUnit#getUseUTF8()
	 */
	public Boolean getUseUTF8()
	{
		IAttributeValue v = getValue(Attribute.DW_AT_use_UTF8);
		TypeConverter conv = converter();
		return conv.booleanValue(v, this);
	}

}
