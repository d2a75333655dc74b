package com.torrazo.systemconsole.scripting.internal;

import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IChannel;

/**
 * A helper class to track open/close references to a TCL channel,
 * so that several users can share the same channel.
 *
 * When the last reference closes the channel it will trigger shutdown of the
 * underlying channel and close the resources.
 */
public class TCLChannelWrapper {
    private final String serviceType;
    private IChannel channel;
    private final ISystemNode node;
    private final String clientId;
    private final String libraryName;
    private int referenceCount;

    public TCLChannelWrapper(String serviceType, IChannel channel, ISystemNode node, String clientId, String libraryName) {
        this.channel = channel;
        this.serviceType = serviceType;
        // Starts at 1 because creating the wrapper counts as the first open.
        this.referenceCount = 1;
        this.clientId = clientId;
        this.libraryName = libraryName;
        this.node = node;
    }

    public String getClientId() {
        return clientId;
    }

    public String getLibraryName() {
        return libraryName;
    }

    public IChannel getChannel() {
        return channel;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getReferenceCount() {
        return referenceCount;
    }

    /**
     * Each open must be matched by one close, or the channel is never shut down.
     */
    public void open() {
        referenceCount++;
    }

    /**
     * Returns the remaining count; the channel is closed and cleared exactly when it reaches 0,
     * after which getChannel returns null.
     */
    public int close() {
        referenceCount--;
        if (referenceCount == 0) {
            channel.close();
            channel = null;
        }
        return referenceCount;
    }

    public ISystemNode getNode() {
        return node;
    }
}
