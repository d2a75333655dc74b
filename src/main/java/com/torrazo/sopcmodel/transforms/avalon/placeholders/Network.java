/*
 * Models a network module as a set of parameters and turns them into connection points on demand.
 * Port counts, per-port widths and packet formats, arbitration settings, a connectivity tree and
 * several flags each have a setter that fires a change event through the overridden
 * fireChangeEvent, and that call also drops the cached point list. When elaborate finds no cached
 * list, it adds a clock, a reset, a command point and a response point for each master index and
 * then for each slave index, giving every streaming point data and channel ports plus clock and
 * reset associations. Which master reaches which slave is read from the connectivity tree on every
 * isConnected call, and a missing tree means every pair is connected. Static helpers build the
 * AltNode trees for arbitration shares and connectivity maps.
 */
package com.torrazo.sopcmodel.transforms.avalon.placeholders;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.transforms.avalon.NetworkInput;
import com.torrazo.sopcmodel.transforms.avalon.network.EArbScheme;
import com.torrazo.sopcmodel.transforms.mm.ArbitrationMap;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.utilities.altNode.AltNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@BeanElementAnnotation.Name("altera_merlin_network")
public class Network extends BeanModule {

   /**
    * Parameter names passed as the first argument of fireChangeEvent, one for each setter below.
    */
   public static final String NUM_MASTER_PORTS = "numMasterPorts";
   public static final String NUM_SLAVE_PORTS = "numSlavePorts";
   public static final String ARB_SHARES = "arbShares";
   public static final String CONNECTIVITY = "connectivity";
   public static final String MASTER_DATA_WIDTHS = "masterDataWidths";
   public static final String SLAVE_DATA_WIDTHS = "slaveDataWidths";
   public static final String MASTER_PACKET_FORMATS = "masterPacketFormats";
   public static final String SLAVE_PACKET_FORMATS = "slavePacketFormats";
   public static final String SLAVE_ARB_SCHEMES = "slaveArbSchemes";
   public static final String SUPPORTS_NARROW_SIZE_PACKETS="supportsNarrowSizePackets";

   /**
    * Used when a port index lies past the end of the width or format array, so short arrays still
    * elaborate.
    */
   private static final int DEFAULT_WIDTH = 8;
   private static final String DEFAULT_FORMAT = "";
   /**
    * The two-port defaults match the two-entry width and format arrays below.
    */
   private int numMasterPorts = 2, numSlavePorts = 2;
   private int[] masterWidths = new int[]{DEFAULT_WIDTH, DEFAULT_WIDTH};
   private int[] slaveWidths = new int[]{DEFAULT_WIDTH, DEFAULT_WIDTH};
   private List<EArbScheme> slaveArbSchemes = new ArrayList<EArbScheme>();
   private String[] masterFormats = new String[]{DEFAULT_FORMAT, DEFAULT_FORMAT};
   private String[] slaveFormats = new String[]{DEFAULT_FORMAT, DEFAULT_FORMAT};
   private String arbShares;
   /**
    * Null means fully connected; otherwise its children are master nodes read by
    * getConnectivityMap.
    */
   private AltNode connectivity;
    private boolean supportsNarrowSizePackets = false;

   /**
    * Prefix plus index gives the clock and reset names, so master 1 gets m_clk1 and m_rst1 and
    * slave 0 gets s_clk0 and s_rst0.
    */
   static final String MCLK_PREFIX = "m_clk";
    static final String SCLK_PREFIX = "s_clk";
    static final String MRST_PREFIX = "m_rst";
    static final String SRST_PREFIX = "s_rst";

    /**
     * Cached result of elaborate; null means it must be rebuilt from the current parameters.
     */
    private List<IConnectionPoint> connectionPoints;

    private static final String SPACE = " ";
    private static final String SLASH = "/";

    public Network(BeanElementClass<?> elementClass) {
        super(elementClass);
   }

   /**
    * Every setter follows the same steps: keep the old value, assign the new one, then fire the
    * event, which also clears the cached points.
    */
   public void setNumMasterPorts(int numPorts) {
      final int oldValue = numMasterPorts;
      numMasterPorts = numPorts;
      fireChangeEvent(NUM_MASTER_PORTS, oldValue, numPorts);
   }

   public int getNumMasterPorts() {
      return numMasterPorts;
   }

