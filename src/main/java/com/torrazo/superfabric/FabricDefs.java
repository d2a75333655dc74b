/*
 * Reads the fabrics.xml resource that sits beside this class and turns it into a tree of
 * definition objects: fabrics, with their endpoints, settings, interfaces, ports and optional hub,
 * plus agents. The tree is built once, on first use through the package-level static accessors.
 * Fabrics and agents are keyed by their type attribute and kept in document order. Callers pass
 * maps of setting values, which MiniEvalWrapper evaluates against the condition, width and value
 * expressions in the definitions. That evaluation picks the active interfaces and ports, builds
 * the splitter definition text with bit offsets for each port, and writes the hub instantiation
 * commands.
 */
package com.torrazo.superfabric;

import com.torrazo.utilities.AltString;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * FabricDefs is the representation of the fabrics.xml file.
 */
public class FabricDefs {
	/**
	 * These are the fabric styles supported by Super Fabric.
	 */
	public enum FabricStyle { HUB, LINK, ADAPTER };
    /**
     * Whether an endpoint is inferred.
     */
    public enum InferStyle { FALSE, TRUE, SILENT };

    /*
     * The singleton is accessed only from these methods
     */
    static synchronized void clearFabricForTest() {
        // Sets the instance to null so the next accessor call reloads fabrics.xml. It locks on the
        // same class monitor as getSingleton, so a reset cannot interleave with a load.
        singleton = null;
    }
    
    /**
     * Returns null when no fabric has this type, because the lookup is a plain map get.
     */
    static FabricDef getFabric(String type) {
        return getSingleton().getFabricInternal(type);
    }
    
    /**
     * Iterates in the order the fabric elements appear in fabrics.xml, because the backing map is
     * a LinkedHashMap.
     */
    public static Collection<FabricDef> getFabrics() {
        return getSingleton().fabrics.values();
    }
    
    static AgentDef getAgent(String type) {
        return getSingleton().getAgentInternal(type);
    }
    
    // *****************************************************************************************************************
    //  Implementation
    
    private static FabricDefs singleton;
    /**
     * Lazy initialisation under the class lock: the first caller builds and loads the instance,
     * and any concurrent callers wait for it and then get the same object.
     */
    private static synchronized FabricDefs getSingleton() {
        if(singleton == null) {
            singleton = new FabricDefs();
            singleton.loadFabric();
        }
        return singleton;
    }
    
    /**
     * A later fabric with a type already seen replaces the earlier definition but keeps the
     * earlier map position, as LinkedHashMap does on re-insertion.
     */
    private final Map<String,FabricDef> fabrics = new LinkedHashMap<String,FabricDef>();
    private final Map<String,AgentDef> agents = new LinkedHashMap<String,AgentDef>();
    
    private FabricDef getFabricInternal(String type) {
        return fabrics.get(type);
    }
    
    private AgentDef getAgentInternal(String type) {
        return agents.get(type);
    }
    
    private void loadFabric() {
        // The name has no leading slash, so the resource is resolved in this class's own package
        // directory.
        final InputStream is = FabricDefs.class.getResourceAsStream("fabrics.xml");
        final AltNode superNode = AltNodeXML.xmlFromInputStream(is, "jar");
        // All fabric elements are loaded before any agent element. Within each kind, the XML order
        // is kept.
        for(AltNode fabricNode : superNode.getChildren("fabric")) {
            final FabricDef fabric = new FabricDef(fabricNode);
            fabrics.put(fabric.getType(), fabric);
        }
        for(AltNode agentNode : superNode.getChildren("agent")) {
            final AgentDef agent = new AgentDef(agentNode);
            agents.put(agent.getType(), agent);
        }
    }

    // *****************************************************************************************************************
    //  FabricDef
    
    public static class FabricDef {
        private final String type;
        private final String name;
        private final FabricStyle style;
        private final boolean canMirror;
        private final boolean suppressJTAG;
        private final Map<String,EndpointDef> endpoints;
        private final HubDef hub;
        
