package com.torrazo.sopcmodel.transforms.avalon.network;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.ensemble.EnsembleGraph;
import com.torrazo.sopcmodel.transforms.TransformUtils;
import com.torrazo.sopcmodel.transforms.avalon.EMerlinField;
import com.torrazo.sopcmodel.transforms.avalon.NetworkInput;
import com.torrazo.sopcmodel.transforms.avalon.PacketFormat;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a switch with one demultiplexer per input and one multiplexer per output. It wires them
 * with command or response connections, and adds intermediate round-robin muxes where brother
 * demuxes share a fixed-priority output.
 */
public class CrossbarSwitch
{
   // component param names
   static final String DEMUX_NUM_OUTPUTS      = "NUM_OUTPUTS";
   static final String MUX_NUM_INPUTS         = "NUM_INPUTS";
   static public final String ARB_SCHEME      = "ARBITRATION_SCHEME";

   private static final String MUX_NAMEPART      = "mux";
   private static final String DEMUX_NAMEPART    = "demux";

   private static final int DEFAULT_WIDTH        = 1;
   private static final int DEFAULT_SHARE        = 1;
   private static final String DEFAULT_FORMAT    = "";
   private static final EArbScheme DEFAULT_SCHEME
                                                 = EArbScheme.ROUND_ROBIN;

   /**
    * These defaults describe a 2x2 switch. The setters store arrays and lists by reference,
    * without copying them.
    */
   private int numInputs                         = 2;
   private int numOutputs                        = 2;
   private int channelWidth                      = 2;
   private int[] inputDataWidths                 = { 1, 1 };
   private int[] outputDataWidths                = { 1, 1 };
   private String[] inputPacketFormats           = { "", "" };
   private String[] outputPacketFormats          = { "", "" };

   private List<EArbScheme> schemes              = new ArrayList<EArbScheme>();
   private Map<Integer, Map<Integer,Integer>> arbShareMap
                                                 = new LinkedHashMap<Integer, Map<Integer,Integer>>();
   private Map<Integer, Map<Integer,Integer>> sortedInputMap
                                                 = new LinkedHashMap<Integer, Map<Integer,Integer>>();

   // A list for each output of mux connection points for the drivers of intermediate muxes
   // to inject into the downstream main mux as sinks.
   private Map<Integer, List<IConnectionPoint>> intermediaryMuxSRCsByOutputIndex
                                                 = new HashMap<Integer, List<IConnectionPoint>>();;

   // optional part to put in name...useful if creating multiple
   // crossbar switches in same system (due to unique name enforcement)
   private String namePart                       = "";

   /**
    * When null, build connects every input to every output.
    */
   private Map<Integer, NetworkInput> connectivityMap;

   // true if this is a command switch; false if a response switch
   private boolean command;


   public void setNamePart(String namePart)
   {
      this.namePart = namePart;
   }


   public void setNumInputs(int num) {
      this.numInputs = num;
   }

   public void setNumOutputs(int num) {
      this.numOutputs = num;
   }

   public void setChannelWidth(int channelWidth) {
      this.channelWidth = channelWidth;
   }

   public void setInputDataWidths(int[] dataWidths) {
      this.inputDataWidths = dataWidths;
   }

   public void setOutputDataWidths(int[] dataWidths)
   {
      this.outputDataWidths = dataWidths;
   }

   public void setInputPacketFormats(String[] formats) {
      this.inputPacketFormats = formats;
   }

   public void setOutputPacketFormats(String[] formats) {
      this.outputPacketFormats = formats;
   }

   public void setArbitrationSchemes(List<EArbScheme> schemes) {
      this.schemes = schemes;
   }

   /**
    * Store a series of arbitration values for a particular output.
    * This MUST be done to set arbitratino shares for priority schemed muxes.
    *
    * @param output
    * @param shares
    */
   public void setArbitrationShares(int output, Map<Integer, Integer> shares)
   {
      // A later call for the same output replaces both the stored shares and the sink ranking.
      this.arbShareMap.put(output, shares);
      List<InputArbShare> inputArbShareList = createInputListSortedByArbShare(shares);
      mapMuxSinkIndicesToInputIndices(output, inputArbShareList);
   }

    /**
    * Given a Map of arb shares (key = input, value = weight of arb share), return a List of
    * InputArbShares sorted in ascending order.
    * @param shares
    * @return
    */
   private List<InputArbShare> createInputListSortedByArbShare (Map<Integer,Integer> shares)
   {
     List<InputArbShare> inputArbShareList = new ArrayList<InputArbShare>();
     for (Map.Entry<Integer, Integer> entry : shares.entrySet())
       {
         InputArbShare tmpInputArbShare = new InputArbShare(entry.getKey(), entry.getValue());
         inputArbShareList.add(tmpInputArbShare);
       }
     Collections.sort(inputArbShareList);
     return inputArbShareList;
   }

