package com.torrazo.entityinterfaces.moduleclassext;

public interface IModuleClassSuperset
{
}
