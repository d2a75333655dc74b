/*
 * Declines every upgrade: no earlier element is reported compatible, and no parameters are ever
 * converted; the inputs are not read.
 */
package com.torrazo.megacore.pcie.deserializer;

import com.torrazo.entityinterfaces.elementclassext.IElementUpgrade;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.IVersion;

import java.util.Map;

public class ElementUpgrade implements IElementUpgrade {

	public boolean isCompatibleWith(String fromName, IVersion fromVersion,
			Map<String, String> fromParameters, IMessageLogger logger) {
		return false;
	}

	public Map<String, String> convertParameters(String fromName, IVersion fromVersion,
			Map<String, String> fromParameters, IMessageLogger logger) {
		return null;
	}

}
