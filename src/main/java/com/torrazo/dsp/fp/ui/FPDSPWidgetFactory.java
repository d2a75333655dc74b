/*
 * Makes a new FPDSPWidget for the name arria_dsp, and null for every other name.
 */
package com.torrazo.dsp.fp.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

public class FPDSPWidgetFactory implements IJarWidgetFactory
{
	public FPDSPWidgetFactory()
	{
		
	}
	public ICustomWidget createWidget(String widgetName)
	{
		// A null name throws here.
		if(widgetName.equals("arria_dsp"))
			return new FPDSPWidget();
		else
			return null;
		
	}

}
