package com.torrazo.entityinterfaces.portext;

public interface IPortFieldList
{

    public static class Field
    {
    }
}
