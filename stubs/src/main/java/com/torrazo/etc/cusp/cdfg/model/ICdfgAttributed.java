// Stand-in for the compiler engine's CDFG model (not in the repo): an item that carries attributes by kind.
package com.torrazo.etc.cusp.cdfg.model;

import java.util.Map;

public interface ICdfgAttributed
{
    /** The kind of an attribute; each kind of item has its own enum of them. */
    interface Kind
    {
    }

    Map<Kind, String> getAttribs();

    void setAttribute(Kind kind, Object value);
}
