/*
 * Holds a document link's title, type and url, each settable. toString joins title and url with a
 * semicolon and omits the type.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo.IDocumentUrl;

/**
 * A document link (title, type, url) whose parts can be set.
 */
public class DocumentUrl implements IDocumentUrl
{
    private String title;
    private EDocType type;
    private String url;

    public DocumentUrl()
    {
    }

    /**
     * The parameter order is title, url, type, which CatalogCard.addDocumentUrl follows when it
     * reorders its own arguments.
     */
    public DocumentUrl(String title, String url, EDocType type)
    {
        this.title = title;
        this.type = type;
        this.url = url;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public EDocType getType()
    {
        return type;
    }

    public void setType(EDocType type)
    {
        this.type = type;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        return title + ";" + url;
    }
}
