package com.torrazo.sopcdocument;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcdocument.variations.IElementClassExtEditingSuite;
import com.torrazo.sopclibrary.conan.IpxUtils;
import com.torrazo.sopcmodel.beanelement.SopcConversions;
import com.torrazo.sopcmodel.ensemble.BorderPointDescription;
import com.torrazo.sopcmodel.ensemble.BorderPortDescription;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.ensemble.InstanceParameterType;
import com.torrazo.sopcmodel.internal.conversions.Converter;
import com.torrazo.sopcmodel.missing.MissingConnection;
import com.torrazo.sopcmodel.missing.MissingModule;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltConsole;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/** Converts ensemble to its equivalent {@link AltNode} for saving and pushing to
 * clients.
 */
public class WriteDocument {
  public static void write( Ensemble ensemble, Writer writer) {
    // Validation errors do not stop the save: the text is written and flushed first, and only then
    // is an exception raised for any schema errors.
    AltNode st = ensembleToAltNode(ensemble);
    String[] errors = null;
    try {
      // Create and validate the result
      String sopcDocumentString = AltNodeXML.toXmlString(st);
      // A non-null result from validation is treated as failure, even if the array is empty.
      errors = AltNodeXML.validateXmlAgainstSchema(sopcDocumentString,
        SopcXml.getSchema());
      writer.write(sopcDocumentString);
      writer.flush();
    } catch(Throwable e) {
      // Any failure while building, validating or writing goes to AltConsole.die, so none of those
      // paths reaches the schema error check below.
      AltConsole.die(e);
    }
    // This check sits outside the try block, so the RuntimeException is not caught by the
    // Throwable handler above.
    if (errors != null) {
      throw new RuntimeException("Errors in saved XML\n" + AltString.join(errors, "\n"));
    }
}

  public static AltNode ensembleToAltNode(Ensemble ensemble) {
    // Get the name of the ensemble
    String ensembleName = ensemble.getName();

    // Create a node for the system tag
    AltNode st = new AltNode("system");
    // Children are added to st in the order of the calls below, so moving a call changes the order
    // of elements in the saved document and may affect validation against the schema.
    st.setValue("name", ensembleName);

    // Add in anything in the catalog card
    addCatalogCardNode(ensemble, st);

    // Add the system parameters to the tag
    addParameters(ensemble, st);

    // Instance parameter declarations and the instance script are written only in QSYS fabric
    // mode; other modes omit both.
    if(ensemble.getFabricMode() == Ensemble.EFabricMode.QSYS) {
      // Add the system parameters as instance parameter specifications
      addInstanceParameters(ensemble, st);

      // Add the system scripts to do instance parameter transformations.
      addInstanceScript(ensemble, st);
    }

    // Add exported connection points to the tag
    addInterfaces(st, ensemble);
    // Get the modules in the ensemble
    Collection<IModule> modules = ensemble.getModules(true);
    // Add modules to the system tag
    addModulesToSystemTag(st, modules, ensemble);
    // Get the connections in the ensemble
    Collection<IConnection> connections = ensemble.getConnections(true);
    // Add the connections to the system tag
    addConnectionsToSystemTag(st, connections);
    // Add the fabric requirements
    addFabricRequirementsToSystemTag(st, ensemble);
    return st;
  }

  /** Adds modules from the system to the system tag
   *
   * @param st the system tag to which the module tags are added
   * @param modules all of the modules in the system, and to which the system tag
   * is added
   * @param e the ensemble, for finding out if a module is enabled
   */
  private static void addModulesToSystemTag(AltNode st, Collection<IModule> modules,
    Ensemble e)
  {
    // Place the modules in a list, and sort them
    List<IModule> sortedModules = new ArrayList<IModule>(modules);
    // A copy is sorted so the output order is the same whatever order the ensemble returns modules
    // in, and the ensemble's collection is left unchanged.
    Collections.sort(sortedModules, WriteDocumentComparator.IMODULE);
    // Loop over all of the modules
    for (IModule m : sortedModules) {
      // Does this module need to be generated?
      boolean enabled = e.isEnabled(m);
      // The autoexport attribute is written only when true, so its absence means false; enabled is
      // always written.
      boolean autoExport = e.isAutoExport(m);
      if(m instanceof MissingModule) {
        // If the module is missing, we need to use its own routine to find out
        // the module properties
        addMissingModuleToSystemTag(st, (MissingModule) m, enabled, autoExport);
      } else {
        // Otherwise, invoke the regular routine for getting properties.
        addModuleToSystemTag(st, m, enabled, autoExport);
      }
    }
  }

