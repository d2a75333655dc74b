package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterface.moduleext.IModuleVhdlIncludes;
import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.hdlwriter.EntityHdlOptions;
import com.torrazo.hdlwriter.EntityWritingException;
import com.torrazo.hdlwriter.HdlOutputEncryptionSettings;
import com.torrazo.hdlwriter.WrapperGenerator;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageUtils;
import com.torrazo.utilities.NameDecorator;
import com.torrazo.utilities.OutputStreamEncryptingFilter;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A base class for both VHDL and Verilog variants, which holds common methods and fields.
 */
public abstract class EntityWriterInternalBase
{
    /**
     * Placeholder printed in message names when a connection point, its module or a port is null.
     */
    protected static final String NULL_STRING = "(null)";

    public final static String PRIMITIVE_NAME = "primitive";
    public final static String PRIMITIVE_STARTROLE = "startrole";
    public final static String PRIMITIVE_ENDROLE = "endrole";

    /**
     * Maps each HDL file type to its file name extension, e.g. VERILOG to ".v". The map is mutable
     * and filled once in the static block below.
     */
    static public final Map<FileType, String> typeToExt = new HashMap<FileType, String>();

    static
    {
        typeToExt.put(FileType.VHDL, ".vhd");
        typeToExt.put(FileType.VERILOG, ".v");
        typeToExt.put(FileType.SYSTEM_VERILOG, ".sv");
    }

    /**
     * A print stream that drops every byte written to it, for output that should go nowhere.
     */
    protected static final PrintStream discard;
    static
    {
        discard = new PrintStream(new java.io.OutputStream() {
            @Override public void write(int b) throws IOException {}
        });
    }


    final EntityHdlOptions options;
    final IGenerateCallbacks link;
    final IMessageLogger logger;
    IWriterTool writerTool;
    final NameDecorator nameDec;
    /**
     * Linked sets keep insertion order and drop duplicates. The IEEE entries added in the
     * constructor stay first, and a package required by many modules is listed once.
     */
    Set<String> vhdlPackages = new LinkedHashSet<String>();
    Set<String> vhdlLibraries = new LinkedHashSet<String>();
    WriterToolFactory writerToolFactory;

    public EntityWriterInternalBase(final EntityHdlOptions options, final IGenerateCallbacks link, final IMessageLogger logger)
    {
        this.options = options;
        this.link = link;
        this.logger = logger;

        // The writer tool must exist before the loop below, because it supplies the language's
        // reserved words. Registering them with the name decorator keeps generated names off the
        // target language's keywords.
        writerToolFactory = new WriterToolFactory(options);
        writerTool = writerToolFactory.getWriterTool();
        nameDec = new NameDecorator();
        for (String reservedWord : writerTool.getReservedWords())
            nameDec.avoidName(reservedWord);

        // Every VHDL output gets the IEEE library and the std_logic_1164 and numeric_std packages,
        // before any module-specific includes.
        vhdlLibraries.add("IEEE");
        vhdlPackages.add("IEEE.std_logic_1164.all");
        vhdlPackages.add("IEEE.numeric_std.all");
    }

    protected boolean isVhdlPurpose()
    {
        return options.getPurpose().getHDLLanguage() == IModuleGenerateHDL.HDLLanguage.VHDL;
    }

    /**
     * True only when encryption settings exist and have encryption switched on. Missing settings
     * mean plain output.
     */
    protected boolean isEncryptionRequired() {
    	HdlOutputEncryptionSettings encryptionsSettings = options.getHdlOutputEncryptionSettings();
    	if (encryptionsSettings != null && encryptionsSettings.isHDLOutputEncrypted()) {
    		return true;
    	}
    	return false;
    }

    /**
     * Returns null when encryption is off. The caller must then keep writing to the original
     * stream itself.
     */
    protected OutputStreamEncryptingFilter encryptOutputStream(OutputStream out) {
    	HdlOutputEncryptionSettings encryptionsSettings = options.getHdlOutputEncryptionSettings();
    	if (encryptionsSettings != null && encryptionsSettings.isHDLOutputEncrypted()) {
    		List<File> encryptionPermissionFiles =
                encryptionsSettings.getEncryptionPermissionFiles();

    		// Wrap an OutputStreamEncrypting Filter filter around our OutputStream
    		return new OutputStreamEncryptingFilter(out, encryptionPermissionFiles);
    	}
    	return null;
    }

    // Whether the target language needs component declarations
    protected boolean needsComponentDeclaration()
    {
        return writerTool.needComponentDeclaration();
    }


    /**
     * A null or empty header falls back to the default header text. The same stream is returned so
     * calls can be chained.
     */
    public PrintStream writeHeaderComment(PrintStream out, String headerComment) {
        if (headerComment != null && !headerComment.isEmpty())
        {
            writerTool.writeComment(headerComment, out);
        }
        // When no header comment is provided, write the default.
        else {
            String defaultHeaderCommentString = WrapperGenerator.getDefaultHeaderCommentString();
            writerTool.writeComment(defaultHeaderCommentString, out);
        }        
        return out;
    }


