package com.torrazo.vip.parameters.helpers.components;

import com.torrazo.vip.imagestream.ISDataType;
import com.torrazo.vip.parameters.defines.DefineMap;
import com.torrazo.vip.parameters.tree.ParameterTreeUtils;
import com.torrazo.vip.parameters.tree.Status;
import com.torrazo.vip.util.Bindable;
import com.torrazo.vip.util.Fraction;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Element;

public class CprPortMapper extends AbstractPHComponent {
    public static String INPUT_PORT = "INPUT_PORT";
    public static String OUTPUT_PORT = "OUTPUT_PORT";
    public static String SPATIAL_CHANNEL = "SPATIAL_CHANNEL";
    public static String TEMPORAL_CHANNEL = "TEMPORAL_CHANNEL";
    public static String STREAMING_DESCRIPTOR = "STREAMING_DESCRIPTOR";
    public static String NAME = "NAME";
    public static String ENABLED = "ENABLED";
    public static String NON_IMAGE_PACKET_SOURCE = "NON_IMAGE_PACKET_SOURCE";
    public static String SOURCE_NON_IMAGE_DIN0_DIN1 = "din0_din1";
    public static String SOURCE_NON_IMAGE_DIN0 = "din0";
    public static String SOURCE_NON_IMAGE_DIN1 = "din1";
    public static String HALVE_WIDTH = "HALVE_WIDTH";
    public static String ALLOW_DUAL_INPUT_AND_OUTPUT = "ALLOW_DUAL_INPUT_AND_OUTPUT";

    public static int MAX_CHANNELS_IN_PAR = 4;
    public static int MAX_CHANNELS_IN_SEQ = 4;
    public static int MAX_CHANNELS_ON_PORT = 6;

    private static String DUPLICATE_KEYWORD = "ALTduplicate";
    private static final String NULL_CHANNEL_NAME = "";

    private LinkedList<InputPort> inputPorts;
    private LinkedList<OutputPort> outputPorts;

    private boolean allowDualInputAndOutput;

    /**
     * Constructor for the CPR Port mapper which accepts the element which contains all of the
     * input and ouptut port information in the generic component
     */
    public CprPortMapper(Element portsElement) {
        super(portsElement);
        List inputPortElements = portsElement.getChildren(INPUT_PORT);
        List outputPortElements = portsElement.getChildren(OUTPUT_PORT);

        try {
            // ALLOW_DUAL_INPUT_AND_OUTPUT falls back to false when the parameter is not set.
            allowDualInputAndOutput = ParameterTreeUtils.getBooleanParameter(parameters, ALLOW_DUAL_INPUT_AND_OUTPUT);
        } catch (IllegalArgumentException paramNotSet) {
            allowDualInputAndOutput = false;
        }

        // Parse all of the input ports and store them in a list,
        // keep index of the next "empty" array index
        // The array indexing should start at zero and the next position (where nothing exists)
        // should be the returned value
        // Indexes are only assigned to ENABLED ports
        inputPorts = new LinkedList<InputPort>();
        // Indexes start at 0 and continue across enabled input ports in element order. Disabled
        // ports take no indexes and are not kept.
        int inputChannelIndexRunningCount = 0;
        for (Object inputPortObj : inputPortElements) {
            Element inputPort = (Element) inputPortObj;
            if (ParameterTreeUtils.getBooleanParameter(inputPort, ENABLED)) {
                InputPort newPort = new InputPort(inputPort, inputChannelIndexRunningCount);
                inputChannelIndexRunningCount = newPort.getIndexCount();
                inputPorts.add(newPort);
            }
        }

        //STASH A COPY OF THE DESCRIPTION OF THE OUTPUT PORTS
        outputPorts = new LinkedList<OutputPort>();
        for (Object outputPortObj : outputPortElements) {
            Element outputPort = (Element) outputPortObj;
            if (ParameterTreeUtils.getBooleanParameter(outputPort, ENABLED)) {
                outputPorts.add(new OutputPort(outputPort));
            }
        }
    }

    public List<InputPort> getInputPorts() {
        return inputPorts;
    }

    public List<OutputPort> getOutputPorts() {
        return outputPorts;
    }