  /** Adds a module to the system tag.  This is used when the module hasn't been
   * found on disk.  It does everything which addModuleToSystemTag does, except
   * that it also has to delve inside the module reference object to get the
   * module kind and version.
   * @param st a system tag
   * @param m a unresolved module reference
   */
  private static void addMissingModuleToSystemTag(AltNode st, MissingModule m,
    boolean enabled, boolean autoExport)
  {
    // Get the module name
    String moduleName = m.getName();
    // Get the module kind
    String kindName = m.getModuleKind();
    // Get the module version
    IVersion version = m.getModuleVersion();
    // Create the version string
    String kindVersion = "";
    // A missing module with no version is written with an empty version string rather than going
    // through Version.toString.
    if (version != null) {
      kindVersion = version.toString();
    }
    // Create a node for the module
    AltNode mt = new AltNode("module");
    // Add attributes to the module node
    mt.setValue("name", moduleName);
    mt.setValue("kind", kindName);
    mt.setValue("version", kindVersion);
    mt.setValue("enabled", enabled);
    if (autoExport)
      mt.setValue("autoexport", autoExport);
    Map<String, String> moduleParameters = m.getModuleParameters();
    // A null parameter map gives a module tag with no parameter children. Sorting by key keeps the
    // output stable; a null key would make the TreeMap throw.
    if (moduleParameters != null) {
      // Convert the parameters to an TreeMap so that the keys will be sorted
      SortedMap<String, String> sortedModuleParameters =
        new TreeMap<String, String>(moduleParameters);
      // Loop over the parameters
      for (Map.Entry<String, String> aParam : sortedModuleParameters.entrySet()) {
        // Get the name of the parameter
        String paramName = aParam.getKey();
        // Get the value of the parameter
        String paramValue = aParam.getValue();
        // Values may be null here; addOneParameter then writes them through the attribute path.
        addOneParameter(mt, paramName, paramValue);
      }
    }
    // Add the module tag to the system tag
    st.addChild(mt);
  }

  /** Adds a module to the module tag, for those modules that we can read in from
   * disk OK.  It also adds the parameters for this module.
   *
   * @param st Add to this system tag
   * @param m the module that we're adding
   * @param enabled if true, the module is generated
   * @param autoExport if true, the autoexport attribute is written
   */
  private static void addModuleToSystemTag(AltNode st, IModule m, boolean enabled,
    boolean autoExport)
  {
    // Get the module name
    String moduleName = m.getName();
    // Create a node for the module
    AltNode mt = new AltNode("module");
    // Add attributes to the module node
    mt.setValue("name", moduleName);
    // This also writes the module's parameters as children, not only the kind and version
    // attributes.
    getModuleKindAndVersion(m, mt);
    mt.setValue("enabled", enabled);
    if (autoExport)
      mt.setValue("autoexport", autoExport);
    // Add the module tag to the system tag
    st.addChild(mt);
  }

  /** Gets module kind and version information for the provided module
   *
   * @param m a module
   * @param mt module node in the xml where both the kind and version attribute
   * will be set.
   */
  private static void getModuleKindAndVersion(IModule m, AltNode mt) {
    // Get the module kind
    IElementClass<?> kind = m.getElementClass();
    // Get the kind name
    String kindName = kind.getName();
    // Get the component version
    IVersion version = kind.getVersion();
    // Create the version string
    String kindVersion = Version.toString(version);
    // Add the kind
    mt.setValue("kind", kindName);
    // Add the version
    mt.setValue("version", kindVersion);
    // Add parameters corresponding to properties on the module
    addParameters(m, mt);
  }

  /** Creates a module node without a name attribute.
   *
   * @param m IModule that will be added
   * @return XML node for 'm' that is missing its name attribute
   */
  public static AltNode getNamelessModuleNode(IModule m) {
    // Besides the name, this node also has no enabled or autoexport attributes.
    AltNode mt = new AltNode("module");
    getModuleKindAndVersion(m, mt);
    return mt;
  }

