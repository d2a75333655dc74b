/*
 * Builds modules that render one HDL file from a Velocity template and report the files they
 * produce. generateHDL validates, elaborates, stores the output name as the module name and builds
 * a context holding the module as "m" and an AtlanticVerilogHelper as "v". When a subclass
 * supplies a template path, it writes outputName.v into the output directory, and in VHDL mode it
 * then asks for a functional simulation model. The fileset path covers the same ground through
 * callbacks: the Verilog fileset streams the rendered text, while the simgen fileset reruns
 * generateHDL in VHDL mode into temporary directories and forwards the .vho files it finds.
 * getExtension and hasExtension expose the module itself for the PTF filename, HDL generation and
 * fileset interfaces. The reported file lists depend on the language set by
 * setGeneratedFilenamesLanguage.
 */
package com.torrazo.sopcmodel.components.atlantic;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.sopcmodel.atlantic.AtlanticConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.beanelement.BeanModule;
import com.torrazo.sopcmodel.ptf.IModuleGeneratedFilenamesForPTF;
import com.torrazo.sopcmodel.util.DocumentUrl;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltTempDir;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.velocity.VelocityContext;

/*
 * Module methods simply permit a basic Validate, and Generate of single-file Hdl
 */
public abstract class AtlanticModule extends BeanModule implements
        IModule,
        IModuleGenerateHDL,
        IModuleGeneratedFilenamesForPTF,
        IModuleGenerateFileSets {
    public static final String moduleNameName = "moduleName";
    public static final String generationLanguageName = "generationLanguage";
    /**
     * Directory that generateHDL writes the .v file into. init sets it to "." and
     * setDestinationPaths replaces it.
     */
    protected File HdlOutputDir;
    protected File HdlReportDir;
    /**
     * Language that drives generation, deciding whether generateHDL also requests a simulation
     * model. It is independent of filenamesLanguage below, which only changes the file lists this
     * module reports.
     */
    protected HDLLanguage language = HDLLanguage.VERILOG;
    protected HDLLanguage filenamesLanguage = HDLLanguage.VERILOG;
    /**
     * Empty until generateHDL or generateVerilogFiles set it to the output name. Until then,
     * getGeneratedModules yields an empty name and the file lists read like
     * "__PROJECT_DIRECTORY__/.v".
     */
    protected String moduleName = "";
    
    /**
     * Appended to the output name in both generation paths, so "fifo" becomes "fifo.v" whatever
     * the generation language is.
     */
    static private final String VERILOG_EXT = ".v";
    public AtlanticModule(BeanElementClass<?> elementClass) {
        super(elementClass);
    }
    
    @Override
    public void init() {
        // Both directories default to the working directory, so generation can run even if
        // setDestinationPaths is never called.
        this.HdlOutputDir = new File(".");
        this.HdlReportDir = new File(".");
    }
    
    // Properties
    // IModuleGenerateHDL member (until core's interface declares it)
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }
    
    // IModuleGenerateHDL member (until core's interface declares it)
    public String getModuleName() {
        return this.moduleName;
    }
    
    // IModuleGenerateHDL member (until core's interface declares it)
    public void setGenerationLanguage(HDLLanguage language) {
        this.language = language;
    }
    
    // IModuleGenerateHDL member (until core's interface declares it)
    public HDLLanguage getGenerationLanguage() {
        return this.language;
    }
    
    // IModuleGenerateHDL member (until core's interface declares it)
    public String getGenerationLanguageAsString() {
        return this.language.toString();
    }
    
    // IModuleGenerateHDL member (until core's interface declares it)
    public void setDestinationPaths(File reportDir, File outputDir) {
        // The parameters come report directory first, output directory second, which is the
        // reverse of the assignment order here. Swapping the arguments at a call site would send
        // the HDL into the report directory.
        this.HdlOutputDir = outputDir;
        this.HdlReportDir = reportDir;
    }
    
    protected File getHdlOutputDir() {
        return this.HdlOutputDir;
    }
    
    protected File getHdlReportDir() {
        return this.HdlReportDir;
    }
    
    // IModuleGenerateHDL member (until core's interface declares it)
    public boolean getDeliversSimgenFiles() {
        // Always true for every module built on this class.
        return true;
    }
    
    protected void generateWithVelocity(String outputFilename, String templateString,
            VelocityContext context, IMessageLogger logger,
            IQuartusSynthLink reporter) {
        // Passes this module along so the shared utility can report against it.
        AtlanticComponentUtilities.generateWithVelocity(outputFilename,
                templateString, context, logger, reporter, this);
    }
    
    // IModuleGenerateHDL member (until core's interface declares it)
    public List<String> getGeneratedModules() {
        // The default is a single module named after the module name. An override of the
        // one-argument overload changes both synthesis file lists, since they iterate over this
        // result.
        return this.getGeneratedModules(this.getModuleName());
    }
    
    public List<String> getGeneratedModules(String outputName) {
        List<String> l = new Vector<String>();
        l.add(outputName);
        return l;
    }
    
    /*
     * Return only the AvalonMaster connections
     */
    public List<AvalonMasterConnectionPoint> getAvalonMasterConnectionPoints() {
        // Filters by runtime type and keeps the order of getConnectionPoints. It returns a new,
        // possibly empty list on each call, and the same scheme applies to the three filters
        // below.
        ArrayList<AvalonMasterConnectionPoint> l =
                new ArrayList<AvalonMasterConnectionPoint>();
        
        for (IConnectionPoint p : this.getConnectionPoints()) {
            if (p instanceof AvalonMasterConnectionPoint) {
                l.add((AvalonMasterConnectionPoint) p);
            }
        }
        
        return l;
    }
    
    /*
     * Return only the AvalonSlave connections
     */
    public List<AvalonSlaveConnectionPoint> getAvalonSlaveConnectionPoints() {
        ArrayList<AvalonSlaveConnectionPoint> l =
                new ArrayList<AvalonSlaveConnectionPoint>();
        
        for (IConnectionPoint p : this.getConnectionPoints()) {
            if (p instanceof AvalonSlaveConnectionPoint) {
                l.add((AvalonSlaveConnectionPoint) p);
            }
        }
        
        return l;
    }
    
    /*
     * Return the previous 2 groups in a single list
     */
    public List<AvalonConnectionPoint> getAvalonConnectionPoints() {
        ArrayList<AvalonConnectionPoint> l =
                new ArrayList<AvalonConnectionPoint>();
        
        // Masters come before slaves in the combined list.
        l.addAll(this.getAvalonMasterConnectionPoints());
        l.addAll(this.getAvalonSlaveConnectionPoints());
        
        return l;
    }
    
    /*
     * Return only the AtlanticSource connections
     */
    public List<AtlanticSourceConnectionPoint> getAtlanticSourceConnectionPoints() {
        ArrayList<AtlanticSourceConnectionPoint> l =
                new ArrayList<AtlanticSourceConnectionPoint>();
        
        for (IConnectionPoint p : this.getConnectionPoints()) {
            if (p instanceof AtlanticSourceConnectionPoint) {
                l.add((AtlanticSourceConnectionPoint) p);
            }
        }
     
        return l;
    }
        
    /*
     * Return only the AtlanticSink connections
     */
    public List<AtlanticSinkConnectionPoint> getAtlanticSinkConnectionPoints() {
        ArrayList<AtlanticSinkConnectionPoint> l =
                new ArrayList<AtlanticSinkConnectionPoint>();
        
        for (IConnectionPoint p : this.getConnectionPoints()) {
            if (p instanceof AtlanticSinkConnectionPoint) {
                l.add((AtlanticSinkConnectionPoint) p);
            }
        }
        
        return l;
    }
    
    /*
     * Return the previous 2 groups in a single list
     */
    public List<AtlanticConnectionPoint> getAtlanticConnectionPoints() {
        ArrayList<AtlanticConnectionPoint> l =
                new ArrayList<AtlanticConnectionPoint>();
        
        // Sources come before sinks in the combined list.
        l.addAll(this.getAtlanticSourceConnectionPoints());
        l.addAll(this.getAtlanticSinkConnectionPoints());
        
        return l;
    }
    
    public static String getTag(ECatalogCardTag key) {
        // Only two tags have values. Any other tag leaves the switch and reaches the null return.
        switch (key) {
            case AUTHORSHIP:
                return "Example Silicon Inc.";
            case CONNECTION_TYPES:
                // Calling toString on a String literal returns the same text.
                return "avalon_streaming".toString();
        }
        return null;
    }
    
    public static Map<Class<?>, Object> getClassExtensions() {
        // Builds a new map on each call that links the documentation-info interface to an
        // anonymous implementation.
        HashMap<Class<?>, Object> map = new HashMap<Class<?>, Object>();
        
        Object o = new IElementClassDocumentationInfo(){
            @Override
            public List<IElementClassDocumentationInfo.IDocumentUrl>
                    getDocumentUrls() {
                // Each call builds a fresh list holding one datasheet entry taken from the GUI
                // strings.
                ArrayList<IElementClassDocumentationInfo.IDocumentUrl> urls =
                        new ArrayList<IElementClassDocumentationInfo.IDocumentUrl>();
                urls.add(new DocumentUrl(
                        AtlanticGuiStrings.DATASHEET_LABEL.toString(),
                        AtlanticGuiStrings.DATASHEET_URL.toString(),
                        IElementClassDocumentationInfo.IDocumentUrl.EDocType.DATASHEET));
                return urls;
            }
        };
        
        map.put(IElementClassDocumentationInfo.class, o);
        
        return map;
    }

    /*
     * Generation Support methods from the various public interfaces
     */
    @Override
    public IModuleGenerateHDL getGenerator() {
        return this;
    }
    
    // IModuleGenerateHDL
    @Override
    public void generateHDL(String outputName,
            IMessageLogger logger,
            IQuartusSynthLink reporter) {
        // The interface entry point always permits the simulation-model step.
        this.generateHDL(outputName, logger, reporter, true);
    }
    
    public void generateHDL(String outputName,
            IMessageLogger logger,
            IQuartusSynthLink reporter,
            boolean genSimmodelIfVhdl) {
        // Validate before elaborating
        if (!this.validate(logger)) {
            // On a validation failure the method returns before elaborate or setModuleName, so no
            // file is written and the module name is left unchanged.
            return;
        }
        
        this.elaborate();
        // The name is stored before the context is built, so a template reading it through "m"
        // sees the current output name.
        this.setModuleName(outputName);
        MessageUtils.infoF(logger, this, EMessageID.GenerationRelated,
                AtlanticComponentStrings.GENERATING_COMPONENT);
        
        VelocityContext context = this.getVelocityContext();
        
        // An empty template path means no .v file is written here, but the simulation-model step
        // below still runs.
        if (!this.getTemplate().equals("")) {
            String template =
                    AltFile.readResource(this.getClass(), this.getTemplate());
            // The path is joined with "/". For example, output dir "out" and name "fifo" give
            // "out/fifo.v".
            this.generateWithVelocity(this.getHdlOutputDir() + "/" +
                    outputName + VERILOG_EXT,
                    template, context, logger, reporter);
        }
        
        this.generateSimulationModel(outputName, logger, reporter, genSimmodelIfVhdl);
    }
    
    /*
     * When generating VHDL, additionally produce a functional simulation model.
     */
    protected void generateSimulationModel(String outputName,
            IMessageLogger logger,
            IQuartusSynthLink reporter,
            boolean genSimmodelIfVhdl) {
        // Both the caller's flag and the VHDL generation language are required. Verilog mode skips
        // this step even when the flag is true.
        if (genSimmodelIfVhdl && this.getGenerationLanguage().equals(HDLLanguage.VHDL)) {
            // Additionally generate a functional simulation model
            MessageUtils.infoF(logger, this, EMessageID.GenerationRelated,
                    AtlanticComponentStrings.GENERATING_FUNCTIONAL_SIMULATION_MODEL);
            AtlanticComponentUtilities.generateSimulationModel(this, outputName,
                    logger, reporter);
        }
    }
    
    /*
     * Modules will override this method or generateHDL above
     */
    protected String getTemplate() {
        // The default empty path makes generateHDL skip template rendering.
        return "";
    }
    
    /*
     * Extension support for the PTF filenames, HDL generation and fileset
     * interfaces
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E> E getExtension(Class<E> clazz) {
        // The cast always succeeds for these three interfaces because this class implements all of
        // them.
        if (clazz == IModuleGeneratedFilenamesForPTF.class)
            return clazz.cast(this);
        else if (clazz == IModuleGenerateHDL.class) {
            return clazz.cast(this);
        } else if (clazz == IModuleGenerateFileSets.class) {
            return clazz.cast(this);
        }
        
        return super.getExtension(clazz);
    }
    
    @Override
    public boolean hasExtension(Class clazz) {
        // This list must match the classes handled in getExtension, or callers would see an
        // extension reported but not returned.
        if (clazz == IModuleGeneratedFilenamesForPTF.class)
            return true;
        else if (clazz == IModuleGenerateHDL.class)
            return true;
        else if (clazz == IModuleGenerateFileSets.class)
            return true;
        
        return super.hasExtension(clazz);
    }
    
    @Override
    public void setGeneratedFilenamesLanguage(HDLLanguage language) {
        // Affects only the filename lists below, not what generation produces.
        this.filenamesLanguage = language;
    }
    
    @Override
    public List<String> getSimulationHdlFiles() {
        ArrayList<String> f  = new ArrayList<String>();
        // A .vho entry is listed only for VHDL, named from the module name: "fifo" gives
        // "__PROJECT_DIRECTORY__/fifo.vho". Any other language yields an empty list.
        if (this.filenamesLanguage == HDLLanguage.VHDL) {
            f.add("__PROJECT_DIRECTORY__/" + this.getModuleName() + ".vho");
        }
        return f;
    }
    
    // Return a list of all files needed to synthesize this module
    @Override
    public List<String> getSynthesisHdlFiles() {
        ArrayList<String> f  = new ArrayList<String>();
        // Lists the .v files only when the filenames language is exactly VERILOG.
        if (this.filenamesLanguage == HDLLanguage.VERILOG) {
            for (String s : getGeneratedModules()) {
                f.add("__PROJECT_DIRECTORY__/" + s + ".v");
            }
        }
        return f;
    }
    
    // Return a list of the files that cannot be simulated from a VHDL system
    @Override
    public List<String> getSynthesisOnlyHdlFiles() {
        ArrayList<String> f  = new ArrayList<String>();
        // The test is "not VHDL", so any non-VHDL language lists the .v files. With VERILOG the
        // result equals getSynthesisHdlFiles.
        if (this.filenamesLanguage != HDLLanguage.VHDL) {
            for (String s : getGeneratedModules()) {
                f.add("__PROJECT_DIRECTORY__/" + s + ".v");
            }
        }
        return f;
    }
    
    @Override
    public List<IModuleGenerateFileSets.IFileSet> getAvailableFilesets() {
        // Returns two new fileset objects on each call, one for Verilog and one for the VHDL
        // simulation model.
        List<IModuleGenerateFileSets.IFileSet> filesets =
                new ArrayList<IModuleGenerateFileSets.IFileSet>();
        filesets.add(new VerilogFileset());
        filesets.add(new SimgenFileset());
        return filesets;
    }
    
    private VelocityContext getVelocityContext() {
        // Each generation gets a fresh context. The keys "m" and "v" are the names templates use
        // for the module and the helper.
        VelocityContext context = new VelocityContext();
        context.put("m", this);
        context.put("v", new AtlanticVerilogHelper());
        return context;
    }
    
    /**
     * A single rendering serves both the Verilog synthesis and Verilog simulation purposes. The
     * display name is null.
     */
    private class VerilogFileset implements IFileSet {
        @Override
        public void generate(String outputName, IMessageLogger logger,
                IGenerateCallbacks link) {
            AtlanticModule.this.generateVerilogFiles(outputName, logger, link);
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public Collection<EFilesetPurpose> getPurpose() {
            Collection<EFilesetPurpose> purposes = new ArrayList<EFilesetPurpose>();
            purposes.add(EFilesetPurpose.SYNTH_VERILOG);
            purposes.add(EFilesetPurpose.SIM_VERILOG);
            return purposes;
        }
    }
    
    private class SimgenFileset implements IFileSet {
        /**
         * Compared against an extension already lowercased by getExtension, so a file named
         * "X.VHO" also matches.
         */
        private final String VHDL_MODEL_EXT = "vho";
        @Override
        public void generate(String outputName, IMessageLogger logger,
                IGenerateCallbacks link) {
            // Switches to VHDL so that generateHDL's simulation step runs. The language and
            // destination paths stay set on the module after this method returns.
            AtlanticModule.this.setGenerationLanguage(HDLLanguage.VHDL);
            AltTempDir outputDir = new AltTempDir("tmp_simgen");
            AltTempDir reportDir = new AltTempDir("tmp_report");
            AtlanticModule.this.setDestinationPaths(reportDir.getCleanDir(),
                    outputDir.getCleanDir());
            // Passes no reporter, and the three-argument generateHDL sets the simulation flag to
            // true.
            AtlanticModule.this.generateHDL(outputName, logger, null);
            
            File hdlDir = outputDir.getDir();
            // The finally block deletes both temporary directories even when forwarding throws.
            try {
                sendSimgenFile(outputName, hdlDir, logger, link);
            } finally {
                outputDir.delete();
                reportDir.delete();
            }
        }
        
        private void sendSimgenFile(String outputName, File outputDir,
                IMessageLogger logger, IGenerateCallbacks link) {
            for (File file : outputDir.listFiles()) {
                String name = file.getName();
                String extension = getExtension(name);
                // Each matching file is forwarded under the name outputName.vho, whatever its own
                // name is.
                if (VHDL_MODEL_EXT.equals(extension)) {
                    InputStream is = null;
                    OutputStream os = null;
                    try {
                        is = new FileInputStream(file);
                        os = link.getOutputStream(outputName + "." + VHDL_MODEL_EXT,
                                FileType.VHDL, IGenerateCallbacks.FileCategory.FILESET);
                        // Copies in 4096-byte chunks until read returns -1 at end of stream.
                        byte[] data = new byte[4096];
                        int n;
                        while ((n = is.read(data, 0, data.length)) > 0) {
                            os.write(data, 0, n);
                        }
                        // Closing here and nulling the references keeps the finally block from
                        // closing the streams again. IOExceptions are rethrown unchecked, and
                        // close failures in finally are ignored.
                        is.close();
                        is = null;
                        os.close();
                        os = null;
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                            }
                        }
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
        
        private String getExtension(String filename) {
            // With no dot, lastIndexOf gives -1 and the whole name is returned lowercased. For
            // example, "a.b.VHO" gives "vho".
            int dotIndex = filename.lastIndexOf('.');
            return filename.substring(dotIndex + 1).toLowerCase();
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public Collection<EFilesetPurpose> getPurpose() {
            Collection<EFilesetPurpose> purposes = new ArrayList<EFilesetPurpose>();
            purposes.add(EFilesetPurpose.SIM_VHDL);
            return purposes;
        }
    }
    
    public void generateVerilogFiles(String outputName,
            IMessageLogger logger, IGenerateCallbacks link) {
        // Mirrors generateHDL but does not call validate, and it sends the text to the callback
        // instead of writing into the output directory.
        this.elaborate();
        this.setModuleName(outputName);
        MessageUtils.infoF(logger, this, EMessageID.GenerationRelated,
                AtlanticComponentStrings.GENERATING_COMPONENT);
        
        VelocityContext context = this.getVelocityContext();
        String contents = null;
        
        if (!this.getTemplate().equals("")) {
            String template =
                    AltFile.readResource(this.getClass(), this.getTemplate());
            contents =
                    AtlanticComponentUtilities.getVelocityGeneratedContents(
                    template, context, logger, this);
        }
        
        // contents is still null when there is no template. sendToGenerateCallback then opens no
        // stream, so no file is produced.
        this.sendToGenerateCallback(outputName + VERILOG_EXT, contents,
                FileType.VERILOG, link);
    }
    
    protected void sendToGenerateCallback(String outputName, String contents,
            FileType fileType, IGenerateCallbacks link) {
        OutputStream os = null;
        BufferedWriter w = null;
        try {
            // Null contents means nothing is requested from the link.
            if (contents != null) {
                os = link.getOutputStream(outputName, fileType, IGenerateCallbacks.FileCategory.FILESET);
                // OutputStreamWriter without a charset encodes with the platform default.
                w = new BufferedWriter(new OutputStreamWriter(os));
                w.write(contents);
                w.close();
                os.close();
            }
        } catch (IOException e) {
            // I/O errors surface as unchecked exceptions. Close failures in the finally block are
            // ignored.
            throw new RuntimeException(e);
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
