package com.torrazo.sopcmodel.util;

public class ElementUtils
{

    public enum ECommonTags
    {
    }
}
