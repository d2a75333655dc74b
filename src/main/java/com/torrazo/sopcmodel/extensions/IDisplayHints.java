package com.torrazo.sopcmodel.extensions;

import java.util.List;

/**
 * Hints on how the editor shows an item, each an EDisplayHint name optionally followed by a value
 * (e.g. "ROWS:5").
 */
public interface IDisplayHints
{
    List<String> getDisplayHints();
}
