package com.torrazo.sopcmodel.beanelement;

public class BeanElementClass
{
}
