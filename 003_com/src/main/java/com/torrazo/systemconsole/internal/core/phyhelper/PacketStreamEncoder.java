package com.torrazo.systemconsole.internal.core.phyhelper;

public class PacketStreamEncoder {
}
