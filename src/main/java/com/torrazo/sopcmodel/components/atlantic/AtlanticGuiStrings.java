/*
 * Defines keys for Atlantic panel labels, descriptions and datasheet links, with each constant's
 * display text taken from a string resource lookup rather than from its name.
 */
package com.torrazo.sopcmodel.components.atlantic;

import com.torrazo.utilities.StringResource;

public enum AtlanticGuiStrings
{
   TOP_PANEL_NAME,
   INPUT_INTERFACE_NAME,
   OUTPUT_INTERFACE_NAME,
   USE_READY_DESCRIPTION,
   USE_VALID_DESCRIPTION,
   READY_LATENCY_DESCRIPTION,
   BITS_PER_SYMBOL_DESCRIPTION,
   SYMBOLS_PER_BEAT_DESCRIPTION,
   CHANNEL_WIDTH_DESCRIPTION,
   MAX_CHANNEL_DESCRIPTION,
   USE_PACKET_DESCRIPTION,
   USE_PACKET_EXTRA_DESCRIPTION,
   USE_PACKET_EXTRA_DESCRIPTION2,
   USE_EMPTY_DESCRIPTION,
   USE_ERROR_DESCRIPTION,
   ERROR_WIDTH_DESCRIPTION,
   ERROR_DESCRIPTOR_DESCRIPTION,
   DATASHEET_LABEL,
   DATASHEET_URL,
   ADAPTER_DATASHEET_URL,
   DATA_SOURCE_SINK_DATASHEET_URL,
   MUX_DEMUX_DATASHEET_URL,
   USE_PACKET_LONG_DESCRIPTION,
   COMMON_PANEL_NAME;
   
   @Override
   public String toString()
   {
      // The text is looked up on every call, passing this constant itself as the key.
      return StringResource.getResourceString(this);
   }
}