  /** Add accessible parameters from a module to the parameterOwner node.
   *
   * @param m a module
   * @param parameterOwner a node which should own the parameter children.  For
   * example, for a module this would be a module tag, and for a connection it
   * would be a connection tag
   */
  private static void addParameters(IElement m, AltNode parameterOwner) {
    boolean includeSystemParameters = true;
    // Loop over all parameter descriptors for the module
    List<IParameterDescriptor> paramDescs =
    new ArrayList<IParameterDescriptor>(m.getParameterDescriptors());
    // A sorted copy is used so parameter order in the output does not depend on descriptor order.
    Collections.sort(paramDescs, WriteDocumentComparator.IPARAMETER_DESCRIPTOR);
    for (IParameterDescriptor pd : paramDescs) {
      // We're not interested in writing out derived params
      if (pd.isDerived())
        continue;
      // Parameters which hold system info could be excluded here, but are kept
      if (!includeSystemParameters && ElementUtils.getSystemInfoType(pd) != null)
        continue;
      // Get the name of the parameter
      String paramName = pd.getName();
      // Get the value of the parameter
      String paramValue = m.getValueString(paramName);
      // Every parameter descriptor that is not derived produces one parameter child, including
      // those whose value string is null.
      addOneParameter(parameterOwner, paramName, paramValue);
    }
  }

  /** includes declarations of instance parameters in document
   * @param e ensemble that may have instance parameter declarations.
   * @param ownerNode system node that will own the declarations.
   */
  private static void addInstanceParameters(Ensemble e, AltNode ownerNode) {
      // Get parameters for the ensemble itself
      List<ParameterDescriptor> ensembleParams = e.getInstanceParameterDescriptors();
      // A null descriptor list writes no instanceParameter nodes.
      if (ensembleParams != null) {
        for (ParameterDescriptor pd : ensembleParams) {
          String paramName = pd.getName();
          String paramDisplayName = pd.getDisplayName();
          InstanceParameterType enumType = InstanceParameterType.getTypeFromClass(pd.getType());
          // The type is written as the enum constant name, lowercased in addOneInstanceParameter;
          // for example, a constant named ABC is written as "abc".
          String paramType = enumType.name();
          String paramDefaultValue = pd.getDefaultValueString();
          String paramLegalRanges = ParameterDescriptor.createLegalRangesString(pd);
          String paramDescription = pd.getDescription();
          addOneInstanceParameter(ownerNode,
                                  paramName,
                                  paramType,
                                  paramDefaultValue,
                                  paramLegalRanges,
                                  paramDisplayName,
                                  paramDescription);
        }
      }
  }


  /**
   * Adds an instanceParameter node to the owner node.
   *
   * @param parameterOwner the node which should own the instance parameter node
   * @param paramName name of parameter to write
   * @param paramType type name of the parameter, written in lower case
   * @param paramDefValue default value string of the parameter
   * @param paramLegalRanges legal ranges string of the parameter
   * @param paramDisplayName display name of the parameter
   * @param paramDesc description of the parameter
   */
  private static void addOneInstanceParameter(AltNode parameterOwner,
                                              String paramName,
                                              String paramType,
                                              String paramDefValue,
                                              String paramLegalRanges,
                                              String paramDisplayName,
                                              String paramDesc)
  {
    // Create a node for the parameter
    AltNode pt = new AltNode("instanceParameter");
    // Add the parameter name and value
    pt.setValue("name", paramName);
    pt.setValue("displayName", paramDisplayName);
    String shortParamTypeName = paramType;
    // Lowercasing happens here, so callers pass the enum name unchanged.
    shortParamTypeName = shortParamTypeName.toLowerCase();
    pt.setValue("type", shortParamTypeName);
    pt.setValue("defaultValue", paramDefValue);
    // Only legalRanges goes through Utilities.nonNull; the other attributes are written as given.
    pt.setValue("legalRanges", Utilities.nonNull(paramLegalRanges));
    pt.setValue("description", paramDesc);

    // Add the node to the owner
    parameterOwner.addChild(pt);
  }




  /** Adds the script for doing instance parameter transformations in the system as
   * a whole.
   *
   * @param e ensemble that may have a script.
   * @param ownerNode system node that will own scripts.
   */
  private static void addInstanceScript(Ensemble e, AltNode ownerNode) {
      // In QSYS mode an instanceScript node is always added, even when the ensemble has no script.
      String systemScriptText = Utilities.nonNull(e.getInstanceScript());
      AltNode scriptNode = new AltNode("instanceScript");
      AltNode.Builder scriptNodeBuilder = new AltNode.Builder(scriptNode);
      // The script is added as XML text content of the node, not as an attribute value.
      scriptNodeBuilder.addXMLText(systemScriptText);
      ownerNode.addChild(scriptNodeBuilder.getAltNode());

  }

  private static void addCatalogCardNode(Ensemble e, AltNode owner) {
    // Get the catalog card
    ICatalogCard card = e.getCatalogCard();
    // If this is not null, add its component node, without factory and file
    // children, to the owner
    if (card != null) {
      // Only the catalog card is supplied; the other arguments are passed as null.
      AltNode componentNode = IpxUtils.catalogCardToIpxNode(
        null,
        card,
        null,
        null,
        null);
      // The factory and file children are stripped so that only the component description is kept
      // in the system document.
      componentNode.removeChild("factory");
      componentNode.removeChild("file");
      owner.addChild(componentNode);
    }
  }

