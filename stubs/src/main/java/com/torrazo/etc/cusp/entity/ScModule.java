// Part of the stand-in for the CusP synthesis engine (see CuspFactory): a module of an SC_MODULE.
// Where the engine schedules the module's threads onto a TTA machine and writes its HDL, the
// stand-in writes a VHDL entity with the module's ports, the instances of its child modules, and
// its outputs held at zero.
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IGenerateCallbacks;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.etc.genericentity.ModuleImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ScModule extends ModuleImpl implements IModuleGenerateFileSets, ISetDeviceFamily
{
    private final ScModuleClass moduleClass;
    private IDeviceFamily family;

    ScModule(ScModuleClass moduleClass)
    {
        this.moduleClass = moduleClass;
        addExtension(IModuleGenerateFileSets.class, this);
        addExtension(ISetDeviceFamily.class, this);
    }

    /**
     * This stub reads the family only to add a comment line naming it at the top of the entity
     * file; nothing else it writes depends on the family.
     */
    @Override
    public void setDeviceFamily(IDeviceFamily family)
    {
        this.family = family;
    }

    /** The synthesis set (no display name) and an example instantiation. */
    @Override
    public List<IFileSet> getAvailableFilesets()
    {
        IFileSet synth = new IFileSet()
        {
            public String getDisplayName()
            {
                return null;
            }

            public Collection<EFilesetPurpose> getPurpose()
            {
                return Arrays.asList(EFilesetPurpose.SYNTH_VHDL, EFilesetPurpose.SIM_VHDL);
            }

            public void generate(String outputName, IMessageLogger logger, IGenerateCallbacks callbacks)
            {
                write(outputName + ".vhd", logger, callbacks, true, outputName);
            }
        };
        IFileSet example = new IFileSet()
        {
            public String getDisplayName()
            {
                return "Example instantiation";
            }

            public Collection<EFilesetPurpose> getPurpose()
            {
                return Collections.emptyList();
            }

            public void generate(String outputName, IMessageLogger logger, IGenerateCallbacks callbacks)
            {
                write(outputName + "_inst.vhd", logger, callbacks, false, outputName);
            }
        };
        return Arrays.asList(synth, example);
    }

    private List<IPort> ports()
    {
        List<IPort> ports = new ArrayList<IPort>();
        for (IConnectionPoint cp : getConnectionPoints())
            ports.addAll(cp.getPorts());
        return ports;
    }

    private void write(String leafName, IMessageLogger logger, IGenerateCallbacks callbacks, boolean entity,
            String outputName)
    {
        try
        {
            OutputStream os = callbacks.getOutputStream(leafName, FileType.VHDL, IGenerateCallbacks.FileCategory.FILESET);
            PrintWriter out = new PrintWriter(os);
            if (entity)
                writeEntity(out, outputName, callbacks);
            else
                writeExample(out, outputName);
            out.close();
        }
        catch (IOException e)
        {
            CuspFactory.report(logger, EMessageLevel.Error, "Unable to write " + leafName + ": " + e.getMessage());
        }
    }

    private void writeEntity(PrintWriter out, String outputName, IGenerateCallbacks callbacks)
    {
        // children first, so each gets its HDL name
        Map<String, IModule> children = new LinkedHashMap<String, IModule>();
        Map<String, String> childNames = new LinkedHashMap<String, String>();
        for (Map.Entry<String, ScModuleClass> c : moduleClass.getChildren().entrySet())
        {
            IModule child = c.getValue().newInstance();
            child.setName(c.getKey());
            children.put(c.getKey(), child);
            childNames.put(c.getKey(), callbacks.triggerChildInstantiation(child, FileType.VHDL).getChildModuleName());
        }

        out.println("-- " + outputName + ": " + moduleClass.getDescription());
        out.println("-- Written by the CusP engine stand-in: ports and structure only.");
        if (family != null)
            out.println("-- Target device family: " + family.getDisplayName());
        out.println("library ieee;");
        out.println("use ieee.std_logic_1164.all;");
        out.println();
        out.println("entity " + outputName + " is");
        portClause(out, ports(), "    ");
        out.println("end entity " + outputName + ";");
        out.println();
        out.println("architecture rtl of " + outputName + " is");
        List<String> declared = new ArrayList<String>();
        for (Map.Entry<String, IModule> c : children.entrySet())
        {
            String childName = childNames.get(c.getKey());
            if (!declared.contains(childName))
            {
                declared.add(childName);
                out.println("    component " + childName + " is");
                portClause(out, portsOf(c.getValue()), "        ");
                out.println("    end component;");
            }
            for (IPort p : portsOf(c.getValue()))
                out.println("    signal " + c.getKey() + "_" + p.getName() + " : " + type(p) + ";");
        }
        out.println("begin");
        for (Map.Entry<String, IModule> c : children.entrySet())
        {
            List<String> maps = new ArrayList<String>();
            for (IPort p : portsOf(c.getValue()))
                maps.add(p.getName() + " => " + c.getKey() + "_" + p.getName());
            out.println("    " + c.getKey() + " : " + childNames.get(c.getKey()) + " port map (" + String.join(", ", maps) + ");");
            // Each child input is driven with zero rather than from this module's logic, and the
            // signals on child outputs are read by nothing, so the children are instantiated but
            // not wired to the module's ports.
            for (IPort p : portsOf(c.getValue()))
                if (p.getDirection() == IPort.Direction.Input)
                    out.println("    " + c.getKey() + "_" + p.getName() + " <= " + zero(p) + ";");
        }
        for (IPort p : ports())
            if (p.getDirection() == IPort.Direction.Output)
                out.println("    " + p.getName() + " <= " + zero(p) + ";");
        out.println("end architecture rtl;");
    }

    private void writeExample(PrintWriter out, String outputName)
    {
        out.println("-- Example instantiation of " + outputName);
        out.println("component " + outputName + " is");
        portClause(out, ports(), "    ");
        out.println("end component;");
        out.println();
        List<String> maps = new ArrayList<String>();
        for (IPort p : ports())
            maps.add(p.getName() + " => " + p.getName());
        out.println(outputName + "_inst : " + outputName + " port map (" + String.join(", ", maps) + ");");
    }

    private static List<IPort> portsOf(IModule module)
    {
        List<IPort> ports = new ArrayList<IPort>();
        for (IConnectionPoint cp : module.getConnectionPoints())
            ports.addAll(cp.getPorts());
        return ports;
    }

    private static void portClause(PrintWriter out, List<IPort> ports, String indent)
    {
        if (ports.isEmpty())
            return;
        out.println(indent + "port (");
        for (int i = 0; i < ports.size(); i++)
        {
            IPort p = ports.get(i);
            String dir = p.getDirection() == IPort.Direction.Input ? "in"
                    : p.getDirection() == IPort.Direction.Output ? "out" : "inout";
            out.println(indent + "    " + p.getName() + " : " + dir + " " + type(p) + (i + 1 < ports.size() ? ";" : ""));
        }
        out.println(indent + ");");
    }

    private static String type(IPort p)
    {
        if (p.getVhdlType() == IPort.VhdlType.STD_LOGIC)
            return "std_logic";
        return "std_logic_vector(" + (p.getWidth() - 1) + " downto " + p.getLowerBound() + ")";
    }

    private static String zero(IPort p)
    {
        return p.getVhdlType() == IPort.VhdlType.STD_LOGIC ? "'0'" : "(others => '0')";
    }
}
