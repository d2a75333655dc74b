package com.torrazo.sopcmodel.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Counts the change events it hears and keeps a signature of them (which properties changed to
 * which values), so that two runs can be told to have made the same changes.
 */
public class ChangeCounter implements PropertyChangeListener
{
    private int changeCount;
    private StringBuilder signature = new StringBuilder();
    private String savedSignature = "";

    public synchronized void propertyChange(PropertyChangeEvent evt)
    {
        changeCount++;
        signature.append(sourceName(evt.getSource())).append('.').append(evt.getPropertyName())
                .append('=').append(evt.getNewValue()).append(';');
    }

    public synchronized int getChangeCount()
    {
        return changeCount;
    }

    /** @return the changes heard since the last reset */
    public synchronized String getSignature()
    {
        return signature.toString();
    }

    /** Keeps the present signature as the saved one. */
    public synchronized void saveSignature()
    {
        savedSignature = signature.toString();
    }

    public synchronized String getSavedSignature()
    {
        return savedSignature;
    }

    /** Forgets the changes heard so far. */
    public synchronized void reset()
    {
        changeCount = 0;
        signature = new StringBuilder();
    }

    private static String sourceName(Object source)
    {
        if (source instanceof com.torrazo.entityinterfaces.IElement)
            return ((com.torrazo.entityinterfaces.IElement) source).getName();
        return String.valueOf(source);
    }
}
