/*
 * Answers catalog lookups from three sources in a fixed order: a local card cache, then module
 * entities that AllEntities can locate, then a wrapped librarian. Cards are keyed by type, subtype
 * and name. Cards built for module entities are added to the cache. Cards from the wrapped
 * librarian are not. Catalog listing, analysis, search paths, listeners and cataloging each throw
 * IllegalAccessError, and no extension is ever offered.
 */
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.etc.tta.fulib.vhd.AllEntities;
import com.torrazo.etc.util.Triple;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogListener;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CuspLibrarianProxy implements ILibrarian {

    private final ILibrarian librarian;

    /**
     * Filled by addLocalCards and by module cards created on demand in findCatalogCard.
     */
    private Map<CardKey, ICatalogCard> internalCards = new HashMap<CardKey, ICatalogCard>(64);

    CuspLibrarianProxy(final ILibrarian librarian) {
        this.librarian = librarian;
    }

    /**
     * A later card with the same type, subtype and name replaces an earlier one.
     */
    void addLocalCards(final Collection<ICatalogCard> localCards) {
        for (final ICatalogCard card : localCards) {
            internalCards.put(new CardKey(card.getType(), card.getSubtype(), card.getName()), card);
        }
    }

    /**
     * version and link are used only when the request reaches the wrapped librarian, so a cached
     * card is returned for any version.
     */
    public ICatalogCard findCatalogCard(final Class<?> type, final Class<?> subType, final String name,
            final IVersion version, final IMessageLogger link) {

        final CardKey key = new CardKey(type, subType, name);
        ICatalogCard card = internalCards.get(key);
        if (card != null) {
            return card;
        }

        // Class objects are compared by identity. The new card is cached, so
        // CuspCardProvider.createCard runs once per name.
        if (type == IElementClass.class && subType == IModule.class
                && AllEntities.getEntityLocation(name) != null) {
            card = CuspCardProvider.createCard(name, this);
            internalCards.put(key, card);
            return card;
        }

        // With no wrapped librarian, a miss returns null. Results from the wrapped librarian are
        // not cached, so each miss asks it again.
        if (librarian != null) {
            card = librarian.findCatalogCard(type, subType, name, version, link);
        }

        return card;
    }

    public Collection<ICatalogCard> getCatalog(final Class<?> type) {
        throw new IllegalAccessError();

    }

    public Collection<ICatalogCard> analyse(final File file, final boolean addToLibrary, final IMessageLogger link) {
        throw new IllegalAccessError();

    }

    public void setProjectSearchPath(final Collection<File> path) {
        throw new IllegalAccessError();

    }

    public Collection<File> getProjectSearchPath() {
        throw new IllegalAccessError();

    }

    public void addCatalogListener(final ICatalogListener listener) {
        throw new IllegalAccessError();

    }

    public void removeCatalogListener(final ICatalogListener listener) {
        throw new IllegalAccessError();

    }

    public void startCataloging(final IMessageLogger logger) {
        throw new IllegalAccessError();

    }

    public <T> T getExtension(final Class<T> clazz) {
        return null;
    }

    public boolean hasExtension(final Class clazz) {
        return false;
    }

    private static class CardKey extends Triple<Class<?>, Class<?>, String> {
        CardKey(final Class<?> first, final Class<?> second, final String third) {
            super(first, second, third);
        }
    }
}
