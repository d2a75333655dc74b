/*
 * Gives the library a single RapidIO element class card under an empty cookie. It rebuilds a card
 * only when the card's name is rapidio and answers null for any other name.
 */
package com.torrazo.megacore.rio;

import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;

/**
 * AlteraRioCatalogCardProvider creates AlteraRioClass  
 */
public class AlteraRioCatalogCardProvider implements ICatalogCardProvider {

	@Override
	public void setLibrarian(ILibrarian librarian) {}

	@Override
	public void initialise(ICatalogCardProvider.Adder adder) {		
		adder.add(new AlteraRioClass(), "");
	}

	@Override
	public ICatalogCard recreate(ICatalogCard card, String cookie) {
		if (card.getName().equals("rapidio"))
			return new AlteraRioClass();
		else
			return null;		
	}

}
