package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.EFileKind;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.EFileAttribute;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IFileAttributes;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IGenerateConfigurationCallback;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.google.common.base.Joiner;
import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.ListMultimap;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Collects configurable components keyed by library. In non-direct mode it writes one VHDL package
 * of component declarations per library. It also writes inline "for ... use entity" bindings.
 */
public class VHDLConfigurationTool implements IConfigurationWriter {
    private final String packageName;
    private final IWriterTool writerTool;
    private final IGenerateConfigurationCallback link;
    private final FileType fileType;
    private final String fileExt;
    private final boolean isDirect;

    private final static String PKG_EXT = "_pkg";


    private PrintStream out;

    /**
     * Linked multimap keeps libraries in first-added order and each library's components in add
     * order, so the generated packages are stable between runs.
     */
    ListMultimap<String, ComponentInfo> configurableElements = LinkedListMultimap.create();

    List<ComponentInfo> elements = new LinkedList<ComponentInfo>();

    protected static class Factory extends ConfigurationToolFactory {
        @Override
        public VHDLConfigurationTool writer(String designName, PrintStream printStream) {
            return new VHDLConfigurationTool(designName, printStream, isDirect,
                    fileExt, fileType, writerTool, link);
        }
    }

    protected VHDLConfigurationTool(String designName, PrintStream out, boolean isDirect,
            String fileExt, FileType fileType, IWriterTool writerTool,
            IGenerateConfigurationCallback link) {
        this.out = out;
        // Package name is the design name plus "_pkg", e.g. design "top" gives package "top_pkg".
        this.packageName = designName + PKG_EXT;

        this.writerTool = writerTool;
        this.link = link;
        this.fileExt = fileExt;
        this.fileType = fileType;
        this.isDirect = isDirect;
    }


    @Override
    public void addElement(String libraryName, ComponentInfo key) {
        // Duplicates are kept in both collections. Packages are deduplicated later by component
        // name, but writeConfiguration emits every entry.
        elements.add(key);
        configurableElements.put(libraryName, key);
    }

    @Override
    public void writePackages(Set<String> vhdlLibraries, Set<String> vhdlPackages) throws UnsupportedEncodingException {
        EFileKind kind = ElementUtils.fileTypeToKind(fileType);

        // Reference implementation used to write a package file per core library
        String leafName = packageName + fileExt;
        // FIXME - what does this mean?  for the non-direct package, do we want to frag it out by core library?  Or is it just per design?
        Set<String> libraries = configurableElements.keySet();
        // Every library writes a file with the same leaf name; the owning module passed to the
        // callback tells the files apart.
        for (String library : libraries) {
            List<ComponentInfo> row = configurableElements.get(library);
            // A library key only exists in the multimap with at least one value, so the row is
            // never empty here.
            IModule module = row.get(0).module;

            IFileAttributes att = new ConfigurationPackageVHDLAttributes();   // just use VHDL attributes for now.

            OutputStream os = link.getOutputStream(leafName, module, kind, att);
            // Replaces the current stream for this library's file. writePackage closes it in its
            // finally block, even if writing fails.
            out = new PrintStream(os, false, "UTF8");

            Iterable<ComponentInfo> componentInfoList = getComponentSet(row);
            writePackage(vhdlLibraries, vhdlPackages, componentInfoList);
        }

    }

    @Override
    public void addComponentLibraries(Set<String> vhdlLibraries, Set<String> vhdlPackages) {
        for (String library : configurableElements.keySet()) {
            // Note: we have set of libraries - first critical step is to import each as use <library>.all
            vhdlLibraries.add(library);

            /*
             * we need to import the packages created for configuration
             */
            if (!isDirect) {
                // Library "lib" with package "top_pkg" gives the use clause "lib.top_pkg.all".
                vhdlPackages.add(Joiner.on('.').join(library, packageName, "all"));
            }
        }

    }

