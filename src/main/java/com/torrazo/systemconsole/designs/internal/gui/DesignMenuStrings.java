/*
 * Keys for the design menu labels; toString returns each constant's display text by looking it up
 * through StringResource.
 */
package com.torrazo.systemconsole.designs.internal.gui;

import com.torrazo.utilities.StringResource;

public enum DesignMenuStrings {
	LINK_DEVICE_TO,
	LINK_FROM_DEVICE,
	UNLINK,
	AUTO_LINK,
	DELETE_VIRTUAL,
	NEW_VIRTUAL_DEVICE,
	PROGRAM_DEVICE,
	NO_COMPATIBLE_DESIGNS;

	@Override
	public String toString() {
		return StringResource.getResourceString(this);
	}
}
