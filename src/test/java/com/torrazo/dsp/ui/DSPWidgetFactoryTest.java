package com.torrazo.dsp.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.dsp.ui.fir.CoefficientWidget;
import com.torrazo.dsp.ui.nco.NCOGraphWidget;
import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.ip.customwidget.MapAccessor;

import javax.swing.JComponent;

import org.junit.Test;

/** The DSP cores' widget factory makes the NCO graph and the FIR coefficient table. */
public class DSPWidgetFactoryTest {

    /** A FIR filter's parameters: one bank of five coefficients, 8-bit integers. */
    public static MapAccessor firParameters() {
        return new MapAccessor("bankCount", "1", "coeffSetRealValue", "0.1,0.1,0.3,0.1,0.1",
                "coeffSetRealValueImag", "0,0,0,0,0", "coeffSetScaleValue", "0.1,0.1,0.3,0.1,0.1",
                "coeffSetScaleValueImag", "0,0,0,0,0", "coeffSetFixedValue", "1,1,3,1,1", "coeffSetFixedValueImag",
                "0,0,0,0,0", "coeffScaling", "auto", "coeffType", "int", "coeffBitWidth", "8", "coeffFracBitWidth", "0",
                "coeffBitWidth_derived", "8", "symmetryMode", "nsym", "L_bandsFilter", "1", "inputRate", "100",
                "interpFactor", "1", "decimFactor", "1", "bankDisplay", "0", "coeffComplex", "false");
    }

    @Test
    public void factoryMakesBothWidgetsWhichShowTheirParameters() {
        DSPWidgetFactory factory = new DSPWidgetFactory();
        assertNull(factory.createWidget("no_such_widget"));

        ICustomWidget nco = factory.createWidget("freq_domain");
        assertTrue(nco instanceof NCOGraphWidget);
        nco.setParameterAccessor(new MapAccessor("fsamp", "100.0", "phi_inc", "10000000", "apr", "32", "apri", "16",
                "mpr", "18", "arch", "Large ROM", "want_dither", "off", "dpri", "2", "cycles_per_output", "1"));
        JComponent graph = nco.getComponent();
        assertNotNull(graph);
        nco.parameterChanged("phi_inc");

        ICustomWidget fir = factory.createWidget("coeff_table");
        assertTrue(fir instanceof CoefficientWidget);
        MapAccessor firParams = firParameters();
        fir.setParameterAccessor(firParams);
        assertNotNull(fir.getComponent());
        fir.parameterChanged("coeffSetRealValue");
    }
}
