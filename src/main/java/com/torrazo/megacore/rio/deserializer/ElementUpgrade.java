/*
 * Lets older stored elements load. isCompatibleWith accepts only an element named rapidio, in any
 * case, at short version 3.1.1. convertParameters then gives the same parameters back in a new map
 * with lower-case keys.
 */
package com.torrazo.megacore.rio.deserializer;

import com.torrazo.entityinterfaces.elementclassext.IElementUpgrade;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.IVersion;

import java.util.HashMap;
import java.util.Map;

public class ElementUpgrade implements IElementUpgrade {
	//Only handle Version 3.1.1
	@Override
	public boolean isCompatibleWith(String fromName, IVersion fromVersion, Map<String, String> fromParameters,
			IMessageLogger logger)
	{
		// Both comparisons ignore case; a null name or version throws NullPointerException instead
		// of returning false.
		if (
				(fromName.equalsIgnoreCase("rapidio")) &&
				(fromVersion.getShortString().equalsIgnoreCase("3.1.1"))
				)
			return true;
		else
			return false;
	}

	//Parameter now listed in all lower case
	@Override
	public Map<String, String> convertParameters(String fromName, IVersion fromVersion,
			final Map<String, String> fromParameters,
			final IMessageLogger logger) 
	{
		// A new map is built, so fromParameters is left unchanged.
		Map<String, String> newParametersMap = new HashMap<String, String>();
			
		//Change all uppercase to lowercase
		for (final String strKey : fromParameters.keySet())
		{
			// Values are copied as they are; if keys differ only in case, e.g. Width and WIDTH,
			// whichever the source map yields last wins.
			newParametersMap.put(strKey.toLowerCase(), fromParameters.get(strKey));
		}
		
		return newParametersMap;
	}
}
