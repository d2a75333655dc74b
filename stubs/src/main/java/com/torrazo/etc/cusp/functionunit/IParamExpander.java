// Stand-in for the compiler engine's function-unit library (not in the repo): a class the CALL function of the mini evaluator runs.
package com.torrazo.etc.cusp.functionunit;

public interface IParamExpander
{
    String expand(FunctionUnit fu, String[] args);
}
