package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.FileType;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.utilities.NameDecorator;

import java.io.PrintStream;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * The language side of the entity writers: how a design's header, entity, components, nets and
 * instances are written in one HDL.
 */
public interface IWriterTool {

    Collection<String> getReservedWords();

    /** The type of the file written; hasStructure asks for a language with structured nets. */
    FileType getFileType(boolean hasStructure);

    String getCommentPrefix();

    /** Writes each line of comment as a comment line. */
    void writeComment(String comment, PrintStream out);

    /** True when instances need component declarations (VHDL). */
    boolean needComponentDeclaration();

    /** The port polarities this language can invert between. */
    Set<EPortPriority> getInvertablePorts();

    /** False when the language cannot read the value of its own output ports (VHDL). */
    boolean canReadFromOutputs();

    void writeHeader(Set<String> libraries, Set<String> packages, PrintStream out);

    /** Declares the design itself (key names it) with the module's parameters and ports. */
    void writeEntityDeclaration(ComponentKey key, IModule module, PrintStream out);

    void writeComponentDeclaration(ComponentKey key, IModule module, PrintStream out);

    void startArchitecture(String name, PrintStream out);

    /** Ends the declarations and starts the statements of the design body. */
    void startBeginBody(IModule systemModule, NameDecorator nameDec, PrintStream out);

    void endArchitecture(String name, PrintStream out);

    /**
     * Instantiates child as instanceName of childModuleName. Parameters are paramExprs when given,
     * else the child's values; ports go to their nets in wiring (with no wiring, to nets named
     * after the ports). cellList (may be null) names the cell the instance is bound to.
     */
    void writeInstantiation(IModule child, String instanceName, String childModuleName, BindingPath cellList,
            Map<String, String> paramExprs, WiringManager wiring, PrintStream out, boolean isVariation);

    /** As above, for a component given by key rather than bound to a cell. */
    void writeInstantiation(IModule child, String instanceName, String childModuleName, ComponentKey key,
            Map<String, String> paramExprs, WiringManager wiring, PrintStream out, boolean isVariation);

    void writeSignalDeclaration(String name, HDLType type, String comment, PrintStream out);

    void writeAssignment(String lhs, String rhs, PrintStream out);

    String getConstantLiteral(BigInteger value, HDLType type);
}
