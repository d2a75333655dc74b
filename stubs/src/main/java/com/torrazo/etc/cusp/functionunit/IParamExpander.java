// Stand-in for the compiler engine's function-unit parameter expander (not in the repo): the call-back type.
package com.torrazo.etc.cusp.functionunit;

public interface IParamExpander
{
}
