/*
 * Adapts an AJIDevice to IJtagChannelFactory for one fixed target, which is either the device
 * itself (position -1, ID 0) or a single node. create forwards the claims to openNode together
 * with the calling thread's timeout.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.aji;

import com.torrazo.systemconsole.core.services.IJtagChannel;
import com.torrazo.systemconsole.core.services.IJtagChannelFactory;

import java.util.List;

class AJIJtagChannelFactory implements IJtagChannelFactory {
    private final AJIDevice device;
    private final int nodePos;
    private final int encodedNodeId;
    /**
     * The timeout is per thread and starts at 10000 ms, so one thread setting it does not affect
     * other callers.
     */
    private final ThreadLocal<Integer> timeout = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return 10000;
        }
    };

    AJIJtagChannelFactory(AJIDevice device, int nodePos, int encodedNodeId) {
        this.device = device;
        this.encodedNodeId = encodedNodeId;
        this.nodePos = nodePos;
    }

    @Override
    public IJtagChannel create(List<JtagClaim> claims) throws Exception {
        return device
                .openNode(nodePos, encodedNodeId, claims, timeout.get().intValue());
    }

    public void setCreateTimeout(int newTimeout) {
        // Values below 1000 ms are raised to 1000; for example, 200 becomes 1000.
        timeout.set(Math.max(1000, newTimeout));
    }

    public Class<IJtagChannel> getFlavour() {
        return IJtagChannel.class;
    }
}