   /**
    * Output mux sinks are indexed in ascending order by input arb share.  Use the sorted List of InputArbShares to
    * create a map from input index to the appropriate mux sink (index) for connections tied to that input.
    * @param output
    * @param inputArbShareList
    */
   private void mapMuxSinkIndicesToInputIndices(int output, List<InputArbShare> inputArbShareList)
   {
     // Output mux sinks are numbered by distinct arbitration share, not by input. Inputs with
     // equal shares get the same sink index, and the index only advances when the share changes.
     // For example, shares {0:3, 1:1, 2:3}, once sorted as 1,3,3, map input 1 to sink 0 and inputs
     // 0 and 2 to sink 1. An empty shares map has no element 0, so this line throws.
     Integer currShareValue = inputArbShareList.get(0).getArbShare();
     Integer index = 0;
     Map<Integer, Integer> inputIndexMap = new HashMap<Integer, Integer>();
     for (InputArbShare tmpInputArbShare : inputArbShareList)
       {
         Integer tmpArbShare = tmpInputArbShare.getArbShare();
         if (! currShareValue.equals(tmpArbShare))
           {
             currShareValue = tmpArbShare;
             index++;
           }
         inputIndexMap.put(tmpInputArbShare.getInput(), index);
         // The same inputIndexMap object is put on every pass, so the map stored for this output
         // ends up complete after the loop.
         sortedInputMap.put(output, inputIndexMap);
      }
   }

   /**
    * This is the live map, which connectDemuxesAndMuxes fills in during build.
    */
   public Map<Integer, List<IConnectionPoint>> getIntermediaryMuxSRCsByOutputIndex()
   {
      return intermediaryMuxSRCsByOutputIndex;
   }

   /**
    * Throws for any output or input that was never given a share through setArbitrationShares.
    * Every fixed-priority output therefore needs its shares set before build.
    */
   Integer getOutputMuxSinkIndex(Integer output, Integer input)
   {
     Map<Integer, Integer> inputIndexMap = sortedInputMap.get(output);
     if (inputIndexMap == null)
       {
         throw new NullPointerException("Output " + output + " not found in sorted arbitration share map.");
       }
     Integer index = inputIndexMap.get(input);
     if (index == null)
       {
         throw new NullPointerException("Input " + input + " not found in sorted arbitration share map for output " + output);
       }
     return index;
   }


   /**
    * Optionally provide a "connectivity map" - a map from input indices to NetworkInputs
    * describing which outputs each input connects to.
    * Any virtual-channel connectivity logic downstream will only build connections as specified
    * by this map.
    *
    * If no map is set, then all inputs will be connected to all outputs.
    *
    * @param connectivityMap
    */
   public void setConnectivity(Map<Integer, NetworkInput> connectivityMap) {
      this.connectivityMap = connectivityMap;
   }

   /**
    * Indicate whether this network is for commands (master to slave signals)
    * or responses (read data/write response).
    * This specialization is required because this network has to be
    * specially fashioned to build a switch based on the master/slaves
    * connected to it
    * (unfortunately)
    *
    * @param command
    */
   public void setCommand(boolean command) {
      this.command = command;
   }

