package com.torrazo.librarianinterfaces;

import java.util.Date;

/**
 * A version number such as 8.1 or 9.0.1.
 */
public interface IVersion
{
    /** @return the numbers, most significant first */
    int[] getNumbers();

    /** @return the short form, e.g. "8.1" */
    String getShortString();

    /** @return the long form, which may add a build and date */
    String getLongString();

    /** @return the release date, or null when unknown */
    default Date getDate()
    {
        return null;
    }
}
