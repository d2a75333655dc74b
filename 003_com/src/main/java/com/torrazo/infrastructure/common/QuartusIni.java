package com.torrazo.infrastructure.common;

public class QuartusIni
{
}