        FabricDef(AltNode fabricNode) {
            type = fabricNode.getValue("type");
            name = fabricNode.getValue("name");
            // The attribute is upper-cased before the enum lookup, so "hub" gives HUB. Any text
            // other than hub, link or adapter makes valueOf throw IllegalArgumentException.
            style = FabricStyle.valueOf(fabricNode.getValue("style").toUpperCase());
            // canMirror defaults to true and suppressJTAG to false when the attribute is absent.
            canMirror = AltString.stringToBoolean(fabricNode.getValue("canMirror", "true"));
            suppressJTAG = AltString.stringToBoolean(fabricNode.getValue("suppressJTAG", "false"));
            final Map<String,EndpointDef> eps = new HashMap<String,EndpointDef>();
            for(AltNode endpointNode : fabricNode.getChildren("endpoint")) {
                // The style field must already be set at this point, because passing this lets
                // EndpointDef call getStyle() to choose its default tieoff.
                final EndpointDef ep = new EndpointDef(this, endpointNode);
                // Endpoints are keyed by dir, so two endpoints with the same dir leave only the
                // last one.
                eps.put(ep.getDir(), ep);
            }
            endpoints = Collections.unmodifiableMap(eps);
            final AltNode[] hubNodes = fabricNode.getChildren("hub");
            // A hub is built only when there is exactly one hub child. With zero or several, the
            // hub is null.
            hub = (hubNodes.length == 1) ? new HubDef(this, hubNodes[0]) : null;
        }

        // Properties

        public String getType() { return type; }
        public String getName() { return name; }
        public FabricStyle getStyle() { return style; }
        public boolean isCanMirror() { return canMirror; }
        public boolean isSuppressJTAG() { return suppressJTAG; }
        public Collection<EndpointDef> getEndpoints() { return endpoints.values(); }
        /**
         * A blank dir looks up the endpoint registered under "*". The result is null if there is
         * none.
         */
        public EndpointDef getEndpoint(String dir) { if(AltString.isBlank(dir)) { dir = "*"; } return endpoints.get(dir); }
        HubDef getHub() { return hub; }
        
        // Object

        @Override
        public String toString() {
            return type;
        }
    }
        
    // *****************************************************************************************************************
    //  EndpointDef

    static class SplitterDefinition {
        /**
         * The splitter text produced by getSplitterDefinition, trimmed.
         */
        final String frag;
        /**
         * Total width of all active "out" ports, i.e. the final value of the "out" offset counter.
         */
        final int sendWidth;
        /**
         * Total width of all active "in" ports, i.e. the final value of the "in" offset counter.
         */
        final int receiveWidth;
        SplitterDefinition(String def, int sw, int rw) {
            frag = def;
            sendWidth = sw;
            receiveWidth = rw;
        }
    }
    
    public static class EndpointDef {
        private final FabricDef fabric;
        private final String name;
        private final String dir;
        private final InferStyle infer;
        private final boolean tieoff;
        private final boolean hidden;
        private final boolean hwtcl;
        private final String sortMetric;
        private final String uniqueGroupMetric;
        private final List<SettingDef> settings;
        private final List<AssertDef> asserts;
        private final List<InterfaceDef> interfaces;
        
        EndpointDef(FabricDef fabric, AltNode endpointNode) {
            this.fabric = fabric;
            name = endpointNode.getValue("name");
            dir = endpointNode.getValue("dir");
            infer = InferStyle.valueOf(endpointNode.getValue("infer", "false").toUpperCase());
            // Without an explicit attribute, tieoff comes from defaultTieoff. This is why the
            // fabric's style must be set before its endpoints are built.
            tieoff = endpointNode.getValueBoolean("tieoff", defaultTieoff(fabric, dir));
            hidden = endpointNode.getValueBoolean("hidden", false);
            // hwtcl defaults to the opposite of hidden, so a hidden endpoint is left out of hwtcl
            // unless it opts in.
            hwtcl = endpointNode.getValueBoolean("hwtcl", !hidden);
            sortMetric = endpointNode.getValue("sort", "0");
            uniqueGroupMetric = endpointNode.getValue("uniqueGroup", "0");
            // Clock-rate settings and properties are generated only for endpoints that appear in
            // hwtcl.
            final boolean needClockRate = hwtcl;
            
            final List<SettingDef> sds = new ArrayList<SettingDef>(); 
            for(AltNode settingNode : endpointNode.getChildren("setting")) {
                final SettingDef sd = new SettingDef(settingNode);
                sds.add(sd);
            }
            final List<AssertDef> asserts = new ArrayList<AssertDef>(); 
            for(AltNode verifyNode : endpointNode.getChildren("assert")) {
                final AssertDef ad = new AssertDef(verifyNode);
                asserts.add(ad);
            }
            this.asserts = Collections.unmodifiableList(asserts);
            final List<InterfaceDef> ids = new ArrayList<InterfaceDef>(); 
            for(AltNode interfaceNode : endpointNode.getChildren("interface")) {
                final InterfaceDef id = new InterfaceDef(interfaceNode, needClockRate);
                ids.add(id);
                // Each clock interface whose dir is not "end" gets a synthetic setting. For an
                // interface "clk" that setting is CLOCK_RATE_CLK, and it is appended after all XML
                // settings in interface order, matching the clockRate property InterfaceDef adds
                // for the same interface.
                if(id.isClock() && !id.isOutput() && needClockRate) {
                    sds.add(new SettingDef(id));
                }
            }
            settings = Collections.unmodifiableList(sds);
            
            interfaces = Collections.unmodifiableList(ids);
        }
        
