package com.torrazo.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Looks up the text of string-resource enum constants. The text of a constant of enum
 * {@code a.b.FooStrings} is the entry named after the constant in the resource bundle
 * {@code a/b/FooStrings.properties}; formats are {@link MessageFormat} patterns ({0}, {1}...).
 * A constant with no entry reads as its own name.
 */
public class StringResource {

	private static final Map<Class<?>, ResourceBundle> bundles = new ConcurrentHashMap<Class<?>, ResourceBundle>();
	private static final ResourceBundle NO_BUNDLE = new ResourceBundle() {
		@Override
		protected Object handleGetObject(String key) {
			return null;
		}

		@Override
		public java.util.Enumeration<String> getKeys() {
			return java.util.Collections.emptyEnumeration();
		}
	};

	private StringResource() {}

	private static ResourceBundle getBundle(Enum<?> e) {
		Class<?> enumClass = e.getDeclaringClass();
		ResourceBundle bundle = bundles.get(enumClass);
		if (bundle == null) {
			try {
				ClassLoader loader = enumClass.getClassLoader();
				if (loader == null)
					loader = ClassLoader.getSystemClassLoader();
				bundle = ResourceBundle.getBundle(enumClass.getName(), Locale.getDefault(), loader);
			} catch (MissingResourceException ex) {
				bundle = NO_BUNDLE;
			}
			bundles.put(enumClass, bundle);
		}
		return bundle;
	}

	private static String lookup(Enum<?> e, String key) {
		ResourceBundle bundle = getBundle(e);
		if (bundle == NO_BUNDLE || !bundle.containsKey(key))
			return null;
		return bundle.getString(key);
	}

	/**
	 * @return the constant's text, or its name if the resource has none
	 */
	public static String getResourceString(Enum<?> e) {
		if (e == null)
			return null;
		String s = lookup(e, e.name());
		return s != null ? s : e.name();
	}

	public static String getString(Enum<?> e) {
		return getResourceString(e);
	}

	/**
	 * The entry {@code NAME.subKey} of the constant, e.g. {@code SAVE.Mnemonic}.
	 * @return the text, or null if the resource has none
	 */
	public static String getString(Enum<?> e, String subKey) {
		if (e == null)
			return null;
		return lookup(e, e.name() + "." + subKey);
	}

	/**
	 * Formats the constant's text with the arguments, as {@link MessageFormat} does.
	 */
	public static String format(Enum<?> formatKey, Object... args) {
		String pattern = getResourceString(formatKey);
		if (pattern == null)
			return null;
		return MessageFormat.format(pattern, args);
	}
}
