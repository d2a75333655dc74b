/*
 * Adapts a processor channel to ProcessorService's debug-mode, stepping and breakpoint hooks. The
 * channel is either one already open on the node's groups, which is borrowed, or a new exclusive
 * one from the factory. Every hook first opens the service lazily through the inherited open().
 * Debug operations then go to the channel's first thread, and breakpoints go to the channel.
 * Closing releases only a channel this service created.
 */
package com.torrazo.systemconsole.internal.plugin.jtag.oci;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.IRegister;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IProcessorChannel;
import com.torrazo.systemconsole.core.services.IProcessorChannelFactory;
import com.torrazo.systemconsole.core.services.IProcessorService;
import com.torrazo.systemconsole.core.services.IProcessorThread;
import com.torrazo.systemconsole.internal.core.services.ProcessorService;

import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;

public class LegacyProcessorService extends ProcessorService<Breakpoint> implements IProcessorService {
    
    private final IProcessorChannelFactory factory;
    private IProcessorChannel channel;
    private IProcessorThread thread;
    /**
     * True when the channel was borrowed from the node, which tells closeService not to close it.
     */
    private boolean stolenChannel;
    
    LegacyProcessorService(ISystemNode node, IProcessorChannelFactory factory) {
        super(node);
        this.factory=factory;
    }
    
    @Override
    protected void openService() throws Exception {
        List<IProcessorChannelFactory.ProcessorClaim> claims = Collections.singletonList(
                new IProcessorChannelFactory.ProcessorClaim(IProcessorChannelFactory.ProcessorClaim.Mode.EXCLUSIVE));
        
        // This flag is reset on every open so a borrowed state from an earlier open cannot leak
        // into this one.
        stolenChannel=false;
        channel = getNode().getInterface(IProcessorChannel.class, IInterfaceContext.Route.GROUPS);
        // An already-open channel on the node's groups is reused instead of claiming the processor
        // exclusively a second time.
        if (channel!=null && channel.isOpen())
            stolenChannel=true;
        else
            channel=factory.create(claims);
        // Only the first thread is used. An empty thread list would make get(0) throw, and
        // openService would then fail.
        thread = channel.getThreads().get(0);
    }
    
    /**
     * Propagates any failure from open() to the caller. It returns false only if the channel is
     * still null afterwards.
     */
    private boolean openIfNecessary() throws Exception {
        if (channel==null)
            open();
        return channel!=null;
    }
    /**
     * Swallows open failures and leaves channel null. The register getters use it, so they degrade
     * to an empty list or null instead of throwing.
     */
    private boolean openIfNecessaryQuiet() {
        if (channel==null) {
            try {
                open();
            } catch(Exception ex) {
                channel=null;
            }
        }
        return channel!=null;
    }
    
    @Override
    protected void closeService() {
        super.closeService();
        // A borrowed channel belongs to whoever opened it, so only a channel made by the factory
        // is closed here.
        if (!stolenChannel)
            channel.close();
        // Clearing the channel makes the next operation reopen the service through
        // openIfNecessary.
        channel=null;
    }
    
    public boolean inDebugMode() {
        try {
            if (!openIfNecessary())
                return false;
            // The call blocks until the thread's future completes.
            return thread.inDebugMode().get();
        } catch (Exception e) {
            // we may never have even asked the core yet, or we weren't able to
            // open the service.  Just assume false.
            return false;
        }
    }

    public List<IRegister> getRegisters() {
        if (!openIfNecessaryQuiet())
            return Collections.emptyList();
        return thread.getRegisters();
    }

    public IRegister getProgramCounter() {
        if (!openIfNecessaryQuiet())
            return null;
        return thread.getProgramCounter();
    }

    public IRegister getStackPointer() {
        if (!openIfNecessaryQuiet())
            return null;
        return thread.getStackPointer();
    }

    public ByteOrder getByteOrder() {
        return factory.getByteOrder();
    }
    
    protected void doEnterDebugMode(boolean reset) throws Exception {
        if (!openIfNecessary())
            return;
        if (reset) {
            // With reset set, the channel reset is asserted and then released. Only the second
            // call's future is waited on.
            channel.reset(true, true);
            channel.reset(false, true).get();
        } else {
            thread.enterDebugMode().get();
        }
    }

    protected void doLeaveDebugMode() throws Exception {
        if (!openIfNecessary())
            return;
        thread.leaveDebugMode().get();
    }
    
    protected void doSingleStep() throws Exception {
        if (!openIfNecessary())
            return;
        thread.singleStep();
    }

    @Override
    protected Breakpoint createBreak(IAddress addr, boolean hardware) {
        // Every breakpoint is built as an execute breakpoint with no action bits, whatever
        // hardware says.
        return new Breakpoint(Breakpoint.TYPE.EXECUTE,addr,0);
    }

    @Override
    protected void doAddBreak(Breakpoint brk) throws Exception {
        if (!openIfNecessary())
            return;
        // The channel always receives a HARDWARE breakpoint at the same address, whatever the
        // Breakpoint object's type or hardware flag.
        channel.addBreakpoint(new IProcessorChannel.Breakpoint(IProcessorChannel.BreakpointType.HARDWARE, brk.getAddress()));
    }

    @Override
    protected void doRemoveBreak(Breakpoint brk) throws Exception {
        if (!openIfNecessary())
            return;
        // A new descriptor with the same type and address as the one added is built, rather than
        // reusing the added object.
        channel.removeBreakpoint(new IProcessorChannel.Breakpoint(IProcessorChannel.BreakpointType.HARDWARE, brk.getAddress()));
    }

}
