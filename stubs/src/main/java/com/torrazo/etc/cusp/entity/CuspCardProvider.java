// Stand-in for the CusP synthesis engine's catalog-card provider (cusp-engine.jar), which offers
// the entities of the engine's own library (function units, memories, the TTA machine parts). This
// one offers the modules the stand-in CuspFactory has read in this run, so the flow can generate
// the children a module instantiates.
package com.torrazo.etc.cusp.entity;

import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.util.ArrayList;
import java.util.List;

public class CuspCardProvider implements ICatalogCardProvider
{
    @Override
    public void setLibrarian(ILibrarian librarian)
    {
        // the stand-in looks nothing up
    }

    @Override
    public void initialise(Adder adder)
    {
        List<ScModuleClass> cards;
        synchronized (CuspFactory.analysed)
        {
            cards = new ArrayList<ScModuleClass>(CuspFactory.analysed.values());
        }
        for (ScModuleClass card : cards)
            adder.add(card, card.getName());
    }

    /** The card of an entity of the engine's own library (see AllEntities), for the librarian proxy. */
    static ICatalogCard createCard(String name, CuspLibrarianProxy librarian)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: card of library entity " + name);
    }

    @Override
    public ICatalogCard recreate(ICatalogCard card, String cookie)
    {
        synchronized (CuspFactory.analysed)
        {
            return CuspFactory.analysed.get(cookie);
        }
    }
}
