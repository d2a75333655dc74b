package com.torrazo.entityinterfaces.moduleext;

/**
 * A module whose HDL entity has a fixed name.
 */
public interface IGetFixedHdlName
{
    String getFixedHdlName();
}
