package com.torrazo.systemconsole.core.services;

import java.util.Map;

/**
 * Works out the hierarchy path of a node below another from the parent's path.
 */
public interface IHpathWrangler {
	enum Key {
		HPATH,
		CONN_INDEX,
		TYPE_NAME,
		SLD_ENCODED_ID
	}

	/** What is known of the child; null when nothing follows from the parent's path. */
	Map<Key, String> getChildInfo(String parentHpath);
}
