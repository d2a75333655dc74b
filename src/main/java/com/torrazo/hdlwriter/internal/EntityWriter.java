package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.hdlwriter.EntityHdlOptions;
import com.torrazo.hdlwriter.EntityWritingException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes HDL for modules through the newest writer (PrimeProEntityWriterInternal): a variation
 * file, an HDL module named name that instantiates the module (whose own HDL name comes from
 * link's triggerChildInstantiation) and exports all its interfaces.
 */
public class EntityWriter {

    private EntityWriter() {
    }

    /**
     * Writes a variation of module. With forLegacy the variation has no parameters and sets the
     * module's values on the instance; otherwise it declares the module's HDL parameters and
     * passes them on.
     *
     * @return the module as written
     */
    public static IModule writeVariation(String name, IModule module, EntityHdlOptions options, IGenerateCallbacks link,
            IMessageLogger logger, OutputStream out, boolean forLegacy) throws EntityWritingException, IOException {
        PrimeProEntityWriterInternal writer = new PrimeProEntityWriterInternal(options, link, logger);
        return writer.writeVariation(writer, name, module, out, forLegacy);
    }

    /** Writes a variation that declares the module's HDL parameters and passes them on. */
    public static IModule writeVariationWithParameters(String name, IModule module, EntityHdlOptions options,
            IGenerateCallbacks link, IMessageLogger logger, OutputStream out) throws EntityWritingException, IOException {
        return writeVariation(name, module, options, link, logger, out, false);
    }

    /** Writes a wrapper whose parameters are set from outside and passed on to the module. */
    public static void writeWrapper(String name, IModule module, EntityHdlOptions options, IGenerateCallbacks link,
            IMessageLogger logger, OutputStream out) throws EntityWritingException, IOException {
        writeVariation(name, module, options, link, logger, out, false);
    }

    /**
     * Writes the HDL of a system: a module named name with the system's border points as its
     * ports, an instance of each of its modules, and the wires of its connections.
     */
    public static void writeSystem(String name, IModule systemModule, IModuleSystem2 system, EntityHdlOptions options,
            IGenerateCallbacks link, IMessageLogger logger, OutputStream out) throws EntityWritingException, IOException {
        PrimeProEntityWriterInternal writer = new PrimeProEntityWriterInternal(options, link, logger);
        writer.writeHDLInternal(name, systemModule, system, out);
    }
}
