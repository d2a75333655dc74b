/*
 * Describes one module instance with its path attribute and its list of interfaces, which can be
 * looked up by name. Its linking step, called from EnsembleReport, gives each interface a
 * back-pointer to this module and then lets the interface link its own contents.
 */
package com.torrazo.sopcreport;

import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import smirnoff.Smirnoff;
import smirnoff.XMLAttributeName;
import smirnoff.XMLElementListType;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("Describes a single module. Module parameters are\n" +
                     "the requested settings for a module instance.")
public class ModuleReport extends ElementReport {
    @XMLElementName("interface")
    @XMLElementListType ({ConnectionPointReport.class})
	public java.util.List<ConnectionPointReport> connectionPoints;
    
    
    @XMLAttributeName("path")
    public String path;
    
    protected void doYourInternalPointers(EnsembleReport er) {
        if (connectionPoints!=null) {
            for (ConnectionPointReport r: connectionPoints) {
                // The back-pointer is set before the interface's own linking runs, so anything
                // that step reaches already sees its module.
                r.module = this;
                r.doYourInternalPointers(er);
            }
        }
    }
    
    /**
     * @return Named connectionPoint, or null if not found.
     */
    public ConnectionPointReport findConnectionPoint(String desiredName) {
        // The first interface with an equal name wins; a null list or name gives null.
        if (null==connectionPoints || null==desiredName) 
            return null;
        for (ConnectionPointReport r:connectionPoints) {
            if (desiredName.equals(r.name)) {
                return r;
            }
        }
        return null;
    }

    /**
     * Unlike the base class, prints the whole XML rendering with no truncation.
     */
    public String toString() {
        AltNode node = Smirnoff.structToAltNode(this);
        return AltNodeXML.toXmlString(node);
    }

	public java.util.List<ConnectionPointReport> getConnectionPoints() {
		return connectionPoints;
	}

	public String getPath() {
		return path;
	}


}
