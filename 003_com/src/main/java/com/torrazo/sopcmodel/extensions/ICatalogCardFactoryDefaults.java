package com.torrazo.sopcmodel.extensions;

public interface ICatalogCardFactoryDefaults
{
}
