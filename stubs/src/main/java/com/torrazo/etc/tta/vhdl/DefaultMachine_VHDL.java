// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): default VHDL view of a
// machine; writing its VHDL is the engine's.
package com.torrazo.etc.tta.vhdl;

import antlr.collections.AST;

import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.tta.WaveSignal;

import java.util.Collection;
import java.util.Map;

public class DefaultMachine_VHDL implements IMachine_VHDL
{
    /**
     * Each method below throws the exception this builds, so nothing here gives a signal name,
     * port or tree, unlike the engine's machine writer, which does that work.
     */
    private static UnsupportedOperationException engine(String what)
    {
        return new UnsupportedOperationException("compiler engine stand-in: machine VHDL " + what);
    }

    public AST[] getEntityAndBody(AST file, Map<String, Object> generics, Collection<WaveSignal> signals)
    {
        throw engine("entity and body");
    }

    public String getSignalNameForClock()
    {
        throw engine("clock signal");
    }

    public String getSignalNameForExternalReset()
    {
        throw engine("reset signal");
    }

    public String getSignalNameForSocket(TtaSocket s)
    {
        throw engine("socket signal");
    }

    public String[] getResources()
    {
        throw engine("resources");
    }

    public SignalInfo addPort(EntityInfo info, String portName, String signalName, int width, boolean thinVector,
            boolean isSource)
    {
        throw engine("port");
    }

    public SignalInfo findSignal(String signalName, int width, SignalInfo.Type type, SignalInfo.Dir dir)
    {
        throw engine("signal");
    }

    public String decorate(String signal)
    {
        throw engine("signal name");
    }

    public SignalInfo addExternPort(EntityInfo info, String portName, String signalName, int width,
            boolean thinVector, boolean isOutput, boolean defaultHigh)
    {
        throw engine("external port");
    }

    public Map<String, String> getNameMap()
    {
        throw engine("name map");
    }
}
