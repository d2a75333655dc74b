package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.transforms.mm.ArbitrationMap;
import com.torrazo.sopcmodel.transforms.mm.ni.INetworkInterfaceFactory;
import com.torrazo.sopcmodel.transforms.mm.ni.ISymmetryChecker;
import com.torrazo.sopcmodel.transforms.mm.ni.NetworkInterfaceFactoryCreator;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.Utilities;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Static helpers that derive widths, clocks, resets and maps from an AvalonDomain.
 */
public class DomainUtils {
   
   /**
    * Calculates the maximum bytecount a burst-capable master can have
    * based on the upsized streaming data width, and maximum burst length of this
    * master.
    * @param master Burstable master.
    * @param largestNumSymbols Streaming data width we are upsizing to.
    * @param packingEnabled Do we do address packing?
    * @return Maximum possible bytecount
    */
   static public int getUpsizedMasterMaxBytecount(
         IConnectionPoint master, 
         int largestNumSymbols, 
         boolean packingEnabled) 
   {
      // With no burst types given, every EBurstType is counted toward the maximum byte count.
      return getUpsizedMasterMaxBytecount(
         master, 
         largestNumSymbols, 
         packingEnabled, 
         IMemoryMappedConnectionPoint.EBurstType.values()
      );
   }
   
   
   /**
    * Calculates the maximum bytecount a burst-capable master can have
    * based on the upsized streaming data width, and maximum burst length of this
    * master.
    * @param master Burstable master.
    * @param largestNumSymbols Streaming data width we are upsizing to.
    * @param packingEnabled Do we do address packing?
    * @return Maximum possible bytecount
    */
   static public int getUpsizedMasterMaxBytecount(
         IConnectionPoint master, 
         int largestNumSymbols, 
         boolean packingEnabled,
         IMemoryMappedConnectionPoint.EBurstType...burstTypes) 
   {
      int maxBytecount = Utils.getMaxByteCountForBurstTypes(master, burstTypes);
      boolean isBursting = Utils.isBursting(master);
      int masterNumSym = Utils.getNumSymbols(master);
      // Narrow means the master has fewer symbols per beat than the width being upsized to.
      boolean isNarrow = (masterNumSym < largestNumSymbols);
      
      // Only bursting narrow masters grow. Any other master keeps its own maximum byte count.
      if (isBursting && isNarrow) {
         if (packingEnabled) {
            maxBytecount = calculateUpsizedPackedByteCount(maxBytecount, largestNumSymbols);
         }
         else {
            maxBytecount = calculateUpsizedUnpackedByteCount(maxBytecount, largestNumSymbols, masterNumSym);
         }
      }
      return maxBytecount;
   }

   static private int calculateUpsizedUnpackedByteCount(int maxBytecount,
                                                        int largestNumSymbols,
                                                        int masterNumSym)
   {
      // Each narrow beat fills a whole wide beat. For example, 64 bytes at 4 symbols is 16 beats,
      // which becomes 16 * 16 = 256 bytes at 16 symbols. The division truncates before the
      // multiply.
      return maxBytecount / masterNumSym * largestNumSymbols;
   }

   static private int calculateUpsizedPackedByteCount(int maxBytecount,
                                                      int largestNumSymbols)
   {
      // Calculate worst case alignment offset. That's when we are just at the
      // start of a new beat. If we add any bytes offset, that will generate an
      // extra beat for the beats in the burst.
      // Addr:    0h  1h  2h  3h
      //        +---------------+
      // Data:  | 1 | 2 | 1 | 2 |
      //        +---------------+
      //      1 burst      2 beats
      int optimalNumBeats = Utils.divCeil(maxBytecount, largestNumSymbols);
      // One more beat covers a start that is not aligned. For example, 64 bytes at 16 symbols is 4
      // beats, and the worst case of 5 beats gives 80 bytes.
      int worstNumBeats = optimalNumBeats + 1;
      return (worstNumBeats) * largestNumSymbols;
   }

   /**
    * Follow the clock source of the endpoint on the domain boundary.
    * @param domainPoint A connection point on the domain boundary.
    * @param domain Used to traverse internal connections to its endpoints until we
    * get to the endpoint on the domain boundary and then to the far end where the clock
    * info is.
    * @return The connection point who drives domainPoint's associated clock sink.
    */
   static public IConnectionPoint getClockSource(IConnectionPoint domainPoint, AvalonDomain domain) 
   {
      return Utils.getClockSource( domainPoint, domain.getSystemGraph(), null );
   }
   
