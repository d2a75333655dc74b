package com.torrazo.entityinterfaces.moduleclassext;

/**
 * A module class that was made from a source file of its own (rather than built in).
 */
public interface IModuleClassLocationInfo
{
}
