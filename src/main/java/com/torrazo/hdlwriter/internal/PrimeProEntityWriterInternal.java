/*
 * Turns a system module and its children into one HDL source file, plus separate variation files
 * when needed. writeHDLInternal drives a fixed order: it exports border ports, turns each
 * connection into signals by matching ports by role, and sorts each child into one of three
 * groups: reduced to wires or constants, inlined as text, or recorded as an instance under a
 * component key. It then shapes the wiring and writes variation files through fresh writer
 * instances. The maps inlinedModules, instantiated, components, variations and ignoreModules are
 * filled during that pass and only read afterwards by writeHDLForModule. writeHDLForModule emits
 * the header, entity, architecture, declarations, instantiations and assignments through the
 * writer tool and the configuration writer.
 */
package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterface.moduleext.IModuleVhdlIncludes;
import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleSystemComment;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.EFileKind;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.hdlwriter.EntityHdlOptions;
import com.torrazo.hdlwriter.EntityWritingException;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.NameDecorator;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimaps;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Holds per-write state. The maps below are filled but never cleared in this class, and
 * systemModule is replaced on each writeHDLInternal call, so each instance serves a single system
 * write.
 */
public class PrimeProEntityWriterInternal extends EntityWriterInternalBase
  {
    /**
     * Collects every signal, export and assignment. moduleReducer is built on the same instance,
     * so reductions it makes land in the same signal set that is written out.
     */
    private final WiringManager wiring;
    private IModule systemModule;
    /**
     * Instance name to HDL text that is printed verbatim in place of an instantiation. It is
     * insertion-ordered, and its entries are excluded from component lists.
     */
    Map<String, String> inlinedModules = new LinkedHashMap<String, String>();
    /**
     * Instance name to key, safe instance name, library and HDL-parameter flag.
     * getComponentEntrySet and writeInstantiations look up every child that is neither ignored nor
     * inlined here, so addModule must have run for each of them before writing.
     */
    Map<String, InstanceInfo> instantiated = new LinkedHashMap<String, InstanceInfo>();
    /**
     * Component key to the child modules that use it, in insertion order. It is filled only when
     * component declarations are needed, and createVariationFilesIfNecessary rekeys it.
     */
    ListMultimap<ComponentKey, IModule> components = LinkedListMultimap.<ComponentKey, IModule>create();
    /**
     * Variation name to the first child of that key; each entry is written as its own file by a
     * separate writer.
     */
    Map<String, IModule> variations = new LinkedHashMap<String, IModule>();
    /**
     * Names of children reduced to wires or constants. Both declarations and instantiations skip
     * them.
     */
    List<String> ignoreModules = new LinkedList<String>();
    IConfigurationWriter.IConfigurationWriterFactory configurationFactory;

    /**
     * Children moved under a variation key; the variation filter in getComponentEntrySet drops
     * entries whose module is in this set.
     */
    private Set<IModule> variationModules;
    private ModuleReducer moduleReducer;

    /**
     * Creates a new EntityWriterInternal for unit testing purposes.
     */
    static PrimeProEntityWriterInternal createForTest(IMessageLogger logger)
      {
        // Passes a null link, so getConfigurationLink yields null and the default factory receives
        // no configuration link. Code that calls link, such as addModule or writeHDLInternal with
        // a null stream, needs a real link.
        EntityHdlOptions options = new EntityHdlOptions(IModuleGenerateFileSets.EFilesetPurpose.SYNTH_VHDL);
        return new PrimeProEntityWriterInternal(options, null, logger);
      }

    public PrimeProEntityWriterInternal(EntityHdlOptions options, IGenerateCallbacks link, IMessageLogger logger)
      {
        // With no factory and no tool, the default configuration factory is chosen and writerTool
        // stays whatever the base constructor set.
        this(options, link, logger, null, null);
      }

    public PrimeProEntityWriterInternal(EntityHdlOptions options, IGenerateCallbacks link, IMessageLogger logger,
            IConfigurationWriter.IConfigurationWriterFactory configurationFactory, IWriterTool writerTool)
      {
        super(options, link, logger);
        // Reserved words are registered with nameDec before WiringManager is built from it, so
        // names that are later made through nameDec avoid the tool's keywords.
        if (writerTool != null)
          {
            this.writerTool = writerTool;
            for (String reservedWord : writerTool.getReservedWords())
                nameDec.avoidName(reservedWord);
          }
        this.wiring = new WiringManager(nameDec);
        moduleReducer = new ModuleReducer(wiring);
        variationModules = Sets.newHashSet();
        // Null unless link implements the configuration callback interface.
        IModuleGenerateFileSets2.IGenerateConfigurationCallback configLink = getConfigurationLink(link);

        // The default factory follows the output purpose: VHDL purposes get the VHDL tool and all
        // others the Verilog one. It is given the configuration link and the current writerTool,
        // which may be the base default when no tool was supplied.
        if (configurationFactory == null)
          {
            ConfigurationToolFactory myConfigurationFactory = isVhdlPurpose() ? new VHDLConfigurationTool.Factory()
                    : new VerilogConfigurationTool.Factory();

            myConfigurationFactory.setLink(configLink).setWriterTool(this.writerTool).setDirect(true);
            this.configurationFactory = myConfigurationFactory;
          }
        else
          {
            this.configurationFactory = configurationFactory;
          }
      }

    /**
     * Returns the callback cast to the configuration interface, or null for null or any other
     * callback kind, since instanceof is false for null.
     */
    private static IModuleGenerateFileSets2.IGenerateConfigurationCallback getConfigurationLink(IGenerateCallbacks callback)
      {
        IModuleGenerateFileSets2.IGenerateConfigurationCallback configLink = null;
        if (callback instanceof IModuleGenerateFileSets2.IGenerateConfigurationCallback)
          {
            configLink = (IModuleGenerateFileSets2.IGenerateConfigurationCallback) callback;
          }
        return configLink;
      }

    /**
     * Write an Altera internal HDL writer friendly system to HDL.
     * <p>
     * Assumption: The warnings and errors should have been checked by the
     * callers of this method if needed.
     */
    @Override
    void writeHDLInternal(String name, IModule newSystemModule, IModuleSystem2 system, OutputStream out)
            throws EntityWritingException, IOException
      {
        // Stored first because errorF, warningF, the entity declaration and writeInstantiations
        // all read systemModule later in this call.
        this.systemModule = newSystemModule;

        // The system's own includes are added before any child's includes.
        IModuleVhdlIncludes vhdlIncludes = newSystemModule
                .getExtension(IModuleVhdlIncludes.class);
        if (vhdlIncludes != null)
          {
            addVhdlIncludes(vhdlIncludes);
          }

        // Border ports are exported to wiring before any connection is added.
        List<IConnectionPoint> borderPoints = newSystemModule.getConnectionPoints();
        // TODO: make sure that there are no two different signals connected
        // to one interface even if the ports on the outside are connected to a
        // single net.
        exportTopLevelPorts(borderPoints, system.getBorderConnectionPointMap());

        Collection<IConnection> conns = system.getConnections();
        // Copied because inverted-signal modules are appended to this list below.
        List<IModule> modules = new ArrayList<IModule>(system.getModules());

        // All connections are added before reduction, so the reducer sees the complete wiring of
        // each child.
        for (IConnection connection : conns)
          {
            addConnection(connection);
          }

        // Let children that we want to ignore participate.
        Set<IModule> removedModules = new HashSet<IModule>();
        // Reduced children are recorded twice: by name in ignoreModules for the write phase, and
        // by identity in removedModules for the two loops below.
        for (IModule child : modules)
          {
            if (moduleReducer.reduceModuleToWiresOrConstants(child))
              {
                this.ignoreModules.add(child.getName());
                removedModules.add(child);
              }
          }

        Set<EPortPriority> invertablePorts = writerTool.getInvertablePorts();
        // Modules returned for inverted copies are appended and then added and instantiated like
        // any other child; they are never in removedModules.
        modules.addAll(wiring.addInvertedCopiesOfSignalsIfNeeded(invertablePorts));
        // When the tool cannot read back its own outputs, wiring adds internal copies of such
        // signals.
        if (!writerTool.canReadFromOutputs())
        {
          wiring.addInternalCopiesOfSignalsIfNeeded();
        }

        // Every surviving child is classified (inlined or instantiated) before any fragment ports
        // are gathered.
        for (IModule child : modules)
          {
            if (!removedModules.contains(child))
              addModule(child);
          }

        for (IModule child : modules)
          {
            if (!removedModules.contains(child))
              wiring.gatherFragmentPorts(child, this.writerTool);
          }

        // Runs only after every child has contributed its fragment ports.
        wiring.removeDanglingSignals();

        // Passed as true for every non-VHDL purpose. The result hasStructure later picks the file
        // type and extension.
        boolean indirectBug = !isVhdlPurpose();
        boolean hasStructure = wiring.lookForSignalsWithStructure(indirectBug);

        // components is only filled when declarations are needed, so variation splitting is
        // meaningless otherwise.
        if (needsComponentDeclaration())
          {
            createVariationFilesIfNecessary(name);
          }

        for (Entry<String, IModule> entry : variations.entrySet())
          {
            // Each variation gets a fresh writer with the same options, link and logger but the
            // default factory and tool, so none of this writer's maps leak into it.
            PrimeProEntityWriterInternal writer = new PrimeProEntityWriterInternal(options, link, logger);

            writeVariation(writer, entry.getKey(), entry.getValue(), null, false);
          }

        FileType fileType = this.writerTool.getFileType(hasStructure);
        String extension = typeToExt.get(fileType);
        // Output leaf name is the entity name followed by the extension that typeToExt maps for
        // the chosen file type.
        String leafName = name + extension;

        // With no caller-supplied stream, one is requested from the configuration link; this
        // requires link to implement the configuration callback.
        if (out == null)
          {
            EFileKind kind = ElementUtils.fileTypeToKind(fileType);
            IModuleGenerateFileSets2.IFileAttributes attributes = new InlineConfiguratedFileAttributes();
            out = getConfigurationLink(this.link).getOutputStream(leafName, kind, attributes);
          }
        // Encryption wraps the raw stream before the PrintStream is layered on top, so all text
        // written is encrypted.
        if (isEncryptionRequired())
          {
            out = encryptOutputStream(out);
          }
        IConfigurationWriter configurationTool = null;
        try
          {
            IModuleSystemParamExprs exprsExt = null;

            // Parameter expressions are only available when the system also implements
            // IModuleSystemParamExprs; otherwise instantiations get null expressions.
            if (system instanceof IModuleSystemParamExprs)
              {
                exprsExt = (IModuleSystemParamExprs) system;
              }

            // Not auto-flushing; text reaches out when the PrintStream is closed at the end of
            // writeHDLForModule.
            PrintStream ps = new PrintStream(out, false, "UTF8"); // NOI18N
            configurationTool = this.configurationFactory.setFileExtension(fileType, extension).writer(name, ps);
            writeHDLForModule(name, leafName, modules, exprsExt, configurationTool, ps);
          }
        catch (UnsupportedEncodingException e)
          {
          }
        finally
          {
            // Runs even when writing fails.
            out.close();
          }
      }

    private void addModule(IModule child)
      {
        // Includes are read now but added only if the child is inlined or instantiated with HDL
        // parameters.
        IModuleVhdlIncludes vhdlIncludes = null;
        if (child.hasExtension(IModuleVhdlIncludes.class))
          {
            vhdlIncludes = child.getExtension(IModuleVhdlIncludes.class);
          }

        // Null means the child cannot be written as inline text and must be instantiated.
        String inlineText = moduleReducer.getinlineStringForModuleIfPossible(this.writerTool, child);

        if (inlineText != null)
          {
            inlinedModules.put(child.getName(), inlineText);
            if (vhdlIncludes != null)
              {
                this.addVhdlIncludes(vhdlIncludes);
              }
            return;
          }

        // The child is generated through link using the non-structured file type of the tool.
        IGenerateCallbacks.IInstantiationInfo info = this.link.triggerChildInstantiation(child, writerTool
                .getFileType(false));

        String childModuleName;
        boolean useHdlParams;
        String libraryName;

        // The richer info supplies the name, the HDL-parameter flag and a library. Plain info
        // defaults to HDL parameters on and no library, which later makes writeComponentInfo skip
        // library registration.
        if (info instanceof IModuleGenerateFileSets2.IInstantiationInfo2)
          {
            IModuleGenerateFileSets2.IInstantiationInfo2 info2 = (IModuleGenerateFileSets2.IInstantiationInfo2) info;
            childModuleName = info2.getName();
            useHdlParams = info2.getUseHdlParams();
            libraryName = info2.getLibrary();
          }
        else
          {
            childModuleName = info.getChildModuleName();
            useHdlParams = true;
            libraryName = null;
          }

        if (useHdlParams && vhdlIncludes != null)
          {
            this.addVhdlIncludes(vhdlIncludes);
          }

        // Keys from different children may share a module name yet differ as keys;
        // createVariationFilesIfNecessary relies on exactly that case.
        ComponentKey key = ComponentKey.create(childModuleName, child);

        String safeInstanceName = nameDec.getSafeName(child.getName(), "inst");
        // Keyed by the child's raw name, which writeInstantiations and getComponentEntrySet use
        // for lookup.
        instantiated.put(child.getName(), new InstanceInfo(key, safeInstanceName, libraryName, useHdlParams));

        if (needsComponentDeclaration())
          {
            components.put(key, child);
          }
      }

    private void createVariationFilesIfNecessary(String outputName)
      {
        // Now is the time to find out if we can create variation files for
        // some of the components.
        Map<String, Collection<ComponentKey>> keysByName = new HashMap<String, Collection<ComponentKey>>();

        // Groups distinct keys by module name; a group of two or more means one module name is
        // used with differing keys.
        for (ComponentKey key : components.keySet())
          {
            Collection<ComponentKey> keys = keysByName.get(key.getName());
            if (keys == null)
              {
                keys = new ArrayList<ComponentKey>();
                keysByName.put(key.getName(), keys);
              }
            keys.add(key);
          }

        NameDecorator dec = new NameDecorator();
        // Example: output "top", keys K1 and K2 both named "fifo", with K1 holding [u0,u1] and K2
        // holding [u2]. Each group of two or more keys is split: K1 becomes variation "top_u0" and
        // K2 becomes "top_u2", each made unique by dec.
        for (Collection<ComponentKey> keys : keysByName.values())
          {
            // If two or more keys have the same name, we can generate a
            // variation file.
            // We create variation files only if necessary.
            if (keys.size() >= 2)
              {

                for (ComponentKey key : keys)
                  {
                    // Copied because components.get returns a live view that removeAll below would
                    // empty.
                    List<IModule> children = Lists.newLinkedList(components.get(key));
                    // A key only appears in keySet while it has at least one module, so index 0
                    // exists.
                    IModule firstChild = children.get(0);

                    // A local decorator, so uniqueness applies only among the variation names made
                    // in this call.
                    String variationName = dec.getSafeName(outputName + "_" + firstChild.getName(), null);

                    // Make all the components of this kind into variation
                    // generated components.
                    components.removeAll(key);
                    key.setVariationName(variationName);

                    components.putAll(key, children);

                    // Now make connections to the new variation generated
                    // component for each of these children.
                    for (IModule child : children)
                      {
                        // Every child of this key has an instantiated entry, since addModule put
                        // it there before adding it to components.
                        instantiated.get(child.getName()).setKey(key);
                      }

                    variationModules.addAll(children);

                    // Now create a variation file
                    variations.put(variationName, firstChild);
                  }
              }
          }
      }

    private void writeHDLForModule(String name, String leafName, Collection<IModule> childModules,
            IModuleSystemParamExprs exprsExt, IConfigurationWriter configurationTool, PrintStream out)
      {
        // The first output line is a comment holding the leaf file name.
        out.println(this.writerTool.getCommentPrefix() + " " + leafName); //$NON-NLS-1$
        out.println();

        String headerComment = this.options.getHeaderComment();
        writeHeaderComment(out, headerComment);
        out.println();

        // With declarations, libraries are registered per key group; without them, per listed
        // child.
        if (needsComponentDeclaration())
          {
            writeComponentDeclaration(configurationTool, components);
          }
        else
          {
            writeComponentInfo(configurationTool, getComponentEntrySet(childModules));
          }

        // Copies, so the configuration tool can add libraries and packages without changing the
        // shared sets.
        Set<String> localLibraries = Sets.newLinkedHashSet(vhdlLibraries);
        Set<String> localPackages = Sets.newLinkedHashSet(vhdlPackages);

        configurationTool.addComponentLibraries(localLibraries, localPackages);

        this.writerTool.writeHeader(localLibraries, localPackages, out);

        ComponentKey key = ComponentKey.create(name, systemModule);
        writerTool.writeEntityDeclaration(key, systemModule, out);

        this.writerTool.startArchitecture(name, out);
        writeComponents(out);

        wiring.writeGroupDefinitions(this.writerTool, out);
        // Declarations are produced twice, first into discard and then into out; only the second
        // pass reaches the file.
        wiring.writeAllSignalDeclarations(this.writerTool, this.discard);
        wiring.writeAllSignalDeclarations(this.writerTool, out);

        // Any inline configuration goes after the declarations and before the architecture body.
        // An encoding failure is printed and writing continues.
        if (configurationTool.hasInlineConfiguration())
          try
            {
              configurationTool.writeConfiguration();
            }
          catch (UnsupportedEncodingException e)
            {
              e.printStackTrace();
            }

        // Body order is instantiations, then signal assignments, then the architecture end.
        this.writerTool.startBeginBody(systemModule, nameDec, out);
        writeInstantiations(childModules, exprsExt, out, configurationTool);

        wiring.writeAllSignalAssignments(this.writerTool, out);
        this.writerTool.endArchitecture(name, out);
        // Closing the PrintStream also closes the underlying stream.
        out.close();
      }

    private void writeComponentDeclaration(IConfigurationWriter configurationTool,
            ListMultimap<ComponentKey, IModule> componentMap)
      {
        // Each key's module list passes through the ignore and inline filter before library
        // registration.
        for (ComponentKey key : componentMap.keySet())
          {
            List<IModule> modules = componentMap.get(key);
            Iterable<ComponentInfo> componentInfos = getComponentEntrySet(modules);

            writeComponentInfo(configurationTool, componentInfos);
          }
      }

    private void writeComponentInfo(IConfigurationWriter configurationTool, Iterable<ComponentInfo> componentInfos)
      {
        // Variation keys are skipped because their components are written into their own files.
        // Only instances with a non-empty library are registered with the configuration tool.
        for (ComponentInfo info : componentInfos)
          {
            // Skip variations:
            if (info.key.isVariation())
              {
                continue;
              }
            String library = info.instance.getLibrary();
            if (!Strings.isNullOrEmpty(library))
              {
                configurationTool.addElement(library, info);
              }
          }
      }

    private void writeComponents(PrintStream out)
      {
        // Uses one entry per key (its first module) with variations included, so one declaration
        // is written per key whenever declarations are needed.
        for (ComponentInfo entry : getComponentEntrySet(firstElement(this.components), true))
          {
            if (needsComponentDeclaration())
              {
                writerTool.writeComponentDeclaration(entry.key, entry.module, out);
              }
          }
      }

    /**
     * Obtain the entry set for a list of modules.
     * 
     * @param modules
     *          Collection of modules for which we want a component entry set.
     * @return The entry set
     */
    private Iterable<ComponentInfo> getComponentEntrySet(Collection<IModule> modules)
      {
        // Keeps modules that are neither reduced nor inlined; each module that passes must have an
        // instantiated entry, or convertToCI has no info to read.
        Predicate<IModule> moduleFilter = new Predicate<IModule>()
          {
            @Override
            public boolean apply(IModule module)
              {
                String instanceName = module.getName();
                if (ignoreModules.contains(instanceName))
                  {
                    return false;
                  }
                if (inlinedModules.containsKey(instanceName))
                  {
                    return false;
                  }
                return true;
              }
          };
        Function<IModule, ComponentInfo> convertToCI = new Function<IModule, ComponentInfo>()
          {
            @Override
            public ComponentInfo apply(IModule module)
              {
                String instanceName = module.getName();
                InstanceInfo info = instantiated.get(instanceName);
                return new ComponentInfo(info.getKey(), module, info);
              }
          };
        // The view is lazy, so the filter and transform read the maps at iteration time rather
        // than at this call.
        return FluentIterable.from(modules).filter(moduleFilter).transform(convertToCI);
      }

    /*
     * Obtain the list of modules for each key
     */
    private Map<ComponentKey, List<IModule>> entriesByKey(ListMultimap<ComponentKey, IModule> toTransform)
      {
        // Returns a live view, so later changes to the multimap show through.
        return Multimaps.asMap(toTransform);
      }

    /*
     * Obtain the key-entries by first module for each key
     */
    private Iterable<Map.Entry<ComponentKey, IModule>> firstElement(ListMultimap<ComponentKey, IModule> toTransform)
      {
        // Maps each key to its first module. An empty list would give null, but asMap views of a
        // ListMultimap hold no empty lists.
        return FluentIterable.from(entriesByKey(toTransform).entrySet()).transform(
                new Function<Map.Entry<ComponentKey, List<IModule>>, Map.Entry<ComponentKey, IModule>>()
                  {
                    @Override
                    public Map.Entry<ComponentKey, IModule> apply(Map.Entry<ComponentKey, List<IModule>> entry)
                      {
                        if (!entry.getValue().isEmpty())
                          {
                            return new AbstractMap.SimpleEntry<ComponentKey, IModule>(entry.getKey(), entry.getValue()
                                    .get(0));
                          }
                        return null;
                      }

                  });
      }

    /**
     * Obtain the filtered entry set obtained from a transformation of a
     * collection of components(modules) stored in a map indexed by a key.
     * <p>
     * 
     * @param toTransform
     *          Map of components for which we want a component entry set.
     * 
     * @param getVariations
     *          Determine if when the entry set contains <code>Key,Module</code>
     *          pairs for the conversion <code>Key,Set{Modules} -> Key,Module</code>
     *          , the module should be included in the variations category.
     * 
     * @return The entry set
     */
    private Iterable<ComponentInfo> getComponentEntrySet(Iterable<Map.Entry<ComponentKey, IModule>> toTransform,
            final boolean getVariations)
      {
        // With getVariations true every entry passes; otherwise entries whose module, after
        // getVisibleChild, is in variationModules are dropped.
        Predicate<ComponentInfo> variationFilter = new Predicate<ComponentInfo>()
          {
            @Override
            public boolean apply(ComponentInfo ci)
              {
                // get all variations:
                if (getVariations)
                  {
                    return true;
                  }
                return !variationModules.contains(ci.module);
              }
          };

        return FluentIterable.from(toTransform).transform(new GetVisibleComponentEntry()).filter(variationFilter);
      }

    /**
     * Resolves each key and module pair to the module returned by getVisibleChild for that
     * instance, keeping the key and instance info.
     */
    private class GetVisibleComponentEntry implements Function<Map.Entry<ComponentKey, IModule>, ComponentInfo>
      {
        @Override
        public ComponentInfo apply(Map.Entry<ComponentKey, IModule> in)
          {
            Map.Entry<ComponentKey, IModule> componentEntry = in;
            ComponentKey entryKey = componentEntry.getKey();
            IModule module = componentEntry.getValue();
            String instanceName = module.getName();
            InstanceInfo instance = instantiated.get(instanceName);
            IModule visibleModule = getVisibleChild(module, instance);

            return new ComponentInfo(entryKey, visibleModule, instance);
          }
      }

    private void writeInstantiations(Collection<IModule> childModules, IModuleSystemParamExprs exprsExt,
            PrintStream out, IConfigurationWriter configurationTool)
      {
        IModuleSystemComment commentMap = this.systemModule
                .getExtension(IModuleSystemComment.class);

        // Follows childModules order, which includes the appended inverted-copy modules.
        for (IModule child : childModules)
          // loop through all child elements
          {
            String instanceName = child.getName();
            // Reduced children are skipped before their comment is written; inlined children still
            // get their comment, followed by their inline text.
            if (this.ignoreModules.contains(instanceName))
              continue;

            if (commentMap != null)
              {
                String comment = commentMap.getComment(child);
                this.writerTool.writeComment(comment, out);
              }

            if (inlinedModules.containsKey(instanceName))
              {
                out.println(inlinedModules.get(instanceName));
                continue;
              }

            InstanceInfo instance = instantiated.get(instanceName);
            // Null whenever the system lacks the parameter-expression extension.
            Map<String, String> paramExprs = exprsExt != null ? exprsExt.getParameterExpressions(instanceName) : null;

            String childModuleName = instance.getKey().getName();

            String safeInstanceName = instance.getSafeInstanceName();
            IModule visibleChild = getVisibleChild(child, instance);
            BindingPath cellList = null;

            // Stays false when the instance has no key.
            boolean isVariation = false;
            ComponentKey key = instance.getKey();
            if (key != null)
            {
              isVariation = key.isVariation();
            }

            this.writerTool.writeInstantiation(visibleChild, safeInstanceName, childModuleName, cellList, paramExprs,
                    wiring, out, isVariation);
          }
      }

    private void addConnection(IConnection connection) throws EntityWritingException
      {
        IConnectionPoint start = connection.getStart();
        IConnectionPoint end = connection.getEnd();

        // Both ends are required. The message uses "?" for a missing end and an empty string for a
        // missing connection name.
        if (start == null || end == null)
          {
            String connectionname = connection.getName() == null ? "" : connection.getName();
            String startname = start == null ? "?" : start.getModule().getName() + ":" + start.getName();
            String endname = end == null ? "?" : end.getModule().getName() + ":" + end.getName();

            throw new EntityWritingException(String.format("Connection %s is not connected %s -> %s", connectionname,
                    startname, endname));
          }

        // A "primitive" connection (case-insensitive) names one role per side through its
        // startrole and endrole values; any other type connects every role of the start point.
        if (connection.getType().equalsIgnoreCase("primitive"))
          {
            String startRole = connection.getValueString("startrole");
            IPort startPort = findPortMatchingRole(startRole, start);

            String endRole = connection.getValueString("endrole");
            IPort endPort = findPortMatchingRole(endRole, end);

            // Any Throwable from addSignal is rethrown as EntityWritingError, prefixed with a
            // description of both ports.
            try
              {
                this.wiring.addSignal(startPort, endPort, start.isStart());
              }
            catch (Throwable t)
              {
                String s = portToPortString(start, end, startPort, endPort);
                s += t.getMessage();
                throw new EntityWritingError(s);
              }
          }
        else
          {
            // The external view of QSys is currently the top-level
            // instantiation
            // node, but in general we could change that to become any
            // interface.
            // Internally, QSys should enforce role-matching requirements for
            // interfaces.
            // Therefore to connect fullconn, we:
            // 1) Find the roles on the starting interface,
            // 2) Find all the binary ports with starting roles,
            // 3) Find the matching roles on the end interface and the matching
            // ports.
            // 4) Connect the binary ports together, using bindings where there
            // is
            // a mismatch in socket-plug direction.
            Set<IPort> matchedPorts = new HashSet<IPort>();

            // The same signal-direction preference is applied to every port pair of this
            // connection.
            boolean preferStart = start.isStart();

            // TODO -- cache the roles for the start and end points.

            // Step 1.
            for (Map.Entry<String, IPort> entry : getPortsByRole(start).entrySet())
              {
                // Step 2.
                IPort startPort = entry.getValue();
                // A null port marks a role shared by several ports; getPortsByRole has already
                // reported it, so the role is skipped here.
                if (startPort == null)
                  continue;
                String role = entry.getKey();

                // Step 3.
                IPort endPort = findPortMatchingRole(role, end);
                // A start role with no partner on the end side is warned about and skipped, not
                // treated as an error.
                if (endPort == null)
                  {
                    String portName = getMessagePrinterFriendlyPortName(startPort);
                    warningF(Msgs.NO_PORT_WITH_ROLE, systemModule, portName, role);
                    continue;
                  }

                matchedPorts.add(endPort);

                // Step 4.
                try
                  {
                    this.wiring.addSignal(startPort, endPort, preferStart);
                  }
                catch (Throwable t)
                  {
                    String s = portToPortString(start, end, startPort, endPort);
                    s += t.getMessage();
                    throw new EntityWritingError(s);
                  }
              }

            // get ports for the role

            Set<Entry<String, IPort>> endEntries = getPortsByRole(end).entrySet();
            // Second pass. Example: start roles {clk, data} and end roles {clk, data, valid}; only
            // the end port for valid was never matched, so only it is warned about.
            for (Entry<String, IPort> entry : endEntries)
              {
                IPort endPort = entry.getValue();
                if (endPort == null)
                  continue;

                String role = entry.getKey();

                if (!matchedPorts.contains(endPort))
                  {
                    String portName = getMessagePrinterFriendlyPortName(endPort);
                    warningF(Msgs.NO_PORT_WITH_ROLE, systemModule, portName, role);
                  }
              }
          }
      }

    void exportTopLevelPorts(Collection<IConnectionPoint> borderPoints,
            Map<IConnectionPoint, IConnectionPoint> exportedConnectionPoints) throws EntityWritingException
      {
        // First, build a map of the names of the border ports
        Map<String, IConnectionPoint> borderPointNames = new HashMap<String, IConnectionPoint>();
        // Border points are indexed by name; with a duplicate name, the later point wins.
        for (IConnectionPoint borderPoint : borderPoints)
          {
            borderPointNames.put(borderPoint.getName(), borderPoint);
          }

        for (Entry<IConnectionPoint, IConnectionPoint> entry : exportedConnectionPoints.entrySet())
          {
            IConnectionPoint internalPoint = entry.getKey();
            IConnectionPoint externalPoint = entry.getValue();

            // An external point that is not on the module border is reported through errorF.
            IConnectionPoint moduleBorderPoint = borderPointNames.get(externalPoint.getName());

            if (moduleBorderPoint == null)
              {
                errorF(Msgs.BORDER_POINT_NOT_ON_BORDER, systemModule, externalPoint.getName());
              }

            Set<Entry<String, IPort>> portsByRole = getPortsByRole(internalPoint).entrySet();
            for (Entry<String, IPort> portEntry : portsByRole)
              {
                IPort internalPort = portEntry.getValue();
                if (internalPort == null)
                  continue;
                String role = portEntry.getKey();

                // Roles of the internal point with no matching external port are skipped without a
                // message.
                IPort externalPort = findPortMatchingRole(role, externalPoint);

                if (externalPort != null)
                  {
                    this.wiring.exportPort(internalPort, externalPort);
                  }
              }
          }
      }

    /**
     * Find the port of the connection point that has the given role.
     * Returns null if no port has that role.
     */
    IPort findPortMatchingRole(String role, IConnectionPoint point) throws EntityWritingException
      {
        // Each lookup reruns getPortsByRole, so ambiguous roles on this point are reported again.
        Map<String, IPort> portsByRole = getPortsByRole(point);

        IPort port = portsByRole.get(role);
        // A present key with a null value means several ports share the role, which makes the
        // match ambiguous and raises an exception; an absent key simply returns null.
        if (port == null && portsByRole.containsKey(role))
          {
            throw new EntityWritingException("Multiple ports with the same role"); // LOCALIZE
          }

        return port;
      }

    private Map<String, IPort> getPortsByRole(IConnectionPoint point)
      {
        // Taken from wiring's role mapping, where a null value marks a role claimed by more than
        // one port. Each such role is reported on every call.
        Map<String, IPort> portsByRole = this.wiring.getPortRoleMapping(point).portsByRole;
        for (Entry<String, IPort> entry : portsByRole.entrySet())
          {
            if (entry.getValue() == null)
              {
                String pointName = getMessagePrinterFriendlyCpName(point);
                String role = entry.getKey();
                errorF(Msgs.MULTI_PORT_SAME_ROLE, systemModule, pointName, role);
              }
          }
        return portsByRole;
      }

  }
