package com.torrazo.sopcmodel.extensions;

/**
 * Describes a port role a connection point type allows.
 */
public interface IPortRoleDescriptor
{
    String getRole();

    /** @return the role of the port this one connects to, e.g. "read" for "write_n" pairs */
    String getRoleInverted();
}
