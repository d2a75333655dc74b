package com.torrazo.sopcmodel.extensions;

/**
 * Whether a change of a parameter needs the element validated again.
 */
public interface IParameterAffectsValidation
{
    boolean getAffectsValidation();
}
