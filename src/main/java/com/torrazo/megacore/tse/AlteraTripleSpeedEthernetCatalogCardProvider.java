/*
 * Registers this core's element class with the catalog. It also recreates that class from a saved
 * card whose name matches; the librarian passed in is ignored.
 */
package com.torrazo.megacore.tse;

import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;

public class AlteraTripleSpeedEthernetCatalogCardProvider
    implements ICatalogCardProvider
{
    public void setLibrarian(ILibrarian librarian)
    {
    }

    public void initialise(Adder adder)
    {
        adder.add(new AlteraTripleSpeedEthernetClass(), "");
    }

    public ICatalogCard recreate(ICatalogCard card, String cookie)
    {
        // Any card whose name differs gets null.
        if (card.getName().equals(AlteraTripleSpeedEthernetClass.name) == true)
        {
            return new AlteraTripleSpeedEthernetClass();
        }
        return null;
    }
}
