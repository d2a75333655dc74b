/*
 * Creates a new FPDSPWidget for the name "arria_dsp" and returns null for any other name.
 */
package com.torrazo.dsp.fpdsp.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

public class FPDSPWidgetFactory implements IJarWidgetFactory {
	@Override
	public ICustomWidget createWidget(String widgetName) {
		if (widgetName.equals("arria_dsp"))
			return new FPDSPWidget();
		else
			return null;
	}
}
