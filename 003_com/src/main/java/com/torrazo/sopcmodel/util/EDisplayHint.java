package com.torrazo.sopcmodel.util;

public enum EDisplayHint
{
}
