package com.torrazo.sopcmodel.beanelement;

public class MissingConnectionPoint
{
}
