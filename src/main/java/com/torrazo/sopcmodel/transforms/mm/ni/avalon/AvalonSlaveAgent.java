/*
 * Builds an Avalon memory-mapped slave agent and its response and read-data FIFOs around one slave
 * terminal point, then wires them into the fabric. build creates any modules that are still
 * missing and derives the agent's parameters from the slave and its domain's masters. It then
 * rebuilds the element list with the agent, its clock and reset, the response FIFO, and either a
 * read-data FIFO or a direct loopback. Last, it deepens the FIFOs for slaves with write responses.
 * The order matters: the packet format must be set before the burst and response FIFO parameters
 * are read, and ECC_ENABLE must be written before the read-data FIFO reads it back.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.DomainUtils;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Instantiates and connects an Avalon MM slave agent together with its response and read-data FIFOs.
 */
public class AvalonSlaveAgent extends AvalonAgent
{
   /**
    * Created once in instantiateAgentAndFIFOs and reused on later builds, because that method only
    * fills fields that are still null.
    */
   private IModule                 responseFIFO;
   private IModule                 readdataFIFO;
   /**
    * Set by setPacketFormat, and read by getMaximumPacketBurstwrapValue, so it must be assigned
    * before the bursting parameters are computed.
    */
   private PacketFormat            packetFormat;

   private ILibrarian              librarian;
   private AvalonDomain            domain;

   /**
    * Parameter names written on the slave agent module.
    */
   public static final String      SUPPRESS_0_BYTEEN_CMD      = "SUPPRESS_0_BYTEEN_CMD";
   public static final String      BURSTCOUNT_WIDTH           = "AVS_BURSTCOUNT_W";
   public static final String      MAX_BYTE_CNT               = "MAX_BYTE_CNT";
   public static final String      MAX_BURSTWRAP              = "MAX_BURSTWRAP";
   public static final String      PREVENT_FIFO_OVERFLOW      = "PREVENT_FIFO_OVERFLOW";
   public static final String      AV_LINEWRAPBURSTS          = "AV_LINEWRAPBURSTS";

   /**
    * Parameter names written on the response and read-data FIFO modules.
    */
   public static final String      FIFO_SYMBOL_WIDTH          = "BITS_PER_SYMBOL";
   public static final String      FIFO_USE_MEMORY            = "USE_MEMORY_BLOCKS";
   public static final String      FIFO_LATENCY               = "EMPTY_LATENCY";
   public static final String      FIFO_DEPTH                 = "FIFO_DEPTH";
   public static final String      ECC_ENABLE                 = "ECC_ENABLE";
   public static final String      ERROR_WIDTH                = "ERROR_WIDTH";
   public static final String      FIFO_USE_PACKETS           = "USE_PACKETS";
   /**
    * Port names that both FIFO modules expose for their clock and reset.
    */
   private static final String     FIFO_CLOCK                 = "clk";
   private static final String     FIFO_RESET                 = "clk_reset";

   /** Creates the agent controller for the given slave connection point.
    */
   public AvalonSlaveAgent(IConnectionPoint point, AvalonDomain domain, ILibrarian librarian)
   {
      super(point);
      this.librarian = librarian;
      this.domain = domain;
   }

   /**
    * Wraps an existing agent module with a null terminal point; the librarian and domain are left
    * unset, and instantiateAgentAndFIFOs will not replace this agent.
    */
   public AvalonSlaveAgent(IModule agent)
   {
      super(null);
      this.agent = agent;
   }

   /**
    * Creates each module only if it is still null. The read-data FIFO uses the ECC-capable variant
    * when the system has ECC protection enabled. Both FIFOs are always created, even though
    * connectReaddataFifo may later leave the read-data FIFO out.
    */
   private void instantiateAgentAndFIFOs(MerlinSystem sys, IMessageLogger logger)
   {
      if (agent == null)
         agent = Utils.instantiateModule("altera_merlin_slave_agent", librarian, logger);
      if (responseFIFO == null)
         responseFIFO = Utils.instantiateModule("altera_avalon_sc_fifo", librarian, logger);
      if (readdataFIFO == null)
      {
         if (EnsembleUtils.hasEnabledEccProtection(sys))
            readdataFIFO = Utils.instantiateModule("altera_avalon_sc_fifo_w_ecc", librarian, logger);
         else
            readdataFIFO = Utils.instantiateModule("altera_avalon_sc_fifo", librarian, logger);
      }
   }

