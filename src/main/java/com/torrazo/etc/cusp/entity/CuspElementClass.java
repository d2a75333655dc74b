package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassLocationInfo;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassSuperset;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.etc.cusp.analysis.AnalFlow;
import com.torrazo.etc.cusp.analysis.ctor.ConnectionPointBuilderWalker;
import com.torrazo.etc.cusp.analysis.ctor.SupersetWidthExtract;
import com.torrazo.etc.cusp.app.CuspProperties;
import com.torrazo.etc.cusp.app.DebugDottyDump;
import com.torrazo.etc.cusp.app.Main;
import com.torrazo.etc.cusp.cdfg.CdfgDump;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.common.CuspEnvironment;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.edg.ClassStructType;
import com.torrazo.etc.cusp.edg.Expr;
import com.torrazo.etc.cusp.edg.Field;
import com.torrazo.etc.cusp.edg.IntConstantExpr;
import com.torrazo.etc.cusp.edg.NontypeTemplateParam;
import com.torrazo.etc.cusp.edg.TemplateParam;
import com.torrazo.etc.cusp.edg.Type;
import com.torrazo.etc.cusp.flowstate.CuspFlowState;
import com.torrazo.etc.cusp.functionunit.FUParameterTemplate;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.functionunit.FunctionUnitList;
import com.torrazo.etc.cusp.helper.IEntityHelper;
import com.torrazo.etc.cusp.language.fromedg.EInfoStringTag;
import com.torrazo.etc.cusp.language.fromedg.ParseTreeToCdfg;
import com.torrazo.etc.cusp.language.fromedg.TypeUtils;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;
import com.torrazo.etc.cusp.parse.ParseHelper;
import com.torrazo.utilities.NameDecorator;
import com.torrazo.librarianinterfaces.ECatalogCardTag;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.privateinterfaces.tclwriter.ICuspElementClass;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Represents an Entity
 */
public class CuspElementClass implements IElementClass<IModule>, IModuleClassLocationInfo, IModuleClassSuperset, IElementClassDocumentationInfo, IElementClassCoreInfo, ICuspElementClass, ICatalogCard2
{
    /** reference to the VIP Librarian managing this Entity */
    CuspLibrarianProxy librarian;

    /** class constructor and pragmas; null once the analysis has been finished */
    private ParseTree parseTree;

    /** properties file */
    File sourceFile;

    /**
     * Decides getVendorID and the OpenCore Plus and encryption queries.
     */
    boolean encrypted;

    /** the associated files */
    private Collection<File> files;

    /**
     * Loaded lazily by getHelper and then cached.
     */
    private IEntityHelper helper = null;

    String entityName;

    /** file in which the module is declared */
    private File locationFile;
    /** line at which the module is declared */
    private int locationLine;

    /** has formal parameters? */
    private boolean templated = false; // overwritten by finishAnalysing

    /** parameters */
    List<CuspParameterStatic> paramStatics = Collections.emptyList(); // overwritten by finishAnalysing

    /** map from tags to their values */
    private Map<EInfoStringTag, String> infoMap;

    /** Boolean qualities of entity class */
    private Set<EClassFlag> flagSet;

    /** Cache of value for connection_types e-String */
    private String connectionTypes = null;

    /** The lazy-loaded list of document URLs */
    private List<IElementClassDocumentationInfo.IDocumentUrl> documentUrls;

    /** The lazy-loaded list of device supported information */
    private Collection<DeviceSupportInfo> devSupportInfo;

    /** The lazy-loaded error messages */
    private Collection<String> deferredErrors = new LinkedHashSet<String>();

    /** An analyser produced cdfg */
    private ICdfg ctorCdfg = null; // overwritten by finishAnalysing

    /** a supereset of ports or null if can't support */
    private Collection<IPort> supersetPorts = null;

    /** Default view classes supported by this instance */
    private List<Class<? extends ICuspModuleView>> viewClasses;

    /**
     * Values may be null when the matching info string is absent.
     */
    private HashMap<String, String> catalogCard2Tags;

