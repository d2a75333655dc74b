/*
 * Drives the colour space converter's coeff_summands_table widget over an in-memory MapAccessor
 * that holds the converter's fixed-point settings. Writing a requested value into the table stores
 * it and its derived integer coefficient in the map, and shows the value that integer achieves.
 * Text that is not a number leaves the stored value in the cell.
 */
package com.torrazo.vip.csc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.MapAccessor;

import org.junit.Test;

/** The colour space converter's coefficient table: a requested value gives the achieved one. */
public class CSCWidgetTest {

    @Test
    public void editingARequestedCoefficientSetsTheAchievedOne() {
        CSCWidgetFactory factory = new CSCWidgetFactory();
        // The factory gives null for a widget name it does not make.
        assertNull(factory.createWidget("coeff_table"));
        ICustomWidget widget = factory.createWidget("coeff_summands_table");
        MapAccessor params = new MapAccessor("INPUT_BITS_PER_SYMBOL", "8", "INPUT_DATA_TYPE_SIGNED", "0",
                "OUTPUT_DATA_TYPE_SIGNED", "0", "COEFFICIENT_INT_BITS", "1", "COEFFICIENT_SIGNED", "1",
                "SUMMAND_INT_BITS", "9", "SUMMAND_SIGNED", "1", "COEF_SUM_FRACTION_BITS", "8",
                "MOVE_BINARY_POINT_RIGHT", "0", "REMOVE_FRACTION_METHOD", "0", "SIGN_TO_UNSIGN_METHOD", "0");
        for (int row = 0; row < 3; row++) {
            for (String c : new String[] { "A", "B", "C", "S" }) params.values.put("REQ_FCOEFF_" + c + row, "0");
        }
        widget.setParameterAccessor(params);
        TablePanel table = (TablePanel) widget.getComponent();

        // The cell at row 0, column 1 is A0's requested value. The widget stores it, derives
        // round(0.299 × 256) = 77, and shows 77 / 256 in the cell one row below.
        table.setValueAt("0.299", 0, 1);
        assertEquals("0.299", params.values.get("REQ_FCOEFF_A0"));
        assertEquals("77", params.values.get("COEFFICIENT_A0"));
        assertEquals(Float.toString(77 / 256f), table.getValueAt(1, 1));
        // text that is not a number is put back to the stored value
        table.setValueAt("abc", 2, 2);
        assertEquals("0.0", table.getValueAt(2, 2));
    }
}
