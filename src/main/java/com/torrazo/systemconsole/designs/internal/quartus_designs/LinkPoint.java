package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IDeviceConnection;
import com.torrazo.systemconsole.core.ISystemPlugin;
import com.torrazo.systemconsole.core.services.IDebugMarker;
import com.torrazo.systemconsole.internal.core.SystemNodeDumper;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node in the design tree, linked to parents through marker match
 * information and to children.
 */
public class LinkPoint {

    private final List<LinkRelation> parents = new ArrayList<LinkRelation>(1);
    private final List<LinkRelation> children = new ArrayList<LinkRelation>(1);
    private IDeviceConnection.Type type;
    private final Map<String, String> userAssign;
    private Class<?> interfaceClass;
    private boolean expectLink = true;

    /**
     * Creates a LinkPoint based on properties.
     *
     * @param jdi
     *            to get the known ident agents
     * @param raw
     *            properties to get from
     * @param moduleHpath
     *            for the HPath of the instance in which those properties are used
     * @return match point
     */
    static LinkPoint create(IJdiFile jdi, List<String> raw, HPath moduleHpath) {
        Map<String, String> lp = Utility.listToMap(raw);
        IDeviceConnection.Type t;
        try {
            final String typeStr = lp.get("type").toUpperCase();
            t = IDeviceConnection.Type.valueOf(typeStr);
        }
        catch (IllegalArgumentException e) {
            // Only an unknown type name falls back to OTHER; no other exception is caught here.
            t = IDeviceConnection.Type.OTHER;
        }

        // Figure out the CONN_INDEX...
        Map<IDebugMarker.InfoKey, String> match = new EnumMap<IDebugMarker.InfoKey, String>(
                IDebugMarker.InfoKey.class);

        // First, check for idents acquired from the SLD sources...
        if (moduleHpath != null) {
            Map<String, String> settings = jdi.getEndpointSettings("ident",
                    moduleHpath);
            final String index = (settings != null)
                    ? (settings.get("index")) : null;
            int connIndex = AltString.stringToInt(index);
            // Only a positive ident index is recorded. Zero or less leaves the "ext" setting below
            // free to apply.
            if (connIndex > 0) {
                match.put(IDebugMarker.InfoKey.CONN_INDEX,
                        Integer.toString(connIndex));
            }
        }

        // Secondly, check for a connidx of "ext"
        if (!match.containsKey(IDebugMarker.InfoKey.CONN_INDEX)) {
            // An index from the SLD ident takes precedence; "ext" is only used when none was
            // found.
            if ("ext".equalsIgnoreCase(lp.get("connidx"))) {
                match.put(IDebugMarker.InfoKey.CONN_INDEX, "-1"); // match 'ext'
            }
        }

        // Thirdly, check for purpose information...
        final String purpose = lp.get("purpose");
        if (AltString.isNotBlank(purpose)) {
            match.put(IDebugMarker.InfoKey.PURPOSE_ID, purpose);
        }

        // USB accepts a purpose alone, while every other type, including OTHER, needs a connection
        // index. Returning null means no node is made. This also keeps the root match non-empty,
        // so addParent does not throw.
        switch (t) {
        case USB:
            if (!match.containsKey(IDebugMarker.InfoKey.PURPOSE_ID)
                    && !match.containsKey(
                            IDebugMarker.InfoKey.CONN_INDEX)) {
                return null; // USB nodes need an index or a purpose
            }
            break;
        default:
            if (!match.containsKey(IDebugMarker.InfoKey.CONN_INDEX)) {
                return null;
            }
        }
        LinkPoint result = new LinkPoint(t, null, null);
        result.addParent(null, match);
        return result;
    }

