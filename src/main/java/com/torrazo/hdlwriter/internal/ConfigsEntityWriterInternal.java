/*
 * Generates one structural VHDL or Verilog file for a system module and any variation files its
 * children need. writeHDLInternal drives the work: exportTopLevelPorts and addConnection load
 * port-to-port signals into the WiringManager, and children are then reduced, inlined or recorded
 * for instantiation by addModule. createVariationFilesIfNecessary renames component keys that
 * share a name, and writeHDLForModule emits the text from the shared maps. The maps and sets in
 * the instance fields are filled during one writeHDLInternal call and read back while writing, so
 * a writer instance serves a single system.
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
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks.IInstantiationInfo;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IFileAttributes;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IGenerateConfigurationCallback;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IInstantiationInfo2;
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
import java.util.Set;

public class ConfigsEntityWriterInternal extends EntityWriterInternalBase {
    /**
     * Built after any reserved words are fed to nameDec in the constructor, so signal names it
     * creates avoid them.
     */
    private final WiringManager wiring;
    private IModule systemModule;

    /**
     * Instance name to HDL text that is printed in place of an instantiation; LinkedHashMap keeps
     * insertion order.
     */
    Map<String, String> inlinedModules = new LinkedHashMap<String, String>();
    /**
     * Instance name to InstanceInfo for every child that is not inlined or reduced; keys must
     * equal child.getName() because writeInstantiations and getComponentEntrySet look them up that
     * way.
     */
    Map<String, InstanceInfo> instantiated = new LinkedHashMap<String, InstanceInfo>();
    /**
     * Filled only when needsComponentDeclaration() holds; groups all instances sharing a
     * ComponentKey, keeping insertion order.
     */
    ListMultimap<ComponentKey, IModule> components = LinkedListMultimap.create();
    /**
     * Variation name to the first child of that key; each entry is written to its own file by a
     * fresh writer in writeHDLInternal.
     */
    Map<String, IModule> variations = new LinkedHashMap<String, IModule>();
    /**
     * Names of children reduced to wires or constants; they get no instantiation, component entry
     * or configuration entry.
     */
    List<String> ignoreModules = new LinkedList<String>();

    IConfigurationWriter.IConfigurationWriterFactory configurationFactory;

    /**
     * Every child whose key received a variation name; keeps them out of the parent configuration
     * and binding paths.
     */
    private Set<IModule> variationModules;
    private ModuleReducer moduleReducer;

    /**
     * VHDL synthesis options with no callbacks, so the configuration link is null and the default
     * factory is chosen by purpose.
     */
    static ConfigsEntityWriterInternal createForTest(IMessageLogger logger) {
        EntityHdlOptions options = new EntityHdlOptions(IModuleGenerateFileSets.EFilesetPurpose.SYNTH_VHDL);
        return new ConfigsEntityWriterInternal(options, null, logger);
    }

    public ConfigsEntityWriterInternal(EntityHdlOptions options, IGenerateCallbacks link, IMessageLogger logger) {
        this(options, link, logger, null, null);
    }

    /**
     * A supplied writerTool replaces the inherited one, and its reserved words are registered
     * before the WiringManager and ModuleReducer are built on nameDec. Without a supplied factory,
     * a VHDL or Verilog configuration tool factory is made from the purpose, and it writes
     * directly whenever the run is not synthesis.
     */
    public ConfigsEntityWriterInternal(EntityHdlOptions options, IGenerateCallbacks link, IMessageLogger logger, IConfigurationWriter.IConfigurationWriterFactory configurationFactory, IWriterTool writerTool) {
        super(options, link, logger);
        if (writerTool != null) {
            this.writerTool = writerTool;
            for (String reservedWord : writerTool.getReservedWords())
                nameDec.avoidName(reservedWord);
        }
        wiring = new WiringManager(nameDec);
        moduleReducer = new ModuleReducer(wiring);
        variationModules = Sets.newHashSet();

        // Null when the callbacks do not implement the configuration interface; the factory
        // receives it as is.
        IGenerateConfigurationCallback configLink = getConfigurationLink(link);

        if (configurationFactory == null) {
            ConfigurationToolFactory myConfigurationFactory;

            if (isVhdlPurpose()) {
                myConfigurationFactory = new VHDLConfigurationTool.Factory();
            } else {
                myConfigurationFactory = new VerilogConfigurationTool.Factory();
            }

            myConfigurationFactory.setLink(configLink).setWriterTool(this.writerTool).setDirect(!isSynthesis());
            this.configurationFactory = myConfigurationFactory;

        } else {
            this.configurationFactory = configurationFactory;
        }
    }

    /**
     * Returns the callback cast to the configuration interface, or null for any other type,
     * including a null callback.
     */
    private static IGenerateConfigurationCallback getConfigurationLink(IGenerateCallbacks callback) {
        IGenerateConfigurationCallback configLink = null;
        if (callback instanceof IGenerateConfigurationCallback) {
            configLink = (IGenerateConfigurationCallback) callback;
        }
        return configLink;
    }

    /**
     * The order of the steps is fixed. Ports and connections fill the wiring first, then
     * reductions and copied signals, then addModule and fragment gathering, then variations. Only
     * then is the output opened and the file text written; when out is null a stream is requested
     * from the link.
     */
    @Override
    void writeHDLInternal(String name, IModule newSystemModule,
                          IModuleSystem2 system, OutputStream out)
            throws EntityWritingException, IOException {
        this.systemModule = newSystemModule;

        // System-level includes are added before any child's includes, so they lead the library
        // and package lists.
        IModuleVhdlIncludes vhdlIncludes = (IModuleVhdlIncludes) newSystemModule.getExtension(IModuleVhdlIncludes.class);
        if (vhdlIncludes != null) {
            addVhdlIncludes(vhdlIncludes);
        }

        // Border points are exported before connections are added, so the wiring already knows the
        // top-level ports when connections are attached.
        List<IConnectionPoint> borderPoints = newSystemModule.getConnectionPoints();
        exportTopLevelPorts(borderPoints, system.getBorderConnectionPointMap());

        Collection<IConnection> conns = system.getConnections();


        // A copy, because inverted-signal modules are appended below without changing the system's
        // own list.
        List<IModule> modules = new ArrayList<IModule>(system.getModules());

        // first gather all the connections, trying to group them by netlists
        for (IConnection connection : conns) {
            addConnection(connection);
        }

        // Possibly reduce modules if they have a direct mapping to top-level ports or constants
        // These modules are left in the list, but they should be removed later when writing instantiations
        Set<IModule> removedModules = new HashSet<IModule>();
        // Reduced modules stay in the list for later passes but are skipped by addModule and
        // fragment gathering; ignoreModules makes writeInstantiations skip them too.
        for (IModule child : modules) {
            if (moduleReducer.reduceModuleToWiresOrConstants(child)) {
                ignoreModules.add(child.getName());
                removedModules.add(child);
            }
        }

        // Reverse wires if needed for purely structural Verilog output or VHDL linting
        // This also allows for writing as structural Verilog if some fragments depend on it
        Set<EPortPriority> invertablePorts = writerTool.getInvertablePorts();
        // Modules created for inverted signals are appended, so they pass through addModule and
        // instantiation like any other child.
        modules.addAll(wiring.addInvertedCopiesOfSignalsIfNeeded(invertablePorts));
        // Tools that cannot read back their own outputs get internal signal copies to read
        // instead.
        if (!writerTool.canReadFromOutputs()) {
            wiring.addInternalCopiesOfSignalsIfNeeded();
        }


        // Must run after reduction and the inversion step and before
        // createVariationFilesIfNecessary, which reads components and instantiated.
        for (IModule child : modules) {
            if (!removedModules.contains(child)) {
                addModule(child);
            }
        }

        // second pass: now gather any source fragments and split/reduce/etc. for ports gathered above
        for (IModule child : modules) {
            if (!removedModules.contains(child)) {
                wiring.gatherFragmentPorts(child, writerTool);
            }
        }


        // we have now added all the child modules and set up all the connections
        // so we check for any signals with structured types and arrange it appropriately
        wiring.removeDanglingSignals();
        boolean indirectBug = !isVhdlPurpose();
        // The result picks the file type below, so one run can produce a different extension than
        // another.
        boolean hasStructure = wiring.lookForSignalsWithStructure(indirectBug); // add any needed extra signals

        if (needsComponentDeclaration()) {
            // We probably need to create variation files
            createVariationFilesIfNecessary(name);
        }

        // Each variation is written by a new writer built with the short constructor, so it uses
        // the default factory and writer tool, and its module is the first child of that
        // variation's key.
        for (Map.Entry<String, IModule> entry : variations.entrySet()) {
            ConfigsEntityWriterInternal writer = new ConfigsEntityWriterInternal(options, link, logger);
            writeVariation(writer, entry.getKey(), entry.getValue(), null, false);
        }


        FileType fileType = writerTool.getFileType(hasStructure);
        String extension = typeToExt.get(fileType);
        // If name is "top" and the mapped extension is ".v", the leaf name is "top.v".
        String leafName = name + extension;

        if (out == null) {
            // Under configurations the stream comes from the configuration callback with
            // inline-configuration file attributes; otherwise it is a fileset stream of the chosen
            // file type.
            if (isUseConfigurations()) {
                EFileKind kind = ElementUtils.fileTypeToKind(fileType);
                IFileAttributes att = new InlineConfiguratedFileAttributes();
                IGenerateConfigurationCallback configurationLink = getConfigurationLink(link);
                out = configurationLink.getOutputStream(leafName, kind, att);
            } else {
                out = link.getOutputStream(leafName, fileType, IGenerateCallbacks.FileCategory.FILESET);
            }
        }

        // Wrapping happens after the stream is chosen, so every byte written below passes through
        // encryption.
        if (isEncryptionRequired()) {
            out = encryptOutputStream(out);
        }


        IConfigurationWriter configurationTool = null;
        try {
            IModuleSystemParamExprs exprsExt = null;
            if (system instanceof IModuleSystemParamExprs) {
                exprsExt = (IModuleSystemParamExprs) system;
            }
            // If the UTF8 encoding is unsupported the method returns without writing; finally
            // still closes the stream.
            PrintStream ps = new PrintStream(out, false, "UTF8");

            // The file type and extension are set on the factory before the writer is bound to ps.
            configurationTool = configurationFactory.setFileExtension(fileType, extension).writer(name, ps);
            writeHDLForModule(name, leafName, modules, exprsExt, configurationTool, ps);
        } catch (UnsupportedEncodingException e) {
            return;
        } finally {
            out.close();
        }
        // For synthesis, packages and configuration come after the module text because
        // writeHDLForModule fills the library and package lists they use. Outside synthesis the
        // inline configuration is written inside writeHDLForModule instead.
        if (isUseConfigurations() && isSynthesis()) {
            configurationTool.writePackages(vhdlLibraries, vhdlPackages); // This must be done after writeHDLForModule()
            configurationTool.writeConfiguration();
        }
    }

    /**
     * Inlining takes precedence: if the reducer gives text, the child is only recorded with its
     * includes. Otherwise the instantiation callback supplies the module name, library and
     * parameter mode. Older info without IInstantiationInfo2 defaults to HDL parameters and no
     * library. Includes are taken only when HDL parameters are used.
     */
    private void addModule(IModule child) {
        IModuleVhdlIncludes vhdlIncludes = null;
        if (child.hasExtension(IModuleVhdlIncludes.class)) {
            vhdlIncludes = (IModuleVhdlIncludes) child.getExtension(IModuleVhdlIncludes.class);
        }
        String inlineText = moduleReducer.getinlineStringForModuleIfPossible(writerTool, child);
        if (inlineText != null) {
            // this module does not need to be instantiated
            inlinedModules.put(child.getName(), inlineText);
            if (vhdlIncludes != null) {
                addVhdlIncludes(vhdlIncludes);
            }
        } else {
            // The non-structured file type is requested because the child instantiation does not
            // depend on whether this file needs structured signals.
            IInstantiationInfo info = link.triggerChildInstantiation(child, writerTool.getFileType(false));
            boolean useHdlParams;
            String childModuleName;
            String libraryName;

            if (info instanceof IInstantiationInfo2) {
                IInstantiationInfo2 info2 = (IInstantiationInfo2) info;
                childModuleName = info2.getName();
                useHdlParams = info2.getUseHdlParams();
                libraryName = info2.getLibrary();
            } else {
                childModuleName = info.getChildModuleName();
                useHdlParams = true;
                libraryName = null; // No configuration with old IModuleGenerateFileSets2 extension
            }

            if (useHdlParams && vhdlIncludes != null) {
                addVhdlIncludes(vhdlIncludes);
            }

            // Two children with the same module name but different keys are split into variations
            // later.
            ComponentKey key = ComponentKey.create(childModuleName, child);
            // The safe name comes from the shared nameDec, so instance names do not clash with
            // signal names or reserved words.
            String safeInstanceName = nameDec.getSafeName(child.getName(), "inst");

            instantiated.put(child.getName(), new InstanceInfo(key, safeInstanceName, libraryName, useHdlParams));

            if (needsComponentDeclaration()) {
                components.put(key, child);
            }
        }
    }

    /**
     * Keys are grouped by component name, and names held by a single key are left untouched. Each
     * key in a larger group gets a variation name built from the output name and its first child's
     * instance name, made unique by a local decorator. For example, output "top" with two "fifo"
     * keys whose first children are "f0" and "f1" yields variations "top_f0" and "top_f1".
     */
    private void createVariationFilesIfNecessary(String outputName) {
        // this will check the different components to see if they are all the same
        // if they are different, it will make a subsidiary configuration file for each of those components

        // goal: If there are 2 components with the same name, we need to split them into variations
        Map<String, Collection<ComponentKey>> keysByName = new HashMap<String, Collection<ComponentKey>>();
        for (ComponentKey key : components.keySet()) {
            Collection<ComponentKey> keys = keysByName.get(key.getName());
            if (keys == null) {
                keys = new ArrayList<ComponentKey>();
                keysByName.put(key.getName(), keys);
            }
            keys.add(key);
        }

        NameDecorator dec = new NameDecorator();

        for (Collection<ComponentKey> keys : keysByName.values()) {
            if (keys.size() < 2) {
                continue;
            }
            for (ComponentKey key : keys) {
                List<IModule> children = Lists.newLinkedList(components.get(key));
                IModule firstChild = children.get(0);
                String variationName = dec.getSafeName(outputName + "_" + firstChild.getName(), null);
                // Entries are removed before setVariationName and re-added after, so the multimap
                // stores them under the key's updated state.
                components.removeAll(key);
                key.setVariationName(variationName);
                components.putAll(key, children);
                for (IModule child : children) {
                    // Every instance sharing the key is pointed at the renamed key, so
                    // instantiation and component output see the variation.
                    instantiated.get(child.getName()).setKey(key);
                }
                variationModules.addAll(children);
                variations.put(variationName, firstChild);
            }
        }
    }

    /**
     * The emission order is: the file-name comment, the header comment, configuration entries,
     * library header, entity, architecture start, component declarations, group definitions,
     * signal declarations, the inline configuration, body start, instantiations, signal
     * assignments and architecture end. Closing ps here precedes the caller's close in finally.
     */
    private void writeHDLForModule(String name, String leafName,
                                   Collection<IModule> childModules, IModuleSystemParamExprs exprsExt,
                                   IConfigurationWriter configurationTool, PrintStream out) {
        out.println(writerTool.getCommentPrefix() + " " + leafName);
        out.println();

        String headerComment = options.getHeaderComment();
        writeHeaderComment(out, headerComment);
        out.println();

        boolean useConfigurations = isUseConfigurations();

        if (useConfigurations) {
            // With component declarations, entries are taken key by key; otherwise they come
            // directly from every non-ignored, non-inlined child.
            if (needsComponentDeclaration()) {
                writeComponentDeclaration(configurationTool, components);
            } else {
                // If the files don't need Component declarations, then don't make a configuration for them.
                writeComponentInfo(configurationTool, getComponentEntrySet(childModules));
            }
        }

        // Copies let the configuration tool add its libraries for this header while the shared
        // vhdlLibraries and vhdlPackages, later passed to writePackages, stay unchanged.
        Set<String> localLibraries = Sets.newLinkedHashSet(vhdlLibraries);
        Set<String> localPackages = Sets.newLinkedHashSet(vhdlPackages);
        configurationTool.addComponentLibraries(localLibraries, localPackages);
        writerTool.writeHeader(localLibraries, localPackages, out);
        ComponentKey key = ComponentKey.create(name, systemModule);
        writerTool.writeEntityDeclaration(key, systemModule, out);
        writerTool.startArchitecture(name, out);

        writeComponents(out);

        wiring.writeGroupDefinitions(writerTool, out);

        wiring.writeAllSignalDeclarations(writerTool, discard);
        wiring.writeAllSignalDeclarations(writerTool, out);

        // The inline configuration is written after the signal declarations and before the body
        // starts, and only outside synthesis; synthesis writes it after the file is closed.
        if (configurationTool.hasInlineConfiguration() && !isSynthesis()) {
            try {
                configurationTool.writeConfiguration();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();  //todo: throw relavant exception
            }
        }

        writerTool.startBeginBody(systemModule, nameDec, out);

        writeInstantiations(childModules, exprsExt, out, configurationTool, useConfigurations);

        wiring.writeAllSignalAssignments(writerTool, out);
        writerTool.endArchitecture(name, out);
        out.close();
    }

    /**
     * Entries are produced for every instance of each key, not just the first, so each instance
     * can carry its own library.
     */
    private void writeComponentDeclaration(IConfigurationWriter configurationTool, ListMultimap<ComponentKey, IModule> componentMap) {
        for (ComponentKey key : componentMap.keySet()) {
            List<IModule> modules = componentMap.get(key);

            Iterable<ComponentInfo> componentInfos = getComponentEntrySet(modules);
            writeComponentInfo(configurationTool, componentInfos);
        }
    }

    /**
     * Variation infos stay out of the parent configuration, as do infos whose library is null or
     * empty, such as those from older instantiation info.
     */
    private void writeComponentInfo(IConfigurationWriter configurationTool, Iterable<ComponentInfo> componentInfos) {
        for (ComponentInfo info : componentInfos) {
            if (info.key.isVariation()) {
                // Do not add variation ComponentInfo to the parent configuration
                continue;
            }
            final String library = info.instance.getLibrary();
            if (!Strings.isNullOrEmpty(library)) {
                configurationTool.addElement(library, info);
            }
        }
    }

    /**
     * False when the link does not implement the configuration callback, including a null link.
     */
    private boolean isUseConfigurations() {
        boolean useConfigurations = link instanceof IGenerateConfigurationCallback &&
                ((IGenerateConfigurationCallback) link).isRequireConfigurations();
        return useConfigurations;
    }

    /**
     * False for any link without the configuration callback, so plain filesets are never treated
     * as synthesis.
     */
    private boolean isSynthesis() {
        boolean isSynthesis = link instanceof IGenerateConfigurationCallback &&
                ((IGenerateConfigurationCallback) link).isSynthesis();
        return isSynthesis;
    }

    /**
     * One declaration per distinct key, using the first instance. Under synthesis only variation
     * modules get one here; otherwise every key does, provided component declarations are needed.
     */
    private void writeComponents(final PrintStream out) {
        for (ComponentInfo entry : getComponentEntrySet(firstElement(components), true)) {
            // We will create duplicate component declarations in the top-level file if the fileset
            // is intended to be under configuration. We still allow the component declaration when
            // the module has a variation, since that is where we put those.
            if (needsComponentDeclaration() && (variationModules.contains(entry.module) || !isSynthesis())) {
                ComponentKey key = entry.key;
                IModule module = entry.module;
                writerTool.writeComponentDeclaration(key, module, out);
            }
        }
    }

    /**
     * Creates an Iterable list of ComponentEntry objects based on the list of IModule objects provided
     */
    private Iterable<ComponentInfo> getComponentEntrySet(Collection<IModule> modules) {
        Predicate<IModule> moduleFilter = new Predicate<IModule>() {
            @Override
            public boolean apply(IModule module) {
                String instanceName = module.getName();
                // filter out the modules that will be ignored or inlined, we do not instantiate them
                if (ignoreModules.contains(instanceName)) {
                    return false;
                } else if (inlinedModules.containsKey(instanceName)) {
                    return false;
                }
                return true;
            }
        };

        Function<IModule, ComponentInfo> convertToCI = new Function<IModule, ComponentInfo>() {
            @Override
            public ComponentInfo apply(IModule module) {
                String instanceName = module.getName();
                // Only modules passing the filter reach here, and each of them has an entry in
                // instantiated from addModule.
                InstanceInfo info = instantiated.get(instanceName);
                return new ComponentInfo(info.getKey(), module, info);
            }
        };

        return FluentIterable.from(modules).filter(moduleFilter).transform(convertToCI);
    }

    /**
     * asMap gives a live view of the multimap, with one list per key.
     */
    private Map<ComponentKey, List<IModule>> tcAsMap(ListMultimap<ComponentKey, IModule> toTransform) {
        return toTransform.asMap();
    }


    /**
     * Pairs each key with its first module; asMap holds no empty lists, so every entry carries a
     * module.
     */
    private Iterable<Map.Entry<ComponentKey, IModule>> firstElement(ListMultimap<ComponentKey, IModule> toTransform) {
        return FluentIterable.from(tcAsMap(toTransform).entrySet()).transform(new Function<Map.Entry<ComponentKey, List<IModule>>, Map.Entry<ComponentKey, IModule>>() {
            @Override
            public Map.Entry<ComponentKey, IModule> apply(Map.Entry<ComponentKey, List<IModule>> entry) {
                if (!entry.getValue().isEmpty()) {
                    return new AbstractMap.SimpleEntry<ComponentKey, IModule>(entry.getKey(), entry.getValue().get(0));
                }
                return null;
            }
        });
    }

    /**
     * When getVariations is false, variation modules are dropped; writeComponents passes true, so
     * none are filtered there.
     */
    private Iterable<ComponentInfo> getComponentEntrySet(Iterable<Map.Entry<ComponentKey, IModule>> toTransform, final boolean getVariations) {
        Predicate<ComponentInfo> variationFilter = new Predicate<ComponentInfo>() {
            @Override
            public boolean apply(ComponentInfo ci) {
                if (!getVariations) {
                    return !variationModules.contains(ci.module);
                }
                return true;
            }
        };
        return FluentIterable.from(toTransform).transform(new GetVisibleComponentEntry(this)).filter(variationFilter);
    }

    /**
     * Children are handled in list order. Reduced ones are skipped, a system comment is written if
     * present, and inlined text is printed verbatim. Any other child gets an instantiation with
     * its parameter expressions and safe name.
     */
    private void writeInstantiations(Collection<IModule> childModules,
                                     IModuleSystemParamExprs exprsExt, PrintStream out,
                                     IConfigurationWriter configurationTool,
                                     boolean useConfigurations) {
        // May be null, in which case no per-instance comments are written.
        IModuleSystemComment commentMap = (IModuleSystemComment) systemModule.getExtension(IModuleSystemComment.class);
        for (IModule child : childModules) {
            String instanceName = child.getName();

            // if this module has been reduced, then we don't want to instantiate it
            if (ignoreModules.contains(instanceName)) {
                continue;
            }

            if (commentMap != null) {
                String comment = commentMap.getComment(child);
                writerTool.writeComment(comment, out);
            }

            if (inlinedModules.containsKey(instanceName)) {
                String inlineText = inlinedModules.get(instanceName);
                out.println(inlineText);
                continue;
            }

            InstanceInfo instance = instantiated.get(instanceName);
            Map<String, String> paramExprs = exprsExt != null ? exprsExt.getParameterExpressions(instanceName) : null;
            String childModuleName = instance.getKey().getName();
            String safeInstanceName = instance.getSafeInstanceName();
            IModule visibleChild = getVisibleChild(child, instance);

            BindingPath cellList = null;

            // If this fileset is for synthesis, then get the binding path
            if (useConfigurations && isSynthesis() && !variationModules.contains(child)) {
                cellList = configurationTool.getBindingPath(instance);
            }
            boolean isVariation = false;
            ComponentKey key = instance.getKey();
            // A null key leaves the instance treated as a non-variation.
            if (key != null) {
                isVariation = key.isVariation();
            }
            writerTool.writeInstantiation(visibleChild, safeInstanceName, childModuleName, cellList, paramExprs, wiring, out, isVariation);
        }
    }

    /**
     * A connection missing either end is rejected. For example, a connection "c1" from port "out"
     * on "u0" to nothing reports "Connection c1 is not connected u0:out -> ?". Primitive
     * connections wire one named role on each side. Other connections wire each start role to the
     * same role on the end and warn about roles left unmatched on either side. Any failure while
     * adding a signal is rethrown with both ports described.
     */
    private void addConnection(IConnection connection) throws EntityWritingException {
        IConnectionPoint start = connection.getStart();
        IConnectionPoint end = connection.getEnd();

        if (start == null || end == null) {
            String connectionname = connection.getName()==null ? "" : connection.getName();
            String startname = start==null ? "?" : start.getModule().getName()+":"+start.getName();
            String endname = end==null ? "?" : end.getModule().getName()+":"+end.getName();
            throw new EntityWritingException(String.format("Connection %s is not connected %s -> %s", connectionname, startname, endname));
        }

        // Special handling for primitive connections that connect a single connection point
        if (connection.getType().equalsIgnoreCase("primitive")) {
            String startRole = connection.getValueString("startrole");
            IPort startPort = findPortMatchingRole(startRole, start);

            String endRole = connection.getValueString("endrole");
            IPort endPort = findPortMatchingRole(endRole, end);
            try {
                wiring.addSignal(startPort, endPort, start.isStart());
            } catch (Throwable t) {
                String s = portToPortString(start, end, startPort, endPort);
                s += t.getMessage();
                throw new EntityWritingError(s);
            }
        } else {
            // Collects the end ports already wired, so the second loop warns only about end roles
            // no start port reached.
            Set<IPort> matchedPorts = new HashSet<IPort>();
            boolean preferStart = start.isStart();

            for(Map.Entry<String, IPort> entry: getPortsByRole(start).entrySet()) {
                IPort startPort = entry.getValue();
                // A null value marks a role shared by several ports, already reported by
                // getPortsByRole.
                if(startPort == null) continue;

                String role = entry.getKey();
                IPort endPort = findPortMatchingRole(role, end);
                if (endPort != null) {
                    matchedPorts.add(endPort);
                    try {
                        wiring.addSignal(startPort, endPort, preferStart);
                    } catch (Throwable t) {
                        String s = portToPortString(start, end, startPort, endPort);
                        s += t.getMessage();
                        throw new EntityWritingError(s);
                    }
                } else {
                    String portName = getMessagePrinterFriendlyPortName(startPort);
                    warningF(Msgs.NO_PORT_WITH_ROLE,systemModule,portName,role);
                }
            }

            for(Map.Entry<String, IPort> entry: getPortsByRole(end).entrySet()) {
                IPort endPort = entry.getValue();
                if(endPort == null) continue;

                String role = entry.getKey();
                if(!matchedPorts.contains(endPort)) {
                    String portName = getMessagePrinterFriendlyPortName(endPort);
                    warningF(Msgs.NO_PORT_WITH_ROLE,systemModule,portName,role);
                }
            }
        }
    }

    /**
     * Border points are matched by name; an exported external point missing from the border is
     * reported through errorF. Each role of the internal point is exported to the external port
     * with the same role, and roles with no match are skipped silently.
     */
    void exportTopLevelPorts(
            Collection<IConnectionPoint> borderPoints,
            Map<IConnectionPoint, IConnectionPoint> exportedConnectionPoints)
            throws EntityWritingException {
        // first look to see which connection points are currently on the border
        Map<String, IConnectionPoint> borderPointNames = new HashMap<String, IConnectionPoint>();
        for (IConnectionPoint borderPoint : borderPoints) {
            borderPointNames.put(borderPoint.getName(), borderPoint);
        }

        for (Map.Entry<IConnectionPoint, IConnectionPoint> entry : exportedConnectionPoints.entrySet()) {
            IConnectionPoint internalPoint = entry.getKey();
            IConnectionPoint externalPoint = entry.getValue();

            // find whether we have a public port that connects to this port
            IConnectionPoint moduleBorderPoint = borderPointNames.get(externalPoint.getName());
            if (moduleBorderPoint == null) {
                errorF(Msgs.BORDER_POINT_NOT_ON_BORDER, systemModule, externalPoint.getName());
            }
            Set<Map.Entry<String, IPort>> portsByRole = getPortsByRole(internalPoint).entrySet();
            for(Map.Entry<String, IPort> portEntry: portsByRole) {
                IPort internalPort = portEntry.getValue();
                if(internalPort == null) continue;

                String role = portEntry.getKey();
                IPort externalPort = findPortMatchingRole(role,externalPoint);
                if(externalPort!=null)
                    wiring.exportPort(internalPort, externalPort);
            }
        }
    }

    /**
     * A role that is absent returns null. A role present with a null value means several ports
     * share it and raises an exception, because no single wire can be chosen.
     */
    IPort findPortMatchingRole(String role, IConnectionPoint cp) throws EntityWritingException {
        Map<String,IPort> portsByRole = getPortsByRole(cp);
        IPort port = portsByRole.get(role);

        if(port==null && portsByRole.containsKey(role))
            // there are multiple ports for this role, we can't map the wire
            throw new EntityWritingException("Multiple ports with the same role");

        return port;
    }


    /**
     * The role map comes from the wiring. Every role mapped to null is reported as several ports
     * sharing one role before the map is returned.
     */
    private Map<String,IPort> getPortsByRole(IConnectionPoint cp) {
        Map<String,IPort> portsByRole = wiring.getPortRoleMapping(cp).portsByRole;
        for(Map.Entry<String,IPort> entry: portsByRole.entrySet()) {
            if(entry.getValue()==null) {
                String cpName = getMessagePrinterFriendlyCpName(cp);
                String role = entry.getKey();
                errorF(Msgs.MULTI_PORT_SAME_ROLE, systemModule, cpName, role);
            }
        }
        return portsByRole;
    }
}