    /**
     Constructs a new elementClass given the result of parsing the module.
     @param librarian the librarian that is instantiating this class.
     */
    public CuspElementClass(CuspLibrarianProxy librarian, File sourceFile, boolean encrypted, Map<String, String> pragmas,
            ParseHelper.ParsedModule parseModule, Collection<File> sourceFiles, FunctionUnitList fuList)
    {
        this.sourceFile = sourceFile;
        this.encrypted = encrypted;

        ClassStructType module = parseModule.getModule();

        entityName = module.getName();
        Location location = module.getLocation();
        locationFile = new File(location.fileName);
        locationLine = location.line;

        // Order matters: getExtensionClassView returns the first class here that implements a
        // requested extension.
        viewClasses = new ArrayList<Class<? extends ICuspModuleView>>();
        viewClasses.add(CuspModule.class);
        viewClasses.add(CuspFunctionalModel.class);
        viewClasses.add(CuspCycleAccurateModel.class);
        viewClasses.add(CuspGenerator.class);
        viewClasses.add(CuspGeneratorV1.class);
        viewClasses.add(CuspGeneratePTF.class);

        ParseTreeToCdfg pttc = new ParseTreeToCdfg(fuList);

        infoMap = pttc.findInfoStrings(module);

        // Flags come from the properties of Main; the cycle model is on unless turned off, and
        // logging only errors is off unless turned on.
        this.flagSet = EnumSet.noneOf(EClassFlag.class);
        if (CuspProperties.getBool(Main.class, "logOnlyErrors", false))
        {
            flagSet.add(EClassFlag.LOG_ONLY_ERRORS);
        }

        if (CuspProperties.getBool(Main.class, "provideCycleAccurateModel", true))
        {
            flagSet.add(EClassFlag.PROVIDE_CYCLE_MODEL);
        }

        // if the helper class is loaded, we should add its source files

        try {
            ClassLoader myLoader = getClass().getClassLoader();
            // getHelper() may load the helper class from the source file's directory, and it
            // returns null when loading fails.
            helper = getHelper(); // this might cause the helper to be loaded;
            if (helper != null) // can happen while loading
            {
                ClassLoader helperLoader = helper.getClass().getClassLoader();
                // Only a helper loaded by a separate URLClassLoader contributes its jars or
                // directories; a helper on this class's own loader would otherwise add this
                // class's whole classpath to the source files.
                if (helperLoader != myLoader && helperLoader instanceof URLClassLoader)
                {
                    URL[] urls = ((URLClassLoader) helperLoader).getURLs();

                    List<File> allSourceFiles = new ArrayList<File>(sourceFiles.size() + urls.length);
                    allSourceFiles.addAll(sourceFiles);
                    boolean isWin32 = CuspEnvironment.isWin32();
                    for (URL url : urls)
                    {
                        // Only file URLs name something on disk; other protocols are skipped.
                        if (url.getProtocol().equals("file"))
                        {
                            String fileName = url.getFile();
                            // URL.getFile() on a Windows file URL keeps a slash before the drive
                            // letter, so "file:/C:/h/helper.jar" gives "/C:/h/helper.jar" and the
                            // first character is dropped to give "C:/h/helper.jar".
                            if (isWin32) fileName = fileName.substring(1);
                            allSourceFiles.add(new File(fileName));
                        }
                    }
                    sourceFiles = Collections.unmodifiableList(allSourceFiles);
                }
            }
        }
        catch(ClassCastException e)
        {
        }
        // If the helper lookup threw ClassCastException, sourceFiles is still the caller's
        // collection.
        this.files = sourceFiles;

        connectionTypes = pttc.getInterfaceBusses(module);
        // Kept only until the first getObject(IElementClass.class) runs finishAnalysing, which
        // reads it and then drops it.
        parseTree = new ParseTree(pragmas, pttc, parseModule, fuList);
        this.librarian = librarian;

        /* copy info into the catalog card 2 tags */
        catalogCard2Tags = new HashMap<String, String>();
        // Values are null when the module gives no such info string.
        catalogCard2Tags.put("COMPONENT_HIDE_FROM_QUARTUS", infoMap.get(EInfoStringTag.HIDE_FROM_QUARTUS));
        catalogCard2Tags.put("COMPONENT_HIDE_FROM_QSYS", infoMap.get(EInfoStringTag.HIDE_FROM_QSYS));
}

    // This collects all the ephemera associated with the parse tree;
    // after finishAnalyising() it is set to null;
    private static class ParseTree
    {
        private final Map<String, String> pragmas;
        private final ParseTreeToCdfg pttc;
        private final ParseHelper.ParsedModule parseModule;
        private final FunctionUnitList fuList;

        public ParseTree(Map<String, String> pragmas, ParseTreeToCdfg pttc, ParseHelper.ParsedModule parseModule, FunctionUnitList fuList)
        {
            this.pragmas = pragmas;
            this.pttc = pttc;
            this.parseModule = parseModule;
            this.fuList = fuList;
        }
    }


