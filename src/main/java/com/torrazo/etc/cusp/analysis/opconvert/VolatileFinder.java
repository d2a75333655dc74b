/*
 * Finds variables shared between threads and marks them volatile. It also gives each use of a
 * volatile scalar an explicit VOLATILE_READ op, and renames array reads and writes on memories
 * used by several threads to per-thread port methods. runPass first walks the CDFG with
 * VariableFindVisitor, filling readAccess and writeAccess with the threads that read or write each
 * variable and each bound function unit. checkVolatile then judges every read variable from those
 * maps. After that, ReadOpInsertVisitor rewires edges of volatile scalars, and PortAssignVisitor
 * uses the per-unit thread numbers to choose a port letter. Each later step depends on the flags
 * and maps filled before it, so the order in runPass matters.
 */
package com.torrazo.etc.cusp.analysis.opconvert;

import com.torrazo.etc.cusp.analysis.ICdfgPass;
import com.torrazo.etc.cusp.cdfg.core.CdfgEdge;
import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.cdfg.io.DefaultCdfgVisitor;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.common.ErrorCollectedPass;
import com.torrazo.etc.cusp.common.exceptions.CuspInternalError;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.language.ClangOpKind;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports problems through the inherited log. runPass returns true when a variable became
 * volatile, a read op was inserted or an array op was renamed.
 */
public class VolatileFinder extends ErrorCollectedPass implements ICdfgPass {

    /**
     * Access of each variable from any thread.
     */
    protected final Access readAccess = new Access();

    /**
     * Writes of each variable from any thread.
     */
    protected final Access writeAccess = new Access();

    /**
     * Set when the current run modifies the graph.
     */
    private boolean changed = false;

    public boolean runPass(ICdfg cdfg) {

        log.fine("Starting Volatile Finder");

        findReadWriteThreads(cdfg);

        // Reset here so that the return value covers only changes made by this run.
        changed = false;

        // Check to see if it is a shared or volatile variable
        for (final Map.Entry<CdfgVariable, Threads> varEntry
                : readAccess.varAccess.entrySet()) {
            // Only variables read somewhere are checked, since checkVolatile needs both a reader
            // and a writer. getThreads finds the existing entry here, so the map being iterated is
            // not modified.
            checkVolatile(varEntry.getKey());
        }

        // Relies on the volatile flags just set by checkVolatile.
        new ReadOpInsertVisitor().visitCdfg(cdfg);

        // Relies on the per-unit thread numbering in readAccess and writeAccess gathered above.
        new PortAssignVisitor().visitCdfg(cdfg);

        log.fine("Finished Volatile Finder");

        return changed;
    }

    protected void findReadWriteThreads(ICdfg cdfg) {
        new VariableFindVisitor().visitCdfg(cdfg);
    }

    /**
     * Tracks which variables are accessed by which threads. This is done by
     * giving each thread a number, and tracking the threads for each variable.
     */
    protected static class Access {

        /** The list of numbers of each thread that has access to the
         * variable. */
        public Map<CdfgVariable, Threads> varAccess =
            new LinkedHashMap<CdfgVariable, Threads>();

        /**
         * Map memories to threads that access them. The same thing as varAccess, but
         * groups variables that are bound to the same function unit.
         */
        public Map<FunctionUnit, Threads> fuAccess = new LinkedHashMap<FunctionUnit, Threads>();

        /**
         * Records the thread against the variable and, when the variable is bound to a function
         * unit, against that unit as well, so variables sharing one unit are counted together.
         */
        public void processAccess(final CdfgVariable variable, final ICdfgThread thread) {
            getThreads(variable).processAccess(thread);

            FunctionUnit fu = variable.getBoundFU();
            if (fu != null) {
                getThreads(fu).processAccess(thread);
            }

        }

