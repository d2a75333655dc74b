package com.torrazo.entityinterfaces.moduleext;

public interface ITerminatedPorts
{
}
