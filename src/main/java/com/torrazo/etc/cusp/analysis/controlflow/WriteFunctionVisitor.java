/*
 * Runs a function's control-flow graph at elaboration time. Each statement's data-flow ops are
 * evaluated into constants held in a shared variable map, and recognised constructor calls (thread
 * registration, port binding, child generics, FU array sizing, XML extraction) are acted on
 * through IRunFunctionCallbacks. runFunction walks from the root node and picks each next node
 * from the value of the last test op. In thread context it first does a dry run, with execute
 * false, to mark the nodes that follow a node that cannot be evaluated, and it stops on reaching
 * them. Nodes fully run are recorded so removeNodesRun can unlink them afterwards.
 * createInitializationNode can then build a new root that assigns every collected value.
 */
package com.torrazo.etc.cusp.analysis.controlflow;

import static com.torrazo.etc.cusp.cdfg.model.ICdfgEdgeKind.MEM;
import static com.torrazo.etc.cusp.cdfg.model.ICdfgEdgeKind.TDATA;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IMutableConnectionPoint;
import com.torrazo.entityinterfaces.IParameterStatics;
import com.torrazo.etc.cusp.analysis.consteval.ConstEvaluator;
import com.torrazo.etc.cusp.analysis.consteval.ExtractFromXml;
import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.analysis.ctor.ConnectionPointBuilderWalker;
import com.torrazo.etc.cusp.analysis.ctor.IRunFunctionCallbacks;
import com.torrazo.etc.cusp.cdfg.core.CdfgConnection;
import com.torrazo.etc.cusp.cdfg.core.CdfgHelper;
import com.torrazo.etc.cusp.cdfg.core.CdfgVariable;
import com.torrazo.etc.cusp.cdfg.core.CfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgAttributed;
import com.torrazo.etc.cusp.cdfg.model.ICdfgConnection;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICdfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgStmt;
import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.cdfg.model.ICfgEdge;
import com.torrazo.etc.cusp.cdfg.model.ICfgEdgeKind;
import com.torrazo.etc.cusp.cdfg.model.ICfgNode;
import com.torrazo.etc.cusp.cdfg.model.ICfgNodeKind;
import com.torrazo.etc.cusp.common.Location;
import com.torrazo.etc.cusp.functionunit.FUMethod;
import com.torrazo.etc.cusp.functionunit.FUMethodParam;
import com.torrazo.etc.cusp.functionunit.FUParameter;
import com.torrazo.etc.cusp.functionunit.FUSetParam;
import com.torrazo.etc.cusp.functionunit.FunctionUnit;
import com.torrazo.etc.cusp.language.ClangOpKind;
import com.torrazo.etc.cusp.language.symboltable.BasicType;
import com.torrazo.etc.cusp.language.symboltable.CdfgArrayType;
import com.torrazo.etc.cusp.language.symboltable.CdfgType;
import com.torrazo.etc.cusp.language.symboltable.CuspMiniEval;
import com.torrazo.etc.cusp.language.symboltable.SymbolTableFunctionEntry;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WriteFunctionVisitor {
    /**
     * Op kinds that ConstEvaluator does not handle but that are handed to callbacks.runOp. They
     * are filled by the static block at the end of the class.
     */
    private static Set<ClangOpKind> runnableOps = new HashSet();
    private IRunFunctionCallbacks callbacks;
    private SpecialFunction context;
    /**
     * Nodes reachable after a node whose statements cannot be evaluated; runFunction stops as soon
     * as it reaches one. It is only filled in thread context and stays empty otherwise.
     */
    private Set<ICfgNode> notRunnable;
    /**
     * Every node that runFunction visited without an exception. runFunction never resets it, so it
     * accumulates over repeated runs on the same instance, and removeNodesRun consumes it.
     */
    private Set<ICfgNode> nodesRun = new HashSet();
    /**
     * Current value of each variable. The map keeps insertion order, so createInitializationNode
     * emits assignments in the order variables were first written. A key may map to null, meaning
     * the variable is known but its value is undefined.
     */
    private Map<CdfgVariable, VariantNumber> variableValues = new LinkedHashMap();
    /**
     * True while runFunction really executes a node, false during the dry run in nodeIsRunnable.
     * Guarded side effects (storing values, registering threads, binding ports, calling runOp) are
     * skipped when it is false, but values are still computed so that a NotRunnableException can
     * surface.
     */
    private boolean execute;
    /**
     * First bind seen for each target variable, waiting for the second bind to the same target to
     * form a connection.
     */
    private Map<CdfgVariable, ChildPort> halfConns = new HashMap();
    /**
     * Thread returned by the latest executed ctor#register_thread; ctor#bind_thread_fu binds
     * function units to it.
     */
    private ICdfgThread lastRegisteredThread;
    /**
     * Kind and value of the last TEST_OP_NAME or SWITCH_TEST_OP with a defined value. visitCfgNode
     * clears both before each statement, so only a test in a node's final statement can steer its
     * outgoing edges.
     */
    private ClangOpKind conditionKind;
    private VariantNumber conditionValue;
    /**
     * Targets of ARRAY_ASSIGN in the current run, checked for complete initialisation when
     * runFunction finishes.
     */
    private Set<CdfgVariable> arrayVariables;
    /**
     * When set, ops are echoed to standard output as Tcl-like command lines.
     */
    private boolean echoTcl = false;

    public WriteFunctionVisitor(IRunFunctionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setEchoTcl(boolean echoTcl) {
        this.echoTcl = echoTcl;
    }

    /**
     * Walks the CFG from the root, executing one node per iteration. It stops when the next node
     * is marked not runnable, when no next node is chosen, or when a node throws
     * NotRunnableException. Outside the THREAD context the exception is reported as severe. A node
     * that throws is never added to nodesRun.
     */
    public void runFunction(ICdfgFunc func, SpecialFunction context) {
        this.context = context;
        boolean threadContext = context.isThreadContext();
        this.notRunnable = new HashSet();
        if (threadContext) {
            // The dry run needs notRunnable to be empty, so it happens before any real execution.
            this.findRunnableNodes(func);
        }

        HashSet stmtsRun = new HashSet();
        this.arrayVariables = new HashSet();
        ICfgNode node = func.getRootNode();

        // execute is set to true on each pass because a dry run leaves it false.
        while (!this.notRunnable.contains(node)) {
            this.execute = true;
            stmtsRun.clear();
            ICfgNode nextNode;

            try {
                nextNode = this.visitCfgNode(node, stmtsRun);
            } catch (WriteFunctionVisitor.NotRunnableException e) {
                if (context != SpecialFunction.THREAD) {
                    // Only the statements that finished before the failing one are in stmtsRun. So
                    // the failing statement and those after it stay in the node, while the
                    // evaluated ones are removed because their effects are already held in
                    // variableValues.
                    this.callbacks.severe(e.message, e.location);
                    break;
                }

                // In a thread the statements already evaluated are dropped from the node
                Iterator stmtIterator = stmtsRun.iterator();

                while (stmtIterator.hasNext()) {
                    ICdfgStmt runStmt = (ICdfgStmt)stmtIterator.next();
                    node.removeStmt(runStmt);
                }
                break;
            }

            this.nodesRun.add(node);
            node = nextNode;
            if (node == null) {
                break;
            }
        }

        // After the walk, every array that was written element by element must have all its slots
        // filled. Otherwise it is reported with the variable's own location.
        Iterator variableIterator = this.arrayVariables.iterator();

        while (variableIterator.hasNext()) {
            CdfgVariable var = (CdfgVariable)variableIterator.next();
            if (!this.fullyInitialized(var.getType(), this.variableValues.get(var))) {
                this.callbacks.severe("Array variable " + var.getEntryName() + " is not fully initialised", var.getLocation());
            }
        }
    }

    /**
     * Detaches every node in nodesRun from the function and deletes the matching edge references
     * from its neighbours. Producers lose the out-edges and consumers lose the in-edges, so no
     * remaining node keeps an edge to a removed one. The outer loop returns after a single pass.
     */
    public void removeNodesRun(ICdfgFunc func) {
        Iterator runNodeIterator = this.nodesRun.iterator();

        while(true) {
            while(runNodeIterator.hasNext()) {
                ICfgNode runNode = (ICfgNode)runNodeIterator.next();
                func.removeCfgNode(runNode);
                ICfgEdge[] edges = runNode.getInEdges();
                int edgeCount = edges.length;

                int i;
                for(i = 0; i < edgeCount; ++i) {
                    ICfgEdge edge = edges[i];
                    if (edge.getProducer() != null) {
                        edge.getProducer().removeOutEdge(edge);
                    }
                }

                edges = runNode.getOutEdges();
                edgeCount = edges.length;

                for(i = 0; i < edgeCount; ++i) {
                    ICfgEdge edge = edges[i];
                    if (edge.getConsumer() != null) {
                        edge.getConsumer().removeInEdge(edge);
                    }
                }
            }

            return;
        }
    }

    /**
     * Creates a THREADBODY node, makes it the function root, and adds one constant assignment to
     * it for each entry in variableValues. Variables whose value is undefined are warned about and
     * left out. When a node is given, an ALWAYS edge joins the new root to it so execution
     * continues there.
     */
    void createInitializationNode(ICdfgFunc func, ICfgNode node) {
        Location location = func.getLocation();
        ICfgNode rootNode = func.newCfgNode(location);
        rootNode.setKind(ICfgNodeKind.THREADBODY);
        func.setRootNode(rootNode);
        Iterator entryIterator = this.variableValues.entrySet().iterator();

        while(entryIterator.hasNext()) {
            Map.Entry<CdfgVariable, VariantNumber> variableEntry = (Map.Entry)entryIterator.next();
            CdfgVariable target = variableEntry.getKey();
            VariantNumber value = variableEntry.getValue();
            if (value == null) {
                this.callbacks.warning("The value of '" + target + "' is undefined.", location);
            } else {
                CdfgHelper.assignConstantToVariable(rootNode, target, value, location, true);
            }
        }

        if (node != null) {
            ICfgEdge edge = new CfgEdge(ICfgEdgeKind.ALWAYS);
            rootNode.addOutEdge(edge);
            edge.setProducer(rootNode);
            node.addInEdge(edge);
            edge.setConsumer(node);
        }

    }

    /**
     * Dry-runs each node not yet marked. When a node fails, all nodes reachable from it are
     * marked, but the failing node itself is not. runFunction still enters that node and fails
     * there, which triggers the partial statement removal. Nodes already marked by an earlier
     * failure are not checked again.
     */
    private void findRunnableNodes(ICdfgFunc func) {
        for (ICfgNode node : func.getCfgNodes()) {
            if (!this.notRunnable.contains(node) && !this.nodeIsRunnable(node)) {
                this.removeNodesAfter(node);
            }
        }
    }

    /**
     * Marks, rather than removes, every node reachable through out-edges, using depth-first
     * recursion. The contains check stops the recursion on loops and on nodes that are already
     * marked.
     */
    private void removeNodesAfter(ICfgNode node) {
        for (ICfgEdge edge : node.getOutEdges()) {
            ICfgNode nextNode = edge.getConsumer();
            if (nextNode != null && !this.notRunnable.contains(nextNode)) {
                this.notRunnable.add(nextNode);
                this.removeNodesAfter(nextNode);
            }
        }
    }

    /**
     * Evaluates every statement of the node with execute false, so nothing is stored or
     * registered. A NotRunnableException means the node is not runnable. The dry run only happens
     * in thread context, where visitFunctionCall always throws, so any node with a function call
     * is judged not runnable.
     */
    private boolean nodeIsRunnable(ICfgNode node) {
        this.execute = false;
        ICdfgStmt[] stmts = node.getStmts();
        int stmtCount = stmts.length;

        for(int i = 0; i < stmtCount; ++i) {
            ICdfgStmt stmt = stmts[i];

            try {
                this.visitCdfgOp(stmt.getRootOp());
            } catch (WriteFunctionVisitor.NotRunnableException e) {
                return false;
            }
        }

        return true;
    }

    /**
     * Executes the node's statements in order, then chooses the successor from the out-edges.
     * ALWAYS only records its consumer and scanning continues. A matching TRUE, FALSE or SWITCH
     * edge ends the scan at once, so it overrides an earlier ALWAYS. A returned null ends the
     * caller's walk. stmtsRun may be null when the caller does not need partial-progress tracking.
     */
    private ICfgNode visitCfgNode(ICfgNode node, Set<ICdfgStmt> stmtsRun) throws WriteFunctionVisitor.NotRunnableException {
        ICdfgStmt[] stmts = node.getStmts();
        int count = stmts.length;

        int j;
        for(int i = 0; i < count; ++i) {
            ICdfgStmt stmt = stmts[i];
            this.conditionKind = null;
            this.conditionValue = null;
            this.visitCdfgOp(stmt.getRootOp());
            if (stmtsRun != null) {
                stmtsRun.add(stmt);
            }
        }

        ICfgNode nextNode = null;
        ICfgEdge[] edges = node.getOutEdges();
        count = edges.length;

        edgeScan:
        for(j = 0; j < count; ++j) {
            ICfgEdge edge = edges[j];
            switch(edge.getKind()) {
                case ALWAYS:
                    nextNode = edge.getConsumer();
                    break;
                case CTRLTRUE:
                    if (this.conditionKind != ClangOpKind.TEST_OP_NAME) {
                        // A missing or mismatched condition is reported but does not throw;
                        // nextNode may stay null, which ends the walk.
                        this.callbacks.severe("No jump condition set in node with TRUE/FALSE edges", node.getLocation());
                    } else if (!this.conditionValue.isZero()) {
                        nextNode = edge.getConsumer();
                        break edgeScan;
                    }
                    break;
                case CTRLFALSE:
                    if (this.conditionKind != ClangOpKind.TEST_OP_NAME) {
                        this.callbacks.severe("No jump condition set in node with TRUE/FALSE edges", node.getLocation());
                    } else if (this.conditionValue.isZero()) {
                        nextNode = edge.getConsumer();
                        break edgeScan;
                    }
                    break;
                case CTRLSWITCH:
                    if (this.conditionKind != ClangOpKind.SWITCH_TEST_OP) {
                        this.callbacks.severe("No jump condition set in node with SWITCH edges", node.getLocation());
                    } else if (nextNode == null && this.switchMatch(edge.getConstants())) {
                        nextNode = edge.getConsumer();
                        break edgeScan;
                    }
                    break;
                // Any outgoing call edge makes the whole node unrunnable, even if its statements
                // evaluated.
                case CALL:
                    throw new WriteFunctionVisitor.NotRunnableException("Not yet able to synthesise function calls in constructors", node.getLocation());
            }
        }

        // An empty node looping onto itself ends the walk
        if (nextNode == node && node.getStmts().length == 0) {
            nextNode = null;
        }

        return nextNode;
    }

    /**
     * Null constants mark the default edge, which matches any value. Otherwise the condition
     * value, read as a long, must equal one of the listed constants.
     */
    private boolean switchMatch(long[] constants) {
        if (constants == null) {
            return true;
        } else {
            long value = this.conditionValue.longValue();
            int count = constants.length;

            for(int i = 0; i < count; ++i) {
                long constant = constants[i];
                if (value == constant) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Evaluates one op recursively through its input edges. It returns the op's constant value, or
     * null for ops with only side effects or with undefined inputs. Constructor calls are
     * dispatched on the called function name and other ops on their ClangOpKind. Any case not
     * handled reaches the final throw, so the statement is not runnable.
     */
    private VariantNumber visitCdfgOp(ICdfgOp op) throws WriteFunctionVisitor.NotRunnableException {
        String opStr = op.getString();
        ClangOpKind kind = op.getClangOp();
        if (kind == ClangOpKind.CTOR_CALL) {
            String functionName = op.getMethod().getFunctionName();
            // Printed for every constructor call, whether or not echoTcl is set.
            System.out.println("CTOR_CALL: " + functionName);
            if (functionName.equals("ctor#register_thread")) {
                VariantNumber threadNameVar = this.visitCdfgEdge(op, TDATA, 0);
                VariantNumber functionVar = this.visitCdfgEdge(op, TDATA, 1);
                // If the name is not a string or the second argument is not a function, this
                // branch falls through to the final throw.
                if (threadNameVar.isString() && functionVar.isFunction()) {
                    String threadName = threadNameVar.stringValue();
                    SymbolTableFunctionEntry funcEntry = functionVar.functionValue();
                    if (this.execute) {
                        this.lastRegisteredThread = this.callbacks.registerThread(threadName, funcEntry.getFunction());
                    }

                    return null;
                }
            } else {
                FunctionUnit fu;
                if (functionName.equals("ctor#setup_sensitive")) {
                    // The context check is only reported while executing, so a dry run does not
                    // report it.
                    if (this.context != SpecialFunction.CONSTRUCTOR && this.execute) {
                        this.callbacks.severe("setting up sensitivities may only be perfomed within constructor", op.getLocation());
                    }

                    return null;
                }

                if (functionName.equals("ctor#end_of_elaboration")) {
                    if (this.context != SpecialFunction.END_OF_ELABORATION) {
                        this.callbacks.severe("sc_module::end_of_elaboration may only be called from end_of_elaboration", op.getLocation());
                    }

                    return null;
                }

                if (functionName.equals("ctor#new_fu_array")) {
                    if (this.context != SpecialFunction.CONSTRUCTOR && this.execute) {
                        this.callbacks.severe("FU pointers can only be set up from within the constructor", op.getLocation());
                    }

                    // TDATA edge 0 carries the element count; it becomes both the array size and a
                    // single-entry dimension list.
                    VariantNumber value = this.visitCdfgEdge(op, TDATA, 0);
                    fu = op.getBoundFU();
                    if (this.execute) {
                        fu.setArraySize(value.getBigInteger().intValue());
                        fu.setArrayDimensions(Arrays.asList(value.getBigInteger().intValue()));
                    }

                    return null;
                }

                // TDATA edge 0 is the module name string, compared case-insensitively with the
                // FU's entry name and giving only a warning on mismatch. TDATA edges 1 onward
                // carry the values of the child element class's parameters, in the order
                // getParameterStatics returns them.
                if (functionName.equals("ctor#init_child")) {
                    if (this.context != SpecialFunction.CONSTRUCTOR && this.execute) {
                        this.callbacks.severe("setting up child constructors may only be perfomed within constructor", op.getLocation());
                    }

                    fu = op.getBoundFU();
                    IElementClass<IModule> ec = fu.getTemplate().getElementClass();
                    VariantNumber scName = this.visitCdfgEdge(op, TDATA, 0);
                    int arg;
                    if (scName.isString()) {
                        String scNameStr = scName.stringValue();
                        String entryName = fu.getEntryName();
                        if (!entryName.equalsIgnoreCase(scNameStr)) {
                            this.callbacks.warning(String.format("Variable name '%s' does not match SC_MODULE_NAME '%s'", entryName, scNameStr), op.getLocation());
                        }
                    }

                    Map<String, String> childGenerics = new HashMap();
                    arg = 1;

                    for (IParameterStatics param : ec.getParameterStatics()) {
                        VariantNumber paramValue = this.visitCdfgEdge(op, TDATA, arg++);
                        String paramStringValue = null;
                        if (paramValue.isString()) {
                            paramStringValue = paramValue.getString();
                        } else {
                            paramStringValue = paramValue.toString();
                        }
                        childGenerics.put(param.getName(), paramStringValue);
                    }

                    int arraySize = fu.getArraySize();
                    int i;
                    FunctionUnit instanceFu;
                    if (arraySize >= 0) {
                        for(i = 0; i < arraySize; ++i) {
                            instanceFu = fu.getArrayComponent(i);
                            // Each array component gets its own copy of the generics map, while
                            // the FU itself keeps the original.
                            instanceFu.setChildGenerics(new HashMap(childGenerics));
                        }
                    }

                    fu.setChildGenerics(childGenerics);
                    return null;
                }

                ChildPort cp;
                ChildPort ocp;
                // Binds pair up per target variable. The first bind to x is parked in halfConns,
                // and the second connects its port with the parked one and clears the entry, so a
                // third bind to x starts a new pair. The later port becomes the first end of the
                // connection.
                if (functionName.equals("ctor#bind")) {
                    cp = this.getChildPort(op.getInEdge(TDATA, 0));
                    if (this.execute) {
                        if (!this.context.isBindingOk()) {
                            this.callbacks.severe("Ports binding is only allowed during the elaboration phase", op.getLocation());
                        }

                        // The first bind to a target waits for its partner
                        CdfgVariable target = op.getTargets()[0];
                        ocp = this.halfConns.get(target);
                        if (ocp == null) {
                            this.halfConns.put(target, cp);
                        } else {
                            this.addConnection(cp, ocp);
                            this.halfConns.remove(target);
                        }
                    }

                    return null;
                }

                // Connects the child port directly to the op's bound FU. The ChildPort for that FU
                // has a null port name.
                if (functionName.equals("ctor#export")) {
                    cp = this.getChildPort(op.getInEdge(TDATA, 0));
                    if (this.execute) {
                        if (!this.context.isBindingOk()) {
                            this.callbacks.severe("Ports binding is only allowed during the elaboration phase", op.getLocation());
                        }

                        this.addConnection(cp, new ChildPort(op.getBoundFU(), (String)null));
                    }

                    return null;
                }

                // Binding needs a thread registered earlier in the same execution, since it
                // attaches to lastRegisteredThread.
                if (functionName.equals("ctor#bind_thread_fu")) {
                    if (this.context != SpecialFunction.CONSTRUCTOR && this.execute) {
                        this.callbacks.severe("Function units may only be bound to threads within the constructor", op.getLocation());
                    }

                    fu = op.getBoundFU();
                    if (this.execute) {
                        if (this.lastRegisteredThread == null) {
                            this.callbacks.severe("No thread has been registered to bind the function unit to", op.getLocation());
                        } else {
                            this.lastRegisteredThread.addBoundFu(fu);
                        }
                    }

                    return null;
                }

                if (functionName.equals("ctor#extract_from_xml")) {
                    if (this.context != SpecialFunction.CONSTRUCTOR && this.execute) {
                        this.callbacks.severe("extract_from_xml is only valid within the constructor", op.getLocation());
                    }

                    // Three data arguments are required. In the echo, the second must be a string,
                    // with ';' replaced by '/'.
                    VariantNumber[] args = this.visitDataEdges(op);
                    if (args == null) {
                        return null;
                    }

                    if (args.length != 3) {
                        this.callbacks.severe("Op had wrong number of data edges", op.getLocation());
                        return null;
                    }

                    if (this.echoTcl) {
                        System.out.println("[call_helper extractFromXml [list [get_parameter_value PARAMETERISATION] \"" + args[1].stringValue().replace(';', '/') + "\" \"" + args[2] + "\"]]");
                    }

                    return ExtractFromXml.extract(args[0], args[1], args[2]);
                }
            }
        } else {
            VariantNumber value;
            CdfgVariable target;
            // The value is stored even when it is null. The variable then counts as known but
            // undefined, and later reads return null instead of falling back to the producing op.
            // Targets whose name starts with '_' are not echoed.
            if (kind == ClangOpKind.ASSIGN) {
                value = this.visitCdfgEdge(op, TDATA, 0);
                target = op.getTargets()[0];
                if (value == null && this.execute) {
                    this.callbacks.warning("Value assigned to " + target.getEntryName() + " is undefined", op.getLocation());
                }

                if (this.execute) {
                    this.setVariableValue(target, value);
                }

                if (this.echoTcl && target.toString().charAt(0) != '_') {
                    System.out.println("set " + target + " " + value);
                }

                return value;
            }

            VariantNumber[] array;
            VariantNumber var;
            int i;
            int index;
            int dimensions;
            // The method's arguments are the array, one index per dimension, then the value. For
            // a[i][j] = v there are four, so dimensions is 2, the indices are TDATA edges 0 and 1,
            // v is TDATA edge 2, and the array comes from MEM edge 0.
            if (kind == ClangOpKind.ARRAY_ASSIGN) {
                dimensions = op.getMethod().getArgs() - 2;
                value = this.visitCdfgEdge(op, TDATA, dimensions);
                target = this.visitMemEdge(op, MEM, 0);
                this.arrayVariables.add(target);
                if (value == null && this.execute) {
                    this.callbacks.warning("Value assigned to " + target.getEntryName() + " is undefined", op.getLocation());
                }

                var = this.variableValues.get(target);
                CdfgType type = target.getType();
                array = null;
                index = 0;

                // Walk down the dimensions, creating missing sub-arrays on the way
                for(i = 0; i < dimensions; ++i) {
                    CdfgArrayType aType = (CdfgArrayType)type;
                    type = aType.getComponent();
                    if (var == null) {
                        var = VariantNumber.fromArray(new VariantNumber[aType.getCount()]);
                        if (this.execute) {
                            if (i == 0) {
                                this.setVariableValue(target, var);
                            } else {
                                array[index] = var;
                            }
                        }
                    }

                    array = var.getArray();
                    VariantNumber indexValue = this.visitCdfgEdge(op, TDATA, i);
                    if (indexValue == null) {
                        if (this.execute) {
                            this.callbacks.severe("Array index is undefined", op.getLocation());
                        }

                        return null;
                    }

                    // The index is not checked against the declared count, so a value outside it
                    // raises ArrayIndexOutOfBoundsException.
                    index = (int)indexValue.longValue();
                    var = array[index];
                }

                if (this.execute) {
                    array[index] = value;
                }

                if (this.echoTcl) {
                    System.out.println("VISITOR(ARRAY_ASSIGN):" + array + "[" + index + "] := " + value);
                }

                return value;
            }

            if (kind == ClangOpKind.ARRAY_READ) {
                // ARRAY_READ takes the array plus one index per dimension. Reading through a level
                // that was never written, or at an undefined index, gives null rather than an error.
                dimensions = op.getMethod().getArgs() - 1;
                target = this.visitMemEdge(op, MEM, 0);
                var = this.variableValues.get(target);

                for(i = 0; i < dimensions; ++i) {
                    if (var == null) {
                        return null;
                    }

                    array = var.getArray();
                    VariantNumber indexValue = this.visitCdfgEdge(op, TDATA, i);
                    if (indexValue == null) {
                        return null;
                    }

                    index = (int)indexValue.longValue();
                    var = array[index];
                }

                if (this.echoTcl) {
                    System.out.println("VISITOR(ARRAY_READ):" + var);
                }

                return var;
            }

            // Records the tested value for the edge choice in visitCfgNode and returns null. An
            // undefined value is reported and leaves the condition unset, which then makes
            // visitCfgNode report a missing jump condition.
            if (kind == ClangOpKind.TEST_OP_NAME || kind == ClangOpKind.SWITCH_TEST_OP) {
                value = this.visitCdfgEdge(op, TDATA, 0);
                if (value == null) {
                    if (this.execute) {
                        this.callbacks.severe("Value in control flow statement is undefined", op.getLocation());
                    }
                } else {
                    this.conditionKind = kind;
                    this.conditionValue = value;
                }

                if (this.echoTcl) {
                    System.out.println(op.getClangOp() + ":" + op.getString() + " in:" + op.getInEdgeCount() + " out:" + op.getOutEdgeCount() + " value:" + value + " " + op.getLocation());
                    Iterable<ICdfgEdge> edges = op.getOutEdgesIterable();
                    Iterator attribIterator = op.getAttribs().entrySet().iterator();

                    while(attribIterator.hasNext()) {
                        Map.Entry<ICdfgAttributed.Kind, String> entry = (Map.Entry)attribIterator.next();
                        System.out.println("            " + entry.getKey() + " : " + entry.getValue());
                    }

                    Iterator<ICdfgEdge> edgeIterator = edges.iterator();

                    while(edgeIterator.hasNext()) {
                        ICdfgEdge e = edgeIterator.next();
                        System.out.println("            " + e.getKind() + " " + e.toString());
                    }
                }

                return null;
            }

            boolean firstTrue;
            // Every kind except the three short-circuit ones is tried in this order: constant
            // evaluation, bound FU method, plain function call, then callback-run ops. Anything
            // else falls to the final throw.
            if (kind != ClangOpKind.LAND && kind != ClangOpKind.LOR && kind != ClangOpKind.TERNARY) {
                if (ConstEvaluator.canEvaluate(kind)) {
                    VariantNumber[] args = this.visitDataEdges(op);
                    if (args == null) {
                        return null;
                    }

                    if (args.length != kind.getArgCount()) {
                        this.callbacks.severe("Op had wrong number of data edges", op.getLocation());
                        return null;
                    }

                    // A zero-mask cast of two arguments whose first argument is a function value
                    // returns that function unchanged, with a warning, instead of being evaluated.
                    if (!opStr.equals("cast#zeromask") || args.length != 2 || args[0] == null || !args[0].isFunction()) {
                        return ConstEvaluator.evaluate(op, kind, args);
                    }

                    this.callbacks.warning("Found cast on function pointer - please remove it", op.getLocation());
                    return args[0];
                }

                if (op.getBoundFU() != null) {
                    return this.visitBoundFuCall(op);
                }

                if (kind == ClangOpKind.FUNC_CALL) {
                    return this.visitFunctionCall(op);
                }

                if (runnableOps.contains(kind)) {
                    VariantNumber[] args = this.visitDataEdges(op);
                    if (args == null) {
                        return null;
                    }

                    if (args.length != kind.getArgCount()) {
                        this.callbacks.severe("Op had wrong number of data edges", op.getLocation());
                        return null;
                    }

                    // For ADD_PORT, SET_PARAM and ASSOCIATE, the Tcl echo casts callbacks to
                    // ConnectionPointBuilderWalker.BuildFromCtorCdfg. With any other callback
                    // type, echoing those ops throws a ClassCastException.
                    if (this.echoTcl) {
                        String output = "";
                        String valueString;
                        switch(kind) {
                            case ADD_IFACE:
                                // The direction word comes from the text of argument 3. A value
                                // containing "din" gives sink, "dout" gives source, and anything
                                // else, including "null" for kinds other than string, integer or
                                // double, gives end.
                                output = "add_interface " + args[0].stringValue() + " " + args[1].stringValue() + " ";
                                valueString = "";
                                if (args[3].getType().getKind() == BasicType.Kind.STRING) {
                                    valueString = args[3].getString();
                                } else if (args[3].getType().getKind() != BasicType.Kind.SINT && args[3].getType().getKind() != BasicType.Kind.UINT) {
                                    if (args[3].getType().getKind() == BasicType.Kind.DOUBLE) {
                                        valueString = "" + args[3].getBigInteger().doubleValue();
                                    } else {
                                        valueString = "null";
                                    }
                                } else {
                                    valueString = "" + args[3].getBigInteger().intValue();
                                }

                                if (valueString.matches(".*din.*")) {
                                    output = output + "sink";
                                } else if (valueString.matches(".*dout.*")) {
                                    output = output + "source";
                                } else if (valueString.matches(".*null.*")) {
                                    output = output + "end";
                                } else {
                                    output = output + "end";
                                }
                                break;
                            case ADD_PORT:
                                IMutableConnectionPoint iface = ((ConnectionPointBuilderWalker.BuildFromCtorCdfg)this.callbacks).getCps(args[0]);
                                output = "add_interface_port " + (iface != null ? iface.getName() : "UNKNOWN") + " " + args[1].stringValue() + " " + args[2].stringValue() + " ";
                                // Argument 3 containing the character 1 marks an output port;
                                // otherwise the port is an input. Argument 4 is appended as it is.
                                if (args[3].getString().matches(".*1.*")) {
                                    output = output + "output";
                                } else {
                                    output = output + "input";
                                }

                                output = output + " " + args[4];
                                break;
                            case SET_PARAM:
                                IMutableConnectionPoint ifaceName = ((ConnectionPointBuilderWalker.BuildFromCtorCdfg)this.callbacks).getCps(args[0]);
                                output = "set_interface_property " + (ifaceName != null ? ifaceName.getName() : "UNKNOWN") + " " + args[1].stringValue() + " " + args[2].getType();
                                if (args[2].getType().getKind() == BasicType.Kind.STRING) {
                                    output = output + args[2].getString();
                                } else {
                                    output = output + args[2].getBigInteger().toString();
                                }
                                break;
                            case ASSOCIATE:
                                IMutableConnectionPoint iface1 = ((ConnectionPointBuilderWalker.BuildFromCtorCdfg)this.callbacks).getCps(args[0]);
                                IMutableConnectionPoint iface2 = ((ConnectionPointBuilderWalker.BuildFromCtorCdfg)this.callbacks).getCps(args[1]);
                                String asocType = "";
                                if (iface2 == null) {
                                    asocType = "UNKNOWN";
                                } else if (iface2.getType().equals("clock")) {
                                    asocType = "associatedClock";
                                } else if (iface2.getType().equals("reset")) {
                                    asocType = "associatedReset";
                                }

                                output = "set_interface_property " + (iface1 != null ? iface1.getName() : "UNKNOWN") + " " + asocType + "  " + (iface2 != null ? iface2.getName() : "UNKNOWN");
                        }

                        System.out.println(output);
                    }

                    // In a dry run the op is echoed and checked but not passed on to the
                    // callbacks.
                    if (this.execute) {
                        return this.callbacks.runOp(op, args);
                    }

                    return null;
                }
            } else {
                // Only the operands that are needed are visited. LOR with a nonzero first operand
                // and LAND with a zero one return that first value unchanged. Otherwise the second
                // operand's value is returned as it is, not normalised to 0 or 1. TERNARY visits
                // edge 1 when the condition is nonzero and edge 2 when it is zero.
                value = this.visitCdfgEdge(op, TDATA, 0);
                if (value == null) {
                    return null;
                }

                // Short-circuit evaluation: only the operand that is needed gets visited
                firstTrue = !value.isZero();
                if (kind == ClangOpKind.TERNARY) {
                    return this.visitCdfgEdge(op, TDATA, firstTrue ? 1 : 2);
                }

                if (firstTrue == (kind == ClangOpKind.LOR)) {
                    return value;
                }

                return this.visitCdfgEdge(op, TDATA, 1);
            }
        }

        // Reached by unknown constructor function names, by register_thread with badly typed
        // arguments, and by any op kind not handled above.
        throw new WriteFunctionVisitor.NotRunnableException(op.toString() + " is not valid within synthesisable constructors", op.getLocation());
    }

    void setVariableValue(CdfgVariable var, VariantNumber value) {
        this.variableValues.put(var, value);
    }

    /**
     * Pure methods return null without evaluating their arguments. In simulation contexts a call
     * throws. Otherwise the method must have parameter setups, or it throws. The arguments are
     * published in the FU's own name map as _PARAM_ plus the upper-cased parameter name, so an
     * argument 8 for parameter width becomes _PARAM_WIDTH = 8. Each setup expression is then
     * evaluated against that map and stored in the named FU parameter.
     */
    private VariantNumber visitBoundFuCall(ICdfgOp op) throws WriteFunctionVisitor.NotRunnableException {
        FunctionUnit fu = op.getBoundFU();
        FUMethod method = op.getMethod().getMethod();
        if (method.isPure()) {
            return null;
        } else if (this.context.isSimulation()) {
            throw new WriteFunctionVisitor.NotRunnableException(fu.getEntryName() + "." + method.getMethodName() + " can only be called in the Elaboration phase", op.getLocation());
        } else {
            FUSetParam[] setups = method.getMethodSetups();
            if (setups != null && setups.length != 0) {
                VariantNumber[] args = this.visitDataEdges(op);
                if (this.execute && args != null) {
                    Map<String, String> nameMap = fu.getNameMap();
                    int i = 0;

                    for (FUMethodParam methodParam : method.getTemplate().getMethodParams()) {
                        // Arguments are matched by position with the template's method parameters,
                        // so the data edges must come in the same order.
                        nameMap.put("_PARAM_" + methodParam.getParamName().toUpperCase(), args[i++].toString());
                    }

                    int setupCount = setups.length;

                    for(int j = 0; j < setupCount; ++j) {
                        FUSetParam setup = setups[j];
                        FUParameter param = fu.findParameter(setup.getName());
                        if (param == null) {
                            this.callbacks.severe("Internal error - " + fu.getTypeName() + " parameter " + setup.getName() + " does not exist", op.getLocation());
                        } else {
                            String value = CuspMiniEval.eval(setup.getValue(), nameMap);
                            // Integer parameters must parse as int and string parameters take the
                            // text as it is. Any other parameter kind cannot be set this way.
                            switch(param.getTemplate().getKind()) {
                                case INTEGER:
                                    try {
                                        param.setValue(Integer.parseInt(value));
                                    } catch (NumberFormatException e) {
                                        this.callbacks.severe("Internal error - " + fu.getTypeName() + " parameter " + setup.getName() + " did not evaluate to an integer", op.getLocation());
                                    }
                                    break;
                                case STRING:
                                    param.setString(value);
                                    break;
                                default:
                                    this.callbacks.severe("Internal error - " + fu.getTypeName() + " parameter " + setup.getName() + " can't be set by a setparam", op.getLocation());
                            }
                        }
                    }
                }

                return null;
            } else {
                throw new WriteFunctionVisitor.NotRunnableException(fu.getEntryName() + "." + method.getMethodName() + " can't be called during the elaboration phase", op.getLocation());
            }
        }
    }

    /**
     * Runs a called function inline. Arguments are evaluated first and must match the parameter
     * count, with a null parameter list treated as empty. Parameters are written into the shared
     * variableValues, so callee variables live in the same map as the caller's. The callee's nodes
     * are walked to the end without being recorded in nodesRun and without any notRunnable check.
     */
    private VariantNumber visitFunctionCall(ICdfgOp op) throws WriteFunctionVisitor.NotRunnableException {
        VariantNumber[] args = this.visitDataEdges(op);
        if (args == null) {
            return null;
        }

        ICdfgFunc calledFunc = op.getMethod().getFunction();
        List<CdfgVariable> params = calledFunc.getParams();
        if (params == null) {
            params = Collections.emptyList();
        }

        if (((List)params).size() != args.length) {
            throw new WriteFunctionVisitor.NotRunnableException("Wrong number of arguments to function " + op.getMethod().getFunctionName(), op.getLocation());
        } else {
            if (this.execute) {
                int i = 0;

                for(Iterator paramIterator = params.iterator(); paramIterator.hasNext(); ) {
                    CdfgVariable param = (CdfgVariable)paramIterator.next();
                    this.setVariableValue(param, args[i++]);
                }
            }

            // In thread context this throws after the parameters may already have been assigned;
            // the dry run relies on it to mark function calls as not runnable.
            if (this.context.isThreadContext()) {
                throw new WriteFunctionVisitor.NotRunnableException("Can't run function " + op.getMethod().getFunctionName() + " in thread context", op.getLocation());
            } else {
                ICfgNode node = calledFunc.getRootNode();

                do {
                    node = this.visitCfgNode(node, (Set)null);
                } while(node != null);

                CdfgVariable returnVar = calledFunc.getReturnVar();
                if (returnVar == null) {
                    return null;
                } else {
                    // The return value is removed from the map, so it is not emitted later by
                    // createInitializationNode.
                    return this.variableValues.remove(returnVar);
                }
            }
        }
    }

    /**
     * Collects the op's TDATA inputs in edge order, ignoring other edge kinds. Each value comes
     * from the first source that applies: a producer in the same statement, evaluated recursively;
     * the edge's constant; a known variable value; or a producer in another statement. An edge
     * with none of these is reported and makes the whole result null, which callers treat as
     * undefined.
     */
    private VariantNumber[] visitDataEdges(ICdfgOp op) throws WriteFunctionVisitor.NotRunnableException {
        Iterable<ICdfgEdge> inEdges = op.getInEdgesIterable();
        int n = 0;

        ICdfgEdge edge;
        Iterator edgeIterator;
        // The loop increment counts every edge, and the decrement cancels it for non-TDATA edges,
        // so n ends up as the number of TDATA edges.
        for(edgeIterator = inEdges.iterator(); edgeIterator.hasNext(); ++n) {
            edge = (ICdfgEdge)edgeIterator.next();
            if (edge.getKind() != TDATA) {
                --n;
            }
        }

        VariantNumber[] args = new VariantNumber[n];
        int i = 0;
        CdfgVariable var;
        VariantNumber value;
        for(edgeIterator = inEdges.iterator(); edgeIterator.hasNext(); ++i) {
            edge = (ICdfgEdge)edgeIterator.next();
            if (edge.getKind() != TDATA) {
                --i;
            } else {
                if (edge.getProducer() != null && edge.getProducer().getStmt() == op.getStmt()) {
                    args[i] = this.visitCdfgOp(edge.getProducer());
                } else {
                    value = edge.getConstantValue();
                    if (value != null) {
                        args[i] = value;
                    } else if ((var = edge.getVariable()) != null && this.variableValues.containsKey(var)) {
                        args[i] = this.variableValues.get(var);
                    } else {
                        if (edge.getProducer() == null) {
                            this.callbacks.severe("Op TDATA edge #" + i + " is weird", op.getLocation());
                            return null;
                        }

                        args[i] = this.visitCdfgOp(edge.getProducer());
                    }
                }
            }
        }

        return args;
    }

    /**
     * Tells whether the op has an input edge of the given kind at 0-based position n among edges
     * of that kind. The inner loop skips other kinds; the outer loop stops when the
     * post-incremented counter reaches n. For n = 0, the first edge of the right kind returns
     * true.
     */
    private boolean hasCdfgEdge(ICdfgOp op, ICdfgEdgeKind kind, int n) throws WriteFunctionVisitor.NotRunnableException {
        int i = 0;
        Iterator edgeIterator = op.getInEdgesIterable().iterator();

        ICdfgEdge edge;
        do {
            do {
                if (!edgeIterator.hasNext()) {
                    return false;
                }

                edge = (ICdfgEdge)edgeIterator.next();
            } while(edge.getKind() != kind);
        } while(i++ != n);

        return true;
    }

    /**
     * Finds the n-th input edge of the given kind in the same way as hasCdfgEdge. Its value is
     * resolved with the same source order as visitDataEdges. A missing edge or a missing source is
     * reported and returns null rather than throwing.
     */
    private VariantNumber visitCdfgEdge(ICdfgOp op, ICdfgEdgeKind kind, int n) throws WriteFunctionVisitor.NotRunnableException {
        int i = 0;
        Iterator edgeIterator = op.getInEdgesIterable().iterator();

        ICdfgEdge edge;
        do {
            do {
                if (!edgeIterator.hasNext()) {
                    this.callbacks.severe("Op did not have a " + kind.toString() + " edge #" + n, op.getLocation());
                    return null;
                }

                edge = (ICdfgEdge)edgeIterator.next();
            } while(edge.getKind() != kind);
        } while(i++ != n);

        VariantNumber value;
        if (edge.getProducer() != null && edge.getProducer().getStmt() == op.getStmt()) {
            return this.visitCdfgOp(edge.getProducer());
        } else {
            value = edge.getConstantValue();
            if (value != null) {
                return value;
            } else {
                CdfgVariable var = edge.getVariable();
                if (var != null && this.variableValues.containsKey(var)) {
                    return this.variableValues.get(var);
                } else if (edge.getProducer() != null) {
                    return this.visitCdfgOp(edge.getProducer());
                } else {
                    this.callbacks.severe("Op did not have a " + kind.toString() + " edge #" + n, op.getLocation());
                    return null;
                }
            }
        }
    }

    /**
     * Returns the original variable of the n-th edge of the given kind, searching the edge array
     * in order. If that edge has no original variable, the search stops there and the error is
     * reported, and null is returned.
     */
    private CdfgVariable visitMemEdge(ICdfgOp op, ICdfgEdgeKind kind, int n) {
        int i = 0;
        ICdfgEdge[] edges = op.getInEdges();
        int edgeCount = edges.length;

        for(int j = 0; j < edgeCount; ++j) {
            ICdfgEdge edge = edges[j];
            if (edge.getKind() == kind && i++ == n) {
                CdfgVariable var = edge.getOriginalVariable();
                if (var != null) {
                    return var;
                }
                break;
            }
        }

        this.callbacks.severe("Op did not have a " + kind.toString() + " edge #" + n, op.getLocation());
        return null;
    }

    /**
     * Recursively checks that every slot of an array value is filled. The count at each level
     * comes from the array type. For int a[2][3], both sub-arrays must exist and each must hold
     * three non-null elements. A type that is not an array, or a value that is missing or not an
     * array, counts as not initialised.
     */
    private boolean fullyInitialized(CdfgType varType, VariantNumber value) {
        if (!(varType instanceof CdfgArrayType)) {
            return false;
        } else if (value == null) {
            return false;
        } else if (!value.isArray()) {
            return false;
        } else {
            CdfgArrayType aType = (CdfgArrayType)varType;
            int dimensions = aType.getCount();
            VariantNumber[] array = value.getArray();
            int i;
            if (aType.getComponent() instanceof CdfgArrayType) {
                for(i = 0; i < dimensions; ++i) {
                    if (!this.fullyInitialized(aType.getComponent(), array[i])) {
                        return false;
                    }
                }
            } else {
                for(i = 0; i < dimensions; ++i) {
                    if (array[i] == null) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    static {
        // These ops are run through callbacks.runOp once their argument count matches
        // kind.getArgCount.
        runnableOps.add(ClangOpKind.PARAMETER);
        runnableOps.add(ClangOpKind.ADD_IFACE);
        runnableOps.add(ClangOpKind.ADD_PORT);
        runnableOps.add(ClangOpKind.SET_PARAM);
        runnableOps.add(ClangOpKind.ASSOCIATE);
    }

    /**
     * Carries the message and location back to runFunction, which reports them or trims the
     * failing node. The message is kept in its own field, not passed to Exception.
     */
    class NotRunnableException extends Exception {
        private static final long serialVersionUID = 1L;
        String message;
        Location location;

        NotRunnableException(String message, Location location) {
            this.message = message;
            this.location = location;
        }
    }

    /**
     * The edge's producer names a port: its TDATA edge 0 must be a string, and the producer's
     * bound FU owns the port. If the producer also has a FU_NUMBER edge and execution is live,
     * that number selects the array component. A missing edge, producer or string name gives null.
     */
    private ChildPort getChildPort(ICdfgEdge inEdge) throws WriteFunctionVisitor.NotRunnableException {
        if (inEdge == null) {
            return null;
        } else {
            ICdfgOp producer = inEdge.getProducer();
            if (producer == null) {
                return null;
            } else {
                VariantNumber portValue = this.visitCdfgEdge(producer, TDATA, 0);
                if (!portValue.isString()) {
                    return null;
                } else {
                    FunctionUnit boundFU = producer.getBoundFU();
                    if (this.hasCdfgEdge(producer, ICdfgEdgeKind.FU_NUMBER, 0)) {
                        VariantNumber fuNumber = this.visitCdfgEdge(producer, ICdfgEdgeKind.FU_NUMBER, 0);
                        if (this.execute && fuNumber != null) {
                            int index = fuNumber.getBigInteger().intValue();
                            boundFU = boundFU.getArrayComponent(index);
                        }
                    }

                    return new ChildPort(boundFU, portValue.stringValue());
                }
            }
        }
    }

    private void addConnection(ChildPort cp, ChildPort ocp) {
        // The first ChildPort becomes the first end of the connection and the second becomes the
        // other end.
        ICdfgConnection conn = new CdfgConnection(cp.fu, cp.port, ocp.fu, ocp.port);
        this.callbacks.addConnection(conn);
    }

    /**
     * A function unit paired with a port name. The name is null when the pair was made by
     * ctor#export.
     */
    public class ChildPort {
        private final FunctionUnit fu;
        private final String port;

        public ChildPort(FunctionUnit fu, String port) {
            this.fu = fu;
            this.port = port;
        }
    }
}
