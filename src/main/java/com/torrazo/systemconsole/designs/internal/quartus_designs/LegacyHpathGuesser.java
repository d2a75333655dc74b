package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.services.IByteStreamChannelFactory;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.core.services.IMasterChannelFactory;
import com.torrazo.systemconsole.core.services.IPacketChannelFactory;
import com.torrazo.systemconsole.core.services.IProcessor;
import com.torrazo.systemconsole.internal.core.DebugMarker;
import com.torrazo.systemconsole.internal.utilities.HPath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Guesses hierarchy paths for legacy Quartus designs from the SLD agents
 * known in a JDI file.
 */
public class LegacyHpathGuesser {

    // Standard instrumentation agent IDS
    private static final String OCI_DEBUGTYPE = "nios2_oci.jtag";
    private static final String UART_DEBUGTYPE = "jtag_uart.jtag";
    private static final String PHY_DEBUGTYPE = "jtag_phy.jtag";
    private static final String OCI_INTERNAL_DEBUGTYPE = "nios2_oci_internal.jtag";

    /**
     * Makes guesses for legacy hpath.
     *
     * @param jdiReader
     *            contains all SLD agents
     * @param moduleToEntity
     *            maps agent names to module paths
     * @return a list of HPath prefixes for the matched agents
     */
    public static List<HPath> guessHpath(IJdiFile jdiReader,
            Map<String, String> moduleToEntity) {
        List<IJdiFile.ISldAgent> allAgents = jdiReader.getAllSldAgents();
        Set<HPath> hpaths = new HashSet<HPath>();
        // Process all agents to see if they match...
        for (Map.Entry<HPath, List<String>> agent : getSldAgents(allAgents)
                .entrySet()) {
            String modulePath = null;
            for (String name : agent.getValue()) {
                // Candidates are tried in list order. For lists from possibleNames, that means the
                // shortest name known to moduleToEntity is used.
                modulePath = moduleToEntity.get(name);
                if (modulePath != null) {
                    break;
                }
            }
            if (modulePath != null) {
                HPath agentHpath = agent.getKey();
                int index = agentHpath.find(modulePath);
                if (index >= 0) {
                    HPath suggestHpath = agentHpath.prefix(index);
                    hpaths.add(suggestHpath);
                }
            }
        }
        // The set collapses agents that suggest the same prefix. The returned order is
        // unspecified.
        return new ArrayList<HPath>(hpaths);
    }

    /**
     * Get agents
     *
     * @param allAgents
     *            for all agents.
     * @return legacy agents
     */
    static Map<HPath, List<String>> getSldAgents(
            List<IJdiFile.ISldAgent> allAgents) {
        Map<HPath, List<String>> legacyAgents = new LinkedHashMap<HPath, List<String>>();
        for (IJdiFile.ISldAgent agent : allAgents) {
            int id = agent.getEncodedId();
            HPath hpath = agent.getHpath();
            IDebugMarker marker = DebugMarker.createForSld(id);
            List<String> names = parseHierarchyNameByNodeInfo(
                    hpath.toString(), marker.getDebugTypeNames().get(0));
            if (names != null) {
                // A repeated hpath replaces the earlier names but keeps its first position in the
                // map.
                legacyAgents.put(hpath, names);
            }
        }
        return legacyAgents;
    }

    /**
     * Get names
     *
     * @param hpath
     *            for hpath
     * @param typeName
     *            for type name
     * @return names
     */
    static List<String> parseHierarchyNameByNodeInfo(
            String hpath, String typeName) {
        String matchString = null;
        if (OCI_DEBUGTYPE.equals(typeName)
                || OCI_INTERNAL_DEBUGTYPE.equals(typeName)) {
            matchString = ".*_nios2_oci:the_.*_nios2_oci.*";
            return parseHpathForMatch(hpath, matchString,
                    IProcessor.class);
        }
        if (UART_DEBUGTYPE.equals(typeName)) {
            matchString = "alt_jtag_atlantic:.*alt_jtag_atlantic";
            return parseHpathForMatch(hpath, matchString,
                    IByteStreamChannelFactory.class);
        }
        if (PHY_DEBUGTYPE.equals(typeName)) {

            // Special case for composed JTAG Master instances.
            // If this is a match, no other rule shall be processed.
            List<String> result = parseHpathForComposedJTAGMaster(hpath);
            if (result != null) {
                return result;
            }

            // Insertion order sets the priority, which is why a LinkedHashMap is used. Specific
            // patterns must stay ahead of the catch-alls "altera_jtag_avalon_master:.*" and
            // "altera_avalon_st_jtag_interface:.*". Otherwise a catch-all claims the path with its
            // own service class. The first pattern that yields names wins.
            Map<String, Class<?>> matchStringMap = new LinkedHashMap<String, Class<?>>();
            matchStringMap.put(
                    "altera_jtag_avalon_master_pli_(on|off):(pli_mode|normal).altera_jtag_avalon_master_pli_(on|off)_inst",
                    IMasterChannelFactory.class);
            matchStringMap.put("altera_jtag_avalon_master:.*",
                    IMasterChannelFactory.class);
            matchStringMap.put(
                    "altera_avalon_st_jtag_interface:debug_jtag_phy",
                    IProcessor.class);
            // In these patterns "." matches any character, not only a literal dot.
            matchStringMap.put(
                    "altera_pli_streaming:pli_mode.pli_streaming",
                    IPacketChannelFactory.class);
            matchStringMap.put(
                    "altera_avalon_st_jtag_interface:jtag",
                    IPacketChannelFactory.class);
            matchStringMap.put("altera_jtag_dc_streaming:.*",
                    IByteStreamChannelFactory.class);

            matchStringMap.put("altera_avalon_st_jtag_interface:.*",
                    IPacketChannelFactory.class);

            for (Map.Entry<String, Class<?>> entry : matchStringMap.entrySet()) {
                result = parseHpathForMatch(hpath, entry.getKey(),
                        entry.getValue());
                if (result != null) {
                    return result;
                }
            }
        }
        // Null means the type is not handled or no segment matched.
        return null;

    }