    @Override
    public Class<?> getType()
    {
        return IElementClass.class;
    }

    @Override
    public Class<?> getSubtype()
    {
        return IModule.class;
    }

    @Override
    public String getName()
    {
        return entityName;
    }

    @Override
    public IVersion getVersion()
    {
        // Without a VERSION info string the current Cusp version is reported.
        String version = infoMap.get(EInfoStringTag.VERSION);
        if (version != null)
        {
            // A value of "2.1; short text; long text" gives the parts "2.1", "short text" and
            // "long text", each trimmed.
            String[] parts = version.split(";");
            
            for (int i=0; i<parts.length; i++) {
                parts[i] = parts[i].trim();
            }

            // Missing second or third parts become null; anything after the third part is ignored.
            String shortString = (parts.length > 1) ? parts[1] : null;
            String longString = (parts.length > 2) ? parts[2] : null;
            return new CuspVersion(parts[0], shortString, longString);
        }
        else
            return CuspVersion.currentVersion();
     }

    @Override
    public String getDisplayName()
    {
        String displayName = infoMap.get(EInfoStringTag.DISPLAY_NAME);
        if (displayName == null)
        {
            displayName = entityName;
        }
        return displayName;
    }

    @Override
    public String getDescription()
    {
        return infoMap.get(EInfoStringTag.DESCRIPTION);
    }

    @Override
    public List<String> getCategories()
    {
        String category = infoMap.get(EInfoStringTag.CATEGORY);
        // An empty category string gives no categories instead of an empty name.
        if (category == null || category.length() == 0)
        {
            return Collections.emptyList();
        }
        else
        {
            return Collections.singletonList(category);
        }
    }

    public String getAuthorship()
    {
        return infoMap.get(EInfoStringTag.AUTHORSHIP);
    }

    /**
        @param key tag whose value is being retrieved.
        @return the value of the tag, or null if the tag is not supported.
    */
    @Override
    public String getTag(ECatalogCardTag key) {
        switch(key)
        {
        case CONNECTION_TYPES:
            // CONNECTION_TYPES is the only tag answered; it is computed once in the constructor.
            return connectionTypes;
        default:
            return null;
        }
    }

    /** Properties File which defines this Cusp Component */
    public File getSourceFile() { return sourceFile; }

    /**
     * Method to return a list of files associated with the ElementClass. These could be the
     * source code, additional reference files or other necessary files.
     */
    @Override
    public Collection<File> getSourceFiles() { return files; }

    @Override
    public <T> T getObject(Class<T> clazz)
    {
        // Requests for any other type return null and do not trigger the analysis.
        if ( !IElementClass.class.equals(clazz) )
            return null;

        // The parse data is consumed once: the first IElementClass request finishes the analysis
        // and clears parseTree, so later calls skip it.
        if (parseTree != null) {
            finishAnalysing();
            parseTree = null;
        }
        return (T) this;
    }
    