    /**
     * Checks the configuration of the enabled input and output ports and returns the
     * problems found.
     */
    public List<Status> validate(int bps) {
        // Returns every problem found rather than stopping at the first. An empty list means no
        // check failed.
        List<Status> retval = new LinkedList<Status>();

        // check that the second output port can only have the data width halved if the first output port also does
        // as if the first output port does not halve the width but the second does they will end up being different
        // widths and will therefore violate the connectivity protocol constraints
        if (outputPorts.size() > 1 && outputPorts.get(1).halveCtrlPacketWidth == true && outputPorts.get(0).halveCtrlPacketWidth == false) {
            // Only enabled ports are in the list, so index 1 is the second enabled output port.
            retval.add(new Status("Channel Configuration", 4, "Cannot enable halving of control packet width values on port dout1, " + "unless also enabled on port dout0"));
        }

        // check that din1 and dout1 are not both enabled unless dual input and output is allowed
        if (inputPorts.size() > 1 && outputPorts.size() > 1 && !allowDualInputAndOutput) {
            retval.add(new Status("Channel Configuration", 4, "din1 and dout1 cannot both be enabled"));
        }

        for (Port inputPort : inputPorts) {
            // Check that the input port has less thant the maximum number of channels in parallel
            // If not then report it
            if (inputPort.getNumberOfChannelsInParallel() > MAX_CHANNELS_IN_PAR) {
                retval.add(new Status("Channel Configuration", 4, "Too many channels in parallel!"));
            }
            // check that if a port has more thant three channels in parallel the bits per pixel is no 
            // more than 14
            // If not then report it
            if (inputPort.getNumberOfChannelsInParallel() > 3 && bps > 14) {
                retval.add(new Status("Channel Configuration", 4, "When using 4 channels in parallel, bits per pixel per color" + " plane can be no more than 14"));
            }
            // Check that the inputs have less than the maximum number of channels in sequence
            // If not then report it
            if (inputPort.getNumberOfChannelsInSequence() > MAX_CHANNELS_IN_SEQ) {
                retval.add(new Status("Channel Configuration", 4, "Too many channels in sequence!"));
            }
            // Check that the inputs have less thhan the maximum of all 
            // channels on any port (irrespective of spatial or temporal grouping
            // i.e. not max spatial * max temporal
            int totalChannels = inputPort.getNumberOfChannelsInParallel() * inputPort.getNumberOfChannelsInSequence();
            // The product is limited separately from each dimension. For example, 3 parallel x 2
            // sequence = 6 passes, but 4 x 2 = 8 fails even though 4 and 2 are each within their
            // own limits.
            if (totalChannels > MAX_CHANNELS_ON_PORT) {
                retval.add(new Status("Channel Configuration", 4, "Maximum channels per port is " + MAX_CHANNELS_ON_PORT));
            }
        }
        for (Port outputPort : outputPorts) {
            // Check that the outputs have less than the maximum number of channels in parallel
            // If not then report it
            if (outputPort.getNumberOfChannelsInParallel() > MAX_CHANNELS_IN_PAR) {
                retval.add(new Status("Channel Configuration", 4, "Too many channels in parallel!"));
            }
            // check that if a port has more thant three channels in parallel the bits per pixel is no 
            // more than 14
            // If not then report it
            if (outputPort.getNumberOfChannelsInParallel() > 3 && bps > 14) {
                retval.add(new Status("Channel Configuration", 4, "When using 4 channels in parallel, bits per pixel per color" + " plane can be no more than 14"));
            }
            // Check that the outputs have less than the maximum number of channels in sequence
            // if not then report it
            if (outputPort.getNumberOfChannelsInSequence() > MAX_CHANNELS_IN_SEQ) {
                retval.add(new Status("Channel Configuration", 4, "Too many channels in sequence!"));
            }
            // Check that the outputs have less thhan the maximum of all 
            // channels on any port (irrespective of spatial or temporal grouping
            // i.e. not max spatial * max temporal
            int totalChannels = outputPort.getNumberOfChannelsInParallel() * outputPort.getNumberOfChannelsInSequence();
            if (totalChannels > MAX_CHANNELS_ON_PORT) {
                retval.add(new Status("Channel Configuration", 4, "Maximum channels per port is " + MAX_CHANNELS_ON_PORT));
            }
        }

        // Check that the input ports don't have NULL channels, that is that they are not being
        // specified.
        for (Port inputPort : inputPorts) {
            boolean nullChannelOnPort = false;
            for (int seq = 0; seq < inputPort.numberOfChannelsInSequence; seq++) {
                for (int par = 0; par < inputPort.numberOfChannelsInParallel; par++) {
                    if (inputPort.findChannelAt(seq, par) == null) {
                        nullChannelOnPort = true;
                    }
                }
            }
            if (nullChannelOnPort) {
                retval.add(new Status("Channel Configuration", 5, "Not all channels on " + inputPort.getName() + " have names allocated"));
            }
        }

        // Same check for the output ports
        for (Port outputPort : outputPorts) {
            boolean nullChannelOnPort = false;
            for (int seq = 0; seq < outputPort.numberOfChannelsInSequence; seq++) {
                for (int par = 0; par < outputPort.numberOfChannelsInParallel; par++) {
                    if (outputPort.findChannelAt(seq, par) == null) {
                        nullChannelOnPort = true;
                    }
                }
            }
            if (nullChannelOnPort) {
                retval.add(new Status("Channel Configuration", 5, "Not all channels on " + outputPort.getName() + " have names allocated"));
            }
        }

        // check that every channel on an input port is unique to that port
        // Do this by checking that if the name at each port is equal that the port is not the same port
        boolean duplicatedChannelNamesOnInputPorts = false;
        for (Port inputPortA : inputPorts) {
            for (Port inputPortB : inputPorts) {
                // Every pair is checked in both directions. The flag only records that some shared
                // name exists.
                if (inputPortA != inputPortB) {
                    duplicatedChannelNamesOnInputPorts = duplicatedChannelNamesOnInputPorts || !checkChannelNamesAreDifferent(inputPortA, inputPortB);
                }
            }
        }

        if (duplicatedChannelNamesOnInputPorts) {
            retval.add(new Status("Channel Configuration", 5, "Input ports must use unique channel names"));
        }


        // check if all channels on the Output ports exist on the Input ports
        for (Port outputPort : outputPorts) {
            retval.addAll(checkForChannelsExistenceOnInputPorts(outputPort));
        }

        // Check that there is no duplicate keyword present on any of the input ports
        boolean inputDuplicateKeywordFound = false;
        for (Port inputPort : inputPorts) {
            for (ChannelOnPort channel : inputPort.getChannels().values()) {
                // Inputs may not use the keyword, because outputs use it to mark copies of an
                // input channel.
                if (channel.name.contains(DUPLICATE_KEYWORD)) {
                    inputDuplicateKeywordFound = true;
                }
            }
        }
        if (inputDuplicateKeywordFound) {
            retval.add(new Status("Channel Configuration", 5, "Unsupported channel name on the input ports, please remove \"" + DUPLICATE_KEYWORD + "\" from the channel name"));
        }

        // Check that there is a duplicate keyword present on any of the output ports
        boolean outputDuplicateKeywordFound = false;
        for (Port outputPort : outputPorts) {
            for (ChannelOnPort channel : outputPort.getChannels().values()) {
                // On outputs the keyword is accepted, and the messages below are warnings with
                // severity 2.
                if (channel.name.contains(DUPLICATE_KEYWORD)) {
                    outputDuplicateKeywordFound = true;
                }
            }
        }
        if (outputDuplicateKeywordFound) {
            retval.add(new Status("Channel Configuration", 2, "The Color Plane Sequencer is set to duplicate color planes containing the word \"" + DUPLICATE_KEYWORD + "\" These planes MUST " + "be uniquely numbered, i.e. Y" + DUPLICATE_KEYWORD + "0 otherwise incorrect hardware will result"));
            retval.add(new Status("Channel Configuration", 2, "The duplication of color planes feature is not fully supported, only specific " + "parameterizations are known to function correctly."));
        }

        // Check that channels shared between each input port and each output port occur the
        // same number of times on both
        for (Port inputPort : inputPorts) {
            for (Port outputPort : outputPorts) {
                retval.addAll(checkInterPortRates(inputPort, outputPort));
            }
        }

        return retval;
    }

