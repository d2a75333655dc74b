package com.torrazo.systemconsole.core.services;

/**
 * Makes debug channels over a packet stream.
 */
public interface IDebugChannelFactory extends IChannelFactory<IDebugChannel, IPacketChannelFactory.PacketClaim> {
}
