package com.torrazo.systemconsole.agentlist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The known debug agents (SLD nodes and JTAG devices): manufacturer and type codes, the debug
 * type name, and the service they offer. Read from agents.txt beside this class: one agent a
 * line, "sld MFG TYPE TYPE_NAME [SERVICE]" or "jtag DEVICE_ID TYPE_NAME [SERVICE]"; SERVICE
 * "@hidden" hides the agent.
 */
public class AgentList {
	private AgentList() {
	}

	public static class AgentInfo {
		private final int mfgCode;
		private final int typeCode;
		private final String debugTypeName;
		private final String service;

		AgentInfo(int mfgCode, int typeCode, String debugTypeName, String service) {
			this.mfgCode = mfgCode;
			this.typeCode = typeCode;
			this.debugTypeName = debugTypeName;
			this.service = service;
		}

		public int getMfgCode() {
			return mfgCode;
		}

		public int getTypeCode() {
			return typeCode;
		}

		public String getDebugTypeName() {
			return debugTypeName;
		}

		/** The service's name, "@hidden", or null when it is not known. */
		public String getService() {
			return service;
		}
	}

	private static final List<AgentInfo> sldAgents = new ArrayList<AgentInfo>();
	private static final List<AgentInfo> jtagAgents = new ArrayList<AgentInfo>();

	static {
		InputStream in = AgentList.class.getResourceAsStream("agents.txt");
		if (in != null) {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = r.readLine()) != null) {
					String[] f = line.trim().split("\\s+");
					if (f.length < 3 || f[0].startsWith("#")) {
						continue;
					}
					if (f[0].equals("sld") && f.length >= 4) {
						sldAgents.add(new AgentInfo(Integer.decode(f[1]), Integer.decode(f[2]), f[3], f.length > 4 ? f[4] : null));
					} else if (f[0].equals("jtag")) {
						jtagAgents.add(new AgentInfo(0, Long.decode(f[1]).intValue(), f[2], f.length > 3 ? f[3] : null));
					}
				}
			} catch (IOException e) {
				// an unreadable list knows no agents
			}
		}
	}

	public static List<AgentInfo> getAgents() {
		return Collections.unmodifiableList(sldAgents);
	}

	public static AgentInfo getAgentInfo(int mfgCode, int typeCode) {
		for (AgentInfo a : sldAgents) {
			if (a.mfgCode == mfgCode && a.typeCode == typeCode) {
				return a;
			}
		}
		return null;
	}

	/** The agent of an SLD encoded ID: manufacturer in bits 8-18, type in bits 19-26. */
	public static AgentInfo getAgentInfo(int sldEncodedId) {
		return getAgentInfo(sldEncodedId >> 8 & 0x7ff, sldEncodedId >> 19 & 0xff);
	}

	public static AgentInfo getAgentInfo(String debugTypeName) {
		for (AgentInfo a : sldAgents) {
			if (a.debugTypeName.equals(debugTypeName)) {
				return a;
			}
		}
		return null;
	}

	/** The agent of a JTAG device ID (the 32-bit IDCODE). */
	public static AgentInfo getJtagAgentInfo(int deviceId) {
		for (AgentInfo a : jtagAgents) {
			if (a.typeCode == deviceId) {
				return a;
			}
		}
		return null;
	}
}
