package com.torrazo.sopcmodel.extensions;

public interface IModuleGenerateFromIPTB2
{
}
