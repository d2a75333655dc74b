package com.torrazo.sopcmodel.util;

public interface IElementPreset
{

    interface IParameterSetting
    {
    }
}