    /**
     * Requires parseTree to be non-null; the values are read out of it before the flow state is
     * pushed.
     */
    public void finishAnalysing() {
        // we group local values from above into one object to avoid contaminating the object with too
        // many members that are not needed after the first call to (readParameters);
        Map<String, String> pragmas = parseTree.pragmas;
        ParseTreeToCdfg pttc = parseTree.pttc;
        ClassStructType module = parseTree.parseModule.getModule();
        FunctionUnitList fuList = parseTree.fuList;

        try {
            CuspFlowState.pushState();

            ErrorLogger errLog = new ErrorLogger();

            // errLog records only Error-level messages; see ErrorLogger.
            CuspFlowState.setLogger(errLog, null, EMessageLevel.Error);
            ParseHelper.setPragmaProperties(pragmas);
            CuspFlowState.setFuList(fuList);

            // read the object from the parse to generate parameter Statics map
            ParseTreeToCdfg.CtorInfo info = pttc.findConstructor(module);

            Map<String, Object> defaultGenerics = new HashMap<String, Object>();

            List<CuspParameterStatic> statics = new ArrayList<CuspParameterStatic>();

            List<ParseTreeToCdfg.CtorArg> ctorArgs = info.getCtorArgs();

            NameDecorator dec = new NameDecorator(true);

            // Only non-type template parameters become statics, all with class Long; type template
            // parameters are skipped.
            for (TemplateParam arg : parseTree.parseModule.getParams()) {
                String argName = arg.getName();
                if (arg instanceof NontypeTemplateParam) {
                    NontypeTemplateParam ntArg = (NontypeTemplateParam)arg;

                    Expr defExpr = ntArg.getDefaultValue();
                    CdfgType type = TypeUtils.getType( defExpr.getType(), null );
                    Class<?> clazz = Long.class;
                    Object defValue = null;
                    // The default is known only when it is an integer constant; any other
                    // expression leaves it null.
                    if (defExpr instanceof IntConstantExpr)
                        defValue = ((IntConstantExpr)defExpr).getLongValue();

                    // Template names are registered first, so a ctor argument with a clashing name
                    // is decorated below.
                    dec.add(argName);
                    statics.add(new CuspParameterStatic(argName, CuspParameterStatic.Kind.TEMPLATE,type,null,clazz,defValue));
                    defaultGenerics.put(argName,defValue);
                }
            }

            // At this point statics holds only template parameters, so templated means "has at
            // least one non-type template parameter".
            templated = !statics.isEmpty();

            //
            // note whether any default value could not be deduced at compile time
            //
            boolean complexDefault = false;
            for (ParseTreeToCdfg.CtorArg arg : ctorArgs)
            {
                if (arg.getDefault() == null)
                    complexDefault = true;
            }

            for (ParseTreeToCdfg.CtorArg arg : ctorArgs)
            {
                String argName = arg.getName();
                // When the decorated name differs from argName, only the characters past argName's
                // length are kept and appended to argName, so the argument keeps its own spelling
                // and case as a prefix.
                String decName = dec.decorate(argName+"[ctor]");
                if (!argName.equalsIgnoreCase(decName))
                {
                    argName = argName + decName.substring(argName.length());
                }

                Object argDefault = arg.getDefault();
                // A default that could not be worked out at compile time is stored as "" rather
                // than null.
                if (argDefault == null)
                    argDefault = "";

                statics.add(
                    new CuspParameterStatic(argName, CuspParameterStatic.Kind.CTOR, arg.getType(), arg.getSystemcType(),arg.getParamClass(),argDefault));

                defaultGenerics.put(argName,argDefault);
            }

            // check to see if we need to add an AUTO_PARAM for each FU selected by a module

            Collection<FunctionUnit> fus = pttc.getInterfaceFunctionUnits(module);

            // does this Cusp Component have Avalon-ST port fields?
            if (isModuleSystem(module)) {
                // Appended last, so getExtensionClassView returns it only when no earlier view
                // class matches.
                this.viewClasses.add(CuspModuleSystem.class);
                }

            //
            // We always want to add a DEVICE_FAMILY statics, so that we can always
            // get the device family to compile this hardware against.
            //
                statics.add( new CuspParameterStatic(
                        "AUTO_DEVICE_FAMILY",
                        "",
                        IParameterRequestSystemInfo.ESystemInfoType.DEVICE_FAMILY ) );
            
            // get a list of all vip fu's which are auto, and add parameters for those that have different names per vip
            addAutoParams(statics, fus);
            
            // Always true here, because AUTO_DEVICE_FAMILY has just been added.
            if (!statics.isEmpty()) {
                paramStatics = statics;
            }

            boolean hashDefinesAffectPorts = false;

            IEntityHelper entityHelper = getHelper(); // used to get set parameters mode
            if (entityHelper != null) {
                try
                {
                    // LinkageError covers helpers built against an interface without these
                    // methods; either call may be missing independently.
                    if (entityHelper.instanceHasHashDefines()) {
                        hashDefinesAffectPorts = true; // hashdefines in any form prevent a superset
                    }
                } catch (LinkageError e) {} // helper may lack this method
                // When the helper provides hashDefinesAffectPorts, its answer replaces the
                // instanceHasHashDefines result; the earlier result stands only if this call
                // throws LinkageError.
                try
                {
                    hashDefinesAffectPorts = entityHelper.hashDefinesAffectPorts();
                } catch (LinkageError e) {} // helper may lack this method
            }

            boolean hasSuperset = true;

            if (templated) { // no superset allowed for templated modules
                hasSuperset = false;
            }

            if (!isSupersetPossible(fus)) {
                hasSuperset = false;
            }

            if (hashDefinesAffectPorts) { // ports may be affected by hashdefines
                hasSuperset = false;
            }
            // The conversion runs even when isSupersetPossible fails, so ctorCdfg can still be set
            // for getElaborationCallback while supersetPorts ends up null.
            if (!hashDefinesAffectPorts && !templated) {
                try {
                    ICdfg cdfg = ParseTreeToCdfg.convert(module, fuList);
                    // The back-reference lets code working on the cdfg reach this element class.
                    cdfg.getModules()[0].setElementClass(this); // make the elementClass available to the cdfg
                    DebugDottyDump.resetCounter(10);
                    CdfgDump.dumpDotty(cdfg, "Constructor_Language");

                    AnalFlow analysisFlow = new AnalFlow();
                    analysisFlow.runSupersetFlow(cdfg);
                    // Assigned before extraction, so ctorCdfg stays set even if
                    // SupersetWidthExtract throws.
                    ctorCdfg = cdfg;

                    SupersetWidthExtract extract = new SupersetWidthExtract();
                    Collection<IPort> superset = extract.getSuperset(cdfg);
                    supersetPorts = superset;
                    if (superset == null)
                        hasSuperset = false;

                } catch (Exception e) {
                    e.getStackTrace();
                    // Any exception from conversion, analysis or extraction only disables the
                    // superset; the error is not reported.
                    hasSuperset = false; // turn this off if any exception is thrown
                }
            }

            // Clears the ports whenever any condition above failed, even if extraction produced a
            // list.
            if (!hasSuperset) { // can only have a superset sometimes, let's not make a mistake about that
                supersetPorts = null;
            }



        } finally {
            CuspFlowState.popState();
        }
    }

