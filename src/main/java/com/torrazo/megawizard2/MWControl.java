package com.torrazo.megawizard2;

import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * A control of a wizard page. It shows one parameter of the module (or none), writes the user's
 * changes through the event handler and refreshes itself from the module on receiveChangeEvent.
 */
public interface MWControl {

    JComponent getJComponent();

    void setMWEventHandler(MWEventHandler handler);

    /** The parameter shown, or null for a control that shows none. */
    String getParameterName();

    Dimension getControlSize();

    void receiveChangeEvent();
}
