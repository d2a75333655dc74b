// Part of the stand-in for the CusP synthesis engine (see CuspFactory): the element class of one
// SC_MODULE declaration.
package com.torrazo.etc.cusp.entity;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassSuperset;
import com.torrazo.etc.genericentity.ElementClassImpl;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterStatics;
import com.torrazo.etc.genericentity.localconnpoint.LocalConnectionKit;
import com.torrazo.etc.genericentity.parameters.ParameterStaticsFactorySingleton;
import com.torrazo.etc.version.Version;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Template parameters become integer parameters; ports keep their width as written, a number or a
 * parameter name, which is what the superset offers. A port of a type with no HDL form here is
 * left out, and the class then offers no superset.
 */
class ScModuleClass extends ElementClassImpl<IModule> implements IModuleClassSuperset
{
    private static final Pattern VECTOR = Pattern
            .compile("sc_(?:u?int|big_?u?int|lv|bv)\\s*<\\s*(\\w+)\\s*>");

    private final List<ScPort> ports = new ArrayList<ScPort>();
    private final Map<String, ScModuleClass> children = new LinkedHashMap<String, ScModuleClass>();
    /** false once a port could not be mapped: then there is no superset to offer */
    private boolean allPortsMapped = true;

    ScModuleClass(String name, File sourceFile)
    {
        setSubtype(IModule.class);
        setName(name);
        setDescription("SC_MODULE " + name + " of " + sourceFile.getName());
        setVersion(Version.getCurrentVersion());
        addSourceFile(sourceFile);
        addExtension(IModuleClassSuperset.class, this);
    }

    void addIntegerParameter(String name, String defaultValue)
    {
        try
        {
            addParameterStatic(ParameterStaticsFactorySingleton.createParameter(Integer.class, name, name,
                    defaultValue != null ? defaultValue : "0"));
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("Template parameter " + name + " of " + getName()
                    + " has a default that is no integer: " + defaultValue);
        }
    }

    /** Adds a port of a C++ type; false when the type has no HDL form here. */
    boolean addPort(String name, String kind, String type)
    {
        IPort.Direction direction = kind.equals("in") ? IPort.Direction.Input
                : kind.equals("out") ? IPort.Direction.Output : IPort.Direction.Bidir;
        String t = type.replaceAll("\\s+", " ").trim();
        String width;
        Matcher m = VECTOR.matcher(t);
        if (t.equals("bool") || t.equals("sc_logic") || t.equals("sc_bit"))
            width = null;
        else if (m.matches())
            width = m.group(1);
        else if (t.matches("(unsigned |signed )?char"))
            width = "8";
        else if (t.matches("(unsigned |signed )?short( int)?"))
            width = "16";
        else if (t.matches("(unsigned |signed )?(int|unsigned|long)"))
            width = "32";
        else if (t.matches("(unsigned |signed )?long long( int)?"))
            width = "64";
        else
        {
            allPortsMapped = false;
            return false;
        }
        ports.add(new ScPort(name, direction, width, null, null));
        return true;
    }

    void addChild(String instanceName, ScModuleClass child)
    {
        children.put(instanceName, child);
    }

    Map<String, ScModuleClass> getChildren()
    {
        return children;
    }

    /** The ports as declared, or null when some port has a type the stand-in does not map. */
    @Override
    public Collection<IPort> getSupersetPorts()
    {
        return allPortsMapped ? new ArrayList<IPort>(ports) : null;
    }

    /** A module with default parameter values and all ports on one conduit point "export". */
    @Override
    public IModule newInstance()
    {
        ScModule module = new ScModule(this);
        module.setElementClass(this);
        module.setName(getName());
        for (IParameterStatics p : getParameterStatics())
            module.addParameter(((IMutableParameterStatics) p).createParameterDescriptor());
        IMutableConnectionPoint cp = LocalConnectionKit.create("conduit").getConnectionPoint(true).newInstance();
        cp.setName("export");
        module.addConnectionPoint(cp);
        for (ScPort port : ports)
            cp.addPort(port.withModule(module, cp));
        return module;
    }
}
