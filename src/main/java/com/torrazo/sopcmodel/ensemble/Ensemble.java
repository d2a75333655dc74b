/*
 * Keeps a system's modules and connections in insertion order. Per-module enabled and auto-export
 * flags, connection tags and tool data sit beside them in identity-keyed maps that addElement,
 * removeElement and replaceElement keep in step with the lists while notifying ensemble listeners.
 * Exports are stored only as "module.point" strings under a border name and are resolved by module
 * name when read. refreshConnectionPoints turns them into the system's own border points, so it
 * must run again after exports, renamed ports or modules change. One shared relay listener
 * forwards every property change of a member module or connection to the element listeners.
 */
package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IAssignment;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.IExternalEnsembleValidator;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.Port;
import com.torrazo.sopcmodel.transforms.interfaces.IConnectionPointRef;
import com.torrazo.sopcmodel.transforms.interfaces.IImmutableSopcSystem;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * A system: modules, the connections between their interfaces, and the interfaces it exports
 * (its border points, each standing for an interface of one of its modules). It also holds the
 * system's device, its interconnect assignments, its instance parameters and script, and data
 * kept per element for tools ("bonus data").
 */
@BeanElementAnnotation.Name("system")
public class Ensemble extends BeanModule implements IModuleSystem2, IMutableSystem {

   /** Which builder's rules the system follows. */
   public enum EFabricMode {
      SOPC,
      QSYS
   }

   /**
    * Order is kept, and replaceElement writes a replacement into the original's slot. addElement
    * checks contains (equals), so an element is listed once.
    */
   private final List<IModule> modules = new ArrayList<IModule>();
   private final List<IConnection> connections = new ArrayList<IConnection>();
   /**
    * Identity-keyed: a flag belongs to one module object, so replaceElement moves it by hand. A
    * module missing here counts as enabled (isEnabled).
    */
   private final Map<IModule, Boolean> enabled = new IdentityHashMap<IModule, Boolean>();
   /**
    * A module missing here counts as not auto-exported (isAutoExport).
    */
   private final Map<IModule, Boolean> autoExport = new IdentityHashMap<IModule, Boolean>();
   /** Border name to "module.point" of the interface it exports, in order. */
   private final Map<String, String> borders = new LinkedHashMap<String, String>();
   /** Exported port name to "module.port". */
   private final Map<String, String> borderPortNames = new LinkedHashMap<String, String>();
   /**
    * Maps each internal connection point to the border point built for it. It is filled only by
    * refreshConnectionPoints and does not change when exports change until the next refresh.
    */
   private final Map<IConnectionPoint, IConnectionPoint> borderMap = new LinkedHashMap<IConnectionPoint, IConnectionPoint>();
   private final List<IConnectionPoint> borderPoints = new ArrayList<IConnectionPoint>();
   /**
    * Identity-keyed. Entries are created on demand by getElementBonusData and dropped when their
    * module or connection is removed.
    */
   private final Map<IElement, Map<String, Object>> bonusData = new IdentityHashMap<IElement, Map<String, Object>>();
   /**
    * Holds a private copy of each tag collection given to setConnectionTags.
    */
   private final Map<IConnection, Collection<String>> connectionTags = new IdentityHashMap<IConnection, Collection<String>>();
   private final List<IAssignment> interconnectAssignments = new ArrayList<IAssignment>();
   private final List<ParameterDescriptor> instanceParameters = new ArrayList<ParameterDescriptor>();
   private final List<PropertyChangeListener> elementListeners = new ArrayList<PropertyChangeListener>();
   private final List<PropertyChangeListener> ensembleListeners = new ArrayList<PropertyChangeListener>();

   /**
    * Device settings start empty and are plain text; DevFamilyAdapter can read a family from such
    * text, giving UNKNOWN for a name it does not know.
    */
   private String deviceFamily = "";
   private String device = "";
   private String deviceSpeedGrade = "";
   private EFabricMode fabricMode = EFabricMode.QSYS;
   /**
    * Each new object gets a random UUID, which setUniqueIdentifier overwrites.
    */
   private String uniqueIdentifier = UUID.randomUUID().toString();
   private String instanceScript = "";
   private ICatalogCard2 catalogCard;
   private IExternalEnsembleValidator externalValidator;
   private boolean globalResetBus = true;
   private boolean sopcBorderPoints = true;

