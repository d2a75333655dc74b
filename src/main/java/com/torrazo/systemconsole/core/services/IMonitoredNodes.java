package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.internal.utilities.HPath;

import java.util.List;

/**
 * The hierarchy paths a debug endpoint watches.
 */
public interface IMonitoredNodes {
	List<HPath> getMonitoredHpaths();
}
