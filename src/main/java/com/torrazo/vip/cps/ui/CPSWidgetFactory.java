/*
 * Creates a new CPSGraphWidget for the name "io_grid" on each call and returns null for any other
 * name.
 */
package com.torrazo.vip.cps.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

/**
 * Factory for new widgets
 */
public class CPSWidgetFactory implements IJarWidgetFactory 
{
    public ICustomWidget createWidget(String widgetName) {
        if (widgetName.equals("io_grid"))
            return new CPSGraphWidget();
        else
            return null;
    }
}
