/*
 * Numbers a domain's network ports from a map of terminal points to agents, then writes the result
 * into a Network placeholder. The constructor fills parallel lists whose positions are the port
 * indices. A master or slave terminal is repeated once for each command point of its agent, and
 * each command point is mapped to the position it took. apply reads those lists to set port
 * counts, widths, packet formats, arbitration and connectivity. The getters turn a port index back
 * into its terminal's clock and resets, or a command point into its port index.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.avalon.network.EArbScheme;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.Network;
import com.torrazo.sopcmodel.transforms.mm.ArbitrationMap;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.IAgent;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shape of a domain's network. Each command point of a master agent is one network master
 * port (m_cp&lt;i&gt;), each command point of a slave agent one network slave port
 * (s_cp&lt;j&gt;), numbered in agent order; a port carries its terminal's packet format, clock and
 * resets, and master port i reaches slave port j when their terminals are connected in the domain.
 */
public class DomainNetworkDecisions {

   private final Network network;
   private final AvalonDomain domain;
   /**
    * Holds the master terminal for each master port index. A terminal appears once per command
    * point of its agent, so an agent with two command points fills two consecutive entries with
    * the same terminal.
    */
   private final List<IConnectionPoint> masterTerminals = new ArrayList<IConnectionPoint>();
   private final List<IConnectionPoint> slaveTerminals = new ArrayList<IConnectionPoint>();
   /**
    * Parallel to masterTerminals: entry i is the name of the command point that produced master
    * port i, and apply uses it as the NetworkInput name.
    */
   private final List<String> masterPortNames = new ArrayList<String>();
   /**
    * Keyed by identity and shared by master and slave command points. The value is the port index
    * on the command point's own side, so a master and a slave command point may both map to 0.
    */
   private final Map<IConnectionPoint, Integer> indexByCommandPoint = new IdentityHashMap<IConnectionPoint, Integer>();

   public DomainNetworkDecisions(Network network, AvalonDomain domain, MerlinSystem system,
         Map<IConnectionPoint, IAgent> agentByTerminalPoint) {
      this.network = network;
      this.domain = domain;
      // Port numbers follow the iteration order of agentByTerminalPoint, so the same map order
      // always gives the same numbering.
      for (Map.Entry<IConnectionPoint, IAgent> e : agentByTerminalPoint.entrySet()) {
         IConnectionPoint terminal = e.getKey();
         List<IConnectionPoint> terminals = terminal.isStart() ? masterTerminals : slaveTerminals;
         for (IConnectionPoint command : e.getValue().getCommandConnectionPoints()) {
            // The index is read before the add, so it is the position the terminal is about to
            // take. An agent with no command points adds no port.
            indexByCommandPoint.put(command, terminals.size());
            terminals.add(terminal);
            if (terminal.isStart())
               masterPortNames.add(command.getName());
         }
      }
   }

   /** Sets the network's ports, widths, packet formats, connectivity and arbitration. */
   public void apply() {
      int numMasters = masterTerminals.size();
      int numSlaves = slaveTerminals.size();
      network.setNumMasterPorts(numMasters);
      network.setNumSlavePorts(numSlaves);

      int[] masterWidths = new int[numMasters];
      String[] masterFormats = new String[numMasters];
      for (int i = 0; i < numMasters; i++) {
         PacketFormat format = PacketFormat.getPacketFormat(masterTerminals.get(i), domain);
         masterWidths[i] = format.getTotalWidth();
         masterFormats[i] = format.toString();
      }
      int[] slaveWidths = new int[numSlaves];
      String[] slaveFormats = new String[numSlaves];
      List<EArbScheme> schemes = new ArrayList<EArbScheme>();
      Map<Integer, ArbitrationMap> arbitration = new LinkedHashMap<Integer, ArbitrationMap>();
      for (int j = 0; j < numSlaves; j++) {
         PacketFormat format = PacketFormat.getPacketFormat(slaveTerminals.get(j), domain);
         slaveWidths[j] = format.getTotalWidth();
         slaveFormats[j] = format.toString();
         // Every slave port gets round-robin arbitration, while its shares come from its own
         // terminal.
         schemes.add(EArbScheme.ROUND_ROBIN);
         // Keyed by slave port index in ascending order, because the LinkedHashMap keeps insertion
         // order.
         arbitration.put(j, DomainUtils.getArbitrationShares(slaveTerminals.get(j), domain));
      }
      network.setMasterDataWidths(masterWidths);
      network.setMasterPacketFormats(masterFormats);
      network.setSlaveDataWidths(slaveWidths);
      network.setSlavePacketFormats(slaveFormats);
      network.setSlaveArbSchemes(schemes);
      network.setArbShares(AltNodeXML.toXmlString(Network.arbitrationToAltNode(arbitration)));
      network.setSupportsNarrowSizePackets(domain.hasNarrowSizeTransfers());

      Map<Integer, NetworkInput> connectivity = new LinkedHashMap<Integer, NetworkInput>();
      for (int i = 0; i < numMasters; i++) {
         // Slave indices j are added in ascending order and brothers stay empty. Example: with two
         // slave ports, where master 0's terminal connects only to slave 1's terminal, the input's
         // string form is 0;name;1;.
         NetworkInput input = new NetworkInput(i, masterPortNames.get(i));
         for (int j = 0; j < numSlaves; j++)
            if (connected(masterTerminals.get(i), slaveTerminals.get(j)))
               input.addConnectedIndex(j);
         connectivity.put(i, input);
      }
      network.setConnectivity(Network.connectivityMapToAltNode(connectivity));
   }

   /**
    * Compares start and end by identity over all domain connections, so apply costs masters times
    * slaves times connections. Two ports that share a terminal pair are both reported connected.
    */
   private boolean connected(IConnectionPoint master, IConnectionPoint slave) {
      for (IConnection c : domain.getConnections())
         if (c.getStart() == master && c.getEnd() == slave)
            return true;
      return false;
   }

   public IConnectionPoint getClockForNetworkMasterPoint(int index) {
      return DomainUtils.getClockSource(masterTerminals.get(index), domain);
   }

   public IConnectionPoint getClockForNetworkSlavePoint(int index) {
      return DomainUtils.getClockSource(slaveTerminals.get(index), domain);
   }

   public List<IConnectionPoint> getResetsForNetworkMasterPoint(int index) {
      return resetsOf(masterTerminals.get(index));
   }

   public List<IConnectionPoint> getResetsForNetworkSlavePoint(int index) {
      return resetsOf(slaveTerminals.get(index));
   }

   /** The terminal's reset sources; the domain's last-resort resets when it has none. */
   private List<IConnectionPoint> resetsOf(IConnectionPoint terminal) {
      List<IConnectionPoint> resets = DomainUtils.getResetSources(terminal, domain);
      return resets.isEmpty() ? DomainUtils.getLastResortResets(domain) : resets;
   }

   /** The network master port a master agent's command point drives. */
   public int getNetworkIndexForCommandSource(IConnectionPoint agentCommand) {
      // Unboxes the map value, so a command point not given to the constructor throws
      // NullPointerException. The sink variant reads the same map.
      return indexByCommandPoint.get(agentCommand);
   }

   /** The network slave port that drives a slave agent's command point. */
   public int getNetworkIndexForCommandSink(IConnectionPoint agentCommand) {
      return indexByCommandPoint.get(agentCommand);
   }
}