    /**
     * A JTAG master may embed its JTAG PHY. In such cases, the name for the
     * JTAG Master is taken from one level up from the embedded endpoint.
     *
     * @param hpath
     *            for the JTAG PHY's hpath
     * @return a name or null, if no composition behaviour was identified
     */
    private static List<String> parseHpathForComposedJTAGMaster(
            final String hpath) {
        String jtagPhyNibble = "altera_avalon_st_jtag_interface:jtag_phy_embedded_in_jtag_master";
        // split takes a regex, so the pipe is escaped. A single-level path has no parent to name
        // the agent, so it gives null.
        String[] paths = hpath.split("\\|");
        if (paths.length < 2) {
            return null;
        }

        // Test from Root down
        for (int i = 1; i < paths.length; i++) {
            if (!paths[i].matches(jtagPhyNibble)) {
                // Move on to the next one...
                continue;
            }

            // Parent must be of this form
            String[] parts = paths[i - 1].split(":");
            if (parts.length == 2) {
                String part0 = parts[0];
                String part1 = parts[1];

                // An instance named "<name>_inst" of module "<name>_<name>"
                // yields "<name>".
                Pattern p = Pattern.compile("(.*)_inst");
                Matcher m = p.matcher(part1);
                if (m.matches() && m.groupCount() == 1) {
                    String name = m.group(1);
                    // An instance "foo_inst" of module "foo_foo" yields "foo". The captured name
                    // is used as a regular expression here, so any regex characters in it act as
                    // regex syntax.
                    if (part0.matches(name + "_" + name)) {
                        return Collections.singletonList(name);
                    }

                }
                // For any other parent with exactly one colon, its instance name is used as is:
                // "master:m0" yields "m0".
                return Collections.singletonList(part1);
            }
        }
        return null;
    }

    /**
     * Parse HPaths for engine names.
     *
     * @param hpath
     *            for path to parse
     * @param matchString
     *            for correlating string
     * @param type
     *            for type to recognize.
     * @return list of hpath engine names
     */
    private static List<String> parseHpathForMatch(
            String hpath, String matchString, Class<?> type) {
        List<String> names = null;
        if (matchString != null) {
            String[] paths = hpath.split("\\|");
            if (paths.length < 2) {
                return null;
            }
            // Test from Root down
            for (int i = 1; i < paths.length; i++) {
                if (!paths[i].matches(matchString)) {
                    continue;
                }
                String[] parts = paths[i - 1].split(":");
                // The parent must split into exactly a module and an instance name. "a:b:c" or "a"
                // does not, and the scan moves on to deeper segments.
                if (parts.length == 2) {
                    String hdlModuleName = parts[0];
                    String hdlInstanceName = parts[1];
                    // A parent like "cpu:the_cpu" yields "cpu". Any other instance name falls back
                    // to names built from the hierarchy.
                    if (hdlInstanceName.equals("the_" + hdlModuleName)) {
                        return Collections.singletonList(hdlModuleName);
                    }

                    names = possibleNames(hpath, i - 1);
                    return names;
                }
            }
        }
        return names;
    }

    /**
     * Builds candidate names from the instance names of the hierarchy, starting
     * at the given depth and prepending each level above it.
     *
     * @param hpath
     *            the hierarchical path
     * @param depth
     *            of the service
     * @return possible names, from the shortest to the longest
     */
    static List<String> possibleNames(String hpath, int depth) {
        // The list ends up holding depth + 1 names. depth must lie between 0 and the last segment
        // index, or the array access fails.
        List<String> result = new ArrayList<String>(depth);
        String name = null;
        String[] paths = hpath.split("\\|");
        // Walks from the given depth up to the root, stripping module names. For
        // "top:t|sys:s|cpu:c" at depth 2 this yields "c", "s_c" and "t_s_c".
        for (int i = depth; i >= 0; i--) {
            String part = paths[i];
            int colonIndex = part.indexOf((int) ':');
            // A segment with no colon, or one starting with a colon, is kept whole.
            String instanceName = colonIndex > 0
                    ? part.substring(colonIndex + 1) : part;
            if (name == null) {
                name = instanceName;
            } else {
                name = instanceName + "_" + name;
            }
            result.add(name);
        }
        return result;
    }
}