   /**
    * Instantiation must come first because every later step sets values on the modules. The
    * parameters come before rebuilding because the response FIFO width is read from the agent's
    * ST_DATA_W. The write-response edit comes last so it adds to depths already set.
    */
   @Override
   public IAgent build(MerlinSystem sys, IMessageLogger logger)
   {
      instantiateAgentAndFIFOs(sys, logger);
      setAgentParameters();
      rebuildElements(sys);
      editFIFOsIfSlaveHasWriteResponse();
      return this;
   }

   @Override
   public void updateChannelWidth(int channelWidth)
   {
      // Needs the agent module to exist, so build or the module constructor must have run first.
      agent.setValue("ST_CHANNEL_W", channelWidth);
   }

   @Override
   public List<IConnectionPoint> getCommandConnectionPoints()
   {
      // A single-element list holding the agent's command port, "cp".
      return Arrays.asList(new IConnectionPoint[] { ElementUtils.getConnectionPoint(agent, "cp") });
   }

   @Override
   public List<IConnectionPoint> getResponseConnectionPoints()
   {
      return Arrays.asList(new IConnectionPoint[] { ElementUtils.getConnectionPoint(agent, "rp") });
   }

   /**
    * setPacketFormat must precede setBurstingParameters, which reads packetFormat for the default
    * burstwrap value.
    */
   private void setAgentParameters()
   {
      setUniqueID();
      setPacketFormat();
      setCommandSuppression();
      setFIFOOverflowProtection();
      setBurstingParameters();
      setResponseParameters();
   }

   /**
    * Clearing before re-adding keeps repeated builds from accumulating duplicate elements.
    */
   private void rebuildElements(MerlinSystem sys)
   {
      clearElements();
      addElement(agent);

      // The agent is named first because both FIFO names are derived from it.
      agent.setName(TransformUtils.concoctFabricComponentName(sys, getTerminalPoint(), "agent"));
      readdataFIFO.setName(agent.getName() + "_rdata_fifo");
      responseFIFO.setName(agent.getName() + "_rsp_fifo");

      // These steps add the connection elements after the agent, and connectReaddataFifo also
      // decides whether the read-data FIFO is added at all.
      connectAgentToTerminal();
      connectAgentClock();
      connectAgentResets();
      connectResponseFIFO();
      connectReaddataFifo(sys);
   }

   /**
    * For a slave with a write-response port, both FIFOs are deepened by the slave's maximum
    * pending writes. For example, a response depth of 9, a read-data depth of 36 and 8 pending
    * writes give 17 and 44. The memory-or-register choice is then recomputed from the new
    * read-data depth: 44 is over 4, so memory blocks are used and the depth is rounded up to 64.
    */
   private void editFIFOsIfSlaveHasWriteResponse()
   {
      if (hasWriteResponsePort(getTerminalPoint()))
      {
         int responseFIFODepth = getResponseFIFODepth();
         int readdataFIFODepth = getReaddataFIFODepth();
         int maximumPendingWrites;
         maximumPendingWrites = ElementUtils.getValueOrNull(getTerminalPoint(),
            "maximumPendingWriteTransactions", int.class);
         int newResponseFIFODepth = responseFIFODepth + maximumPendingWrites;
         int newReaddataFIFODepth = readdataFIFODepth + maximumPendingWrites;

         responseFIFO.setValue(FIFO_DEPTH, newResponseFIFODepth);
         if (needsReaddataFIFO())
         {
            readdataFIFO.setValue(FIFO_DEPTH, newReaddataFIFODepth);
         }
         if (useMemoryBlocks(newReaddataFIFODepth))
            parameterizeFIFOForMemoryBlocks(newReaddataFIFODepth);
         else
            parameterizeFIFOForRegisters(newReaddataFIFODepth);
      }
   }

