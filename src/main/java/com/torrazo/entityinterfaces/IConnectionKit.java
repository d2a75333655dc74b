package com.torrazo.entityinterfaces;

import com.torrazo.librarianinterfaces.IExtensible;

/**
 * A kind of connection: gives the classes of its start and end connection points.
 */
public interface IConnectionKit extends IExtensible
{
    /** @return the class of the start point (start true) or of the end point */
    IElementClass<IMutableConnectionPoint> getConnectionPoint(boolean start);
}
