package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IMemoryService;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Set;
import java.util.concurrent.Future;

/**
 * Common agent for both JTAG and USB masters
 */
public abstract class ExecutorMasterAgent 
         extends JtagAgent
{
   // --- IMasterChannelFactory methods ------------------------------------------------------
   
   protected BigInteger getSize()
   {
      // By default we don't know what the size is of the space being accessed
      return BigInteger.valueOf(1L << 32);
   }
   
   protected abstract IMasterChannelFactory.EndianFlavour getEndianFlavour();

   protected abstract Set<IMemoryService.TransferSize> getTransferSizes();
   
   protected abstract int getSplitSize();
   
   /**
    * 0 means there is no verify command, matching submitVerify, which throws unless overridden.
    */
   protected int getVerifySplitSize()
   {
      // By default there is no verify command
      return 0;
   }
   
   // --- IMasterChannelFactory core methods ------------------------------------------------
   
   protected void openAgent(boolean forInfo)
         throws Exception
   {
      // Open channel
      failed = null;
      // Cleared before opening so a failure from an earlier open is not reported for this one.
      try {
         this.open(forInfo);
      } catch (Exception ex) {
         // A failed open still closes the agent to release anything partly opened; close errors
         // are dropped so the caller receives the original exception.
         try { this.close(); } catch (Exception cex) { }
         throw ex;
      }
   }
   
   /**
    * The field is volatile, so a failure stored on one thread is visible to another thread that
    * reads it.
    */
   @Override
   protected void failed(Exception e)
   {
      // Stash failure case so it can be returned to caller later
      failed = e;
   }
   
   // ---------------------------------------------------------------------------------------
   
   /**
    * Open underlying agent and check ready for work
    */
   protected abstract void open(boolean forInfo)
         throws Exception;
   
   /**
    * Close underlying agent
    */
   protected abstract void close();
   
   /**
    * Submit read operation to agent
    * @param addr
    * @param bytes
    * @param tmp
    * @return Future to get result
    */
   protected abstract Future<ByteBuffer> submitRead(int addr,int bytes,ByteBuffer tmp)
         throws Exception;
   
   /**
    * Process byte order of user supplied write buffer
    * @param data  User supplied data
    * @param addr  Write address
    * @return Buffer to use in a write operation
    */
   protected abstract ByteBuffer prepareWriteBuffer(JtagExecutor ex, ByteBuffer data, int addr);
   
   /**
    * Submit write operation to agent
    * @param addr     Write address
    * @param bytes    Number of bytes to write
    * @param data     Data to write
    * @return Future to get result
    */
   protected abstract Future<ByteBuffer> submitWrite(int addr,int bytes,ByteBuffer data)
    throws Exception;
   
   /**
    * Submit verify operation to agent
    * @param addr     Verify address
    * @param bytes    Number of bytes to verify
    * @param data     Data to verify
    * @return Future to get result
    */
   protected Future<ByteBuffer> submitVerify(int addr,int bytes,ByteBuffer data)
         throws Exception
   {
      // Not supported by default
      throw new UnsupportedOperationException();
   }
   
   /** Copy of exception if we failed */
   private volatile Exception failed;
   
}
