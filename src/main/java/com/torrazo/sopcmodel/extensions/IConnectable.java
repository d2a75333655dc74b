package com.torrazo.sopcmodel.extensions;

/**
 * An element that can be connected in a system.
 */
public interface IConnectable
{
}
