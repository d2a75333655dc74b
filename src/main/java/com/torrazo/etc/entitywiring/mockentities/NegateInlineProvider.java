/*
 * Supplies an inline HDL writer for a negation module. When asked for IModuleGenerateInline, it
 * wraps the module in NegationInline. NegationInline finds the module's ports named input and
 * output, asks the writer helper for the signals bound to them, and prints one statement assigning
 * the inverted input to the output. Other extension types yield null.
 */
package com.torrazo.etc.entitywiring.mockentities;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.etcprivate.IModuleGenerateInline;
import com.torrazo.etc.genericentity.Mutable.IMutableModule;
import com.torrazo.etc.genericentity.extensions.IEntityExtensionProvider;

import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;

public class NegateInlineProvider implements IEntityExtensionProvider
{
    @Override
    public <T> T createModuleExtension(Class<T> extension, IMutableModule module)
    {
        if (IModuleGenerateInline.class.isAssignableFrom(extension))
        {
            NegationInline inliner = new NegationInline(module);
            return extension.cast(inliner);
        }

        return null;
    }

    @Override
    public List<Class> getAvailableExtensions()
    {
        return Collections.<Class> singletonList(IModuleGenerateInline.class);
    }

    static class NegationInline implements IModuleGenerateInline
    {
        private IMutableModule module;

        public NegationInline(IMutableModule module)
        {
            this.module = module;
        }

        @Override
        public boolean writeInlineHDL(PrintWriter ps, FileType language, WriterHelper helper)
        {
            ISignal inSignal = helper.getSignalForPort(getPortByName("input"));
            ISignal outSignal = helper.getSignalForPort(getPortByName("output"));
            // Returning false before anything is printed reports that no inline code was written.
            if ((inSignal == null) || (outSignal == null))
            {
                // no signals found on these ports
                return false;
            }

            String rhsSignal = inSignal.getName();
            // A vector signal is narrowed to its first bit, so both sides are single bits. For
            // example, vector input a and scalar output b print "b <= not(a(0));".
            if (inSignal.getVHDLType() == IPort.VhdlType.STD_LOGIC_VECTOR)
            {
                rhsSignal += "(0)";
            }

            String lhsSignal = outSignal.getName();
            if (outSignal.getVHDLType() == IPort.VhdlType.STD_LOGIC_VECTOR)
            {
                lhsSignal += "(0)";
            }
            ps.println(lhsSignal + " <= not(" + rhsSignal + ");");
            return true;
        }

        /**
         * Walks the connection points in order and returns the first port with exactly this name.
         * It returns null if no port matches.
         */
        private IPort getPortByName(String name)
        {
            for (IConnectionPoint point : this.module.getConnectionPoints())
            {
                for (IPort port : point.getPorts())
                {
                    if (port.getName().equals(name))
                    {
                        return port;
                    }
                }
            }

            return null;
        }
    }
}
