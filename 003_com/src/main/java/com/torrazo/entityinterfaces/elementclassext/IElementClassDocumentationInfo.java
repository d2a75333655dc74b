package com.torrazo.entityinterfaces.elementclassext;

public interface IElementClassDocumentationInfo
{

    interface IDocumentUrl
    {
    }
}