    /**
     * This code checks that channel names are unique on the ports. That is that each name only
     * appears on a maximum of one port.
     */
    private boolean checkChannelNamesAreDifferent(Port inputPortA, Port inputPortB) {
        for (ChannelOnPort inputAChannel : inputPortA.getChannels().values()) {
            ChannelOnPort inputBChannel = inputPortB.getChannels().get(inputAChannel.name);
            // The empty channel name may appear on several ports without counting as a duplicate.
            if (inputBChannel != null && !inputAChannel.name.equals(NULL_CHANNEL_NAME)) {
                return false;
            }
        }
        return true;
    }

    private List<Status> checkForChannelsExistenceOnInputPorts(Port outputPort) {
        LinkedList<Status> retval = new LinkedList<Status>();

        for (ChannelOnPort outputChannel : outputPort.getChannels().values()) {
            boolean channelFound = false;
            for (Port inputPort : inputPorts) {
                // we have to use the split on filter as we use the *duplicate 
                // keyword to express that channels are duplicates
                if (inputPort.getChannels().containsKey(outputChannel.name.split(DUPLICATE_KEYWORD)[0])) {
                    channelFound = true;
                }
            }
            if (!channelFound && !outputChannel.name.equals(NULL_CHANNEL_NAME)) {
                retval.add(new Status("Channel Configuration", 5, outputPort.getName() + " specifies channel " + outputChannel.name + " which is " + "not present on any input port"));
            }
        }
        return retval;
    }

    /**
     * Checks that every named channel present on both the input port and the output port
     * occurs the same number of times on each.
     */
    private List<Status> checkInterPortRates(Port inputPort, Port outputPort) {
        List<Status> retval = new LinkedList<Status>();

        Fraction equaliser = null;
        boolean ratesProportional = true;
        boolean ratesEqual = true;

        for (ChannelOnPort inputChannel : inputPort.getChannels().values()) {
            ChannelOnPort outputChannel = outputPort.getChannels().get(inputChannel.name);
            if (outputChannel != null && !inputChannel.name.equals(NULL_CHANNEL_NAME)) {
                // The empty name is skipped. Only names present on both ports are compared, and a
                // channel on just one side is not reported here.
                if (outputChannel.getOccurances() != inputChannel.getOccurances()) {
                    retval.add(new Status("Channel Configuration", 5, "The number of occurances of channel " + outputChannel.name + " on " + inputPort.getName() + " and " + outputPort.getName() + " are different. These must be the same"));
                }
            }
        }

        if (!ratesProportional) {
            retval.add(new Status("Channel Configuration", 5, "Data rates of channels on " + inputPort.getName() + " and " + outputPort.getName() + " are not in proportion and will cause a pipeline stall"));
        } else if (!ratesEqual) {
            retval.add(new Status("Channel Configuration", 2, "Data rates of channels on " + inputPort.getName() + " and " + outputPort.getName() + " are not equal, inefficient use of the pipeline will result"));
        }

        return retval;
    }

