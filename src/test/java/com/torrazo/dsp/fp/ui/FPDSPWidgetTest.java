package com.torrazo.dsp.fp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.MapAccessor;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.junit.Test;

/** The DSP block diagram ("arria_dsp"): clicks on its parts set the registers and the function. */
public class FPDSPWidgetTest {

    private static void click(JComponent c, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void clickingARegisterOrTheAdderWritesTheParameters() {
        FPDSPWidgetFactory factory = new FPDSPWidgetFactory();
        assertNull(factory.createWidget("io_grid"));
        ICustomWidget widget = factory.createWidget("arria_dsp");
        MapAccessor params = new MapAccessor("forceRegisters", "1111", "FUNCTION_FAMILY", "FP", "FP_FUNCTION", "MULT_ADD");
        widget.setParameterAccessor(params);
        DSPBlock block = (DSPBlock) widget.getComponent();

        click(block, 50, 100);   // input register
        assertEquals("0111", params.values.get("forceRegisters"));
        click(block, 270, 60);   // adder
        assertEquals("MUL", params.values.get("FP_FUNCTION"));
        click(block, 5, 5);      // outside every part: nothing changes
        assertEquals("0111", params.values.get("forceRegisters"));

        params.values.put("forceRegisters", "1001");
        widget.parameterChanged("forceRegisters");
        assertEquals("1001", block.getForcedRegisters());
    }
}
