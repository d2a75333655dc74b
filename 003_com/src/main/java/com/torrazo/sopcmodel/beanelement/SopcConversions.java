package com.torrazo.sopcmodel.beanelement;

public class SopcConversions
{
}
