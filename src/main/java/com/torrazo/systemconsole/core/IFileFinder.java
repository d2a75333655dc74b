package com.torrazo.systemconsole.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Finds the files of a design (in a project directory, a zip, or a .sof with files inside).
 */
public interface IFileFinder {

	/** What a .sof tells of the design it programs. */
	enum SofProperty {
		SOF_PATH(String.class),
		DEVICE(String.class),
		JTAG_USERCODE(Integer.class),
		DESIGN_HASH(java.math.BigInteger.class),
		CHECKSUM(Integer.class);

		private final Class<?> propertyClass;

		SofProperty(Class<?> propertyClass) {
			this.propertyClass = propertyClass;
		}

		/** The class of the property's values. */
		public Class<?> getPropertyClass() {
			return propertyClass;
		}
	}

	/** The file that names the design (project or .sof). */
	File getProjectId();

	/** The files with the extension; with singleton, only the best one. */
	List<File> listFiles(String extension, boolean singleton);

	InputStream openFile(File file) throws IOException;

	Map<SofProperty, Object> getSofProperties();
}
