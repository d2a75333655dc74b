package com.torrazo.systemconsole.core.services;

/**
 * What a channel asks of the resource it is made on.
 */
public interface IClaim {
}