        private static boolean defaultTieoff(FabricDef f, String d) {
            // For example, a LINK endpoint with dir "agent" defaults to tied off, a LINK "host"
            // endpoint does not, and no endpoint of a HUB or ADAPTER fabric does.
            return f.getStyle() == FabricStyle.LINK && !"host".equals(d);
        }
        
        // Properties
        
        public FabricDef getFabric() { return fabric; }
        public String getName() { return name; }
        public String getDir() { return dir; }
        public InferStyle getInfer() { return infer; }
        /**
         * SILENT counts as inferred, as TRUE does. Only FALSE does not.
         */
        public boolean isInfer() { return infer != InferStyle.FALSE; }
        public boolean isTieoff() { return tieoff; }
        public boolean isHidden() { return hidden; }
        public boolean hasHwtcl() { return hwtcl; }
        /**
         * True as soon as any one interface is marked bridge.
         */
        public boolean isBridge() {
            for(final InterfaceDef id : interfaces) {
                if(id.isBridge()) {
                    return true;
                }
            }
            return false;
        }
        
        @Override
        public String toString() {
            return String.format("%s/%s", fabric.getType(), dir);
        }

        /**
         * Builds an ordered map. It first copies every entry whose key starts with '#', unchanged.
         * Then it adds one entry per declared setting, under the lower-cased setting name. Any
         * other input keys are dropped. An empty key makes charAt(0) throw.
         */
        Map<String,String> normaliseSettings(final Map<String,String> settingsMap) {
            final Map<String,String> result = new LinkedHashMap<String, String>();
            
            for(Map.Entry<String,String> entry : settingsMap.entrySet()) {
                if(entry.getKey().charAt(0) == '#') {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
            
            for(SettingDef s : settings) {
                final String key = s.getName().toLowerCase();
                final String value = settingsMap.get(key);
                // An absent lower-case key falls back to the setting's default, which may itself
                // be null. For example, with WIDTH defaulting to 32, the input
                // {"#id":"3","foo":"1"} gives {"#id":"3","width":"32"}.
                result.put(key, (value != null) ? value : s.getDefaultValue());
            }
            
            return result;
        }
        
        /**
         * Returns the name of the first active interface that is of type clock and has dir "end",
         * or null when there is none.
         */
        public String getClockInput(final Map<String,String> settingValues) {
        	final List<InterfaceDef> ifaces = getActiveInterfaces(settingValues);
        	for(final InterfaceDef iface : ifaces) {
    			if(iface.isClock() && iface.isOutput()) {
    				return iface.getName();
    			}
    		}
            return null;
        }
        
        /**
         * An interface counts as active when at least one of its ports has a condition that
         * evaluates to non-zero against these values. A single MiniEvalWrapper is shared across
         * all interfaces.
         */
        public List<InterfaceDef> getActiveInterfaces(final Map<String,String> settingValues) {
        	final MiniEvalWrapper mew = new MiniEvalWrapper(settingValues);
        	final List<InterfaceDef> result = new ArrayList<InterfaceDef>();
        	for(final InterfaceDef id : interfaces) {
        		if(id.isActive(mew)) {
        			result.add(id);
        		}
        	}
        	return result;
        }
        
        /**
         * Walks the interfaces in declaration order, and each appends its own block. The two
         * counters give every active port a bit offset within its direction.
         */
        SplitterDefinition getSplitterDefinition(final Map<String,String> settingValues, final String extClockName) throws Exception {
            final StringBuilder sb = new StringBuilder();

            final MiniEvalWrapper mew = new MiniEvalWrapper(settingValues);
            // Holds the names of interfaces already emitted. An interface can refer to a clock or
            // reset only if that interface was emitted earlier, so interface order in the XML
            // matters.
            final Set<String> exists = new HashSet<String>();
            final Map<String,AtomicInteger> bases = new HashMap<String,AtomicInteger>();
            // Only "in" and "out" have counters, so every active port's dir must be one of those
            // two.
            bases.put("in", new AtomicInteger());
            bases.put("out", new AtomicInteger());
            
            for(final InterfaceDef id : interfaces) {
                id.addSplitterDefinition(sb, exists, mew, bases, extClockName);
            }
            
            // For example, out ports of widths 8 and 4 get offsets 0 and 8, and the send width is
            // 12.
            final int sw = bases.get("out").get();
            final int rw = bases.get("in").get();
            // The trim removes the trailing space left by each block.
            return new SplitterDefinition(sb.toString().trim(), sw, rw);
        }
        
        public boolean hasSetting(String key) {
            // Setting names are stored upper-cased, so this comparison ignores the case of the
            // key.
            final String keyUpper = key.toUpperCase();
            for(final SettingDef sd : settings) {
                if(sd.getName().equals(keyUpper)) {
                    return true;
                }
            }
            
            return false;
        }
        
        public List<InterfaceDef> getInterfaces() {
            return interfaces;
        }
                
        public List<SettingDef> getSettings() {
            return settings;
        }

        public SettingDef getSettingByRole(Helper.ParamRole role) {
            final String roleName = role.name();
            for(SettingDef setting : settings) {
                // Roles are stored upper-cased, so a role written in any case in the XML matches
                // the enum name. Settings with no role never match.
                if(roleName.equals(setting.role)) {
                    return setting;
                }
            }
            return null;
        }

        public List<AssertDef> getAsserts() {
            return asserts;
        }
        
        public String getSortMetric() {
            return sortMetric;
        }
        
        public String getUniqueGroupMetric() {
            return uniqueGroupMetric;
        }
        
        /**
         * Hashes every port's interface name, role, width and condition, with all inputs first and
         * then all outputs. The signature changes if any of these change or if their order
         * changes.
         */
        public long getPortSignature() {
            int result = 1;
            
            result = addPorts(result, false);
            result = addPorts(result, true);
            
            // The mask turns the signed int into its unsigned 32-bit value. For example, -1
            // becomes 4294967295.
            return result & 0xFFFFFFFFL;
        }

        /**
         * Uses the usual multiply-by-31 hash combination, and int overflow simply wraps. Each port
         * needs a role and a width, because both are hashed without a null check.
         */
        private int addPorts(int result, boolean out) {
            final int prime = 31;
            for(InterfaceDef id : interfaces) {
                for(PortDef pd : id.getPorts()) {
                    if(pd.isOutput() == out) {
                        result = prime * result + id.name.hashCode();
                        result = prime * result + pd.role.hashCode();
                        result = prime * result + pd.width.hashCode();
                        result = prime * result + pd.condition.hashCode();
                    }
                }
            }
            
            return result;
        }
    }
    
    // *****************************************************************************************************************
    //  SettingDef
    
    public static class SettingDef {
        private final String name;
        private final String type;
        private final String defValue;
        private final String allowed;
        private final String displayHint;
        private final String displayName;
        private final String condition;
        private final String role;
        private final String systemInfo;
        private final boolean inHwtcl;
        private final boolean auto;
        
        public SettingDef(AltNode hubNode) {
            // The name is upper-cased here, and the type defaults to INTEGER and is also
            // upper-cased. hasSetting and the clock-rate names rely on this.
            name = hubNode.getValue("name").toUpperCase();
            type = hubNode.getValue("type", "INTEGER").toUpperCase();
            defValue = hubNode.getValue("default"); 
            allowed = hubNode.getValue("allowed");
            displayHint = hubNode.getValue("displayHint");
            displayName = hubNode.getValue("displayName");
            // A setting with no condition gets "1", which is always true.
            condition = hubNode.getValue("condition", "1");
            final String r = hubNode.getValue("role");
            role = (r != null) ? r.toUpperCase() : null;
            systemInfo = null;
            inHwtcl = hubNode.getValueBoolean("hwtcl", true);
            auto = hubNode.getValueBoolean("auto", false);
        }
        
        /**
         * Builds the synthetic clock-rate setting for a clock input interface. The upper-cased
         * name matches the expression used in InterfaceDef.addClockRateProperty. systemInfo keeps
         * the interface name in its original case.
         */
        SettingDef(InterfaceDef id) {
            name = "CLOCK_RATE_" + id.getName().toUpperCase();
            type = "INTEGER";
            defValue = "0"; 
            allowed = null;
            displayHint = null;
            displayName = null;
            condition = "1";
            role = null;
            systemInfo = "CLOCK_RATE " + id.getName();
            inHwtcl = true;
            auto = false;
        }

        // Properties
        
        public String getName() { return name; }
        public boolean isString() { return "string".equals(type.toLowerCase()); }
        public String getType() { return type; }
        public String getDefaultValue() { return defValue; }
        public String getAllowed() { return allowed; }
        public String getDisplayHint() { return displayHint; }
        public String getDisplayName() { return displayName; }
        public String getCondition() { return condition; }
        public String getRole() { return role; }
        public String getSystemInfo() { return systemInfo; }
        public boolean isInHwtcl() { return inHwtcl; }
        public boolean isAuto() { return auto; }
        /**
         * Splits allowed on whitespace and reports true if any entry is a range with a negative
         * bound. For example, "-5:10" and "0:-3" are true. "0:10" is false, and so is "-5" alone,
         * because it has no colon.
         */
        public boolean canBeNegative() {
            if(AltString.isBlank(allowed)) { return false; }
            for(final String s : allowed.split("\\s+")) {
                if(Pattern.matches("-\\d+:.*", s)) { return true; }
                if(Pattern.matches("\\d+:-\\d+", s)) { return true; }
            }
            return false;
        }
        
    }
    
    // *****************************************************************************************************************
    //  InterfaceDef
    
    public static class InterfaceDef {
        private final String name;
        private final String type;
        private final String dir;
        private final String clock;
        private final String reset;
        private final boolean traceOrigin;
        private final boolean bridge;
        private final List<PortDef> ports;
        private final List<NameValueDef> properties;
        private final List<NameValueDef> assigns;
        private final List<NameValueDef> moduleAssigns;
        
        InterfaceDef(AltNode interfaceNode, boolean needClockRate) {
            name = interfaceNode.getValue("name");
            type = interfaceNode.getValue("type");
            dir = interfaceNode.getValue("dir");
            clock = interfaceNode.getValue("clock");
            reset = interfaceNode.getValue("reset");
            traceOrigin = interfaceNode.getValueBoolean("traceOrigin", false);
            bridge = interfaceNode.getValueBoolean("bridge", false);
            
            final List<PortDef> pds = new ArrayList<PortDef>(); 
            for(AltNode portNode : interfaceNode.getChildren("port")) {
                final PortDef pd = new PortDef(portNode);
                pds.add(pd);
            }
            ports = Collections.unmodifiableList(pds);
            
            final List<NameValueDef> props = loadNameValueDefs(interfaceNode, "property");
            // The clock-rate properties are added under the same rule EndpointDef uses to add the
            // matching CLOCK_RATE setting, so each property refers to a setting that exists.
            if(isClock() && !isOutput() && needClockRate) {
                properties = addClockRateProperty(props);
            } else {
                properties = props;
            }
            
            assigns = loadNameValueDefs(interfaceNode, "assignment");
            moduleAssigns = loadNameValueDefs(interfaceNode, "moduleassign");
        }

        /**
         * For an interface "clk", this adds clockRate = CLOCK_RATE_CLK and clockRateKnown =
         * CLOCK_RATE_CLK > 0. Both are expressions evaluated later against the setting values.
         */
        private List<NameValueDef> addClockRateProperty(List<NameValueDef> props) {
            final List<NameValueDef> ads = new ArrayList<NameValueDef>(props.size() + 1);
            
            ads.addAll(props);
            final String clockRateSetting = "CLOCK_RATE_" + name.toUpperCase();
            ads.add(new NameValueDef("clockRate", clockRateSetting));
            ads.add(new NameValueDef("clockRateKnown", clockRateSetting + " > 0"));
            
            return Collections.unmodifiableList(ads);
        }
        
        private List<NameValueDef> loadNameValueDefs(AltNode interfaceNode, String key) {
            final List<NameValueDef> ads = new ArrayList<NameValueDef>(); 
            for(AltNode assignNode : interfaceNode.getChildren(key)) {
                final NameValueDef ad = new NameValueDef(assignNode);
                ads.add(ad);
            }
            return Collections.unmodifiableList(ads);
        }
        
        public boolean isActive(final MiniEvalWrapper mew) {
        	try {
        		for(final PortDef pd : ports) {
        			if(pd.isActive(mew)) {
        				return true;
        			}
        		}
        	} catch(final Exception e) {
        		// An error while evaluating any port condition makes the whole interface count as
        		// inactive, rather than propagating.
        		return false;
        	}

        	return false;
        }

        /**
         * Emits one block of the form {name … type … dir … ports {…} properties {…} clock … reset
         * … assign {…} moduleassign {…} }. An interface with no connected active port writes
         * nothing and is not recorded in exists.
         */
        void addSplitterDefinition(StringBuilder sb, Set<String> exists, MiniEvalWrapper mew, Map<String,AtomicInteger> bases, String extClockName) throws Exception {
            final List<PortDef> activePorts = new ArrayList<PortDef>();
            for(final PortDef pd : ports) {
                if(pd.isActive(mew) && !pd.isNoConnect()) {
                    activePorts.add(pd);
                }
            }
            if(activePorts.isEmpty()) {
                return;
            }
            
            // Records the buffer length so the whole block can be cut off again below.
            final int mark = sb.length();
            sb.append(String.format("{name %s type %s dir %s ports { ", name, type, dir));
            for(final PortDef pd : activePorts) {
                pd.addSplitterDefinition(sb, mew, bases);
            }
            sb.append("}");
            
            
            // The properties section is written whenever properties exist, even if none is active,
            // which gives "properties { }".
            if(!properties.isEmpty()) {
                sb.append(" properties { ");
                for(NameValueDef pd : properties) {
                    if(pd.isActive(mew)) {
                        sb.append(String.format("{%s {%s} } ", pd.getName(), pd.getValue(mew)));
                    }
                }
                sb.append("}");
            }
            if(AltString.isNotBlank(clock)) {
                // With an external clock, every clocked interface refers to that name. Otherwise
                // it refers to its own clock only if that interface was emitted earlier.
                if(extClockName != null) {
                    sb.append(" clock ").append(extClockName);
                } else {
                    if(exists.contains(clock)) {
                        sb.append(" clock ").append(clock);
                    }
                }
            }
            // A reset is written only when the interface also has a clock, and only if the reset
            // interface was emitted earlier.
            if(AltString.isNotBlank(clock) && exists.contains(reset)) {
                sb.append(" reset ").append(reset);
            }
            
            appendAssignments(sb, "assign", mew, assigns);
            appendAssignments(sb, "moduleassign", mew, moduleAssigns);
            
            sb.append(" } ");
            // With an external clock, clock interfaces are left out of the definition
            if(extClockName != null && isClock()) {
                // The interface name is still added to exists below, even though its text was
                // removed.
                sb.setLength(mark);
            }
            exists.add(name);
        }

        /**
         * Writes only entries that are both active and internal. When none qualifies, nothing at
         * all is appended, not even the section keyword.
         */
        private void appendAssignments(StringBuilder sb, String name, MiniEvalWrapper mew, List<NameValueDef> all)
                throws Exception {
            
            final List<NameValueDef> active = new ArrayList<NameValueDef>(all.size());
            for(NameValueDef ad : all) {
                if(ad.isActive(mew) && ad.isInternal()) {
                    active.add(ad);
                }
            }
            if(active.isEmpty()) {
                return;
            }
            
            sb.append(String.format(" %s {", name));
            for(NameValueDef ad : active) {
                String value = ad.getValue(mew);
                // A value ending in "}" gets a trailing space, so "{a}" is written as "{{a} }",
                // the same spacing used for properties.
                if(value.endsWith("}")) {
                    value += " ";
                }
                sb.append(String.format("%s {%s} ", ad.getName(mew), value));
            }
            sb.append("}");
        }
        
        // Properties
        
        public String getName() { return name; }
        public String getType() { return type; }
        public String getClock() { return clock; }
        public String getReset() { return reset; }
        /**
         * Only "end" counts as output. Any other dir, including a missing one, is treated as
         * input.
         */
        public boolean isOutput() { return "end".equals(dir); }
        public boolean isClock() { return "clock".equals(type); }
        public boolean isTraceOrigin() { return traceOrigin; }
        public boolean isBridge() { return bridge; }
        public List<NameValueDef> getProperties() { return properties; }
        public List<PortDef> getPorts() { return ports; }
        public List<NameValueDef> getAssignments() { return assigns; }
        public List<NameValueDef> getModuleAssigns() { return moduleAssigns; }
        
        @Override
        public String toString() {
            return String.format("%s: %s %s", name, type, isOutput() ? "output" : "input");
        }
    }
    
    // *****************************************************************************************************************
    //  PortDef
    
    static final Set<String> reservedNames = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("send", "receive")));
    
