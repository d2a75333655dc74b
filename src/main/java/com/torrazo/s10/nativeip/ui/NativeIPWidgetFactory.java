/*
 * Builds a new NativeIPWidget on each call with the single widget name it checks for, and returns
 * null for any other name.
 */
package com.torrazo.s10.nativeip.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

public class NativeIPWidgetFactory implements IJarWidgetFactory
{
    public ICustomWidget createWidget(String widgetName)
    {
        if (widgetName.equals("dsp_stratix10"))
        {
          return new NativeIPWidget();
        }
        
        // Else return null
        return null;
    }
}