    /**
     * Work out the module as the HDL writer should see it for an instance.
     * 
     * @param child
     * @param instance
     * @return
     */
    protected IModule getVisibleChild(IModule child, InstanceInfo instance)
    {
        // With HDL parameters the module is used unchanged. Without them, the writer sees a view
        // that has no parameters, no terminated ports and no port fragments.
        boolean useHdlParams = instance.getUseHdlParams();
        IModule childX;
        if (useHdlParams)
        {
            // Use the parameterised module as is
            childX = child;
        }
        else
        {
            // Build a modified child without the HDL parameters, terminated ports and
            // port fragments so that the HDL writer won't see them.
            Set<ModifiedModule.Change> changes = EnumSet.noneOf(ModifiedModule.Change.class);
            changes.add(ModifiedModule.Change.NO_PARAMS);
            changes.add(ModifiedModule.Change.NO_TERMINATED_PORTS);
            changes.add(ModifiedModule.Change.NO_PORT_FRAGMENTS);
            childX = ModifiedModule.create(child, changes);
        }
        return childX;
    }


    /**
     * Make a string saying which ports are connected to which others, for use in messages.
     * 
     * @param start
     * @param end
     * @param startPort
     * @param endPort
     * @return
     */
    protected String portToPortString(IConnectionPoint start, IConnectionPoint end, IPort startPort, IPort endPort)
    {
        // Produces "(<start cp>.<port>/<role> => <end cp>.<port>/<role>) ". The trailing space
        // lets message text follow directly.
        return "(" + ElementUtils.getConnectionPointFullName(start) + "." + startPort.getName() + "/" + startPort.getRole() + " => " +
                ElementUtils.getConnectionPointFullName(end) + "." + endPort.getName() + "/" + endPort.getRole() + ") ";
    }


    /**
     * Get a user-friendly name for a connection point for use in messages. Format is
     * "module name":"cp name" e.g. soc_sdram_controller_entity:az_data, addr_demux:sink.
     * 
     * @param cp
     * @return
     */
    protected static String getMessagePrinterFriendlyCpName(IConnectionPoint cp)
    {
        // A null point gives "(null)". A point with no module gives "(null):<cp name>".
        if (cp == null)
            return NULL_STRING;
        IModule m = cp.getModule();
        String moduleName = (m != null) ? m.getName() : NULL_STRING;
        String pointName = cp.getName();
        return String.format("%s:%s", moduleName, pointName);
    }


    /**
     * Get a user-friendly name for a port for use in messages. Format is:
     * "module name":"cp name":"port name" e.g. soc_sdram_controller_entity:az_data:writedata, 
     * addr_demux:sink:data.
     * 
     * @param port
     * @return
     */
    protected static String getMessagePrinterFriendlyPortName(IPort port)
    {
        // A null port gives "(null)". Otherwise the result has three parts, e.g.
        // "addr_demux:sink:data".
        if (port == null)
            return NULL_STRING;
        String portName = port.getName();
        IConnectionPoint cp = port.getConnectionPoint();
        String cpName = getMessagePrinterFriendlyCpName(cp);
        return String.format("%s:%s", cpName, portName);
    }


    /**
     * Report a warning.
     * 
     * @param msg
     * @param systemModule
     * @param args
     */
    protected void warningF(Msgs msg, IModule systemModule, Object ... args)
    {
        // Every warning and error from the writers is tagged as generation related.
        MessageUtils.warningF(logger, systemModule, EMessageID.GenerationRelated, msg, args);
    }

    /**
     * Report an error.
     * 
     * @param msg
     * @param systemModule
     * @param args
     */
    protected void errorF(Msgs msg, IModule systemModule, Object ... args)
    {
        MessageUtils.errorF(logger, systemModule, EMessageID.GenerationRelated, msg, args);
    }

    /**
     * Add the module's vhdl package requirements to the writer 
     * @param vhdlIncludes
     */
    protected void addVhdlIncludes(IModuleVhdlIncludes vhdlIncludes)
    {
        // A null extension or a null package or library list is ignored. Entries already present
        // are not added twice.
        if ( vhdlIncludes != null )
        {
            Collection<String> requiredPackages = vhdlIncludes.getRequiredPackages();
            if ( requiredPackages != null )
            {
                vhdlPackages.addAll(requiredPackages) ;
            }
            Collection<String> requiredLibraries = vhdlIncludes.getRequiredLibraries();
            if ( requiredLibraries != null )
            {
                vhdlLibraries.addAll(requiredLibraries) ;
            }
        }
    }

    /**
     * Write a variation file 
     * @param entityWriter
     * @param name
     * @param innerModule
     * @param out
     * @param forLegacy
     * @return
     * @throws EntityWritingException
     * @throws IOException
     */
    protected IModule writeVariation(EntityWriterInternalBase entityWriter, String name, IModule innerModule, OutputStream out,
        boolean forLegacy) throws EntityWritingException, IOException
    {
        // For legacy output the wrapped module is stripped like a non-HDL-parameter instance, and
        // the wrapping system is told not to use the inner module's parameters. The module
        // actually written is returned, so callers see the stripped view in the legacy case.
        IModule wrappedModule = innerModule;
        if (forLegacy)
        {
            EnumSet<ModifiedModule.Change> changes = EnumSet.of(ModifiedModule.Change.NO_PARAMS, ModifiedModule.Change.NO_TERMINATED_PORTS, ModifiedModule.Change.NO_PORT_FRAGMENTS);
            wrappedModule = ModifiedModule.create(innerModule, changes);
        }
        VarSystem wrappingSystem = new VarSystem(wrappedModule, innerModule, !forLegacy);
        // Writing goes through the given writer, which may differ from this one.
        entityWriter.writeHDLInternal(name, wrappedModule, wrappingSystem, out);
        return wrappedModule;
    }

    abstract void writeHDLInternal(String name, IModule module, IModuleSystem2 system, OutputStream out) throws EntityWritingException, IOException;
}
