package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IHideGroup;

/**
 * Puts a node's services in the named hide group.
 */
public class HideGroup implements IHideGroup {
	private final String group;

	public HideGroup(String group) {
		this.group = group;
	}

	@Override
	public String getHideGroup() {
		return group;
	}
}