   /** Looks for all clock source origins that are connected to clock sinks through
    * external connections in this domain.
    * @param domain Used to find clock sources. Should not be used on interconnect requirements.
    * @return A list of clocks from outside the domain that drive clock sinks inside the domain.
    */
   static public Set<IConnectionPoint> getConnectedExternalClockSources(AvalonDomain domain) {
      Set<IConnectionPoint> clockSources = new LinkedHashSet<IConnectionPoint>();
      for (IConnectionPoint point : domain.getConnectionPoints()) {
         IConnectionPoint associatedClock = ElementUtils.getAssociatedClock(point);
         IConnectionPoint clockSource = Utils.getClockSource(point, domain.getSystemGraph(), null );
         // If the current point's clock sink has an external clock source, add it to the list.
         final boolean associatedClockIsClockSink = !associatedClock.isStart();
         if (associatedClockIsClockSink && clockSource != null) {
            clockSources.add(clockSource);
         }
      }
      return clockSources;
   }
   
   /**
    * Follow the reset source of the endpoint on the domain boundary.
    * @param domainPoint A connection point on the domain boundary.
    * @param domain Used to traverse internal connections to its endpoints until we
    * get to the endpoint on the domain boundary.
    * @return The connection points who drive domainPoint's associated reset sink.
    */
   static public List<IConnectionPoint> getResetSources(IConnectionPoint domainPoint, AvalonDomain domain)
   {
      return Utilities.nonNull(Utils.getSourcesForAssociatedReset(domainPoint, domain.getSystemGraph()));
   }
   
   
   /**
    * A domain that doesn't have any associated resets needs to be connected to something.
    * This method iterates through the domain masters and returns the resets for the first one that has any.
    * @param domain Reset sources will be built from this domain's external associated reset source nodes.
    */
   static public List<IConnectionPoint> getLastResortResets(AvalonDomain domain) {
      List<IConnectionPoint> defaultResets = new ArrayList<IConnectionPoint>();
      
      for (IConnectionPoint master : domain.getMasters()) {
         // The first master with any reset sources wins, and later masters are not queried. With
         // no such master, the list stays empty.
         if (defaultResets.isEmpty()) {
            defaultResets = DomainUtils.getResetSources(master, domain);
         }
      }
      return defaultResets;
   }

   
   /** Figure out whether the given interconnect requirement domain's single
    * connection is symmetric, i.e. master and slave are identically
    * sized and have compatible timing, among other criteria.
    * @param domain Used to calculate symmetry for its single connection.
    * @param logger Used to report symmetry decision.
    * @return True if this is a symmetric master-slave connection.
    */
   static public boolean isSymmetric(AvalonDomain domain, IMessageLogger logger) {
      // Only single-connection domains can be symmetric. Both the interface's checker and a shared
      // clock source are required.
      if (domain.onlyOneConnection()) {
         IConnectionPoint master = domain.getMasters().get( 0 );
         IConnectionPoint slave = domain.getSlaves().get( 0 );
         final ISymmetryChecker checker = getSymmetryCheckerForPoint(master);
         boolean symmetric = checker.isSymmetric( master, slave, logger );
         // Evaluated even when the checker already said no, so the different-clock reason is still
         // logged.
         boolean sameClocks = sameClockDomain(master, slave, domain, logger);
         return symmetric && sameClocks;
      }
      return false;
   }

   private static ISymmetryChecker getSymmetryCheckerForPoint(
         IConnectionPoint master) 
   {
      // No librarian is passed, because only a symmetry checker is taken from the factory.
      NetworkInterfaceFactoryCreator creator
      = new NetworkInterfaceFactoryCreator(null);
      INetworkInterfaceFactory factory = creator.getFactoryForType(master.getType());
      return factory.createSymmetryChecker();
   }