    public static class PortDef {
        private final String role;
        private final String name;
        private final String dir;
        private final String width;
        private final String condition;
        private final String comment;
        private final boolean noConnect;
        
        PortDef(AltNode portNode) {
            role = portNode.getValue("role");
            // When the name attribute is absent, the port is named after its role.
            name = portNode.getValue("name", role);
            dir = portNode.getValue("dir");
            width = portNode.getValue("width"); 
            condition = portNode.getValue("condition", "1");
            comment = portNode.getValue("comment");
            noConnect = portNode.getValueBoolean("noconnect");
        }

        /**
         * Evaluates the width expression. getAndAdd returns the port's offset and advances the
         * counter for that direction. For example, with the "in" counter at 8 and a width of 4,
         * this writes {data data in 4 8} and leaves the counter at 12.
         */
        void addSplitterDefinition(StringBuilder sb, MiniEvalWrapper mew, Map<String,AtomicInteger> bases) throws Exception {
            final int w = mew.evaluateInt(width);
            final int b = bases.get(dir).getAndAdd(w);
            
            String safeName = name;
            if(reservedNames.contains(safeName)) {
                safeName = "x" + safeName;
            }
            
            sb.append(String.format("{%s %s %s %d %d} ", safeName, role, dir, w, b));
        }

