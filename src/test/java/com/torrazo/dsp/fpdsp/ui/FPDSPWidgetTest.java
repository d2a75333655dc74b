package com.torrazo.dsp.fpdsp.ui;

import static org.junit.Assert.assertEquals;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.MapAccessor;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import org.junit.Test;

/** The newer DSP block diagram: clicks step a register's clock and switch the adder. */
public class FPDSPWidgetTest {

    private static void click(JComponent c, int x, int y) {
        c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void clicksStepRegisterClocksAndSwitchTheAdder() {
        ICustomWidget widget = new FPDSPWidgetFactory().createWidget("arria_dsp");
        MapAccessor params = new MapAccessor("OPERATION", "sp_mult_add", "VIEW", "Register Enables",
                "adder_subtract", "false", "chain_mux", "0", "chain_out_mux", "0", "possible_registers", "ax_clock,ay_clock");
        for (String r : new String[] { "ax_clock", "ay_clock", "az_clock", "output_clock", "accumulate_clock",
                "ax_chainin_pl_clock", "accum_pipeline_clock", "mult_pipeline_clock", "adder_input_clock",
                "adder_input_2_clock", "accum_adder_clock" }) {
            params.values.put(r, "0");
        }
        params.values.put("ay_clock", "NONE");
        widget.setParameterAccessor(params);
        JComponent block = widget.getComponent();

        click(block, 70, 130);   // ax register: clock 0 -> 1
        assertEquals("1", params.values.get("ax_clock"));
        click(block, 70, 200);   // ay register: disabled -> clock 0
        assertEquals("0", params.values.get("ay_clock"));
        click(block, 70, 250);   // az is not a register of this configuration
        assertEquals("0", params.values.get("az_clock"));
        click(block, 455, 150);  // adder
        assertEquals("true", params.values.get("adder_subtract"));
        click(block, 255, 120);  // chain-in mux (used by sp_mult_add)
        assertEquals("1", params.values.get("chain_mux"));
    }
}
