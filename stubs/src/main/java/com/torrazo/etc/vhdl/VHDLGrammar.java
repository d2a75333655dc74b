// Stand-in for the ANTLR-generated VHDL tree grammar (its .g grammar is not in the repo): the tree
// builders of its action code build plain trees; the tree walk is the missing grammar's.
package com.torrazo.etc.vhdl;

import antlr.CommonAST;
import antlr.RecognitionException;
import antlr.collections.AST;

public class VHDLGrammar extends antlr.TreeParser implements VHDLGrammarTokenTypes
{
    public static final String[] _tokenNames = {
        "<0>", "EOF", "<2>", "NULL_TREE_LOOKAHEAD", "FILE", "LIBRARY", "USE", "ENTITY",
        "ARCHITECTURE", "COMPONENT", "GENERIC_LIST", "PORT_LIST", "GENERIC", "PORT", "IN", "OUT",
        "INOUT", "TYPE", "RANGE", "DEFAULT", "DECLARATIONS", "STATEMENTS", "SIGNAL",
        "SIGNAL_ASSIGN", "COMPONENT_INST", "PORT_MAP", "GENERIC_MAP", "ASSOCIATION", "AGGREGATE",
        "CHOICE", "OTHERS", "SLICE", "ID"
    };

    private static VHDLGrammar grammar;

    public VHDLGrammar()
    {
        tokenNames = _tokenNames;
    }

    public static synchronized VHDLGrammar getGrammar()
    {
        if (grammar == null) {
            grammar = new VHDLGrammar();
        }
        return grammar;
    }

    /**
     * Throws at once, unlike an ANTLR-generated tree-parser rule, which walks and matches the tree
     * it is given; so only the tree builders below can be used from this stub.
     */
    public void file(AST _t) throws RecognitionException
    {
        throw new UnsupportedOperationException("compiler engine stand-in: VHDL tree grammar");
    }

    private static AST node(int type, String text, AST... children)
    {
        AST n = new CommonAST();
        n.initialize(type, text);
        for (AST c : children) {
            if (c != null) {
                n.addChild(c);
            }
        }
        return n;
    }

    private static String name(int type)
    {
        return type < _tokenNames.length ? _tokenNames[type] : Integer.toString(type);
    }

    private static AST id(String name)
    {
        return name == null ? null : node(ID, name);
    }

