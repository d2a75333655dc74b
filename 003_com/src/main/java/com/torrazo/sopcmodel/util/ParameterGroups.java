package com.torrazo.sopcmodel.util;

public class ParameterGroups
{

    public static class ParameterGroup
    {
    }

    public static class DisplayText
    {
    }
}