        /**
         * Creates and stores an empty Threads on first lookup, so callers never get null, but a
         * plain lookup also adds an entry.
         */
        public Threads getThreads(final CdfgVariable value) {
            Threads access = varAccess.get(value);
            if (access == null) {
                access = new Threads();
                varAccess.put(value, access);
            }
            return access;
        }

        public Threads getThreads(final FunctionUnit fu) {
            Threads access = fuAccess.get(fu);
            if (access == null) {
                access = new Threads();
                fuAccess.put(fu, access);
            }
            return access;
        }

    }

    /**
     * Numbers the threads that access a variable or function unit, in the
     * order of their first access.
     */
    protected static class Threads {

        /**
         * Maps each thread to its number: 0 for the first thread seen, 1 for the next, and so on.
         */
        Map<ICdfgThread, Integer> map =
            new LinkedHashMap<ICdfgThread, Integer>();

        public void processAccess(final ICdfgThread thread) {
            if (!map.containsKey(thread)) {
                // map.size() before the insertion is the next free number, and a repeated access
                // keeps its first number: accesses from T1, T2, T1 give {T1=0, T2=1}.
                map.put(thread, map.size());
            }
        }

        @Override
        public String toString() {
            return map.toString();
        }
    }

    private class VariableFindVisitor extends DefaultCdfgVisitor {

        /**
         * Thread of the function being visited; every op visited below is credited to it.
         */
        public ICdfgThread thread;

        @Override
        public Object visitCdfgFunc(ICdfgFunc func) {
            thread = func.getThread();
            return super.visitCdfgFunc(func);
        }

        @Override
        public Object visitCdfgOp(ICdfgOp op) {

            // Op targets count as writes, except for initialisations and VOLATILE_READ ops; a null
            // target is an internal error.
            for (final CdfgVariable target : op.getTargets()) {
                if (target == null)
                    throw new CuspInternalError("Null target found for "
                            + op.getId());

                switch(op.getClangOp()) {
                    // An initialisation op with a target returns here, so none of its edges are
                    // recorded either.
                    case SCALAR_INIT:
                    case ARRAY_INIT:
                        // Ignore initialisation operations.
                        return null;

                    // Its target is not counted as written; these are the ops that
                    // ReadOpInsertVisitor creates.
                    case VOLATILE_READ:
                        // This edge is being processed in the in edge visitor
                        break;

                    default:
                        writeAccess.processAccess(target, thread);
                        break;
                }
            }

            for (final ICdfgEdge inEdge : op.getInEdgesIterable()) {
                // A MEM in-edge of ARRAY_ASSIGN stands for the array being written, so it counts
                // as a write; any other in-edge carrying a variable counts as a read.
                if (inEdge.getKind() == ICdfgEdgeKind.MEM &&
                    op.getClangOp() == ClangOpKind.ARRAY_ASSIGN)
                {
                    final CdfgVariable variable = inEdge.getVariable();
                    if (variable != null) {
                        writeAccess.processAccess(variable, thread);
                    }
                } else {
                    final CdfgVariable variable = inEdge.getVariable();
                    if (variable != null) {
                        readAccess.processAccess(variable, thread);
                    }
                }
            }

            for (final ICdfgEdge outEdge : op.getOutEdgesIterable()) {
                // Out-edges carrying a variable are recorded as reads as well.
                CdfgVariable variable = outEdge.getVariable();
                if (variable != null) {
                    readAccess.processAccess(variable, thread);
                }
            }

            return null;
        }
    }

