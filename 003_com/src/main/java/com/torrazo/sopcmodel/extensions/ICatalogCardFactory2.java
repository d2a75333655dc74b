package com.torrazo.sopcmodel.extensions;

public interface ICatalogCardFactory2
{
}
