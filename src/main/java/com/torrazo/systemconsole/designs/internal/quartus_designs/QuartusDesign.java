/*
 * Represents one Quartus project as a tree of system nodes and rebuilds that tree from the files a
 * finder locates beside the project: a JDI/SLD debug file, a SOF, sopcinfo files and STP files.
 * refresh() clears the children, parses the debug file into the shared jdi field, builds nodes
 * through a SopcInfoLoader, collects problems into the warnings list, and then indexes every
 * LinkPoint in the tree. Live instances created by instantiate() are deep copies of the children,
 * held only weakly, and each refresh pushes the new link-point map to them. checkCompatibility()
 * compares a device's JTAG ID, design hash, visible SLD agents and usercode against properties
 * read from the parsed debug file. The dotty methods run the same rebuild on a throwaway duplicate
 * so that this node is left untouched.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.infrastructure.common.IQuartusIniDb;
import com.torrazo.infrastructure.common.QuartusIni;
import com.torrazo.systemconsole.core.IDevice;
import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.INodeInstantiator;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.designs.core.IDesign;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.core.SystemNode;
import com.torrazo.systemconsole.internal.core.SystemNodeBadge;
import com.torrazo.systemconsole.internal.core.SystemNodeBadger;
import com.torrazo.systemconsole.internal.core.SystemNodeGroup;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.systemconsole.internal.utilities.ServiceManager;
import com.torrazo.utilities.AltString;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * System node to represent a top-level Quartus Design.
 *
 */