        boolean isActive(MiniEvalWrapper mew) throws Exception {
            // Any non-zero result counts as active. An evaluation error propagates to the caller.
            return mew.evaluateInt(condition) != 0;
        }

        // Properties
        
        public boolean isConditional() { return !"1".equals(condition); }
        public String getCondition() { return condition; }
        public String getComment() { return comment; }
        public String getName() { return name; }
        public String getRole() { return role; }
        public boolean isOutput() { return "out".equals(dir); }
        public String getWidth() { return width; }
        public boolean isNoConnect() { return noConnect; }
    }
    
    // *****************************************************************************************************************
    //  HubDef
    
    static class HubDef {
        private final FabricDef fabric;
        private final String name;
        private final String type;
        private final List<NameValueDef> params;
        private final List<ConnectDef> connects;
        private final boolean multiClock;

        HubDef(FabricDef fabricDef, AltNode hubNode) {
            fabric = fabricDef;
            name = hubNode.getValue("name");
            type = hubNode.getValue("type");
            // multiClock defaults to true when the attribute is absent.
            multiClock = hubNode.getValueBoolean("multiClock", true);
            
            final List<NameValueDef> pds = new ArrayList<NameValueDef>(); 
            for(AltNode assignNode : hubNode.getChildren("parameter")) {
                final NameValueDef pd = new NameValueDef(assignNode);
                pds.add(pd);
            }
            params = Collections.unmodifiableList(pds);
            
            final List<ConnectDef> cds = new ArrayList<ConnectDef>(); 
            for(AltNode connectNode : hubNode.getChildren("connect")) {
                final ConnectDef pd = new ConnectDef(connectNode);
                cds.add(pd);
            }
            connects = Collections.unmodifiableList(cds);
        }
        
