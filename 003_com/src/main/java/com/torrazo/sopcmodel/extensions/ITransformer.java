package com.torrazo.sopcmodel.extensions;

public interface ITransformer
{
}
