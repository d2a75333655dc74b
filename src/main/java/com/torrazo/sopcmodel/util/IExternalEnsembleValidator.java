package com.torrazo.sopcmodel.util;

/**
 * Validates a system with rules given from outside the system model (by the library).
 */
public interface IExternalEnsembleValidator
{
}