   /**
    * Build the internal switching structure for the network
    *
    * @param sys
    *        merlin system within which the switch is being built
    * @param network
    *        network module used for naming, or null
    * @param librarian
    *        librarian used to create the muxes and demuxes
    * @param logger
    *        logger
    */
   public void build(MerlinSystem sys, IModule network, ILibrarian librarian, IMessageLogger logger) {
      // -------------------------------------------------------------
      // PSEUDOCODE:
      //
      // If no connectivity matrix is sent in (for all-to-all
      // connectivity), then generate a mux for each slave port
      // and a demux for each master port of fixed sizes (based on
      // the master count and slave count of this network).
      //
      // Otherwise, calculate the sizes of the demuxes and
      // muxes to use for each master and slave.
      //
      // Then connect them up, connecting each demux to
      // the muxes as indicated by the connectivity matrix (or, in
      // all-to-all case, as defined above)
      // -------------------------------------------------------------
      List<IModule> demuxes = new ArrayList<IModule>();
      List<IModule> muxes = new ArrayList<IModule>();

      int[] demuxOutputCounts = new int[numInputs];
      int[] muxInputCounts = new int[numOutputs];

      // This must run before any module is created, because the counts parameterize NUM_OUTPUTS
      // and NUM_INPUTS.
      populateMuxAndDemuxSizes(demuxOutputCounts, muxInputCounts);

      for (int i = 0; i < numInputs; i++) {
         // create a demux
         String name = getUniqueDemuxName(sys, network, namePart + DEMUX_NAMEPART, i);
         IModule demux = Utils.addModule("altera_merlin_demultiplexer", librarian, name, sys, logger);

         // parameterize it
         demux.setValue(DEMUX_NUM_OUTPUTS, demuxOutputCounts[i]);
         int dataWidth = getDataWidthForInput(i);
         String format = getPacketFormatForInput(i);
         demux.setValue("ST_DATA_W", dataWidth);
         demux.setValue("ST_CHANNEL_W", this.channelWidth);
         demux.setValue("MERLIN_PACKET_FORMAT", format);

         demuxes.add(demux);

         // and keep track of the first sink on the demux
         IConnectionPoint demuxSink = ElementUtils.getConnectionPoint(demux, "sink");
         // Entry i is the sink of demux i, so the list index matches the switch input index.
         this.switchInputs.add(demuxSink);
      }

      for (int i = 0; i < numOutputs; i++) {
         // create a mux
         String name = getUniqueMuxName(sys, network, namePart + MUX_NAMEPART, i);
         IModule mux = Utils.addModule("altera_merlin_multiplexer", librarian, name, sys, logger);

         // for an output, parameterize based on the output index
         int dataWidth = getDataWidthForOutput(i);
         String format = getPacketFormatForOutput(i);
         String scheme = getSchemeForOutput(i);
         // Arbitration shares are only set for muxes that are not fixed priority. Fixed-priority
         // muxes order their inputs by sink index instead.
         if (!EArbScheme.FIXED_PRIORITY.toString().equals(scheme)) {
            // rectify (possibly) the arbitration shares data with the
            // shares for the actual number of inputs this output is
            // connected to
            Integer[] shares = getSharesForOutput(i, muxInputCounts[i]);
            mux.setValue("ARBITRATION_SHARES", shares);
         }
         mux.setValue(ARB_SCHEME, scheme);
         mux.setValue(MUX_NUM_INPUTS, muxInputCounts[i]);
         mux.setValue("ST_DATA_W", dataWidth);
         mux.setValue("ST_CHANNEL_W", this.channelWidth);
         mux.setValue("MERLIN_PACKET_FORMAT", format);
         // The trans lock is applied from the packet format, so each mux gets the same
         // non-interleaving setting that its format implies.
         PacketFormat packetFormat = PacketFormat.fromString(format);

         // set the trans lock based on the packet format signaling (non-interleaving)
         packetFormat.apply(mux, EMerlinField.TRANS_LOCK);

         // add it to the list
         muxes.add(mux);

         // and keep track of the first src on the mux
         IConnectionPoint muxSrc = ElementUtils.getConnectionPoint(mux, "src");
         // Entry i is the source of mux i, so the list index matches the switch output index.
         this.switchOutputs.add(muxSrc);
      }

      // NOW... go through and connect demuxes to muxes, either based
      // on the connectivity (if a connectivity matrix has been set)
      // or based on a new index start
      connectDemuxesAndMuxes(demuxes, muxes, sys, librarian, logger);
   }



    /**
    * Since the only way to enforce unique names is by name, create a new name based on the connected input to sinkCp.
    * Only used when building a switch for a fabric component (the network is actually a fabric component, not just a priority mux).
    * @param sys
    * @param network
    * @param suffix
    * @param i
    * @return
    */
   private String getUniqueDemuxName(MerlinSystem sys, IModule network, String suffix, int i) {
      // Without a network module, names come only from the suffix and are made unique within the
      // system.
      if (network==null)
        return TransformUtils.getUniqueModuleName(sys, suffix);

      // Response switches look up the network's "s_rp" port and command switches look up "m_cp".
      // The demux is named after whatever sits on the first connection of that port.
      String networkSinkName = "s_rp" + i;
      if (command)
        networkSinkName = "m_cp" + i;
      IConnectionPoint networkSink = ElementUtils.getConnectionPoint(network, networkSinkName);
      EnsembleGraph eg = Utils.createGraph(sys);
      EnsembleGraph.ConnectionPointNode networkSinkNode = eg.getConnectionPointNode(networkSink);
      EnsembleGraph.ConnectionPointNode otherPointNode = networkSinkNode.getConnectionNodes().get(0).getOtherNode(networkSinkNode);
      IConnectionPoint otherPoint = otherPointNode.getConnectionPoint();

      return TransformUtils.concoctFabricComponentName(sys, otherPoint, suffix, true);
   }



    /**
    * Since the only way to enforce unique names is by name, create a new name based on the connected input to sinkCp.
    * Only used when building a switch for a fabric component (the network is actually a fabric component, not just a priority mux).
    * @param sys
    * @param network
    * @param suffix
    * @param i
    * @return
    */
   private String getUniqueMuxName(MerlinSystem sys, IModule network, String suffix, int i) {
      if (network==null)
        return TransformUtils.getUniqueModuleName(sys, suffix);

      // Response switches look up the network's "m_rp" port and command switches look up "s_cp".
      // The mux is named after whatever sits on the first connection of that port.
      String networkSourceName = "m_rp" + i;
      if (command)
        networkSourceName = "s_cp" + i;
      IConnectionPoint networkSource = ElementUtils.getConnectionPoint(network, networkSourceName);
      EnsembleGraph eg = Utils.createGraph(sys);
      EnsembleGraph.ConnectionPointNode networkSourceNode = eg.getConnectionPointNode(networkSource);
      EnsembleGraph.ConnectionPointNode otherPointNode = networkSourceNode.getConnectionNodes().get(0).getOtherNode(networkSourceNode);
      IConnectionPoint otherPoint = otherPointNode.getConnectionPoint();

      return TransformUtils.concoctFabricComponentName(sys, otherPoint, suffix, true);
   }