  /** Adds a parameter node to the parameter owner, having key paramName and value
   * paramValue.  This adds a parameter attribute, or an xml data node, depending
   * on the size of the string.  This avoids having long data sitting in the xml
   * document as attribute values.
   *
   * @param parameterOwner the node to which the parameter will belong.  If a
   * parameter is an attribute of foo, parameterOwner is foo's node.
   * @param paramName the name of the parameter
   * @param paramValue the value of the parameter
   */
  private static void addOneParameter(AltNode parameterOwner, String paramName,
    String paramValue)
  {
    // Create a node for the parameter
    AltNode pt = new AltNode("parameter");
    // Add the parameter name and value
    pt.setValue("name", paramName);
    // If this parameter is long or spans several lines, save it as an xml text
    // node, otherwise use the parameter attribute.
    final int MAX_PARAM_NAME_LENGTH = 20;
    // The value is measured, not the name. A value of 19 characters with no newline becomes a
    // value attribute; one of 20 or more characters, or any value containing a newline, becomes a
    // text child. A null value always takes the attribute path.
    if (paramValue != null &&
      (paramValue.length() >= MAX_PARAM_NAME_LENGTH || paramValue.contains("\n")))
    {
      AltNode xmlText = new AltNode(null, paramValue, AltNode.ANxmltext);
      pt.addChild(xmlText);
    } else {
      pt.setValue("value", paramValue);
    }
    // Add the node to the owner
    parameterOwner.addChild(pt);
  }


  /** Adds the connections to the system tag
   *
   * @param st the system tag to which we're adding connections
   * @param connections all of the connections in the ensemble
   */
  private static void addConnectionsToSystemTag(AltNode st,
    Collection<IConnection> connections)
  {
    // A sorted copy keeps connection order stable and leaves the ensemble's collection unchanged.
    List<IConnection> sortedConnections = new ArrayList<IConnection>(connections);
    Collections.sort(sortedConnections, WriteDocumentComparator.ICONNECTION);
    // Loop over all of the connections
    for (IConnection c : sortedConnections) {
      if (c instanceof MissingConnection) {
        // If the connection is a missing connection, we need to handle this case
        // differently, and delve into the object for the relevant data
        addMissingConnection(st, (MissingConnection) c);
      } else {
        // For a proper conection, we just get the attributes normally
        addOneConnection(st, c);
      }
    }
  }

  /** Adds a missing connection to the system tag.  We use a different mechanism from
   * normal connections, since we have to get the information about the connection
   * from a missing connection by looking in its fields.
   *
   * @param st The system tag to which the connection must be added
   * @param c A missing connection
   */
  private static void addMissingConnection(AltNode st, MissingConnection c) {
    // Create a connection tag
    AltNode ct = new AltNode("connection");
    // Set the connection kind.  We accept an empty connection kind from an
    // unresolved connection.
    ct.setValue("kind", c.getConnectionKind());
    // For this kind, we impose an empty version
    String kindVersion = "";
    // Missing connections are always written with an empty version.
    ct.setValue("version", kindVersion);
    // Set the connection start and end
    ct.setValue("start", c.getConnectionStart());
    ct.setValue("end", c.getConnectionEnd());
    // Set the parameters
    Map<String, String> connParameters = Utilities.nonNull(c.getConnectionParameters());
    // Loop over the parameters
    for (Map.Entry<String, String> param : connParameters.entrySet()) {
      // Unlike missing module parameters, these are not sorted; they follow the map's own
      // iteration order.
      String paramName = param.getKey();
      String paramValue = param.getValue();
      addOneParameter(ct, paramName, paramValue);

    }
    // Add the connection tag to the system tag
    st.addChild(ct);
  }

