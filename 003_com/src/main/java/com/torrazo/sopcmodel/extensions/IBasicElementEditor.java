package com.torrazo.sopcmodel.extensions;

public interface IBasicElementEditor
{
}
