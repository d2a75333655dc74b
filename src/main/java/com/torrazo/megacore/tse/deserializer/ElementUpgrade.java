/*
 * Declares no upgrade path. isCompatibleWith answers false for any earlier name, version and
 * parameters, and convertParameters returns null; neither one writes to the logger.
 */
package com.torrazo.megacore.tse.deserializer;

import com.torrazo.entityinterfaces.elementclassext.IElementUpgrade;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.IVersion;

import java.util.Map;

public class ElementUpgrade implements IElementUpgrade {
	@Override
	public boolean isCompatibleWith(String fromName, IVersion fromVersion, Map<String, String> fromParameters,
			IMessageLogger logger) {
		return false;
	}

	@Override
	public Map<String, String> convertParameters(String fromName, IVersion fromVersion,
			Map<String, String> fromParameters, IMessageLogger logger) {
		// Callers get null rather than an empty map, so they must check for it before they read
		// any entry.
		return null;
	}

}
