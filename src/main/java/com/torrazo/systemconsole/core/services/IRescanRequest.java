/*
 * Marker interface with no methods; implementing it adds only the type.
 */
package com.torrazo.systemconsole.core.services;

public interface IRescanRequest {
}
