/*
 * Holds the hierarchy paths given at construction and hands back that same list. Its static block
 * registers a SystemNodeDumper summariser that prints one "monitors <hpath>" line per path of any
 * IMonitoredNodes.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.services.IMonitoredNodes;
import com.torrazo.systemconsole.internal.core.SystemNodeDumper;
import com.torrazo.systemconsole.internal.utilities.HPath;

import java.util.List;

public class MonitoredNodes implements IMonitoredNodes {

	private final List<HPath> hpaths;

	static {
		// Runs once at class initialisation, so the summariser is registered only after this class
		// has been loaded.
		SystemNodeDumper.addSummariser(IMonitoredNodes.class, new SystemNodeDumper.Summariser<IMonitoredNodes>() {
			@Override
			public String getSummary(IMonitoredNodes n) {
				StringBuilder result = new StringBuilder();
				for (HPath hpath : n.getMonitoredHpaths()) {
					result.append(String.format("monitors %s\n", hpath.toString()));
				}
				return result.toString();
			}
		});
	}

	MonitoredNodes(List<HPath> hpaths) {
		this.hpaths = hpaths;
	}

	@Override
	public List<HPath> getMonitoredHpaths() {
		return hpaths;
	}

}