  /** Adds a connection to the system tag
   *
   * @param st The system tag to which we're adding c
   * @param c the connection that we're adding to the system tag
   */
  private static void addOneConnection(AltNode st, IConnection c) {
    // Get the component kind of the connection
    IElementClass<?> kind = c.getElementClass();
    // Get the version of the connection
    IVersion version = kind.getVersion();
    // Get the version string
    String kindVersion = Version.toString(version);
    // Create a connection tag
    AltNode ct = new AltNode("connection");
    // Add the kind
    ct.setValue("kind", c.getType());
    // Add the version
    ct.setValue("version", kindVersion);
    // Add the start and end points
    IConnectionPoint startPoint = c.getStart();
    IConnectionPoint endPoint = c.getEnd();
    // Both end points are turned into strings by the SOPC converter; the result is cast to String.
    Converter converter = Converter.forDocuments();
    String startPointString =
      (String)converter.convert(startPoint, IConnectionPoint.class, String.class);
    String endPointString =
      (String)converter.convert(endPoint, IConnectionPoint.class, String.class);
    ct.setValue("start", startPointString);
    ct.setValue("end", endPointString);
    // Add the parameters
    addParameters(c, ct);
    // Add the connection tag to the system tag
    st.addChild(ct);
  }

  /** Adds the fabric requirements to the system file.
   *
   * @param st Add to this system tag
   * @param ensemble all the information the fabric requirements in the ensemble.
   */
  private static void addFabricRequirementsToSystemTag(AltNode st,
    Ensemble ensemble)
  {
    // Get all of the assignments out
    List<IAssignment> assignments = ensemble.getInterconnectAssignments();
    // This sorts the list returned by the ensemble itself; no copy is made here.
    Collections.sort(assignments, WriteDocumentComparator.IASSIGNMENT);
    // Put the assignments into the system file
    for (IAssignment assignment : assignments) {
      AltNode requirementElement =
        new AltNode("interconnectRequirement");
      // Each assignment becomes one interconnectRequirement element with for, name and value
      // attributes.
      requirementElement.setValue("for",
        assignment.getElementIdentifier());
      requirementElement.setValue("name",
        assignment.getAssignmentName());
      requirementElement.setValue("value",
        assignment.getAssignmentValue());
      st.addChild(requirementElement);
    }
  }

  /** Adds the exported connection points to the system file
   *
   * @param st the system tag node to which the exported connection points
   * will be added
   * @param ensemble the ensemble, which contains all of the exports
   */
  private static void addInterfaces(AltNode st, Ensemble ensemble) {
    // Create a map of connection point names to connection points
    Map<String, IConnectionPoint> cpMap = new HashMap<String, IConnectionPoint>();
    // Get all of the connection points
    List<IConnectionPoint> cps = ensemble.getConnectionPoints();
    // Loop over all of the connection points
    for (IConnectionPoint cp : cps) {
      // If two connection points share a name, the later one replaces the earlier in the map.
      cpMap.put(cp.getName(), cp);
    }
    // Get all of the border point descriptions
    List<BorderPointDescription> border = ensemble.getBorderPointDescriptions();
    // As with assignments, the returned list is sorted directly, not a copy.
    Collections.sort(border, WriteDocumentComparator.BORDER_POINT_DESCRIPTION);
    // Loop over all of the border points
    for (BorderPointDescription export : border) {
      // Create a node for the exported connection point
      AltNode et = new AltNode("interface");
      // Get the name of the border point
      String name = export.getBorderName();
      // Add the name
      et.setValue("name", name);
      // Get the internal component name and point
      et.setValue("internal",
        java.lang.String.format("%s.%s", export.getInternalModuleName(),
        export.getInternalPointName()));
      // Find the connection point with the border name
      IConnectionPoint cp = cpMap.get(name);
      // If the connection point is not missing, add the type and direction
      if (cp != null) {
        // Add the type
        et.setValue("type", cp.getType());
        // Add the direction
        et.setValue("dir", cp.isStart() ? "start" : "end");
      }
      // Get the ports in the border point description
      List<BorderPortDescription> borderPortDescriptions =
        ensemble.getBorderPortDescriptions(name);
      // Loop over all of the ports
      for (BorderPortDescription d : borderPortDescriptions) {
        // Get the name of the border port
        String borderPortName = d.getBorderPortName();
        // Get the name of the internal port
        String internalPortName = d.getInternalPortName();
        // Create a node for the port description
        AltNode pt = new AltNode("port");
        // Set the names
        pt.setValue("name", borderPortName);
        pt.setValue("internal", internalPortName);
        // Add the port tag to the exported connection point tag
        et.addChild(pt);
      }
      // Add the exported connection point tag to the system file
      st.addChild(et);
    }
  }

  /**
 * Returns the XML of an editing suite as a string.
 * @param suite the editing suite whose XML is written
 * @param relativeTo passed to the suite when its XML is created
 * @return the XML string.
 */
  public static String getXmlString(IElementClassExtEditingSuite suite, final String relativeTo) {
    // Unlike write, this string is not validated against the schema.
    AltNode n = suite.getXml(relativeTo);
    return AltNodeXML.toXmlString(n);
  }


}
