/*
 * Swing table model base for parameter tables, in which each row is a parameter and each instance
 * has its own cached read and write values. The constructor picks a subset of the ParamTableColumn
 * kinds, numbers them in enum declaration order, and builds maps between view index, kind and
 * default name; optional renames change only the displayed headers. Subclasses supply getValueAt
 * and the per-row details. updateReadCache and updateWriteCache copy the VALUE cell into the
 * caches, and getStatus compares a value against them for the instance chosen with setCurInst.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.enums.EHssiConfigStrings;
import com.torrazo.toolkit.hssiconfig.gui.enums.EConfigStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractParamTableModel extends AbstractTableModel
{
	/**
	 * Every column kind the table can show, each with its header text and the class JTable uses to
	 * choose a renderer and editor.
	 */
	enum ParamTableColumn
	{
		LINE {
			public String toString() { return "No"; }
			public Class<?> getColumnClass() { return Integer.class; }}, 
		STATUS {
			public String toString() { return "Status"; }
			public Class<?> getColumnClass() { return EConfigStatus.class; }},
		OVERRIDE {
			public String toString() { return "Override"; }
			public Class<?> getColumnClass() { return Boolean.class; }},
		ATOM {
			public String toString() { return "Atom"; }
			public Class<?> getColumnClass() { return String.class; }},
		NAME {
			public String toString() { return "Parameter"; }
			public Class<?> getColumnClass() { return String.class; }},
		VALUE {
			public String toString() { return "Value"; }
			public Class<?> getColumnClass() { return String.class; }},
		VALUESTATUS {
			public String toString() { return "Status"; }
			public Class<?> getColumnClass() { return EConfigStatus.class; }},
		GETTER {
			public String toString() { return "Get"; }
			public Class<?> getColumnClass() { return Object.class; }},
		SETTER {
			public String toString() { return "Set"; }
			public Class<?> getColumnClass() { return Object.class; }};
			
		/**
		 * Position in declaration order, starting at 0 for LINE; the model constructor's loop over
		 * fromIdx relies on this to order the columns.
		 */
		private int index;
		private static int totalEnum = 0;
		
		ParamTableColumn()
		{
			setIndex();
		}
		
		/**
		 * Matches on the default header text; because STATUS and VALUESTATUS share "Status" and
		 * STATUS is declared first, a lookup by that name can only return STATUS.
		 */
		public static ParamTableColumn getColumn(String name) 
		{
			for (ParamTableColumn col: ParamTableColumn.values())
			{
				if (col.toString() == name)
				{
					return col;
				}
			}
			return null;
		}

		/**
		 * Linear scan over the nine kinds; an index outside 0 to 8 gives null.
		 */
		public static ParamTableColumn fromIdx(int idx)
		{
			for (ParamTableColumn colName : ParamTableColumn.values())
			{
				if (colName.index == idx)
				{
					return colName;
				}
			}
			return null;
		}
		
		public abstract Class<?> getColumnClass();
		
	    public void setIndex() 
	    { 
	      index=totalEnum;totalEnum++; 
	    }
	    public int getIndex(){ return index; }
	}

	/**
	 * View column index to kind, numbered densely from 0, so getColumnCount is simply its size.
	 */
	private Map<Integer, ParamTableColumn> columnMap;
	/**
	 * Reverse of columnMap, used to turn a kind found by name back into its view index.
	 */
	private Map<ParamTableColumn, Integer> columnIndexMap;
	private Map<String, ParamTableColumn> colEnumMap;
	private Map<ParamTableColumn, String> colRenameMap = new HashMap<ParamTableColumn, String> ();
	/**
	 * Keyed by row and then by instance, holding the VALUE text recorded by updateReadCache;
	 * writeValueCacheMap has the same shape for recorded writes.
	 */
	private Map<Integer, Map<Integer, String>> readValueCacheMap;
	private Map<Integer, Map<Integer, String>> writeValueCacheMap;
	// Indicates the instance number user is currently working on.
	private int curInst = 0;
	
	private Logger logger;
	
	/**
	 * The renames are copied into the model's own map, so later changes to columnRenameMap do not
	 * reach the table.
	 */
	public AbstractParamTableModel(int totalInst, int rows, List<ParamTableColumn> columns, Map<ParamTableColumn, String> columnRenameMap)
	{
		this(totalInst, rows, columns);
		for (Map.Entry<ParamTableColumn, String> entry : columnRenameMap.entrySet())
		{
			colRenameMap.put(entry.getKey(), entry.getValue());
		}
	}
	
	public AbstractParamTableModel(int totalInst, int rows, List<ParamTableColumn> columns)
	{
		super();
		
		columnMap = new HashMap<Integer, ParamTableColumn>();
		columnIndexMap = new HashMap<ParamTableColumn, Integer>();
		colEnumMap = new HashMap<String, ParamTableColumn> ();
		
		// Columns take consecutive view indexes in declaration order, not list order: a list of
		// VALUE and NAME gives 0 for NAME and 1 for VALUE, because NAME is declared first.
		int col = 0;
		for (int i=0; i<ParamTableColumn.values().length; i++)
		{
			ParamTableColumn type = ParamTableColumn.fromIdx(i);
			if (columns.contains(type))
			{
				columnMap.put(col, type);
				col++;
			}
		}
		
		// These reverse maps must be built after columnMap is complete, because they are derived
		// from it. A name shared by two columns (STATUS and VALUESTATUS) keeps the first, as
		// ParamTableColumn.getColumn does.
		for (Map.Entry<Integer, ParamTableColumn> entry : columnMap.entrySet())
		{
			columnIndexMap.put(entry.getValue(), entry.getKey());
			colEnumMap.putIfAbsent(entry.getValue().toString(), entry.getValue());
		}
		
		initValueCache(totalInst, rows);
	}

	public void setLogger(Logger logger)
	{
		this.logger = logger;
	}
	
	protected void logError(String msg)
	{
		if (logger != null)
		{
			logger.severe(msg);
		}
	}
	
	protected void logWarning(String msg)
	{
		if (logger != null)
		{
			logger.warning(msg);
		}
	}
	
	protected Map<Integer, ParamTableColumn> getColumnMap()
	{
		return columnMap;
	}
	
	protected Map<String, ParamTableColumn> getColEnumMap()
	{
		return colEnumMap;
	}
	
	protected Map<ParamTableColumn, String> getColRenameMap()
	{
		return colRenameMap;
	}
	
	/**
	 * Set the current instance number
	 * @param num - instance number
	 */
	public void setCurInst(int num)
	{
		this.curInst = num;
	}
	
	/**
	 * Get the current instance number
	 * @return instance number
	 */
	public int getCurInst()
	{
		return this.curInst;
	}
	
	@Override
	public int getColumnCount()
	{
		return columnMap.size();
	}

	@Override
	public String getColumnName(int columnIndex) throws IllegalArgumentException
	{
		// The index must be below the number of shown columns.
		if (columnIndex >= getColumnCount())
		{
			throw new IllegalArgumentException("Attempted to retrieve data from non-existent column.");
		}
		
		ParamTableColumn colType = columnMap.get(columnIndex);
		if (colRenameMap.containsKey(colType))
		{
			return colRenameMap.get(colType);
		}
		return colType.toString();
	}
	
	/**
	 * Ignores renames and returns the enum header text, which is the key used in the internal name
	 * maps.
	 */
	public String getColumnDefaultName(int columnIndex) throws IllegalArgumentException
	{
		if (columnIndex >= getColumnCount())
		{
			throw new IllegalArgumentException("Attempted to retrieve data from non-existent column.");
		}
		
		ParamTableColumn colType = columnMap.get(columnIndex);
		return colType.toString();
	}

	public Class<?> getColumnClass(int columnIndex)
	{
		return columnMap.get(columnIndex).getColumnClass();
	}
	
	/**
	 * Renamed headers are searched first, and only for kinds that are shown, then the default
	 * names. Example: with VALUE renamed to "Lane Value", both "Lane Value" and "Value" find its
	 * index. No match gives -1.
	 */
	public int getColumn(String colName)
	{
		for (Map.Entry<ParamTableColumn, String> entry : colRenameMap.entrySet())
		{
			if (entry.getValue().equals(colName) && columnIndexMap.containsKey(entry.getKey()))
			{
				return columnIndexMap.get(entry.getKey()).intValue();
			}
		}
		if (colEnumMap.containsKey(colName))
		{
			return columnIndexMap.get(colEnumMap.get(colName)).intValue();
		}
		return -1;
	}
	
	public abstract List<String> getValidValues(int row);
	
	public abstract boolean isComboRow(int row);
	
	public abstract boolean isNumericData(int row);

	public abstract int getBitWidth(int index);
	
	// ------------------------ Atom Status/Read Status checker and reader ---------------------------
	
	public void initValueCache(int totalInst, int rows)
	{
		readValueCacheMap = new HashMap<Integer, Map<Integer, String>>();
		writeValueCacheMap = new HashMap<Integer, Map<Integer, String>>();
		
		// Each row gets an entry set to NA for every instance from 0 to totalInst-1, so later
		// lookups for those pairs find a value; calling this again throws away all cached values.
		for (int row=0; row<rows; row++)
		{
			readValueCacheMap.put(row, new HashMap<Integer, String>());
			writeValueCacheMap.put(row, new HashMap<Integer, String>());
			for (int i=0; i<totalInst; i++)
			{
				readValueCacheMap.get(row).put(i, EHssiConfigStrings.NA.toString());
				writeValueCacheMap.get(row).put(i, EHssiConfigStrings.NA.toString());
			}
		}
	}
	
	/**
	 * Updates the cached read value
	 * @param modelRow
	 * @param inst
	 */
	public void updateReadCache(int modelRow, int inst)
	{
		// Takes the text from the subclass's VALUE cell; UNKNOWN, in any letter case, leaves both
		// caches untouched so they keep the last known value.
		String value = (String) getValueAt(modelRow, getColumn(ParamTableColumn.VALUE.toString()));
		if (value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString()))
		{
			return;
		}
		readValueCacheMap.get(modelRow).put(inst, value);
		
		// Also update write value
		writeValueCacheMap.get(modelRow).put(curInst, value);
		return;
	}
	
	/**
	 * Clears the cached read value
	 * @param modelRow
	 * @param inst
	 */
	public void unsetReadCache(int modelRow, int inst)
	{
		// Resetting to NA stops getStatus from reporting PASS for this instance until a new read
		// is recorded, unless the value itself equals the NA text.
		readValueCacheMap.get(modelRow).put(inst, EHssiConfigStrings.NA.toString());
		return;
	}
	
	/**
	 * Updates the cached write value
	 * @param modelRow
	 * @param inst
	 */
	public void updateWriteCache(int modelRow, int inst)
	{
		String value = (String) getValueAt(modelRow, getColumn(ParamTableColumn.VALUE.toString()));
		if (value.equalsIgnoreCase(EHssiConfigStrings.UNKNOWN.toString()))
		{
			return;
		}
		// Only the current instance's entry changes; the inst argument is not used here.
		writeValueCacheMap.get(modelRow).put(curInst, value);
		return;
	}

	/**
	 * Computes the status value of the given row.
	 * @param row - the table model row
	 * @param value - the underlying value
	 * @return the status of the value against the cached read and write values
	 */
	public Object getStatus(int row, Object value)
	{
		// Compares case-insensitively against the current instance's caches: a value equal to both
		// the write and the read value gives PASS, equal to the write value only gives WARNING,
		// and anything else gives ALERT. Example: value "5", write "5", read "4" gives WARNING.
		// The row must lie within the rows given to initValueCache.
		String valueStr = (String)value;
		String readValue = readValueCacheMap.get(row).get(getCurInst());
		String writeValue = writeValueCacheMap.get(row).get(getCurInst());
		
		if (valueStr.equalsIgnoreCase(writeValue))
		{
			if (valueStr.equalsIgnoreCase(readValue))
			{
				return EConfigStatus.PASS;
			}
			return EConfigStatus.WARNING;
		}
		
		return EConfigStatus.ALERT;
	}	
}
