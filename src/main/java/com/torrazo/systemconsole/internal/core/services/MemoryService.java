package com.torrazo.systemconsole.internal.core.services;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.internal.core.ChannelService;

import java.nio.ByteBuffer;

/**
 * Base of the old-style memory services: the memory is seen as a region (made once by
 * createRegion); writes go through doWrite and doPoke once the service is open.
 */
public abstract class MemoryService extends ChannelService implements IMemoryService {
    private IRegion region;

    protected MemoryService(ISystemNode node) {
        super(node);
    }

    /** The memory as a region; its start is where claims on the memory begin. */
    protected abstract IRegion createRegion();

    public synchronized IRegion getRegion() {
        if (region == null) {
            region = createRegion();
        }
        return region;
    }

    public IAddress getStart() {
        return getRegion().getStart();
    }

    /** Writes one transfer of the given size at the address. */
    public void poke(IAddress address, ByteBuffer data, IMemoryService.TransferSize size) {
        checkOpen();
        doPoke(address, data, size);
    }

    /** Writes n bytes from data at the address. */
    public void writeMemory(IAddress address, ByteBuffer data, int n) {
        checkOpen();
        doWrite(address, data, n);
    }

    public IAddress createRelativeAddressInBytes(IAddress start, int offset) {
        return getRegion().createAddress(start.getLowerValue() + offset);
    }

    private void checkOpen() {
        if (!isOpen()) {
            throw new IllegalStateException("The memory service is not open");
        }
    }

    protected abstract void doPoke(IAddress address, ByteBuffer data, IMemoryService.TransferSize size);

    protected abstract void doWrite(IAddress address, ByteBuffer data, int n);
}