    public ICdfg getCtorCdfg()
    {
        return ctorCdfg;
    }

    /**
     * Collects Error-level messages only, one per line; getOutput() is null until the first error,
     * while toString() returns "(no errors)".
     */
    public class ErrorLogger implements IMessageLogger
    {
        private StringBuffer output = null;

        @Override
        public void receiveMessage(IMessage message)
        {
            String string = message.getProblemDescription();
            if (message.getLevel() == EMessageLevel.Error)
            {
                if (output == null)
                    output = new StringBuffer();

                output.append(string).append("\n");
            }
        }

        public String getOutput()
        {
            return output != null ? output.toString() : null;
        }

        @Override
        public String toString()
        {
            return output != null ? output.toString() : "(no errors)";
        }
    }
    /**
     * True when any field has a class type whose FU tag names an Avalon-ST input or output port,
     * compared ignoring case.
     */
    private boolean isModuleSystem(ClassStructType module) {
        for(Field field : module.getFields()) {
            Type type = field.getType();
            if (type instanceof ClassStructType) {
                ClassStructType classtype = (ClassStructType) type;
                String mode = ParseHelper.getTag(classtype, ParseHelper.Tag.FU);
                if (mode != null &&
                    (mode.equalsIgnoreCase("alt_avalon_st_input_port") || 
                     mode.equalsIgnoreCase("alt_avalon_st_output_port"))
                   ) {
                    return true;
                }
            }
        }
        return false;
    }
    public boolean isFlagSet(EClassFlag flag)
    {
        return flagSet.contains(flag);
    }

    private void addAutoParams(List<CuspParameterStatic> statics, Collection<FunctionUnit> fus)
    {
        // The TreeMap orders auto parameters by name and keeps only the last static for a repeated
        // name.
        Map<String, CuspParameterStatic> autoStatics = new TreeMap<String, CuspParameterStatic>();
        
        for (FunctionUnit fu : fus)
        {
            for (FUParameterTemplate param : fu.getTemplate().getParameters())
            {
                if (param.getAutoClassName() != null)
                {
                    String fuName = fu.getExtName();

                    String name = makeEnvCheckParamName(fuName, param);
                    CuspParameterStatic pstatic = new CuspParameterStatic(name, param.getDefault(), fuName, param, fu.getArraySize());
                    autoStatics.put(name, pstatic);
                }
            }
        }
        statics.addAll(autoStatics.values());
    }

    /**
     * Converts fu, param into a string that can be used as an automatic parameter name.
     */
    public static String makeEnvCheckParamName(String fuName, FUParameterTemplate param)
    {
        // For example, FU "dout" with parameter "width" gives "AUTO_DOUT_WIDTH"; names that differ
        // only in case map to the same parameter.
        return "AUTO_" + fuName.toUpperCase() + "_" + param.getParamName().toUpperCase();
    }

