package com.torrazo.sopcmodel.extensions;

import java.util.List;

/**
 * A connection point class that describes the port roles it allows.
 */
public interface IGetPortRoleDescriptors
{
    List<IPortRoleDescriptor> getPortRoleDescriptors();
}
