/*
 * Lists the documents attached to an element class, each as an IDocumentUrl with a title, a kind
 * and a location; EDocType fixes the kinds a document may have.
 */
package com.torrazo.entityinterfaces.elementclassext;

import java.util.List;

/**
 * Documents that describe an element class.
 */
public interface IElementClassDocumentationInfo
{
    interface IDocumentUrl
    {
        enum EDocType
        {
            USER_GUIDE,
            README,
            RELEASE_NOTES,
            WEBLINK,
            ERRATA,
            DATASHEET,
            REFERENCE_MANUAL,
            WAVEFORM,
            SCHEMATICS,
            TUTORIAL,
            OTHER,
        }

        String getTitle();

        EDocType getType();

        String getUrl();
    }

    List<IDocumentUrl> getDocumentUrls();
}
