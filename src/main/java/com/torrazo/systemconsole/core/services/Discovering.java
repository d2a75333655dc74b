package com.torrazo.systemconsole.core.services;

/**
 * Marks a connection node whose endpoints are still being discovered.
 */
public interface Discovering {
}