    /**
     * Input ports contribute only PLANES, MAX_CHANNELS_IN_SEQ and the DIN defines. DOUTn numbering
     * follows list position, while the dout0 and dout1 defines depend on the port names.
     */
    public DefineMap generateHardware(DefineMap defines) {
        int maxChannelsInSequence = 0;
        int planesToBuffer = 0;
        for (int port = 0; port < inputPorts.size(); port++) {
            StringBuffer channelNames = new StringBuffer();
            StringBuffer subSampling = new StringBuffer();
            for (ChannelOnPort channel : inputPorts.get(port).getChannels().values()) {
                channelNames.append("\"" + channel.name + "\",");
                subSampling.append(channel.getLastCalcedHorizontalSubSampling() + ",");
            }
        }

        for (int port = 0; port < outputPorts.size(); port++) {
            StringBuffer channelNames = new StringBuffer();
            StringBuffer subSampling = new StringBuffer();
            for (ChannelOnPort channel : outputPorts.get(port).getChannels().values()) {
                channelNames.append("\"" + channel.name + "\",");
                subSampling.append(channel.getLastCalcedHorizontalSubSampling() + ",");
            }

            // The trailing comma is cut off, which assumes the port has at least one channel. With
            // none, substring(0, -1) throws. Names come out in TreeMap order, not stream order.
            defines.put("DOUT" + port + "_CHANNEL_NAMES", channelNames.substring(0, channelNames.length() - 1));
            defines.put("DOUT" + port + "_CHANNEL_CNT", outputPorts.get(port).getChannels().values().size());
            defines.put("DOUT" + port + "_STR_DESC", outputPorts.get(port).getPortDescriptor());
        }

        // Work out the maximum number of channels in sequence of all the ports
        for (Port inputPort : inputPorts) {
            if (inputPort.getNumberOfChannelsInSequence() > maxChannelsInSequence) {
                maxChannelsInSequence = inputPort.getNumberOfChannelsInSequence();
            }
            // PLANES counts every input slot, including empty ones. For example, din0 at 3 x 1
            // plus din1 at 2 x 2 gives 7, the same total range the input indexes cover.
            planesToBuffer += inputPort.getNumberOfChannelsInSequence() * inputPort.getNumberOfChannelsInParallel();
        }
        defines.put("PLANES", planesToBuffer);

        for (Port outputPort : outputPorts) {
            if (outputPort.getNumberOfChannelsInSequence() > maxChannelsInSequence) {
                maxChannelsInSequence = outputPort.getNumberOfChannelsInSequence();
            }
        }

        // The maximum is taken over input and output ports together.
        defines.put("MAX_CHANNELS_IN_SEQ", maxChannelsInSequence);

        // start a write condition that's used for all the output ports
        String writeCondition = "!din0->getEndPacket()";
        // This loop must run before the output loop below. It finishes writeCondition, which gains
        // the din1 end-of-packet term only when din1 is enabled.
        for (InputPort inputPort : inputPorts) {
            if (inputPort.name.equals("din0")) {
                defines.put("DIN0_CHANNELS_IN_PAR", inputPort.numberOfChannelsInParallel);
                defines.put("DIN0_CHANNELS_IN_SEQ", inputPort.numberOfChannelsInSequence);
            } else if (inputPort.name.equals("din1")) {
                defines.put("DIN1_CHANNELS_IN_PAR", inputPort.numberOfChannelsInParallel);
                defines.put("DIN1_CHANNELS_IN_SEQ", inputPort.numberOfChannelsInSequence);
                defines.put("DIN1ENABLED", 1);
                writeCondition += " && !din1->getEndPacket()";
            }
        }

        for (OutputPort outputPort : outputPorts) {
            if (outputPort.name.equals("dout0")) {
                defines.put("DOUT0_CHANNELS_IN_PAR", outputPort.numberOfChannelsInParallel);
                defines.put("DOUT0_CHANNELS_IN_SEQ", outputPort.numberOfChannelsInSequence);
                defines.put("DOUT0ENABLED", 1);
                defines.put("DOUT0_SEQUENCE_CONDITIONAL", makeDoutString(outputPort, writeCondition, "cWrite", null));
                defines.put("DOUT0_SEQUENCE_EOP", makeDoutString(outputPort, "false", "writeDataAndEop", "true"));
                if (outputPort.nonImageSource.equals(SOURCE_NON_IMAGE_DIN0_DIN1)) {
                    defines.put("DOUT0_COPY_DIN0_PACKETS", 1);
                    defines.put("DOUT0_COPY_DIN1_PACKETS", 1);
                } else if (outputPort.nonImageSource.equals(SOURCE_NON_IMAGE_DIN0)) {
                    defines.put("DOUT0_COPY_DIN0_PACKETS", 1);
                } else {
                    // Any source value other than din0_din1 or din0 copies din1 packets.
                    defines.put("DOUT0_COPY_DIN1_PACKETS", 1);
                }
                if (outputPort.halveCtrlPacketWidth) {
                    defines.put("DOUT0_HALVE_WIDTH", 1);
                }
            } else if (outputPort.name.equals("dout1")) {
                defines.put("DOUT1_CHANNELS_IN_PAR", outputPort.numberOfChannelsInParallel);
                defines.put("DOUT1_CHANNELS_IN_SEQ", outputPort.numberOfChannelsInSequence);
                defines.put("DOUT1ENABLED", 1);
                defines.put("DOUT1_SEQUENCE_CONDITIONAL", makeDoutString(outputPort, writeCondition, "cWrite", null));
                defines.put("DOUT1_SEQUENCE_EOP", makeDoutString(outputPort, "false", "writeDataAndEop", "true"));
                if (outputPort.nonImageSource.equals(SOURCE_NON_IMAGE_DIN0_DIN1)) {
                    defines.put("DOUT1_COPY_DIN0_PACKETS", 1);
                    defines.put("DOUT1_COPY_DIN1_PACKETS", 1);
                } else if (outputPort.nonImageSource.equals(SOURCE_NON_IMAGE_DIN0)) {
                    defines.put("DOUT1_COPY_DIN0_PACKETS", 1);
                } else {
                    // Any source value other than din0_din1 or din0 copies din1 packets.
                    defines.put("DOUT1_COPY_DIN1_PACKETS", 1);
                }
                if (outputPort.halveCtrlPacketWidth) {
                    defines.put("DOUT1_HALVE_WIDTH", 1);
                }
            }
        }

        return defines;
    }

