package com.torrazo.sopcfactories;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.extensions.ICatalogCardFactory2;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.AltSystem;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Factory scans for a manifest entry of BeanElement=true, a
 * catalog-card-provider or a catalog card. If a provider is found, asks the
 * provider to create cards. If a bean is found, creates a BeanElementClass
 * instance.
 */
public class BeanElementFactory implements ICatalogCardFactory2 {
	private ILibrarian librarian;
	/// Key used in JAR manifests to determine if a jar is a Quartus bean.
	private static String BEAN_ELEMENT_KEY = "BeanElement";
	private static String SOPC_CATALOG_CARD_PROVIDER_KEY = "SopcCatalogCardProvider";
	private static String SOPC_CATALOG_CARD_KEY = "SopcCatalogCard";

	/**
	 * @see com.torrazo.librarianinterfaces.ICatalogCardFactory#setLibrarian(com.torrazo.librarianinterfaces.ILibrarian)
	 */
	@Override
	public void setLibrarian(ILibrarian librarian) {
		this.librarian = librarian;
	}

	// -------------------------------------------------------------------------
	/**
	 * 
	 * @see com.torrazo.librarianinterfaces.ICatalogCardFactory#analyseFile(java.io.File,
	 *      com.torrazo.entityinterfaces.message.IMessageLogger)
	 */
	@Override
	public List<ICatalogCard> analyseFile(File file, IMessageLogger link) {
		List<ICatalogCard> cards = new ArrayList<ICatalogCard>();

		File whereToStart = file;

		String fileName = file.getName();
		// A manifest found on its own stands for the directory two levels up, e.g.
		// /x/META-INF/MANIFEST.MF is read as /x, so classes load from /x rather than from
		// META-INF.
		if ("MANIFEST.MF".equals(fileName)) {
			try {
				// this manifest should be in META-INF/MANIFEST.MF so whereToStart
				// should point to the file we got the manifest from which is the
				// containing directory of the META-INF dir.
				whereToStart = whereToStart.getParentFile().getParentFile();
			} catch (Throwable t) {
				// No big deal. We'll just assume the file itself is the place to start.
				whereToStart = file;
			}
		}

		Manifest manifest = AltFile.getManifest(whereToStart);
		if (manifest != null) {
			// Only per-entry sections are read and each section name is taken as a class name; the
			// main attributes are ignored.
			Set<String> classes = manifest.getEntries().keySet();
			for (String className : classes) {
				Attributes att = manifest.getAttributes(className);
				check1ManifestEntry(librarian, className, att, whereToStart,
						link, cards);
			}
		}
		return cards;
	}

	/*
	 * Looks first in the attributes for an entry matching key. If found, return
	 * that value. If not found, returns defaultValue.
	 */
	private static String getManifestValue(Attributes att, String key,
			String defaultValue) {
		String result = defaultValue;
		// A missing key, or one present without a value, yields defaultValue.
		if (att.containsKey(new Attributes.Name(key))) {
			result = att.getValue(key);
			if (result == null) {
				result = defaultValue;
			}
		}
		return result;
	}

	private static boolean getManifestValueBoolean(Attributes att, String key) {
		// An absent flag reads as false, so sections without it are skipped.
		String value = getManifestValue(att, key, "false");
		return AltString.stringToBoolean(value);
	}

	private static void check1ManifestEntry(ILibrarian librarian,
			String className, Attributes att, File jarFileOrDir,
			IMessageLogger logger, List<ICatalogCard> cards) {
		// The flags are tested in this order and only the first true one is acted on, so a section
		// marked both BeanElement and SopcCatalogCard loads only as a bean.
		if (getManifestValueBoolean(att, BEAN_ELEMENT_KEY)) {
			ICatalogCard card = load1BeanCard(jarFileOrDir, logger, className, librarian);
			if (card != null) {
				cards.add(card);
			}
		} else if (getManifestValueBoolean(att, SOPC_CATALOG_CARD_PROVIDER_KEY)) {
			List<ICatalogCard> providerCards = load1Provider(librarian,
					jarFileOrDir, logger, className);
			if (providerCards != null) {
				for (ICatalogCard card : providerCards) {
					cards.add(card);
				}
			}
		} else if (getManifestValueBoolean(att, SOPC_CATALOG_CARD_KEY)) {
			ICatalogCard aCard = load1Card(jarFileOrDir, logger, className);
			if (aCard != null) {
				cards.add(aCard);
			}
		}
	}