   /**
    * The format is derived from the terminal point and the domain and applied without the dropped
    * fields. ST_DATA_W holds its total width, which setResponseFIFOParameters later reads.
    */
   private void setPacketFormat()
   {
      packetFormat = PacketFormat.getPacketFormat(getTerminalPoint(), domain);
      packetFormat.apply(agent, excludeDroppedAndIgnoredFields(EMerlinField.values()));
      agent.setValue("MERLIN_PACKET_FORMAT", packetFormat.toString());
      agent.setValue("ST_DATA_W", packetFormat.getTotalWidth());
   }

   /**
    * Starts from a mutable copy of all fields and removes seven of them. A field that is not
    * present is ignored by remove, and order is preserved.
    */
   private EMerlinField[] excludeDroppedAndIgnoredFields(EMerlinField[] allFields)
   {
      /* dropped fields */
      List<EMerlinField> prunedFields = new ArrayList<EMerlinField>(Arrays.asList(allFields));
      prunedFields.remove(EMerlinField.TRANS_EXCLUSIVE);
      prunedFields.remove(EMerlinField.BURST_TYPE);
      prunedFields.remove(EMerlinField.THREAD_ID);
      prunedFields.remove(EMerlinField.CACHE);
      prunedFields.remove(EMerlinField.ADDR_SIDEBAND);
      prunedFields.remove(EMerlinField.DATA_SIDEBAND);
      prunedFields.remove(EMerlinField.QOS);

      return prunedFields.toArray(new EMerlinField[] {});
   }

   /**
    * Writes ECC_ENABLE as 0 or 1. This is only called on the read-data FIFO path, before
    * setReaddataFIFOParameters reads the value back.
    */
   private void setEccProtectionAgent(MerlinSystem sys)
   {
      boolean ecc_en = EnsembleUtils.hasEnabledEccProtection(sys);
      agent.setValue(ECC_ENABLE, Utils.boolToInt(ecc_en));
   }

   /**
    * The burstwrap limit defaults to all ones across the packet's BURSTWRAP field. Slaves with
    * line-wrapping bursts replace it with a value derived from the burstcount width.
    */
   private void setBurstingParameters()
   {
      int burstcountWidth = Utils.getSymbolBurstcountWidth(getTerminalPoint());
      int maxBytecount = Utils.getMaxByteCount(getTerminalPoint());
      int maxBurstwrap = getMaximumPacketBurstwrapValue();
      if (getTerminalPoint().getValue("linewrapBursts", boolean.class))
         maxBurstwrap = Utils.burstwrapValueForWrappingBurst(burstcountWidth);

      agent.setValue(BURSTCOUNT_WIDTH, burstcountWidth);
      agent.setValue(MAX_BYTE_CNT, maxBytecount);
      agent.setValue(MAX_BURSTWRAP, maxBurstwrap);
      boolean wrap = getTerminalPoint().getValue("linewrapBursts", boolean.class);
      agent.setValue(AV_LINEWRAPBURSTS, Utils.boolToInt(wrap));
   }

   private int getMaximumPacketBurstwrapValue()
   {
      // For example, a BURSTWRAP field 3 bits wide gives (1 << 3) - 1 = 7.
      return (1 << packetFormat.getWidth(EMerlinField.BURSTWRAP).intValue()) - 1;
   }

   private void setFIFOOverflowProtection()
   {
      // Always enabled, whatever the slave or domain.
      agent.setValue(PREVENT_FIFO_OVERFLOW, 1);
   }

   private void setCommandSuppression()
   {
      // Writes 1 or 0 explicitly, so a value from an earlier build is always overwritten.
      if (needsSuppression())
         agent.setValue(SUPPRESS_0_BYTEEN_CMD, 1);
      else
         agent.setValue(SUPPRESS_0_BYTEEN_CMD, 0);
   }

