package com.torrazo.entityinterfaces;

import java.util.Map;

/**
 * A connection point whose ports need role names that are unique within the point.
 */
public interface IConnectionPointUniqueRoles
{
    /** @return the unique role by port */
    Map<IPort, String> getUniqueRoleForPorts();
}