	/** Loads the class named 'className' within 'jarFile' and returns the
	 * resulting BeanElementClass.
	 * 
	 * @param jarFile
	 * @param link
	 *            - Place to put messages created out of falterings during
	 *            loading.
	 * @param className
	 * @param librarian
	 *            - for use in construction of node-specific beans
	 * @return the bean element class, or null if it could not be loaded
	 */
	static protected ICatalogCard load1BeanCard(File jarFile, IMessageLogger link,
			String className, ILibrarian librarian) {
		BeanElementClass bec = null;
		// Section names may carry surrounding blanks, and loadClass would not find the class with
		// them.
		className = className.trim();
		ClassLoader loader = null;
		try {
			// Each call builds a fresh loader, so classes from the same jar loaded by separate
			// calls live in different loaders.
			loader = createClassLoaderWithPlatform(jarFile);
			Class c = loader.loadClass(className);
			bec = BeanElementClass.create(c, librarian);
		} catch (ClassNotFoundException e) {
			MessageUtils.errorF(link, null, EMessageID.Other,
					BeanElementFactoryStrings.CANT_LOAD_CLASS, e.toString());
		} catch (Throwable e) {
			Message msg = Message.create(EMessageID.Other);
			msg.setProblemDescription(BeanElementFactoryStrings.INTERNAL_ERROR
					+ " " + AltString.quote(e.toString()));
			msg.setObject(jarFile);
			link.receiveMessage(msg);
		}
		if (bec == null && loader instanceof URLClassLoader) {
			try {
				((URLClassLoader) loader).close();
			} catch (IOException e) {
				// Nothing more can be done with a loader that fails to close.
			}
		}
		// The detour through Object lets the cast compile whatever BeanElementClass declares; a
		// null bec gives null.
		return (ICatalogCard) (Object) bec;
	}

	/**
	 * CardAdder implements the ICatalogCardProvider.Adder interface, collecting
	 * passed-in objects into a Collection.
	 */
	private static class CardAdder implements ICatalogCardProvider.Adder {
		private List<ICatalogCard> cards;

		/**
		 * Constructor.
		 */
		public CardAdder(List<ICatalogCard> cards) {
			this.cards = cards;
		}

		/**
		 * @see com.torrazo.librarianinterfaces.ICatalogCardProvider.Adder#add(com.torrazo.librarianinterfaces.ICatalogCard,
		 *      java.lang.String)
		 */
		@Override
		public void add(ICatalogCard card, String id) {
			// The id is ignored and duplicate cards are kept.
			cards.add(card);
		}
	}

	private static List<ICatalogCard> load1Provider(ILibrarian librarian,
			File file, IMessageLogger logger, String className) {
		List<ICatalogCard> result = new ArrayList<ICatalogCard>();

		try {
			ClassLoader loader = createClassLoaderWithPlatform(file);
			@SuppressWarnings("unchecked")
			Class<ICatalogCardProvider> providerClass = (Class<ICatalogCardProvider>) loader
					.loadClass(className);
			// newInstance needs an accessible no-argument constructor. A class that is not an
			// ICatalogCardProvider fails here with ClassCastException, which the catch below logs.
			ICatalogCardProvider provider = providerClass.newInstance();
			provider.setLibrarian(librarian);
			provider.initialise(new CardAdder(result));
		} catch (Throwable e) {
			MessageUtils.errorF(logger, null, EMessageID.Other,
					BeanElementFactoryStrings.CANT_LOAD_CLASS, className);
		}
		// If initialise fails partway, the cards already handed to the adder are still returned.
		return result;
	}

