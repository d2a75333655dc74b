package com.torrazo.entityinterfaces.etcprivate;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IPort;

import java.io.PrintWriter;

/**
 * A module that is written as inline HDL statements in its parent rather than as an instance.
 */
public interface IModuleGenerateInline
{
    /** A signal of the parent's HDL. */
    interface ISignal
    {
        String getName();

        IPort.VhdlType getVHDLType();

        int getLowerBound();
    }

    /** Gives the signals the inline statements may use. */
    interface WriterHelper
    {
        /** @return a new local signal of the parent */
        ISignal createLocalSignal(String name, IPort.VhdlType type, int width, String comment);

        /** @return the signal wired to the port, or null */
        ISignal getSignalForPort(IPort port);
    }

    /** @return false when nothing could be written */
    boolean writeInlineHDL(PrintWriter ps, FileType language, WriterHelper helper);
}
