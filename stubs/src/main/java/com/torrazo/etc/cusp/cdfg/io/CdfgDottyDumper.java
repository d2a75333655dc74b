// Stand-in for the compiler engine's CDFG dotty dumper (not in the repo): writes the control-flow graph of each function, with the ops of each node, as a dot digraph.
package com.torrazo.etc.cusp.cdfg.io;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.IdentityHashMap;
import java.util.Map;

import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgModule;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.cdfg.model.ICfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;

public class CdfgDottyDumper
{
    /** Writes cdfg to out as a dot digraph named title ("cdfg" when null); out is flushed, not closed. */
    public void dumpCdfg(ICdfg cdfg, Writer out, String title)
    {
        PrintWriter pw = new PrintWriter(out);
        Map<ICfgNode, String> names = new IdentityHashMap<ICfgNode, String>();
        pw.println("digraph \"" + (title == null ? "cdfg" : title) + "\" {");
        for (ICdfgModule module : cdfg.getModules()) {
            for (ICdfgFunc func : module.getFuncs()) {
                for (ICfgNode node : func.getCfgNodes()) {
                    String name = "n" + names.size();
                    names.put(node, name);
                    StringBuilder label = new StringBuilder();
                    label.append(module.getName()).append("::").append(func.getName());
                    if (node.getKind() != null)
                        label.append(" ").append(node.getKind());
                    for (ICdfgStmt stmt : node.getStmts())
                        for (ICdfgOp op : stmt.getOps())
                            label.append("\\n").append(op.toString().replace("\"", "\\\""));
                    pw.println("  " + name + " [shape=box,label=\"" + label + "\"];");
                }
            }
        }
        for (Map.Entry<ICfgNode, String> entry : names.entrySet()) {
            for (ICfgEdge edge : entry.getKey().getOutEdges()) {
                String to = names.get(edge.getConsumer());
                if (to != null)
                    pw.println("  " + entry.getValue() + " -> " + to + " [label=\"" + edge.getKind() + "\"];");
            }
        }
        pw.println("}");
        pw.flush();
    }
}
