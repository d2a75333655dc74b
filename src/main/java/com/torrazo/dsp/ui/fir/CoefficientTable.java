/*
 * Displays one bank of FIR coefficients through CoefficientTableModel and colours each value cell
 * by checking it against the band and symmetry rules in FIRParameters. Row edits and bank switches
 * are passed on to the model. reload fires a full data change so every cell and its colour are
 * recomputed.
 */
package com.torrazo.dsp.ui.fir;

import com.torrazo.dsp.ui.fir.coefficients.CoefficientSymmetry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.math3.complex.Complex;
import org.apache.commons.math3.complex.ComplexFormat;

@SuppressWarnings(value = {"DLS_DEAD_LOCAL_STORE_IN_RETURN"})
public class CoefficientTable extends FIRTable {
    private FIRParameters params;
    private static ComplexFormat COMPLEX_FORMATTER = new ComplexFormat();

    public CoefficientTable(FIRParameters params) {
        super(new CoefficientTableModel(params));
        this.params = params;
        setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
    }

    @Override
    public CoefficientTableModel getModel() {
        return (CoefficientTableModel) super.getModel();
    }

    private int getNumberOfCoefficients() {
        // The model adds one blank row after the coefficients, and that row is not counted.
        return getRowCount() - 1;
    }

    enum RowState {
        INVALID,
        NORMAL,
        FORCED_ZERO
    }

    public void reload() {
        getModel().fireTableDataChanged();
    }

    public Component prepareRenderer(final TableCellRenderer renderer,
                                     final int row, final int column) {
        // The cast requires the renderer to return a JComponent; any other component throws a
        // ClassCastException.
        return (JComponent) super.prepareRenderer(renderer, row, column);
    }

    @Override
    protected void deleteRows(int[] selectedRows) {
        getModel().deleteRows(getSelectedRows());
    }

    @Override
    protected void insertRow(int selectedRow) {
        getModel().insertRows(getSelectedRow());
    }

    protected static class CoeffCellType extends CellType {
        CoeffCellType(Color bg, Color fg) {
            super(bg, fg);
        }

        /**
         * Colours are read from UIManager once, when the class is loaded: invalid cells get a pink
         * background and forced-zero cells a faded foreground.
         */
        final static CoeffCellType INVALID = new CoeffCellType(Color.PINK, UIManager.getDefaults().getColor("Table.foreground"));
        final static CoeffCellType FORCED_ZERO = new CoeffCellType(UIManager.getDefaults().getColor("Table.background"), UIManager.getDefaults().getColor("Table.foreground").brighter().brighter());
    }

    protected CellType getCellType(boolean isSelected, int column, int row) {
        CellType state = super.getCellType(isSelected, column, row);

        // The coefficient-number column and the trailing blank row keep the base type.
        if (column <= 0 || row >= getNumberOfCoefficients()) {
            return state;
        }

        /* Get coefficient info */
        int offsetFromCenter = Math.abs((getNumberOfCoefficients() / 2) - row);
        Complex currentValue = COMPLEX_FORMATTER.parse((String) getValueAt(row, column));

        /* Now work out the type of the cell */
        // Regular coefficients are just unhighlighted.
        // Zero-valued coefficient due to b-value or symmetry rules -> forced_zero
        // Non-zero coefficient due to symmetry rules -> invalid.

        if (params.getBand() > 1 && offsetFromCenter > 0 && (offsetFromCenter % params.getBand() == 0)) {
            if (!currentValue.equals(Complex.ZERO))
                state = CoeffCellType.INVALID;
            else
                state = CoeffCellType.FORCED_ZERO;
        }

        if (params.getSymmetry() != CoefficientSymmetry.NON_SYMMETRICAL) {
            // The row mirrored about the centre: with 11 coefficients row 2 pairs with row 8, and
            // row 5 pairs with itself.
            int mirrorRow = (getNumberOfCoefficients() - row) - 1;    //row of the "mirror" cell

            Complex mirrorValue;
            if (params.usingComplexCoeffs())
                mirrorValue = COMPLEX_FORMATTER.parse((String) getValueAt(mirrorRow, column));
            else {
	            String value = (String) getValueAt(mirrorRow, column);
	            // Real coefficients are read as a plain double and wrapped as a complex value with
	            // no imaginary part.
	            mirrorValue = new Complex (Double.parseDouble (value));
            }

			// Asymmetrical filters need each value to equal the negation of its mirror.
			if (params.getSymmetry() == CoefficientSymmetry.ASYMMETRICAL)
				mirrorValue = mirrorValue.negate ();

			// The comparison is exact on both parts, so any difference between a pair marks the
			// cell invalid, and a mismatch here overrides the band result.
			if (!currentValue.equals (mirrorValue))
				state = CoeffCellType.INVALID;
			else if (params.getSymmetry() == CoefficientSymmetry.ASYMMETRICAL) {
				// Check for zeroness of the central coeff
				if (offsetFromCenter == 0) {
					state = CoeffCellType.FORCED_ZERO;
				}
			}
		}

        return state;
    }

    public void fireBankChanged(int newBank) {
        // The model must switch bank before the reload, or the table would repaint the old bank's
        // values.
        getModel().fireBankChanged(newBank);
        reload();
    }
}
