package com.torrazo.dsp.viterbi.ui;

import com.torrazo.ip.customwidget.ICustomWidget;
import com.torrazo.sopcmodel.components.tclmodule.IJarWidgetFactory;

/**
 * Factory class for creating sopc custom widgets 
 *
 */
public class ViterbiCodeWidgetFactory implements IJarWidgetFactory {

    // create the widget with passed in name
	@Override
	public ICustomWidget createWidget( String widgetName ) {

        // Only this exact name is recognised. A null name throws on equals.
        if ( widgetName.equals( "Polynomial_Table" ) ) {
            return new ViterbiPolynomialTableWidget();
        }
        // Callers must handle null for any other widget name.
        return null;
    }

}
