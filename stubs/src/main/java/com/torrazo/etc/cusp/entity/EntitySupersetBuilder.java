// Stand-in for the compiler engine's entity superset builder (not in the repo): it builds no superset.
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.etc.cusp.functionunit.FUEntity;

import java.util.Collection;

/**
 * The superset of the ports of a function-unit entity over all its generic values, one collection
 * of ports per clock domain.
 */
public class EntitySupersetBuilder
{
    public static Collection<Collection<IPort>> getSuperset(FUEntity entity, boolean includeUnused)
    {
        throw new UnsupportedOperationException("compiler engine stand-in: port superset of " + entity);
    }
}
