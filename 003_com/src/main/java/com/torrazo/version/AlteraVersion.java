package com.torrazo.version;

public class AlteraVersion
{
}