   public Ensemble(BeanElementClass<?> elementClass) {
      super(elementClass);
   }

   /** A new, empty system that follows the system integration tool's rules. */
   public static Ensemble createQsys() {
      // The field's default is already QSYS; this assignment states the mode for this factory.
      Ensemble e = BeanElementClass.newInstance(Ensemble.class);
      e.fabricMode = EFabricMode.QSYS;
      return e;
   }

   /** A key usable in bonus data: blanks and dots become underscores. */
   public static String legalizeBonusKey(String key) {
      // Null gives an empty string. After trimming, each whitespace character and each dot becomes
      // one underscore, so " cpu.clk in " becomes "cpu_clk_in" and "a..b" becomes "a__b".
      return (key == null) ? "" : key.trim().replaceAll("[\\s.]", "_");
   }

   // ---------------------------------------------------------------- parameters

   public String getDeviceFamily() {
      return deviceFamily;
   }

   public void setDeviceFamily(String deviceFamily) {
      // The old value is kept so the change event carries both the old and the new value.
      String old = this.deviceFamily;
      this.deviceFamily = deviceFamily;
      fireChangeEvent("deviceFamily", old, deviceFamily);
   }

   public String getDevice() {
      return device;
   }

   public void setDevice(String device) {
      String old = this.device;
      this.device = device;
      fireChangeEvent("device", old, device);
   }

   public String getDeviceSpeedGrade() {
      return deviceSpeedGrade;
   }

   public void setDeviceSpeedGrade(String deviceSpeedGrade) {
      String old = this.deviceSpeedGrade;
      this.deviceSpeedGrade = deviceSpeedGrade;
      fireChangeEvent("deviceSpeedGrade", old, deviceSpeedGrade);
   }

   // ---------------------------------------------------------------- system

   @BeanElementAnnotation.NotAParameter
   public EFabricMode getFabricMode() {
      return fabricMode;
   }

   public void setFabricMode(EFabricMode fabricMode) {
      this.fabricMode = fabricMode;
   }

   /** An identifier given once to the system (kept across reading and writing). */
   @BeanElementAnnotation.NotAParameter
   public String getUniqueIdentifier() {
      return uniqueIdentifier;
   }

   public void setUniqueIdentifier(String uniqueIdentifier) {
      this.uniqueIdentifier = uniqueIdentifier;
   }

   /** Adds a module or a connection. */
   public void addElement(IElement element) {
      // Anything that is neither a module nor a connection, and any element already listed, is not
      // added; the "elements" event below fires in every case.
      if (element instanceof IModule && !modules.contains(element)) {
         modules.add((IModule) element);
         // The relay listener is what lets element listeners hear this element's property changes.
         element.addChangeListener(elementChange);
      } else if (element instanceof IConnection && !connections.contains(element)) {
         connections.add((IConnection) element);
         element.addChangeListener(elementChange);
      }
      fireEnsembleChange("elements");
   }

   /** Removes a module (with its connections) or a connection. */
   public void removeElement(IElement element) {
      if (element instanceof IModule) {
         IModule module = (IModule) element;
         modules.remove(module);
         enabled.remove(module);
         autoExport.remove(module);
         // Iterates a copy because matching connections are removed inside the loop. A connection
         // goes if either end is a point of the removed module, and its tags, bonus data and
         // listener go with it.
         for (IConnection c : new ArrayList<IConnection>(connections)) {
            if (moduleOf(c.getStart()) == module || moduleOf(c.getEnd()) == module) {
               connections.remove(c);
               connectionTags.remove(c);
               bonusData.remove(c);
               c.removeChangeListener(elementChange);
            }
         }
      } else if (element instanceof IConnection) {
         connections.remove(element);
         // Bonus data and the listener are dropped below for both kinds.
         connectionTags.remove(element);
      }
      bonusData.remove(element);
      element.removeChangeListener(elementChange);
      fireEnsembleChange("elements");
   }

