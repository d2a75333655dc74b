package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.core.ISystemNode;

import java.util.List;

public interface IFabricChildProvider {
    /**
     * @return a list of children to be added to the node otherwise null
     */
    List<DuplicateSystemNode> getFabricChildren(ISystemNode conn);
}
