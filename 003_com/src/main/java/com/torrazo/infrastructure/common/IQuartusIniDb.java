package com.torrazo.infrastructure.common;

public interface IQuartusIniDb
{
}