   private static IModule moduleOf(IConnectionPoint cp) {
      return (cp == null) ? null : cp.getModule();
   }

   @Override
   public Collection<IModule> getModules() {
      // A read-only live view: it shows later changes, and changing the system while iterating it
      // can throw ConcurrentModificationException. getModules(boolean) returns a copy instead.
      return Collections.unmodifiableList(modules);
   }

   @Override
   public List<IConnection> getConnections() {
      return Collections.unmodifiableList(connections);
   }

   /**
    * A copy of the modules (safe to change the system while walking it); with includeDisabled
    * false, only the enabled ones.
    */
   public List<IModule> getModules(boolean includeDisabled) {
      List<IModule> result = new ArrayList<IModule>();
      for (IModule m : modules) {
         if (includeDisabled || isEnabled(m)) {
            result.add(m);
         }
      }
      return result;
   }

   /**
    * A copy of the connections; with includeDisabled false, only those whose both modules are
    * enabled.
    */
   public List<IConnection> getConnections(boolean includeDisabled) {
      List<IConnection> result = new ArrayList<IConnection>();
      for (IConnection c : connections) {
         // An end with no point or no module counts as enabled, so such a connection is kept
         // unless its other module is disabled.
         if (includeDisabled || (enabledOrNone(moduleOf(c.getStart())) && enabledOrNone(moduleOf(c.getEnd())))) {
            result.add(c);
         }
      }
      return result;
   }

   private boolean enabledOrNone(IModule m) {
      return m == null || isEnabled(m);
   }

   /**
    * Puts replacement where original was. A replacing module takes the original's place in the
    * module order, its enabled and auto-export flags and its bonus data; each connection to a point
    * of the original moves to the replacement's point of the same name (and is dropped if there is
    * none). Exports name modules, so they follow when the replacement keeps the name.
    */
   @Override
   public void replaceElement(IElement original, IElement replacement) {
      // Replacing an element by itself, or with null on either side, changes nothing and fires no
      // event.
      if (original == replacement || original == null || replacement == null) {
         return;
      }
      if (original instanceof IModule && replacement instanceof IModule) {
         IModule from = (IModule) original;
         IModule to = (IModule) replacement;
         int index = modules.indexOf(from);
         // If the original is not in the system, the replacement is simply added and nothing is
         // moved.
         if (index < 0) {
            addElement(to);
            return;
         }
         modules.set(index, to);
         from.removeChangeListener(elementChange);
         to.addChangeListener(elementChange);
         // The containsKey guards keep a missing flag missing, so the defaults (enabled, not
         // auto-exported) still apply to the replacement.
         if (enabled.containsKey(from)) {
            enabled.put(to, enabled.remove(from));
         }
         if (autoExport.containsKey(from)) {
            autoExport.put(to, autoExport.remove(from));
         }
         if (bonusData.containsKey(from)) {
            bonusData.put(to, bonusData.remove(from));
         }
         // Iterates a copy because connections that cannot be moved are removed inside the loop.
         for (IConnection c : new ArrayList<IConnection>(connections)) {
            boolean startMoves = moduleOf(c.getStart()) == from;
            boolean endMoves = moduleOf(c.getEnd()) == from;
            if (!startMoves && !endMoves) {
               continue;
            }
            // Each moving end is looked up on the replacement by the old point's name. For
            // example, in a connection cpu.clk -> timer.clk with timer replaced, the start stays
            // and the end becomes the new module's "clk" point; if the new module has no such
            // point, the connection is dropped.
            IConnectionPoint start = startMoves ? ElementUtils.getConnectionPoint(to, c.getStart().getName()) : c.getStart();
            IConnectionPoint end = endMoves ? ElementUtils.getConnectionPoint(to, c.getEnd().getName()) : c.getEnd();
            if (start == null || end == null) {
               connections.remove(c);
               connectionTags.remove(c);
               bonusData.remove(c);
               c.removeChangeListener(elementChange);
            } else {
               // The connection object is updated in place, so its identity-keyed tags and bonus
               // data stay with it.
               c.setStart(start);
               c.setEnd(end);
            }
         }
      } else if (original instanceof IConnection && replacement instanceof IConnection) {
         // indexOf uses equals; a connection that is not found is simply added.
         int index = connections.indexOf(original);
         if (index < 0) {
            addElement(replacement);
            return;
         }
         connections.set(index, (IConnection) replacement);
         original.removeChangeListener(elementChange);
         replacement.addChangeListener(elementChange);
         // Only the tags are moved to the replacement connection.
         Collection<String> tags = connectionTags.remove(original);
         if (tags != null) {
            connectionTags.put((IConnection) replacement, tags);
         }
      } else {
         // Mixed kinds, such as a module replaced by a connection, fall back to remove then add,
         // which fire their own events; that is why this branch returns before the final event.
         removeElement(original);
         addElement(replacement);
         return;
      }
      fireEnsembleChange("elements");
   }

