/*
 * Holds catalog cards in memory for tests, keyed in three levels by the card's type, subtype and
 * name. Cards arrive through addCatalogCard or through the adder from createAdder. findCatalogCard
 * looks them up with the same three keys. Every other librarian operation throws
 * IllegalAccessError.
 */
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ICatalogListener;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class MockLibrarian implements ILibrarian
{
    /**
     * The outer key is the card type, the middle key the subtype and the inner key the name.
     * getCardMap creates the inner levels on demand.
     */
    Map<Class,Map<Class,Map<String,ICatalogCard>>> cardMap = 
            new HashMap<Class, Map<Class,Map<String,ICatalogCard>>>();

    public void addCatalogCard(ICatalogCard card)
    {
        Class type = card.getType();
        Class subtype = card.getSubtype();
        String name = card.getName();
        Map<String, ICatalogCard> cards = getCardMap(type, subtype);
        // A card with the same type, subtype and name as an earlier one replaces it.
        cards.put(name, card);
    }

    /**
     * Any missing level is created before returning, so this never returns null. Even a lookup
     * therefore leaves empty maps behind for the type and subtype it asked about.
     */
    private Map<String, ICatalogCard> getCardMap(Class type, Class subtype)
    {
        if (!cardMap.containsKey(type))
        {
            cardMap.put(type, new HashMap<Class, Map<String,ICatalogCard>>());
        }
        Map<Class, Map<String,ICatalogCard>> typeMap = cardMap.get(type);
        if (!typeMap.containsKey(subtype))
        {
            typeMap.put(subtype, new HashMap<String,ICatalogCard>());
        }
        return  typeMap.get(subtype);
    }

    @Override
    public ICatalogCard findCatalogCard(Class<?> type, Class<?> subtype, String name, IVersion version,
        IMessageLogger link)
    {
        Map<String, ICatalogCard> cards = getCardMap(type, subtype);
        // This returns null when no card of that name was added under this type and subtype. The
        // version and logger arguments play no part in the lookup.
        return cards.get(name);
    }

    public ICatalogCardProvider.Adder createAdder()
    {
        return new ICatalogCardProvider.Adder()
        {
            @Override
            public void add(ICatalogCard card, String cookie)
            {
                // The cookie is ignored, and each card goes straight into the same maps as
                // addCatalogCard.
                addCatalogCard(card);
            }
        };
    }

    /**
     * noimpl
     */
    public void addCatalogListener(ICatalogListener listener)
    {
        // IllegalAccessError is an Error, not an Exception, so a caller's catch block for
        // Exception does not stop it.
        throw new IllegalAccessError("Not implemented");
    }

    /**
     * noimpl
     */
    @Override
    public Collection<ICatalogCard> analyse(File file, boolean addToLibrary, IMessageLogger link)
    {
        throw new IllegalAccessError("Not implemented");

    }

    /**
     * noimpl
     */
    @Override
    public Collection<ICatalogCard> getCatalog(Class<?> type)
    {
        throw new IllegalAccessError("Not implemented");
    }

    /**
     * noimpl   
     */
    public Collection<File> getProjectSearchPath()
    {
        throw new IllegalAccessError("Not implemented");
    }

    /**
     * noimpl
     */
    public void removeCatalogListener(ICatalogListener listener)
    {
        throw new IllegalAccessError("Not implemented");        
    }

    /**
     * noimpl
     */
    public void setProjectSearchPath(Collection<File> path)
    {
        throw new IllegalAccessError("Not implemented");        
    }

    /**
     * noimpl
     */
    public void startCataloging(IMessageLogger logger)
    {
        throw new IllegalAccessError("Not implemented");                
    }

    /**
     * noimpl
     */
    public <T> T getExtension(Class<T> clazz)
    {
        throw new IllegalAccessError("Not implemented");                
    }

    /**
     * noimpl
     */
    public boolean hasExtension(Class clazz)
    {
        throw new IllegalAccessError("Not implemented");                
    }
}
