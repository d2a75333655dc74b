package com.torrazo.entityinterfaces.moduleext;

public enum EFileKind
{
}