   /** Border name to the module's connection point it exports, in export order. */
   @Override
   public Map<String, IConnectionPointRef> getConnectionPointMapping() {
      Map<String, IConnectionPointRef> result = new LinkedHashMap<String, IConnectionPointRef>();
      for (Map.Entry<String, String> e : borders.entrySet()) {
         // Splits at the first dot only: "cpu.data.master" gives module "cpu" and point
         // "data.master".
         String[] parts = e.getValue().split("\\.", 2);
         final IModule module = getModule(parts[0]);
         final String point = parts.length > 1 ? parts[1] : "";
         // Exports whose module is no longer in the system are left out of the mapping.
         if (module == null) {
            continue;
         }
         // Each ref holds the module object found at this call, so it does not follow a later
         // replaceElement.
         result.put(e.getKey(), new IConnectionPointRef() {
            public IModule getModule() {
               return module;
            }

            public String getConnectionPointName() {
               return point;
            }

            @Override
            public String toString() {
               return module.getName() + "." + point;
            }
         });
      }
      return result;
   }

   /** The module of that name, or null. */
   public IModule getModule(String name) {
      for (IModule m : modules) {
         // Returns the first module whose name equals the argument; modules without a name never
         // match, and a null argument finds nothing.
         if (m.getName() != null && m.getName().equals(name)) {
            return m;
         }
      }
      return null;
   }

   public List<IConnectionPoint> getModuleConnectionPoints(IModule module) {
      return module.getConnectionPoints();
   }

   public boolean isEnabled(IModule module) {
      Boolean b = enabled.get(module);
      return b == null || b.booleanValue();
   }

   public void setEnabled(IModule module, boolean isEnabled) {
      enabled.put(module, isEnabled);
   }

   public boolean isAutoExport(IModule module) {
      Boolean b = autoExport.get(module);
      return b != null && b.booleanValue();
   }

   public void setAutoExport(IModule module, boolean isAutoExport) {
      autoExport.put(module, isAutoExport);
   }

   /** The clock output of the system that the named clock (or reset) input is driven by, or null. */
   public IConnectionPoint getClockSource(String moduleAndPoint) {
      if (moduleAndPoint == null) {
         return null;
      }
      // Any connection counts, not only clock connections: the first one in list order whose end
      // has this full name (ElementUtils.getConnectionPointFullName) gives its start.
      for (IConnection c : connections) {
         IConnectionPoint end = c.getEnd();
         if (end != null && moduleAndPoint.equals(ElementUtils.getConnectionPointFullName(end))) {
            return c.getStart();
         }
      }
      return null;
   }

   /** The start of the connection that drives the given clock (or reset) input, or null. */
   public IConnectionPoint getClockSource(IConnectionPoint clockOrResetInput) {
      if (clockOrResetInput == null) {
         return null;
      }
      // Tries an identity match first; failing that, it matches by full name, which also finds a
      // connection to a different point object with the same full name.
      for (IConnection c : connections) {
         if (c.getEnd() == clockOrResetInput) {
            return c.getStart();
         }
      }
      return getClockSource(ElementUtils.getConnectionPointFullName(clockOrResetInput));
   }

   // ---------------------------------------------------------------- border