   /**
    * Make a connection (command or response) across two connection points
    *
    * @param sys
    * @param src
    * @param sink
    */
   private void makeConnection(MerlinSystem sys, IConnectionPoint src, IConnectionPoint sink) {
      // The command flag picks which kind of connection the system records. Every link in this
      // switch is of that one kind.
      if (command) {
         sys.addCommandConnection(src, sink);
      } else {
         sys.addResponseConnection(src, sink);
      }
   }



   /**
    * @param out                        Current mux index
    * @param in                         Current demux index
    * @param mapOutputToDemuxesAlreadyConnectedAsBrother
    *                                   Map from mux index to a List of the "brother" demux indices already connected to it.
    * @return                           True if the current demux is already connected to the current mux, as a "brother" demux.
    */
   private boolean thisInputAlreadyConnectedToThisMuxAsBrother(int out, int in, Map<Integer, List<Integer>> mapOutputToDemuxesAlreadyConnectedAsBrother)
   {
     List<Integer> alreadyConnectedBrothers = mapOutputToDemuxesAlreadyConnectedAsBrother.get(out);
        // If current input index already connected as a brother to the current output index...
        // Skip it
        if ( (alreadyConnectedBrothers != null) && (alreadyConnectedBrothers.contains(in)))
          return true;
        else return false;
     }



