package com.torrazo.sopcmodel.extensions;

/**
 * A parameter whose editor updates the element at once, not when editing is done.
 */
public interface IParameterUiUpdate
{
}
