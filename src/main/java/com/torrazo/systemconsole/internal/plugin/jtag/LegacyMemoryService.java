/*
 * Exposes a node's memory through one master channel that claims a span from the service's start
 * address: 2^32 bytes by default, or the size reported by a slave channel factory on the node.
 * openService must run before any read or write, because it creates the channel and caches the
 * master channel factory that checkArguments later reads. Reads and writes go through readMemory
 * and writeMemory, which check buffer room, alignment and transfer size and then restore the
 * caller's buffer position and limit. The inner address space routes region reads and writes to
 * the same two methods.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IChannelService;
import com.torrazo.systemconsole.core.services.IMasterChannel;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.internal.core.AddressSpace32;
import com.torrazo.systemconsole.internal.core.services.MemoryService;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

public class LegacyMemoryService extends MemoryService implements IMemoryService {
   private IMasterChannelFactory mcf;
   private IMasterChannel chan;
   
   public LegacyMemoryService( ISystemNode node ) {
      super( node );
      node.putInterface( IMemoryService.class, null );
   }
   
   @Override protected void openService() throws Exception {
      // 1L<<32 is 4294967296, the whole 32-bit address range; it is used only when the node has no
      // slave channel factory.
      BigInteger span = BigInteger.valueOf( 1L<<32 );
      
      ISlaveChannelFactory scf = node.getInterface( ISlaveChannelFactory.class );
      if( scf != null ) span = scf.getSize();
      
      List<IMasterChannelFactory.MasterClaim> claims = 
            Collections.singletonList( new IMasterChannelFactory.MasterClaim(
               this.getStart(), span, IMasterChannelFactory.MasterClaim.Mode.NORMAL ) );
      
      // getMasterChannelFactory throws when the node has no factory, so opening fails and chan
      // stays null.
      chan = getMasterChannelFactory().create(claims);
   }
   
   @Override protected void closeService() {
      // chan is cleared after closing, so a second close does nothing.
      if( chan != null ) {
         chan.close();
         chan = null;
      }
   }

   @Override
   protected IRegion createRegion() {
      return new LegacyAddressSpace();
   }
   
   @Override
   public Class<? extends IChannelService> getFlavor() {
      return IMemoryService.class;
   }

   /**
    * Returns the largest supported transfer size, or null if the factory reports none. Any
    * failure, including having no factory, falls back to 32-bit.
    */
   public IMemoryService.TransferSize maximumPeekSize() {
      try {
         // Despite its name, this holds the largest size seen so far; for sizes of 1, 4 and 2
         // bytes it ends as the 4-byte size.
         IMemoryService.TransferSize min = null;
         Set<IMemoryService.TransferSize> supportedSizes = getMasterChannelFactory().getSupportedTransferSizes();
         for (IMemoryService.TransferSize ts : supportedSizes) {
            // Keeps the current maximum unless this size is strictly larger.
            if (min != null && min.getSizeInBytes() >= ts.getSizeInBytes()) continue;
            min = ts;
         }
         return min;
      } catch (Exception e) {
         return IMemoryService.TransferSize.TRANSFER_32;
      }
   }

   public IMemoryService.TransferSize maximumPokeSize() {
      // Writes allow the same largest size as reads.
      return maximumPeekSize();
   }

   /**
    * The lookup result is cached on success; when the lookup fails nothing is cached, so the next
    * call looks again.
    */
   private IMasterChannelFactory getMasterChannelFactory() throws Exception {
      if( mcf == null ) {
         mcf = node.getInterface( IMasterChannelFactory.class );
         if( mcf == null ) throw new Exception( "No IMasterChannelFactory found" );
         
      }

      return mcf;
   }

   public void peek(IAddress address, ByteBuffer data, IMemoryService.TransferSize size) {
      readMemory( address, data, size.getSizeInBytes(), size );
   }

   public int readMemory(IAddress address, ByteBuffer data, int n) {
      return readMemory( address, data, n, null );
   }

   /**
    * Reads either n bytes or one unit of the given transfer size, and copies the result into data
    * at its current position. It returns n on success and 0 when the read, the wait or the copy
    * throws, for example when the channel returns more bytes than data has room for. The
    * IllegalArgumentException from checkArguments is thrown before the try block, so it reaches
    * the caller.
    */
   private int readMemory(IAddress address, ByteBuffer data, int n, IMemoryService.TransferSize transferSize) {
      checkArguments(address, data, n, transferSize);
      int origPosition = data.position();
      int origLimit = data.limit();
      int result = 0;
      try {
         Future<ByteBuffer> future;
         if (transferSize == null) {
            future = chan.readMemory(address, n);
         } else {
            future = chan.readMemory(address, transferSize);
         }
         ByteBuffer d = future.get();
         data.put(d);
         result = n;
      } catch (Exception e) {
         return result;
      } finally {
         // Restoring the position leaves the new bytes readable from where they were put: with
         // position 4 and n 8, bytes land at 4 to 11 and the position stays 4.
         data.limit(origLimit);
         data.position(origPosition);
      }
      return result;
   }

   protected void doPoke(IAddress address, ByteBuffer data, IMemoryService.TransferSize size) {
      writeMemory(address, data, size.getSizeInBytes(), size);
   }

   protected void doWrite(IAddress address, ByteBuffer data, int n) {
      writeMemory(address, data, n, null);
   }

   /**
    * Limiting data to position + n makes the channel send exactly n bytes. Failures are rethrown
    * unchecked, and the position and limit are restored either way.
    */
   private void writeMemory(IAddress address, ByteBuffer data, int n, IMemoryService.TransferSize transferSize) {
      checkArguments(address, data, n, transferSize);
      int origLimit = data.limit();
      int origPosition = data.position();
      try {
         // With position 4, n 8 and limit 20, the limit becomes 12, so the 8 bytes after the last
         // one are not sent.
         data.limit(data.position() + n);
         Future<Void> future;
         if (transferSize == null) {
            future = chan.writeMemory(address, data);
         } else {
            future = chan.writeMemory(address, data, transferSize);
         }
         future.get();
      } catch (Exception e) {
         throw new RuntimeException(e);
      } finally {
         data.limit(origLimit);
         data.position(origPosition);
      }
   }

   private void checkArguments(IAddress address, ByteBuffer data, int n, IMemoryService.TransferSize size)
      throws IllegalArgumentException
   {
      // Both paths check that the room between position and limit is at least n bytes.
      if (data.limit() - data.position() < n) {
         throw new IllegalArgumentException("Insufficient room in data buffer");
      }
      if (size != null) {
         // For a 4-byte transfer the mask is 3. Address 0x1002 gives 2 and is rejected as
         // misaligned; n of 6 gives 2 and is rejected as not a whole number of transfers.
         int alignMask = size.getSizeInBytes() - 1;
         if ((address.getLowerValue() & alignMask) != 0) {
            throw new IllegalArgumentException("Bad address alignment");
         } else if ((n & alignMask) != 0) {
            throw new IllegalArgumentException("Size must be a multiple of the transfer size");
         } else if (!mcf.getSupportedTransferSizes().contains(size)) {
            throw new IllegalArgumentException("Unsupported transfer size");
         }
      }
   }
   
   /**
    * Presents the service as a little-endian 32-bit address space whose reads and writes cover
    * each buffer's full remaining bytes.
    */
   class LegacyAddressSpace extends AddressSpace32 {
      public LegacyAddressSpace() {
         super(null, 0, Integer.MAX_VALUE);
      }
      
      public ByteOrder getByteOrder() {
         return ByteOrder.LITTLE_ENDIAN;
      }
      
      public void read( IAddress addr, ByteBuffer data ) throws java.lang.Exception {
         int n = data.remaining();
         // readMemory reports failure as 0 instead of throwing, so any short count is turned into
         // an exception here.
         if( LegacyMemoryService.this.readMemory(addr, data, n) != n ) throw new Exception( "Memory read failed" );
      }
      
      public void write( IAddress addr, ByteBuffer data ) throws java.lang.Exception {
         // Failures arrive from writeMemory as a RuntimeException that wraps the cause.
         LegacyMemoryService.this.writeMemory(addr, data, data.remaining() );
      }
   }   
}
