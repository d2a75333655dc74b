package com.torrazo.ip.customwidget;

import java.util.Map;

/**
 * The extension of a parameter group that shows the group as a custom widget.
 */
public interface IWidgetProvider {

    /** @return a new widget for the group */
    public ICustomWidget createWidget();

    /** @return element parameter name to the widget's name for it */
    public Map<String, String> getParameterMap();
}
