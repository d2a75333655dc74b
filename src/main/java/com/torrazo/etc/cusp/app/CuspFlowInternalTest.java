package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGetFixedHdlName;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.IFileSet;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.common.logging.CuspLogger;
import com.torrazo.etc.tta.ui.DefaultLogging;
import com.torrazo.etc.cusp.entity.CuspCardProvider;
import com.torrazo.etc.cusp.entity.CuspElementClass;
import com.torrazo.etc.cusp.entity.CuspFactory;
import com.torrazo.etc.cusp.entity.CuspModule;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.synth.output.c.FileCopier;
import com.torrazo.etc.entitywiring.FileBasedGenerateCallbacks;
import com.torrazo.etc.entitywiring.mockentities.MockLibrarian;
import com.torrazo.etc.tta.Flow;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.librarianinterfaces.ICatalogCardProvider;
import com.torrazo.librarianinterfaces.ILibrarian;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * This class is suitable for use inside an IDE or other testing
 * environment.
 * It runs the Cusp high level synthesis flow from input SystemC to output
 * set of HDL files, and a set of scripts to perform the synthesis and
 * simulation of those files.
 */
public class CuspFlowInternalTest {

    /**
     * Appended to the output name to form the read-timing script file written into the dump
     * directory.
     */
    public static final String READ_TIMING_SUFFIX = ".read_timing.tcl";
    @Deprecated
	public static final int ANAL = 1455;
    @Deprecated
	public static final int LANG = 423;
    @Deprecated
	public static final int SYNTH = 1471;
	
	/**
	 * Both fields stay null until a runFlow call completes; each run overwrites them.
	 */
	private ICdfg cdfg;
	private String outputName;
	
	/**
	 * Synthesise an SC_MODULE from source, creating output files in the working
	 * dir passed in. The passed SC_MODULE is assumed to be at the top of
	 * the hierarchy, which will determine the names used for output files.
	 * <p>
	 * If there is only one SC_MODULE in the startingFile, it is used.
	 * If there is more than one, one matching the source file name is used,
	 * otherwise an error is given.
	 * 
	 * @param startingFile C/C++ file containing SC_MODULE
	 * @param workingDir Working Directory
	 */
	public void runFlow(File startingFile, File workingDir) {
	    // Uses the same default highest flow stage, 1983, as the overload that takes a module name
	    // and properties.
	    runFlow(startingFile, workingDir, null, 1983, null, null);
	}
	
	/**
	 * Synthesise an SC_MODULE from source, creating output files in the working
	 * dir passed in. The passed SC_MODULE is assumed to be at the top of
	 * the hierarchy, which will determine the names used for output files.
	 * <p>
	 * If the moduleName is null, and there is only one SC_MODULE in the
	 * startingFile, it is used.  If there is more than one, one matching the
	 * source file name is used, otherwise an error is given.
	 * <p>If moduleName is non-null, than that is used to look up a specific
	 * SC_MODULE
	 * 
	 * @param startingFile C/C++ file containing SC_MODULE
	 * @param workingDir Working Directory
	 * @param moduleName Name of SC_MODULE to compile, or null
	 * @param properties Cusp Properties settings.
	 */
	public void runFlow(File startingFile, File workingDir, String moduleName, Map<String, String> properties) {
	    runFlow(startingFile, workingDir, moduleName, 1983, properties, null);
	}

	/**
	 * Synthesise an SC_MODULE from source, creating output files in the working
	 * dir passed in. The passed SC_MODULE is assumed to be at the top of
	 * the hierarchy, which will determine the names used for output files.
	 * <p>
	 * If there is only one SC_MODULE in the startingFile, it is used.
	 * If there is more than one, one matching the source file name is used,
	 * otherwise an error is given.
	 * 
	 * @param startingFile C/C++ file containing SC_MODULE
	 * @param workingDir Working Directory
	 * @param highestFlowStage Flow steps to run.
	 */
    public void runFlow(File startingFile, File workingDir, int highestFlowStage) {
        runFlow(startingFile, workingDir, null, highestFlowStage, null, null);
    }