    /**
     * Makes a string that can be used to write out data to a given port.
     * The last write of the sequence uses writeCondtionForFinalWrite when it is not null.
     */
    private String makeDoutString(OutputPort outputPort, String writeCondition, String writeType, String writeCondtionForFinalWrite) {
        StringBuffer cuspCodeSeq = new StringBuffer();

        //get the output channel index map
        OutputChannelIndexMap outputPortMap = outputPort.mapOutputIndexes(inputPorts);

        for (int seq = 0; seq < outputPort.numberOfChannelsInSequence; seq++) {
            StringBuffer cuspCodePar = new StringBuffer(outputPort.name + "->" + writeType + "((");
            // Parallel slots are written highest index first. For a 2-sequence by 2-parallel port
            // whose indexes are 0..3, the result is
            // dout0->cWrite((planes[1],planes[0]),cond);dout0->cWrite((planes[3],planes[2]),cond);
            for (int par = outputPort.numberOfChannelsInParallel - 1; par >= 0; par--) {
                cuspCodePar.append("planes[" + outputPortMap.getValueAt(seq, par) + "],");
            }
            // When a final-write condition is given, only the last write in the sequence uses it.
            // The EOP string therefore ends with true and uses false on every earlier write.
            if ((seq == (outputPort.numberOfChannelsInSequence - 1)) && (writeCondtionForFinalWrite != null)) {
                cuspCodeSeq.append(cuspCodePar.substring(0, cuspCodePar.length() - 1) + ")," + writeCondtionForFinalWrite + ");");
            } else {
                cuspCodeSeq.append(cuspCodePar.substring(0, cuspCodePar.length() - 1) + ")," + writeCondition + ");");
            }
        }

        return cuspCodeSeq.toString();
    }

    /**
     * A named channel on one port together with every slot it occupies. Each slot carries the
     * array index assigned to it, or -1.
     */
    private class ChannelOnPort {
        private Port port;
        private String name;
        private List<PortPosition> positions;
        private int horizontalSubSampling;

        public ChannelOnPort(String name, Port port) {
            this.name = name;
            this.port = port;
            positions = new LinkedList<PortPosition>();
            horizontalSubSampling = 0;
        }

        public void addPosition(int spatial, int temporal) {
            if (spatial < 0 || temporal < 0) {
                throw new IllegalArgumentException("Position on port cannot be less than 0");
            } else if (spatial >= port.getNumberOfChannelsInParallel()) {
                throw new IllegalArgumentException("Cannot set spatial position of channel greater than number of channels in parallel!");
            } else if (temporal >= port.getNumberOfChannelsInSequence()) {
                throw new IllegalArgumentException("Cannot set temporal position of channel greater than number of channels in sequence!");
            } else {
                // Make a new position to add
                PortPosition toAdd = new PortPosition(spatial, temporal);
                // Check that the port is not already in the list and throw an exception
                // if it is as this should not be possible
                for (PortPosition position : positions) {
                    // Each slot is visited once in the Port constructor, so a repeat here means
                    // the same slot was added twice.
                    if (toAdd.positionEquals(position)) {
                        throw new IllegalArgumentException("A Channel on a Port cannot occupy the same location twice!!");
                    }
                }
                // add the position
                positions.add(toAdd);
            }
        }

        public int getOccurances() {
            return positions.size();
        }