   /**
    * Decides whether 0-byteenable commands are suppressed for this slave. Write suppression only applies to
    * non-bursting slaves.
    * 
    * @return true if suppression is needed
    */
   private boolean needsSuppression()
   {
      boolean nonBurstingSlave = !Utils.isBursting(getTerminalPoint());

      // Does this slave's demultiplexer need suppress a 0-byteenable when another master is wider?
      // A master is considered wider if it has wider symbols, even if it has a smaller data width
      // E.g. 16-bit slave, 32-bit AVM #1, 8-bit AXI #2.
      boolean hasWideMaster = isNarrower(ElementUtils.getDataWidth(getTerminalPoint()), domain.getMasterDataWidths());

      // Does this slave's demultiplexer need suppress a 0-byteenable when AXI is present?
      boolean hasAXImaster = domain.anyMasterSupportsZeroByteenable();

      // Write suppression requires a non-bursting slave, while read suppression depends only on a
      // wider Avalon master.
      boolean writeCondition = (hasWideMaster || hasAXImaster) && nonBurstingSlave;
      boolean readCondition = hasWideAvalonMaster();

      return writeCondition || readCondition;
   }

   /**
    * Checks if there is a connected Avalon master whose data width is greater than this slave's. A master with the
    * same data width but bigger symbols does not count.
    * 
    * @return true if such a master exists
    */
   private boolean hasWideAvalonMaster()
   {
      // Only masters connected to this slave are checked, and the width comparison is strict, so
      // an equal width does not count.
      for (IConnectionPoint master : domain.getConnectedMasters(getTerminalPoint()))
      {
         boolean isAvalon = "avalon".equals(master.getType());
         boolean isWider = ElementUtils.getDataWidth(master) > ElementUtils.getDataWidth(getTerminalPoint());
         if (isAvalon && isWider)
            return true;
      }
      return false;
   }

   private void setUniqueID()
   {
      agent.setValue("ID", domain.getSlaveID(getTerminalPoint()));
   }

   private void connectAgentClock()
   {
      IConnectionPoint agentClock = ElementUtils.getConnectionPoint(agent, "clk");
      connectToTerminalPointClockSource(agentClock, domain);
   }

   private void connectAgentResets()
   {
      IConnectionPoint agentReset = ElementUtils.getConnectionPoint(agent, "clk_reset");
      connectToTerminalPointResetSources(agentReset, domain);
   }

   private void connectAgentToTerminal()
   {
      IConnectionPoint agentMaster = ElementUtils.getConnectionPoint(agent, "m0");
      // connectAvalon returns the connection element, which is added to the agent's elements.
      addElement(ElementUtils.connectAvalon(agentMaster, getTerminalPoint()));
   }

   private void connectResponseFIFO()
   {
      addElement(responseFIFO);
      setResponseFIFOParameters();
      connectResponseFIFOToAgent();
      // The FIFO takes its clock and reset from the same sources as the terminal point, like the
      // agent.
      connectToTerminalPointClockSource(getFIFOClock(responseFIFO), domain);
      connectToTerminalPointResetSources(getFIFOReset(responseFIFO), domain);
   }

   private IConnectionPoint getFIFOClock(IModule fifo)
   {
      return ElementUtils.getConnectionPoint(fifo, FIFO_CLOCK);
   }

   private IConnectionPoint getFIFOReset(IModule fifo)
   {
      return ElementUtils.getConnectionPoint(fifo, FIFO_RESET);
   }

   private void connectResponseFIFOToAgent()
   {
      IConnectionPoint fifoSink = ElementUtils.getConnectionPoint(responseFIFO, "in");
      IConnectionPoint fifoSrc = ElementUtils.getConnectionPoint(responseFIFO, "out");
      IConnectionPoint toFifo = ElementUtils.getConnectionPoint(agent, "rf_source");
      IConnectionPoint fromFifo = ElementUtils.getConnectionPoint(agent, "rf_sink");
      // Two streaming connections form a round trip: the agent's rf_source feeds the FIFO input,
      // and the FIFO output returns to the agent's rf_sink.
      addElement(Utils.connectAtlantic(toFifo, fifoSink));
      addElement(Utils.connectAtlantic(fifoSrc, fromFifo));
   }

