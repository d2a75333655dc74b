package com.torrazo.entityinterfaces;

public enum FileType
{
}
