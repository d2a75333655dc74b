package com.torrazo.sopcmodel.extensions;

/**
 * A longer description of an item for the editor.
 */
public interface IDisplayDetails
{
    String getDescription();
}
