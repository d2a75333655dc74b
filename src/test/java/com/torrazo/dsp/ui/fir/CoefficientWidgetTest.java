package com.torrazo.dsp.ui.fir;

import static org.junit.Assert.assertEquals;

import com.torrazo.dsp.ui.DSPWidgetFactoryTest;
import com.torrazo.ip.customwidget.MapAccessor;
import com.torrazo.ui.app.base.EditorTaskRunnerTest;

import java.awt.Container;

import org.junit.Test;

/** The FIR coefficient widget writes the user's changes back, and never unreadable coefficients' stale copy. */
public class CoefficientWidgetTest {

    @Test
    public void coefficientsThatDoNotReadStayStoredUntilTheUserChangesSomething() {
        MapAccessor params = DSPWidgetFactoryTest.firParameters();
        CoefficientWidget widget = new CoefficientWidget();
        widget.setParameterAccessor(params);
        Container component = widget.getComponent();

        // two unscaled banks against one scaled bank: the read fails
        String twoBanks = "0.2,0.2,0.2,0.2,0.2;0.5,0.5,0.5,0.5,0.5";
        params.values.put("coeffSetRealValue", twoBanks);
        widget.parameterChanged("coeffSetRealValue");
        assertEquals(twoBanks, params.values.get("coeffSetRealValue"));

        // adding a bank is the user's change, and it is written back
        EditorTaskRunnerTest.button(component, "+").doClick();
        assertEquals("2", params.values.get("bankCount"));
    }
}
