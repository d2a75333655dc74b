package com.torrazo.ip.customwidget;

import javax.swing.JComponent;

/**
 * A custom parameter widget a component supplies for a parameter group of its editor. The host
 * gives it the accessor first, then asks for its component, then tells it of each changed
 * parameter (by the widget's own parameter name).
 */
public interface ICustomWidget {

    public void setParameterAccessor(IParameterAccessor accessor);

    /** @return the widget's component, or null for a widget that shows nothing */
    public JComponent getComponent();

    public void parameterChanged(String parameterName);
}
