/*
 * Wraps a catalog card factory class. The constructor reloads that class by name through a loader
 * that adds the platform jar, and makes one instance of it. analyseFile forwards to that instance.
 * The librarian given to setLibrarian is stored and only reaches the wrapped factory on each
 * analyseFile call. If loading or instantiation fails, the instance stays null, so each later
 * analyseFile logs an internal error and returns null.
 */
package com.torrazo.sopcfactories;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardFactory;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.io.File;
import java.util.Collection;

/**
 * 
 * A class to delegate to dynamically loaded catalog card factories.
 *
 */
public class FactoryDelegate implements ICatalogCardFactory {
	
	private ClassLoader loader;
	private Class<? extends ICatalogCardFactory> catalogCardFactoryClass;
	private ICatalogCardFactory catalogCardFactoryInstance;
	private ILibrarian librarian;

	/**
	 * Constructor with a specific catalog card factory class.
	 * Will attempt to load the class.
	 * 
	 * @param factoryClass	The catalog card factory class
	 */
	public FactoryDelegate(Class<? extends ICatalogCardFactory> factoryClass) {
		try {
			this.loader = null;
			this.catalogCardFactoryClass = null;
			this.catalogCardFactoryInstance = null;
			// The null entry is skipped, so this loader's own URL is just the platform jar; its
			// parent is BeanElementFactory's class loader.
			this.loader = BeanElementFactory.createClassLoaderWithPlatform(new String[] { null } );
			String className = factoryClass.getName();
			this.catalogCardFactoryClass = (Class<? extends ICatalogCardFactory>) this.loader.loadClass(className);
			this.catalogCardFactoryInstance = this.catalogCardFactoryClass.newInstance();
		} catch (Throwable anything) {
			int i = 3;
			anything.printStackTrace();
		}
	}

	@Override
	public Collection<ICatalogCard> analyseFile(File file, IMessageLogger logger) {
		Collection<ICatalogCard> result = null;
		if (this.catalogCardFactoryInstance == null) {
			MessageUtils.errorF(logger, 
		null, EMessageID.Other, BeanElementFactoryStrings.INTERNAL_ERROR_NO_CATALOG_CARD_FACTORY_INSTANCE);			
		} else {
			// The librarian is passed on every call, so one set after construction still applies.
			catalogCardFactoryInstance.setLibrarian(this.librarian);
			result = this.catalogCardFactoryInstance.analyseFile(file, logger);
		}
		return result;
	}

	@Override
	public void setLibrarian(ILibrarian librarian) {
		this.librarian = librarian;
		
	}

}
