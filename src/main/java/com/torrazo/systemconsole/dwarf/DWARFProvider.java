/*
 * Finds a registered DWARFProvider through the Service lookup and asks it to build an IDWARF view
 * of an already opened ELF.
 */
package com.torrazo.systemconsole.dwarf;

import com.torrazo.service.Service;
import com.torrazo.systemconsole.elf.IELF;

import java.io.IOException;
import java.util.Iterator;

/**
 * Support for Elf/Dwarf, with the client providing the implementation.
 * 
 */
public abstract class DWARFProvider {
	public abstract IDWARF createDWARF(IELF elf) throws IOException;

	public static IDWARF open(IELF elf) throws Exception {
		Iterator<DWARFProvider> providers = knownProviders().iterator();
		// Only the first provider the lookup yields is used and any others are ignored; with none
		// registered, open returns null.
		DWARFProvider provider = providers.hasNext() ? providers.next() : null;
		if (provider != null) {
			return provider.createDWARF(elf);
		}
		return null;
	}

	static public Iterable<DWARFProvider> knownProviders() {
		Service<DWARFProvider> providers = Service
				.lookup(DWARFProvider.class);
		return providers;
	}
}
