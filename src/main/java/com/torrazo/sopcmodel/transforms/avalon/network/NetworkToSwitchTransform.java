/*
 * Replaces each Network placeholder in the system with real switching logic, but only when the
 * system maximum fan-in is 0. For each network, doExecute reads the port counts, widths, packet
 * formats, arbitration settings and connectivity from the placeholder's parameters. It builds a
 * command crossbar from masters to slaves and a response crossbar from slaves to masters, using
 * the inverted connectivity. connectSwitches then re-points the existing master and slave
 * connections at the crossbar points and moves clocks and resets over. Finally, the placeholder is
 * removed, which only happens after every old connection point has been read from it.
 */
package com.torrazo.sopcmodel.transforms.avalon.network;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.NetworkInput;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.avalon.placeholders.Network;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.MerlinTransformStep;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeException;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@BeanElementAnnotation.Name("merlin_network_to_switch_transform")
public class NetworkToSwitchTransform extends MerlinTransformStep {

    static final String CMD_MUX = "cmd_mux";
    static final String CMD_DEMUX = "cmd_demux";
    static final String RSP_MUX = "rsp_mux";
    static final String RSP_DEMUX = "rsp_demux";
    /**
     * Base names passed to getUniqueModuleName to name the command and response crossbars.
     */
    static final String CMD_NAME = "cmd_";
    static final String RSP_NAME = "rsp_";

    public NetworkToSwitchTransform(BeanElementClass<?> ec) {
        super(ec);
    }

    /**
     * Element class created on the first create() call and reused by every later one.
     */
    private static BeanElementClass<NetworkToSwitchTransform> myElementClass = null;
    public static NetworkToSwitchTransform create() {
        if (myElementClass == null)
            myElementClass = BeanElementClass.create(NetworkToSwitchTransform.class);
        return myElementClass.newInstance();
    }

    @Override
    public void doExecute(IMessageLogger lgr) {
        super.doExecute(lgr);
        MerlinSystem merlinSystem = getMerlinSystem();
        //we only want to replace the Network placeholders if the max_fanin is 0
        if (Utils.getSystemMaxFanIn() == 0)
            for (Network network: Utils.getNetworks(merlinSystem)) {
                // A new name is requested for each network, so each pass through the loop names
                // its own pair of crossbars.
                String cmdName = TransformUtils.getUniqueModuleName(getMerlinSystem(), CMD_NAME);
                String rspName = TransformUtils.getUniqueModuleName(getMerlinSystem(), RSP_NAME);

                // The values are unboxed, so these parameters must be set; a null value throws
                // here.
                int numMasters = ElementUtils.getValueOrNull(network, "numMasterPorts", int.class);
                int numSlaves =  ElementUtils.getValueOrNull(network, "numSlavePorts", int.class);

                // These arrays are indexed by master or slave port number and are handed straight
                // to the crossbars as input or output settings.
                int[] masterDataWidths = ElementUtils.getValueOrNull(network, "masterDataWidths", int[].class);
                int[] slaveDataWidths =  ElementUtils.getValueOrNull(network, "slaveDataWidths", int[].class);

                String[] masterFormats =  ElementUtils.getValueOrNull(network, "masterPacketFormats", String[].class);
                String[] slaveFormats = ElementUtils.getValueOrNull(network, "slavePacketFormats", String[].class);

                // Taken from master command point 0, so the network needs at least one master.
                int channelWidth = getNetworkChannelWidth(network);

                // Shares only apply to the command crossbar; the response crossbar is built with
                // null shares, so no per-output shares are set there.
                AltNode arbShares = getCommandArbShares(network);


                boolean multiThreadsAssignment = ElementUtils.getValueOrNull(network, "multiThreadAssignment", boolean.class);
                boolean reorderBufferAssignment = ElementUtils.getValueOrNull(network, "reorderBufferAssignment", boolean.class);
                

                //get the AltNode serialization for the placeholder connectivity map and return a real Map<Integer, NetworkInput> map
                Map<Integer, NetworkInput> commandConnectivityMap = getCommandConnectivityMap(network);
                // Response connectivity is the command map inverted, keyed by slave index.
                Map<Integer, NetworkInput> responseConnectivityMap = getResponseConnectivityMap(commandConnectivityMap);

                IParameterDescriptor myArbSchemeDescriptor = ElementUtils.getParameterDescriptor(network, "slaveArbSchemes");
                // One scheme per slave, which is one per command crossbar output.
                List <EArbScheme> schemes = (List <EArbScheme>) ElementUtils.getValueOrNull(network, myArbSchemeDescriptor.getName(), myArbSchemeDescriptor.getType());

                //build crossbar for commmands
                CrossbarSwitch cmdXBar = buildCrossbar(cmdName, numMasters, numSlaves, masterDataWidths, slaveDataWidths, channelWidth,
                                                masterFormats, slaveFormats, schemes, arbShares, commandConnectivityMap, true, network, lgr);

                // The response crossbar's outputs are the masters, so a new list with one scheme
                // per master replaces the slave schemes: ROUND_ROBIN when either assignment flag
                // is set, otherwise NONE.
                schemes = new ArrayList<EArbScheme>();
                for(int i = 0; i < numMasters; i++)
                {
                    if(multiThreadsAssignment || reorderBufferAssignment)
                        schemes.add(EArbScheme.ROUND_ROBIN);
                    else
                        schemes.add(EArbScheme.NONE);
                }
                //build crossbar for response - flip inputs and ouputs, invert the connectivity graph
                CrossbarSwitch rspXBar = buildCrossbar(rspName, numSlaves, numMasters, slaveDataWidths, masterDataWidths, channelWidth,
                                                slaveFormats,  masterFormats, schemes, null, responseConnectivityMap, false, network, lgr);

                //get the Ensamble Graph to be able to work with connections
                EnsembleGraph eg = Utils.createGraph(getMerlinSystem());

                //connect the mux and demux that were created to the rest of the elements
                connectSwitches(network, cmdXBar, rspXBar, numMasters, numSlaves, eg, getMerlinSystem());

                //finally
                getMerlinSystem().removeElement(network);
            }

    }

