package com.torrazo.sopcmodel.extensions;

/**
 * The parameter editor of an element.
 */
public interface IBasicElementEditor
{
}
