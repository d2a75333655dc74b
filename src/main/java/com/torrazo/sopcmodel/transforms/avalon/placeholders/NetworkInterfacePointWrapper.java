/*
 * Sorts a streaming connection point into read or write channels by its name alone, and says
 * whether two wrapped points share at least one channel kind.
 */
package com.torrazo.sopcmodel.transforms.avalon.placeholders;

import com.torrazo.entityinterfaces.IConnectionPoint;

public class NetworkInterfacePointWrapper {
    private IConnectionPoint agentStreamingPoint;

    public NetworkInterfacePointWrapper(IConnectionPoint agentStreamingPoint) {
        this.agentStreamingPoint = agentStreamingPoint;
    }

    /**
     * Any name other than write_cp or write_rp counts as read, so a point named cmd is both a read
     * and a write channel.
     */
    public boolean isReadChannel() {
        if("write_cp".equals(agentStreamingPoint.getName()) ) return false;
        if("write_rp".equals(agentStreamingPoint.getName()) ) return false;
        return true;
    }

    public boolean isWriteChannel() {
        if("read_cp".equals(agentStreamingPoint.getName())) return false;
        if("read_rp".equals(agentStreamingPoint.getName())) return false;
        return true;
    }

    public boolean canConnectChannels(NetworkInterfacePointWrapper merlinPoint) {
        // For example, read_cp paired with write_rp gives false, while read_cp paired with any
        // point not named write_cp or write_rp gives true.
        if( (this.isReadChannel() && merlinPoint.isReadChannel()) ||
            (this.isWriteChannel() && merlinPoint.isWriteChannel()) ) return true;
        return false;
    }
}