    /**
     * Synthesise an SC_MODULE from source, creating output files in the working
     * dir passed in. The passed SC_MODULE is assumed to be at the top of
     * the hierarchy, which will determine the names used for output files.
     * <p>
     * If there is only one SC_MODULE in the startingFile, it is used.
     * If there is more than one, one matching the source file name is used,
     * otherwise an error is given.
     * 
     * @param startingFile C/C++ file containing SC_MODULE
     * @param workingDir Working Directory
     * @param highestFlowStage Flow steps to run.
     * @param properties Cusp Properties settings.
     */
    public void runFlow(File startingFile, File workingDir, int highestFlowStage, Map<String, String> properties) {
        runFlow(startingFile, workingDir, null, highestFlowStage, properties, null);
    }

    /**
     * Synthesise an SC_MODULE from source, creating output files in the working
     * dir passed in. The passed SC_MODULE is assumed to be at the top of
     * the hierarchy, which will determine the names used for output files.
     * <p>
     * If there is only one SC_MODULE in the startingFile, it is used.
     * If there is more than one, one matching the source file name is used,
     * otherwise an error is given.
     * 
     * @param startingFile C/C++ file containing SC_MODULE
     * @param workingDir Working Directory
     * @param highestFlowStage Flow steps to run.
     * @param frontendArguments Arguments for the analysis steps, or null
     */
    public void runFlow(File startingFile, File workingDir, int highestFlowStage, String[] frontendArguments) {
        runFlow(startingFile, workingDir, null, highestFlowStage, null, frontendArguments);
    }

	
	/**
     * Synthesise an SC_MODULE from source, creating output files in the working
     * dir passed in. The passed SC_MODULE is assumed to be at the top of
     * the hierarchy, which will determine the names used for output files.
     * <p>
     * If moduleName is null, and there is only one SC_MODULE in the
     * startingFile, it is used.  If there is more than one, one matching the
     * source file name is used, otherwise an error is given.
     * <p>If moduleName is non-null, than that is used to look up a specific
     * SC_MODULE
     * 
     * @param startingFile C/C++ file containing SC_MODULE
     * @param workingDir Working Directory
     * @param highestFlowStage Flow steps to run.
     * @param moduleName Name of SC_MODULE to compile, or null
     * @param properties Cusp Properties settings.
     * @param analArgs Arguments for the analysis steps, or null
     */
    public void runFlow(File startingFile, File workingDir, String moduleName,
    		int highestFlowStage, Map<String, String> properties,
    		String[] analArgs) {
        // The same mock librarian is given to the card provider and the factory, so cards found
        // during analysis and modules created later share one catalog.
        CuspFactory factory = new CuspFactory();
        MockLibrarian librarian   = new MockLibrarian();
        ICatalogCardProvider cuspProvider = new CuspCardProvider();
        cuspProvider.setLibrarian(librarian);
        cuspProvider.initialise(librarian.createAdder());
        factory.setLibrarian(librarian);
        
        // Search through catalog cards, pullling out all that say they produce
        // SC_MODULEs...
        Collection<CuspElementClass> cuspCards;
        CuspElementClass cuspCard = null;
        try {
            // The pushed state is popped in the finally block, so the quieter Error-level logger
            // set here is dropped even if analysis or module selection exits by exception.
            CuspFlowState.pushState();
            CuspFlowState.setLogger(DefaultLogging.getLogger(), null, EMessageLevel.Error);
            CuspProperties.resetToDefault();
            
            // Passes whether an explicit module name was given.
            Collection<ICatalogCard> cards = factory.analyseFileForTest(startingFile, moduleName != null);
            cuspCards = new ArrayList<CuspElementClass>(cards.size());
            for (ICatalogCard card: cards) {
                // Cards whose element class is not a CuspElementClass are skipped and can never be
                // chosen.
                @SuppressWarnings("unchecked")
                IElementClass<IModule> ec = (IElementClass<IModule>) card.getObject(IElementClass.class);
                if (ec instanceof CuspElementClass) {
                    cuspCards.add ((CuspElementClass) ec);
                }
            }
            if (moduleName != null) {
                for (CuspElementClass card: cuspCards) {
                    // The match ignores case; if several cards match, the last one wins.
                    if (card.getName().equalsIgnoreCase(moduleName)) {
                        cuspCard = card;
                    }
                }
                if (cuspCard == null) {
                    CuspLogger log = CuspLogger.getLogger();
                    log.die("SC_MODULE named " + moduleName + " not found - unable to run test");
                }
            } else {
                // A single candidate is used without checking its name against the source file.
                if (cuspCards.size() == 1) {
                    cuspCard = cuspCards.iterator().next();
                } else {
                    CuspLogger log = CuspLogger.getLogger();
                    if (cuspCards.size() > 1) {
                        // Use this if we have a matching module.
                        String sourceName = startingFile.getName().toLowerCase();
                        for (CuspElementClass card: cuspCards) {
                            String name = card.getName().toLowerCase();
                            if (sourceName.equals(name)) {
                                cuspCard = card;
                                break;
                            } else if (sourceName.startsWith(name)) {
                                cuspCard = card;
                            }
                        }

                        // Backup plan - die, and suggest user selects a module
                        if (cuspCard == null) {
                            log.severe("More than one SC_MODULE is available.  Can't choose which one to");
                            log.severe("synthesise.  Please use '#pragma cusp_synthesise on' on one module.");
                            log.severe("SC_MODULES found are:");
                            for (CuspElementClass card: cuspCards) {
                                log.severe("  " + card.getName());
                            }
                            log.die("Aborting, unable to select SC_MODULE");
                        }
                    } else {
                        log.die("No suitable SC_MODULES found to synthesise");
                    }
                }
            }
        } finally {
            CuspFlowState.popState();
        }

        // Create Cusp module and output names and directories
        CuspModule cuspModule = (CuspModule) (cuspCard.newInstance());
        String moduleName2 = cuspModule.getElementClass().getName();
        File reportDir = new File(workingDir, moduleName2);
        File dumpDir = new File(reportDir, "dump");
        File hdlDir = new File(reportDir, "hdl");
        // Creating the dump directory also creates the report directory. The hdl directory is not
        // created here.
        dumpDir.mkdirs();
        IMessageLogger logger = DefaultLogging.getLogger();
        
        // Now run the CuspFlow for the root
        TestRecursiveQuartusLink recursiveLink = new TestRecursiveQuartusLink();
        // The link is built with outputName as it stands before this run; the field is only
        // updated from the flow afterwards.
        FileBasedGenerateCallbacks link = new FileBasedGenerateCallbacks (recursiveLink, reportDir, hdlDir, outputName);
        CuspFlowInternal flow = new CuspFlowInternal();
        flow.runTestFlow(startingFile, cuspModule, moduleName2, logger, link, properties, highestFlowStage, analArgs);
        cdfg = flow.cdfg;
        outputName = flow.outputName;

        // Take first one off the todo list so that we don't try and synth it again.
        recursiveLink.todoList.remove(new ModuleStub (cuspModule));
        
        // Recursively generate all other modules
        CuspLogger log = CuspLogger.getLogger();
        // The key comes from this package's DeviceFamily, but the lookup uses the
        // com.torrazo.etc.tta class. STRATIXII is the fallback when properties is null or the name
        // is not found.
        com.torrazo.etc.tta.DeviceFamily deviceFamily = null;
        if (properties != null)
            deviceFamily = com.torrazo.etc.tta.DeviceFamily.getFamilyByName (properties.get(DeviceFamily.DEVICE_FAMILY_KEY));
        if (deviceFamily == null)
            deviceFamily = com.torrazo.etc.tta.DeviceFamily.STRATIXII;
        while (!recursiveLink.todoList.isEmpty()) {
            ModuleStub stub = recursiveLink.todoList.remove();
            @SuppressWarnings("unchecked")
            IModule child = stub.recreate (librarian, logger);
            // The device family is applied before generation so that every child targets the same
            // family as the top level.
            if (child.hasExtension(ISetDeviceFamily.class)) {
                ISetDeviceFamily setDeviceFamilyExt = child.getExtension(ISetDeviceFamily.class);
                setDeviceFamilyExt.setDeviceFamily(deviceFamily);
            }
            // Returns the unique name assigned when the stub was first queued. A fixed HDL name
            // from IGetFixedHdlName is not used here.
            String outputName = recursiveLink.lookupChildName (child);
            String childEntity = child.getElementClass().getName();
            log.fine(String.format ("Recursive generate of child entity %s as %s ", childEntity, outputName));
            
            // A VHDL synthesis set is preferred over a Verilog one; see findHdlSet.
            IModuleGenerateFileSets.IFileSet hdlSet = findHdlSet(child);
            if (hdlSet != null) {
                hdlSet.generate(outputName, logger, link);
            } else {
                log.die("No generation extension found on child module (entity " +
                        child.getElementClass().getName() + ")");
            }
        }
        
        // The link is flushed before it is handed to the script writer below.
        link.flush();
        
        File quartusRootDir = CuspEnvironment.getQuartusHome();
        File cuspIncludeDir = CuspEnvironment.getCuspIncludeDir();
        
        // Now write Quartus scripts
        ScriptWriter sw = new ScriptWriter (quartusRootDir, cuspIncludeDir);
        String quartusDeviceName = deviceFamily != null ? deviceFamily.getQuartusName() : null;
        // The HDL directory is given relative to the dump directory, where the scripts are
        // written.
        sw.writeQuartusAndMsim (dumpDir, "../hdl", link, outputName, "System", startingFile, quartusDeviceName);
        
        // Any failure while writing the read-timing script is swallowed, so a missing template
        // does not fail the run.
        try {
            File readTiming = new File(dumpDir, outputName + READ_TIMING_SUFFIX);
            readTiming.delete();
            PrintWriter rt = new PrintWriter(new FileWriter(readTiming));
            Map<String, String> nameMap = new HashMap<String, String>();
            nameMap.put("#MODNAME", outputName);
            // Every "#MODNAME" in the template is replaced with the output name.
            try {
                FileCopier.copyWithReplace(rt, Flow.class, "read_timing.template.tcl", nameMap);
            } finally {
                rt.close();
            }
        } catch (Exception e) {
            // Ignore - just testing, this file isn't important 
        }
    }

