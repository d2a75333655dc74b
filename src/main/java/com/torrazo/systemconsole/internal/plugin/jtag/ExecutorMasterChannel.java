/*
 * Memory channel that checks each access against its claims and its factory's alignment, then
 * hands the request to the factory that created it. Reads, writes and verifies all pass through
 * checkValidAccess first, which rejects calls once the channel is closed. When the channel closes,
 * it reports to its factory through a weak reference to itself.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.services.ChannelClosedException;
import com.torrazo.systemconsole.core.services.ChannelException;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.internal.core.phyhelper.BaseChannel;
import com.torrazo.systemconsole.internal.core.services.MasterChannelHelper;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.concurrent.Future;

/**
 * Channel from executor master
 */
public class ExecutorMasterChannel
         extends BaseChannel
         implements IMasterChannel
{
   ExecutorMasterChannel(ExecutorMasterChannelFactory mcf, IMasterChannelFactory.MasterClaim[] claims)
   {    
      // Alignment is read from the factory once, and each later access check uses that cached
      // value.
      super(null);
      this.mcf = mcf;
      this.alignment = mcf.getAlignment();
      this.claims = claims;
   }

   @Override
   public IMasterChannelFactory getFactory()
   {
      return mcf;
   }
   
   WeakReference<ExecutorMasterChannel> getRef()
   {
      return ref;
   }
   
   IMasterChannelFactory.MasterClaim[] getClaims()
   {
      return claims;
   }
   
   /**
    * The factory receives the same weak reference that getRef returns, so it can match this
    * channel among the ones it tracks.
    */
   protected void doClose(Exception exception)
   {
      /* Tell master factory we are closing with a weak reference
       * so that in the case the master factory doesn't shut us down,
       * a) we don't get leaks of this channel
       * b) we don't prevent the factory from being garbage collected.
       */
      mcf.closeChannel(ref);
   }
   
   @Override
   public Future<ByteBuffer> readMemory(IAddress address, int size)
      throws ChannelException
   {
      // Reads are checked with write false, so read-only claims accept them.
      checkValidAccess(address, size, false);
      return mcf.readMemory(address, size);
   }
   
   @Override
   public Future<ByteBuffer> readMemory(IAddress address, IMemoryService.TransferSize size)
       throws ChannelException
   {
      // The transfer size's byte count serves as both the checked length and the read length.
      checkValidAccess(address,size.getSizeInBytes(),false);
      return mcf.readMemory(address, size.getSizeInBytes());
   }

   @Override
   public Future<Void> writeMemory(IAddress address, ByteBuffer data)
       throws ChannelException
   {
      checkValidAccess(address, data.remaining(), true);
      return mcf.writeMemory(address, data);
   }
   
   @Override
   public Future<Void> writeMemory(IAddress address, ByteBuffer data, IMemoryService.TransferSize size)
         throws ChannelException
   {
      // Only the transfer's byte count is checked against the claims, not everything left in the
      // buffer.
      checkValidAccess(address, size.getSizeInBytes(), true);
      if (data.remaining() < size.getSizeInBytes()) {
         throw new IllegalArgumentException(String.format("Must provide at least %d bytes of data for a %s transaction", 
                                                          size.getSizeInBytes(), size.name()));
      }
      // The slice starts at the caller's current position. The caller's position then moves past
      // the consumed bytes, and the slice is limited to exactly the transfer size. With position
      // 10 and a 4-byte size, the write gets bytes 10 to 13 and the caller's buffer is left at 14.
      ByteBuffer buffer = data.slice();
      data.position(data.position() + size.getSizeInBytes());
      buffer.limit(buffer.position() + size.getSizeInBytes());
      return mcf.writeMemory(address, buffer);
   }

   @Override
   public Future<Boolean> verifyMemory(IAddress address, ByteBuffer data)
         throws ChannelException
   {
      // Verification only compares data, so it is checked as a read rather than a write.
      checkValidAccess(address, data.remaining(), false);
      return mcf.verifyMemory(address, data);
   }
   
   private void checkValidAccess(IAddress address, int size, boolean write)
      throws ChannelException
   {
      // The open test comes before the claim check, so a closed channel always raises
      // ChannelClosedException, even for out-of-range addresses.
      if (!isOpen()) {
         throw new ChannelClosedException();
      }
      MasterChannelHelper.checkValidAccess(address, size, write, claims, alignment);
   }
   
   private final WeakReference<ExecutorMasterChannel> ref = new WeakReference<ExecutorMasterChannel>(this);
   
   private final ExecutorMasterChannelFactory mcf;
   
   private final int alignment;
   
   private final IMasterChannelFactory.MasterClaim[] claims;

}
