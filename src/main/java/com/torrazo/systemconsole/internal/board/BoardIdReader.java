/*
 * Reads identification words from the start of a slave memory space and publishes them as board
 * type ids on a child "id" node. nodeAdded builds the reader and its child node, hooks it into the
 * rescan and badge machinery, then triggers the first scan. Each scan runs doRescan through the
 * system executor; updateResults passes its result to setProperties, which stores the ids and
 * pushes them onto a mutable cable. The stored ids are shared state: the scanner writes them and
 * the badge factory reads them to label the node.
 */
package com.torrazo.systemconsole.internal.board;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.ICablePart;
import com.torrazo.systemconsole.core.ICablePart.BoardTypeIds;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.IInterfaceContext.Route;
import com.torrazo.systemconsole.core.ISystemExecutor;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory.MasterClaim;
import com.torrazo.systemconsole.core.services.IRescanRequest;
import com.torrazo.systemconsole.core.services.ISlaveChannel;
import com.torrazo.systemconsole.core.services.ISlaveChannelFactory;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger.IBadgeFactory;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger.ISystemNodeBadge;
import com.torrazo.systemconsole.internal.core.services.RescanSource;
import com.torrazo.systemconsole.internal.plugin.jtag.ICablePartMutable;
import com.torrazo.systemconsole.internal.utilities.DiscoveryScanner;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class BoardIdReader
      implements RescanSource.IRescanListener
{
   public static void nodeAdded(ISystemNode slaveNode, boolean legacy)
   {
      // If no slave access then do nothing
      ISlaveChannelFactory scf = slaveNode.getInterface(ISlaveChannelFactory.class,  
                                                                                        IInterfaceContext.Route.THIS);
      // Nodes without a slave channel factory on this node itself get no "id" child and no
      // listener.
      if (scf == null) {
         return;
      }
      
      // Construct
      ISystemNode idNode = new SystemNode("id");
      // The badge factory and the rescan source are attached to the new node before it joins the
      // tree, and the first scan only starts once everything is connected.
      BoardIdReader idr = new BoardIdReader(slaveNode, idNode, scf, legacy);

      // Connect up badges and rescan interface
      SystemNodeBadger.addBadgeFactory(idNode, idr.badgeFactory);
      idNode.putInterface(RescanSource.class, RescanSource.SOURCE);
      
      // Connect to data model
      slaveNode.addChild(idNode);
      RescanSource.attachListener(slaveNode, idr);
      
      // Trigger first scan
      idr.scanner.rescanRequest();
   }
   
   private BoardIdReader(ISystemNode slaveNode, ISystemNode idNode, 
          ISlaveChannelFactory scf, boolean legacy)
   {
      this.idNode = idNode;
      this.legacy = legacy;
      // The executor is looked up from the root rather than from this node.
      ISystemExecutor exec = slaveNode.getInterface(ISystemExecutor.class, IInterfaceContext.Route.ROOT);
      scanner = new BoardIdScanner(exec, scf);
      badgeFactory = new BoardBadgeFactory();
   }
   
   @Override
   public void rescanRequest()
   {
      scanner.rescanRequest();
      // Changed listeners of the id node hear of the rescan request right after the scan is
      // queued.
      idNode.fireNodeChanged(IRescanRequest.class);
   }
   
   class BoardIdScanner extends DiscoveryScanner<BoardTypeIds>
   {
      public BoardIdScanner(ISystemExecutor exec, ISlaveChannelFactory scf)
      {
         super(exec, "Board ID");
         this.scf = scf;
      }
      
      @Override
      protected BoardTypeIds doRescan()
      {
         BoardTypeIds newTypeIds = null;
         try {
            IAddress zero = scf.createAddress(0L);
            // The read is 64 bytes in legacy mode and 32 otherwise, capped at the slave space
            // size, e.g. a 48-byte space in legacy mode gives 48.
            BigInteger size = BigInteger.valueOf(legacy ? 64 : 32).min(scf.getSize());
            MasterClaim claim = new MasterClaim(zero, size, MasterClaim.Mode.READ_ONLY);
            ISlaveChannel chan = scf.create(Collections.singletonList(claim));
            try {
               // The byte count is truncated to whole words, so a 48-byte size gives 12 words, and
               // a space under 4 bytes gives none.
               int words[] = new int[size.intValue() / 4];
               Future<ByteBuffer> future = chan.readMemory(zero, words.length * 4);
               // A read that takes longer than five seconds throws, and the outer catch turns that
               // into a null result.
               ByteBuffer data = future.get(5, TimeUnit.SECONDS);
               for (int i = 0; i < words.length; i++) {
                  // Each word is read in whatever byte order the returned buffer has.
                  words[i] = data.getInt();
               }
               int mid = 0, bid = 0;
               if (legacy) {
                  // Legacy mode needs at least 16 words, so a space capped below 64 bytes leaves
                  // both ids at zero.
                  if (words.length >= 16) {
                     // Legacy JTAG Method
                     mid = 110;
                     bid = words[15];
                  }
               } else {
                  // Altera type
                  if (words.length >= 4 && words[0] == -1585567043) {
                     mid = words[2];
                     bid = words[3];
                  }
                  // Avalon type
                  if (words.length >= 4 && (words[2] & 0x7fffffff) == 1588444911 && 
                      (words[3] & 0x7fffffff) == 1588444911) {
                     mid = 110;
                     bid = words[1];
                  }
               }                  
               // A read that matches no layout still produces an object, with both ids zero.
               newTypeIds = new BoardTypeIds(mid, bid);
            } finally {
               // A failure to close is ignored so it cannot hide the result or raise an error.
               try { chan.close(); } catch (Exception ex) { }
            }
         } catch (Exception ex) {
         }
         // Null means the read failed in some way, and setProperties then keeps the previous ids.
         return newTypeIds;
      }
      
      @Override
      protected void updateResults(BoardTypeIds newTypeIds)
      {
         setProperties(newTypeIds);
      }
      
      private final ISlaveChannelFactory scf;
   }
   
   void setProperties(BoardTypeIds typeIds)
   {
      // A null result from a failed scan keeps the last known ids.
      if (typeIds == null) {
         return;
      }
      if (typeIds.equals(this.typeIds)) {
         return;
      }
      // The ids are stored before the device connection is looked up, so the badge reflects them
      // even when no connection or mutable cable exists.
      this.typeIds = typeIds;
      IDeviceConnection dc = idNode.getInterface(IDeviceConnection.class,
                                                                    Route.FULL);
      if (dc == null) {
         return;
      }
      ICablePart cable = dc.getCable();
      if (cable instanceof ICablePartMutable) {
         ICablePartMutable cpm = (ICablePartMutable)cable;
         cpm.setBoardTypeIds(this.typeIds);
      }
   }
   
   private final ISystemNode idNode;
   private final boolean legacy;
   private final BoardIdScanner scanner;
   private final BoardBadgeFactory badgeFactory;

   /**
    * Both ids start at zero, so no badge appears until a scan reads a non-zero board id.
    */
   private BoardTypeIds typeIds = new BoardTypeIds(0,0);

   class BoardBadgeFactory
         implements IBadgeFactory
   {
      @Override
      public List<ISystemNodeBadge> getBadges(ISystemNode node)
      {
         List<ISystemNodeBadge> badges = new ArrayList<>();
         int boardId = typeIds.getBoardId();
         // A zero board id yields an empty list, and no badge is shown.
         if (boardId != 0) {
            int manufId = typeIds.getManufacturerId();
            // A manufacturer id of 110 with board id 5 gives "Board ID 110:5".
            String message = String.format("Board ID %d:%d", manufId, boardId);
            badges.add(new SystemNodeBadge(Level.INFO, message));
         }
         return badges;
      }
   }

}
