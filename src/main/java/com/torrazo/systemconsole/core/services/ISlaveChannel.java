package com.torrazo.systemconsole.core.services;

/**
 * Reads and writes a slave's registers (addresses from the slave's base).
 */
public interface ISlaveChannel extends IMasterChannel {
}
