package com.torrazo.systemconsole.packetmux;

public class OffsetPacketChannelFactory {
}
