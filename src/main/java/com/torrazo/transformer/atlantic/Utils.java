/*
 * Static helpers that splice an adapter module into an avalon_streaming connection held in a
 * mutable element list (the ensemble). The matchSource methods read parameters and port roles from
 * a source connection point and copy them onto the adapter's input-side settings.
 * insertAtlanticAdapter replaces one streaming connection with two that route through the adapter.
 * It then wires the adapter's clock and reset to whatever drives the source's associated clock and
 * reset. getAtlanticConnections, getUniqueName and the private lookups only read the ensemble;
 * insertAtlanticAdapter is the one method that adds to and removes from it.
 */
package com.torrazo.transformer.atlantic;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.components.atlantic.AdapterRoot.AtlanticAdapterRoot;
import com.torrazo.sopcmodel.components.atlantic.EUseEmpty;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.List;

public class Utils {

   private Utils() {

   }

   /**
    * Gets a list of streaming connections from a list of elements
    *
    * @param ensemble the original list.
    * @return a list with only the streaming connections.
    */
   public static List<IConnection> getAtlanticConnections(List<IElement> ensemble) {
      // Keeps the ensemble's order and skips every element that is not an IConnection.
      List<IConnection> connections = new ArrayList<IConnection>();

      for (IElement e : ensemble) {
         if (e instanceof IConnection) {
            IConnection c = (IConnection) e;

            // The match is an exact, case-sensitive comparison of the type string.
            if (c.getType().equals("avalon_streaming")) {
               connections.add(c);
            }
         }
      }
      return connections;
   }

   /**
    * Returns the value of a parameter of the connection point, as an int. If
    * the value of the parameter cannot be obtained, this function returns 0.
    *
    * @param acp the connection point
    * @param parameter the name of the parameter
    * @return the value of the parameter
    */
   public static int getValueInt(IConnectionPoint acp, String parameter) {
      // A null result becomes 0, so callers cannot tell a missing parameter from one that is
      // explicitly set to 0.
      Integer value = ElementUtils.getValueOrNull(acp, parameter, int.class);
      if (value == null) {
         return 0;
      }
      return value;
   }

   /**
    * Unlike getValueInt, this gives no default: a missing parameter yields null, and
    * matchSourceNonTimingParameters passes that null straight to the adapter.
    */
   public static String[] getValueStringArray(IConnectionPoint cp, String parameter) {
      return ElementUtils.getValueOrNull(cp, parameter, String[].class);
   }

   /**
    * Checks if a connection point has a port with the given role
    *
    * @param acp the connection point in question
    * @param role the port role being searched
    * @return true if the role exists or false otherwise
    */
   public static boolean hasPortRole(IConnectionPoint acp, String role) {
      // The role counts as present exactly when the port lookup returns a non-null port.
      IPort p = ElementUtils.getPortByRole(acp, role);
      if (p == null) {
         return false;
      }
      return true;
   }

   /**
    * Gets a unique name for the given atlantic adapter
    */
   public static String getUniqueName(IModule adapter, List<IElement> ensemble) {
      // Collects the name of every module in the ensemble, including the adapter itself if it is
      // already in the list.
      List<String> existingNames = new ArrayList<String>();
      String defaultName = adapter.getName();
      for (IElement e : ensemble) {
         if (e instanceof IModule) {
            IModule m = (IModule) e;
            existingNames.add(m.getName());
         }
      }
      String uniqueName = defaultName;
      int count = 1;
      // Appends an increasing suffix until the name is free. For example, with adapter "a" and
      // existing "a" and "a_1", it tries "a_1" (taken) and returns "a_2". A name not already taken
      // is returned unchanged.
      while (existingNames.contains(uniqueName)) {
         uniqueName = defaultName + "_" + count;
         count++;
      }
      return uniqueName;
   }

   public static void matchSourceNonTimingParameters(AtlanticAdapterRoot adapter,
           IConnectionPoint src) {

      int bitsPerSymbol = Utils.getValueInt(src, "dataBitsPerSymbol");
      int maxChannel = Utils.getValueInt(src, "maxChannel");
      final int srcChannelWidth = ElementUtils.getPortWidthByRole(src, "channel");
      final int srcErrorWidth = ElementUtils.getPortWidthByRole(src, "error");
      String[] srcErrorDescriptor = Utils.getValueStringArray(src, "errorDescriptor");

      // Packets are enabled only when both startofpacket and endofpacket ports exist; either one
      // alone counts as no packets.
      boolean srcHasPackets = Utils.hasPortRole(src, "startofpacket") && Utils.hasPortRole(src, "endofpacket");

      boolean srcHasEmpty = Utils.hasPortRole(src, "empty");

      int symbolsPerBeat = AtlanticConnectionPoint.calculateSymbolsPerBeat(src);

      adapter.setInSymbolsPerBeat(symbolsPerBeat);
      adapter.setInBitsPerSymbol(bitsPerSymbol);
      adapter.setInMaxChannel(maxChannel);
      adapter.setInChannelWidth(srcChannelWidth);
      adapter.setInErrorWidth(srcErrorWidth);
      adapter.setInErrorDescriptor(srcErrorDescriptor);
      adapter.setInUsePackets(srcHasPackets);
      // The empty-port setting is first set to NO and then raised to YES, so it is always
      // overwritten whatever the adapter held before.
      adapter.setInUseEmptyPort(EUseEmpty.NO);

      if (srcHasEmpty) {
         adapter.setInUseEmptyPort(EUseEmpty.YES);
      }

   }

