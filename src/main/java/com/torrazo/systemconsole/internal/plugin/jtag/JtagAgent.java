package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IJtagChannel;

/**
 * This is the basic mixin which enables an agent to perform JTAG locking. If
 * you do not want any locking to happen, simply ignore the lock() and unlock()
 * methods - objects provided to the JtagExecutor don't have to choose to perform
 * locking, they just have to make it available.
 */
public abstract class JtagAgent {

    /**
     * Get the channel through which we will be talking to JTAG
     *
     * @return JTAG channel
     */
    protected abstract IJtagChannel getChannel();

    /**
     * This agent has failed. Make sure this gets reflected up the chain
     *
     * @param e Exception which killed us
     */
    protected abstract void failed(Exception e);

    /**
     * Lock the JTAG channel for a given timeout. Does nothing if there is no
     * channel.
     *
     * @param timeout Time to wait for the lock
     * @throws ChannelException Failed to lock JTAG
     * @throws InterruptedException Interrupted during wait
     */
    protected void lock(int timeout) throws ChannelException,
        InterruptedException {
        // lock() and unlock() call getChannel() each time. When it returns null, both silently do
        // nothing, so the caller cannot tell whether any locking happened.
        IJtagChannel chan = getChannel();
        if (chan != null)
            chan.lock(timeout);
    }

    /**
     * Unlock the JTAG channel. Does nothing if there is no channel.
     *
     * @throws ChannelException Failure on unlock
     */
    protected void unlock() throws ChannelException {
        IJtagChannel chan = getChannel();
        if (chan != null)
            chan.unlock();
    }

}
