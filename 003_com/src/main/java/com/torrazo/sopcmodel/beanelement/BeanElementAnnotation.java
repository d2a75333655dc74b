package com.torrazo.sopcmodel.beanelement;

public class BeanElementAnnotation
{
}
