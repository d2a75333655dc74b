package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.agentlist.AgentList;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.core.services.DebugConnectionDiscovery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A debug marker: the debug type names of an endpoint (kept under InfoKey.TYPE_NAME, comma
 * separated, most specific first), what else is known of it, and its assignments.
 */
public class DebugMarker implements IDebugMarker {
	private static final String SEPARATOR = ",";

	private final Map<InfoKey, String> info;
	private final Map<String, String> assignments;

	private DebugMarker(Map<String, String> assignments, Map<InfoKey, String> info) {
		this.assignments = Collections.unmodifiableMap(new LinkedHashMap<String, String>(assignments));
		Map<InfoKey, String> i = new EnumMap<InfoKey, String>(InfoKey.class);
		i.putAll(info);
		this.info = Collections.unmodifiableMap(i);
	}

	/** A marker of the type names (comma separated); the type in info, if any, is replaced. */
	public static IDebugMarker create(String typeName, Map<String, String> assignments, Map<InfoKey, String> info) {
		Map<InfoKey, String> i = new EnumMap<InfoKey, String>(InfoKey.class);
		if (info != null) {
			i.putAll(info);
		}
		if (typeName != null) {
			i.put(InfoKey.TYPE_NAME, typeName);
		}
		return new DebugMarker(assignments != null ? assignments : Collections.<String, String>emptyMap(), i);
	}

	/** A marker whose type is given under InfoKey.TYPE_NAME. */
	public static IDebugMarker create(Map<?, ?> assignments, Map<InfoKey, String> info) {
		Map<String, String> a = new LinkedHashMap<String, String>();
		for (Map.Entry<?, ?> e : assignments.entrySet()) {
			a.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
		return new DebugMarker(a, info != null ? info : Collections.<InfoKey, String>emptyMap());
	}

	/** The marker of an SLD node with the encoded ID; its type comes from the agent list. */
	public static IDebugMarker createForSld(int sldEncodedId) {
		Map<InfoKey, String> i = new EnumMap<InfoKey, String>(InfoKey.class);
		i.put(InfoKey.SLD_ENCODED_ID, Integer.toString(sldEncodedId));
		// The instance is in bits 0-7 of the encoded ID and the node version in bits 27-31.
		i.put(InfoKey.SLD_INSTANCE, Integer.toString(sldEncodedId & 0xff));
		i.put(InfoKey.VERSION, Integer.toString(sldEncodedId >>> 27));
		AgentList.AgentInfo ai = AgentList.getAgentInfo(sldEncodedId);
		i.put(InfoKey.TYPE_NAME, ai != null ? ai.getDebugTypeName()
				: String.format("sld.%d.%d", sldEncodedId >> 8 & 0x7ff, sldEncodedId >> 19 & 0xff));
		return new DebugMarker(Collections.<String, String>emptyMap(), i);
	}

	/** As createForSld(int), also telling the cable and the device's place in the chain. */
	public static IDebugMarker createForSld(int sldEncodedId, String cableName, int tapPosition) {
		IDebugMarker m = createForSld(sldEncodedId);
		Map<String, String> a = new LinkedHashMap<String, String>();
		a.put("cable", cableName);
		a.put("device", Integer.toString(tapPosition));
		return new DebugMarker(a, m.getDebugInformation());
	}

	/** The marker of a debug connection of the use; null when the use is unknown. */
	public static IDebugMarker createForUsage(DebugConnectionDiscovery.ConnectionUsage usage) {
		if (usage == null || usage.getTypeName() == null) {
			return null;
		}
		return create(usage.getTypeName(), null, null);
	}

	public static String combineTypeNames(List<String> names) {
		return String.join(SEPARATOR, names);
	}

	@Override
	public List<String> getDebugTypeNames() {
		String t = info.get(InfoKey.TYPE_NAME);
		if (t == null || t.isEmpty()) {
			return Collections.singletonList("");
		}
		return new ArrayList<String>(Arrays.asList(t.split(SEPARATOR)));
	}

	@Override
	public Map<InfoKey, String> getDebugInformation() {
		return info;
	}

	@Override
	public Map<String, String> getDebugAssignments() {
		return assignments;
	}

	@Override
	public String toString() {
		return info.toString();
	}
}
