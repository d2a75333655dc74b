package com.torrazo.sopcmodel.transforms.avalon.network;

import com.torrazo.sopcmodel.transforms.avalon.placeholders.Network;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeException;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.util.ArrayList;
import java.util.List;

/**
 * The connectivity graphs of a network's two crossbars, for the network generator. The command
 * crossbar takes master port i on input node "in&lt;i&gt;" to a demultiplexer "demux&lt;i&gt;",
 * which drives the multiplexer "mux&lt;j&gt;" of each slave port j it reaches (with the master's
 * arbitration share of that slave), which drives output node "out&lt;j&gt;". The response
 * crossbar is the mirror: slave ports in, master ports out, every share 1.
 */
public class CrossbarBuilder {

   private static final String DEMUX = "demux";
   private static final String MUX = "mux";

   private final Network network;

   public CrossbarBuilder(Network network) {
      this.network = network;
   }

   public String createInputNodeName(int index) {
      return "in" + index;
   }

   public String createOutputNodeName(int index) {
      return "out" + index;
   }

   public ConnectivityGraph buildCommandGraph() {
      int masters = network.getNumMasterPorts();
      int slaves = network.getNumSlavePorts();
      AltNode shares = readShares();
      ConnectivityGraph g = new ConnectivityGraph();
      List<ConnectivityGraph.ConnectivityNode> muxes = addOutputs(g, slaves);
      for (int i = 0; i < masters; i++) {
         ConnectivityGraph.ConnectivityNode demux = addInput(g, i);
         for (int j = 0; j < slaves; j++)
            if (network.isConnected(i, j))
               g.link(demux, muxes.get(j), shareOf(shares, j, i));
      }
      return g;
   }

   public ConnectivityGraph buildResponseGraph() {
      int masters = network.getNumMasterPorts();
      int slaves = network.getNumSlavePorts();
      ConnectivityGraph g = new ConnectivityGraph();
      List<ConnectivityGraph.ConnectivityNode> muxes = addOutputs(g, masters);
      for (int j = 0; j < slaves; j++) {
         ConnectivityGraph.ConnectivityNode demux = addInput(g, j);
         for (int i = 0; i < masters; i++)
            if (network.isConnected(i, j))
               g.link(demux, muxes.get(i), 1);
      }
      return g;
   }

   private ConnectivityGraph.ConnectivityNode addInput(ConnectivityGraph g, int index) {
      ConnectivityGraph.ConnectivityNode in = g.addNode(createInputNodeName(index));
      ConnectivityGraph.ConnectivityNode demux = g.addNode(DEMUX + index);
      g.link(in, demux);
      return demux;
   }

   private List<ConnectivityGraph.ConnectivityNode> addOutputs(ConnectivityGraph g, int count) {
      List<ConnectivityGraph.ConnectivityNode> muxes = new ArrayList<ConnectivityGraph.ConnectivityNode>();
      for (int j = 0; j < count; j++) {
         ConnectivityGraph.ConnectivityNode mux = g.addNode(MUX + j);
         g.link(mux, g.addNode(createOutputNodeName(j)));
         muxes.add(mux);
      }
      return muxes;
   }

   /** The network's arbitration shares (slave / master / arbshare), or null when it has none. */
   private AltNode readShares() {
      if (network.getArbShares() == null)
         return null;
      try {
         return AltNodeXML.xmlFromString(network.getArbShares());
      } catch (AltNodeException e) {
         return null;
      }
   }

   /** The master's share of the slave; 1 when none is given. */
   private int shareOf(AltNode shares, int slave, int master) {
      if (shares != null) {
         for (AltNode s : shares.getChildren()) {
            if (!String.valueOf(slave).equals(s.getValue()))
               continue;
            for (AltNode m : s.getChildren())
               if (String.valueOf(master).equals(m.getValue()))
                  return m.getValueExactKeyInt("arbshare");
         }
      }
      return 1;
   }
}
