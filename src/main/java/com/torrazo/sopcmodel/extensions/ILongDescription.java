package com.torrazo.sopcmodel.extensions;

/**
 * A long (multi-paragraph) description.
 */
public interface ILongDescription
{
    String getLongDescription();
}
