package com.torrazo.entityinterfaces.moduleext;

/**
 * A module that holds a system.
 */
public interface IModuleSystemContainer
{
}
