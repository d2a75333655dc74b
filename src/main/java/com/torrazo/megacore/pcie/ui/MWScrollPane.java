/*
 * Wraps a view control in a scroll pane that is itself a control, passing event-handler
 * registration and change events on to the wrapped view, so the framework can treat the pair as
 * one parameter-bound widget.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class MWScrollPane extends JScrollPane implements MWControl {

	private MWEventHandler mwEventHandler = null;
	private String parameterName = null;
	private MWControl control = null;

	public MWScrollPane(Component view, String parameterName) {
		super(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.parameterName = parameterName;
		// The view must implement MWControl; any other component makes this cast throw
		// ClassCastException.
		control = (MWControl) view;

	}

	public JComponent getJComponent() {
		return this;
	}

	public void setMWEventHandler(final MWEventHandler handler) {
		mwEventHandler = handler;
		control.setMWEventHandler(handler);
	}


    public String getParameterName() {
	    return parameterName;
    }

    /**
     * The size reported is that of the scroll pane, not of the view inside it.
     */
    public Dimension getControlSize() {
	    return getPreferredSize();
    }


    public void receiveChangeEvent() {
	    control.receiveChangeEvent();
    }

}