   private void setResponseFIFOParameters()
   {
      // One bit wider than the agent's packet width ST_DATA_W, which setPacketFormat has already
      // written.
      int width = agent.getValue("ST_DATA_W", int.class).intValue() + 1;
      int depth = getResponseFIFODepth();
      responseFIFO.setValue(FIFO_SYMBOL_WIDTH, width);
      // The response FIFO carries packets, is built from registers rather than memory, and has an
      // empty latency of 1.
      responseFIFO.setValue(FIFO_USE_PACKETS, 1);
      responseFIFO.setValue(FIFO_USE_MEMORY, 0);
      responseFIFO.setValue(FIFO_LATENCY, 1);
      responseFIFO.setValue(FIFO_DEPTH, depth);
   }

   private int getResponseFIFODepth()
   {
      // responseFifoDepth = max(readLatency, max_MPR) + 1
      int maximumPendingReads = ElementUtils.getValueOrNull(getTerminalPoint(),
         "maximumPendingReadTransactions", int.class);
      int readLatency = ElementUtils.getValueOrNull(getTerminalPoint(), "readLatency", int.class);
      // For example, 8 maximum pending reads and a read latency of 2 give max(8, 2) + 1 = 9. With
      // 0 and 0 the result is 1.
      int maximumOutstandingResponses = Math.max(maximumPendingReads, readLatency);
      maximumOutstandingResponses++;// add 1 extra slot
      return Math.max(1, maximumOutstandingResponses);// cannot go below 1 even if latency is 0
   }

   private boolean needsReaddataFIFO()
   {
      // Checked in order; any single condition is enough to require the read-data FIFO.
      if (hasNarrowBurstingMaster())
         return true;
      if (!DomainUtils.sameClockAsMasters(getTerminalPoint(), domain))
         return true;
      if (hasByteenableInSystemAndNarrowSlaveWithMPR())
         return true;
      if (domain.mastersCanBackpressureResponses())
         return true;
      if (isVariableLatencyAndGeneratesWritesResponses())
         return true;
      if (hasConnectedMastersWithReorderBufferSupport())
         return true;
      return false;
   }

   private boolean hasNarrowBurstingMaster()
   {
      // Scans every master in the domain, not only the ones connected to this slave.
      for (IConnectionPoint master : domain.getMasters())
      {
         boolean narrowMaster = ElementUtils.getDataWidth(getTerminalPoint()) > ElementUtils.getDataWidth(master); //"narrower" is based on base data-width, ignoring symbol-size
         boolean masterBursts = Utils.isBursting(master);
         if (narrowMaster && masterBursts)
            return true;
      }
      return false;
   }

   private boolean hasByteenableInSystemAndNarrowSlaveWithMPR()
   {
      IMemoryMappedConnectionPoint mm = getTerminalPoint()
         .getExtension(IMemoryMappedConnectionPoint.class);
      // The slave must allow more than one outstanding transaction, have a byteenable port, and
      // face a wider master that also has byteenable.
      boolean slaveHasPendingReads = mm.getMaximumOutstandingTransactions() > 1;
      boolean slaveHasByteenable = hasByteenablePort(getTerminalPoint());

      for (IConnectionPoint master : domain.getMasters())
      {
         boolean narrowSlave = ElementUtils.getDataWidth(getTerminalPoint()) < ElementUtils.getDataWidth(master); //"narrower" is based on base data-width, ignoring symbol-size
         boolean masterHasByteenable = hasByteenablePort(master);
         boolean hasByteenableInSystemAndNarrorSlaveWithMPR = slaveHasPendingReads & slaveHasByteenable & narrowSlave
            & masterHasByteenable;
         if (hasByteenableInSystemAndNarrorSlaveWithMPR)
            return hasByteenableInSystemAndNarrorSlaveWithMPR;
      }
      return false;
   }

   private boolean hasByteenablePort(IConnectionPoint point)
   {
      return ElementUtils.hasPortRole(point, "byteenable")
         || ElementUtils.hasPortRole(point, "byteenable_n");
   }

