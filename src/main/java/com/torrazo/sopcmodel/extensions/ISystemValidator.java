package com.torrazo.sopcmodel.extensions;

/**
 * Validates a whole system for a kind of connection point.
 */
public interface ISystemValidator
{
}