   public void setNumSlavePorts(int numPorts) {
      final int oldValue = numSlavePorts;
      numSlavePorts = numPorts;
      fireChangeEvent(NUM_SLAVE_PORTS, oldValue, numPorts);
   }

   public int getNumSlavePorts() {
      return numSlavePorts;
   }

   /**
    * The array is stored by reference. For example, setMasterDataWidths(16, 32) gives master 0
    * width 16 and master 1 width 32, and any master index past 1 gets DEFAULT_WIDTH.
    */
   public void setMasterDataWidths(int... widths) {
      final int[] old = masterWidths;
      masterWidths = widths;
      fireChangeEvent(MASTER_DATA_WIDTHS, old, widths);
   }

   public int[] getMasterDataWidths() {
      return masterWidths;
   }

    public void setSlaveArbSchemes(List<EArbScheme> schemes) {
        final List<EArbScheme> old = slaveArbSchemes;
        slaveArbSchemes = schemes;
        fireChangeEvent(SLAVE_ARB_SCHEMES, old, schemes);
    }

    public List<EArbScheme> getSlaveArbSchemes() {
        return slaveArbSchemes;
    }


    public void setSlaveDataWidths(int... widths) {
      final int[] old = slaveWidths;
      slaveWidths = widths;
      fireChangeEvent(SLAVE_DATA_WIDTHS, old, widths);
   }

   public int[] getSlaveDataWidths() {
      return slaveWidths;
   }

   public void setMasterPacketFormats(String[] packetFormats) {
      final String[] old = masterFormats;
      masterFormats = packetFormats;
      fireChangeEvent(MASTER_PACKET_FORMATS, old, packetFormats);
   }

   public String[] getMasterPacketFormats() {
      return masterFormats;
   }

   public void setSlavePacketFormats(String[] packetFormats) {
      final String[] old = slaveFormats;
      slaveFormats = packetFormats;
      fireChangeEvent(SLAVE_PACKET_FORMATS, old, packetFormats);
   }

   public String[] getSlavePacketFormats() {
      return slaveFormats;
   }

   public void setArbShares(String arbShares) {
      final String old = this.arbShares;
      this.arbShares = arbShares;
      fireChangeEvent(ARB_SHARES, old, arbShares);
   }

   public String getArbShares() {
      return arbShares;
   }

   public void setConnectivity(AltNode connectivity) {
      final AltNode old = this.connectivity;
      this.connectivity = connectivity;
      fireChangeEvent(CONNECTIVITY, old, connectivity);
   }

   public AltNode getConnectivity() {
      return connectivity;
   }


    public void setSupportsNarrowSizePackets(boolean supportsNarrowPackets) {
        final boolean old = this.supportsNarrowSizePackets;
        this.supportsNarrowSizePackets = supportsNarrowPackets;
        fireChangeEvent(SUPPORTS_NARROW_SIZE_PACKETS,old,supportsNarrowPackets);
    }

    public boolean isSupportsNarrowSizePackets() {
        return supportsNarrowSizePackets;
    }

    /** A change of any parameter makes the next elaborate build the points anew. */
    @Override
    protected void fireChangeEvent(String parameterName, Object oldValue, Object newValue) {
        connectionPoints = null;
        super.fireChangeEvent(parameterName, oldValue, newValue);
    }

    /**
     * The points are built once for the present parameters and kept, so connections made to them
     * stay attached while the parameters are unchanged.
     */
    @Override
    public List<? extends IConnectionPoint> elaborate() {
        // Repeated calls with no parameter change return the same list instance.
        if (connectionPoints != null) {
            return connectionPoints;
        }
        // All master points come before all slave points, four per index, so two masters and two
        // slaves give sixteen points, starting m_clk0, m_rst0, m_cp0, m_rp0.
        connectionPoints = new ArrayList<IConnectionPoint>();

        // Add master interface
        for (int m = 0; m < numMasterPorts; m++) {
            addMasterInterfaces(m);
        }

        // Now do from the slave's point of view
        for (int s = 0; s < numSlavePorts; s++) {
            addSlaveInterfaces(s);
        }

        return connectionPoints;
    }