    @Override
    public BindingPath getBindingPath(InstanceInfo instance) {
        // A null instance yields a null path rather than an exception.
        if (instance != null) {
            String childModuleName = instance.getKey().getName();
            final String libraryName = instance.getLibrary();

            // Direct mode binds straight to library and module. Otherwise the package name sits
            // between them, matching the package imported in addComponentLibraries.
            if (isDirect)
                return new BindingPath(libraryName, childModuleName);

            return new BindingPath(libraryName, packageName, childModuleName);
        }

        return null;
    }

    /**
     * Write out config bindings using VHDL syntax
     */
    private void writePackage(Set<String> vhdlLibraries, Set<String> vhdlPackages, Iterable<ComponentInfo> components) {
        try {
            writerTool.writeHeader(vhdlLibraries, vhdlPackages, out);

            // begin package
            beginPackage(); // SCHEME_PKG_BEGIN

            // declare types & components
            for (ComponentInfo row : components)
                writerTool.writeComponentDeclaration(
                        row.key,
                        row.module,
                        out); // SCHEME_TYPE_DECLARATION

            // end package
            endPackage();
        } finally {
            out.close();
        }
    }

    /**
     * Keeps the first entry for each component name in first-seen order, so names a, b, a give a,
     * b. One package never declares the same component twice.
     */
    private static Iterable<ComponentInfo> getComponentSet(
            Iterable<ComponentInfo> componentInfos) {
        Map<String, ComponentInfo> map = new LinkedHashMap<String, ComponentInfo>();

        for (ComponentInfo info : componentInfos) {
            String componentName = info.key.getName();

            if (map.containsKey(componentName))
                continue;

            map.put(componentName, info);
        }

        // Returns a view of the map's values, not a copy.
        return map.values();
    }

    @Override
    public boolean useHierarchicalBinding() {
        return true;
    }

    @Override
    public boolean hasInlineConfiguration() {
        return true;
    }

    /*
     * package part
     */
    private void beginPackage() {
        out.printf("package %s is\n", packageName);
    }

    private void endPackage() {
        out.printf("end %s;\n", packageName);
    }

    /*
     * configuration part
     */
    @Override
    public void writeConfiguration() {
        // Writes to whatever stream is current, one for/use pair per added element in add order.
        for (ComponentInfo info : elements) {
            InstanceInfo instance = info.instance;
            ComponentKey key = instance.getKey();

            out.printf("\tfor %s : %s\n", instance.getSafeInstanceName(), key.getName());
            // The binding path is printed through its string form; it is null if the instance is
            // null.
            out.printf("\t\tuse entity %s;\n", getBindingPath(instance));
        }

    }

    // -----------------------------
    // File attributes to indicate that the package should be sorted as first
    // file in the file sets at the top level.
    // Or compiled first.
    private final class ConfigurationPackageVHDLAttributes implements IFileAttributes {
        @Override
        public String toReportString() {
            return EFileAttribute.IS_CONFIGURATION_PACKAGE.toString();  // make sure we output only the standard value, no additional info.
        }

        @Override
        public void setAttribute(EFileAttribute attribute, String value) {
            // call is a no op, as we don't provide the user any representation of the attribute
            // it is always set.
        }

        @Override
        public List<EFileAttribute> getBooleanAttributes(){
            return Collections.singletonList(EFileAttribute.IS_CONFIGURATION_PACKAGE);
        }

        @Override
        public String getAttribute(EFileAttribute attribute){
            if (attribute == EFileAttribute.IS_CONFIGURATION_PACKAGE)
                return Boolean.toString(true);

            // we don't carry any other attributes.
            return null;
        }

        @Override
        public Map<EFileAttribute, String> getAllAttributes(){
            // A new map is built on each call, so callers may modify the result.
            Map<EFileAttribute, String> allAttributes = new HashMap<EFileAttribute, String>();
            allAttributes.put(EFileAttribute.IS_CONFIGURATION_PACKAGE, Boolean.TRUE.toString());
            return allAttributes;
        }
    }
}