   private boolean isVariableLatencyAndGeneratesWritesResponses()
   {
      boolean canSeeNonPostedWrites = false;
      // A single connected master that supports non-posted writes is enough to set the flag.
      for (IConnectionPoint master : domain.getConnectedMasters(getTerminalPoint()))
      {
         IMemoryMappedConnectionPoint mm = master
            .getExtension(IMemoryMappedConnectionPoint.class);
         if (mm.supportNonPostedWrite())
            canSeeNonPostedWrites = true;
      }
      boolean doesNotHaveWriteResponses = !hasWriteResponsePort(getTerminalPoint());
      int maximumPendingReads = ElementUtils.getValueOrNull(getTerminalPoint(),
         "maximumPendingReadTransactions", int.class);
      boolean hasPendingReads = (maximumPendingReads > 1);
      // True only when non-posted writes can reach a slave with no write-response port and more
      // than one pending read.
      return canSeeNonPostedWrites && doesNotHaveWriteResponses && hasPendingReads;
   }

   /**
    * Checks whether any master in the domain has an enabled reorder buffer, in which case the slave needs a read-data
    * FIFO.
    */
   private boolean hasConnectedMastersWithReorderBufferSupport()
   {
      List<IConnectionPoint> masters = domain.getMasters();
      // If the domain's system is not a MerlinSystem, no reorder buffer is checked and the method
      // returns false.
      MerlinSystem mmSystem = null;
      if (domain.getSystem() instanceof MerlinSystem)
         mmSystem = (MerlinSystem) domain.getSystem();
      if (mmSystem != null)
      {
         for (IConnectionPoint master : masters)
         {
            // Each master is mapped to its border terminal point; masters without one are skipped.
            IConnectionPoint terminalPoint = mmSystem.getBorderByLinkPoint(master);
            if (terminalPoint != null && EnsembleUtils.hasEnabledMasterReorderBuffer(mmSystem, terminalPoint))
               return true;
         }
      }
      return false;
   }

   private void connectReaddataFifo(MerlinSystem sys)
   {
      IConnectionPoint toFifo = ElementUtils.getConnectionPoint(agent, "rdata_fifo_src");
      IConnectionPoint fromFifo = ElementUtils.getConnectionPoint(agent, "rdata_fifo_sink");
      // Without a FIFO, the agent's read-data source is looped directly back to its own sink, and
      // ECC_ENABLE is not written.
      if (needsReaddataFIFO())
      {
         setEccProtectionAgent(sys);
         addElement(readdataFIFO);
         setReaddataFIFOParameters();
         IConnectionPoint fifoSink = ElementUtils.getConnectionPoint(readdataFIFO, "in");
         IConnectionPoint fifoSrc = ElementUtils.getConnectionPoint(readdataFIFO, "out");
         addElement(Utils.connectAtlantic(toFifo, fifoSink));
         addElement(Utils.connectAtlantic(fifoSrc, fromFifo));
         connectToTerminalPointClockSource(getFIFOClock(readdataFIFO), domain);
         connectToTerminalPointResetSources(getFIFOReset(readdataFIFO), domain);
      }
      else
         addElement(Utils.connectAtlantic(toFifo, fromFifo));
   }

   private void setReaddataFIFOParameters()
   {
      int width = ElementUtils.getDataWidth(getTerminalPoint()) + 2;// data width + 2 error bits
      readdataFIFO.setValue(FIFO_SYMBOL_WIDTH, width);
      readdataFIFO.setValue(FIFO_USE_PACKETS, 0);
      // ECC_ENABLE was set on the agent by setEccProtectionAgent just before this call. The error
      // width and the ECC flag are copied to the FIFO only when it is 1.
      int eccEnable = agent.getValue(ECC_ENABLE, int.class);
      if (eccEnable == 1)
      {
         readdataFIFO.setValue(ERROR_WIDTH, 1);
         readdataFIFO.setValue(ECC_ENABLE, eccEnable);
      }

      int depth = getReaddataFIFODepth();
      if (useMemoryBlocks(depth))
         parameterizeFIFOForMemoryBlocks(depth);
      else
         parameterizeFIFOForRegisters(depth);
   }

