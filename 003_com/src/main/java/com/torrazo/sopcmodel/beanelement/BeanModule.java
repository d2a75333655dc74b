package com.torrazo.sopcmodel.beanelement;

public class BeanModule
{
}
