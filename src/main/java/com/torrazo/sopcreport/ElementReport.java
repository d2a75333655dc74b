/*
 * Base shared by the report classes, holding name, kind and version attributes plus lists of
 * assignments and parameters, with lookups by name over those lists. Each lookup walks its list in
 * order and returns the first entry whose name equals the key. It gives null when the key or the
 * list is null.
 */
package com.torrazo.sopcreport;

import com.torrazo.utilities.altNode.AltNode;

import smirnoff.Smirnoff;
import smirnoff.XMLAttributeName;
import smirnoff.XMLElementListType;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

public class ElementReport {
    @XMLAttributeName("name")
    public String name; 
    
    @XMLAttributeName("kind")
    public String kind;
    
    @XMLAttributeName("version")
    public String version;
    
    @XMLItemDescription("An arbitrary set of key-value pairs")
    @XMLElementName("assignment")
    @XMLElementListType({AssignmentReport.class})
    public java.util.List<AssignmentReport> assignments;

    @XMLElementName("parameter")
    @XMLElementListType({ParameterReport.class})
    public java.util.List<ParameterReport> parameters; //list of ParameterReport

    /**
     * Linear scan, so with duplicate names the earliest entry wins. Unlike getValue, this returns
     * the whole ParameterReport rather than just its value.
     */
    public ParameterReport findParameter(String desiredName) {
    	if (null == parameters || null == desiredName)
    		return null;
    	for (ParameterReport r:parameters) {
    		if (desiredName.equals(r.name))
    			return r;
    	}
    	return null;
    }

    public String getKind() {
        return kind;
    }
    
    public String getName() {
        return name;
    }

    /**
     * @return A list of assignments.
     */
    public java.util.List<AssignmentReport> getAssignments() {
        return assignments;
    }
    
    public java.util.List<ParameterReport> getParameters() {
        return parameters;
    }

    /**
     * @return The version. Possibly null.
     */
    public String getVersion() {
        return version;
    }

    /**
     * @return The value corresponding to the key, or null if no such assignment.
     */
	public String getAssignment(String desiredName) {
		if (desiredName == null || assignments == null)
			return null;
		for (AssignmentReport n:assignments) {
			if (desiredName.equals(n.name)) {
				return n.value;
			}
		}
		return null;
	}
	
    /**
     * @return The value corresponding to the key, or null if no such parameter.
     */
	public String getValue(String parm) {
		if (parm == null || parameters == null)
			return null;
		for (ParameterReport pr:parameters) {
			if (parm.equals(pr.name)) {
					return pr.value;
			}
		}
		return null;
	}

    /**
     * Renders the element through Smirnoff and keeps only the first 100 characters of the
     * newline-prefixed text. For example, a 250-character rendering yields the name, then the
     * newline and 99 characters. A null name prints as "null".
     */
    public String toString() {
        AltNode node = Smirnoff.structToAltNode(this);
        String text = "\n" + node.toString();
        return getName() + text.substring(0, Math.min(100, text.length()));
    }

}
