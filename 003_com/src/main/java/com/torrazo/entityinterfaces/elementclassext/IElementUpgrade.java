package com.torrazo.entityinterfaces.elementclassext;

public interface IElementUpgrade
{
}
