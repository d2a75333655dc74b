package com.torrazo.dsp.ui.fir;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Texts of the FIR coefficient widget, from the bundle com/torrazo/dsp/ui/fir/messages.properties.
 */
public class Messages {

	private static final String BUNDLE_NAME = "com.torrazo.dsp.ui.fir.messages";

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * @return the text of the key, or !key! if the bundle has none
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