   /**
    * Exports the internal module's point as the border point borderName. With internal names
    * null, the border point borderName is dropped; with borderName null, the export of the internal
    * point is dropped.
    */
   public void setBorderConnectionPoint(String borderName, String internalModuleName, String internalPointName) {
      if (borderName == null) {
         // Removes every border that exports this point, since several names may export it.
         // Entries are walked on a copy because they are removed from the map inside the loop.
         String internal = internalModuleName + "." + internalPointName;
         for (Map.Entry<String, String> e : new ArrayList<Map.Entry<String, String>>(borders.entrySet())) {
            if (e.getValue().equals(internal)) {
               borders.remove(e.getKey());
            }
         }
      } else if (internalModuleName == null || internalPointName == null) {
         borders.remove(borderName);
      } else {
         // Putting an existing border name replaces its target but keeps its place in the export
         // order, since LinkedHashMap keeps insertion order on a re-put. Border points are not
         // rebuilt here; refreshConnectionPoints must run before getConnectionPoints shows the
         // change.
         borders.put(borderName, internalModuleName + "." + internalPointName);
      }
   }

   /** Names the exported port of the internal module's port. */
   public void setBorderPortName(String borderPortName, String internalModuleName, String internalPortName) {
      // Keyed by the exported name, so one internal port may get several names; borderPortName
      // uses the first one set.
      borderPortNames.put(borderPortName, internalModuleName + "." + internalPortName);
   }

   public List<BorderPointDescription> getBorderPointDescriptions() {
      List<BorderPointDescription> result = new ArrayList<BorderPointDescription>();
      for (Map.Entry<String, String> e : borders.entrySet()) {
         String[] parts = e.getValue().split("\\.", 2);
         // Unlike getConnectionPointMapping, this also lists exports whose module is gone; a value
         // without a dot gives an empty point name.
         result.add(new BorderPointDescription(e.getKey(), parts[0], parts.length > 1 ? parts[1] : ""));
      }
      return result;
   }

   /** The renamed ports of the border point borderName. */
   public List<BorderPortDescription> getBorderPortDescriptions(String borderName) {
      List<BorderPortDescription> result = new ArrayList<BorderPortDescription>();
      String internal = borders.get(borderName);
      if (internal == null) {
         return result;
      }
      String module = internal.split("\\.", 2)[0];
      IModule m = getModule(module);
      // Stored values always contain a dot, because setBorderConnectionPoint builds them as module
      // + "." + point, so the text after the module name and dot is the point name.
      IConnectionPoint cp = ElementUtils.getConnectionPoint(m, internal.substring(module.length() + 1));
      for (Map.Entry<String, String> e : borderPortNames.entrySet()) {
         String[] parts = e.getValue().split("\\.", 2);
         // A renamed port counts only if it names this module and a port of the exported point.
         // For example, "tx_out" -> "uart.txd" is listed for the border exporting uart.s1 only
         // when s1 has a port named "txd".
         if (cp != null && parts[0].equals(module)) {
            for (IPort p : cp.getPorts()) {
               if (p.getName().equals(parts[1])) {
                  result.add(new BorderPortDescription(e.getKey(), module, parts[1]));
               }
            }
         }
      }
      return result;
   }

   /**
    * Rebuilds the border points: one for each export, of the exported interface's kind, with its
    * ports (named as set by setBorderPortName, else after the border point and the role).
    */
   public void refreshConnectionPoints(IMessageLogger logger) {
      // Both are cleared first, so exports dropped since the last refresh leave no border point.
      borderMap.clear();
      borderPoints.clear();
      for (Map.Entry<String, String> e : borders.entrySet()) {
         String[] parts = e.getValue().split("\\.", 2);
         IModule module = getModule(parts[0]);
         IConnectionPoint internal = (parts.length < 2) ? null : ElementUtils.getConnectionPoint(module, parts[1]);
         // Exports whose module or point cannot be found are skipped, and so are points whose
         // element class yields no mutable connection point.
         if (internal == null) {
            continue;
         }
         IElementClass<?> ec = internal.getElementClass();
         Object o = (ec == null) ? null : ec.newInstance();
         if (!(o instanceof IMutableConnectionPoint)) {
            continue;
         }
         IMutableConnectionPoint border = (IMutableConnectionPoint) o;
         border.setName(e.getKey());
         border.setModule(this);
         // Parameters are copied first. Then the ports the fresh instance came with are removed,
         // iterating a copy of the list, so the border ends up with exactly the internal point's
         // ports.
         ElementUtils.copyElementParameters(internal, border);
         for (IPort p : new ArrayList<IPort>(border.getPorts())) {
            border.removePort(p);
         }
         for (IPort p : internal.getPorts()) {
            // Each port keeps the internal port's role, direction and width; its name comes from
            // borderPortName.
            border.addPort(Port.create(borderPortName(e.getKey(), parts[0], p), p.getRole(), p.getDirection(), p.getWidth()));
         }
         borderMap.put(internal, border);
         borderPoints.add(border);
      }
   }

