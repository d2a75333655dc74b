package com.torrazo.sopcmodel.util;

public class ParameterDescriptor
{
}