public class QuartusDesign extends SystemNode
        implements IDesign, IQuartusDesign {

    // When true, SLD files are searched for before JDI files.
    private static final boolean PREFER_SLD_TO_JDI = false;

    /**
     * refresh() tolerates null here and then looks up the ini database with a null directory; the
     * public constructor, though, dereferences the path, so it must be non-null there.
     */
    private final File quartusDesignPath;
    private final IFileFinder finder;
    /**
     * Weak references let instances be collected without this design keeping them alive; refresh()
     * drops references that have been cleared.
     */
    private final List<WeakReference<QuartusDesignInstance>> instances = new ArrayList<>();
    /**
     * Copied to the front of the warnings list at the start of every refresh.
     */
    private List<String> initialWarnings = Collections.emptyList();
    /**
     * Stays null until the first refresh; getWarnings() and the badge factory both treat null as
     * no warnings.
     */
    private List<String> warnings; // Initialized in refresh().
    /**
     * Set as a side effect of findAndAddJDI(); stays null when the parse fails.
     */
    private IJdiFile jdi; // Initialized in refresh().
    /**
     * Replaced as a whole by updateLinkPoints() with an unmodifiable map; it is empty until then,
     * so findMatchingLinkPoint() finds nothing before the first refresh.
     */
    private Map<LinkPoint, ISystemNode> linkPoints;

    public QuartusDesign(String name, File path) {
        // The finder is rooted at the project file's parent directory, so every file search is
        // relative to it.
        this(name, path, new FileFinder(path.getParentFile()));
    }

    /**
     * Lets a caller inject the finder; the dotty methods use this to give their duplicate the same
     * finder.
     */
    QuartusDesign(String name, File path, IFileFinder ff) {
        super(name);
        putInterface(QuartusDesign.class, this);
        putInterface(IDesign.class, this);
        this.quartusDesignPath = path;

        this.finder = ff;
        linkPoints = Collections.emptyMap();

        // The factory reads the warnings field each time it is asked, so badges follow the latest
        // refresh without being registered again.
        SystemNodeBadger.addBadgeFactory(this, new QuartusDesignBadgeFactory());
    }

    public File getQuartusDesignPath() {
        return quartusDesignPath;
    }

    @Override
    public ISystemNode getNode() {
        return this;
    }

    void setInitialWarnings(List<String> iw) {
        this.initialWarnings = iw;
    }

    public void writeDotty(File dotFile, List<String> skipPasses) throws IOException {
        // A fresh duplicate is rebuilt so that this node's children, warnings, jdi and link points
        // are not replaced by a dotty run.
        final QuartusDesign dup = new QuartusDesign(getName(), quartusDesignPath, finder);

        try (Writer dotWriter = new FileWriter(dotFile)) {
            // With both system console and logger null, warnings are not logged and no services
            // are registered; the writer is closed by try-with-resources even if refresh throws.
            dup.refresh(null, null, dotWriter, skipPasses);
        }
    }

    public String getDotty(List<String> skipPasses) throws IOException {
        final QuartusDesign dup = new QuartusDesign(getName(), quartusDesignPath, finder);

        Writer dotWriter = new StringWriter();
        // Same as writeDotty, but the output is collected in memory and returned as a string.
        dup.refresh(null, null, dotWriter, skipPasses);
        return dotWriter.toString();
    }

    boolean refresh(ISystemConsole sys, Logger logger) {
        // Passing no writer selects every pass and turns on service registration instead of dotty
        // output.
        return refresh(sys, logger, null, null);
    }

    /**
     * Skip names given to the dotty methods are matched against these constants after
     * upper-casing.
     */
    static enum DesignPass {
        TRANSPARENT,
        GROUPS,
        HIDEHPATH,
        DROPTRANSLUCENTPARENTS
    }

    private boolean refresh(ISystemConsole sys, Logger logger, Writer dotWriter, List<String> skipPasses) {
        // The skip list only takes effect in dotty mode; a normal refresh always runs every pass.
        Set<DesignPass> passes = (dotWriter == null) ? EnumSet.allOf(DesignPass.class) : makePasses(skipPasses);

        // Existing children are dropped first so that repeated refreshes do not stack duplicate
        // file nodes.
        removeChildren(getChildren());

        final File projectDir = (quartusDesignPath != null) ? quartusDesignPath.getParentFile() : null;
        IQuartusIniDb iniDb = QuartusIni.getInstance(projectDir);
        if (iniDb == null) {
            iniDb = new EmptyQuartusIniDb();
        }
        putInterface(IQuartusIniDb.class, iniDb);

        // A new list each time, so getWarnings() views taken after this point see only this
        // refresh's problems.
        warnings = new ArrayList<>();
        warnings.addAll(initialWarnings);

        SopcInfoLoader loader = new SopcInfoLoader(sys, passes);

        IDebugMarker marker = null;

        // Must run before the hash lookup and before findAndAddSopcInfo(), because both read the
        // jdi field this call sets.
        final JDIFile jdiNode = findAndAddJDI();
        final BigInteger designHash;

        if (jdi != null) {
            designHash = jdi.getSofProperty(IFileFinder.SofProperty.DESIGN_HASH, BigInteger.class);
        } else {
            designHash = null;
        }

        // jdiNode can be non-null while jdi is null, for example when parsing failed; the node is
        // still added, but no debug marker is built.
        if (jdiNode != null) {
            addChild(jdiNode);
            if (designHash != null) {
                // Lower-case hex with no padding; a hash of 255 becomes "0xff".
                final String hashStr = "0x" + designHash.toString(16);

                final Map<IDebugMarker.InfoKey, String> infoMap = new EnumMap<>(IDebugMarker.InfoKey.class);
                infoMap.put(IDebugMarker.InfoKey.TYPE_NAME, "design");
                infoMap.put(IDebugMarker.InfoKey.DESIGN_HASH, hashStr);

                marker = DebugMarker.create(Collections.emptyMap(), infoMap);
            }
        }
        // The marker is null unless a debug file was parsed and it carried a design hash.
        putInterface(IDebugMarker.class, marker);

        // Order matters: agents and node creation use the JDI data and the sopcinfo content
        // already fed into the loader.
        findAndAddSOF();

        findAndAddSopcInfo(loader);
        loader.addJdiAgents(jdiNode, jdi);
        loader.reworkForSldHubController();

        try {
            // A failure here is turned into a warning and the rest of the refresh still runs.
            loader.createNodes(jdiNode, jdi);
        } catch (Exception e) {
            final String message = String.format(
                    "creating sopcinfo nodes failed: %s", e.getMessage());
            warnings.add(message);
        }

        for (ISystemNode sif : loader.getDesignFileNodes()) {
            addChild(sif);
        }

        findAndAddStp(jdiNode);

        // Only warnings collected so far are logged; the service and dotty failures added further
        // down reach getWarnings() and the badges, but not the logger.
        if (logger != null) {
            for (String warning : warnings) {
                logger.warning(warning);
            }
        }

        // Runs after every child, including the STP nodes, has been added, so the index covers the
        // whole rebuilt tree.
        updateLinkPoints(logger);

        if (dotWriter == null) {
            try {
                // Register a service for each SOPCINFO file.
                for (ISystemNode sif : loader.getSopcinfoNodes()) {
                    // Registration happens only on a real refresh; dotty mode writes the loader's
                    // graph instead.
                    ServiceManager.addServiceInstanceLink(sif, SOPCInfoFile.class);
                }
            } catch (Exception e) {
                warnings.add("Unable to register services");
            }
        } else {
            try {
                loader.writeDotty(dotWriter);
            } catch (Exception e) {
                final String message = String.format(
                        "writing dotty file failed: %s", e.getMessage());
                warnings.add(message);
            }
        }

        // Update all instances of this design.
        List<WeakReference<QuartusDesignInstance>> remove = new ArrayList<>();
        // Cleared references are collected first and removed after the loop, so the list is not
        // changed while it is being iterated.
        for (WeakReference<QuartusDesignInstance> ref : instances) {
            QuartusDesignInstance instance = ref.get();
            if (instance != null) {
                // Each live instance gets the link-point map just built.
                instance.update(linkPoints);
            } else {
                remove.add(ref);
            }
        }
        instances.removeAll(remove);

        if ((logger != null) && (designHash != null)) {
            // %X prints the hash in upper-case hex, unlike the lower-case "0x" string used for the
            // marker.
            logger.fine(String.format("Design name %s hash %X", getName(), designHash));
        }

        // Always true; failures show up only as warnings.
        return true;
    }

    /**
     * Turns skip names into the set of passes to run. Null or empty runs all of them; a single
     * "all", in any case, runs none; otherwise each valid name is removed. Example:
     * ["groups","bogus"] leaves TRANSPARENT, HIDEHPATH and DROPTRANSLUCENTPARENTS. In
     * ["all","groups"], "ALL" is not a constant, so only GROUPS is removed.
     */
    private Set<DesignPass> makePasses(List<String> skip) {
        if ((skip == null) || skip.isEmpty()) {
            return EnumSet.allOf(DesignPass.class);
        }

        if ((skip.size() == 1) && "all".equalsIgnoreCase(skip.get(0))) {
            return EnumSet.noneOf(DesignPass.class);
        }

        final Set<DesignPass> result = EnumSet.allOf(DesignPass.class);
        for (String s : skip) {
            try {
                final DesignPass p = DesignPass.valueOf(s.toUpperCase());
                result.remove(p);
            } catch (IllegalArgumentException e) {
                // Silently ignore.
            }
        }
        return result;
    }

    /**
     * Builds a node for the first debug file found and tries to parse it into jdi. The node is
     * returned even if parsing fails, but not when no file exists at all.
     */
    private JDIFile findAndAddJDI() {
        final List<File> jdis = getDebugFiles();

        if ((jdis == null) || jdis.isEmpty()) {
            warnings.add("No JDI/SLD files available");
            return null;
        }

        // Only the first file listed is used; which one that is depends on the finder's ordering.
        final File jdiFile = jdis.get(0);
        final JDIFile jdiFileNode = new JDIFile(jdiFile, finder);

        // Cleared before parsing, so a failed parse leaves jdi null instead of holding the
        // previous result.
        jdi = null;

        try {
            LoadedJdiFile j = LoadedJdiFile.loadJdiFile(
                jdiFile, finder.openFile(jdiFile), finder);
            jdi = j;
        } catch (Exception e) {
            final String message = String.format("JDI parser failed: %s", e.getMessage());
            warnings.add(message);
        }

        return jdiFileNode;
    }

    /**
     * With the flag false, .jdi files are searched for first; .sld is tried only when that search
     * returns null or an empty list.
     */
    private List<File> getDebugFiles() {
        final String preferredExt, fallbackExt;

        if (PREFER_SLD_TO_JDI) {
            preferredExt = ".sld";
            fallbackExt = ".jdi";
        } else {
            preferredExt = ".jdi";
            fallbackExt = ".sld";
        }

        List<File> ret;

        ret = finder.listFiles(preferredExt, true);
        if ((ret == null) || ret.isEmpty()) {
            ret = finder.listFiles(fallbackExt, true);
        }

        return ret;
    }

    IJdiFile getJdi() {
        return jdi;
    }

    /**
     * Walks the whole tree from this node and stores the result read-only; the returned map is the
     * same view that instances receive.
     */
    Map<LinkPoint, ISystemNode> updateLinkPoints(Logger logger) {
        final Map<LinkPoint, ISystemNode> lps = getLinkPointToNodeMap(this);
        linkPoints = Collections.unmodifiableMap(lps);
        if (logger != null) {
            logger.fine(String.format("Design %s has %d possible link points",
                    getName(), linkPoints.size()));
        }
        return linkPoints;
    }

    static Map<LinkPoint, ISystemNode> getLinkPointToNodeMap(ISystemNode node) {
        // Insertion order follows the depth-first, parent-before-children walk; if two nodes carry
        // equal LinkPoints, the later node replaces the earlier one but keeps the first position.
        Map<LinkPoint, ISystemNode> map = new LinkedHashMap<>();
        updateLinkPointToNodeMap(map, node);
        return map;
    }

    private static void updateLinkPointToNodeMap(
            Map<LinkPoint, ISystemNode> map, ISystemNode node) {
        // Asks the node for a LinkPoint through Route.THIS before recursing into its children.
        final LinkPoint lp = node.getInterface(
                LinkPoint.class, IInterfaceContext.Route.THIS);
        if (lp != null) {
            map.put(lp, node);
        }
        for (ISystemNode child : node.getChildren()) {
            updateLinkPointToNodeMap(map, child);
        }
    }


    //////////////////////////////////////////////
    // IDesign methods.
    //////////////////////////////////////////////

    @Override
    public IDeviceMatch checkCompatibility(IDevice device, boolean hopeful) {
        // Must be called on the event thread.
        Utility.assertRunningInEventThread(getNode());
        try {
            if (jdi == null) {
                // Without parsed debug data nothing can be checked, so the answer is only MAYBE.
                return new DeviceMatch(MatchResult.MAYBE, "No JDI/SLD file available");
            }

            final DeviceMatch result = new DeviceMatch(MatchResult.YES);

            final Integer deviceId = device.getProperty(
                    IDevice.DeviceProperty.JTAG_DEVICE_ID, Integer.class);
            if (deviceId != null) {
                final String deviceName = jdi.getSofProperty(IFileFinder.SofProperty.DEVICE, String.class);
                // The design's device name maps to the set of JTAG IDs it accepts; a null set is
                // reported as the design lacking a device name.
                final Set<Integer> deviceIds = PgmPartsCache.lookupDeviceName(deviceName);

                if (deviceIds == null) {
                    result.update(MatchResult.MAYBE, "Design does not have a device name");
                } else if (!deviceIds.contains(deviceId)) {
                    String devName = PgmPartsCache.lookupDeviceId(deviceId);
                    devName = (devName != null) ? "=" + devName : "";
                    // %08X zero-pads, so an ID of 0x1234 prints as 00001234, and the part name is
                    // appended after "=" when the ID is known.
                    result.update(MatchResult.NEVER,
                            "Design is for %s but device ID is %08X%s",
                            deviceName, deviceId, devName);
                }
            } else {
                result.update(MatchResult.MAYBE, "Device does not have a device ID");
            }

            final BigInteger designHash = jdi.getSofProperty(
                    IFileFinder.SofProperty.DESIGN_HASH, BigInteger.class);
            final BigInteger deviceHash = device.getProperty(
                    IDevice.DeviceProperty.DESIGN_HASH, BigInteger.class);

            // The hash check is skipped entirely when the device reports no hash.
            if (deviceHash != null) {
                if (deviceHash.equals(designHash)) {
                    // An equal hash returns YES straight away, skipping the agent and usercode
                    // checks, unless the device ID check already gave NEVER.
                    if (result.getDeviceMatch() != MatchResult.NEVER) {
                        // Success. This device definitely has the (connected) design.
                        return new DeviceMatch(MatchResult.YES);
                    }
                    // Hash matches but device ID does not.
                } else if (designHash == null) {
                    // %020X pads the hash to 20 upper-case hex digits.
                    result.update(MatchResult.NO,
                            "Device has design hash %020X but design has no hash",
                            deviceHash);
                } else {
                    result.update(MatchResult.NO,
                            "Device has design hash %020X but design has hash %020X",
                            deviceHash, designHash);
                }
            }

            // Compares the SLD agents under the device's JTAG connection with the agents the
            // design declares visible.
            if (!linkPointsMatch(device)) {
                result.update(MatchResult.NO,
                        "Device has different visible SLD agents");
            }

            final Integer deviceUsercode = device.getProperty(
                    IDevice.DeviceProperty.JTAG_USERCODE, Integer.class);
            if (deviceUsercode != null) {
                final Integer designUsercode = jdi.getSofProperty(
                        IFileFinder.SofProperty.JTAG_USERCODE, Integer.class);
                if (designUsercode == null) {
                    result.update(MatchResult.MAYBE, "Design does not have a usercode");
                } else if (!deviceUsercode.equals(designUsercode)) {
                    result.update(MatchResult.NO,
                            "Device has usercode %08X but design has usercode %08X",
                            deviceUsercode, designUsercode);
                } else if ((deviceUsercode == -1) && !hopeful) {
                    result.update(MatchResult.MAYBE, "Device has default usercode FFFFFFFF");
                }
            } else {
                result.update(MatchResult.MAYBE, "Device does not have a usercode");
            }

            return result;
        } catch (Exception e) {
            // Any exception during the checks gives MAYBE with no reason text.
            return new DeviceMatch(MatchResult.MAYBE);
        }
    }

    @Override
    public IDesignDeviceInfo getDeviceInfo() {
        if (jdi != null) {
            // Without parsed debug data the device name passed on is null.
            return new DesignDeviceInfo(jdi.getSofProperty(IFileFinder.SofProperty.DEVICE, String.class));
        } else {
            return new DesignDeviceInfo(null);
        }
    }

    /**
     * Gathers the SLD encoded IDs of the top-level children of the device's JTAG connection and
     * compares them with the design's visible agent IDs as sets, so order and duplicates are
     * ignored. No JTAG connection, or any exception while gathering or comparing, counts as a
     * match.
     */
    private boolean linkPointsMatch(IDevice device) {
        try {
            final IDeviceConnection jtagConn = device.getConnection(IDeviceConnection.Type.JTAG);
            if (jtagConn == null) {
                // We have no opinion. Assume success.
                return true;
            }

            Set<Integer> actual = new TreeSet<>();
            for (ISystemNode node : jtagConn.getNode().getChildren()) {
                final IDebugMarker marker = node.getInterface(
                        IDebugMarker.class, IInterfaceContext.Route.THIS);

                // There are other IDebugMarkers that are not for SLD Agents.
                // The ones at the top level of a device JTAG connection should all
                // be SLD Agents.
                final String idStr = marker.getDebugInformation().get(IDebugMarker.InfoKey.SLD_ENCODED_ID);
                // The ID string is converted with AltString.stringToInt before it is added to the
                // set.
                actual.add(AltString.stringToInt(idStr));
            }

            Set<Integer> expect = new TreeSet<>(jdi.getVisibleAgentIds());

            if (expect.equals(actual)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Returns a link point only when exactly one entry matches; zero or several matches, or a null
     * tree type, give null.
     */
    @Override
    public LinkPoint findMatchingLinkPoint(IDebugMarker marker,
            IDeviceConnection.Type markerTreeType, LinkPoint parentLink) {
        if (markerTreeType == null) {
            return null;
        }

        final List<LinkPoint> results = new ArrayList<>();
        for (Map.Entry<LinkPoint, ISystemNode> entry : linkPoints.entrySet()) {
            final LinkPoint lp = entry.getKey();
            if (lp.matches(marker, markerTreeType, parentLink)) {
                results.add(entry.getKey());
            }
        }
        return (results.size() == 1) ? results.get(0) : null;
    }

    @Override
    public HPath getAgentHpath(int sldId) {
        // Requires a parsed debug file from a previous refresh.
        return jdi.getAgentHpath(sldId);
    }

    @Override
    public List<String> getWarnings() {
        // The field is read once so that a concurrent refresh cannot swap the list between the
        // null check and the wrap; the view is read-only but reflects the live list.
        final List<String> w = warnings;
        if (w == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(w);
    }


    //////////////////////////////////////////////
    // Methods used by refresh.
    //////////////////////////////////////////////

    private void findAndAddSOF() {
        // A SOF node is added only when exactly one file is found; zero or several are skipped
        // without a warning.
        final List<File> sofs = finder.listFiles(".sof", true);
        if (sofs.size() != 1) {
            // There must be one locatable SOF per design.
            return;
        }

        final File sof = sofs.get(0);
        final SOFFile s = new SOFFile(sof, finder);
        addChild(s);
    }

    private void findAndAddSopcInfo(SopcInfoLoader loader) {
        List<File> sopcinfos = finder.listFiles(".sopcinfo", false);

        // associate hpath with sopcinfo file
        Map<File, List<HPath>> infosToLoad = SOPCInfoFile.findHpathsForSopcinfos(jdi, sopcinfos,
                warnings);

        for (Map.Entry<File, List<HPath>> entry : infosToLoad.entrySet()) {
            final File sopcInfo = entry.getKey();
            try {
                // Each file is parsed into the shared loader; one failure becomes a warning and
                // the other files are still parsed.
                SOPCInfoFile.parseSopcinfoFile(loader, sopcInfo, finder, jdi, entry.getValue());
            } catch (Exception e) {
                final String message = String.format("sopcinfo parser failed: %s", e.getMessage());
                warnings.add(message);
            }
        }
    }

    private void findAndAddStp(JDIFile jdiNode) {
        final List<File> stps = finder.listFiles(".stp", false);

        if (stps != null) {
            for (File stp : stps) {
                STPFile s = new STPFile(stp);
                // The STP node is added before its filesystem is built, so it stays in the tree
                // even when createFilesystem fails.
                addChild(s);
                try {
                    s.createFilesystem(finder, jdiNode);
                } catch (Exception e) {
                    e.printStackTrace();
                    warnings.add(String.format("stp file %s failed: %s", stp.getName(), e.getMessage()));
                }
            }
        }
    }


    //////////////////////////////////////////////
    // IDesign methods.
    //////////////////////////////////////////////

    @Override
    public ISystemNode instantiate(ISystemNode parent, String instanceName)
            throws Exception {
        // Deep-copies this design's current children under a new instance node that is tied to
        // this design.
        final QuartusDesignInstance instance = copyTree(this, instanceName);
        parent.addChild(instance);

        // Registered weakly so that later refreshes can push new link points to this instance.
        instances.add(new WeakReference<>(instance));
        // Gives the instance the link points from the most recent refresh right away.
        instance.update(linkPoints);
        return instance;
    }

    private QuartusDesignInstance copyTree(ISystemNode original, String instanceName) {
        final QuartusDesignInstance target = new QuartusDesignInstance(instanceName, this);

        for (ISystemNode n : getChildren()) {
            target.addChild(copyChild(n));
        }

        return target;
    }

    private ISystemNode copyChild(ISystemNode original) {
        ISystemNode copy;

        // A node that provides its own instantiator makes its own copy; anything else becomes a
        // plain SystemNode with the same name.
        final INodeInstantiator ni = original.getInterface(
                INodeInstantiator.class, IInterfaceContext.Route.THIS);
        if (ni != null) {
            copy = original.getInterface(INodeInstantiator.class).instantiate();
        } else {
            copy = new SystemNode(original.getName());
        }

        for (ISystemNode c : original.getChildren()) {
            copy.addChild(copyChild(c));
        }
        // Each copy points back to its design node, so code working on an instance can reach the
        // original.
        copy.putInterface(DesignNodeLink.class, new DesignNodeLink(original));

        final LinkPoint lp = original.getInterface(
                LinkPoint.class, IInterfaceContext.Route.THIS);
        if (lp != null) {
            // Only copies of link-point nodes get the linked or not-linked badges.
            SystemNodeBadger.addBadgeFactory(copy, new LinkPointBadgeFactory(original));
        }

        return copy;
    }


    //////////////////////////////////////////////
    // Empty Quartus.ini database.
    //////////////////////////////////////////////

    static class EmptyQuartusIniDb implements IQuartusIniDb {
        public String getInitializationFile() {
            return null;
        }

        public String getValue(String iniName) {
            return null;
        }

        public int getIntegerValue(String iniName) {
            return 0;
        }

        @Override
        public boolean isEnabled(String iniName) {
            return false;
        }

        public void setValue(String iniName, String iniValue) {}
    }

    /**
     * An interface to get back to the original Quartus Design from an instance.
     */
    static class DesignNodeLink {
        private final ISystemNode designNode;

        DesignNodeLink(ISystemNode dn) {
            this.designNode = dn;
        }

        public ISystemNode getDesignNode() {
            return designNode;
        }
    }


    /**
     * An inner class so that it reads the enclosing design's current warnings field; each warning
     * becomes one WARNING-level badge.
     */
    class QuartusDesignBadgeFactory implements SystemNodeBadger.IBadgeFactory {
        public List<SystemNodeBadger.ISystemNodeBadge> getBadges(ISystemNode node) {
            final List<String> w = warnings;
            if ((w == null) || w.isEmpty()) {
                return Collections.emptyList();
            }

            List<SystemNodeBadger.ISystemNodeBadge> badges = new ArrayList<>();
            for (String warning : w) {
                badges.add(new SystemNodeBadge(Level.WARNING, warning));
            }
            return badges;
        }
    }

    static class LinkPointBadgeFactory implements SystemNodeBadger.IBadgeFactory {
        /**
         * The design-side node whose LinkPoint is checked; the node passed to getBadges is its
         * copy inside an instance.
         */
        private final ISystemNode n;

        public LinkPointBadgeFactory(ISystemNode n) {
            this.n = n;
        }

        public List<SystemNodeBadger.ISystemNodeBadge> getBadges(ISystemNode node) {
            final LinkPoint lp = n.getInterface(
                    LinkPoint.class, IInterfaceContext.Route.THIS);
            if (lp == null) {
                return Collections.emptyList();
            }

            // The copy counts as linked only when its CONNECTION aspect resolves to some other,
            // non-null node.
            final ISystemNode connNode = SystemNodeGroup.getAspect(node,
                    SystemNodeGroup.Aspect.CONNECTION);
            if ((connNode == node) || (connNode == null)) {
                // An unlinked copy gets a WARNING badge and a FINEST badge that shows the link
                // point it would match.
                final SystemNodeBadger.ISystemNodeBadge warningBadge = new SystemNodeBadge(Level.WARNING,
                        "Not linked", SystemNodeBadger.ISystemNodeBadge.Flag.LOCAL_BADGE);

                final String warning = "Link point matches " + lp.toString();
                final SystemNodeBadger.ISystemNodeBadge debugBadge = new SystemNodeBadge(Level.FINEST,
                        warning, SystemNodeBadger.ISystemNodeBadge.Flag.LOCAL_BADGE);

                return Arrays.asList(warningBadge, debugBadge);
            } else {
                return Collections.singletonList((SystemNodeBadger.ISystemNodeBadge) new SystemNodeBadge(
                        Level.INFO, "Linked", SystemNodeBadger.ISystemNodeBadge.Flag.LOCAL_BADGE));
            }
        }
    }
}
