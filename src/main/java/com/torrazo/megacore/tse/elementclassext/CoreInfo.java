/*
 * Holds a fixed set of core descriptors. Each constant looks up its text under its own name in the
 * CoreInfo.info resource.
 */
package com.torrazo.megacore.tse.elementclassext;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class CoreInfo {

	public static enum ECoreInfo {
		ProjectLongName, ProjectId, TimeStamp, ProjectVersion, DisplayName, CoreDescriptions, Categories, ModuleName, Author;

		/**
		 * Starts as the constant's own name, so if loading throws an IOException, toString gives
		 * the name back. A key missing from the file sets the value to null.
		 */
		private String value = name();

		private ECoreInfo() {

			// Each constant reads its value from CoreInfo.info, keyed by its own name.

			Properties coreInfoProp = new Properties();
			try {
				// The resource path is relative, so it is resolved in this enum's package on the
				// classpath. Each constant opens and reads the file once.
				InputStream is = this.getClass().getResourceAsStream("CoreInfo.info");
				coreInfoProp.load(is);
				is.close();

				value = coreInfoProp.getProperty(name());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public String toString() {
			return value;
		}

		public String[] toStringArray() {
			// Splits on a comma, semicolon or colon and strips the spaces around it: "A , B;C"
			// gives ["A", "B", "C"].
			return value.split(" *[,;:] *");
		}
	}
}