        /**
         * Takes occurrences over the most frequent channel's occurrences, reduced. For example,
         * with a maximum of 2, a channel seen once gives 1/2 and so 2, and one seen twice gives
         * 1/1 and so 1. With a maximum of 4, a channel seen 3 times gives 3/4, whose numerator is
         * not 1, so the result is 0. Reduced denominators other than 1, 2 or 4 also give 0.
         */
        public int calcHorizontalSubSampling(int maxChannelRepsOnPort) {
            Fraction sampling = new Fraction(getOccurances(), maxChannelRepsOnPort);
            sampling = sampling.removeCommonFactors();
            if (sampling.getNumerator() != 1) {
                horizontalSubSampling = 0;
            } else if (sampling.getDenominator() == 1 || sampling.getDenominator() == 2 || sampling.getDenominator() == 4) {
                horizontalSubSampling = (int) sampling.getDenominator();
            } else {
                horizontalSubSampling = 0;
            }
            return horizontalSubSampling;
        }

        /**
         * Returns 0 until calcHorizontalSubSampling has run. The Port constructor always runs it.
         */
        public int getLastCalcedHorizontalSubSampling() {
            return horizontalSubSampling;
        }

        /**
         * This method is here to sort the occurances of channel of a channel on a port
         * from soonest to latest.
         */
        public void sortPositionPrecedences() {
            // sort them using the bubble sort algorithum
            if (positions.size() > 1) {
                boolean changesMade = true;
                while (changesMade) {
                    changesMade = false;
                    for (int referencePosition = 0; referencePosition < positions.size(); referencePosition++) {
                        for (int comparePosition = referencePosition + 1; comparePosition < positions.size(); comparePosition++) {
                            // if the reference position comes later, move it behind the compared position
                            if (positions.get(referencePosition).compareTo(positions.get(comparePosition)) > 0) {
                                // Moves the later position to just after the one it is compared
                                // with. The pass repeats until a full sweep changes nothing, which
                                // leaves the order temporal first, then spatial.
                                positions.add(comparePosition, positions.remove(referencePosition));
                                changesMade = true;
                            }
                        }
                    }
                }
            }
        }

