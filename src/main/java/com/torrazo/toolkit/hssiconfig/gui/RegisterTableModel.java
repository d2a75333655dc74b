/*
 * Table model over a list of RegisterData rows, showing each register's name, value, derived
 * status and Get/Set button text for the inherited current instance. An edit to the VALUE column
 * is checked by the register's dataCheck and then stored for the current instance. A format error
 * is logged as a warning instead of being thrown. Every row is reported as numeric, never as a
 * combo, with its bit width taken from the register.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.data.RegisterData;
import com.torrazo.toolkit.hssiconfig.driver.exceptions.IllegalNumericDataFormatException;

import java.util.List;
import java.util.Map;

public class RegisterTableModel extends AbstractParamTableModel
{
	private List<RegisterData> regList;
	
	public RegisterTableModel(
			List<RegisterData> regList, 
			int totalInst, 
			List<ParamTableColumn> columns,
			Map<ParamTableColumn, String> columnRenameMap)
	{
		// The base class gets the row count at construction, while getRowCount reads the live list
		// size.
		super(totalInst, regList.size(), columns, columnRenameMap);
		this.regList = regList;
	}
	
	public int getAddress(int row)
	{
		return regList.get(row).getAddress();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	@Override
	public boolean isCellEditable(int row, int col)
	{
		// NAME, STATUS and any other column types are read-only.
		ParamTableColumn type = getColumnMap().get(col);
		
		switch(type)
		{
			case VALUE:
			case GETTER:
			case SETTER:
				return true;
			default:
				return false;
		}
	}
	
	@Override
	public void setValueAt(Object value, int row, int column)
	{
		ParamTableColumn type = getColumnMap().get(column);

		// Edits to columns other than VALUE are ignored without a message.
		if(type == ParamTableColumn.VALUE)
		{
			try
			{
				// A false dataCheck drops the value silently; only the format exception produces a
				// warning.
				if(regList.get(row).dataCheck(value))
				{
					regList.get(row).setValue(getCurInst(), (String)value);
					// The status cell is refreshed because getValueAt derives it from the value
					// just written.
					int statusCol = getColumn(ParamTableColumn.STATUS.toString());
					if(statusCol >= 0)
					{
						fireTableCellUpdated(row, statusCol);
					}
				}
			}
			catch (IllegalNumericDataFormatException e)
			{
				logWarning(e.getMessage() + " Value was ignored and not written into the table.");
				return;
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		// Just to check the address is in range:
		Object ret = "N/A";
		// An empty list returns "N/A" for any cell, before the range check runs.
		if (regList.size() == 0)
		{
			return ret;
		}
		// Only upper bounds are checked here; a negative row fails inside regList.get.
		if(row >= regList.size() || col >= getColumnCount())
		{
			throw new RuntimeException(
					"Attempted to retrieve data from non-existent table cell (row=" 
					+ row + ", col=" + col + ").");
		}
		
		RegisterData data = regList.get(row);
		ParamTableColumn colHeader = getColumnMap().get(col);
		switch(colHeader)
		{
			case VALUE:
				try
				{
					return data.getValue(getCurInst());
				}
				catch (Exception e)
				{
					throw new RuntimeException("Failed to get the table value: " + e.getMessage());
				}
			case GETTER:
				return "Get";
			case SETTER:
				return "Set";
			case STATUS:
				try
				{
					return getStatus(row, data.getValue(getCurInst()));
				}
				catch (Exception e)
				{
					throw new RuntimeException("Failed to get the table value: " + e.getMessage());
				}
			case NAME:
				return data.getName();
			default:
				break;
		}
		return ret;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex)
	{
		// Looked up by the default column name, so renaming a column through columnRenameMap does
		// not change its class.
		return ParamTableColumn.getColumn(getColumnDefaultName(columnIndex)).getColumnClass();
	}
	
	@Override
	public int getRowCount()
	{
		return regList.size();
	}
	
	@Override
	public boolean isComboRow(int row)
	{
		return false;
	}
	
	@Override
	public boolean isNumericData(int row)
	{
		return true;
	}
	
	@Override
	public int getBitWidth(int row)
	{
		return regList.get(row).getWidth();
	}
	
	@Override
	public List<String> getValidValues(int row)
	{
		// No valid-value list, consistent with isComboRow always being false.
		return null;
	}
}
