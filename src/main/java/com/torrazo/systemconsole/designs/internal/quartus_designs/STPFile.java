/*
 * Reads a session XML file, turns its data, trigger and storage-qualifier signal lists into Wire
 * records, and adds a link to itself under the JDI child whose encoded SLD id matches the
 * session's instance. createFilesystem opens the file and readStream does the work: it reads the
 * instance id, finds the matching JDI node, groups wire names into contiguous bit ranges with
 * mergeAndStoreWires, then publishes the sorted wire list. Errors are swallowed, so a bad or
 * unmatched file just adds no link.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class STPFile extends DesignFileSystemNode
{
    private final File stpFile;
    /**
     * Empty until readStream succeeds; then an unmodifiable list in hierarchy path order.
     */
    private List<Wire> wires = Collections.emptyList();

    public STPFile(File sof)
    {
        super(sof);
        stpFile = sof;
        putInterface(STPFile.class, this);
    }

    @Override
    List<Class<?>> getCopyClasses()
    {
        return Arrays.asList(STPFile.class);
    }

    /**
     * readStream closes the stream in every case.
     */
    void createFilesystem(IFileFinder finder, JDIFile jdiNode) throws Exception
    {
        InputStream in = finder.openFile(stpFile);
        readStream(in, jdiNode);
    }

    static class StpXmlFilter implements AltNodeXML.IAltNodeXMLFilter
    {
        @Override
        public boolean accept(String path) {
            // Drops the trigger log element at this path while parsing, so it never enters the
            // node tree.
            return !path.equals("/session/instance/signal_set/trigger/log");
        }
    }

    void readStream(InputStream in, JDIFile jdiNode) throws Exception
    {
        try
        {
            // Any step below can throw on a missing element; the catch turns that into a silent
            // return, as the explicit early returns do.
            final AltNode sessionNode = AltNodeXML.xmlFromInputStream(in, "stp", new StpXmlFilter());
            if (!"session".equals(sessionNode.getKey()))
            {
                return;
            }
            final AltNode instanceNode = sessionNode.getChild("instance");

            final AltNode nodeIpInfoNode = instanceNode.getChild("node_ip_info");
            // instance_id defaults to -1 when absent, which ends the load.
            final int instance = nodeIpInfoNode.getValueInt("instance_id", -1);
            if (instance < 0)
            {
                return;
            }
            final AltNode signalSetNode = instanceNode.getChild("signal_set");
            final AltNode signalVecNode = signalSetNode.getChild("signal_vec");
            final List<String> dataWireNames    = getWireNodes(signalVecNode, "data_input_vec");
            final List<String> triggerWireNames = getWireNodes(signalVecNode, "trigger_input_vec");
            final List<String> storeQualWireNames = getWireNodes(signalVecNode, "storage_qualifier_input_vec");

            ISystemNode signaltapNode = findJdiNode (jdiNode, instance);
            if (signaltapNode == null)
                return;

            // A TreeMap keyed by hierarchy path, so one Wire collects its data, trigger and
            // storage bits and the final list comes out in path order.
            Map<HPath,Wire> rawWires = new TreeMap<HPath,Wire>();
            mergeAndStoreWires(rawWires, BitVecType.DATA,     dataWireNames);
            mergeAndStoreWires(rawWires, BitVecType.TRIGGER,  triggerWireNames);
            mergeAndStoreWires(rawWires, BitVecType.STORAGE,  storeQualWireNames);

            wires = Collections.unmodifiableList(new ArrayList<Wire>(rawWires.values()));

            ISystemNode link = new DesignFileLinkNode(this);
            signaltapNode.addChild(link);
        }
        catch (Exception e)
        {
            // Ignore errors
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
    }

    private ISystemNode findJdiNode(JDIFile jdiNode, int instance)
    {
        // The expected id is 0x6e00 OR-ed with the instance, e.g. instance 3 gives 0x6e03; each
        // child's id is compared after masking to its low 27 bits.
        int expectId = 0x6e00 | instance;
        for (ISystemNode childNode : jdiNode.getChildren())
        {
            try
            {
                LinkPoint lp = childNode.getInterface(LinkPoint.class, IInterfaceContext.Route.THIS);
                if (lp == null)
                    continue;
                int childId = -1;
                // Uses the first parent whose match info holds an SLD_ENCODED_ID that parses as a
                // decimal integer; children with none are skipped.
                List<LinkPoint> parents = lp.getParents();
                for (LinkPoint parent : parents)
                {
                    Map<IDebugMarker.InfoKey, String> matchInfo = lp.getMatchInfo(parent);
                    if (matchInfo == null)
                        continue;
                    try
                    {
                        childId = Integer.parseInt(matchInfo.get(IDebugMarker.InfoKey.SLD_ENCODED_ID));
                    }
                    catch (Exception e)
                    {
                        continue;
                    }
                    break;
                }
                if (childId < 0)
                    continue;
                if ((childId & 0x7ffffff) == expectId)
                    return childNode;
            }
            catch (Exception e){} // Not a LinkPoint or does not have matchInfo
        }
        return null;
    }

    /**
     * Returns the wire names under the given vector in file order; that order is the bit numbering
     * used by mergeAndStoreWires. A wire without a name throws, which abandons the whole load.
     */
    List<String> getWireNodes(AltNode signalVecNode, String vecName)
    {
        final AltNode dataInputVecNode = signalVecNode.getChild(vecName);
        final AltNode[] wireNodes = dataInputVecNode.getChildren("wire");
        final List<String> wireNames = new ArrayList<String>(wireNodes.length);
        for (final AltNode wireNode : wireNodes)
        {
            final String name = wireNode.getValue("name");
            if (name == null)
                throw new NullPointerException();
            wireNames.add(name);
        }
        return wireNames;
    }

    /**
     * Bit numbers count wire names in order within one vector type. A name of the form sig[n] is a
     * slice of sig; any other name is a one-bit wire at low bit 0. Example: a[0], a[1], b, a[3]
     * give bits 0 to 3, so b gets [2], and a's slices {0:0, 1:1, 3:3} split into runs, first [0,1]
     * at low bit 0 and then [3] at low bit 3.
     */
    private void mergeAndStoreWires(Map<HPath,Wire> rawWires, BitVecType type, List<String> wireNames)
    {
        final Pattern wireSlice = Pattern.compile("([\\w\\:\\|\\.]+)\\[(\\d+)\\]");
        Map<HPath,Map<Integer,Integer>> vectors = new HashMap<HPath,Map<Integer,Integer>>();
        int bit = 0;
        for (String wireName : wireNames)
        {
            Matcher matcher = wireSlice.matcher(wireName);
            String signalName = matcher.matches() ? matcher.group(1) : wireName;
            HPath signal = HPath.create(signalName);
            Wire wire = rawWires.get(signal);
            if (wire == null)
            {
                rawWires.put(signal, wire = new Wire(signal));
            }
            if (!matcher.matches())
            {
                wire.addBitVector(type, 0, Collections.singletonList(bit));
            }
            else
            {
                int slice = Integer.parseInt(matcher.group(2));
                Map<Integer,Integer> vector = vectors.get(signal);
                if (vector == null)
                    vectors.put(signal, vector = new TreeMap<Integer,Integer>());
                vector.put(slice, bit);
            }
            ++bit;
        }
        for (Map.Entry<HPath,Map<Integer,Integer>> e : vectors.entrySet())
        {
            HPath signal = e.getKey();
            Map<Integer,Integer> vector = e.getValue();
            while (!vector.isEmpty())
            {
                // The TreeMap yields the lowest remaining slice; the inner loop takes consecutive
                // slices from there, so pos ends one past the run and the low bit is pos minus the
                // run length.
                int pos = vector.keySet().iterator().next();
                ArrayList<Integer> bits = new ArrayList<Integer>(vector.size());
                Integer bb;
                while ((bb = vector.remove(pos)) != null)
                {
                    bits.add(bb);
                    ++pos;
                }
                bits.trimToSize();
                int lowBit = pos - bits.size();

                Wire wire = rawWires.get(signal);
                wire.addBitVector(type, lowBit, bits);
            }
        }
    }

    enum BitVecType
    {
        DATA,
        TRIGGER,
        STORAGE,
    }

    /**
     * One signal with its bit positions per vector type; lowBit and width describe the range most
     * recently added.
     */
    public static class Wire implements Comparable<Wire>
    {
        private final HPath hpath;
        private int lowBit;
        private int width;
        private final Map<BitVecType,List<Integer>> bitVectors;

        private Wire(HPath hpath)
        {
            this.hpath = hpath;
            this.width = 0;
            this.bitVectors = new EnumMap<BitVecType, List<Integer>>(BitVecType.class);
        }

        /**
         * Each call replaces the wire's lowBit and width and the bit list for that type.
         */
        private void addBitVector(BitVecType type, int lowBit, List<Integer> bits)
        {
            this.lowBit = lowBit;
            this.width = bits.size();
            this.bitVectors.put(type, bits);
        }

        public HPath getHpath()
        {
            return hpath;
        }

        public int getLowBit()
        {
            return lowBit;
        }

        public List<Integer> getDataBits()
        {
            return bitVectors.get(BitVecType.DATA);
        }

        public List<Integer> getTriggerBits()
        {
            return bitVectors.get(BitVecType.TRIGGER);
        }

        public int getWidth()
        {
            return width;
        }

        /**
         * Orders by hierarchy path, then low bit, then width.
         */
        public int compareTo(Wire o)
        {
            int r = hpath.compareTo(o.hpath);
            if (r == 0)
                r = lowBit - o.lowBit;
            if (r == 0)
                r = width - o.width;
            return r;
        }

        @Override
        public String toString()
        {
            return name(0);
        }

        /**
         * A one-bit wire shows just the path suffix; a wider one adds its range as high:low, e.g.
         * low bit 0 and width 8 give suffix(7:0).
         */
        public String name(int skipLevels)
        {
            String suffix = hpath.suffix(skipLevels);
            if (width == 1)
                return suffix;
            return String.format("%s(%d:%d)", suffix, lowBit+width-1, lowBit);
        }
    }

    public List<Wire> getWires()
    {
        return wires;
    }

}