   /** Figure out whether the connected slave is in the same clock domain as this master.
    * @param logger Log a line if they are not the same.
    * @return true if they are in the same clock domain.
    */
   private static boolean sameClockDomain(IConnectionPoint master,
         IConnectionPoint slave, AvalonDomain domain, IMessageLogger logger) 
   {
      IConnectionPoint masterSource = DomainUtils.getClockSource(master, domain);
      IConnectionPoint slaveSource = DomainUtils.getClockSource(slave, domain);
      // Identity comparison. Two points with no clock source both give null and therefore count as
      // the same clock domain.
      boolean sameClockSource = (masterSource == slaveSource); 
      if (!sameClockSource) {
         MessageUtils.infoF( logger, null, EMessageID.GenerationRelated, 
               Messages.REASON_INTERCONNECT_DIFFERENT_CLOCK_SOURCE, 
               ElementUtils.getConnectionPointFullName(master), 
               ElementUtils.getConnectionPointFullName(slave));
      }
      return sameClockSource;
   }

   /** Figure out whether the given slave is sharing the same clock
    * as any of the domain masters.
    * @return True if there is only one source in the domain for all masters and the slave.
    * */
   static public boolean sameClockAsMasters(
         IConnectionPoint slave, AvalonDomain domain) 
   {
      Set<IConnectionPoint> clockSources = new LinkedHashSet<IConnectionPoint>();
      // Find the master clocks.
      for (IConnectionPoint master : domain.getMasters()) {
         // Points without a clock source are ignored. If no point has one, the set is empty and
         // the result is false.
         IConnectionPoint source = getClockSource(master, domain);
         if (source != null) {
            clockSources.add(source);
         }
      }
      // Find the slave clock.
      IConnectionPoint source = DomainUtils.getClockSource(slave, domain);
      if (source != null) {
         clockSources.add(source);
      }
      
      // True only when all masters and the slave share one single source, not when the slave
      // merely matches one of several master clocks.
      return clockSources.size() == 1;
   }

   
   /**
    * From a given master, return an AddressMap representing its Avalon address map.
    * @param master Used to calculate its domain address map decode table.
    * @param domain Contains all the knowledge about this master's domain-specific address map decodes.
    * @return This master's address map in (slaveID,connection NamedAddress) tuples.
    */
   public static AddressMap getAddressMap(IConnectionPoint master, AvalonDomain domain) {
      AddressMap addressMap = new AddressMap();
      // The domain graph must exist before nodes are looked up in it.
      domain.ensureDomainGraph();
      
      EnsembleGraph.ConnectionPointNode masterNode = domain.getDomainGraph().getConnectionPointNode( master );
      // A master missing from the domain graph yields an empty address map.
      if (masterNode != null) {
         for (EnsembleGraph.ConnectionNode connNode : masterNode.getConnectionNodes()) {
            IConnection conn = connNode.getConnection();
            IConnectionPoint slave = conn.getEnd();
            // Each entry pairs the connection with the end slave's domain ID.
            int id = domain.getSlaveID(slave);
            AddressMap.AddressMapEntry slaveEntry = new AddressMap.AddressMapEntry(id, conn);
            addressMap.addAddressMapEntry(slaveEntry);
         }
      }
      return addressMap;
   }

   public static ArbitrationMap getArbitrationShares(IConnectionPoint slave, AvalonDomain domain) {
      ArbitrationMap arbitrationMap = new ArbitrationMap();
      domain.ensureDomainGraph();
      EnsembleGraph.ConnectionPointNode slaveNode = domain.getDomainGraph().getConnectionPointNode(slave);
      // Connections without a start node are skipped. Entries are keyed by the master's domain ID.
      for (EnsembleGraph.ConnectionNode connectionNode : slaveNode.getConnectionNodes()) {
         EnsembleGraph.ConnectionPointNode masterNode = connectionNode.getStartNode();
         if (masterNode != null) {
            IConnectionPoint master = masterNode.getConnectionPoint();
            ArbitrationMap.ArbitrationEntry entry = new ArbitrationMap.ArbitrationEntry(connectionNode.getConnection());
            arbitrationMap.addArbitrationEntry(domain.getMasterID(master), entry);
         }
      }
      return arbitrationMap;
   }
   
   /**
    * Gets the master in the domain which has the
    * widest packet format.
    * @param domain Domain to look inside.
    * @return The master in the domain with the
    * greatest total packet format width.
    */
   public static IConnectionPoint getWidestMaster(AvalonDomain domain) {
      IConnectionPoint widestMaster = null;
      int widestWidth = 0;
      for (IConnectionPoint master : domain.getMasters()) {
         // Strictly greater, so on a tie the earlier master wins. The result is null when there
         // are no masters or every width is 0.
         if (PacketFormat.getPacketFormat( master, domain).getTotalWidth() > widestWidth) {
            widestWidth = PacketFormat.getPacketFormat(master, domain).getTotalWidth();
            widestMaster = master;
         }
      }
      return widestMaster;
   }

