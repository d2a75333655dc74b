package com.torrazo.librarianinterfaces;

import java.io.File;
import java.util.Collection;

/**
 * A catalog entry of the library: what kind of object it describes and how to get that object.
 */
public interface ICatalogCard
{
    /** @return the interface the object of this card implements (e.g. IElementClass) */
    Class<?> getType();

    /** @return the kind of instance the object makes (e.g. IModule), or null */
    Class<?> getSubtype();

    String getName();

    IVersion getVersion();

    String getDisplayName();

    String getDescription();

    Collection<String> getCategories();

    /** @return the value of the tag, or null when the card has none */
    String getTag(ECatalogCardTag key);

    Collection<File> getSourceFiles();

    /** @return the object the card describes, as the given type */
    <T> T getObject(Class<T> clazz);
}