    /** Find most suitable synthesisable HDL set.
     * <p>
     * If there is a set which outputs SYNTH_VHDL, use that.
     * Otherwise, if there is a set which outputs SYNTH_VERILOG, use that.
     * <p>
     * If neither of those work, return null.
     */
    private IFileSet findHdlSet(IModule child) {
        // Returns null when there is no file-set extension, no list of sets, or no synthesis set.
        if (!child.hasExtension(IModuleGenerateFileSets.class))
            return null;
        IModuleGenerateFileSets filesets = child.getExtension(IModuleGenerateFileSets.class);
        List<IFileSet> sets = filesets.getAvailableFilesets();
        if (sets == null)
            return null;
        IFileSet verilogSet = null;
        for (IFileSet set: sets) {
            Collection<EFilesetPurpose> purposes = set.getPurpose();
            if (purposes != null) {
                for (EFilesetPurpose purpose: purposes) {
                    // The first VHDL set found returns at once. Among Verilog sets the last one
                    // seen is kept. Sets with null purposes are skipped.
                    if (purpose == EFilesetPurpose.SYNTH_VHDL)
                        return set;
                    else if (purpose == EFilesetPurpose.SYNTH_VERILOG)
                        verilogSet = set;
                }
            }
        }
        return verilogSet;
    }

