package com.torrazo.sopcmodel.beanelement;

public class BeanElement
{
}
