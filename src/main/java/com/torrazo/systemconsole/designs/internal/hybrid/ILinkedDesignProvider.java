package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.designs.core.IDesignInstance;

/**
 * The hybrid node copies the tree... it refers up to somewhere to get what design a particular node has. This interface
 * is in order to ask the hybrid node where that is.
 */
public interface ILinkedDesignProvider {
    /**
     * May be null; the hybrid then just follows connection node names.
     */
    IDesignInstance getLinkedInstance();

    /**
     * Shared so that duplicates reached through different connections merge into one node.
     */
    DuplicateSystemNodeHolder getDuplicateHolder();
}
