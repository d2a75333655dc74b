/*
 * Registers the PCI Express compiler element class with a catalog through the adder under an empty
 * second argument, and rebuilds that class from a catalog card when asked.
 */
package com.torrazo.megacore.pcie;

import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;

public class AlteraPCIECompilerCatalogCardProvider implements ICatalogCardProvider
{
    public void initialise(Adder p_adder)
    {
        p_adder.add(new AlteraPCIECompilerClass(), "");
    }

    @Override
    public ICatalogCard recreate(ICatalogCard p_card, String p_version)
    {
        // Only the card name is compared, and the version is ignored; a card with any other name
        // gets null.
        if (p_card.getName().equals(AlteraPCIECompilerClass.name))
        {
            return new AlteraPCIECompilerClass();
        }
        return null;
    }

    public void setLibrarian(ILibrarian p_librarian)
    {
    }
}
