package com.torrazo.sopcmodel.util;

/**
 * Tells which components of the library are outdated.
 */
public interface IOutdatedIpInfo
{
}
