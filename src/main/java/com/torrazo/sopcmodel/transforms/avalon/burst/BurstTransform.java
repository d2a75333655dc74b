/*
 * Adds burst adapters to the domain passed to setDomain, which must be called before the step
 * runs. doExecute compares, for each slave, the largest byte count of its bursting masters with
 * what the slave can take. It then finds the agent's streaming command sink whose border link is
 * that slave, and the streaming connection into it. insertAdapter builds and sizes the adapter,
 * splices it into that connection, wires clock and reset, and hands the slave's border link to the
 * adapter's output.
 */
package com.torrazo.sopcmodel.transforms.avalon.burst;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Puts a burst adapter in front of each slave of the domain that cannot take the bursts of the
 * masters connected to it (a master bursts longer, in bytes, than the slave): the adapter sits on
 * the command connection into the slave's agent and breaks the bursts up. Without a domain
 * nothing is done.
 */
@BeanElementAnnotation.Name("merlin_burst_transform")
public class BurstTransform extends MerlinTransformStep {

   static final String BURST_ADAPTER = "altera_merlin_burst_adapter";
   private static final String SUFFIX = "burst_adapter";
   static final String IN_MAX_BYTE_CNT = "IN_MAX_BYTE_CNT";
   static final String OUT_MAX_BYTE_CNT = "OUT_MAX_BYTE_CNT";

   /** fields the adapter reads or rewrites */
   private static final EMerlinField[] adapterFields = {
         EMerlinField.ADDR,
         EMerlinField.BYTEEN,
         EMerlinField.BYTE_CNT,
         EMerlinField.BURSTWRAP,
         EMerlinField.BURST_SIZE,
         EMerlinField.BURST_TYPE,
         EMerlinField.TRANS_COMPRESSED_READ,
         EMerlinField.TRANS_WRITE,
         EMerlinField.TRANS_READ
   };

   /**
    * Also read by getLargestMasterByteCount, so it must not change between setDomain and the end
    * of doExecute.
    */
   private AvalonDomain originalDomain;

   public BurstTransform(BeanElementClass<?> ec) {
      super(ec);
   }

   private static BeanElementClass<BurstTransform> myElementClass = null;

   public static BurstTransform create() {
      if (myElementClass == null)
         myElementClass = BeanElementClass.create(BurstTransform.class);
      return myElementClass.newInstance();
   }

   public void setDomain(AvalonDomain domain) {
      originalDomain = domain;
   }

   @Override
   public void doExecute(IMessageLogger logger) {
      super.doExecute(logger);
      if (originalDomain == null)
         return;
      for (IConnectionPoint slave : originalDomain.getSlaves()) {
         int masterByteCount = getLargestMasterByteCount(slave);
         // Taking the max with numSymbols means a slave always takes at least one word. For
         // example, a slave with no burst support on a 4-symbol port gives max(0, 4) = 4, so a
         // master bursting 8 words on a 4-symbol port (32 bytes) gets an adapter.
         int slaveByteCount = Math.max(Utils.getMaxByteCount(slave), Utils.getNumSymbols(slave));
         if (masterByteCount <= slaveByteCount)
            continue;
         IConnectionPoint agentCommand = getAgentCommandSink(slave);
         if (agentCommand == null)
            continue;
         // The graph is rebuilt for each slave so that connections changed by earlier adapter
         // insertions are seen.
         IConnection connection = getMerlinSystem().getSTConnectionForPoint(agentCommand, Utils.createGraph(getMerlinSystem()));
         if (connection != null)
            insertAdapter(connection, masterByteCount, slaveByteCount, logger);
      }
   }

   /**
    * Non-bursting masters are skipped, so the result is 0 when no connected master bursts.
    */
   private int getLargestMasterByteCount(IConnectionPoint slave) {
      int largest = 0;
      for (IConnectionPoint master : originalDomain.getConnectedMasters(slave))
         if (Utils.isBursting(master))
            largest = Math.max(largest, Utils.getMaxByteCount(master));
      return largest;
   }

   /** The command input of the agent that works for the slave. */
   private IConnectionPoint getAgentCommandSink(IConnectionPoint slave) {
      // The border is compared by reference, and the first matching streaming sink found is taken
      // as the agent's command input.
      for (IModule m : getMerlinSystem().getModules())
         for (IConnectionPoint p : m.getConnectionPoints())
            if (!p.isStart() && "avalon_streaming".equals(p.getType())
                  && getMerlinSystem().getBorderByLinkPoint(p) == slave)
               return p;
      return null;
   }

   private void insertAdapter(IConnection connection, int inByteCount, int outByteCount, IMessageLogger logger) {
      IConnectionPoint command = connection.getEnd();
      String name = TransformUtils.concoctFabricComponentName(getMerlinSystem(), command, SUFFIX);
      // If the module cannot be made, nothing is added and the original connection stays as it is.
      IModule adapter = Utils.addModule(BURST_ADAPTER, getLibrarian(), name, getMerlinSystem(), logger);
      if (adapter == null)
         return;
      PacketFormat format = Utils.getPacketFormat(command);
      // A null format means the command point has no assignments extension, and then the field and
      // packet-format parameters are left at their defaults.
      if (format != null) {
         format.apply(adapter, adapterFields);
         adapter.setValue("MERLIN_PACKET_FORMAT", format.toString());
      }
      adapter.setValue("ST_DATA_W", ElementUtils.getPortWidthByRole(command, "data"));
      adapter.setValue("ST_CHANNEL_W", Utils.getChannelWidth(command));
      adapter.setValue(IN_MAX_BYTE_CNT, inByteCount);
      adapter.setValue(OUT_MAX_BYTE_CNT, outByteCount);

      IConnectionPoint adapterSink = ElementUtils.getConnectionPoint(adapter, "sink");
      IConnectionPoint adapterSource = ElementUtils.getConnectionPoint(adapter, "source");
      // The splice has to come before the clock and reset calls, because they hop from adapterSink
      // through a graph built from the system. Without the new connection they would log a missing
      // connection instead.
      getMerlinSystem().makeSTAdapterConnections(connection, adapterSink, adapterSource);
      Utils.connectMyClock(adapterSink, getMerlinSystem(), logger);
      Utils.connectMyReset(adapterSink, getMerlinSystem(), logger);
      // the adapter's output works for the slave, as the agent's command input does
      getMerlinSystem().inheritLinkTBorder(adapterSource, command);
   }
}
