/*
 * Sends all three DocumentListener callbacks to the single textChanged method with the event
 * unchanged, so a subclass treats insertions, removals and attribute changes alike.
 */
package com.torrazo.ui.app.base;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener that reports every kind of change through textChanged.
 */
public abstract class BasicDocumentListener implements DocumentListener
{
    protected abstract void textChanged(DocumentEvent e);

    public void insertUpdate(DocumentEvent e)
    {
        textChanged(e);
    }

    public void removeUpdate(DocumentEvent e)
    {
        textChanged(e);
    }

    public void changedUpdate(DocumentEvent e)
    {
        textChanged(e);
    }
}
