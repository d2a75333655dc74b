package com.torrazo.dsp.ui.fir;

import static org.junit.Assert.assertEquals;

import com.torrazo.ip.customwidget.MapAccessor;
import com.torrazo.ui.app.base.EditorTaskRunnerTest;

import java.awt.Container;

import org.junit.Test;

/** The FIR coefficient widget writes the user's changes back, and never unreadable coefficients' stale copy. */
public class CoefficientWidgetTest {

    @Test
    public void coefficientsThatDoNotReadStayStoredUntilTheUserChangesSomething() {
        MapAccessor params = new MapAccessor("bankCount", "1", "coeffSetRealValue", "0.1,0.1,0.3,0.1,0.1",
                "coeffSetRealValueImag", "0,0,0,0,0", "coeffSetScaleValue", "0.1,0.1,0.3,0.1,0.1",
                "coeffSetScaleValueImag", "0,0,0,0,0", "coeffSetFixedValue", "1,1,3,1,1", "coeffSetFixedValueImag",
                "0,0,0,0,0", "coeffScaling", "auto", "coeffType", "int", "coeffBitWidth", "8", "coeffFracBitWidth", "0",
                "coeffBitWidth_derived", "8", "symmetryMode", "nsym", "L_bandsFilter", "1", "inputRate", "100",
                "interpFactor", "1", "decimFactor", "1", "bankDisplay", "0", "coeffComplex", "false");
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
