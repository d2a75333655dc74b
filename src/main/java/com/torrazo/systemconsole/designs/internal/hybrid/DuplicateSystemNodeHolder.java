/*
 * Maps each link point to the primary duplicate node registered for it, so that later nodes for
 * the same link point can find that primary and merge into it.
 */
package com.torrazo.systemconsole.designs.internal.hybrid;

import com.torrazo.systemconsole.designs.internal.quartus_designs.LinkPoint;

import java.util.Map;
import java.util.WeakHashMap;

public class DuplicateSystemNodeHolder {
    /**
     * Weak keys let an entry disappear once its link point is no longer strongly referenced.
     */
    Map<LinkPoint, DuplicateSystemNode> groups = new WeakHashMap<LinkPoint, DuplicateSystemNode>();

    DuplicateSystemNode findGroup(LinkPoint lp)
    {
	return groups.get(lp);
    }
    void addGroup(LinkPoint lp, DuplicateSystemNode dg)
    {
	groups.put(lp, dg);
    }
}