   private String borderPortName(String borderName, String moduleName, IPort port) {
      String internal = moduleName + "." + port.getName();
      for (Map.Entry<String, String> e : borderPortNames.entrySet()) {
         if (e.getValue().equals(internal)) {
            return e.getKey();
         }
      }
      // With no renamed port, export "uart_s1" with a port of role "rxd" gives "uart_s1_rxd".
      return borderName + "_" + port.getRole();
   }

   /** The system's own interfaces: its border points. */
   @Override
   public List<IConnectionPoint> getConnectionPoints() {
      return Collections.unmodifiableList(borderPoints);
   }

   @Override
   public List<? extends IConnectionPoint> elaborate() {
      // Returns the list as built by the last refresh; it does not rebuild it.
      return borderPoints;
   }

   @Override
   public Map<IConnectionPoint, IConnectionPoint> getBorderConnectionPointMap() {
      return borderMap;
   }

   // ---------------------------------------------------------------- assignments and tags

   @BeanElementAnnotation.NotAParameter
   public List<IAssignment> getInterconnectAssignments() {
      // The live list, so a caller's changes go straight into the system.
      return interconnectAssignments;
   }

   @BeanElementAnnotation.NotAParameter
   public void setInterconnectAssignments(List<IAssignment> assignments) {
      // Copies the given list's contents; null clears the list.
      interconnectAssignments.clear();
      if (assignments != null) {
         interconnectAssignments.addAll(assignments);
      }
   }

   /** Sets one assignment, replacing any of the same element and name. */
   public void setInterconnectAssignment(IAssignment assignment) {
      for (IAssignment a : new ArrayList<IAssignment>(interconnectAssignments)) {
         if (eq(a.getElementIdentifier(), assignment.getElementIdentifier()) && eq(a.getAssignmentName(), assignment.getAssignmentName())) {
            // Matching compares element identifier and name null-safely. The new assignment is
            // appended, so setting X, then Y, then a new X leaves [Y, X].
            interconnectAssignments.remove(a);
         }
      }
      interconnectAssignments.add(assignment);
   }

   private static boolean eq(Object a, Object b) {
      return (a == null) ? b == null : a.equals(b);
   }

   /** The tags of the connection, in the order set; never null. */
   public Set<String> getConnectionTags(IConnection connection) {
      Collection<String> tags = connectionTags.get(connection);
      // Returns a fresh set on each call, so edits to it do not reach the stored tags; repeated
      // tags appear once.
      return (tags == null) ? new LinkedHashSet<String>() : new LinkedHashSet<String>(tags);
   }

   public void setConnectionTags(IConnection connection, Collection<String> tags) {
      if (tags == null) {
         connectionTags.remove(connection);
      } else {
         // Stores a copy, so later changes to the caller's collection are not seen; null removes
         // the tags.
         connectionTags.put(connection, new ArrayList<String>(tags));
      }
   }

   /** The tools' data kept for an element (the system itself included); never null. */
   public Map<String, Object> getElementBonusData(IElement element) {
      Map<String, Object> data = bonusData.get(element);
      if (data == null) {
         // The new map is stored before it is returned, so whatever a tool puts into it stays with
         // the element.
         data = new LinkedHashMap<String, Object>();
         bonusData.put(element, data);
      }
      return data;
   }

   // ---------------------------------------------------------------- instance parameters and script

