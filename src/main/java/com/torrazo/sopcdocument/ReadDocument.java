package com.torrazo.sopcdocument;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.elementext.IValidateWithFlags;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.infrastructure.devices.DevFamilyManager;
import com.torrazo.infrastructure.devices.IDevFamilyManager;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopclibrary.conan.Catalog;
import com.torrazo.sopclibrary.conan.IpxUtils;
import com.torrazo.sopcmodel.ensemble.Assignment;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.ensemble.InstanceParameterType;
import com.torrazo.sopcmodel.ensemble.InterfaceMapper;
import com.torrazo.sopcmodel.ensemble.KnownAssignment;
import com.torrazo.sopcmodel.extensions.IParameterUpgrade;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeException;
import com.torrazo.utilities.altNode.AltNodePTF;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ReadDocument {
    
    private final static int ADDING_MODULE_COST =  20;
    private final static int PARAMETERIZING_MODULE_COST =  4;
    private final static int ADDING_CONNECTION_COST = 6;
    private final static int PARAMETERIZING_CONNECTION_COST = 4;
    private final static int VALIDATION_COST = 100*2;  // one pass each for InterfaceMapper and validation.
    
    private static final String PARAM_MAX_ADDITIONAL_LATENCY="maxAdditionalLatency";
    private static final String PARAM_CLOCK_CROSSING_ADAPTER="clockCrossingAdapter";
    

    /**
     * An API for reading a SOPC Builder document
     * 
     * It works in three steps:
     * <ul> 
     * <li>validate the document against the schema.</li>
     * <li> Build a Document object</li>
     * <li>Validate the Document object.</li>
     * </ul>
     * 
     * @param documentString
     * The XML text of the document to be read.
     * 
     * @param library
     * librarian used to instantiate the modules.
     * @param logger
     * to which progress and error messages are sent.
     * 
     * @return a complete Ensemble, or null if the document could not be parsed.
     */
    public static Ensemble read (String documentString, ILibrarian library, IMessageLogger logger) {
        int cur = 0;
        int total = 100;
        // The real total is unknown until the tags are counted, so a provisional 0..100 range is
        // announced and later replaced once total is computed.
        progress(logger, 0, 100);
        progress(logger, 1);


        // Validate the xml document against the schema.
        String[] errors = AltNodeXML.validateXmlAgainstSchema(documentString, SopcXml.getSchema());
        // Schema errors are only warnings. Reading continues on the same text, and only a parse
        // failure below stops it.
        if(errors != null) {
            MessageUtils.warningF(logger, null, EMessageID.ValidationRelated, DocumentMessages.SOPC_VALIDATE_FAILURE);
            for(String s : errors) {
                MessageUtils.warningF(logger, null, EMessageID.ValidationRelated, "%s", s);
            }
        }
        
        AltNode documentNode = null;
        try { 
            documentNode = AltNodeXML.xmlFromString(documentString);
        } catch(Throwable t) {
            // The document could not be parsed into a tree; report it as a program error.
            MessageUtils.errorF(logger, null, EMessageID.ValidationRelated, DocumentMessages.ProgramError);
            // Callers must handle null here; no partial ensemble is returned.
            return null;
        }

        // Placeholder only; it is replaced by the system tag's name attribute.
        String ensembleName = "unnamed";
        Document d = Document.create (ensembleName, library, logger);
        d.setVersionUpgrade(Document.VersionCompatability.PREFER_TO_KEEP_VERSION);

        // The root element itself is the system tag.
        AltNode systemNode = documentNode;

        Map<String,Boolean> enabledAccordingToBonusData = getLegacyEnabledInfo(systemNode);
        ensembleName = systemNode.getValueExactKey("name");
        d.getEnsemble().setName(ensembleName);

        MessageUtils.progressF(logger,DocumentMessages.PROGRESS_READING);
        
        /* 
         * Parameters the ensemble doesn't use are returned by ElementUtils.setParameters();
         * the deprecated ones among them are converted into interconnect assignments.
         */
        Map<String,String> parameterStrings = parameterTagsToMap(getParameters(systemNode));
        Map<String,String> unusedEnsembleParameters = ElementUtils.setParameters(d.getEnsemble(), parameterStrings);
        convertDeprecatedEnsembleParametersIntoAssignments(d, unusedEnsembleParameters);
        IDevFamilyManager manager = DevFamilyManager.getInstance();
        ensureValidDeviceFamily(logger, d, parameterStrings, manager);
        // Runs after the family check, so a family reset to the default is already in place when
        // the device range is checked.
        ensureValidDevice(logger, d, parameterStrings, manager);

        Map<String,Object> bonusData = d.getEnsemble().getElementBonusData(d.getEnsemble());
        // Stored only when non-empty, so an absent key means every ensemble parameter was used.
        if(!unusedEnsembleParameters.isEmpty()) {
            bonusData.put("_unusedParameters", unusedEnsembleParameters);
        }
        // Read after ensureValidDeviceFamily, so this holds the ensemble's family after any reset
        // to the default, not necessarily the value written in the file.
        String originalDeviceFamily = d.getEnsemble().getValueString("deviceFamily"); 
        bonusData.put("_originalDeviceFamily",originalDeviceFamily);

        // User parameter tags.
        List<ParameterDescriptor> userParameters = userParameterTagsToMap(getUserParameters(systemNode));
        if(userParameters == null) {
            userParameters = new ArrayList<ParameterDescriptor>(); // null not allowed!
        }
        d.getEnsemble().setInstanceParameters(userParameters);
 
        
        String systemScriptText = scriptTagToScriptText(getInstanceScript(systemNode,logger));
        d.getEnsemble().setInstanceScript(Utilities.nonNull(systemScriptText));
           
        AltNode[] moduleTags = systemNode.getChildren("module");
        AltNode[] connectionTags = systemNode.getChildren("connection");
        AltNode[] interfaceTags = systemNode.getChildren("interface");
        AltNode[] requirementTags = systemNode.getChildren("interconnectRequirement");
        AltNode cardNode = systemNode.getChild("component");
        
        // Each module weighs 24, each connection 10, plus 200 for mapping and validation. For 3
        // modules and 2 connections, total = 3*24 + 2*10 + 200 = 292.
        total = moduleTags.length * (ADDING_MODULE_COST + PARAMETERIZING_MODULE_COST) + connectionTags.length * (ADDING_CONNECTION_COST + PARAMETERIZING_CONNECTION_COST) + VALIDATION_COST;
        cur = 1;
        progress(logger, 0, total);
        progress(logger, cur);
        
        HashMap<AltNode,IModule> tagToModule = new HashMap<AltNode,IModule>();
        HashMap<AltNode,IConnection> tagToConnection = new HashMap<AltNode,IConnection>();
        
        for (AltNode mt : moduleTags) {
            IModule module = instantiateModule(mt, library, logger, null);
            boolean enabled = isEnabled(mt);
            
            // Code to translate enabled flag from bonus data to isEnabled:
            Boolean enabledInLegacySetting = enabledAccordingToBonusData.get(module.getName());
            if(enabledInLegacySetting != null) {
                enabled = enabledInLegacySetting.booleanValue();
            }

            // The module returned by addModule is the one kept in the document, and all later
            // steps use it rather than the instantiated one.
            module = d.addModule(module, enabled);
            boolean autoExport = isAutoExport(mt);
            d.getEnsemble().setAutoExport(module, autoExport);
            String versionStringInFile = mt.getValueExactKey("version");
            
            Map<String,String> originalParameters = parameterTagsToMap(getParameters(mt));
            
            // Remember the parameters as they were read from the file.
            EnsembleUtils.setBonusDatum(d.getEnsemble(), module, "_originalParameters", originalParameters);
            IVersion versionInFile = Version.create(versionStringInFile);
            IVersion actualVersion = module.getElementClass().getVersion();
            // Only store _originalVersion when the version in the file differs from the instantiated one.
            if( Version.compare(versionInFile , actualVersion) != 0 ) {
                EnsembleUtils.setBonusDatum(d.getEnsemble(), module, "_originalVersion", versionStringInFile);
            }
            tagToModule.put(mt, module);
            cur += ADDING_MODULE_COST;
            progress(logger, cur);
        }
        MessageUtils.progressF(logger,DocumentMessages.PROGRESS_BUILDING_CONNECTIONS);
        Set<String> connectionNames = new HashSet<String>();
        for (AltNode ct : connectionTags) {
            // Connections advance progress before their work, while modules advance after.
            cur += ADDING_CONNECTION_COST;
            progress(logger, cur);
            String startString = ct.getValueExactKey("start");
            String endString = ct.getValueExactKey("end");
            // Connections are keyed by start and end only. Kind is ignored, so a later tag with
            // the same endpoints is warned about and dropped even if its kind differs, and the
            // first tag wins.
            String name = startString + "/" + endString;
            if(connectionNames.contains(name)) {
                MessageUtils.warningF(logger,null,EMessageID.IllegalConnection,DocumentMessages.DUPLICATE_CONNECTION_PRINTF, name);
            } else {
                connectionNames.add(name);
                IConnection connection = instantiateConnection(ct, d);
                tagToConnection.put(ct, connection);
            }
        }
        if(!connectionNames.isEmpty()) {
            // Remember the original set of connection names.
            EnsembleUtils.setBonusDatum(d.getEnsemble(), d.getEnsemble(), "_originalConnectionInfo", connectionNames);
        }

        MessageUtils.progressF(logger,DocumentMessages.PROGRESS_PARAMETERIZING_CONNECTIONS);
        for (AltNode ct : connectionTags) {
            cur += PARAMETERIZING_CONNECTION_COST;
            progress(logger, cur);
            // Dropped duplicates have no entry in the map, so their parameter tags are skipped.
            IConnection connection = tagToConnection.get(ct);
            if(connection != null) {
                ElementUtils.setParameters(connection, parameterTagsToMap(getParameters(ct)));
            }
        }
        
        // A later interface tag with the same name overwrites the earlier internal value in this
        // map, although both interfaces are instantiated.
        Map<String,String> borderPointInfo = new HashMap<String, String>();
        for(AltNode it : interfaceTags) {
            String name = it.getValueExactKey("name");
            String internal = it.getValueExactKey("internal");
            borderPointInfo.put(name, internal);
            instantiateInterface(it,d);
        }
        if(!borderPointInfo.isEmpty()) {
            EnsembleUtils.setBonusDatum(d.getEnsemble(), d.getEnsemble(), "_originalBorderPointInfo", borderPointInfo);
        }
        
        // Build the interconnect assignments for all the configured interconnect requirements
        instantiateFabricRequirements(requirementTags, d);
        
        /*
         * A component element carries the catalog card contents of the ensemble.
         */
        if(cardNode != null) {
            Catalog.CardInfo cardInfo = IpxUtils.cardNodeToCardInfo(cardNode, null, null, logger,null,null);
            ICatalogCard card = cardInfo.getCard();
            d.getEnsemble().setCatalogCardContents(card);
        }
        /*
         * Run the interface mapper and validate the ensemble, discarding their messages.
         */
        MessageUtils.progressF(logger,DocumentMessages.PROGRESS_VALIDATING);
        // Messages from the mapper and from validation are never forwarded, so the caller's logger
        // sees neither. The two passes together account for VALIDATION_COST.
        MessageLogger throwAwayLogger = MessageLogger.create();
        InterfaceMapper mapper = new InterfaceMapper(d.getEnsemble(),throwAwayLogger);
        mapper.execute();
        d.getEnsemble().validate(throwAwayLogger, EnumSet.of(IValidateWithFlags.Flag.MERLIN));
        cur += VALIDATION_COST;
        progress(logger, cur);

        // Sends the maximum directly, because cur never adds PARAMETERIZING_MODULE_COST and so
        // stops short of total. With 3 modules and 2 connections cur ends at 281 against 292.
        progress(logger, total);
        MessageUtils.progressF(logger,DocumentMessages.PROGRESS_DONE_READING, ensembleName);
        return d.getEnsemble();
    }

    private static void ensureValidDeviceFamily(IMessageLogger logger,Document d, Map<String,String> parameterStrings,
    		IDevFamilyManager manager ) {
    	String documentFamily = parameterStrings.get("deviceFamily");
    	if(documentFamily == null) {
    		// the ensemble keeps its default family.
    		return;
    	}
    	
    	// An unrecognized family only produces a warning and is left as set. A known but
    	// uninstalled family is replaced by the default.
    	if(!manager.isValidDeviceFamily(documentFamily)||
    			manager.isUnknownFamily(documentFamily)) {
    			MessageUtils.warningF(logger,null,EMessageID.ValidationRelated,
    				DocumentMessages.UNKNOWN_DEVICE_FAMILY);
    		return;
    	}
    	if(!manager.isInstalledFamily(documentFamily)) {
    		MessageUtils.warningF(logger,null,EMessageID.ValidationRelated,
    			DocumentMessages.INVALID_DEVICE_FAMILY, documentFamily);
    		d.getEnsemble().setDeviceFamily(manager.getDefaultFamily());
        }
    }
	
    private static void ensureValidDevice(IMessageLogger logger,Document d, Map<String,String> parameterStrings,
    		IDevFamilyManager manager ) {
    	String documentDevice = parameterStrings.get("device");
    	
    	// The ensemble will take the default device.
    	if(documentDevice == null) {
    		return;
    	}
    	IParameterDescriptor devicePd = d.getEnsemble().getParameterDescriptor("device");
    	// The device from the file was already applied by setParameters along with the other
    	// ensemble parameters, so this checks that stored value against its legal range. Range
    	// messages go to a throwaway logger; only the single warning below is reported.
    	boolean validRange = ParameterDescriptor.validate1ParameterRange(d.getEnsemble(), devicePd, MessageLogger.create());
    	if(!validRange) {
    		MessageUtils.warningF(logger,null,EMessageID.ValidationRelated,
    			DocumentMessages.INVALID_DEVICE, documentDevice);
    		documentDevice = manager.getUnknownDeviceName();
    	}
    	
        Map<String,String> documentDeviceMap = Collections.singletonMap("device", documentDevice);
        // Re-applies the device, which is either the file's value or the unknown-device name when
        // the range check failed.
        ElementUtils.setParameters(d.getEnsemble(), documentDeviceMap);
    }
	
    private static void convertDeprecatedEnsembleParametersIntoAssignments(Document d,Map<String,String> unusedEnsembleParameters) {
        // Checking our two convenience one-off assignment types (maxAdditionalLatency, clockCrossingAdapter)
        String latencyValue = unusedEnsembleParameters.get(PARAM_MAX_ADDITIONAL_LATENCY);
        if(AltString.isNotBlank(latencyValue)) {
            // "$system" targets the whole system. A blank or absent value creates no assignment.
            d.getEnsemble().setInterconnectAssignment(new Assignment("$system",KnownAssignment.MAXIMUM_ADDITIONAL_LATENCY.getAssignmentName(), latencyValue));
        }
        String adapterChoice = unusedEnsembleParameters.get(PARAM_CLOCK_CROSSING_ADAPTER);
        if(AltString.isNotBlank(adapterChoice)) {
            d.getEnsemble().setInterconnectAssignment(new Assignment("$system",KnownAssignment.CLOCK_CROSSING_ADAPTER.getAssignmentName(), adapterChoice));
        }

    }
    
    /**
     * Reads the legacy enabled flags from the system's "bonusData" parameter.
     * The parameter's value holds PTF text whose first child contains "element"
     * entries; an element may carry a "datum{_enabled}" section with a boolean value.
     * @param systemNode the system tag
     * @return map from element name to its legacy enabled flag
     * @throws AltNodeException
     */
    private static Map<String,Boolean> getLegacyEnabledInfo(AltNode systemNode ) throws AltNodeException {
        // Legacy _enabled data overrides the enabled attribute of the module tags.
        AltNode rawBonusData = new AltNode();
        Map<String,Boolean> enabledAccordingToBonusData  = new HashMap<String,Boolean>();
        // If several bonusData parameters exist, the last one wins. Without one, rawBonusData
        // stays an empty node and the returned map is empty.
        for(AltNode parameter : systemNode.getChildren("parameter")) {
            if(parameter.getValueExactKey("name", "").equals("bonusData") ) {
                AltNode valueNode = parameter.getChild(1);  // Using getChild() since there's a whitespace child 0 node
                String rawBonusDataString = valueNode.getValue();
                rawBonusData = AltNodePTF.ptfFromString(rawBonusDataString);
                rawBonusData = rawBonusData.getChild(0);
            }
        }
        if(rawBonusData != null) {
            for(AltNode element : rawBonusData.getChildren("element")) {
                AltNode enabledNode = element.getSectionNoCreate("datum{_enabled}");
                if(enabledNode != null) {
                    // An _enabled section without a value attribute counts as enabled.
                    boolean legacyEnabled = enabledNode.getValueExactKeyBoolean("value", true);
                    // Keyed by the element's value, which read() matches against module names.
                    enabledAccordingToBonusData.put(element.getValue(), legacyEnabled);
                }
            }
        }
        return enabledAccordingToBonusData;
    }


    
    /**
     * Returns an array of parameter tags under the specified XmlNode
     */
    protected static AltNode[] getParameters(AltNode systemNode) {
        return systemNode.getChildren("parameter");
    }

    /**
     * Gets user parameter tags under the specified XmlNode
     */
    protected static AltNode[] getUserParameters(AltNode systemNode) {
        return systemNode.getChildren("instanceParameter");
    }
    
    /**
     * Gets the script tag (only 1) under the specified XmlNode
     */
    protected static AltNode getInstanceScript(AltNode systemNode, IMessageLogger logger) {
        AltNode result = null;
        AltNode[] scriptNodes = systemNode.getChildren("instanceScript");
        // More than one instanceScript tag is reported as an error and none is used, so the
        // ensemble gets an empty script.
        if (scriptNodes.length > 1) {
            String ensembleName = systemNode.getValueExactKey("name");
            MessageUtils.errorF(logger,null,EMessageID.Other,DocumentMessages.ProgramError,ensembleName);
        } else if(scriptNodes.length == 1) {
            result = scriptNodes[0];
        }
        return result;
    }
    

    /**
     * A progress message carries the number in its object and its role ("min", "max" or "current")
     * in its object name.
     */
    private static void progress(IMessageLogger logger, int x, String objectName) {
        Message m = Message.create(EMessageID.Other);
        m.setLevel(EMessageLevel.Progress);
        m.setObject(x);
        m.setObjectName(objectName);
        logger.receiveMessage(m);
    }
    /**
     * Progress messages are monotonically increasing integers
     * with an arbitrarily big max value.
     */
    static void progress(IMessageLogger logger, int x) {
        progress(logger, x, "current");
    }
    static void progress(IMessageLogger logger, int low, int high) {
        progress(logger, low, "min");
        progress(logger, high, "max");
    }
    
    
    /**
     * Converts a <pre>
     * XmlNode containing begin/end ports into an IConnection.
     * </pre>
     */
    private static IConnection instantiateConnection(AltNode connectionTag, Document d) {
        String kind = connectionTag.getValueExactKey("kind");
        String startString = connectionTag.getValueExactKey("start");
        String endString = connectionTag.getValueExactKey("end");
        return d.instantiateConnection(kind, startString, endString);
    }
    


    /**
     * Converts an XmlNode containing a module into an IModule.
     * Expects tag name = "module".
     * 
     * @param moduleTag - a module tag
     * @param library - librarian to be used to instantiate the module.
     * @param logger for messages
     * @param unusedParametersOut if not null, receives the parameters the module didn't use.
     * @return the instantiated module
     */
    public static IModule instantiateModule(AltNode moduleTag, ILibrarian library, IMessageLogger logger, Map<String,String> unusedParametersOut) {
        // The approach here has some assumptions:
        // Version is a required attribute on the module tag.

        String kind = moduleTag.getValueExactKey("kind");
        String name = moduleTag.getValueExactKey("name", "");
        String versionString = moduleTag.getValueExactKey("version");
        IVersion requestedVersion = Version.create(versionString);
        // The short form is used only in the progress message; the parsed version is what gets
        // requested.
        versionString = requestedVersion.getShortString();
        
        MessageUtils.progressF(logger,DocumentMessages.PROGRESS_ADDING_MODULE, name, kind, versionString);
        IModule module = Document.instantiateModule(library, kind, name, requestedVersion, Document.VersionCompatability.PREFER_TO_KEEP_VERSION, logger);
        
        String moduleName = module.getName(); // may differ from the requested name
        MessageUtils.progressF(logger,DocumentMessages.PROGRESS_PARAMETERIZING_MODULE, moduleName);
        Map<String,String> parameterStrings = parameterTagsToMap(getParameters(moduleTag));

        IParameterUpgrade upgrade = module.getExtension(IParameterUpgrade.class);
        IVersion providedVersion = module.getElementClass().getVersion();
        // When the class supplies a parameter upgrade and its version differs from the requested
        // one, the file's parameters go only to upgradeParameters. setParameters is skipped and
        // unusedParametersOut is not filled in that case.
        if(upgrade != null && Version.compare(providedVersion, requestedVersion) != 0) {
            upgrade.upgradeParameters(kind,requestedVersion,parameterStrings,logger);
        } else {
            Map<String,String> unusedParameters = ElementUtils.setParameters(module, parameterStrings);
            if(unusedParametersOut != null )  // For recording unused parameters
                unusedParametersOut.putAll(unusedParameters);
            
        }
        
        return module;
    }
    private static boolean isEnabled(AltNode moduleTag) {
        return moduleTag.getValueExactKeyBoolean("enabled",true);
    }
    private static boolean isAutoExport(AltNode moduleTag) {
        return moduleTag.getValueExactKeyBoolean("autoexport",false);
    }
    
    
    /**
     * The greedy first group and DOTALL make the split fall at the last dot, so "a.b.c" gives
     * "a.b" and "c".
     */
    static Pattern partsPattern = Pattern.compile("(.*)\\.(.*)", Pattern.DOTALL);

    /**
     * Instantiates an exported interface from an interface tag and sets
     * the border port names given by its port tags.
     */
    private static void instantiateInterface(AltNode interfaceTag, Document d) {
        String name = interfaceTag.getValueExactKey("name");
        String internal = interfaceTag.getValueExactKey("internal");
        d.instantiateInterface(name, internal);
        String[] parts = AltString.match(internal, partsPattern);
        // A match yields the whole string plus both groups, hence length 3. An internal name
        // without a dot sets no border port names, though the interface itself is still
        // instantiated above.
        if(parts != null && parts.length == 3) {
            String internalModuleName = parts[1];
            for(AltNode portTag : interfaceTag.getChildren("port")) {
                String borderPortName = portTag.getValueExactKey("name");
                String internalPortName = portTag.getValueExactKey("internal");
                Ensemble e = d.getEnsemble();
                e.setBorderPortName(borderPortName, internalModuleName, internalPortName);
            }
        }
    }
    private static void instantiateFabricRequirements(AltNode[] requirementTags,Document d) {
        for(AltNode requirementElement:requirementTags) {
            String elementId = requirementElement.getValueExactKey("for");
            Assignment assignment = new Assignment(elementId,
                    requirementElement.getValueExactKey("name"),
                    requirementElement.getValueExactKey("value"));
            d.getEnsemble().setInterconnectAssignment(assignment);
        }
    }
    
    private static String getXmlTextChild(AltNode node) {
        if(node == null)
            return null;
        List<AltNode> children = node.getChildren();
        // Only the first character-data child is returned, and later text children are ignored.
        for(AltNode child : children) {
            int kind = child.getKind();
            if( kind == AltNode.ANxmltext) { // XML character data
                return child.getValue();
            }
        }
        return null;
    }
    /**
     * Creates a map associating the names of parameters with the values of parameters based on the given XML tags.
     *  @param parameterTags XML tags containing construction information.
     */
    private static Map<String,String> parameterTagsToMap(AltNode[] parameterTags) {
        Map<String,String> result = new HashMap<String,String>();
        // Values are looked up in this order: the text of a value child, the value attribute, the
        // valueString attribute, then the tag's own text. A tag with none of these maps its name
        // to null, and a repeated name keeps the last value.
        for(AltNode pt : parameterTags) {
            String parameterName = pt.getValueExactKey("name");
            String parameterValueString = null;
            AltNode valueChild = pt.getChild("value");
            parameterValueString = getXmlTextChild(valueChild);
            if(parameterValueString == null)
                parameterValueString = pt.getValueExactKey("value", null);
            if(parameterValueString == null)
                // Fall back to the valueString attribute.
                parameterValueString = pt.getValueExactKey("valueString", null); 
            if(parameterValueString == null)
                parameterValueString = getXmlTextChild(pt);
            result.put(parameterName, parameterValueString);
        }
        return result;
    }
    
    /** 
     * Creates a list of ParameterDescriptors from the specified instance parameter XML tags.
     * @param userParameterTags
     * the instanceParameter tags
     * @return the typed ParameterDescriptors
     */
    private static List<ParameterDescriptor> userParameterTagsToMap(AltNode[] userParameterTags) {
        List<ParameterDescriptor> result = new ArrayList<ParameterDescriptor>();
        for(AltNode pt : userParameterTags) {
            String parameterName = pt.getValueExactKey("name").trim();
            String parameterDisplayName = pt.getValueExactKey("displayName");
            String paramTypeString = pt.getValueExactKey("type");
            String paramDefaultValue = pt.getValueExactKey("defaultValue");
            String paramLegalRanges = pt.getValueExactKey("legalRanges");
            String paramDescription = pt.getValueExactKey("description");
            ParameterDescriptor paramDesc = ParameterDescriptor.create();
            paramDesc.setName(parameterName);
            // A missing displayName falls back to the trimmed name.
            if(parameterDisplayName == null)
                parameterDisplayName = parameterName;
            paramDesc.setDisplayName(parameterDisplayName);
            
            // Unknown type names default to STRING.
            InstanceParameterType parameterType = Utilities.valueOf(InstanceParameterType.class,paramTypeString.trim());
            if(parameterType==null)
                parameterType = InstanceParameterType.STRING;
            paramDesc.setType(parameterType.getTypeClass());
            // Only INTEGER and STRING types get a default set here.
            if(parameterType == InstanceParameterType.INTEGER) {
                paramDesc.setDefaultValue(AltString.stringToInt(paramDefaultValue));
            } else if ( parameterType == InstanceParameterType.STRING  ) {
                String effDefVal = Utilities.nonNull(paramDefaultValue);
               paramDesc.setDefaultValue(effDefVal);
            }
            paramDesc.setDescription(Utilities.nonNull(paramDescription));
            
            if(paramLegalRanges != null && AltString.isNotBlank(paramLegalRanges)) {
                List<IParameterDescriptor.Range> ranges = 
                    ParameterDescriptor.createLegalRanges(parameterType.getTypeClass(), paramLegalRanges);
                paramDesc.setLegalRanges(ranges);
            }
            result.add(paramDesc);
        }
        return result;
    }

    private static String scriptTagToScriptText(AltNode scriptNode) {
        String result = "";
        if(scriptNode != null) {
            result = scriptNode.getXmlContent();
        }
        return result;
    }
}
