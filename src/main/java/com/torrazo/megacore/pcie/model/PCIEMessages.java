package com.torrazo.megacore.pcie.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Messages of the PCI Express core; the text of each is read from PCIEMessages.properties.
 */
public enum PCIEMessages
{
	UNSUPPORTED_DEVICE;

	private String value;

	PCIEMessages()
	{
		value = super.toString();
		Properties messages = new Properties();
		try {
			InputStream is = this.getClass().getResourceAsStream("PCIEMessages.properties");
			messages.load(is);
			is.close();
			value = messages.getProperty(this.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String toString()
	{
		return value;
	}
}
