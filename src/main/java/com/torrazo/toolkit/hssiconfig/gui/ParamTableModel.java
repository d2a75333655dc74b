/*
 * Adapts a list of ParamData to the parameter table: each row is one list entry, and each column's
 * meaning comes from the base class's column map. Override and value cells are read and written
 * for the instance returned by getCurInst, so switching instance changes what the same rows show.
 * Editability follows each entry's access type and override flag. Writing a value also refreshes
 * the row's status cell.
 */
package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.toolkit.hssiconfig.driver.data.ParamData;
import com.torrazo.toolkit.hssiconfig.driver.enums.EAccessType;
import com.torrazo.toolkit.hssiconfig.gui.enums.EConfigStatus;

import java.util.List;
import java.util.Map;

public class ParamTableModel extends AbstractParamTableModel {

    /**
     * The list's size at construction is handed to the base class as the row count, while
     * getRowCount reads the live size.
     */
    List<ParamData> dataList;

    public ParamTableModel(List<ParamData> dataList, int totalInst,
                           List<ParamTableColumn> columns,
                           Map<ParamTableColumn, String> columnRenameMap) {
        super(totalInst, dataList.size(), columns, columnRenameMap);        
        this.dataList = dataList;
    }

    public ParamTableModel(List<ParamData> dataList, int totalInst, List<ParamTableColumn> columns) {
        super(totalInst, dataList.size(), columns);
        this.dataList = dataList;
    }

    @Override
    public boolean isCellEditable(int row, int col) {

        ParamData param = dataList.get(row);
        ParamTableColumn type = getColumnMap().get(col);

        // The override checkbox is editable only when the parameter allows override. Value and Set
        // cells are editable for any access but READ_ONLY, and Get cells always are. Every other
        // column, including NAME, STATUS and LINE, is never editable.
        switch (type) {
        case OVERRIDE:
            return param.isOverride();
        case VALUE:
            return param.getAccess() != EAccessType.READ_ONLY;
        case GETTER:
            return true;
        case SETTER:
            return param.getAccess() != EAccessType.READ_ONLY;
        default:
            return false;
        }
    }

    /**
     * setValueAt - Invoked when writing to table cells.
     */
    @Override
    public void setValueAt(Object value, int row, int column) {

        ParamTableColumn type = getColumnMap().get(column);

        if (type == ParamTableColumn.OVERRIDE) {
            dataList.get(row).setOverrideStatus(getCurInst(), (Boolean) value);
        }
        else if (type == ParamTableColumn.VALUE) {
            try {
                // A value that fails dataCheck is still written if it is the string Unknown in any
                // case and with surrounding spaces; otherwise it is dropped silently. An exception
                // from dataCheck or from the String cast is logged and also drops the value.
                if (! dataList.get(row).dataCheck(value)) {
                    String valueStr = ((String) value).toLowerCase().trim();
                    if (! valueStr.equalsIgnoreCase("Unknown")) {
                        return;
                    }
                }
            } catch (Exception e) {
                logWarning(e.getMessage() + " Value was ignored and not written into the table.");
                return;
            }
            // The value is stored for the current instance only. The same row's status cell is
            // then refreshed, because getValueAt derives STATUS from this value.
            dataList.get(row).setValue(getCurInst(), (String) value);

            int statusCol = getColumn(ParamTableColumn.STATUS.toString());
            if (statusCol >= 0) {
                fireTableCellUpdated(row, statusCol);
            }
        }
    }

    /**
     * getValueAt - Invoked when reading table cell values
     */
    @Override
    public Object getValueAt(int row, int col) {

        Object ret = "N/A";

        // An empty list yields N/A for any cell instead of reaching the out-of-range exception
        // below.
        if (dataList.size() == 0) {
            return ret;
        }

        // Ensure column is valid
        if ((row < dataList.size()) && (col < getColumnCount())) {

            ParamData data = dataList.get(row);

            ParamTableColumn colHeader = getColumnMap().get(col);

            switch (colHeader) {
            case OVERRIDE:
                return data.isOverrideStatus(getCurInst());
            case VALUE:
                try {
                    return data.getValue(getCurInst());
                } catch (Exception e) {
                    throw new RuntimeException("Failed to get the table value: " + e.getMessage());
                }
            case GETTER:
                return "Get";
            case SETTER:
                if (dataList.get(row).getAccess() == EAccessType.READ_ONLY) {
                    return "";
                }
                
                return "Set";
            case LINE:
                // Returns the 0-based model row here; ParamTable.getValueAt replaces it with a
                // 1-based view number.
                return row;
            case STATUS:
                try {
                    return getStatus(row, data.getValue(getCurInst()));
                } catch (Exception e) {
                    throw new RuntimeException("Failed to get the table value: " + e.getMessage());
                }
                    
            case NAME:
                return data.getName();
            case VALUESTATUS:
                // Maps the value to PASS when it is "1" or any case of "true", via
                // Boolean.valueOf, and to ALERT otherwise. For example, "0" or "yes" gives ALERT.
                try {
                    String value = data.getValue(getCurInst());
                    if (value.equals("1")) {
                        value = "true";
                    }
                    Boolean status = Boolean.valueOf(value);
                    if (status) {
                        return EConfigStatus.PASS;
                    }

                    return EConfigStatus.ALERT;
                } catch (Exception e) {
                    throw new RuntimeException("Failed to get the table value: " + e.getMessage());
                }
            }

            // Columns with no case above, such as ATOM, fall through to N/A.
            return ret;
        }
        else {
            throw new RuntimeException("Attempted to retrieve data from non-existent table cell (row=" + row +
                                       ", col=" + col + ").");
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {

        // The column class comes from the ParamTableColumn found by this column's name.
        return ParamTableColumn.getColumn(getColumnName(columnIndex)).getColumnClass();
    }

    /**
     * isComboRow - For a given row, does it have enumerated values
     */
    @Override
    public boolean isComboRow(int row) {
        // Every non-numeric row counts as a combo row, so ParamTable gives its value cell a combo
        // editor over getValidValues.
        if (isNumericData(row)) {
            return false;
        }

        return true;
    }

    /**
     * getRowCount - Return the number of rows in the table
     */
    @Override
    public int getRowCount() {
        return dataList.size();
    }

    @Override
    public boolean isNumericData(int row) {
        // Rows whose ParamData is direct count as numeric, so ParamTable gives them the numeric
        // renderer and no combo editor.
        return dataList.get(row).isDirect();
    }

    @Override
    public int getBitWidth(int row) {
        return dataList.get(row).getWidth();
    }

    @Override
    public List<String> getValidValues(int row) {
        return dataList.get(row).getValidValues();
    }

    public ParamData getData(int row) {
        return dataList.get(row);
    }
}
