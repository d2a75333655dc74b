package com.torrazo.systemconsole.internal.core.slave;

public class SlaveChannelFactory {
}
