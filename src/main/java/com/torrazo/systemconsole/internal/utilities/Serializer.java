package com.torrazo.systemconsole.internal.utilities;

/**
 * Base of the classes a channel service names (among its secondary interfaces) to turn its
 * channel's values to and from text for remote clients. The service registry only keeps the
 * class.
 */
public abstract class Serializer {
}
