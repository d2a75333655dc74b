package com.torrazo.systemconsole.core.services;

/**
 * What a channel asks of the resource it is made on.
 */
public interface IClaim {
	/** Whether this claim can be held while the other one is held. */
	default boolean isCompatible(IClaim other) {
		return true;
	}
}
