// Stand-in for the mini expression evaluator's variable finder (not in the repo): parsing expressions is not rebuilt.
package com.torrazo.etc.minieval2.visitors;

import com.torrazo.etc.minieval2.MiniEvalExpression;
import com.torrazo.etc.minieval2.parser.MiniEvalParseException;

import java.util.Collection;

public class ContainsVariables {

    public static Collection<String> getVariables(MiniEvalExpression expression) throws MiniEvalParseException {
        throw new UnsupportedOperationException("mini evaluator stand-in: variables of " + expression);
    }
}