    /** Gets the Cdfg which represents the top level module, or null if no run
     * of the flow has been made yet. */
    public ICdfg getCdfg() {
        return cdfg;
    }

    /** Gets the name used for output files. */
    public String getOutputName() {
        return outputName;
    }

    /**
     * Queues up each subinstance of the root module for structural synthesis.
     */
    static class TestRecursiveQuartusLink implements IQuartusSynthLink {
        /**
         * FIFO of module variants still to generate. names maps each distinct stub to its unique
         * HDL name, and usedNames keeps those names distinct.
         */
        Queue<ModuleStub> todoList = new LinkedList<ModuleStub> ();
        Map<ModuleStub, String> names = new HashMap<ModuleStub, String> ();
        int id = 0;
        Set<String> usedNames = new HashSet<String> ();
        
        /** Look up the name of the specified module. */
        String lookupChildName (IModule module) {
            ModuleStub stub = new ModuleStub (module);
            return names.get(stub);
        }
        
        @Override
        public String getChildTypeName(IModule module) {
            ModuleStub stub = new ModuleStub (module);
            // Only the first request for a given stub assigns a name and queues it; repeat
            // requests reuse the name.
            if (!names.containsKey(stub)) {
                String name = module.getElementClass().getName();
                if (usedNames.contains(name)) {
                    // Name already taken by another stub: add a numeric suffix.
                    String baseName = name;
                    // The id counter is shared across all base names, so suffixes are not numbered
                    // per name. For example, a second "fifo" becomes "fifo_0", a second "adder"
                    // then becomes "adder_1", and a third "fifo" becomes "fifo_2".
                    while (usedNames.contains (name))
                        name = baseName + "_" + (id++);
                }
                usedNames.add (name);
                names.put (stub, name);
                todoList.add (stub);
            }
            // A fixed HDL name overrides the returned name only. The stub is still registered and
            // queued under the generated name, and the fixed name is not added to usedNames.
            IGetFixedHdlName fixedName = module.getExtension(IGetFixedHdlName.class);
            if (fixedName != null) {
                String name = fixedName.getFixedHdlName();
                if (name != null)
                    return name;
            }
            return names.get(stub);
        }