        // Properties
        
        FabricDef getFabric() { return fabric; }
        String getName() { return name; }
        public String getType() { return type; }
        
        /**
         * Writes one add_instance line, then one set_instance_parameter_value line per active hub
         * parameter. Parameter names are upper-cased, and values are evaluated against hubParams.
         * A parameter named width with value "8" on instance h0 gives
         * "set_instance_parameter_value h0 WIDTH 8".
         */
        String getInstantiation(String actualName, String hubType, Map<String,String> hubParams) throws Exception {
            final MiniEvalWrapper mew = new MiniEvalWrapper(hubParams);

            final StringBuilder sb = new StringBuilder();
            sb.append(String.format("add_instance %s %s\n", actualName, hubType));
            for(final NameValueDef p : params) {
                if(p.isActive(mew)) {
                    sb.append(String.format("set_instance_parameter_value %s %s %s\n", actualName, p.getName().toUpperCase(), p.getValue(mew)));
                }
            }
            return sb.toString();
        }
        
        public List<ConnectDef> getConnects() { return connects; }
        public boolean isMultiClock() { return multiClock; }
    }
    
    // *****************************************************************************************************************
    //  ConnectDef
    
    public static class ConnectDef {
        private final String fabric;
        private final String dir;
        private final List<NameValueDef> parameters;
        
