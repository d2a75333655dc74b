package com.torrazo.sopcmodel.beanelement;

public class BeanConnectionKit
{
}
