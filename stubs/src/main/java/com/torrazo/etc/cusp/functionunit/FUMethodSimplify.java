// Stand-in for the compiler engine's function-unit library (not in the repo): a simplify rule of a builtin method; parsing its expressions is the engine's.
package com.torrazo.etc.cusp.functionunit;

import java.util.List;

public class FUMethodSimplify
{
    public static class SimplifyToken
    {
        public List<String> getVariables()
        {
            throw new UnsupportedOperationException("compiler engine stand-in: simplify expression");
        }
    }

    public SimplifyToken getCondition()
    {
        throw new UnsupportedOperationException("compiler engine stand-in: simplify condition");
    }

    public SimplifyToken getReplace()
    {
        throw new UnsupportedOperationException("compiler engine stand-in: simplify replacement");
    }

    public Object getReplaceExpression()
    {
        throw new UnsupportedOperationException("compiler engine stand-in: simplify replacement expression");
    }
}