        ConnectDef(AltNode connectNode) {
            fabric = connectNode.getValue("fabric");
            dir = connectNode.getValue("dir");

            final List<NameValueDef> pds = new ArrayList<NameValueDef>(); 
            for(AltNode paramNode : connectNode.getChildren("parameter")) {
                final NameValueDef pd = new NameValueDef(paramNode);
                pds.add(pd);
            }
            parameters = Collections.unmodifiableList(pds);
        }
        
        // Properties
        
        public String getFabric() { return fabric; }
        public String getDir() { return dir; }
        public List<NameValueDef> getParameters() { return parameters; }
    }
    
    // *****************************************************************************************************************
    //  NameValueDef
    
    public static class NameValueDef {
        private final String name;
        protected final String value;
        private final String condition;
        private final boolean internal;
        private final boolean external;

        NameValueDef(AltNode nvNode) {
            name = nvNode.getValue("name");
            value = nvNode.getValue("value");
            condition = nvNode.getValue("condition", "1");
            // An absent location means both. The checks are substring matches, so "internal" alone
            // marks only internal and "external" alone marks only external.
            final String location = nvNode.getValue("location", "internal external");
            internal = location.contains("internal");
            external = location.contains("external");
        }
        
        /**
         * Used for the synthetic clock-rate properties: unconditional and internal only.
         */
        NameValueDef(String name, String value) {
            this.name = name;
            this.value = value;
            condition = "1";
            internal = true;
            external = false;
        }
        
