package com.torrazo.etc.cusp.test;

import com.torrazo.etc.cusp.test.common.BaseTestCase;
import com.torrazo.etc.cusp.test.common.TestException;

import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Walks every type reachable from the Cdfg root through public fields, public getters and
 * superclasses, and writes them out as a Graphviz record graph.
 */
public class TestParseTreeToDotty extends BaseTestCase {

    Vector<String> classes;   /** This one lists all the classes we have printed out */
    Vector<String> nodes;     /** This one lists all the nodes we have created */
    Vector<String> links;     /** This one lists all the links we have created */

    /**
     * Just remove any leading package name, and a trailing ';' if there is one.
     */
    String stripName(String s) {
        // A name with no dot comes back unchanged, even if it ends in ';'. An array name such as
        // "[Lcom.x.Foo;" becomes "Foo".
        int n = s.lastIndexOf(".");
        if (n >= 0) {
            s = s.substring(n + 1, s.length());
            if (s.endsWith(";")) s = s.substring(0, s.length() - 1);
            return s;
        }
        return s;
    }

    /**
     * When printing out a class, only follow links to types whose name contains this package prefix.
     */
    static String classQual = "com.torrazo.etc.cusp.cdfg.";

    /**
     * Print out a class of a parse tree class, all its fields, and all its super classes.
     * Only types containing classQual are expanded further.
     */
    void printClass(String className) throws Exception {
        // Have we already printed out this one? If so, just return;
        if (classes.indexOf(className) >= 0) {
            return;
        }
        // The class is recorded before any recursion, so types that refer to themselves or to each
        // other stop here instead of looping.
        classes.add(className);
        // This all has to be a Graphviz dot IDs;[a-zA-Z_][a-zA-Z\_0-9]*
        System.out.println(stripName(className));      
        // -------------------------------------------------------------------------------------------
        // Setup
        Class<?> c = Class.forName(className);

        // -------------------------------------------------------------------------------------------
        // Gather up all the parts we will be printing out
        Vector<Class<?>> cType = new Vector<Class<?>>();
        Vector<String> cId = new Vector<String>();

        // getFields and getMethods include inherited public members, so a subclass node also lists
        // what its parent's node shows.
        Field[] cf = c.getFields();
        for (int i=0; i<cf.length; i++) {
            cType.add(cf[i].getType());
            cId.add(cf[i].getName());
        }

        Method[] cm = c.getMethods();
        for (int i=0; i<cm.length; i++) {
            if (cm[i].getName().startsWith("get")) {
                System.out.println(";"+cm[i].getName()+";"+cm[i].getDeclaringClass().getName());
                // Object's getClass is still printed above, but it is never added to the graph.
                if (cm[i].getDeclaringClass() != Object.class ) {
                    cType.add(cm[i].getReturnType());
                    cId.add(cm[i].getName());
                }
            }
        }

        // -------------------------------------------------------------------------------------------
        // Print out the class, its fields, and objects
        String node = stripName(className)+" [label = \"<main>"+stripName(className);
        node = node + "|";
        for (int i=0; i<cId.size(); i++) {
            // The "<id>" port name must equal the member name that the link below uses as its tail
            // port.
            node = node + "|{" + stripName(cType.get(i).getName()) + (cType.get(i).isArray() ? " []" : "") + "|<" + cId.get(i) + ">" + cId.get(i) + "}";
        }
        node = node + "\"];";
        nodes.add(node);

        // -------------------------------------------------------------------------------------------
        // Add appropriate links
        for (int i=0; i<cId.size(); i++) {
            Class<?> toClass = cType.get(i);
            String toName    = cId.get(i);
            String cl = toClass.getName();
            // indexOf is used rather than startsWith, so array names like
            // "[Lcom.torrazo.etc.cusp.cdfg.X;" also match. The substring drops the "[L" prefix and
            // the trailing ';'.
            int cli = cl.indexOf(classQual);
            if (cli >= 0) {
                cl = cl.substring(cli, cl.length());
                if (cl.endsWith(";")) cl = cl.substring(0, cl.length() - 1);
                // Recurse down the links.
                printClass(cl);
                // Create a link between the two classes
                links.add( stripName(className)+":"+ toName + " -> " + stripName(cl) + ":main [weight=4,headport=w,tailport=e"+(toClass.isArray() ? ",style=bold]" : "]")+';');
            }
        }

        // Handle super class
        Class<?> sc = c.getSuperclass();
        // The superclass is null for interfaces, which can be reached through getter return types.
        if (sc == null) return;
        // Don't expand all of the ParseObject subclasses. Remove this to finish a complete Dotty
        if (sc.getName().endsWith(".ParseObject")) return;
        // Don't expand parent classes 'to' Object.
        if (sc.getName().endsWith(".Object")) return;
        // Create the link to the parent object
        links.add( stripName(className)+":main -> " + stripName(sc.getName()) + ":main [headport=w,tailport=e,style=dashed];");
        // Recurse down the chain to also print out the parents
        printClass(sc.getName());
    }

    public void test_FULoading() throws TestException {
        TSTART();

                try {

                    // Fresh lists on each run, so the already-printed check starts empty.
                    classes = new Vector<String>();
                    nodes   = new Vector<String>();
                    links   = new Vector<String>();

                    printClass("com.torrazo.etc.cusp.cdfg.core.Cdfg");

                    FileWriter fw = new FileWriter("D:\\dotty\\JavaGraph.dot");
                    fw.write("digraph J {\n");
                    fw.write("   rankdir=LR;\n");
                    fw.write("   node [shape=record,width=.1,height=.1];\n");

                    // Print out a class, showing the fields in order
                    for (int i=0; i<nodes.size(); i++) {
                        fw.write("   "+nodes.get(i) + "\n");
                    }

                    // Print out the links between the classes
                    for (int i=0; i<links.size(); i++) {
                        fw.write("   "+links.get(i) + "\n");
                    }

                    fw.write("}\n");
                    fw.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    Tfail(e);
                }
        TPASS();
    }
}
