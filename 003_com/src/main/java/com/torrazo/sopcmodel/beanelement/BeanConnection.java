package com.torrazo.sopcmodel.beanelement;

public class BeanConnection
{
}
