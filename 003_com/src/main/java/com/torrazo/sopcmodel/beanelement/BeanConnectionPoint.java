package com.torrazo.sopcmodel.beanelement;

public class BeanConnectionPoint
{
}
