/*
 * Opens ELF files for reading or editing by handing the file to the first ELFProvider that the
 * Service lookup yields. open and edit both go through firstProvider and return null when no
 * provider is registered.
 */
package com.torrazo.systemconsole.elf;

import com.torrazo.service.Service;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * Support for Elf/Dwarf, with the client providing the implementation.
 * 
 */
public abstract class ELFProvider {
    public static IELF open(File f) throws IOException,IllegalArgumentException {
    	ELFProvider provider = firstProvider();
		if (provider != null) {
			return provider.createELF(f);
		}
		return null;
	}

    /**
     * sizeEstimate is passed unchanged to editELF, and its meaning is left to the provider.
     */
    public static IMutableELF edit(File f,long sizeEstimate) throws IOException,IllegalArgumentException {
    	ELFProvider provider = firstProvider();
		if (provider != null) {
			return provider.editELF(f,sizeEstimate);
		}
		return null;
	}

    public abstract IMutableELF editELF(File f, long sizeEstimate) throws IOException,IllegalArgumentException;
    public abstract IELF createELF(File f) throws IOException,IllegalArgumentException;

	/**
	 * Not cached: each open or edit call repeats the lookup.
	 */
	static public Iterable<ELFProvider> knownProviders() {
		return Service.lookup(ELFProvider.class);
	}

	// First registered provider, or null when none is registered
	private static ELFProvider firstProvider() {
		Iterator<ELFProvider> providers = knownProviders().iterator();
		return providers.hasNext() ? providers.next() : null;
	}

}
