// Stand-in for the mini expression evaluator bound to an entity (not in the repo): evaluating expressions is not rebuilt.
package com.torrazo.etc.minieval2;

import com.torrazo.etc.minieval.MiniEvalException;
import com.torrazo.etc.minieval2.dataflow.MiniEvalValue;

public class MiniEvalEntity {

    public MiniEvalValue eval(MiniEvalExpression expression) throws MiniEvalException {
        throw new UnsupportedOperationException("mini evaluator stand-in: " + expression);
    }
}
