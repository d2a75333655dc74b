package com.torrazo.sopcmodel.util;

/**
 * A module's link to the editor of the system it sits in.
 */
public interface ISystemEditor
{
}