    /**
     * Decides for one variable whether it is shared between threads, and sets its volatile flag
     * and write thread to match.
     */
    private void checkVolatile(final CdfgVariable var) {
        Threads readThreads = readAccess.getThreads(var);
        Threads writeThreads = writeAccess.getThreads(var);

        if (writeThreads.map.isEmpty() || readThreads.map.isEmpty()) {
            // Not both read and written
            return;
        }

        // Memory-bound variables are judged by the threads of the whole unit and are never marked
        // volatile here.
        FunctionUnit varFU = var.getBoundFU();

        if (varFU != null && varFU.isMem()) {

            readThreads = readAccess.getThreads(varFU);
            writeThreads = writeAccess.getThreads(varFU);

            // More than two threads reading, or more than two writing, the unit is reported as an
            // error. With at most two, PortAssignVisitor's numbers stay at 0 and 1, that is, ports
            // A and B.
            if (readThreads.map.size() > 2) {
                log.severe(var.getEntryName() + " is read from by too " +
                        "many threads", var.getLocation());
            }

            if (writeThreads.map.size() > 2) {
                log.severe(var.getEntryName() + " is written to by too " +
                        "many threads", var.getLocation());
            }

            return;
        }

        // Two or more writing threads is an error for a non-memory variable, and the variable is
        // then left unmarked.
        if (writeThreads.map.size() > 1) {
            log.severe(var.getEntryName() + " is written to by multiple " +
                    "threads", var.getLocation());
            return;
        }

        boolean isVolatile = false;
        ICdfgThread writeThread = null;

        if (writeThreads.map.size() > 1) {
            isVolatile = true;
        } else {
            // At this point exactly one thread writes, because an empty writer set returned
            // earlier and several writers returned above.
            writeThread = writeThreads.map.keySet().iterator().next();
            var.setWriteThread(writeThread);
        }

        // The variable is volatile when several threads read it, or when its single reader differs
        // from the writer. Written in T0 and read only in T1 is volatile; read and written only in
        // T0 is not.
        if (readThreads.map.size() > 1) {
            isVolatile = true;
        } else {
            ICdfgThread readThread = readThreads.map.keySet().iterator().next();
            if (writeThread != null && readThread != writeThread) {
                isVolatile = true;
            }
        }

        if (isVolatile) {
            log.fine(var.getEntryName() + " is used in multiple threads",
                    var.getLocation());
            // changed is set only when the flag is newly turned on. An existing volatile mark on
            // an unshared variable is kept and only logged.
            if (!var.isVolatile()) {
                changed = true;
            }
            var.setVolatile(true);
        } else if (var.isVolatile()) {
            log.fine(var.getEntryName() + " is marked as volatile but " +
                    "not used in multiple threads", var.getLocation());
        }

    }

    /**
     * Puts a VOLATILE_READ op between each use of a volatile scalar and its source.
     */
    private class ReadOpInsertVisitor extends DefaultCdfgVisitor {

        /**
         * Holds the read op for each volatile variable within the current statement. Clearing it
         * at each statement means uses in one statement share a single read op, while separate
         * statements never do.
         */
        Map<CdfgVariable, ICdfgOp> volatileVariableToReadOp = new HashMap<CdfgVariable, ICdfgOp>();

        @Override
        public Object visitCdfgStmt(ICdfgStmt node) {
            volatileVariableToReadOp.clear();
            return super.visitCdfgStmt(node);
        }

        @Override
        public Object visitCdfgOp(ICdfgOp op) {

            // MEM in-edges of array assignments and initialisations are writes, not reads, so they
            // get no read op.
            boolean isArrayWrite = op.getClangOp() == ClangOpKind.ARRAY_ASSIGN ||
                    op.getClangOp() == ClangOpKind.ARRAY_INIT;

            for (ICdfgEdge inEdge : op.getInEdges()) {
                if (inEdge.getKind() == ICdfgEdgeKind.MEM && isArrayWrite) {
                    // This edge represents a write
                    continue;
                }
                visitReadEdge(inEdge);
            }
            for (ICdfgEdge outEdge : op.getOutEdges()) {
                visitReadEdge(outEdge);
            }

            return null;
        }