    /**
     * Checks if the code generate of a superset is likely to succeed.
     *
     * @param fus a collection of fu's to check.
     * @return true if the superset can be generated.
     */
    private boolean isSupersetPossible(Collection<FunctionUnit> fus)
    {
        // An empty collection of FUs allows a superset.
        for (FunctionUnit fu : fus)
        {
            // superset no capable if there any non-vip interfaces
            if (fu.getArraySize() == 0)
                return false;
            // not the job of the superset code to check superset for exports
            if (fu.getTemplate().isExport())
                return false;
        }
        return true;
    }

    /**
     * Return the librarian which loaded the component.
     *
     * @return the librarian which loaded the component.
     */
    public CuspLibrarianProxy getLibrarian()
    {
        return librarian;
    }

    public IEntityHelper getHelper()
    {
        // A failed load leaves helper null, so each later call retries the load and prints the
        // warning again.
        if(helper == null) {
            String helperClassName = infoMap.get(EInfoStringTag.ENTITY_HELPER_CLASS);

            helper = EntityHelperFactory.loadHelper(sourceFile.getParentFile(), helperClassName);
            if (helper == null) {
                System.err.println("================================");
                System.err.println("WARNING");
                System.err.println("Loading of parameter helper FAILED! In the VIP cores, this will mean that the core will produce bad RTL! Attemped to load helper from:");
                System.err.println(sourceFile.getParentFile() + "/" + helperClassName);
                System.err.println("================================");
               }
        }
        return helper;
    }

    /**
     * @return the string form of the helper.
     */
    @Override
    public String getHelperName()
    {
        IEntityHelper entityHelper = getHelper();
        return entityHelper != null ? entityHelper.toString() : null;
    }

    /**
     * The helper class name given in the info strings.
     */
    @Override
    public String getHelperJarName()
    {
        String helperClassName = infoMap.get(EInfoStringTag.ENTITY_HELPER_CLASS);
        return helperClassName;
    }

    /**
     * Both calls parse their info strings and add unknown values here; the LinkedHashSet keeps
     * each message once, in first-seen order, even though getCertifications re-parses on every
     * call.
     */
    public Collection<String> getDeferredErrors()
    {
        // force the certificates and device families to be checked
        this.getCertifications();
        this.getSupportedDeviceFamilies();
        return deferredErrors;
    }

    public File getLocationFile() {
        return locationFile;
    }

    public int getLocationLine() {
        return locationLine;
    }

    /**
     * Indicates whether this class has template parameters.
     * @return whether this class has template parameters.
     */
    public boolean isTemplated()
    {
        return templated;
        }

    @Override
    public IModule newInstance() {
        // An absent or empty default name falls back to "my_" plus the entity name, for example
        // "my_scaler".
        String defaultName = infoMap.get(EInfoStringTag.DEFAULT_NAME);
        if (defaultName == null || defaultName.length() == 0)
        {
            defaultName = "my_" + getName();
        }
        return new CuspModule(this, defaultName);
    }

    public Class<? extends IElement> getInstanceType()
    {
        return CuspModule.class;
    }

    /**
     Return the parameter statics: each template argument (in order)
     first, then each ctor argument (in order), then the automatic parameters.

     @return an unmodifiable view of the parameter statics.
    */
    @Override
    public Collection<IParameterStatics> getParameterStatics()
    {
        // An empty list until finishAnalysing has run; the view follows later changes to
        // paramStatics.
        return Collections.<IParameterStatics>unmodifiableList(paramStatics);
    }

    public List<CuspParameterStatic> getCuspParameterStatics()
    {
        return paramStatics;
    }

    /**
     * Find a given parameters based on its name.
     *
     * @param name
     *            its name.
     * @return the statics associated with the parameter or null if non exists.
     */
    public CuspParameterStatic findParameter(String name)
    {
        for (CuspParameterStatic param : paramStatics)
        {
            // Matching ignores case and returns the first match in statics order.
            if (param.getName().equalsIgnoreCase(name))
            {
                return param;
            }
        }
        return null;
    }

    //
    // Extension interfaces on the elementClass
    //

    @Override
    public boolean hasExtension(Class clazz)
    {
        // Only interfaces this class itself implements count; view classes and the helper are not
        // consulted.
        if (clazz.isInstance(this))
            return true;
        return false;
    }

    @Override
    public <T> T getExtension(Class<T> clazz)
    {
        if (clazz.isInstance(this))
            return clazz.cast(this);
        return null;
    }


    /**
     Return the first view class implementing the given extension, or null.
     Used by the model viewer
     */
    Class<? extends ICuspModuleView> getExtensionClassView(Class<?> clazz)
    {
        // Returns the first match in viewClasses order, so the order the constructor adds them in
        // decides which view wins.
        for (Class<? extends ICuspModuleView> viewClazz : viewClasses)
        {
            if (clazz.isAssignableFrom(viewClazz))
            {
                return viewClazz;
            }
        }
        return null;
    }

