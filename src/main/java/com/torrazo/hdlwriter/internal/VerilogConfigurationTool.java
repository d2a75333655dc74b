package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.EFileKind;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IFileAttributes;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets2.IGenerateConfigurationCallback;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Set;

/**
 * Writes one Verilog config block per design. It binds each collected instance to a library cell
 * or, for systems in sim mode, to that system's own config.
 */
public class VerilogConfigurationTool implements IConfigurationWriter {
    private PrintStream out;
    private final String designName;
    // use a _cfg post fix to differentiate the configuration from the simulation model's library
    private static final String CFG_EXT = "_cfg";   // TODO - make this shared with IConfigurationWriter

    List<ComponentInfo> configurableElements = Lists.newLinkedList();

    private final IGenerateConfigurationCallback link;
    private final String fileExt;
    private final FileType fileType;

    private final boolean isSim;


    protected static class Factory extends ConfigurationToolFactory {
        @Override
        public VerilogConfigurationTool writer(String designName, PrintStream printStream) {
            return new VerilogConfigurationTool(designName, printStream, isDirect,
                    fileExt, fileType, link);
        }
    }

    protected VerilogConfigurationTool(String designName, PrintStream out,
            boolean isDirect, String fileExt, FileType fileType,
            IGenerateConfigurationCallback link) {
        // The passed stream is not stored; out stays null until writeConfiguration opens the file,
        // so the config writers must run after that.
        this.designName = designName;

        this.link = link;
        this.fileExt = fileExt;
        this.fileType = fileType;
        // The factory's isDirect flag is stored as isSim. It decides below whether a system
        // instance binds to a "_cfg" config.
        this.isSim = isDirect;
    }

    @Override
    public boolean hasInlineConfiguration() {
        return false;
    }

    private String getFixedCoreLibraryName() {
        // FIXME - needs to be made Verilog friendly.
        return link.getFixedCoreLibraryName();
    }


    @Override
    public void writeConfiguration() throws UnsupportedEncodingException {
        // The configuration name is registered with the callback before its file is opened.
        link.registerConfiguration(getConfigurationName());

        EFileKind kind = ElementUtils.fileTypeToKind(fileType);
        // We will write one configuration file per design.
        String leafName = getConfigurationName() + fileExt;
        IFileAttributes att = new InlineConfiguratedFileAttributes();

        OutputStream os = link.getOutputStream(leafName, kind, att);
        out = new PrintStream(os, false, "UTF8");
        writeConfigurationForModule();
    }

    private void writeConfigurationForModule() {
        beginConfiguration();

        writeConfigurationDeclaration();

        /*
         * Instance settings from configuration manager
         */
        for (ComponentInfo child : configurableElements) {
            IModule module = child.module;
            String instanceName = child.instance.getSafeInstanceName();
            String libraryName = null;
            String moduleName = null;

            InstanceInfo instance = child.instance;
            moduleName = instance.getKey().getName();

            String configName = moduleName;

            boolean isTargetDirect = true;

            // TODO - should do the getter up front & save results...
            if (isSim && (module.hasExtension(IModuleSystem2.class) || module.hasExtension(IModuleSystem.class))) {
                configName += CFG_EXT;
                isTargetDirect = false;
            }


            libraryName = instance.getLibrary();

            // FIXME - this is core library,design_name,module_name...  need to cap the config name of a Modulsys to a legal verilog value as the
            // element's name can be from a remote source.
            BindingPath cellList = new BindingPath(libraryName, configName);

            writeUseCellBinding(instanceName, module, cellList);
        }

        endConfiguration();
    }

    @Override
    public void addElement(String libraryName, ComponentInfo key) {
        configurableElements.add(key);
    }

    private void beginConfiguration() {
        final String configurationName = getConfigurationName();
        out.printf("config %s;\n", configurationName);
    }

    // configuration name must be in a single name space (no dots), hence it is separate from the instance name
    // which is fully-elaborated in the hierarchy, by HDL use scoping.
    private String getConfigurationName() {
        // skipNulls drops a null core library: "lib" and "top" give "lib_top_cfg", while null and
        // "top" give "top_cfg". The result has no dots, as a single-namespace name requires.
        String configurationName = Joiner.on('_').skipNulls().join(getFixedCoreLibraryName(), designName);
        return configurationName+CFG_EXT;
    }

    private void writeConfigurationDeclaration() {
        // we need to elaborate name myModuleSys to Lib.SysInstanceName
        final String topPath = Joiner.on('.').skipNulls().join(getFixedCoreLibraryName(), designName);
        out.printf("\t\tdesign %s;\n", topPath);
    }

    private void endConfiguration() {
        out.printf("endconfig\n\n");
    }

    private void writeUseLibList(String instanceName, IModule module, List<BindingPath> libraryList) {
        final String libraryString = Joiner.on(" ").join(libraryList);
        // note instance name is fully elaborated per spec.
        // i.e. fooSys.barSys.barInst
        out.printf("\t\tinstance %s.%s liblist %s;\n", designName, instanceName, libraryString);
    }

    private void writeUseCellBinding(String instanceName, IModule module,
            BindingPath cellList) {
        // note instance name is fully elaborated per spec.
        // i.e. fooSys.barSys.barInst
        out.printf("\t\tinstance %s.%s use %s;\n", designName, instanceName, cellList);
    }

    @Override
    public boolean useHierarchicalBinding() {
        // Verilog bindings here are flat library/cell pairs, not hierarchical.
        return false;
    }

    @Override
    public void writePackages(Set<String> vhdlLibraries,
            Set<String> vhdlPackages) {}

    @Override
    public void addComponentLibraries(Set<String> vhdlLibraries, Set<String> vhdlPackages) {
    }

    @Override
    public BindingPath getBindingPath(InstanceInfo module) {
        return null;
    }
}
