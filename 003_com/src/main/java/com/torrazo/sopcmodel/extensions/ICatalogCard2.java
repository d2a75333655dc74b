package com.torrazo.sopcmodel.extensions;

public interface ICatalogCard2
{
}
