package com.torrazo.sopcmodel.extensions;

/**
 * The units the editor shows after a value.
 */
public interface IDisplayUnits
{
    String getDisplayUnits();
}