   /**
    * Make the necessary connections between demuxes and muxes.
    * @param demuxes
    * @param muxes
    * @param sys
    * @param librarian
    * @param logger
    */
   private void connectDemuxesAndMuxes(List<IModule> demuxes, List<IModule> muxes, MerlinSystem sys, ILibrarian librarian, IMessageLogger logger) {
      // track the next output index on each demux that
      // should be used for connection purposes
      int[] nextDemuxOutput = new int[numInputs];
      int[] nextMuxInput = new int[numOutputs];
      // track the next unique number to use postfixed to the mux name,
      // in order to ensure unique mux names in the system.
      Integer[] nextIntermediaryMuxUniqueNumber = new Integer[this.numOutputs];

      // track, for a given MUX, which demuxes have already connected as a "brother" when the current
      // demux-to-mux connection does not go directly to the main mux, but rather to an intermediate mux linked
      // to the main mux.  Do not connect the demux to a mux more than once for a given "brothers" instance.
      // Key = mux index, Value = List of all demux indices already connected to that mux.
      Map<Integer, List<Integer>> mapOutputToDemuxesAlreadyConnectedAsBrother = new HashMap<Integer, List<Integer>>();

      Arrays.fill(nextDemuxOutput, 0);
      Arrays.fill(nextMuxInput, 0);
      // The Integer array starts out filled with null, and line 512 unboxes its slots. Filling it
      // with 0 here is what lets the increment work.
      Arrays.fill(nextIntermediaryMuxUniqueNumber, 0);

      // iterate over demuxes, hooking up all the appropriate
      // muxes to the appropriate positions on the demux
      for (int in = 0; in < demuxes.size(); in++) {
         IModule demux = demuxes.get(in);

         // determine the set of output indices from this demux that
         // should be hooked up to input indices on muxes
         List<Integer> connectedMuxIndices = new ArrayList<Integer>();
         // A null map means every demux connects to every mux in ascending output order.
         if (this.connectivityMap == null) {
            // full connectivity here - just go in order
            for (int i = 0; i < numOutputs; i++) {
               connectedMuxIndices.add(i);
            }
         } else {
            // use the connectivity map to determine which
            // outputs off this demux are connected to which
            // inputs on muxes
            connectedMuxIndices = this.connectivityMap.get(in).getConnectedIndices();
            // sort, to ensure consistency
            Collections.sort(connectedMuxIndices);
         }

         for (int out: connectedMuxIndices) {

            // A brother that was already wired into an intermediate mux for this output must not
            // get a second path into the same mux.
            if (thisInputAlreadyConnectedToThisMuxAsBrother(out, in, mapOutputToDemuxesAlreadyConnectedAsBrother))
              {
                // Just skip it because it was already connected as a "brother" of a different demux just
                // having created a new intermediary mux and connected all "brothers" to that new mux.
                continue;
               }

            // Create a List to keep track of whether an intermediary mux was created,
            // including all cases, whether downstream of this output or others.
            // Indexed by output index, the value is a List of its sinks that is connected to the SRC of
            // an intermediary mux (which was then created) -- the intermediary mux's SRC should be connected
            // to a downstream sink of the main mux.
            List<IConnectionPoint> intermediaryMuxSRCs = intermediaryMuxSRCsByOutputIndex.get(out);
            // A fresh list only takes effect when it is stored for this output at the end of the
            // loop body.
            if (intermediaryMuxSRCs == null)
              {
                intermediaryMuxSRCs = new ArrayList<IConnectionPoint>();
              }

            IModule mux = muxes.get(out);
            // We only build 1 mux input per master-slave pair.
            // If more than one master connected to the priority mux, then connect
            // the demux to just the mux input indexed
            // by that master's arbitration priority for that output, setting up
            // for a possible intermediate round-robin mux if logic below shows that
            // it is required.
            // So, we need to connect this demux input to the
            // proper index on that mux based on arbitration value.
            if(mux.getValue(ARB_SCHEME, String.class).equals(EArbScheme.FIXED_PRIORITY.toString())) {

               // Determine if there is more than one master connected
               // to this mux sink.
               // We do this by looking at the demux this input is connected to.
               // Get the brother indices for this demux...this counts ourself, too.

                List<Integer> brothers = (connectivityMap == null) ? new ArrayList<Integer>()
                                                                   : connectivityMap.get(in).getBrotherIndices();
                // Use the network's connectivity matrix to get a count of the number
                // of demuxes connected to this network's mux
                int selectedMuxInput = this.getOutputMuxSinkIndex(out, in);

                // Get the "brothers" that are already connected to this output -- we can combine this input with them
                // into one intermediate mux instead of building one for each.
                List<Integer> brothersConnectedToThisOutput = getBrothersConnectedToThisOutput(out, brothers);

                // If just one master, omit the aid mux, since this is all the inputs the output mux needs
                if (brothersConnectedToThisOutput.size() == 0)
                  {
                    // No "brothers" connected to this input
                    this.connectDemuxSrcToMuxSink(sys, demux, mux, nextDemuxOutput[in]++, selectedMuxInput);
                  }
                else
                  {
                      // There are "brothers" connected to this mux from this demux.
                      // Create an intermediary mux to combine these inputs to output mux and connect it to the output mux.
                      // Keep track of its source for connecting to a downstream connection point of the output mux.
                      Integer[] uniqueNumbers = nextIntermediaryMuxUniqueNumber;
                      int outputIndex = out;
                      Integer intermediaryUniqueNumber = uniqueNumbers[outputIndex];
                      uniqueNumbers[outputIndex]++;
                      IModule intermediateMux = createAndConnectIntermediateMuxForBrothers(muxes, demuxes, sys,
                      librarian, logger, mapOutputToDemuxesAlreadyConnectedAsBrother, in, out,
                      brothersConnectedToThisOutput, nextDemuxOutput, intermediaryUniqueNumber);

                    IConnectionPoint intermediateMuxSrc = ElementUtils.getConnectionPoint(intermediateMux, "src");
                    // Connect the intermediate mux's SRC to the proper downstream main mux sink
                    IConnectionPoint muxSink = ElementUtils.getConnectionPoint(mux, "sink" + selectedMuxInput);
                    this.makeConnection(sys, intermediateMuxSrc, muxSink);
                    intermediaryMuxSRCs.add(intermediateMuxSrc);
                  }
              }
            else // round-robin
              {
                 // TODO check for NumBrothers, and build a round-robin aid mux if needed.

                int selectedMuxInput = nextMuxInput[out]++;
                this.connectDemuxSrcToMuxSink(sys, demux, mux, nextDemuxOutput[in]++, selectedMuxInput);
              }

            // Update the List of intermediate mux SRCs connection points tied to this output
            this.intermediaryMuxSRCsByOutputIndex.put(out, intermediaryMuxSRCs);
            }
         }
  }


   /**
    * Connect demux SRC to mux sink.
    * @param sys
    * @param demuxSrcModule  The demux donating the SRC point.
    * @param muxSinkModule   The mux receiving the sink.
    * @param selectedDemuxOutput
    * @param selectedMuxInput
    */
  private void connectDemuxSrcToMuxSink(MerlinSystem sys, IModule demuxSrcModule, IModule muxSinkModule, int selectedDemuxOutput, int selectedMuxInput)
  {
     // Source and sink names are the base name followed by the index, for example "src2" or
     // "sink0".
     IConnectionPoint srcPoint = ElementUtils.getConnectionPoint(demuxSrcModule, "src" + selectedDemuxOutput);
     IConnectionPoint sinkPoint = ElementUtils.getConnectionPoint(muxSinkModule, "sink" + selectedMuxInput);
     makeConnection(sys, srcPoint, sinkPoint);
  }