        public void visitReadEdge(final ICdfgEdge edge) {

            final CdfgVariable variable = edge.getVariable();

            // Only volatile variables of a BasicType get a read op; array types and non-volatile
            // variables are left alone.
            if (variable == null ||
                !variable.isVolatile() ||
                !(variable.getType() instanceof BasicType)) return;

            ICdfgOp readOp = volatileVariableToReadOp.get(variable);

            if (readOp == null) {
                ICdfgStmt stmt = edge.getConsumer().getStmt();
                // The new op is placed in the consumer's statement and takes the consumer's
                // location.
                readOp = stmt.newOp();
                readOp.setLocation(edge.getConsumer().getLocation());

                // The op string joins the VOLATILE_READ name and the variable type with ';', so
                // reads of different types get distinct strings.
                readOp.setClangOp(
                        ClangOpKind.VOLATILE_READ,
                        ClangOpKind.VOLATILE_READ.getName() + ";" + variable.getType());

                readOp.setBoundFU(variable.getBoundFU());

                readOp.setOriginalTarget(variable);

                // Resolve the method on the bound FU, or on the builtin FU.
                FunctionUnit methodFU = readOp.getBoundFU() != null ?
                        readOp.getBoundFU() :
                        stmt.getNode().getFunc().getModule().getCdfg()
                            .getSymbolTable().getBuiltinFu();

                // Resolved with an empty argument type list.
                methodFU.updateMethod(readOp, new CdfgType[0]);

                volatileVariableToReadOp.put(variable, readOp);
            }

            // With a producer, the edge is redirected into the read op and a new edge carrying the
            // variable runs from the read op to the old consumer, giving producer -> read op ->
            // consumer. Without a producer, the read op becomes the edge's producer.
            if (edge.getProducer() != null) {
                ICdfgEdge outEdge = new CdfgEdge(readOp, edge.getConsumer(), edge.getConsumer().getLocation());
                outEdge.setVariable(variable);
                edge.changeConsumer(readOp);
            } else {
                edge.changeProducer(readOp);
            }
            // Set for every rewired edge, so any use of a volatile scalar makes runPass report a
            // change.
            changed = true;
        }

    }

    /**
     * Renames ARRAY_READ and ARRAY_ASSIGN ops on a memory unit used by several threads so that
     * each thread uses its own port.
     */
    private class PortAssignVisitor extends DefaultCdfgVisitor {

        @Override
        public Object visitCdfgOp(ICdfgOp op) {
            Access access = null;

            ClangOpKind clangOp = op.getClangOp();

            switch (clangOp){
                case ARRAY_READ:
                    access = readAccess;
                    break;
                case ARRAY_ASSIGN:
                    access = writeAccess;
                    break;
                default:
                    return null;
            }

            // Skipping ops whose string already contains _port keeps a second run from appending
            // another suffix.
            if (op.getString().contains("_port")) {
                // Port assignment already done
                return null;
            }

            FunctionUnit fu = op.getBoundFU();

            if (fu == null || !fu.isMem()) {
                return null;
            }

            // Reads are numbered among the unit's reading threads and writes among its writing
            // threads, so one thread's read and write port letters can differ.
            Map<ICdfgThread, Integer> threadMap = access.fuAccess.get(fu).map;

            if (threadMap.size() <= 1) {
                // Only one thread uses this FU, so no ports needed.
                return null;
            }

            ICdfgFunc func = op.getStmt().getNode().getFunc();
            ICdfgThread thread = func.getThread();
            // The thread is that of the function holding the op, matching how VariableFindVisitor
            // credited accesses. Number 0 gives the suffix _portA and 1 gives _portB, so an
            // ARRAY_READ in the second thread to read the unit becomes its name plus _portB.
            int threadNumber = threadMap.get(thread);

            //Change name to read/write from proper memory port
            op.setClangOp(clangOp, clangOp.getName() + "_port" +
                        (char)('A' + threadNumber) );
            // The renamed op is then re-resolved on the unit with its existing argument types, so
            // its method matches the new name.
            changed = true;

            //Update the method for the renamed op
            fu.updateMethod(op, op.getMethod().getArgTypes());

            return null;
        }

    }

}
