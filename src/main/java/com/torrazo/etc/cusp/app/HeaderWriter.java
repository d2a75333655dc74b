/*
 * Turns a module class into a SystemC header on the given stream. headerFlow takes the ports from
 * the class's superset extension. When the class has neither a superset nor parameters, it takes
 * them from a freshly made default instance instead. It returns 8 when no port list is found and 0
 * after writing the header, so the caller can use the result as a status.
 */
package com.torrazo.etc.cusp.app;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.moduleclassext.IModuleClassSuperset;
import com.torrazo.entityinterfaces.parameterext.IParameterHDLType;

import java.io.PrintStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a SystemC header declaring an entity as an SC_MODULE with the entity's ports, so C++
 * source can instantiate it. Integer generics become constants of the module (a value given with
 * -g replaces the default); ports are found as for the VHDL component declaration.
 */
public class HeaderWriter
{
    public int headerFlow(PrintStream out, IElementClass<IModule> moduleClass, Map<String, String> generics)
            throws Exception
    {
        Collection<IParameterStatics> params = moduleClass.getParameterStatics();
        IModuleClassSuperset superset = moduleClass.getExtension(IModuleClassSuperset.class);
        Collection<IPort> ports = (superset != null) ? superset.getSupersetPorts() : null;

        boolean hasSuperset = true;
        // The default instance is only used when there are no parameters at all. A class with
        // parameters but no superset keeps ports null and gets status 8.
        if (ports == null && (params == null || params.isEmpty()))
        {
            // no superset and no parameters: read the ports of a default instance
            IModule instance = moduleClass.newInstance();
            // Keyed by port name in first-seen order, so a port name seen again on a later
            // connection point replaces the value but keeps its first position.
            Map<String, IPort> portList = new LinkedHashMap<String, IPort>();
            Collection<IConnectionPoint> cps = instance.getConnectionPoints();
            if (cps != null)
            {
                for (IConnectionPoint cp : cps)
                {
                    if (cp.getPorts() != null)
                    {
                        for (IPort port : cp.getPorts())
                        {
                            portList.put(port.getName(), port);
                        }
                    }
                }
            }
            ports = portList.values();
            // Ports read from an instance have fixed numeric widths rather than width expressions.
            hasSuperset = false;
        }

        String entityName = moduleClass.getName();
        if (ports == null)
        {
            System.err.println("Entity " + entityName + " is not instantiatable from HDL");
            return 8;
        }

        // For an entity named fifo the guard is FIFO_H.
        String guard = entityName.toUpperCase() + "_H";
        out.println("// SystemC declaration of entity " + entityName);
        out.println("#ifndef " + guard);
        out.println("#define " + guard);
        out.println();
        out.println("#include <systemc.h>");
        out.println();
        out.println("SC_MODULE(" + entityName + ")");
        out.println("{");

        if (params != null)
        {
            for (IParameterStatics param : params)
            {
                String name = param.getName();
                String value = param.getDefaultValueString();
                // generics must not be null here, because it is queried for every parameter. A -g
                // value replaces the default: an INTEGER DEPTH with default 16 and a given 32
                // becomes static const int DEPTH = 32;.
                if (generics.containsKey(name))
                {
                    value = generics.get(name);
                }
                IParameterHDLType hdlParam = param.getExtension(IParameterHDLType.class);
                // String.valueOf yields the enum constant's name. A parameter without the
                // extension is treated as STRING and so only written as a comment.
                String type = hdlParam != null ? String.valueOf(hdlParam.getParameterHDLType()) : "STRING";
                boolean integral = type.equals("INTEGER") || type.equals("NATURAL") || type.equals("POSITIVE");
                // A missing value also falls to the comment form, which then drops the := part.
                if (integral && value != null)
                {
                    out.println("    static const int " + name + " = " + value + ";");
                }
                else
                {
                    out.println("    // generic " + name + " : " + type + (value != null ? " := " + value : ""));
                }
            }
        }

        for (IPort port : ports)
        {
            String kind;
            switch (port.getDirection())
            {
                case Input:
                    kind = "sc_in";
                    break;
                case Output:
                    kind = "sc_out";
                    break;
                // Any direction other than Input or Output is written as sc_inout.
                default:
                    kind = "sc_inout";
                    break;
            }
            String type = "sc_logic";
            if (port.getVhdlType() == IPort.VhdlType.STD_LOGIC_VECTOR)
            {
                // Superset ports give the port's VHDL width expression, while instance ports give
                // the number, such as 8.
                String width = hasSuperset ? port.getVhdlWidthExpression() : Integer.toString(port.getWidth());
                // The trailing space yields sc_in<sc_lv<8> > rather than a closing >>, which older
                // C++ compilers read as a shift operator.
                type = "sc_lv<" + width + "> ";
            }
            out.println("    " + kind + "<" + type + "> " + port.getName() + ";");
        }

        out.println();
        out.println("    SC_CTOR(" + entityName + ") {}");
        out.println("};");
        out.println();
        out.println("#endif");
        return 0;
    }
}
