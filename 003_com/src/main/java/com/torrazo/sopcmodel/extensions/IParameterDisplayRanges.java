package com.torrazo.sopcmodel.extensions;

import java.util.List;

/**
 * Display names for the legal values of a parameter, in the order of its legal ranges.
 */
public interface IParameterDisplayRanges
{
    List<String> getDisplayRanges();
}
