/*
 * Message keys for the multiplexer's panel names, help text and validation message; toString
 * returns each key's resource string.
 */
package com.torrazo.sopcmodel.components.atlantic.Multiplexer;

import com.torrazo.utilities.StringResource;

public enum MultiplexerGuiStrings {

	OUTPUT_INTERFACE_NAME,
	USE_HIGH_BITS_OF_CHANNEL_EXTRA_DESCRIPTION,
	PARAMETER_PANEL_NAME,
    PACKET_SCHEDULING_NEEDS_PACKETS;

	@Override
	public String toString() {
		return StringResource.getResourceString(this);
	}
}