  /**
     * Get from the given List a new List containing only those demuxes already connected to the given mux.
     * @param out
     * @param brothers
     * @return
     */
  private List<Integer> getBrothersConnectedToThisOutput(int out, List<Integer> brothers)
  {
    List<Integer> connectedBrothers = new ArrayList<Integer>();
    for (Integer brother : brothers)
      {
        if (connectivityMap.get(brother).getConnectedIndices().contains(out))
          {
            connectedBrothers.add(brother);
         }
      }
    return connectedBrothers;
  }




   /*
    * Connect the given demux and its "brothers" to the given output mux.
    * Create an intermidiate round-robin mux and connect all "brother" demuxes to it, and then connect that
    * to the given output mux.
    * Update the Map associating for a given mux (index) a List of all demuxes (indices) already connected
    * to it as "brothers" so that a given demux can never connect more than once to a given mux.
    * @param muxes              List of all Muxes
    * @param demuxes            List of all Demuxes
    * @param sys                We are building this system
    * @param librarian          For creating modules
    * @param logger             For creating modules
    * @param mapOutputToDemuxesAlreadyConnectedAsBrother
    *                           Keep track of, for each of the mux indices, which demux indices are already connected to it as
    *                           "brothers".  Do not connect a demux (as a "brother") to the same mux more than once.
    * @param in                 Current demux index
    * @param out                Current mux index
    * @param brothersConnectedToThisOutput
    *                           List of all "brothers" whose inputs are connected to same output
    * @param nextDemuxOutput
    *                           Next free output index on each demux.
    * @param nextIntermediaryMuxUniqueNumber
    *                           Number of the next available intermediate mux for this output.
    * @return                   The new intermediate mux.
    */
  private IModule createAndConnectIntermediateMuxForBrothers(List<IModule> muxes, List<IModule> demuxes,
     MerlinSystem sys, ILibrarian librarian, IMessageLogger logger,
     Map<Integer, List<Integer>> mapOutputToDemuxesAlreadyConnectedAsBrother, int in, int out,
     List<Integer> brothersConnectedToThisOutput, int[] nextDemuxOutput, int nextIntermediaryMuxUniqueNumber)
  {
    // Create the intermediate mux with sufficient sinks and a round-robin scheme, and then connect
    // to this output Mux's selected sink.
    // We treat the current demux connecting to this output as one of the upstream inputs to the intermediate mux.
    IModule mux = muxes.get(out);
    IModule demux = demuxes.get(in);
    int numBrothers = brothersConnectedToThisOutput.size();
    // One input for the current demux plus one for each brother.
    IModule intermediateMux = createIntermediaryMux(sys, librarian, logger, out, mux, numBrothers+1, nextIntermediaryMuxUniqueNumber);
    // The intermediate mux is appended after all output muxes. Indices 0 to numOutputs-1 still
    // refer to output muxes during the connection loop.
    muxes.add(intermediateMux);

    // Connect the selected demux's output to intermediate mux input 0
    int selectedDemuxOutput = nextDemuxOutput[in]++;
    IConnectionPoint intermediateMuxSink = ElementUtils.getConnectionPoint(intermediateMux, "sink0");
    IConnectionPoint demuxSrc = ElementUtils.getConnectionPoint(demux, "src" + selectedDemuxOutput);
    this.makeConnection(sys, demuxSrc, intermediateMuxSink);

    // Connect each of the "brothers" connected to the current output Mux
    // to a subsequent intermediate mux sink...but only connect each demux to the output MUX once, total, despite the intermediaries.
    for (int i = 0; i < numBrothers; i++)
     {
       Integer brother = brothersConnectedToThisOutput.get(i);
       if (connectivityMap.get(brother).getConnectedIndices().contains(out))
         {
           // Associate this mux (via its index) with this brother's index so that it doesn't get connected to this mux again
           List<Integer> brotherList = mapOutputToDemuxesAlreadyConnectedAsBrother.get(out);
           if (brotherList == null)
             {
               brotherList = new ArrayList<Integer>();
             }
           brotherList.add(brother);
           mapOutputToDemuxesAlreadyConnectedAsBrother.put(out, brotherList);

           // Associate the next intermediate mux sink with a src of the current brother
           Integer newMuxSinkIndex = i + 1; // Account for the first intermediate mux sink already connected as the current demux indexed "in".
           intermediateMuxSink = ElementUtils.getConnectionPoint(intermediateMux, "sink" + newMuxSinkIndex.toString());
           demux = demuxes.get(brother);
           // Each brother gives up its next free demux source. This keeps the per-demux source
           // numbering shared with the direct connections.
           selectedDemuxOutput = nextDemuxOutput[brother]++;
           demuxSrc = ElementUtils.getConnectionPoint(demux, "src" + selectedDemuxOutput);
           this.makeConnection(sys, demuxSrc, intermediateMuxSink);
         }
     }

    return intermediateMux;
  }


