package com.torrazo.hdlwriter;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets.EFilesetPurpose;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.hdlwriter.internal.EntityWriter;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a system as one HDL module (Verilog or VHDL as the purpose says): its border points are
 * the ports, its modules become instances (their HDL names asked from link) and its connections
 * wires.
 */
public final class EntityHDLWriter {

    private EntityHDLWriter() {
    }

    /** A null logger discards the messages. */
    public static void writeHDL(String name, EFilesetPurpose purpose, IModule systemModule, IModuleSystem2 system,
            IGenerateCallbacks link, IMessageLogger logger, OutputStream out) throws EntityWritingException, IOException {
        IMessageLogger l = (logger == null) ? MessageLogger.create() : logger;
        EntityWriter.writeSystem(name, systemModule, system, new EntityHdlOptions(purpose), link, l, out);
    }
}
