package com.torrazo.sopcmodel.util;

public class CatalogCard
{

    public interface IObjectGetter
    {
    }
}