    /**
     * On the master side the command point is a sink and the response point is a source, both tied
     * to m_clk<i> and m_rst<i>.
     */
    private void addMasterInterfaces(int masterIndex) {
        String clkName = MCLK_PREFIX + masterIndex;
        String rstName = MRST_PREFIX + masterIndex;

        // Each network port has only one clock/reset interface, which is shared for the command and response interface,
        // so first create the clock/reset interface.
        ClockEndConnectionPoint clk = ClockEndConnectionPoint.create(clkName, clkName, null);
        ResetEndConnectionPoint rst = ResetEndConnectionPoint.create(rstName, rstName);

        // Set up the association between the reset and its associated clock.
        rst.setAssociatedClock(clkName);

        // Add clock and reset interfaces
        connectionPoints.add(clk);
        connectionPoints.add(rst);

        // Now create the command and response interfaces
        AtlanticSinkConnectionPoint cmd = AtlanticSinkConnectionPoint.create();
        AtlanticSourceConnectionPoint rsp = AtlanticSourceConnectionPoint.create();

        // Set command and response names
        cmd.setName("m_cp" + masterIndex);
        rsp.setName("m_rp" + masterIndex);

        // Add them to connection points
        connectionPoints.add(cmd);
        connectionPoints.add(rsp);

        // Get data width
        int masterWidth = getWidthOrDefault(masterIndex, masterWidths);
        // Get the packet format, if available
        String masterFormat = getFormatOrDefault(masterIndex, masterFormats);

        addDataPort(cmd, masterWidth, masterFormat);
        addDataPort(rsp, masterWidth, masterFormat);

        // Add the channel port
        addChannelPort(cmd);
        addChannelPort(rsp);

        // Set command and response clock/reset associations
        cmd.setAssociatedClock(clkName);
        rsp.setAssociatedClock(clkName);
        cmd.setAssociatedReset(rstName);
        rsp.setAssociatedReset(rstName);

        // Finally, populate the connectivity map
        setCommandConnectivity(masterIndex, cmd);
    }

    /**
     * Mirrors addMasterInterfaces with the directions swapped: the command point is a source and
     * the response point is a sink.
     */
    private void addSlaveInterfaces(int slaveIndex) {
        // Create the clock and name it
        String clkName = SCLK_PREFIX + slaveIndex;
        String rstName = SRST_PREFIX + slaveIndex;

        // Create the clock and reset interfaces
        ClockEndConnectionPoint clk = ClockEndConnectionPoint.create(clkName, clkName, null);
        ResetEndConnectionPoint rst = ResetEndConnectionPoint.create(rstName, rstName);

        // Set up the association between the reset and its associated clock.
        rst.setAssociatedClock(clkName);

        // Add them to elaborated list
        connectionPoints.add(clk);
        connectionPoints.add(rst);

        AtlanticSourceConnectionPoint cmd = AtlanticSourceConnectionPoint.create();
        AtlanticSinkConnectionPoint rsp = AtlanticSinkConnectionPoint.create();

        // Set cmd and rsp names
        cmd.setName("s_cp" + slaveIndex);
        rsp.setName("s_rp" + slaveIndex);

        // Add them to elaborated list
        connectionPoints.add(cmd);
        connectionPoints.add(rsp);

        // Get data width
        int slaveWidth = getWidthOrDefault(slaveIndex, slaveWidths);
        // Get packet format if available
        String slaveFormat = getFormatOrDefault(slaveIndex, slaveFormats);

        addDataPort(cmd, slaveWidth, slaveFormat);
        addDataPort(rsp, slaveWidth, slaveFormat);

        addChannelPort(cmd);
        addChannelPort(rsp);

        // Set command and response clock/reset associations
        cmd.setAssociatedClock(clkName);
        rsp.setAssociatedClock(clkName);
        cmd.setAssociatedReset(rstName);
        rsp.setAssociatedReset(rstName);

        // Now, populate the connectivity information
        setResponseConnectivity(slaveIndex, rsp);
    }

    /**
     * For master 0 connected to slaves 0 and 2, sets merlin.flow.s_cp0 and merlin.flow.s_cp2 on
     * m_cp0, each with the slave command point's name as its value.
     */
    private void setCommandConnectivity(int masterIndex, AtlanticSinkConnectionPoint cmd) {
        // isConnected re-parses the connectivity tree on each call, so this loop parses it
        // numSlavePorts times.
        for (int slaveIndex = 0; slaveIndex < numSlavePorts; slaveIndex++) {
            if (isConnected(masterIndex, slaveIndex)) {
                // Add the slave to the connectivity map
                String slaveName = "s_cp" + slaveIndex;
                cmd.setAssignment("merlin.flow." + slaveName, slaveName);
            }
        }
    }

