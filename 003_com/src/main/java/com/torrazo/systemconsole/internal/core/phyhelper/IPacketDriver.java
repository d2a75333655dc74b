package com.torrazo.systemconsole.internal.core.phyhelper;

public interface IPacketDriver {
}