   private boolean useMemoryBlocks(int fifoDepth)
   {
      // A depth over 4 uses memory blocks; a depth of 4 or less uses registers.
      return fifoDepth > 4;
   }

   private void parameterizeFIFOForRegisters(int depth)
   {
      readdataFIFO.setValue(FIFO_USE_MEMORY, 0);
      // Register FIFOs have an empty latency of 0 and keep the exact depth.
      readdataFIFO.setValue(FIFO_LATENCY, 0);
      readdataFIFO.setValue(FIFO_DEPTH, depth);
   }

   private void parameterizeFIFOForMemoryBlocks(int depth)
   {
      readdataFIFO.setValue(FIFO_USE_MEMORY, 1);
      // Memory FIFOs have an empty latency of 3, and their depth is rounded up by nextPowerOfTwo.
      readdataFIFO.setValue(FIFO_LATENCY, 3);
      readdataFIFO.setValue(FIFO_DEPTH, nextPowerOfTwo(depth));
   }

   private int nextPowerOfTwo(int depth)
   {
      // Shifts 1 left by the value Utilities.log2Ceil returns. For a depth of 5 and a ceiling log
      // of 3, the result is 8.
      return 1 << (int) Utilities.log2Ceil(depth);
   }

   private int getReaddataFIFODepth()
   {
      // The number of queued commands times the largest burst in slave words. For example, 9
      // queued commands and 4 words give 36.
      int numberOfQueuedCommands = getResponseFIFODepth(); // based on latency, not prediction
      int maxBurstWordsInCommand = getMaxBurstWordsSeenBySlave();
      // When the only reason for the FIFO is the byteenable-with-pending-reads case, each queued
      // command holds a single word.
      if (hasByteenableInSystemAndNarrowSlaveWithMPR() && !hasNarrowBurstingMaster()
         && DomainUtils.sameClockAsMasters(getTerminalPoint(), domain) && !domain.mastersCanBackpressureResponses()
         && !hasConnectedMastersWithReorderBufferSupport())
         maxBurstWordsInCommand = 1;
      return numberOfQueuedCommands * maxBurstWordsInCommand;
   }

   private int getMaxBurstWordsSeenBySlave()
   { // max number of words AFTER upsizing
     // slave number of symbols takes into account packing of symbols, n symbols = m bytes

      int slaveNumSymbols = Utils.getNumSymbols(getTerminalPoint());
      // Treats a symbol count of zero as 1, so the divisions below never divide by zero.
      slaveNumSymbols = Math.max(1, slaveNumSymbols);
      int masterMaxBurstWords = 1;
      for (IConnectionPoint master : domain.getMasters())
      {
         // For each master, the upsized maximum byte count divided by the slave's symbols gives
         // words. The maximum is taken over all masters and starts at 1.
         int masterBurstSymbols = DomainUtils.getUpsizedMasterMaxBytecount(master, slaveNumSymbols, true);
         int masterBurstWords = masterBurstSymbols / slaveNumSymbols;
         masterMaxBurstWords = Math.max(masterMaxBurstWords, masterBurstWords);
      }
      int slaveMaxBurstWords = getBurstcountInWords(getTerminalPoint());
      // Capped by the slave's own burst size in words. For example, masters reaching 16 words
      // against a slave limit of 8 give 8.
      return Math.min(masterMaxBurstWords, slaveMaxBurstWords);
   }

   private int getBurstcountInWords(IConnectionPoint av)
   {
      int numSymbols = Utils.getNumSymbols(av);
      // The slave's maximum byte count divided by its symbols. With no symbols, the burst is one
      // word.
      if (numSymbols > 0)
         return Utils.getMaxByteCount(av) / numSymbols;
      else
         return 1;
   }

   @Override
   public IConnectionPoint getTerminalConnector()
   {
      // The same agent port, m0, that connectAgentToTerminal joins to the slave terminal point.
      return ElementUtils.getConnectionPoint(agent, "m0");
   }
}