    /** The first child of parent with the given type. */
    private static AST child(AST parent, int type)
    {
        for (AST c = parent.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getType() == type) {
                return c;
            }
        }
        return null;
    }

    private static AST typeNode(String type, String high, String low)
    {
        AST range = high == null ? null : node(RANGE, "range", id(high), id(low));
        return node(TYPE, type, range);
    }

    public AST newFile()
    {
        return node(FILE, "file");
    }

    public AST newEntity(String name, String[] libraries, String[] uses, AST file)
    {
        return newEntity(name, libraries, uses, file, false);
    }

    /** Adds an entity to the file, at its head when atHead is set, else after what it holds. */
    public AST newEntity(String name, String[] libraries, String[] uses, AST file, boolean atHead)
    {
        AST entity = node(ENTITY, name, id(name));
        if (libraries != null) {
            for (String lib : libraries) {
                entity.addChild(node(LIBRARY, lib));
            }
        }
        if (uses != null) {
            for (String use : uses) {
                entity.addChild(node(USE, use));
            }
        }
        entity.addChild(node(GENERIC_LIST, "generic"));
        entity.addChild(node(PORT_LIST, "port"));
        if (atHead) {
            entity.setNextSibling(file.getFirstChild());
            file.setFirstChild(entity);
        } else {
            file.addChild(entity);
        }
        return entity;
    }

    public AST newArchitecture(String entityName, String architectureName, AST file)
    {
        AST arch = node(ARCHITECTURE, architectureName, id(architectureName), id(entityName),
                node(DECLARATIONS, "declarations"), node(STATEMENTS, "statements"));
        file.addChild(arch);
        return arch;
    }

    public AST newComponent(String name)
    {
        return node(COMPONENT, name, id(name), node(GENERIC_LIST, "generic"), node(PORT_LIST, "port"));
    }

    public AST newPortEntry(String name, boolean isIn, boolean isOut, String type, String high, String low)
    {
        return newPortEntry(name, isIn, isOut, type, high, low, null);
    }

    public AST newPortEntry(String name, boolean isIn, boolean isOut, String type, String high, String low,
            AST defaultValue)
    {
        AST dir = isIn && isOut ? node(INOUT, "inout") : isOut ? node(OUT, "out") : node(IN, "in");
        return node(PORT, name, id(name), dir, typeNode(type, high, low),
                defaultValue == null ? null : node(DEFAULT, ":=", defaultValue));
    }

    public void addPortEntry(AST entityOrComponent, AST port)
    {
        child(entityOrComponent, PORT_LIST).addChild(port);
    }

    public AST newGenericConstant(String name, String type, String high, String low, AST defaultValue)
    {
        return node(GENERIC, name, id(name), typeNode(type, high, low),
                defaultValue == null ? null : node(DEFAULT, ":=", defaultValue));
    }

    public void addGenericEntry(AST entityOrComponent, AST generic)
    {
        child(entityOrComponent, GENERIC_LIST).addChild(generic);
    }

    public AST newSignal(String name, String type, String high, String low)
    {
        return newSignal(name, type, high, low, null);
    }

    public AST newSignal(String name, String type, String high, String low, AST defaultValue)
    {
        return node(SIGNAL, name, id(name), typeNode(type, high, low),
                defaultValue == null ? null : node(DEFAULT, ":=", defaultValue));
    }

    /** Adds a signal or component declaration to an architecture. */
    public void addComponentSignal(AST architecture, AST declaration)
    {
        child(architecture, DECLARATIONS).addChild(declaration);
    }

    public AST newSlice(String name)
    {
        return id(name);
    }

    public AST newSlice(String name, String index)
    {
        return node(SLICE, name, id(name), id(index));
    }

    public AST newSlice(String name, String high, String low)
    {
        return node(SLICE, name, id(name), node(RANGE, "downto", id(high), id(low)));
    }

    /** A node of the given token type over the given operands. */
    public AST newX(int type, AST... operands)
    {
        return node(type, name(type), operands);
    }

    public AST newX(int type, String... operands)
    {
        AST n = node(type, name(type));
        for (String operand : operands) {
            n.addChild(id(operand));
        }
        return n;
    }

    public AST newChoice(AST choice)
    {
        return node(CHOICE, "=>", choice);
    }

    public AST newAggregate(AST[] elements, AST others)
    {
        AST n = node(AGGREGATE, "aggregate");
        if (elements != null) {
            for (AST e : elements) {
                n.addChild(e);
            }
        }
        if (others != null) {
            n.addChild(node(OTHERS, "others", others));
        }
        return n;
    }

    public void addSignalAssign(AST architecture, String target, AST value)
    {
        addSignalAssign(architecture, id(target), value);
    }

    public void addSignalAssign(AST architecture, AST target, AST value)
    {
        child(architecture, STATEMENTS).addChild(node(SIGNAL_ASSIGN, "<=", target, value));
    }

    public AST newComponentInst(String instanceName, String componentName)
    {
        return newComponentInst(instanceName, componentName, null);
    }

    public AST newComponentInst(String instanceName, String componentName, String architectureName)
    {
        return node(COMPONENT_INST, instanceName, id(instanceName), id(componentName), id(architectureName),
                node(GENERIC_MAP, "generic map"), node(PORT_MAP, "port map"));
    }

    /** Adds an instance to the statements of an architecture, and returns the instance. */
    public AST addComponentInst(AST architecture, AST instance)
    {
        child(architecture, STATEMENTS).addChild(instance);
        return instance;
    }

    /** Connects a port to the signal of the same name. */
    public void addPortAssociation(AST instance, String formal)
    {
        addPortAssociation(instance, formal, formal);
    }

    public void addPortAssociation(AST instance, String formal, String actual)
    {
        addPortAssociation(instance, formal, id(actual));
    }

    public void addPortAssociation(AST instance, String formal, AST actual)
    {
        child(instance, PORT_MAP).addChild(node(ASSOCIATION, "=>", id(formal), actual));
    }

    public void addGenericAssociation(AST instance, String formal)
    {
        addGenericAssociation(instance, formal, formal);
    }

    public void addGenericAssociation(AST instance, String formal, String actual)
    {
        child(instance, GENERIC_MAP).addChild(node(ASSOCIATION, "=>", id(formal), id(actual)));
    }
}