   public static void matchSourceTimingParameters(AtlanticAdapterRoot adapter,
           IConnectionPoint src) {
      // A source without a readyLatency parameter gives a latency of 0 through getValueInt.
      int readyLatency = Utils.getValueInt(src, "readyLatency");
      final boolean srcHasReady = hasPortRole(src, "ready");

      adapter.setInReadyLatency(readyLatency);
      adapter.setInUseReady(srcHasReady);
   }

   public static void insertAtlanticAdapter(IModule adapter, IConnection c,
           List<IElement> ensemble) {
      IConnectionPoint src = c.getStart();
      IConnectionPoint sink = c.getEnd();
      // The adapter's output is its start-side streaming point and its input is its end-side one.
      // The old connection's source feeds the adapter input, and the adapter output feeds the old
      // sink.
      IConnectionPoint adapterSource = getOutConnectionPoint(adapter);
      IConnectionPoint adapterSink = getInConnectionPoint(adapter);

      AtlanticConnection srcConnection = AtlanticConnection.create();
      srcConnection.setStart(src);
      srcConnection.setEnd(adapterSink);

      AtlanticConnection sinkConnection = AtlanticConnection.create();
      sinkConnection.setStart(adapterSource);
      sinkConnection.setEnd(sink);

      ensemble.add(adapter);
      ensemble.add(srcConnection);
      ensemble.add(sinkConnection);

      // Add clock
      IConnectionPoint clockEnd = ElementUtils.getAssociatedClock(src);
      // The clock driver comes from the source side of the old connection, not the sink.
      IConnectionPoint clockSource = getClockSource(clockEnd, ensemble);
      // The adapter's clock is the one associated with its output connection point.
      IConnectionPoint adapterClock = ElementUtils.getAssociatedClock(adapterSource);

      // When no driver is found, the adapter gets no clock connection at all.
      if (clockSource != null) {
         ClockConnection clockConnection = ClockConnection.create();
         clockConnection.setStart(clockSource);
         clockConnection.setEnd(adapterClock);
         ensemble.add(clockConnection);
      }

      // Add Resets
      IConnectionPoint resetEnd = getAssociatedReset(src);
      // Every connection ending at the source's reset point supplies a driver, so the adapter
      // reset receives one new reset connection per driver, or none.
      List<IConnectionPoint> resetSources = getResetSources(resetEnd, ensemble);

      IConnectionPoint adapterReset = getAssociatedReset(adapterSource);
      for (IConnectionPoint resetSource : resetSources) {
         ResetConnection resetConnection = ResetConnection.create();
         resetConnection.setStart(resetSource);
         resetConnection.setEnd(adapterReset);
         ensemble.add(resetConnection);
      }

      // Remove old connection
      ensemble.remove(c);
   }

   /**
    * Returns null when the point has no module or its associatedReset value is blank. Otherwise it
    * looks up the named point on that same module.
    */
   private static IConnectionPoint getAssociatedReset(IConnectionPoint point) {
      IModule module = point.getModule();
      if (module == null) {
         return null;
      }

      String associatedResetName = ElementUtils.getValueOrNull(point, "associatedReset", String.class);

      if (AltString.isBlank(associatedResetName)) {
         return null;
      }

      return ElementUtils.getConnectionPoint(module, associatedResetName);
   }

   /**
    * Connections are matched by reference identity (==), not equals. Connections with a null start
    * are skipped.
    */
   private static List<IConnectionPoint> getResetSources(IConnectionPoint resetCp,
           List<IElement> ensemble) {
      List<IConnectionPoint> resetSources = new ArrayList<IConnectionPoint>();

      for (IElement e : ensemble) {
         if (e instanceof IConnection) {
            IConnection c = (IConnection) e;
            IConnectionPoint end = c.getEnd();
            IConnectionPoint start = c.getStart();

            if (end == resetCp && start != null) {
               resetSources.add(start);
            }
         }
      }

      return resetSources;
   }

   private static IConnectionPoint getInConnectionPoint(IModule adapter) {
      return getConnectionPointByDirection("avalon_streaming", false, adapter);
   }

   private static IConnectionPoint getOutConnectionPoint(IModule adapter) {
      return getConnectionPointByDirection("avalon_streaming", true, adapter);
   }

   /**
    * Returns the first point, in getConnectionPoints order, that has both the wanted direction and
    * the wanted type, or null if none does. Calling equals on the type string keeps a null point
    * type from throwing.
    */
   private static IConnectionPoint getConnectionPointByDirection(String type, boolean isStart, IModule adapter) {
      for (IConnectionPoint cp : adapter.getConnectionPoints()) {

         final boolean matchDirection = cp.isStart() == isStart;
         final boolean matchType = type.equals(cp.getType());

         if (matchDirection && matchType) {
            return cp;
         }
      }

      return null;
   }

   private static IConnectionPoint getClockSource(IConnectionPoint clockCp,
           List<IElement> ensemble) {
      // A clock point that is itself a start point is treated as its own source.
      if (clockCp != null && clockCp.isStart()) {
         return clockCp;
      }

      for (IElement e : ensemble) {
         if (e instanceof IConnection) {
            IConnection c = (IConnection) e;
            IConnectionPoint end = c.getEnd();
            IConnectionPoint start = c.getStart();

            // Returns the start of the first connection, in ensemble order, whose end is this
            // exact object. Any further drivers are ignored.
            if (end == clockCp) {
               return start;
            }
         }
      }

      return null;
   }

}
