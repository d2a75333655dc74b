/*
 * Builds catalog cards from XML resources. initialise walks the subclass's getXmlPaths, turns each
 * path into a card through recreate, and passes the non-null cards to the adder, keyed by their
 * path. recreate resolves the path to a resource URL and parses it with a block factory that is
 * created once and then reused. It also passes on whatever librarian setLibrarian stored, so
 * setLibrarian should be called before initialise.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.genericentity.Mutable.IMutableElementClass;
import com.torrazo.etc.util.ResourceLoader;
import com.torrazo.etc.version.Version;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;

import java.net.URL;
import java.util.List;

public abstract class  GenericBlockFactoryProvider implements ICatalogCardProvider {
    private GenericBlockFactory factory;
    private ILibrarian librarian;

    @Override
    public void initialise(Adder adder) {
        for (String xmlpath : getXmlPaths()) {
            final ICatalogCard card = recreate(null, xmlpath);
            if (card != null) {
                adder.add(card, xmlpath);
            }
        }
    }

    public ICatalogCard recreate(ICatalogCard card, String xmlpath) {
        IMutableElementClass<IModule> mutCard;
        try {
            URL xmlurl = ResourceLoader.getResourceURL(xmlpath, ".xml", null);
            // The factory is created through the overridable createBlockFactory on the first call
            // and kept for every later path.
            if (factory == null) {
                factory = createBlockFactory();
            }
            mutCard = factory.createElementClass(xmlurl, librarian);
            // A card whose XML gives no version receives getDefaultVersion, which is the current
            // version unless a subclass overrides it.
            if (mutCard.getVersion() == null) {
                mutCard.setVersion(getDefaultVersion());
            }
        } catch (Exception e) {
            System.err.println("Error creating Entity " + xmlpath + "\n" + e.getMessage());
            mutCard = null;
        }
        return mutCard;
    }

    @Override
    public void setLibrarian(ILibrarian librarian) {
        this.librarian = librarian;
    }
    protected GenericBlockFactory createBlockFactory() {
        return new GenericBlockFactory();
    }

    protected abstract List<String> getXmlPaths();

    protected IVersion getDefaultVersion() {
        return Version.getCurrentVersion();
    }
}