    /**
    * Generate a round-robin multiplexer with at least 2 inputs, named after the argument mux.
    * It is assumed that there must be at least 2 downstream demuxes to construct this intermediate mux.
    * The value of numMuxInputs arg accounts for these 2 or more inputs.
    *
    * @param sys
    * @param librarian
    * @param logger
    * @param out
    * @param mux
    * @param numMuxInputs                   How many inputs for this new mux.
    * @param nextIntermediaryMuxUniqueNumber  Ensure the names of intermediate mux's are unique to this output.
    * @return
    */
  private IModule createIntermediaryMux(MerlinSystem sys, ILibrarian librarian, IMessageLogger logger, int out, IModule mux, int numMuxInputs,
                                        int nextIntermediaryMuxUniqueNumber)
  {
      // Generate a round-robin mux with at least 2 inputs, parameterized from this output (arb scheme always round-robin)
      String name = mux.getName() + "_intermed_" + nextIntermediaryMuxUniqueNumber;
      IModule intermediateMux = Utils.addModule("altera_merlin_multiplexer", librarian, name, sys, logger);

      int dataWidth = getDataWidthForOutput(out);
      String format = getPacketFormatForOutput(out);
      Integer[] shares = new Integer[numMuxInputs];
      // Every input gets the same weight of DEFAULT_SHARE, which is 1.
      Arrays.fill(shares, DEFAULT_SHARE); // probably not needed, but just in case the value is non-zero
      intermediateMux.setValue(MUX_NUM_INPUTS, numMuxInputs);
      intermediateMux.setValue("ST_DATA_W", dataWidth);
      intermediateMux.setValue("ST_CHANNEL_W", this.channelWidth);
      intermediateMux.setValue(ARB_SCHEME, EArbScheme.ROUND_ROBIN.toString());
      intermediateMux.setValue("ARBITRATION_SHARES", shares);
      intermediateMux.setValue("MERLIN_PACKET_FORMAT", format);
      PacketFormat packetFormat = PacketFormat.fromString(format);

      // set the trans lock based on the packet format signaling (non-interleaving)
      packetFormat.apply(intermediateMux, EMerlinField.TRANS_LOCK);

      return intermediateMux;
  }


     // Store all counts per mux - from mux input index to a List of which output indices of "brother" demuxes are already accounted-for.
  // This is how the code knows how many input of a given priority mux actually need to be generated for the final switch.
  private void populateMuxAndDemuxSizes(int[] demuxOutputCounts, int[] muxInputCounts) {
     // -------------------------------------------
     // First scan through the connectivity map and
     // count the connections per input and output,
     // since otherwise we don't know how big to make
     // the muxes.
     // -------------------------------------------
     // Can have multiple demuxes connected to a given priority mux instance (very large designs, with many cross-connects).  Only need to account for each
     // such demux as if it were one.
     Map<Integer, List<Integer>> brothersAlreadyAccountedFor = new HashMap<Integer, List<Integer>>();
      // For all-to-all connectivity, each demux gets one output per switch output and each mux
      // gets one input per switch input. For example, 3 inputs and 2 outputs give 2-output demuxes
      // and 3-input muxes.
      if (this.connectivityMap == null) {
         // full, all-to-all connectivity
         Arrays.fill(demuxOutputCounts, numOutputs);
         Arrays.fill(muxInputCounts, numInputs);
      } else {
         // we have connectivity - need to figure out avmm sizes
         Arrays.fill(demuxOutputCounts, 0);
         Arrays.fill(muxInputCounts, 0);

         for (Integer inputIndex : this.connectivityMap.keySet()) {
            // look at all outputs this input connects to
            List<Integer> connectedOutputIndices = this.connectivityMap.get(inputIndex).getConnectedIndices();
            // A demux gets one source per output it connects to. Brother merging does not reduce
            // this, because each brother still spends one source on its intermediate mux.
            demuxOutputCounts[inputIndex] = connectedOutputIndices.size();
            for (Integer connectedOutputIndex : connectedOutputIndices) {
               // for each cross-connect, any input accesses any output…assume the worst case
               // by increasing each mux's input count by one.
               // We will be building inputs only once per demux per mux pair,
               // so we may be over-counting it we must keep track of which inputs (demuxes) have already been accounted for and skip them.
               if (thisMuxFixedPriority(connectedOutputIndex))
                 {
                   List<Integer> accountedBrothers = brothersAlreadyAccountedFor.get(connectedOutputIndex);
                   // If we've already accounted-for this demux, then this input connection has been accounted-for, so skip it
                   if (accountedBrothers != null)
                     {
                       // Have we accounted-for something already connected to this output?
                       if (thisInputAlreadyAccountedForThisOutput(brothersAlreadyAccountedFor, connectedOutputIndex, inputIndex))
                         {
                           // The current demux's "brothers" are already accounted-for, so just skip it.
                           continue;
                         }
                       // This demux hasn't yet been encountered, so account-for it and all of its inputs.
                       accountedBrothers.addAll(connectivityMap.get(inputIndex).getBrotherIndices());
                     }
                   else
                     {
                       accountedBrothers = new ArrayList<Integer>();
                       accountedBrothers.addAll(connectivityMap.get(inputIndex).getBrotherIndices());
                     }
                   brothersAlreadyAccountedFor.put(connectedOutputIndex, accountedBrothers);
                 }
               // For the arbitration priority mux, we'll need a separate intermediate round-robin mux per output-input pair IF multiple masters connected to the pair.  Will be generated later.  Scheme is accounted-for elsewhere.
               muxInputCounts[connectedOutputIndex]++;
            }
         }
      }
   }


