package com.torrazo.infrastructure.common;

public class QuartusPrime
{
}
