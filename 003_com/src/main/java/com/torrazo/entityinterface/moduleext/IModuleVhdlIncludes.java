package com.torrazo.entityinterface.moduleext;

public interface IModuleVhdlIncludes
{
}