   /**
    * @param connectedOutputIndex
    * @return      True if the mux's arbiter scheme is fixed.
    */
   private boolean thisMuxFixedPriority(int connectedOutputIndex)
   {
    // As in getSchemeForOutput, outputs without an entry in schemes default to round robin.
    return EArbScheme.FIXED_PRIORITY.toString().equals(getSchemeForOutput(connectedOutputIndex));
   }

  /**
    * @param brothersAlreadyAccountedFor
    * @param connectedOutputIndex
    * @param inputIndex
    * @return  True if this input brother demux (identified by its index) is already accounted for this output index.
    */
  private boolean thisInputAlreadyAccountedForThisOutput(
      Map<Integer, List<Integer>> brothersAlreadyAccountedFor,
      Integer connectedOutputIndex, Integer inputIndex)
   {
    // Only called once this output already has an entry in brothersAlreadyAccountedFor.
    return brothersAlreadyAccountedFor.get(connectedOutputIndex).contains(inputIndex);
   }


  /**
   * Indices past the end of the array fall back to DEFAULT_FORMAT. The other width and format
   * getters below behave the same way.
   */
  private String getPacketFormatForInput(int index) {
      // start with default value
      String format = DEFAULT_FORMAT;
      // see if the array has had a valid value
      // provided at this index, if so, use it
      if (index < this.inputPacketFormats.length) {
         format = this.inputPacketFormats[index];
      }
      return format;
   }

   private String getPacketFormatForOutput(int index) {
      // start with default value
      String format = DEFAULT_FORMAT;
      // see if the array has had a valid value
      // provided at this index, if so, use it
      if (index < this.outputPacketFormats.length) {
         format = this.outputPacketFormats[index];
      }
      return format;
   }

   /**
    * The result always has numShares entries, each defaulting to DEFAULT_SHARE. Without a
    * connectivity map, a share keyed by input index lands on the sink with that same index, so an
    * input index of numShares or more overflows the array. With a map, shares are packed in
    * ascending input order. For example, numShares 3 with shares {5:4, 2:7} gives [7, 4, 1].
    */
   private Integer[] getSharesForOutput(int outputIndex, int numShares) {
      Integer[] arbShares = new Integer[numShares];
      Arrays.fill(arbShares, DEFAULT_SHARE);

      // now check targeted arb shares for this output
      // to check in case any are set
      Map<Integer, Integer> sharesPerInput = arbShareMap.get(outputIndex);
      if (sharesPerInput != null) {
         if (connectivityMap == null) {
            for (Integer inputIndex : sharesPerInput.keySet()) {
               arbShares[inputIndex] = sharesPerInput.get(inputIndex);
            }
         } else {
            // if running in dynamic connectivity mode,
            // just go in ascending order for setting shares -- this
            // will ensure consistency of behavior (and make sense
            // since we are building in ascending order)
            List<Integer> inputIndices = new ArrayList<Integer>(sharesPerInput.keySet());
            Collections.sort(inputIndices);
            int muxInputIndex = 0;
            for (Integer inputIndex : inputIndices) {
               arbShares[muxInputIndex++] = sharesPerInput.get(inputIndex);
            }
         }
      }
      return arbShares;
   }

   /**
    * Outputs without an entry in schemes default to round robin.
    */
   private String getSchemeForOutput(int output) {
      String scheme = DEFAULT_SCHEME.toString();
      if (output < this.schemes.size()) {
         scheme = this.schemes.get(output).toString();
      }
      return scheme;
   }

   private int getDataWidthForOutput(int output) {
      int w = DEFAULT_WIDTH;
      if (output < this.outputDataWidths.length) {
         w = this.outputDataWidths[output];
      }
      return w;
   }

   private int getDataWidthForInput(int input) {
      int w = DEFAULT_WIDTH;
      if (input < this.inputDataWidths.length) {
         w = this.inputDataWidths[input];
      }
      return w;
   }

   // list of modules that are sinks
   private List<IConnectionPoint> switchInputs
      = new ArrayList<IConnectionPoint>();

   // list of modules that are sources
   private List<IConnectionPoint> switchOutputs
      = new ArrayList<IConnectionPoint>();


   /**
    * The list is returned by reference, and each build call appends to it.
    */
   public List<IConnectionPoint> getSwitchInputs() {
      return this.switchInputs;
   }

   public List<IConnectionPoint> getSwitchOutputs() {
      return this.switchOutputs;
   }
}