   static public int getBurstwrapFieldWidth(AvalonDomain domain) {
      // The width is at least 1 even when no point supports wrapping or fixed bursts.
      int maxBurstcountWidth = 1;
      for (IConnectionPoint cp : domain.getConnectionPoints()) {
         final int maxByteCount = Utils
               .getMaxByteCountForBurstTypes(
                     cp,
                     IMemoryMappedConnectionPoint.EBurstType.WRAP_WITH_CONSTANT_BOUNDARY, 
                     IMemoryMappedConnectionPoint.EBurstType.WRAP_WITH_LENGTH_DEPENDENT_BOUNDARY,
                     IMemoryMappedConnectionPoint.EBurstType.FIXED);
         int burstcountWidth = Utilities.digitsNeeded(maxByteCount, 2);
         maxBurstcountWidth = Math.max( burstcountWidth, maxBurstcountWidth );
      }
      return maxBurstcountWidth;
   }
   
   static public int getMaximumBurstcountWidth(AvalonDomain domain) {
      // The width is at least 1, and it is sized from every connection point's overall maximum
      // byte count.
      int maxBurstcountWidth = 1;

      for (IConnectionPoint cp : domain.getConnectionPoints()) {
         int maxByteCount = Utils.getMaxByteCount(cp);
         int burstcountWidth = Utilities.digitsNeeded(maxByteCount, 2);
         maxBurstcountWidth = Math.max( burstcountWidth, maxBurstcountWidth );
      }

      return maxBurstcountWidth;
   }
   
   static public int inferByteenableWidth(AvalonDomain domain, IConnectionPoint point) {
      return Utils.getNumSymbols( point );
   }
   
   
   /**
    * Want to determine the maximum size of the bytecount where all masters will be upsized to the largest data width.
    */
   public static int getUpsizedBytecountWidth(AvalonDomain domain) {
      // Starts at 0, so a domain with no masters gives a width of 0.
      int bytecountWidth = 0;
      int widestSlaveNumSymbols = getWidestSlaveNumSymbols(domain);

      for (IConnectionPoint master : domain.getMasters()) {
         
         // UPSIZE TO THE LARGEST NUM_SYMBOLS to determine bytecount width
         int bytecount = getUpsizedMasterMaxBytecount(master, widestSlaveNumSymbols, !domain.hasNarrowSizeTransfers());
         int neededWidth = Utilities.digitsNeeded( bytecount, 2 );
         bytecountWidth = Math.max( bytecountWidth, neededWidth );
      }
      return bytecountWidth;
   }


   private static int getWidestSlaveNumSymbols(AvalonDomain domain) {
      int maxNumSymbols = 0;
      // Covers every connection point, masters included, not only slaves.
      for (IConnectionPoint p : domain.getConnectionPoints()) {
         int numSymbols = Utils.getNumSymbols( p );
         maxNumSymbols = Math.max( maxNumSymbols, numSymbols );
      }
      return maxNumSymbols;
   }

   static int getBurstSizeWidth(AvalonDomain domain) {
      int burstSizeWidth = 3; // SZ_WIDTH, LOG2CEIL(128)
      // check the data width of all the points
      List<IConnectionPoint> points = new ArrayList<IConnectionPoint>();
      points.addAll(domain.getMasters());
      points.addAll(domain.getSlaves());
      int maxDataWidth = 1;
      for (IConnectionPoint point : points) {
         // This assumes every master and slave carries a memory-mapped extension.
         final IMemoryMappedConnectionPoint mm = 
            point.getExtension(IMemoryMappedConnectionPoint.class);
         // The read width is used, falling back to the write width when the read width is 0.
         int dataWidth = 
            ((mm.getReadDataWidth() == 0) ? mm.getWriteDataWidth(): mm.getReadDataWidth());
         
         maxDataWidth = Math.max(dataWidth, maxDataWidth);
      }
      
      // The field widens to 4 only when some data width exceeds 1024.
      if (maxDataWidth > 1024)
         burstSizeWidth = 4; // SZ_WIDTH, LOG2CEIL(256)
      
      return burstSizeWidth;
   }
}