        @Override
        public void registerFiles(Collection<File> name) {
            // Nothing to do
        }

        @Override
        public void registerName(String hdlName, String instName, File file, int line) {
            // Nothing to do
        }
        
    }

    /**
     * Contains the complete set of information needed to recreate a module.
     * This contains its element class and a list of parameters required to
     * recreate it.
     * <p>This stub can be compared with other stubs for equality, and hashed into
     * sets.
     */
    static class ModuleStub {
        /**
         * Keys are upper-cased parameter names. Parameters that differ only in case collapse to a
         * single entry.
         */
        private Map<String, String> parameters;
        private String entityName;
        private IElementClass<IModule> ec;

        @SuppressWarnings("unchecked")
        ModuleStub (IModule module) {
            this.ec = module.getElementClass();
            entityName = module.getElementClass().getName();
            parameters = new HashMap<String, String> ();
            for (IParameterDescriptor p: module.getParameterDescriptors()) {
                    String name = p.getName();
                    String value = module.getValueString(name);
                    // Parameter names are stored in upper case.
                    parameters.put (name.toUpperCase(), value);
            }
        }
        
        @SuppressWarnings("unchecked")
        public IModule recreate (ILibrarian librarian, IMessageLogger logger) {
            // Values are set back using the upper-cased names stored in the constructor.
            IModule child = ec.newInstance();
            for (Map.Entry<String, String> entry: parameters.entrySet())
                child.setValueString(entry.getKey(), entry.getValue());
            return child;
        }
        
        private String internalString = null;
        
        /**
         * Cached. This is valid because entityName and parameters never change after construction.
         * Names are sorted so that map order cannot affect equality. For example, entity "fir"
         * with WIDTH=8 and DEPTH=4 gives "firDEPTH=>4WIDTH=>8".
         */
        private String getInternalString() {
            if (internalString == null) {
                StringBuilder internal = new StringBuilder();
                internal.append (entityName);
                List<String> paramNames = new LinkedList<String>(parameters.keySet());
                Collections.sort(paramNames);
                for (String name: paramNames) {
                    internal.append(name);
                    internal.append("=>");
                    internal.append (parameters.get(name));
                }
                internalString = internal.toString();
            }
            return internalString.toString();
        }
        
        @Override
        public int hashCode() {
            // Hashes the same string that equals compares, keeping the two consistent for HashMap
            // keys.
            return getInternalString().hashCode();
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj instanceof ModuleStub) {
                ModuleStub stub = (ModuleStub) obj;
                // Identity is the entity name plus parameters. The element class object itself is
                // not compared.
                return getInternalString().equals(stub.getInternalString());
            } else {
                return super.equals(obj);
            }
        }
        
        @Override
        public String toString() {
            return getInternalString();
        }
    }
}
