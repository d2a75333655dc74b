/*
 * Maps a widget name to a new custom widget instance: freq_domain gives an NCO graph widget and
 * coeff_table a coefficient widget.
 */
package com.torrazo.dsp.ui;

import com.torrazo.dsp.ui.fir.CoefficientWidget;
import com.torrazo.dsp.ui.nco.NCOGraphWidget;
import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

public class DSPWidgetFactory implements IJarWidgetFactory {

    public ICustomWidget createWidget (String widgetName)
    {
        if (widgetName.equals("freq_domain"))
            return new NCOGraphWidget();

        if (widgetName.equals("coeff_table"))
        	return new CoefficientWidget ();

        // Any other name yields null, so callers must handle an unknown widget.
        return null;
    }

}
