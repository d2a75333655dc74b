package com.torrazo.sopcmodel.util;

/**
 * Identifies a component version (its name and version) in the IP migration tables.
 */
public interface IIpInfo
{
}