    /**
     * Lists the response point names of the masters that reach this slave, for example
     * merlin.flow.m_rp1 with value m_rp1.
     */
    private void setResponseConnectivity(int slaveIndex, AtlanticSinkConnectionPoint rsp) {
        for (int masterIndex = 0; masterIndex < numMasterPorts; masterIndex++) {
            if (isConnected(masterIndex, slaveIndex)) {
                // Add the master to the connectivity map
                String masterName = "m_rp" + masterIndex;
                rsp.setAssignment("merlin.flow." + masterName, masterName);
            }
        }
    }

    /**
     * Builds a fresh map from the tree on each call; LinkedHashMap keeps the tree's child order,
     * and a null tree yields null.
     */
    private Map<Integer, NetworkInput> getConnectivityMap() {
        if (connectivity == null) {
            return null;
        }
        Map<Integer, NetworkInput> connMap = new LinkedHashMap<Integer, NetworkInput>();

        // We should have a set of hooks whose names correspond to masters, their values will represent the slaves
        // they are connected to
        // Recreated map from connectivity map
        int masterIndex;
        for (AltNode master : connectivity.getChildren()) {
            // A master value that is not a decimal integer makes parseInt throw
            // NumberFormatException.
            masterIndex = Integer.parseInt(master.getValue());
            try {
                // Value is master #.  Its children will be a nested slave #.
                if (master.getChildren().size() != 1) {
                    throw new Exception("There was more than one child object in the connectivity map AltNode Serialization.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            NetworkInput networkInput = NetworkInput.parseString(master.getChildren().get(0).getValue());
            // A repeated master index replaces the earlier entry.
            connMap.put(masterIndex, networkInput);
        }
        return connMap;
    }

    /**
     * With no tree, every pair counts as connected. With a tree, a master index that has no entry
     * gives a null lookup, so calling getConnectedIndices throws NullPointerException.
     */
    public boolean isConnected(int masterIndex, int slaveIndex) {
        Map<Integer, NetworkInput> connectivityMap = getConnectivityMap();
        if (connectivityMap == null) {
            return true;
        }
        return connectivityMap.get(masterIndex).getConnectedIndices().contains(slaveIndex);
    }

    private String concoctPath(int masterIndex, int slaveIndex) {
        // For example, master 1 and slave 2 give "master 1/slave 2".
        return "master " + masterIndex + SLASH + "slave" + SPACE + slaveIndex;
    }

    private String getFormatOrDefault(int index, String[] formats) {
        // Indexes come from loops starting at zero, so only the upper bound is checked.
        if (index < formats.length) {
            return formats[index];
        } else {
            return DEFAULT_FORMAT;
        }
    }

    private int getWidthOrDefault(int index, int[] widths) {
        if (index < widths.length) {
            return widths[index];
        } else {
            return DEFAULT_WIDTH;
        }
    }

    /**
     * The port name is the point's name plus _data, for example m_cp0_data. The packet format
     * assignment is set on every call, once per point.
     */
    private void addDataPort(AtlanticConnectionPoint connectionPoint, int width, String format) {
        // Add the data port; its direction follows whether the
        // interface is a start or an end point
        String prefix = connectionPoint.getName();
        // A start point gets an Output port, and any other point gets Input.
        IPort.Direction direction = connectionPoint.isStart() ? IPort.Direction.Output : IPort.Direction.Input;
        Port data = Port.create(prefix + "_data", "data", direction, width);
        connectionPoint.addPort(data);
        // Set the packet format as we go along
        connectionPoint.setAssignment("merlin.packet_format", format);
    }

    private void addChannelPort(AtlanticConnectionPoint connectionPoint) {
        IPort.Direction direction = connectionPoint.isStart() ? IPort.Direction.Output : IPort.Direction.Input;
        String prefix = connectionPoint.getName();
        // All channel ports share one width taken from the current port counts.
        Port channel = Port.create(prefix + "_channel", "channel", direction, getChannelWidth());
        connectionPoint.addPort(channel);
    }

    public int getChannelWidth() {
        // For example, three masters and five slaves give a channel width of 5.
        return Math.max(numMasterPorts, numSlavePorts);
    }

    @Override
    protected boolean validateSelf(IMessageLogger messageLogger) {
        return true;
    }

    /**
     * Created lazily on the first create call and then reused by every later call.
     */
    private static BeanElementClass<Network> myElementClass = null;

    // Factory to build instances
    public static Network create() {
        if (myElementClass == null) {
            myElementClass = BeanElementClass.create(Network.class);
        }
        return myElementClass.newInstance();

    }

    public static String getTag(ECatalogCardTag key) {
        // Only INTERNAL_COMPONENT yields "true"; any other key falls through and returns null.
        switch (key) {
            case INTERNAL_COMPONENT:
                return Boolean.TRUE.toString();
        }
        return null;
    }

    public void init() {
        // Registers this module as its own extension under Network.class.
        addExtension(this, Network.class);
    }

    public static AltNode arbitrationToAltNode(Map<Integer, ArbitrationMap> arbitrationBySlaveId) {
        // Builds one slave node per map key, with a master node under it holding an arbshare
        // assignment; slave 1 with master 0 at share 3 becomes slave "1", master "0", arbshare
        // "3".
        AltNode root = new AltNode("arb_shares");
        for (int slaveId : arbitrationBySlaveId.keySet()) {
            // A new builder per slave, all attached to the same root, so every slave section
            // becomes a direct child of arb_shares.
            AltNode.Builder builder = new AltNode.Builder(root);
            builder.beginSection("slave", Integer.toString(slaveId));
            ArbitrationMap arbitrationMap = arbitrationBySlaveId.get(slaveId);

            for (Integer masterId : arbitrationMap.getMasterIds()) {
                Integer share = arbitrationMap.getArbitrationEntry(masterId).getArbitrationShares();

                builder.beginSection("master", Integer.toString(masterId));
                builder.addAssignment("arbshare", share.toString());
                builder.endSection();
            }

            builder.endSection();
        }
        return root;
    }

    public static AltNode connectivityMapToAltNode(Map<Integer, NetworkInput> connectivityMap) {
        // Writes the layout getConnectivityMap reads back: one master node whose value is the
        // index, holding a single slave node whose value is the NetworkInput's toString form. A
        // round trip therefore depends on parseString reading that form.
        AltNode root = new AltNode(Network.CONNECTIVITY);
        AltNode.Builder builder = new AltNode.Builder(root);
        for (Integer masterIndex : connectivityMap.keySet()) {
            builder.beginSection("master", masterIndex.toString());
            builder.beginSection("slave", connectivityMap.get(masterIndex).toString());
            builder.endSection();
            builder.endSection();
        }
        return root;
    }

   // Caution: slowish, avoid using in performance-sensitive regions
   public int getConnectedSlavePortCount(int masterIndex)
   {
      // Each isConnected call rebuilds the connectivity map, so the cost grows with numSlavePorts
      // times the size of the tree.
      int count = 0;
      for (int j=0;j<numSlavePorts;j++)
      {
         if (isConnected(masterIndex, j))
         {
            count++;
         }
      }
      return count;
   }

    /**
     * Stored and reported through change events like the other parameters; changing it also clears
     * the cached points, although elaborate does not read it.
     */
    private boolean multiThreadAssignment;
    public static final String MULTI_THREAD_ASSIGNMENT="multiThreadAssignment";

    /**
     * Sets the multi thread assignment flag and fires a change event.
     * @param state the new flag value
     */
    public void setMultiThreadAssignment(boolean state) {
        final boolean old = this.multiThreadAssignment;
        this.multiThreadAssignment = state;
        fireChangeEvent(MULTI_THREAD_ASSIGNMENT, old, this.multiThreadAssignment);
    }

    public boolean getMultiThreadAssignment() {
        return multiThreadAssignment;
    }


    /**
     * Handled like multiThreadAssignment: it fires a change event, clears the cache and is not
     * read by elaborate.
     */
    private boolean reorderBufferAssignment;
    public static final String REORDER_BUFFER_ASSIGNMENT = "reorderBufferAssignment";

    /**
     * Sets the reorder buffer assignment flag and fires a change event.
     * @param enableAssignment the new flag value
     */
    public void setReorderBufferAssignment(boolean enableAssignment) {
        final boolean old = this.reorderBufferAssignment;
        this.reorderBufferAssignment = enableAssignment;
        fireChangeEvent(REORDER_BUFFER_ASSIGNMENT, old, this.reorderBufferAssignment);
    }

    public boolean getReorderBufferAssignment() {
        return reorderBufferAssignment;
    }
}
