// Stand-in for the mini expression evaluator's factory (not in the repo): makes the evaluator of a module's parameters.
package com.torrazo.etc.minieval2;

import com.torrazo.etc.genericentity.Mutable.IMutableModule;

public class MiniEval2Factory {

    public static MiniEvalEntity createEntityEval(IMutableModule module) {
        return new MiniEvalEntity();
    }
}
