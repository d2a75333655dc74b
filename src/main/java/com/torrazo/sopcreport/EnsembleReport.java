/*
 * Root of a report: the modules, connections and plugins of an ensemble, plus identifiers and the
 * fabric kind. create and fromXml parse XML, convert the tree into these classes with Smirnoff,
 * and then run doYourInternalPointers to link modules, connection points and connections back
 * together. Back-pointers are only valid after that linking. toXml goes the other way and adds two
 * leading comments. findConnectionPoint and findParameterValue resolve dotted module.interface
 * names through findModule.
 */
package com.torrazo.sopcreport;

import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;
import com.torrazo.version.AlteraVersion;

import smirnoff.Smirnoff;
import smirnoff.XMLAttributeName;
import smirnoff.XMLElementListType;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("A collection of modules and connections")
public class EnsembleReport extends ElementReport {
    @XMLItemDescription("Modules in this ensemble")
    @XMLElementName("module")
    @XMLElementListType ({ModuleReport.class})
    public java.util.List<ModuleReport> modules;
    
    @XMLItemDescription("Connections in this ensemble")
    @XMLElementName("connection")
    @XMLElementListType ({ConnectionReport.class})
    public java.util.List<ConnectionReport> connections;
    
    @XMLItemDescription("Modules and connections needed to reinstantiate this ensemble")
    @XMLElementName("plugin")
    @XMLElementListType ({PluginReport.class})
    public java.util.List<PluginReport> plugins;

    @XMLItemDescription("The product version which generated this report")
    @XMLElementName("reportVersion")
    public String reportVersion;

    @XMLItemDescription("Unique ID permanently associated with this project.")
    @XMLElementName("uniqueIdentifier")
    public String uniqueIdentifier;

    @XMLItemDescription("Unique ID associated with each set of generated HDL.")
    @XMLElementName("buildIdentifier")
    public String buildIdentifier;

    @XMLItemDescription("Which kind of fabric")
    @XMLAttributeName("fabric")
    public String fabric;


    /**
     * Any Throwable from reading or parsing, or a null tree, makes this return null, so the caller
     * gets the same result for a missing file and for malformed XML.
     */
    public static EnsembleReport create(String filePath) {
        AltNode node = null;
        try {
            node = AltNodeXML.xmlFromFileOrURL(filePath);
        } catch (Throwable ex) {
        }
        if (node==null) {
            return null;
        }
        EnsembleReport er = 
            (EnsembleReport)Smirnoff.altNodeToStruct(node, EnsembleReport.class);
        er.doYourInternalPointers();
        return er;
    }

    /**
     * Same steps as create, but parses the given XML text instead of reading a file or URL.
     */
    public static EnsembleReport fromXml(String xml) {
    	AltNode node = null;
    	
		try {
			node = AltNodeXML.xmlFromString(xml);
		} catch (Throwable ex) {			
		}
		if (node==null) {
			return null;
		}
		EnsembleReport er = 
			(EnsembleReport)Smirnoff.altNodeToStruct(node, EnsembleReport.class);
		er.doYourInternalPointers();
		return er;
    }
    
    /**
     * @return The XML representation of this object, with a descriptive prefix 
     */
    public String toXml() {
        AltNode node = Smirnoff.structToAltNode(this);
        String alteraVersion = AlteraVersion.getAlteraVersion();
        String disclaimer = 
            "Format version " + alteraVersion + 
            " (Future versions may contain additional information.)";
        // The disclaimer goes in at child position 0 and the timestamp at position 1, so both
        // comments come before the report's own content, disclaimer first. Because of the
        // timestamp, two calls on the same report can give different text.
        AltNode disclaimerNode = new AltNode(null, disclaimer, AltNode.ANcomment);
        node.addChild(disclaimerNode, 0);
        
        String date = AltString.dateTime();
        
        AltNode dateNode = new AltNode(null, date, AltNode.ANcomment);
        node.addChild(dateNode, 1);
        
        return AltNodeXML.toXmlString(node);
    }
    
	public boolean write(String filePath) {
		String xml = toXml();
		return AltFile.writeFile(filePath, xml);
	}
    

    /**
     * Modules are linked before connections, so when each connection's step runs, every connection
     * point already has its module set.
     */
    void doYourInternalPointers() {
        if (modules!=null) {
            for (ModuleReport r : modules) {
                r.doYourInternalPointers(this);
            }
        }
        if (connections != null) {
            for (ConnectionReport r : connections) {
                r.doYourInternalPointers(this);
            }
        }
    }

    public String toString() {
        return toXml();
    }
    /**
     * @return Named module, or null if not found.
     */
    public ModuleReport findModule(String theName) {
        if (null == modules || null==theName) return null;
        for (ModuleReport r:modules) {
            if (theName.equals(r.name)) {
                return r;
            }
        }
        return null;
    }
    
    

    /**
     * @return Named ConnectionPoint, or null if not found.
     */
    public ConnectionPointReport findConnectionPoint(String theName) { 
        if (null==theName) {
            return null;
        }
        // The name must split into exactly two dot-separated parts. "cpu.data_master" looks up
        // module "cpu" and then interface "data_master", while "cpu" or "a.b.c" return null.
        // String.split drops trailing empty parts, so "cpu." also yields one part and null.
        String[] parts = theName.split("\\.");
        if (parts.length != 2) {
            return null;
        }
        String moduleName = parts[0];
        String connectionPointName = parts[1];
        ModuleReport mr = findModule(moduleName);
        if (null==mr) {
            return null;
        }
        return mr.findConnectionPoint(connectionPointName);
    }
    
    /**
     * @param moduleName name of a module or connectionPoint (<module>.<connectionPoint>)
     * @param parameterName
     * @return the associated value, or null if not found.
     */
    public String findParameterValue(String moduleName, String parameterName) {
    	// A module of that name is tried first, and the name is read as module.interface only if
    	// no such module exists. A null name or a missing parameter gives null.
    	String result = null;
    	ElementReport er = null;
    	er = findModule(moduleName);
    	if (null==er) {
			er = findConnectionPoint(moduleName);
		}
    	if (null != er) {
			ParameterReport pr = er.findParameter(parameterName);
			if (null != pr) {
				result = pr.getValue();
			}

    	}
        return result;
    }

	public java.util.List<ConnectionReport> getConnections() {
		return connections;
	}


	public java.util.List<ModuleReport> getModules() {
		return modules;
	}
	public java.util.List<PluginReport> getPlugins() {
		return plugins;
	}
	/**
	 * Case-sensitive match; a null fabric gives false.
	 */
	public boolean isSopcFabric() {
		return "SOPC".equals(fabric);
	}


}