	protected static ICatalogCard load1Card(File file, IMessageLogger logger,
			String className) {
		ICatalogCard result = null;
		try {
			ClassLoader loader = createClassLoaderWithPlatform(file);
			@SuppressWarnings("unchecked")
			Class<ICatalogCard> cardClass = (Class<ICatalogCard>) loader.loadClass(className);
			// A class that does not implement ICatalogCard throws ClassCastException here, is
			// logged, and leaves result null.
			result = cardClass.newInstance();
		} catch (Throwable e) {
			MessageUtils.errorF(logger, null, EMessageID.Other,
					BeanElementFactoryStrings.CANT_LOAD_CLASS, className);
		}
		return result;
	}

	/** Makes a class loader, with URLs prepared from a 'file'. 
	 *  See createClassLoaderWithPlatform(String...) for additional information.*/
	public static ClassLoader createClassLoaderWithPlatform(File jarPathF) {
		String jarPath = AltFile.getAbsolutePath(jarPathF);
		return createClassLoaderWithPlatform(jarPath);
	}
	/** Returns a class loader to find classes. Provides paths to both
	 * the passed-in class paths (null entries are skipped) and the
	 * com.torrazo.sopcplatform.jar below QUARTUS_ROOTDIR.
	 */
	public static ClassLoader createClassLoaderWithPlatform(String... jarPaths) {
		String quartusRootDir = AltSystem.getenv("QUARTUS_ROOTDIR");
		List<URL> urls = new ArrayList<URL>();
		try {
			// Null paths are skipped, so callers can ask for the platform jar alone.
			for (String jarPath : jarPaths) {
				if (jarPath != null) {
					urls.add(new File(jarPath).toURI().toURL());
				}
			}
			urls.add(new URL("file:" + quartusRootDir
					+ "/sopc_builder/model/lib/com.torrazo.sopcplatform.jar"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		URL[] urlArray = urls.toArray(new URL[] {});
		// The parent is this class's loader, so classes it can see are resolved there before the
		// jar URLs are searched.
		return new URLClassLoader(urlArray,
				BeanElementFactory.class.getClassLoader());
	}
	public final static String SOPC_PLATFORM_VAR = "SOPC_PLATFORM";
	/**
	 * Fetches, from system properties or environment variables, the 
	 * path to use when locating .jar files needed in support of instantiating
	 * beans. Falls back to the model library below QUARTUS_ROOTDIR.

	 * @return the path, with a trailing slash, or null if neither
	 * SOPC_PLATFORM nor QUARTUS_ROOTDIR is set.
	 */
	public static String getSopcPlatform() {
		// Lookup order is system property, then environment variable, then the library directory
		// under QUARTUS_ROOTDIR, e.g. /opt/q gives /opt/q/sopc_builder/model/lib/.
		String sopcPlatform = System.getProperty(SOPC_PLATFORM_VAR);
		if (sopcPlatform == null) {
			sopcPlatform = AltSystem.getenv(SOPC_PLATFORM_VAR);
		}
		if (sopcPlatform == null) {
			String quartusRootdir = AltSystem.getenv("QUARTUS_ROOTDIR");
			if (quartusRootdir != null) {
				quartusRootdir = AltFile.goodSlash(quartusRootdir);
				quartusRootdir = AltFile.ensureTrailingSlash(quartusRootdir);
				sopcPlatform = quartusRootdir + "sopc_builder/model/lib/";
			}
		}
		// Values from the property or environment get a trailing slash too.
		if (sopcPlatform != null) {
			sopcPlatform = AltFile.ensureTrailingSlash(sopcPlatform);
		}
		return sopcPlatform;
	}

	/**
	 * @see com.torrazo.sopcmodel.extensions.ICatalogCardFactory2#getFileExtensions()
	 */
	@Override
	public String[] getFileExtensions() {
		// MANIFEST.MF lets unpacked directories be found through their manifest, as well as jars.
		return new String[] { ".jar", "MANIFEST.MF" };
	}
	
}
