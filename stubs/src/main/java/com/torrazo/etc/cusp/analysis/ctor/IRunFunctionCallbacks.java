// Stand-in for the compiler engine's callbacks of WriteFunctionVisitor (not in the repo): what running a function reports and asks for.
package com.torrazo.etc.cusp.analysis.ctor;

import com.torrazo.etc.cusp.analysis.consteval.VariantNumber;
import com.torrazo.etc.cusp.cdfg.model.ICdfgConnection;
import com.torrazo.etc.cusp.cdfg.model.ICdfgFunc;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.cdfg.model.ICdfgThread;
import com.torrazo.etc.cusp.common.Location;

public interface IRunFunctionCallbacks {

    VariantNumber runOp(ICdfgOp op, VariantNumber[] args);

    ICdfgThread registerThread(String threadName, ICdfgFunc func);

    void addConnection(ICdfgConnection conn);

    void severe(String message, Location location);

    void warning(String message, Location location);
}
