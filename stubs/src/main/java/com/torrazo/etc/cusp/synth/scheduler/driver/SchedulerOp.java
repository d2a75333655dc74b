// Stand-in for the compiler engine's scheduler operation (not in the repo): an operation and its dependency edges.
package com.torrazo.etc.cusp.synth.scheduler.driver;

import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOpStyle;
import com.torrazo.etc.cusp.common.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * An operation to schedule: the CDFG operation it stands for, its style and the edges to the
 * operations it depends on (in) and that depend on it (out).
 */
public class SchedulerOp
{
    public String name;
    public ICdfgOp cOp;
    public ICdfgOpStyle type;
    public Location location;
    public List<SchedulerEdge> inEdges = new ArrayList<SchedulerEdge>();
    public List<SchedulerEdge> outEdges = new ArrayList<SchedulerEdge>();

    public SchedulerOp(String name)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