   @BeanElementAnnotation.NotAParameter
   public List<ParameterDescriptor> getInstanceParameterDescriptors() {
      // The live list; addInstanceParameter appends to it and allows duplicates.
      return instanceParameters;
   }

   public void addInstanceParameter(ParameterDescriptor pd) {
      instanceParameters.add(pd);
   }

   public void setInstanceParameters(List<ParameterDescriptor> parameters) {
      instanceParameters.clear();
      if (parameters != null) {
         instanceParameters.addAll(parameters);
      }
   }

   @BeanElementAnnotation.NotAParameter
   public String getInstanceScript() {
      return instanceScript;
   }

   public void setInstanceScript(String instanceScript) {
      this.instanceScript = instanceScript;
   }

   // ---------------------------------------------------------------- card, validator, flags

   /** The catalog card the system is offered under as a component, or null. */
   @BeanElementAnnotation.NotAParameter
   public ICatalogCard2 getCatalogCard() {
      return catalogCard;
   }

   /** Takes the catalog information (not the object) of card. */
   public void setCatalogCardContents(ICatalogCard card) {
      this.catalogCard = (card == null) ? null : CatalogCard.create(card);
   }

   @BeanElementAnnotation.NotAParameter
   public IExternalEnsembleValidator getExternalValidator() {
      return externalValidator;
   }

   public void setExternalValidator(IExternalEnsembleValidator externalValidator) {
      this.externalValidator = externalValidator;
   }

   @BeanElementAnnotation.NotAParameter
   public boolean getGlobalResetBus() {
      return globalResetBus;
   }

   public void setGlobalResetBus(boolean globalResetBus) {
      this.globalResetBus = globalResetBus;
   }

   @BeanElementAnnotation.NotAParameter
   public boolean getSopcBorderPoints() {
      return sopcBorderPoints;
   }

   public void setSopcBorderPoints(boolean sopcBorderPoints) {
      this.sopcBorderPoints = sopcBorderPoints;
   }

   // ---------------------------------------------------------------- listeners

   private final PropertyChangeListener elementChange = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
         // One relay object is added to every member, so removing it from an element stops all
         // forwarding for that element. Iterating a copy lets a listener add or remove listeners
         // while it is being called.
         for (PropertyChangeListener l : new ArrayList<PropertyChangeListener>(elementListeners)) {
            l.propertyChange(evt);
         }
      }
   };

   /** Hears every parameter change of the system's modules and connections. */
   public void addElementChangeListener(PropertyChangeListener listener) {
      elementListeners.add(listener);
   }

   public void removeElementChangeListener(PropertyChangeListener listener) {
      elementListeners.remove(listener);
   }

   /** Hears modules and connections being added and removed. */
   public void addEnsembleChangeListener(PropertyChangeListener listener) {
      ensembleListeners.add(listener);
   }

   private void fireEnsembleChange(String what) {
      // Old and new values are null, so listeners get only the property name, which is "elements"
      // for every add, remove and replace.
      PropertyChangeEvent evt = new PropertyChangeEvent(this, what, null, null);
      for (PropertyChangeListener l : new ArrayList<PropertyChangeListener>(ensembleListeners)) {
         l.propertyChange(evt);
      }
   }

   @Override
   public void removeChangeListener(PropertyChangeListener listener) {
      // Also removes the listener from the ensemble listeners, so a listener added with
      // addEnsembleChangeListener is taken off through this method.
      super.removeChangeListener(listener);
      ensembleListeners.remove(listener);
   }

   @SuppressWarnings("unchecked")
   @Override
   public <T> T getExtension(Class<T> clazz) {
      // The system answers for the four system interfaces itself and leaves other extensions to
      // BeanModule; hasExtension must list the same classes.
      if (clazz == IModuleSystem2.class || clazz == IModuleSystem.class || clazz == IMutableSystem.class
            || clazz == IImmutableSopcSystem.class) {
         return (T) this;
      }
      return super.getExtension(clazz);
   }

   @Override
   public boolean hasExtension(Class<?> clazz) {
      return clazz == IModuleSystem2.class || clazz == IModuleSystem.class || clazz == IMutableSystem.class
            || clazz == IImmutableSopcSystem.class || super.hasExtension(clazz);
   }
}
