package com.torrazo.sopcmodel.util;

public class Version
{
}
