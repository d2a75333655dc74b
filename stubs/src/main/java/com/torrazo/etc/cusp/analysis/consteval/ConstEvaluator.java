// Stand-in for the compiler engine's constant evaluator pass (not in the repo): the pass and its op evaluation are not rebuilt.
package com.torrazo.etc.cusp.analysis.consteval;

import com.torrazo.etc.cusp.analysis.ICdfgPass;
import com.torrazo.etc.cusp.cdfg.model.ICdfg;
import com.torrazo.etc.cusp.cdfg.model.ICdfgOp;
import com.torrazo.etc.cusp.language.ClangOpKind;

public class ConstEvaluator implements ICdfgPass {

    public boolean runPass(ICdfg cdfg) {
        throw new UnsupportedOperationException("compiler engine stand-in: constant evaluator");
    }

    /** None of the op kinds this stand-in knows is an arithmetic op. */
    public static boolean canEvaluate(ClangOpKind kind) {
        return false;
    }

    public static VariantNumber evaluate(ICdfgOp op, ClangOpKind kind, VariantNumber[] args) {
        throw new UnsupportedOperationException("compiler engine stand-in: constant evaluation of " + kind);
    }
}