    @Override
    public boolean instanceHasExtension(Class<?> clazz)
    {
        // find the id in the cusp elementClass, assigned to the element class (this)
        // if extension doesn't exist then return false

        if(getExtensionClassView(clazz) != null)
            return true;

        IEntityHelper entityHelper = getHelper(); // used to get set parameters mode
        if (entityHelper != null) {
            // ask the helper class whether it provides the extension.
            try {
                if (!entityHelper.instanceHasExtension(clazz))
                    return false;
                return true;
            } catch (IncompatibleClassChangeError e) {
                return false;
            }
        }

        return false;
    }

    @Override
    public Collection<IPort> getSupersetPorts()
    {
        return supersetPorts;
    }



    /**
     * @return a list of document URLs.
     */
    @Override
    public List<IDocumentUrl> getDocumentUrls()
    {
        // Built once; each document type is looked up as the info tag named type + "_URL", with a
        // value of "title;url".
        if (documentUrls == null)
        {
            documentUrls = new ArrayList<IDocumentUrl>();
            for (IElementClassDocumentationInfo.IDocumentUrl.EDocType type : IElementClassDocumentationInfo.IDocumentUrl.EDocType.values())
            {
                try
                {
                    // EInfoStringTag.valueOf throws IllegalArgumentException when no such tag
                    // exists, and that type is then skipped.
                    String value = infoMap.get(EInfoStringTag.valueOf(type.toString() + "_URL"));
                    if (value != null)
                    {
                        int semiIndex = value.indexOf(';');
                        // Values without ';' are dropped.
                        if (semiIndex >= 0)
                        {
                            String urlValue = value.substring(semiIndex+1).trim();
                            if (urlValue.startsWith("file:"))
                            {
                                // Drops the 5-character "file:" prefix; a relative path is
                                // resolved against the source file's directory, so
                                // "Guide;file:doc/ug.pdf" becomes a file URL under that directory.
                                urlValue = urlValue.substring(5);
                                File file = new File(urlValue);
                                if (!file.isAbsolute())
                                {
                                    file = new File(sourceFile.getParentFile(), urlValue);
                                }
                                URL url = file.toURL();
                                urlValue = url.toString();
                            }
                            documentUrls.add(new CuspDocumentUrl(type, value.substring(0, semiIndex), urlValue));
                        }
                    }
                }
                catch(IllegalArgumentException e)
                {
                }
                catch(MalformedURLException e)
                {
                }
            }
        }
        return Collections.unmodifiableList(documentUrls);
    }

    private static class CuspDocumentUrl implements IElementClassDocumentationInfo.IDocumentUrl
    {
        private IElementClassDocumentationInfo.IDocumentUrl.EDocType type;
        private String title;
        private String url;

        CuspDocumentUrl(IElementClassDocumentationInfo.IDocumentUrl.EDocType type, String title, String url)
        {
            this.type = type;
            this.title = title;
            this.url = url;
        }

        @Override
        public String getTitle()
        {
            return title;
        }

        @Override
        public IElementClassDocumentationInfo.IDocumentUrl.EDocType getType()
        {
            return type;
        }

        @Override
        public String getUrl()
        {
            return url;
        }
    }

    /**
     * @return the ordering codes of this component.
     */
    public Collection<String> getOrderingCodes()
    {
        return getInfoStringList(EInfoStringTag.ORDERING_CODES);
    }

    private Collection<String> getInfoStringList(EInfoStringTag tag)
    {
        String value = infoMap.get(tag);
        if (value != null)
        {
            // Entries are not trimmed: "a, b" gives "a" and " b". The returned list has a fixed
            // size.
            String[] values = value.split(",");
            return Arrays.asList(values);
        }
        else
            return Collections.emptyList();
  }

    /**
     * @return the vendor id of this component or null.
     */
    public String getVendorID()
    {
        // A vendor ID is reported only for encrypted components.
        return encrypted ? infoMap.get(EInfoStringTag.VENDOR_ID) : null;
    }

    /**
     * @return the product ids of this component.
     */
    public Collection<String> getProductIDs()
    {
        return getInfoStringList(EInfoStringTag.PRODUCT_IDS);
    }

