// Stand-in for the compiler engine's special-function contexts (not in the repo): the function name and the rules of each context.
package com.torrazo.etc.cusp.analysis.controlflow;

public enum SpecialFunction {
    CONSTRUCTOR("ctor", false, true, false),
    END_OF_ELABORATION("end_of_elaboration", false, true, false),
    THREAD(null, true, false, true);

    private final String funcName;
    private final boolean threadContext;
    private final boolean bindingOk;
    private final boolean simulation;

    SpecialFunction(String funcName, boolean threadContext, boolean bindingOk, boolean simulation) {
        this.funcName = funcName;
        this.threadContext = threadContext;
        this.bindingOk = bindingOk;
        this.simulation = simulation;
    }

    public String getFuncName() {
        return funcName;
    }

    public boolean isThreadContext() {
        return threadContext;
    }

    public boolean isBindingOk() {
        return bindingOk;
    }

    public boolean isSimulation() {
        return simulation;
    }
}