    /**
     * Creates a JTAG node matching the given connection index.
     *
     * @param connIndex
     *            for the index used for the SLD sub-chain
     * @return created node for the SLD hub
     */
    static LinkPoint createSldHub(int connIndex) {
        Map<IDebugMarker.InfoKey, String> match = new EnumMap<IDebugMarker.InfoKey, String>(
                IDebugMarker.InfoKey.class);
        // The index is not checked; any value is matched as given.
        match.put(IDebugMarker.InfoKey.CONN_INDEX,
                Integer.toString(connIndex));
        LinkPoint result = new LinkPoint(IDeviceConnection.Type.JTAG, null,
                null);
        result.addParent(null, match);
        return result;
    }

    /**
     * Creates a standalone SLD node matching the given encoded ID.
     *
     * @param fullId
     *            for the SLD
     * @return node for SLD
     */
    public static LinkPoint createStandaloneSld(int fullId) {
        Map<IDebugMarker.InfoKey, String> match = new EnumMap<IDebugMarker.InfoKey, String>(
                IDebugMarker.InfoKey.class);
        match.put(IDebugMarker.InfoKey.SLD_ENCODED_ID,
                Integer.toString(fullId));
        LinkPoint lp = new LinkPoint(IDeviceConnection.Type.JTAG, null, null);
        lp.addParent(null, match);
        return lp;
    }


    /**
     * Creates a node from user assignments.
     *
     * @param userAssign
     *            for user assignments to match on
     * @return node created based on user assignment
     */
    public static LinkPoint create(Map<String, String> userAssign) {
        return new LinkPoint(null, userAssign, null);
    }

    /**
     * This constructor must not be used publicly.
     *
     * @param t
     *            for type
     * @param userAssign
     *            for user assignments
     * @param clazz
     *            for class
     */
    private LinkPoint(IDeviceConnection.Type t,
            Map<String, String> userAssign, Class<?> clazz) {
        this.type = t;
        // unmodifiableMap gives a read-only view, so later changes to the caller's map still show
        // through.
        this.userAssign = userAssign == null || userAssign.isEmpty()
                ? Collections.<String,String>emptyMap()
                : Collections.unmodifiableMap(userAssign);
        this.interfaceClass = clazz;
    }

    /**
     * Sets type.
     *
     * @param type
     *            for type
     */
    void setType(IDeviceConnection.Type type) {
        this.type = type;
    }

    /**
     * Gets type.
     *
     * @return type
     */
    public IDeviceConnection.Type getType() {
        return type;
    }

    /**
     * Gets information for marker matching.
     *
     * @param parent
     *            for parent to get match for
     * @return match to parent
     */
    public Map<IDebugMarker.InfoKey, String> getMatchInfo(LinkPoint parent) {
        for (LinkRelation rel : parents) {
            // LinkPoint does not override equals, so parents compare by identity. A null parent
            // selects the root relation, and only the first relation per parent is seen.
            if (rel.parent == null ? parent == null : rel.parent.equals(parent)) {
                return rel.markerMatch;
            }
        }
        return null;
    }

    /**
     * Add a new parent for this relation.
     * The whole map must be matched. The map may only be empty if a parent is given.
     *
     * @param parent
     *            for parent to add
     * @param match
     *            for match to apply
     */
    public void addParent(LinkPoint parent,
            Map<IDebugMarker.InfoKey, String> match) {
        // A root relation with an empty map would match every marker, so it is refused.
        if (match.isEmpty() && parent == null) {
            throw new IllegalArgumentException();
        }
        // The same relation object sits in this node's parents and the parent's children, which
        // lets removeParent drop it from both.
        LinkRelation rel = new LinkRelation(parent, this, match);
        this.parents.add(rel);
        if (parent != null) {
            parent.children.add(rel);
        }
    }

    /**
     * Remove as a parent.
     *
     * @param parent
     *            for parent to remove and withdraw
     * @return true if parent existed at all, and was removed
     */
    boolean removeParent(LinkPoint parent) {
        for (LinkRelation rel : parents) {
            if (rel.parent == null ? parent == null : rel.parent.equals(parent)) {
                if (rel.parent != null) {
                    rel.parent.children.remove(rel);
                }
                // Only the first relation to this parent is removed. Returning right away keeps
                // the loop from continuing over the modified list.
                this.parents.remove(rel);
                return true;
            }
        }
        return false;
    }

