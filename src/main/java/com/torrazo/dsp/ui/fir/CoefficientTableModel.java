/*
 * Table model over one bank of coefficients held in FIRParameters, with columns for the index and
 * for the unscaled, scaled and fixed-point values. Only the unscaled column can be edited, and an
 * edit updates the coefficient in place and notifies the observers of params. Row inserts and
 * deletes are handed to CoefficientWidget's executor and notify observers once they finish.
 * currentBank selects the bank that every read and write uses.
 */
package com.torrazo.dsp.ui.fir;

import com.torrazo.dsp.ui.fir.coefficients.CoefficientType;
import com.torrazo.dsp.ui.fir.coefficients.CoefficientValue;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.math3.complex.Complex;

public class CoefficientTableModel extends AbstractTableModel {

    private static final int COEFF_NUMBER_COLUMN = 0;
    private static final int UNSCALED_COEFF_COLUMN = 1;
    private static final int SCALED_COEFF_COLUMN = 2;
    private static final int FIXED_POINT_COEFF_COLUMN = 3;
    private static final int NUMBER_OF_COLUMNS = 4;


    private FIRParameters params;
    int currentBank = 0;

    private String[] columnNames =
            {
                    Messages.getString ("CoefficientTableModel.COEFF_NUMBER"),
                    Messages.getString ("CoefficientTableModel.ORIG_VALUE"),
                    Messages.getString ("CoefficientTableModel.SCALED_VALUE"),
                    Messages.getString ("CoefficientTableModel.FIXED_VALUE"),
            };

    public CoefficientTableModel (FIRParameters params) {
        this.params = params;
    }

    public int getRowCount()
    {
        // One extra row past the last coefficient, for which getValueAt returns null.
        return params.getNumberOfCoeffsPerBank() + 1;
    }

    public int getColumnCount()
    {
        return NUMBER_OF_COLUMNS;
    }

    public String getColumnName(int column)
    {
        return this.columnNames[column];
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        switch (columnIndex) {
            case COEFF_NUMBER_COLUMN:
                return Integer.class;
            case UNSCALED_COEFF_COLUMN:
            case SCALED_COEFF_COLUMN:
            case FIXED_POINT_COEFF_COLUMN:
                return String.class;
        }
        return null;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // With no banks, every cell is empty.
        if (params.getNumberOfBanks() == 0)
            return null;

        if (rowIndex == params.getNumberOfCoeffsPerBank())
        	return null;

        // The index column shows the row number itself, counting from 0.
        if (columnIndex == COEFF_NUMBER_COLUMN)
            return rowIndex;

        CoefficientValue value = params.getCoefficientValue (currentBank, rowIndex);
        // Defaults to the unscaled value, which only matters for a column index outside the known
        // ones.
        CoefficientType type = CoefficientType.UNSCALED;

        switch (columnIndex) {
            case UNSCALED_COEFF_COLUMN: type = CoefficientType.UNSCALED; break;
            case SCALED_COEFF_COLUMN:   type = CoefficientType.SCALED; break;
            case FIXED_POINT_COEFF_COLUMN: type = CoefficientType.FIXED; break;
        }

        Complex cplxVal = value.getValueWithType (type);

        // Commas are removed from the formatted text, which keeps real values readable by
        // Double.parseDouble in CoefficientTable's symmetry check.
        return FIRParameters.COMPLEX_FORMATTER.format(cplxVal).replace(",", "");
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
    	// Only the original-value column accepts edits, and setValueAt relies on this.
    	return columnIndex == UNSCALED_COEFF_COLUMN;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        assert columnIndex == UNSCALED_COEFF_COLUMN;

        String strValue;
        CoefficientValue value = params.getCoefficientValue (currentBank, rowIndex);
        strValue = (String) aValue;
        // Text that parses to null is ignored and leaves the coefficient unchanged.
        Complex newValue = FIRParameters.COMPLEX_FORMATTER.parse(strValue);
        if (newValue != null && value.getUnscaledValue() != newValue) {
            value.setValues(newValue);
            params.notifyObservers();
        }
    }

    void deleteRows(final int[] rows) {
        // Deletion runs on the widget's executor instead of the calling thread, and observers are
        // notified only after the coefficients are removed.
        CoefficientWidget.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                params.deleteCoefficients(rows);
                params.notifyObservers();
            }
        });
    }

    void insertRows(final int row) {
        // Insertion runs the same way: it adds a coefficient at row and then notifies observers.
        CoefficientWidget.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                params.getCoefficients().insertCoefficient(row);
                params.notifyObservers();
            }
        });
    }

    void fireBankChanged (int newBank) {
        // Only records the bank; the caller must fire a table data change for the view to show it,
        // as CoefficientTable.fireBankChanged does.
        currentBank = newBank;
    }
}
