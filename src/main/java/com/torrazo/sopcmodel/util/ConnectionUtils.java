/*
 * Builds a start/end label for a connection from the full names of its two points, for example
 * cpu.data_master/ram.s1.
 */
package com.torrazo.sopcmodel.util;

import com.torrazo.entityinterfaces.IConnection;

/**
 * Helpers for connections.
 */
public class ConnectionUtils
{
    private ConnectionUtils()
    {
    }

    /** @return "startModule.startPoint/endModule.endPoint" */
    public static String getConnectionFullName(IConnection connection)
    {
        return ElementUtils.getConnectionPointFullName(connection.getStart()) + "/"
                + ElementUtils.getConnectionPointFullName(connection.getEnd());
    }
}
