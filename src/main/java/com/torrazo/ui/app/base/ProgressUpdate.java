package com.torrazo.ui.app.base;

/**
 * The parameter of a FINE log record that sets the minimum, maximum or current value of a
 * task's progress bar.
 */
public class ProgressUpdate
{
    public enum EProgressType
    {
        MIN, MAX, CURRENT
    }

    private final EProgressType progressType;
    private final int value;

    public ProgressUpdate(EProgressType progressType, int value)
    {
        this.progressType = progressType;
        this.value = value;
    }

    public EProgressType getProgressType()
    {
        return progressType;
    }

    public int getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return progressType + "=" + value;
    }
}
