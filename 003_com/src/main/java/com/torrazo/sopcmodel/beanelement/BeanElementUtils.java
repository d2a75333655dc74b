package com.torrazo.sopcmodel.beanelement;

public class BeanElementUtils
{
}