        // Properties
        
        public String getName() { return name; }
        
        /**
         * A name starting with a double quote is evaluated as an expression. Any other name,
         * including an empty one, is returned as written.
         */
        public String getName(MiniEvalWrapper mew) throws Exception {
            if(name.length() > 0 && name.charAt(0) == '"') {
                return mew.evaluate(name);
            } else {
                return name;
            }
        }
        
        public String getValueExpr() { return value; }
        
        boolean isActive(MiniEvalWrapper mew) throws Exception {
            // Uses the same non-zero rule as port conditions. A missing condition was stored as
            // "1".
            return mew.evaluateInt(condition) != 0;
        }
        public String getValue(MiniEvalWrapper mew) throws Exception {
            return mew.evaluate(value);
        }
        
        /**
         * Only the exact text "1" counts as unconditional, as in PortDef.
         */
        public boolean isConditional() { return !"1".equals(condition); }
        public String getCondition() { return condition; }
        
        public boolean isInternal() { return internal; }
        public boolean isExternal() { return external; }
        
    }

    // *****************************************************************************************************************
    //  AssertDef
    
    public static class AssertDef {
        private final String condition;
        private final String message;
        
        AssertDef(AltNode nvNode) {
            // Unlike the other definitions, the condition has no default, so it is null when the
            // attribute is absent.
            condition = nvNode.getValue("condition");
            message = nvNode.getValue("message");
        }
        
        // Properties
        
        public String getCondition() { return condition; }
        public String getMessage() { return message; }
    }
    
    
    // *****************************************************************************************************************
    //  AgentDef
    
    public static class AgentDef {
        private final String type;
        private final String namePrefix;
        private final boolean allowOtherSettings;
        private final List<SettingDef> settings;
        private final List<ConnectDef> connects;

        AgentDef(AltNode agentNode) {
            type = agentNode.getValue("type");
            namePrefix = agentNode.getValue("namePrefix");
            // allowOtherSettings defaults to false when the attribute is absent.
            allowOtherSettings = AltString.stringToBoolean(agentNode.getValue("allowOtherSettings", "false"));
            
            // Agent settings are taken only from the XML. Agents get no synthetic clock-rate
            // settings, unlike endpoints.
            final List<SettingDef> sds = new ArrayList<SettingDef>(); 
            for(AltNode settingNode : agentNode.getChildren("setting")) {
                final SettingDef sd = new SettingDef(settingNode);
                sds.add(sd);
            }
            settings = Collections.unmodifiableList(sds);
            
            final List<ConnectDef> cds = new ArrayList<ConnectDef>(); 
            for(AltNode connectNode : agentNode.getChildren("connect")) {
                final ConnectDef pd = new ConnectDef(connectNode);
                cds.add(pd);
            }
            connects = Collections.unmodifiableList(cds);
        }

        // Properties
        
        public String getType() { return type; }
        public String getNamePrefix() { return namePrefix; }
        public List<SettingDef> getSettings() { return settings; }
        public boolean isallowOtherSettings() { return allowOtherSettings; }
        public List<ConnectDef> getConnects() { return connects; }
        
        // Object
        
        @Override
        public String toString() {
            return type;
        }
    }
}
