/*
 * Each constant loads its display text from an EthernetMessages.properties resource next to the
 * class when the enum is first used. toString then returns that text in place of the constant
 * name.
 */
package com.torrazo.megacore.tse.model;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public enum EthernetMessages
{
	UNSUPPORTED_DEVICE,
	MAC_PCS_INTERNALLY_CONNECTED,
	OPTIONS_AFFECT_ALL_CHANNEL,
	ALIGN_HEADER_IS_SYNTHESIS_OPTION,
	SAME_PHY_ID,
	CONSTRAINT_FILES_INFO,
	PHASE_OUT_WARNING;
	
	private String value;
	
	EthernetMessages()
	{
		value = super.toString();
		Properties coreInfoProp = new Properties();
		try {
			InputStream is = this.getClass().getResourceAsStream("EthernetMessages.properties");
			coreInfoProp.load(is);
			is.close();
			// Inside the constructor this.toString() still returns the constant name set at the
			// start, so the name is the lookup key. A key absent from the file leaves value null.
			value = coreInfoProp.getProperty(this.toString());
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public String toString()
	{
		return value;
	}
}
