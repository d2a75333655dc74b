/*
 * Finds the port of a connection point that plays a given role, using the port name only to break
 * ties when several ports share that role.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.hdlwriter.EntityWritingException;

import java.util.Collection;

final class EntityUtil
{

    private EntityUtil()
    {
    }

    /**
     * The same lookup with no interface name, so two or more ports with the role always end in
     * EntityWritingException.
     */
    public static IPort findPortMatchingRole(String role, IConnectionPoint cp)
        throws EntityWritingException
    {
        return findPortMatchingRole(role, null, cp);
    }

    /**
     * Returns null for a null cp or when no port has the role, and returns the sole match when
     * exactly one does. Otherwise it returns the first role match, in getPorts order, whose name
     * equals ifaceName. A null role throws NullPointerException as soon as there is a port to
     * test.
     */
    public static IPort findPortMatchingRole(String role, String ifaceName,
        IConnectionPoint cp) throws EntityWritingException
    {

        if (cp == null)
        {
            return null;
        }

        IPort match = null;
        int matches = 0;
        Collection<IPort> ports = cp.getPorts();
        for (IPort p : ports)
        {
            if (role.equals(p.getRole()))
            {
                match = p;
                matches++;
            }
        }

        // Covers both zero matches, where match is still null, and exactly one match.
        if (matches <= 1)
        {
            return match;
        }
        else if (ifaceName != null)
        {
            // Ambiguous role: fall back to matching the port name
            for (IPort p : ports)
            {
                // The name lookup checks only the ports with the matching role.
                if (ifaceName.equals(p.getName()) && role.equals(p.getRole()))
                {
                    return p;
                }
            }
        }

        // Reached when several ports share the role and either ifaceName is null or none of those
        // ports has that name.
        throw new EntityWritingException("Multiple ports with the same role");
    }

}