        public boolean isAtPosition(int temporal, int spatial) {
            for (PortPosition position : positions) {
                if (position.spatialLocation == spatial && position.temporalLocation == temporal) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns false when every position already holds an index. This is how surplus indexes
         * are dropped.
         */
        public boolean addIndexToFirstUnIndexed(int index) {
            for (int a = 0; a < positions.size(); a++) {
                if (positions.get(a).arrayIndex == -1) {
                    positions.get(a).arrayIndex = index;
                    return true;
                }
            }
            return false;
        }

        /**
         * returns -1 if there is no index stored at that location
         */
        public int getIndexAtPosition(int temporal, int spatial) {
            // Returns -1 both when the channel is not at this slot and when the slot was never
            // given an index.
            for (PortPosition position : positions) {
                if (position.spatialLocation == spatial && position.temporalLocation == temporal) {
                    return position.arrayIndex;
                }
            }
            return -1;
        }
    }

    private class PortPosition implements Comparable {
        public int temporalLocation;
        public int spatialLocation;
        public int arrayIndex;

        public PortPosition(int spatialPosition, int temporalPosition) {
            spatialLocation = spatialPosition;
            temporalLocation = temporalPosition;
            arrayIndex = -1;
        }

        public boolean positionEquals(PortPosition comparison) {
            return comparison.temporalLocation == temporalLocation && comparison.spatialLocation == spatialLocation;
        }

        /**
         * Orders by temporal location, then spatial location. This is the order in which indexes
         * are assigned and writes are generated.
         */
        @Override
        public int compareTo(Object o) throws ClassCastException {
            PortPosition comparableObject = PortPosition.class.cast(o);
            // Start with temporal position
            if (comparableObject.temporalLocation > temporalLocation) {
                return -1;
            } else if (comparableObject.temporalLocation < temporalLocation) {
                return 1;
            } else {
                if (comparableObject.spatialLocation > spatialLocation) {
                    return -1;
                } else if (comparableObject.spatialLocation < spatialLocation) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Builds its channel table from the STREAMING_DESCRIPTOR when constructed. Channels are kept
     * in a TreeMap, so every iteration over them runs in name order.
     */
    public abstract class Port {
        public static final int INPUT = 0;
        public static final int OUTPUT = 1;

        protected TreeMap<String, ChannelOnPort> channels;
        protected String name;
        protected int numberOfChannelsInSequence = 0;
        protected int numberOfChannelsInParallel = 0;
        String initialChannelDescriptor;

        public String getName() {
            return name;
        }

        public int getNumberOfChannelsInParallel() {
            return numberOfChannelsInParallel;
        }

        public int getNumberOfChannelsInSequence() {
            return numberOfChannelsInSequence;
        }

        public Map<String, ChannelOnPort> getChannels() {
            return channels;
        }

        public Port(Element port) {
            // The port name is the first content node of the NAME child.
            name = port.getChild(NAME).getContent(0).getValue();
            channels = new TreeMap<String, ChannelOnPort>();

            // Determine channels on the port from the streaming descriptor
            // Make the attributes point to a binding instance but to one nobody is listening to on value changes
            int bps = 4;
            // Only the channel layout and names are read from this ISDataType. The bps value and
            // the unbound Bindables are not used elsewhere in this class.
            initialChannelDescriptor = port.getChild(STREAMING_DESCRIPTOR).getValue();
            ISDataType isDescriptor = new ISDataType(initialChannelDescriptor,
                                                     bps,
                                                     new Bindable<Integer>("X"),
                                                     new Bindable<Integer>("X"),
                                                     false);
            numberOfChannelsInParallel = isDescriptor.getChannelsInParallel();
            numberOfChannelsInSequence = isDescriptor.getChannelsInSequence();

            String channelName;
            // walk around the points in the stream descriptor and add the channels
            for (int parallelCounter = 0; parallelCounter < numberOfChannelsInParallel; parallelCounter++) {
                for (int sequenceCounter = 0; sequenceCounter < numberOfChannelsInSequence; sequenceCounter++) {
                    channelName = isDescriptor.getChannelNameFromFrameDesc(sequenceCounter, parallelCounter);
                    // A name that appears in several slots is gathered into one ChannelOnPort with
                    // several positions. Its occurrence count feeds the sub-sampling and the rate
                    // checks.
                    ChannelOnPort channel = channels.get(channelName);
                    if (channel == null) {
                        channel = new ChannelOnPort(channelName, this);
                        channels.put(channelName, channel);
                    }
                    // addPosition takes (spatial, temporal), while isAtPosition,
                    // getIndexAtPosition and findChannelAt take (temporal, spatial). Keep the
                    // order per method when changing calls.
                    channel.addPosition(parallelCounter, sequenceCounter);
                }
            }

            // now sort all the positions of all the channels spatially and temporally
            int maxChannelOccurances = 0;
            // Sorting must happen here, before InputPort assigns indexes. Otherwise
            // addIndexToFirstUnIndexed would attach indexes to the wrong positions.
            for (ChannelOnPort channel : channels.values()) {
                channel.sortPositionPrecedences();
                if (maxChannelOccurances < channel.getOccurances()) {
                    maxChannelOccurances = channel.getOccurances();
                }
            }

            // now calculate the horizontal sub-sampling of all the channels
            for (ChannelOnPort channel : channels.values()) {
                channel.calcHorizontalSubSampling(maxChannelOccurances);
            }
        }

        /**
         * Rebuilds the descriptor with ':' between parallel slots and ',' between sequence steps.
         * For example, 2 sequence by 2 parallel gives "[Y:Cb,Y:Cr]", and an unclaimed slot is
         * written "NULL". The comparison below is an exact string match, so any other spelling of
         * the same layout in the input fails it.
         */
        public String getPortDescriptor() {
            StringBuffer portDescriptor = new StringBuffer("[");
            ChannelOnPort channel;
            for (int temporal = 0; temporal < numberOfChannelsInSequence; temporal++) {
                for (int spatial = 0; spatial < numberOfChannelsInParallel; spatial++) {
                    channel = findChannelAt(temporal, spatial);
                    if (channel != null) {
                        portDescriptor.append(channel.name + ":");
                    } else {
                        portDescriptor.append("NULL:");
                    }
                }
                // Replace the last ':' character witht the ',' symbol
                portDescriptor.replace(portDescriptor.length() - 1, portDescriptor.length(), ",");
            }
            portDescriptor.replace(portDescriptor.length() - 1, portDescriptor.length(), "]");

            // now we need to verify that the descriptor that we have created is the same as the descroptor we were passed
            // this is done by comparing the strings, they should match
            String processedChannelDescriptor = portDescriptor.toString();


            // On a mismatch the error text itself is returned, and generateHardware stores it as
            // DOUTn_STR_DESC.
            if (!processedChannelDescriptor.equals(initialChannelDescriptor)) {
                System.out.println("ERROR PROCESSED CHANNEL DESCRIPTOR DOES NOT MATCH INPUT DESCRIPTOR!");
                return "ERROR PROCESSED CHANNEL DESCRIPTOR DOES NOT MATCH INPUT DESCRIPTOR!";
            } else {
                return portDescriptor.toString();
            }
        }

        /**
         * Returns the channels currently at a particular position, returns null if none exist
         */
        protected ChannelOnPort findChannelAt(int temporal, int spatial) {
            for (ChannelOnPort channel : channels.values()) {
                if (channel.isAtPosition(temporal, spatial)) {
                    return channel;
                }
            }
            return null;
        }

        public String findChannelNameAt(int temporal, int spatial) {
            for (ChannelOnPort channel : channels.values()) {
                if (channel.isAtPosition(temporal, spatial)) {
                    return channel.name;
                }
            }
            return null;
        }
    }

    public class InputPort extends Port {
        private int indexCount;

        public InputPort(Element port, int startIndex) {
            super(port);
            indexCount = generateInputChannelIndexes(startIndex);
        }

        public int getIndexCount() {
            return indexCount;
        }

        /**
         * Gives each slot one consecutive index, temporal outer and spatial inner, so slot (t, s)
         * gets index + t * parallel + s. Empty slots still use up an index. The return value is
         * the next unused index, not a count. For example, a start of 3 on a 2 x 2 port uses 3..6
         * and returns 7.
         */
        private int generateInputChannelIndexes(int index) {
            for (int temporal = 0; temporal < numberOfChannelsInSequence; temporal++) {
                for (int spatial = 0; spatial < numberOfChannelsInParallel; spatial++) {
                    ChannelOnPort channelAtIndex = findChannelAt(temporal, spatial);
                    if (channelAtIndex != null) {
                        // This relies on the positions having been sorted in the Port constructor.
                        // Because slots are visited in the same temporal-then-spatial order, the
                        // first unindexed position is always the one at (temporal, spatial).
                        channelAtIndex.addIndexToFirstUnIndexed(index);
                    }
                    index++;
                }
            }
            return index;
        }
    }

    public class OutputPort extends Port {
        private String nonImageSource;
        private boolean halveCtrlPacketWidth;

        public OutputPort(Element port) {
            super(port);
            nonImageSource = port.getChild(NON_IMAGE_PACKET_SOURCE).getValue();
            halveCtrlPacketWidth = ParameterTreeUtils.getBooleanParameter(port, HALVE_WIDTH);
        }

        /**
         * Wraps a single input port in a list. Once the port is mapped, the earlier mapping is
         * returned regardless of this argument.
         */
        public OutputChannelIndexMap mapOutputIndexes(InputPort inputPort) {
            LinkedList<InputPort> inputPorts = new LinkedList<InputPort>();
            inputPorts.add(inputPort);
            return mapOutputIndexes(inputPorts);
        }

        private boolean channelsMapped = false;

        /**
         * Mapping runs only once per output port. makeDoutString calls this twice per port, for
         * the conditional and the EOP strings, and every later call reuses the first mapping
         * whatever input list is passed. If positions were filled again, addIndexToFirstUnIndexed
         * would find none free and the map would not change.
         */
        public OutputChannelIndexMap mapOutputIndexes(LinkedList<InputPort> inputPorts) {
            if (!channelsMapped) {
                channelsMapped = true;
                for (ChannelOnPort channel : channels.values()) {
                    // Output names carrying the duplicate keyword are looked up by the part before
                    // it, so "YALTduplicate0" reads its source from input channel "Y". A name
                    // found on more than one input port collects indexes from each, in list order.
                    for (Port inputPort : inputPorts) {
                        // now try and find the channel on the input port
                        ChannelOnPort source = inputPort.channels.get(channel.name.split(DUPLICATE_KEYWORD)[0]);
                        if (source != null) {
                            // It is found on this port so stick its source in the index
                            for (int positionNumber = 0; positionNumber < source.positions.size(); positionNumber++) {
                                // The k-th occurrence of a channel on the output takes the array
                                // index of the k-th occurrence on the input, both taken in sorted
                                // temporal-then-spatial order. If the output has more occurrences
                                // than the input, the extra positions keep -1. If it has fewer,
                                // the extra input indexes are dropped because
                                // addIndexToFirstUnIndexed returns false.
                                channel.addIndexToFirstUnIndexed(source.positions.get(positionNumber).arrayIndex);
                            }
                        }
                    }
                }
            }

            // mapped all of the channels
            return generateIndexMap();
        }

        private OutputChannelIndexMap generateIndexMap() {
            OutputChannelIndexMap retval = new OutputChannelIndexMap(numberOfChannelsInSequence, numberOfChannelsInParallel);
            for (int sequence = 0; sequence < numberOfChannelsInSequence; sequence++) {
                for (int parallel = 0; parallel < numberOfChannelsInParallel; parallel++) {
                    // Channels are tried in TreeMap name order, and the first one whose value is
                    // not UNINITIALISED decides the slot. A slot no channel claims stays -1.
                    for (ChannelOnPort channel : channels.values()) {
                        if (!channel.name.equals(NULL_CHANNEL_NAME)) {
                            retval.setValueAt(channel.getIndexAtPosition(sequence, parallel), sequence, parallel);
                        } else if (channel.isAtPosition(sequence, parallel)) {
                            retval.setValueAt(OutputChannelIndexMap.NULL_CHANNEL, sequence, parallel);
                        }
                        if (retval.getValueAt(sequence, parallel) != OutputChannelIndexMap.UNINITIALISED) {
                            break;
                        }
                    }
                }
            }
            return retval;
        }
    }

    /**
     * Maps each (sequence, parallel) slot of an output port to an input array index. UNINITIALISED
     * (-1) and NULL_CHANNEL (-2) are negative, so they never collide with real indexes, which
     * start at 0.
     */
    public class OutputChannelIndexMap {
        private int[][] indexMap;
        public static final int UNINITIALISED = -1;
        public static final int NULL_CHANNEL = -2;

        public OutputChannelIndexMap(int sequence, int parallel) {
            indexMap = new int[sequence][parallel];
            for (int s = 0; s < sequence; s++) {
                for (int p = 0; p < parallel; p++) {
                    indexMap[s][p] = UNINITIALISED;
                }
            }
        }

        public void setValueAt(int value, int sequence, int parallel) {
            indexMap[sequence][parallel] = value;
        }

        public int getValueAt(int sequence, int parallel) {
            return indexMap[sequence][parallel];
        }
    }
}
