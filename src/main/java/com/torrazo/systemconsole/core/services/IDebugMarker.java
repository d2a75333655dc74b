package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

import java.util.List;
import java.util.Map;

/**
 * Marks a node as a debug endpoint and tells what it is.
 */
@ISystemPlugin.Service(name = "debug")
public interface IDebugMarker {

	enum InfoKey {
		TYPE_NAME,
		FULL_HPATH,
		SLD_ENCODED_ID,
		SLD_INSTANCE,
		CONN_INDEX,
		BASE_ADDRESS,
		ADDRESS_SPAN,
		CHANNEL_COUNT,
		CHANNEL_OFFSET,
		CHANNEL_SHIFT,
		PURPOSE_ID,
		DESIGN_HASH,
		VERSION
	}

	/** The debug type names, most specific first. */
	List<String> getDebugTypeNames();

	Map<InfoKey, String> getDebugInformation();

	Map<String, String> getDebugAssignments();
}