    public Collection<ECertifications> getCertifications()
    {
        String allValues = infoMap.get(EInfoStringTag.CERTIFICATIONS);
        // An absent tag returns an empty list and records no error.
        if (allValues == null)
            return Collections.emptyList();

        Set<ECertifications> certs = EnumSet.noneOf(ECertifications.class);
        for (String value : allValues.split(","))
        {
            try
            {
                // Names are trimmed and upper-cased before lookup, so " iso " matches ISO; unknown
                // names go to deferredErrors.
                ECertifications cert = ECertifications.valueOf(value.trim().toUpperCase());
                certs.add(cert);
            }
            catch(IllegalArgumentException e)
            {
                deferredErrors.add("Return value from get_certifications contains unknown certification \"" + value + "\"");
            }
        }
        return certs;
    }

    public Collection<DeviceSupportInfo> getSupportedDeviceFamilies()
    {
        // Built once, with full support first, then advance, then preliminary, so unknown-family
        // errors are recorded only on the first call.
        if (devSupportInfo == null)
        {
            devSupportInfo = new ArrayList<DeviceSupportInfo>();
            addDevSupportInfo(EInfoStringTag.DEVICES_SUPPORTED, DeviceSupportInfo.ESupportTypes.FULLSUPPORT);
            addDevSupportInfo(EInfoStringTag.DEVICES_SUPPORTED_ADVANCE, DeviceSupportInfo.ESupportTypes.ADVANCESUPPORT);
            addDevSupportInfo(EInfoStringTag.DEVICES_SUPPORTED_PRELIMINARY, DeviceSupportInfo.ESupportTypes.PRELIMINARYSUPPORT);
        }
        return devSupportInfo;
    }

    private void addDevSupportInfo(EInfoStringTag tag, DeviceSupportInfo.ESupportTypes type)
    {
        String allValues = infoMap.get(tag);
        if (allValues == null)
            return;

        // Family names are passed on untrimmed.
        for (String familyName : allValues.split(","))
        {
            IDeviceFamily family = DeviceFamily.getDeviceFamily(familyName);
            if (family != null)
            {
                devSupportInfo.add(new CuspDeviceSupportInfo(family, type));
            }
            else
            {
                deferredErrors.add("Return value from get_" + tag.toString().toLowerCase() + " contains unknown device family \"" + familyName + "\"");
            }
        }
    }

    /**
     * Connection of device family and support type.
     */
    static class CuspDeviceSupportInfo implements DeviceSupportInfo
    {
        private IDeviceFamily family;
        private ESupportTypes type;

        public CuspDeviceSupportInfo(IDeviceFamily family, ESupportTypes type)
        {
            this.family = family;
            this.type = type;
        }

        @Override
        public IDeviceFamily getDeviceFamily()
        {
            return family;
        }

        @Override
        public ESupportTypes getSupportType()
        {
            return type;
        }

        public boolean equals(CuspDeviceSupportInfo other)
        {
            return family == other.family &&
                   type == other.type;
        }
    }

    public boolean isOpenCorePlusSupported()
    {
        return this.encrypted;
    }

    public boolean isEncrypted()
    {
        return this.encrypted;
    }

    @Override
    public String toString()
    {
        return entityName;
    }

    /** Return a callback initialisation string for this block.
     */
    @Override
    public String getElaborationCallback() {

        // ctorCdfg is null before finishAnalysing, for templated modules or modules whose ports
        // depend on hash defines, and when conversion threw before it was assigned.
        if (ctorCdfg == null) {
            return "error {ctor cdfg not available, please write elaboration callback by hand}";
        }

        String data = "" ;

        ConnectionPointBuilderWalker cpbw =
            new ConnectionPointBuilderWalker();
        cpbw.createPoints((CuspModule)newInstance(),ctorCdfg,true);

        return data;
    }

    public String getTag2(String key)
    {
        return catalogCard2Tags.get(key);
    }

    public List<String> getTags2()
    {
        return new ArrayList<String>(catalogCard2Tags.keySet());
    }

    public String getCardFile()
    {
        // The regex "\\\\" matches one backslash, so "C:\a\b.h" becomes "C:/a/b.h".
        return locationFile.getAbsolutePath().replaceAll("\\\\", "/"); // always use '/', even on windows
    }

    public boolean isLoaded()
    {
        return true;
    }

    public String getFactoryName()
    {
        return "CuspFactory";
    }

    /**
     * The logger is ignored.
     */
    public <T> T getObject(Class<T> type, IMessageLogger logger)
    {
        return getObject(type);
    }

}
