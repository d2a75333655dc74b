// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): VHDL view of a machine.
package com.torrazo.etc.tta.vhdl;

import antlr.collections.AST;

import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.tta.WaveSignal;

import java.util.Collection;
import java.util.Map;

public interface IMachine_VHDL
{
    AST[] getEntityAndBody(AST file, Map<String, Object> generics, Collection<WaveSignal> signals);

    String getSignalNameForClock();

    String getSignalNameForExternalReset();

    String getSignalNameForSocket(TtaSocket s);

    String[] getResources();

    SignalInfo addPort(EntityInfo info, String portName, String signalName, int width, boolean thinVector,
            boolean isSource);

    SignalInfo findSignal(String signalName, int width, SignalInfo.Type type, SignalInfo.Dir dir);

    String decorate(String signal);

    SignalInfo addExternPort(EntityInfo info, String portName, String signalName, int width, boolean thinVector,
            boolean isOutput, boolean defaultHigh);

    Map<String, String> getNameMap();
}
