package com.torrazo.sopcmodel.extensions;

import java.util.List;

/**
 * Ranges the editor offers for a parameter in place of its legal ranges (e.g. a shorter list of
 * choices).
 */
public interface IParameterDisplayRanges
{
    /** @return the ranges (or plain values) to offer */
    List<?> getDisplayRanges();
}