    /**
     * Inverts the connectivity map. For example, command {0: [0, 1], 1: [1]} becomes response {0:
     * [0], 1: [0, 1]}. Keys follow the order in which slave indices are first seen, and each new
     * entry gets a null name. A null command map gives a null result.
     */
    private Map<Integer, NetworkInput> getResponseConnectivityMap(Map<Integer, NetworkInput> commandConnectivityMap) {
        if (commandConnectivityMap == null)
            return null;

        Map<Integer, NetworkInput> connMap = new LinkedHashMap<>();

        for(Integer masterIndex : commandConnectivityMap.keySet()) {
            List<Integer> slaveIndices = commandConnectivityMap.get(masterIndex).getConnectedIndices();

            for(Integer slaveIndex : slaveIndices) {
                NetworkInput masterInput = connMap.get(slaveIndex);

                if (masterInput == null)
                {
                    String newName = null;

                    masterInput = new NetworkInput(slaveIndex, newName);
                }

                masterInput.addConnectedIndex(masterIndex);
                connMap.put(slaveIndex, masterInput);
            }
        }

        return connMap;
    }

    /**
     * Turns the AltNode connectivity parameter into a map from master index to NetworkInput. Each
     * child of the root holds a master index as its value, and that child's own single child holds
     * the NetworkInput string read by NetworkInput.parseString. A missing parameter returns null,
     * which is passed on to the crossbars unchanged.
     */
    private Map<Integer, NetworkInput> getCommandConnectivityMap(IModule network) {
        //AltNode wraps the connectivity map so that we can pass it via an IP
        AltNode connectivityNode = ElementUtils.getValueOrNull(network, "connectivity", AltNode.class);

        if (connectivityNode == null)
            return null;

        Map<Integer, NetworkInput> connMap=new LinkedHashMap<Integer, NetworkInput>();

        //each master has one and only object Node::NetworkInput
        for(AltNode master: connectivityNode.getChildren()) {
            // Integer.parseInt throws NumberFormatException if the node value is not a decimal
            // integer.
            Integer masterIndex = Integer.parseInt(master.getValue());
            //master's index has the 'NetworkInput' object as children
            try {
                // With more than one child, the exception is only printed and the first child is
                // still used; with no children, the get(0) below throws IndexOutOfBoundsException.
                if (master.getChildren().size() != 1)
                    throw new Exception("There was more than one child object in the connectivity map AltNode Serialization.");
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetworkInput networkInput = NetworkInput.parseString(master.getChildren().get(0).getValue());
            connMap.put(masterIndex, networkInput);
        }

        return connMap;
    }

    /**
     * Copies every setting onto a new CrossbarSwitch and calls build only after all of them,
     * including arbitration shares, are set. isOnCommandNetwork marks whether this is the command
     * or the response crossbar.
     */
    private CrossbarSwitch buildCrossbar(String name, int numInputs, int numOutputs, int[] inputDataWidths, int[] outputDataWidths,
                                   int channelWidth, String[] inputPacketFormats, String[] outputPacketFormats,
                                   List <EArbScheme> schemes, AltNode arbSharesNode, Map<Integer, NetworkInput> connectivityMap, boolean isOnCommandNetwork,
                                   IModule network, IMessageLogger logger) {

        CrossbarSwitch xBar = new CrossbarSwitch();
        xBar.setNamePart(name);
        xBar.setNumInputs(numInputs);
        xBar.setNumOutputs(numOutputs);
        xBar.setInputDataWidths(inputDataWidths);
        xBar.setOutputDataWidths(outputDataWidths);
        xBar.setInputPacketFormats(inputPacketFormats);
        xBar.setOutputPacketFormats(outputPacketFormats);
        xBar.setConnectivity(connectivityMap);
        xBar.setChannelWidth(channelWidth);
        xBar.setCommand(isOnCommandNetwork);

        xBar.setArbitrationSchemes(schemes);

        // Shares are set separately for each output index, so each output gets the map of input
        // index to share that getOutputArbShares builds for it.
        if(arbSharesNode!=null) {
            for(int i=0; i<numOutputs; i++) {
                Map<Integer, Integer> shares = getOutputArbShares(numInputs, i, arbSharesNode);
                xBar.setArbitrationShares(i, shares);
            }
        }

        xBar.build(getMerlinSystem(), network, getLibrarian(), logger);

        return xBar;
    }

    /**
     * Parses the arbShares XML parameter into an AltNode tree. If parsing throws AltNodeException,
     * the trace is printed and null is returned, so the command crossbar is built without shares.
     */
    private AltNode getCommandArbShares(IModule network) {
        //AltNode wraps the arb shares so that we can pass it via an IP
        String sharesAsXml = ElementUtils.getValueOrNull(network, "arbShares", String.class);
        AltNode sharesNode = null;
        try {
            sharesNode = AltNodeXML.xmlFromString(sharesAsXml);
        } catch (AltNodeException e) {
            e.printStackTrace();
        }
        return sharesNode;
    }

    /**
     * Collects the shares for one output from the tree: slave nodes hold an output index, and
     * their children hold a master index with an "arbshare" key. Example: slave "1" with masters
     * "0" (arbshare 2) and "2" (arbshare 1) gives {0=2, 2=1} for index 1 and an empty map for
     * every other index. If the same master appears twice under a matching slave, the later share
     * replaces the earlier one.
     */
    private Map<Integer, Integer> getOutputArbShares(int numInputs, int index, AltNode sharesNode) {
        Map<Integer, Integer> sharesByInput = new LinkedHashMap<Integer, Integer>();
        List<AltNode> slaves = sharesNode.getChildren();
        for(AltNode slave:slaves) {
            //get slave index
            String slaveText = slave.getValue();
            int slaveId = Integer.parseInt(slaveText);

            if(slaveId != index)
                continue;

            //iterate through master shares, making a map
            List<AltNode> masters = slave.getChildren();
            for (AltNode master:masters) {
                String masterText = master.getValue();
                int masterId = Integer.parseInt(masterText);
                int share = master.getValueExactKeyInt("arbshare");
                sharesByInput.put(masterId, share);
            }
        }
        return sharesByInput;
    }


    /**
     * Master i's m_cp point maps to command input i and its m_rp point to response output i. Slave
     * i's s_cp point maps to command output i and its s_rp point to response input i. In each case
     * the existing connection keeps its far end and has its placeholder end moved to the crossbar.
     */
    private void connectSwitches(IModule network, CrossbarSwitch cmdXBar, CrossbarSwitch rspXBar, int numMasters,
                                                                    int numSlaves, EnsembleGraph eg, IMutableSystem newSys) {
        //master
        for(int i=0; i<numMasters; i++)
        {
            //get connections for existing network from master to command network
            IConnectionPoint oldCmd = ElementUtils.getConnectionPoint(network, "m_cp"+i);
            IConnectionPoint newCmd = cmdXBar.getSwitchInputs().get(i);
            IConnection commandConnection = getMerlinSystem().getSTConnectionForPoint(oldCmd, eg);
            commandConnection.setEnd(newCmd);
            linkNetworkPointsToBorder(newCmd, commandConnection.getStart());

            //get response connections for existing network
            IConnectionPoint oldRsp = ElementUtils.getConnectionPoint(network, "m_rp"+i);
            IConnectionPoint newRsp = rspXBar.getSwitchOutputs().get(i);
            IConnection responseConnection = getMerlinSystem().getSTConnectionForPoint(oldRsp, eg);
            responseConnection.setStart(newRsp);
            linkNetworkPointsToBorder(newRsp, responseConnection.getEnd());

            //clocks
            IConnectionPoint clockSource = Utils.getClockSource(oldCmd, eg, null);
            removeClocks(oldCmd, eg, newSys);
            connectClocks(clockSource, newCmd, newRsp, newSys);


            //resets
            IConnectionPoint oldReset = Utils.getAssociatedReset(oldCmd);
            // Reset sources are likewise collected before removeResets deletes the old reset
            // connections; a null list leaves the new points without resets.
            List<IConnectionPoint> resetSources = Utils.getResetSources(oldReset, eg);
            removeResets(oldCmd, eg, newSys);
            connectResets(resetSources, newCmd, newRsp, newSys);

        }

        for(int i=0; i<numSlaves; i++)
        {
            //get connections for existing network from command network to slave
            IConnectionPoint oldCmd = ElementUtils.getConnectionPoint(network, "s_cp"+i);
            IConnectionPoint newCmd = cmdXBar.getSwitchOutputs().get(i);
            IConnection commandConnection = getMerlinSystem().getSTConnectionForPoint(oldCmd, eg);
            commandConnection.setStart(newCmd);
            linkNetworkPointsToBorder(newCmd, commandConnection.getEnd());

            //get response connections for existing network
            IConnectionPoint oldRsp = ElementUtils.getConnectionPoint(network, "s_rp"+i);
            IConnectionPoint newRsp = rspXBar.getSwitchInputs().get(i);
            IConnection responseConnection = getMerlinSystem().getSTConnectionForPoint(oldRsp, eg);
            responseConnection.setEnd(newRsp);
            linkNetworkPointsToBorder(newRsp, responseConnection.getStart());

            //clocks
            IConnectionPoint clockSource = Utils.getClockSource(oldCmd, eg, null);
            removeClocks(oldCmd, eg, newSys);
            connectClocks(clockSource, newCmd, newRsp, newSys);

            //resets
            IConnectionPoint oldReset = Utils.getAssociatedReset(oldCmd);
            List<IConnectionPoint> resetSources = Utils.getResetSources(oldReset, eg);
            removeResets(oldCmd, eg, newSys);
            connectResets(resetSources, newCmd, newRsp, newSys);

            // The command crossbar's intermediary muxes for output i share the slave's clock and
            // resets.
            connectIntermediaryClocksAndResets(cmdXBar, newSys, i, clockSource, resetSources);
        }
    }

    /**
     * For every intermediary mux source recorded against this output index, connects the clock
     * source to that mux's clock sink. When resetSources is not null, it also connects each reset
     * source to the mux's reset sink.
     */
    private void connectIntermediaryClocksAndResets(CrossbarSwitch xBar, IMutableSystem newSys, int index, IConnectionPoint clockSource, List<IConnectionPoint> resetSources) {

        for(IConnectionPoint intermediaryMuxSrc:xBar.getIntermediaryMuxSRCsByOutputIndex().get(index)) {
            IConnectionPoint muxClockSink = ElementUtils.getAssociatedClock(intermediaryMuxSrc);
            newSys.addElement(ElementUtils.connectClock(clockSource, muxClockSink));
            if(resetSources != null) {
                IConnectionPoint muxResetSink = Utils.getAssociatedReset(intermediaryMuxSrc);
                for(IConnectionPoint resetSource : resetSources)
                    newSys.addElement(ElementUtils.connectReset(resetSource, muxResetSink));
            }
        }
    }

    /**
     * Each point on the new mux or demux that is named like the side facing upstream inherits the
     * upstream point's border link from the system.
     */
    private void linkNetworkPointsToBorder(IConnectionPoint newCmd, IConnectionPoint upstream) {
        IModule muxOrDemux = newCmd.getModule();
        for(IConnectionPoint maybeNetworkPoint:muxOrDemux.getConnectionPoints()) {
            if(isNetworkPoint(upstream, maybeNetworkPoint))
             getMerlinSystem().inheritLinkTBorder(maybeNetworkPoint, upstream);
        }
    }

    private boolean isNetworkPoint(IConnectionPoint upstream, IConnectionPoint maybeNetworkPoint) {
        // The prefix is "src" when upstream is a start point and "sink" otherwise. Because matches
        // needs the whole name to fit, "src0" and "src12" qualify but "src" and "sink0" do not
        // when the prefix is "src".
        String prefix = upstream.isStart()? "src":"sink";
        return maybeNetworkPoint.getName().matches(prefix+"[0-9]+");
    }

    /**
     * Each reset source is connected to the reset sinks of both the command point and the response
     * point; a null list adds nothing.
     */
    private void connectResets(List<IConnectionPoint> resetSources, IConnectionPoint newCmd, IConnectionPoint newRsp, IMutableSystem newSys) {
        if(resetSources!=null)
        {
            IConnectionPoint cmdResetSink = Utils.getAssociatedReset(newCmd);
            IConnectionPoint rspResetSink = Utils.getAssociatedReset(newRsp);

            for(IConnectionPoint resetSource:resetSources)
            {
                newSys.addElement(ElementUtils.connectReset(resetSource, cmdResetSink));
                newSys.addElement(ElementUtils.connectReset(resetSource, rspResetSink));
            }
        }
    }

    /**
     * Adds two clock connections from the same source, one to the command point's clock sink and
     * one to the response point's clock sink; a null source adds none.
     */
    private void connectClocks(IConnectionPoint clockSource, IConnectionPoint newCmd, IConnectionPoint newRsp, IMutableSystem newSys) {
        if(clockSource!=null)
        {
            IConnectionPoint cmdClockSink = ElementUtils.getAssociatedClock(newCmd);
            IConnectionPoint rspClockSink = ElementUtils.getAssociatedClock(newRsp);

            newSys.addElement(ElementUtils.connectClock(clockSource, cmdClockSink));
            newSys.addElement(ElementUtils.connectClock(clockSource, rspClockSink));
        }
    }

    private void removeClocks(IConnectionPoint networkPoint, EnsembleGraph eg, IMutableSystem newSys) {
        IConnectionPoint clockSink = ElementUtils.getAssociatedClock(networkPoint);
        removeConnectionsFrom(clockSink, newSys, eg);
    }

    private void removeResets(IConnectionPoint networkPoint, EnsembleGraph eg, IMutableSystem newSys) {
        IConnectionPoint resetSink = ElementUtils.getAssociatedReset(networkPoint);
        removeConnectionsFrom(resetSink, newSys, eg);
    }

    /**
     * Removes from the system every connection that the graph records on the point's node. It is
     * used for both clock and reset sinks.
     */
    private void removeConnectionsFrom(IConnectionPoint point, IMutableSystem newSys, EnsembleGraph eg) {
        EnsembleGraph.ConnectionPointNode resetNode = eg.getConnectionPointNode(point);
        for (EnsembleGraph.ConnectionNode connNode:resetNode.getConnectionNodes()) {
            newSys.removeElement(connNode.getConnection());
        }
    }

    /**
     * Channel width of the whole network, read from master command point 0.
     */
    static int getNetworkChannelWidth(IModule network) {
        //use m_cp0 to get channel
        IConnectionPoint cmd0 = ElementUtils.getConnectionPoint(network, "m_cp0");
        return Utils.getChannelWidth(cmd0);
    }
}