    /**
     * @deprecated Replaces all parents with the given one, keeping the match of the
     * first parent.
     * @param parent
     *            for new parent
     */
    @Deprecated
    void setParent(LinkPoint parent) {
        // Needs at least one existing relation, since its match is reused; get(0) throws
        // otherwise.
        Map<IDebugMarker.InfoKey, String> match = parents.get(0).markerMatch;
        for (LinkRelation rel : parents) {
            if (rel.parent != null) {
                rel.parent.children.remove(rel);
            }
        }
        parents.clear();
        addParent(parent, match);
    }

    /**
     * Gets parent.
     *
     * @return parent
     */
    public List<LinkPoint> getParents() {
        List<LinkPoint> result = new ArrayList<LinkPoint>();
        for (LinkRelation rel : parents) {
            // Root relations have no parent and are left out, so an empty result does not mean the
            // node has no relations.
            if (rel.parent != null) {
                result.add(rel.parent);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Gets children.
     *
     * @return children
     */
    public List<LinkPoint> getChildren() {
        List<LinkPoint> result = new ArrayList<LinkPoint>();
        for (LinkRelation rel : children) {
            result.add(rel.child);
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Gets user assignments.
     *
     * @return user assignments
     */
    public Map<String, String> getUserAssignments() {
        return userAssign;
    }

    /**
     * Sets interface class.
     *
     * @param clazz
     *            for class to set
     */
    void setInterfaceClass(Class<?> clazz) {
        // The class can be set once. Setting the same class again does nothing, and any other
        // value, including null, throws.
        if (interfaceClass == null || interfaceClass == clazz) {
            interfaceClass = clazz;
            return;
        }
        throw new IllegalStateException();
    }

    /**
     * Gets interface class.
     *
     * @return interface class
     */
    public Class<?> getInterfaceClass() {
        return interfaceClass;
    }

    /**
     * Sets expectation of link to follow.
     *
     * @param expectLink
     *            true if link is to follow
     */
    public void setExpectLink(boolean expectLink) {
        this.expectLink = expectLink;
    }

    /**
     * Tests whether we're expecting a link. A node not expecting a link
     * matches no marker.
     * 
     * @return true if link to follow.
     */
    public boolean isExpectLink() {
        return expectLink;
    }

    /**
     * Type names in this set act as wildcards during matching.
     */
    private static final Set<String> specialTypes = new HashSet<String>(
            Arrays.asList(
                    "configrom"
            ));
    
    static {
        // Registers the summary once, when the class is loaded.
        SystemNodeDumper.addSummariser(LinkPoint.class, new SystemNodeDumper.Summariser<LinkPoint>() {
            @Override
            public String getSummary(LinkPoint object) {
                return object.toString();
            }

        });
    }

    /**
     * Tests whether a marker matches this node under the given parent.
     *
     * @param marker
     *            for marker
     * @param markerTreeType
     *            for marker tree type
     * @param parentLink
     *            for parent link node
     * @return true if matches
     */
    boolean matches(IDebugMarker marker, IDeviceConnection.Type markerTreeType,
            LinkPoint parentLink) {

        Map<IDebugMarker.InfoKey, String> match = getMatchInfo(parentLink);
        // Without a relation to this parent there is no match. A node from create(Map) therefore
        // matches nothing until addParent is called.
        if (match == null) {
            return false;
        }
        // A node with no type, or type OTHER, accepts markers from any tree type.
        if ((this.type != null
                && this.type != IDeviceConnection.Type.OTHER) && markerTreeType != type) {
            return false;
        }

        if (!this.expectLink) {
            return false; // declare immature as non-matching
        }

        Map<IDebugMarker.InfoKey, String> info = (marker != null)
                ? marker.getDebugInformation() : null;
        if (info == null || info.isEmpty()) {
            // A marker without information is treated as type "*". So it still matches relations
            // that expect only CONN_INDEX, TYPE_NAME or FULL_HPATH, but never one expecting
            // PURPOSE_ID.
            info = Collections.singletonMap(IDebugMarker.InfoKey.TYPE_NAME, "*");
        }
        // Every expected key must hold, except FULL_HPATH. Marker keys missing from the match are
        // ignored. Equal values pass. A TYPE_NAME passes as a wildcard. A CONN_INDEX missing from
        // the marker passes. Any other missing or different value fails.
        for (Map.Entry<IDebugMarker.InfoKey, String> entry : match.entrySet()) {
            IDebugMarker.InfoKey key = entry.getKey();

            if (key == IDebugMarker.InfoKey.FULL_HPATH) {
                continue; // the full hpath is not compared
            }
            String actual = info.get(key);
            String expect = entry.getValue();

            if (actual != null && actual.equals(expect)) {
                continue;
            }
            if (key == IDebugMarker.InfoKey.TYPE_NAME && actual != null) {
                // A marker type name of "*", or one made only of digits, '-' and ':' such as "-1"
                // or "12:3", counts as undefined and matches any expected name.
                if (actual.matches("\\*|[\\-0-9:]+")
                        || specialTypes.contains(actual)
                        || expect.equals("*")) {
                    continue; // wildcard or undefined type name
                }
            }
            if (key == IDebugMarker.InfoKey.CONN_INDEX) {
                // A marker without a connection index matches any
                if (actual == null) {
                        continue;
                }
            }

            // This key does not match
            return false;
        }
        return true;
    }

    /**
     * Returns string for object
     * @return string for object
     */
    @Override
    public String toString() {
        return this.toString("");
    }

    /**
     * Prints the node and its parents.
     * @param indent
     *            for the indent to show.
     * @return string for object
     */
    private String toString(String indent) {
        StringBuilder sb = new StringBuilder();
        sb.append(indent);
        if (interfaceClass != null) {
            sb.append("$class=").append(interfaceClass.getSimpleName());
            ISystemPlugin.Service svcAnnotation = interfaceClass.getAnnotation(ISystemPlugin.Service.class);
            if (svcAnnotation != null) {
                sb.append('(').append(svcAnnotation.name()).append(')');
            }
            sb.append(',');
        }
        if (type != null) {
            sb.append("$type=").append(type.toString().toLowerCase()).append(',');
        }

        if (sb.length() > 0) {
            // Drops the trailing comma after the last type or class entry.
            sb.setLength(sb.length() - 1);
        }
        if (parents.size() >= 1) {
            String nl = "\n" + indent;
            sb.append(nl).append("{");
            final String nextIndent = "  " + indent;

            for (LinkRelation rel : parents) {
                for (IDebugMarker.InfoKey key : IDebugMarker.InfoKey.values()) {
                    String value = rel.markerMatch.get(key);
                    if (value != null) {
                        sb.append(key.toString().toLowerCase()).append('=').append(value).append(',');
                    }
                }

                if (rel.parent != null) {
                    // Recurses up through the parents with a deeper indent. The parent graph must
                    // not loop back to this node.
                    sb.append(nl).append(rel.parent.toString(nextIndent));
                }
                sb.append(nl).append("|");
            }
            // Drops the last '|'. That leaves a newline before the closing brace.
            sb.setLength(sb.length() - 1);
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * A relation between a parent and a child, with the marker match to apply.
     */
    static class LinkRelation {

        private final LinkPoint parent;
        private final LinkPoint child;
        /** Use this in the relational map */
        private final Map<IDebugMarker.InfoKey, String> markerMatch;

        /** Default constructor */
        LinkRelation(LinkPoint parent, LinkPoint child,
                Map<IDebugMarker.InfoKey, String> match) {
            this.parent = parent;
            this.child = child;
            // An empty match is stored as the shared empty map; any other is stored as a read-only
            // view.
            this.markerMatch = match.isEmpty() ? Collections.<IDebugMarker.InfoKey, String>emptyMap()
                    : Collections.unmodifiableMap(match);
        }

    }
}
