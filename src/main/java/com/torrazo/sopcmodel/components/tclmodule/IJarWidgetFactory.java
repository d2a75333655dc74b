package com.torrazo.sopcmodel.components.tclmodule;

import com.torrazo.ip.customwidget.ICustomWidget;

/**
 * A factory a component jar names for its custom parameter widgets. Returns null for a widget
 * name it does not know.
 */
public interface IJarWidgetFactory {

   ICustomWidget createWidget(String widgetName);
}
