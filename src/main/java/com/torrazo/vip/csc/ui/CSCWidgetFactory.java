package com.torrazo.vip.csc.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

/**
 * This class is the factory class that is associated with the sopc model plug-in and is used
 * as an interface for creation of custom widget classes by Qsys. 
 */
public class CSCWidgetFactory implements IJarWidgetFactory {
  
	/**
	 * Returns a new instance of a class that implements ICustomWidget if the widget name
	 * is recognised, otherwise null.
	 */
	@Override
	public ICustomWidget createWidget(String widgetName) {
		// Only this name yields a widget and any other returns null; a null name throws
		// NullPointerException.
		if (widgetName.equals("coeff_summands_table")) {
			return new CSCGraphWidget();
		}
		return null;
	}

	public static void main(String[] args) {
	}
}
