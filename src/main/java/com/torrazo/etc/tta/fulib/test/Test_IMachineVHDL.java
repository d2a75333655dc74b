/*
 * Implements IMachine_VHDL for the function unit tests with fixed answers: clock, reset, entity
 * lookup, external ports and the name map all return null, and resources are an empty array.
 * Socket signals are named directly after the socket, and decorate returns its input unchanged.
 * addPort is the only stateful path: it derives a signal type and direction, obtains a shared
 * SignalInfo through findSignal, and records it under the port name.
 */
package com.torrazo.etc.tta.fulib.test;

import antlr.collections.AST;

import com.torrazo.etc.cusp.synth.output.movs.TtaSocket;
import com.torrazo.etc.tta.WaveSignal;
import com.torrazo.etc.tta.model.ISocketInstance;
import com.torrazo.etc.tta.vhdl.EntityInfo;
import com.torrazo.etc.tta.vhdl.IMachine_VHDL;
import com.torrazo.etc.tta.vhdl.SignalInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Test_IMachineVHDL implements IMachine_VHDL
{
    /**
     * allPorts is keyed by signal name and shared by every addPort and findSignal call; thisPorts
     * is keyed by port name, so a later port with the same name replaces the earlier entry.
     */
    Map<String,SignalInfo> allPorts = new HashMap<String,SignalInfo>();
    Map<String,SignalInfo> thisPorts = new HashMap<String,SignalInfo>();

    @Override
    public AST[] getEntityAndBody( AST file, Map<String, Object> generics,
        Collection<WaveSignal> signals )
    {
        return null;
    }

    @Override
    public String getSignalNameForClock()
    {
        return null;
    }

    @Override
    public String getSignalNameForExternalReset()
    {
        return null;
    }

    public String getSignalNameForInternalReset()
    {
        return null;
    }

    @Override
    public String getSignalNameForSocket( TtaSocket s )
    {
        // Both overloads use the socket's own name as the signal name, with no prefix or machine
        // scoping.
        return s.getSockName();
    }

    public String getSignalNameForSocket( ISocketInstance s )
    {
        return s.getName();
    }

    @Override
    public String[] getResources()
    {
        // Default case.
        //
        return new String[] {};
    }

    @Override
    public SignalInfo addPort( EntityInfo info, String portName,
        String signalName, int width, boolean thinVector, boolean isSource )
    {
        // Only a width of exactly 1 gives LOGIC; any other width, including 0, gives LOGIC_VECTOR,
        // and thinVector is not consulted. For example, width 8 with isSource true yields
        // LOGIC_VECTOR with direction OUT.
        SignalInfo.Type type = width == 1 ? SignalInfo.Type.LOGIC :
          SignalInfo.Type.LOGIC_VECTOR;
        
        SignalInfo.Dir dir = isSource ?
          SignalInfo.Dir.OUT : SignalInfo.Dir.IN;

        // Because findSignal reuses an existing entry, two ports bound to one signal name share
        // one SignalInfo: adding port "a" on signal "s" with width 1 as an input, then port "b" on
        // "s" with width 8 as an output, gives both ports the original 1-bit IN signal.
        SignalInfo port = findSignal( signalName, width, type, dir );
        thisPorts.put(portName,port);
                
        return port;
    }

    @Override
    public SignalInfo findSignal( String signalName, int width,
        SignalInfo.Type type, SignalInfo.Dir dir )
    {
        SignalInfo port = allPorts.get( signalName );
        
        // A new SignalInfo is built only for an unseen name; for a known name the stored width,
        // type and direction win over the arguments.
        if( port == null )
        {
            port =  new SignalInfo(signalName, width, type, dir);
        }
        
        // For a name that was already present this stores the same object again, so the map is
        // unchanged.
        allPorts.put(signalName, port);
        
        return port;
    }

    @Override
    public String decorate( String dataSignal )
    {
        return dataSignal;
    }

    @Override
    public SignalInfo addExternPort( EntityInfo info, String portName,
        String signalName, int width, boolean thinVector, boolean isOutput, boolean defaultHigh )
    {
        // Nothing is recorded in either port map for external ports.
        return null;
    }

    @Override
    public Map< String, String > getNameMap()
    {
        return null;
    }

}
