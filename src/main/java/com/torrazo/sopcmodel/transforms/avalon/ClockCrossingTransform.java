/*
 * Inserts a clock-crossing adapter on each streaming connection whose two endpoints resolve to
 * different clock sources. doExecute reads the "$system" adapter choice, defaulting to a handshake
 * crosser, then builds a traverser and an ensemble graph from the Merlin system and checks every
 * connection in turn. Each qualifying connection is reported, then split by a new handshake
 * crosser or dual-clock FIFO module. That module is wired to clock and reset and parameterised
 * from the original start point's data and channel widths. In AUTO mode the choice depends on
 * whether the traverser reaches a bursting master.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EClockAdapter;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.ensemble.KnownAssignment;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.mm.ITransactor;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.Utilities;

public class ClockCrossingTransform extends MerlinTransformStep {

   private static final String ASYNC_FIFO = "async_fifo";
   private static final String CROSSER = "crosser";

   static final String FIFO_CHANNEL_WIDTH = "CHANNEL_WIDTH";
   static final String FIFO_OVERRIDE_MAXCHANNEL = "ENABLE_EXPLICIT_MAXCHANNEL";
   static final String FIFO_MAXCHANNEL = "EXPLICIT_MAXCHANNEL";
   static final String FIFO_DEPTH = "FIFO_DEPTH";

   static final String HANDSHAKE_SYMWIDTH = "BITS_PER_SYMBOL";
   static final String HANDSHAKE_DATA_WIDTH = "DATA_WIDTH";
   static final String HANDSHAKE_CHANNEL_WIDTH = "CHANNEL_WIDTH";
   static final String HANDSHAKE_USE_CHANNEL = "USE_CHANNEL";
   static final String HANDSHAKE_USE_PACKETS = "USE_PACKETS";
   static final String HANDSHAKE_PIPELINE = "USE_OUTPUT_PIPELINE";
   
   /**
    * Used when no clock-crossing assignment exists in "$system".
    */
   private static final EClockAdapter DEFAULT_CLOCK_ADAPTER = EClockAdapter.HANDSHAKE;

   public ClockCrossingTransform(BeanElementClass<?> ec) {
      super(ec);
   }
   // element class, created lazily on first use
   private static BeanElementClass<ClockCrossingTransform> myElementClass = null;

   /**
    * Stores the element class in a static field on the first call and builds a new instance from
    * it on each call.
    */
   public static ClockCrossingTransform create() {
      if (myElementClass == null) {
         myElementClass = BeanElementClass.create(ClockCrossingTransform.class);
      }
      return myElementClass.newInstance();
   }

   /**
    * Both fields are set at the start of doExecute and read while adapters are added, so the
    * helpers below rely on doExecute having set them first.
    */
   private MerlinTraverser traverser;
   private EClockAdapter adapterSelection;

   @Override
   public void doExecute(IMessageLogger logger) {
      super.doExecute(logger);

      setAdapterSelection(getSystemClockAdapterSelection());
      traverser = new MerlinTraverser(getMerlinSystem());

      // The graph is built once and reused for every clock-source lookup.
      EnsembleGraph graph = Utils.createGraph(getMerlinSystem());
      for (IConnection connection : getMerlinSystem().getConnections()) {
         // This filter runs before the clock check, so non-streaming links, links with a missing
         // endpoint and links to non-Merlin points never reach the clock-source lookups.
         if (cannotAdaptConnection(connection)) {
            continue;
         }
         if (needsClockAdaptation(connection, graph, logger)) {
            addClockCrossing(connection, graph, logger);
         }
      }
   }
   
   private void setAdapterSelection(EClockAdapter adapterChoice) {
       adapterSelection = adapterChoice;
   }

   /**
    * Compares the resolved clock sources by reference. Endpoints traced to the same source point
    * get no adapter. If exactly one lookup yields null they count as different; if both yield
    * null, no adapter is added.
    */
   private boolean needsClockAdaptation(IConnection connection, EnsembleGraph eg, IMessageLogger logger) {
      IConnectionPoint startClock = Utils.getClockSource(connection.getStart(), eg, logger);
      IConnectionPoint endClock = Utils.getClockSource(connection.getEnd(), eg, logger);
      return startClock != endClock;
   }

   /**
    * Only Avalon-ST connections between two Merlin points can be adapted.
    */
   private boolean cannotAdaptConnection(IConnection connection) {
      if (!"avalon_streaming".equals(connection.getType())) {
         return true;
      }
      if (connection.getStart() == null || connection.getEnd() == null) {
         // Without both endpoints there is nothing to adapt.
         return true;
      } else if (!Utils.isMerlinPoint(connection.getStart()) || !Utils.isMerlinPoint(connection.getEnd())) {
         return true;
      }
      return false;
   }

   /**
    * The message is logged before the selection is tested. A selection matching none of the three
    * cases is still reported but adds no module.
    */
   private void addClockCrossing(IConnection connection, EnsembleGraph eg, IMessageLogger logger) {
      reportClockAdaptation(connection, logger);
      if (adapterSelection == EClockAdapter.FIFO) {
         addFifo(connection, logger);
      }
      if (adapterSelection == EClockAdapter.HANDSHAKE) {
         addHandshake(connection, logger);
      }
      if (adapterSelection == EClockAdapter.AUTO) {
         selectAutoAdapter(connection, eg, logger);
      }
   }

   /**
    * Names the module from the connection with the "crosser" tag. Parameters are set after
    * insertAdapter, from the connection's original start point.
    */
   private void addHandshake(IConnection connection, IMessageLogger logger) {
      String name = TransformUtils.concoctFabricComponentName(getMerlinSystem(), connection, CROSSER, true);
      IModule handshake = Utils.addModule("altera_avalon_st_handshake_clock_crosser", getLibrarian(), name, getMerlinSystem(),
            logger);
      insertAdapter(handshake, connection, logger);
      setHandshakeParameters(handshake, connection.getStart());
   }

   private void addFifo(IConnection connection, IMessageLogger logger) {
      String name = TransformUtils.concoctFabricComponentName(getMerlinSystem(), connection, ASYNC_FIFO, true);
      IModule fifo = Utils.addModule("altera_avalon_dc_fifo", getLibrarian(), name, getMerlinSystem(), logger);
      insertAdapter(fifo, connection, logger);
      setFifoParameters(fifo, connection.getStart());
   }

   /**
    * Uses a FIFO when a bursting master is reachable across the connection,
    * otherwise a handshake crosser.
    */
   private void selectAutoAdapter(IConnection connection, EnsembleGraph eg, IMessageLogger logger) {
      final IConnectionPoint start = connection.getStart();
      final IConnectionPoint end = connection.getEnd();
      boolean hasBurstingMaster = hasBurstingMaster(start, end);
      if (hasBurstingMaster) {
         addFifo(connection, logger);
      } else {
         addHandshake(connection, logger);
      }
   }

   /**
    * Checks destinations reachable from the start point, then sources reaching the end point.
    * Returns true on the first transactor that is both a master and bursting, and false if neither
    * side has one.
    */
   private boolean hasBurstingMaster(IConnectionPoint start, IConnectionPoint end) {
      for (ITransactor info : traverser.getDestinationInfo(start)) {
         if (isBurstingMaster(info)) {
            return true;
         }
      }
      for (ITransactor info : traverser.getSourceInfo(end)) {
         if (isBurstingMaster(info)) {
            return true;
         }
      }
      return false;
   }

   private boolean isBurstingMaster(ITransactor info) {
      return info.isMaster() && info.bursts();
   }

   /**
    * Splices the adapter's "in" sink and "out" source into the connection through
    * makeSTAdapterConnections. It then attaches clock and reset to each of those two points
    * separately.
    */
   private void insertAdapter(IModule adapter, IConnection connection, IMessageLogger logger) {
      IConnectionPoint aSrc = ElementUtils.getConnectionPoint(adapter, "out");
      IConnectionPoint aSink = ElementUtils.getConnectionPoint(adapter, "in");
      getMerlinSystem().makeSTAdapterConnections(connection, aSink, aSrc);
      
      Utils.connectMyClock(aSink, getMerlinSystem(), logger);
      Utils.connectMyClock(aSrc, getMerlinSystem(), logger);
      Utils.connectMyReset(aSink, getMerlinSystem(), logger);
      Utils.connectMyReset(aSrc, getMerlinSystem(), logger);      
   }

   /**
    * Symbol width equals the full data width, so a 32-bit data port gives BITS_PER_SYMBOL 32 and
    * DATA_WIDTH 32, one symbol per beat. Packets and channel are enabled and the output pipeline
    * is off.
    */
   private void setHandshakeParameters(IModule handshake, IConnectionPoint start) {
      int dataWidth = ElementUtils.getPortWidthByRole(start, "data");
      handshake.setValue(HANDSHAKE_SYMWIDTH, dataWidth);
      handshake.setValue(HANDSHAKE_DATA_WIDTH, dataWidth);
      handshake.setValue(HANDSHAKE_USE_PACKETS, 1);
      int channelWidth = Utils.getChannelWidth(start);
      handshake.setValue(HANDSHAKE_CHANNEL_WIDTH, channelWidth);
      handshake.setValue(HANDSHAKE_USE_CHANNEL, 1);
      handshake.setValue(HANDSHAKE_PIPELINE, 0);
   }

   /**
    * Uses the same width rule as the handshake crosser, plus a fixed depth of 8 and the
    * max-channel override on with an explicit value of 0.
    */
   private void setFifoParameters(IModule fifo, IConnectionPoint start) {
      int dataWidth = ElementUtils.getPortWidthByRole(start, "data");
      fifo.setValue(HANDSHAKE_SYMWIDTH, dataWidth);
      fifo.setValue(HANDSHAKE_USE_PACKETS, 1);
      int channelWidth = Utils.getChannelWidth(start);
      fifo.setValue(FIFO_CHANNEL_WIDTH, channelWidth);
      fifo.setValue(FIFO_OVERRIDE_MAXCHANNEL, Boolean.TRUE);
      fifo.setValue(FIFO_MAXCHANNEL, 0);
      fifo.setValue(FIFO_DEPTH, 8);
   }

   /**
    * Notify user that a clock crossing is being adapted.
    */
   private void reportClockAdaptation(IConnection connection, IMessageLogger logger) {
      String startName = ElementUtils.getConnectionPointFullName(connection.getStart());
      String endName = ElementUtils.getConnectionPointFullName(connection.getEnd());
      MessageUtils.infoF(logger, null, EMessageID.Other, Messages.CLOCK_ADAPTATION, startName, endName);
   }

   /**
    * A missing assignment yields the default; otherwise Utilities.valueOf maps the text to an
    * EClockAdapter constant.
    */
   private EClockAdapter getSystemClockAdapterSelection() {
      final IAssignment adapterAssignment = EnsembleUtils.findAssignment(getSystem(), "$system", KnownAssignment.CLOCK_CROSSING_ADAPTER.getAssignmentName());
      if (adapterAssignment == null) {
         return DEFAULT_CLOCK_ADAPTER;
      } else {
         return Utilities.valueOf(EClockAdapter.class, adapterAssignment.getAssignmentValue());
      }
   }
}
