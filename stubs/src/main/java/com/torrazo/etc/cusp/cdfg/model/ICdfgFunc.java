// Stand-in for the compiler engine's CDFG model (not in the repo): a function, a control-flow graph of nodes from a root node.
package com.torrazo.etc.cusp.cdfg.model;

import java.util.List;

import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.common.Location;

public interface ICdfgFunc
{
    ICdfgModule getModule();

    ICdfgThread getThread();

    String getName();

    void setName(String name);

    void setId(String id);

    Location getLocation();

    List<CdfgVariable> getParams();

    CdfgVariable getReturnVar();

    ICfgNode getRootNode();

    void setRootNode(ICfgNode node);

    ICfgNode[] getCfgNodes();

    ICfgNode newCfgNode(Location location);

    void removeCfgNode(ICfgNode node);
}
